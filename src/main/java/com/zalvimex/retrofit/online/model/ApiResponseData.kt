/*
 * Pairs an error flag with a Response value, and equality compares both fields.
 */
package com.zalvimex.retrofit.online.model

data class ApiResponseData(
    val error: Boolean,
    val response: Response
) {
}
