/*
 * Bundles a ResponsePurchases payload with an integer status as one read-only value.
 */
package com.zalvimex.retrofit.online.sync

data class Purchases(
    val response: ResponsePurchases,
    val status: Int
)
