/*
 * Wraps a single ResponseSales payload together with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Sales(
    val response: ResponseSales,
    val status: Int
)
