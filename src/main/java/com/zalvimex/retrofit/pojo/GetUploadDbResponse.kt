/*
 * Pairs an error flag with a message from one server response.
 */
package com.zalvimex.retrofit.pojo

data class GetUploadDbResponse(
    val error: Boolean,
    val message: String
)
