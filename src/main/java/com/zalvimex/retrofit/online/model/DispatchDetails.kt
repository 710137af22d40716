/*
 * Carries an error flag, an insert count, an insert id and a message.
 */
package com.zalvimex.retrofit.online.model

data class DispatchDetails(
    val error: Boolean,
    val insertCount: Int,
    val insertId: Int,
    val message: String
)
