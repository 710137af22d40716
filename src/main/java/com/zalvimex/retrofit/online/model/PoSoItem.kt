/*
 * Same fields as DispatchDetails: error flag, insert count, insert id and message.
 */
package com.zalvimex.retrofit.online.model

data class PoSoItem(
    val error: Boolean,
    val insertCount: Int,
    val insertId: Int,
    val message: String
)
