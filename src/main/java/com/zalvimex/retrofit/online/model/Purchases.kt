/*
 * Holds an error flag, insert count and message, but no insert id, unlike Sales.
 */
package com.zalvimex.retrofit.online.model

data class Purchases(
    val error: Boolean,
    val insertCount: Int,
    val message: String
)
