/*
 * Holds the same four read-only fields as Bill: error flag, insert count, insert id and message.
 */
package com.zalvimex.retrofit.online.model

data class CombinedVouchers(
        val error: Boolean,
        val insertCount: Int,
        val insertId: Int,
        val message: String
) {
}
