/*
 * Wraps a ResponsePoSoTax payload with its integer status; equality compares both fields.
 */
package com.zalvimex.retrofit.online.sync

data class PoSoTax(
    val response: ResponsePoSoTax,
    val status: Int
)
