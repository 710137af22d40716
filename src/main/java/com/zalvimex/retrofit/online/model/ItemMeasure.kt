/*
 * Holds an error flag, an insert count and a message, but no insert id.
 */
package com.zalvimex.retrofit.online.model

data class ItemMeasure(
    val error: Boolean,
    val insertCount: Int,
    val message: String
)
