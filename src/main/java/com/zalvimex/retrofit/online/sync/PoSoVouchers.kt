/*
 * Holds a ResponsePoSoVouchers payload alongside an integer status, compared by value.
 */
package com.zalvimex.retrofit.online.sync

data class PoSoVouchers(
    val response: ResponsePoSoVouchers,
    val status: Int
)
