/*
 * Holds an error flag, insert count, insert id and message, matching the shape of Response.
 */
package com.zalvimex.retrofit.online.model

data class Tax(
    val error: Boolean,
    val insertCount: Int,
    val insertId: Int,
    val message: String
)
