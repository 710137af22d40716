/*
 * Groups an error flag, insert count, insert id and message as one nested result.
 */
package com.zalvimex.retrofit.online.model

data class VouchersAll(
    val error: Boolean,
    val insertCount: Int,
    val insertId: Int,
    val message: String
)
