/*
 * Holds an error flag, an insert count and a message as read-only values.
 */
package com.zalvimex.retrofit.online.model

data class AccountDetails(
        val error: Boolean,
        val insertCount: Int,
        val message: String
) {
}
