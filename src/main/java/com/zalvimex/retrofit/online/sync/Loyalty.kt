/*
 * Pairs a ResponseLoyalty payload with an Int status; equality compares both.
 */
package com.zalvimex.retrofit.online.sync

data class Loyalty(
    val response: ResponseLoyalty,
    val status: Int
)
