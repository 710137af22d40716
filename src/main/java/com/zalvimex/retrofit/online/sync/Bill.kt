/*
 * Wraps a ResponseBill payload with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Bill(
    val response: ResponseBill,
    val status: Int
)
