/*
 * Wraps a ResponseCombinedVouchers payload with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class CombinedVouchers(
    val response: ResponseCombinedVouchers,
    val status: Int
)
