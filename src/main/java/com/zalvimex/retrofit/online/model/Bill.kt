/*
 * Carries an error flag, an insert count, an insert id and a message as immutable fields.
 */
package com.zalvimex.retrofit.online.model

data class Bill(
        val error: Boolean,
        val insertCount: Int,
        val insertId: Int,
        val message: String
) {
}
