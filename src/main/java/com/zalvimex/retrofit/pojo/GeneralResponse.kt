/*
 * Pairs an error flag and a message with a data string that may be null.
 */
package com.zalvimex.retrofit.pojo

data class GeneralResponse(
    val error: Boolean,
    val message: String,
    val data: String?
)
