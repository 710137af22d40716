/*
 * Holds the OTP string with an error flag and a message, all non-null.
 */
package com.zalvimex.retrofit.pojo

data class GetOtpResponse(
    val OTP: String,
    val error: Boolean,
    val message: String
)
