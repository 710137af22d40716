/*
 * Pairs a ResponsePoSoItem payload with an integer status in one value.
 */
package com.zalvimex.retrofit.online.sync

data class PoSoItem(
    val response: ResponsePoSoItem,
    val status: Int
)
