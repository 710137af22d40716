/*
 * Holds an error flag, insert count, insert id and message, all immutable vals.
 */
package com.zalvimex.retrofit.online.model

data class Response(
    val error: Boolean,
    val insertCount: Int,
    val insertId: Int,
    val message: String
)
