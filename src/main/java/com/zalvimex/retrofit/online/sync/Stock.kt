/*
 * Wraps a single ResponseStock payload together with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Stock(
    val response: ResponseStock,
    val status: Int
)
