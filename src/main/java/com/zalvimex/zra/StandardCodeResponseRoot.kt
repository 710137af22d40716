/*
 * Top-level reply holding an error flag, a message and the nested zraResponse.
 */
package com.zalvimex.zra

data class StandardCodeResponseRoot(
    val error: Boolean,
    val message: String,
    val zraResponse: StandardCodeResponse
)
