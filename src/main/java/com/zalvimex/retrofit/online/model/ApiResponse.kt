/*
 * Pairs an error flag with a message, and data class equality compares both fields.
 */
package com.zalvimex.retrofit.online.model

data class ApiResponse(
    val error: Boolean,
    val message: String
) {
}
