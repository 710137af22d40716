/*
 * Wraps a GSTData payload together with an error flag and message.
 */
package com.zalvimex.retrofit.pojo

data class ValidateGstinResponse(
    val data: GSTData,
    val error: Boolean,
    val message: String
)
