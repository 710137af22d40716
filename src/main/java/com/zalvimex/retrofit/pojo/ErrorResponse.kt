/*
 * Holds an error flag and a message that may be null.
 */
package com.zalvimex.retrofit.pojo

data class ErrorResponse(
    val error: Boolean,
    val message: String?
)
