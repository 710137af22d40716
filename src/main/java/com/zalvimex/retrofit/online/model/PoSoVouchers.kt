/*
 * Mirrors PoSoTax field for field: affected-row count, error flag and message.
 */
package com.zalvimex.retrofit.online.model

data class PoSoVouchers(
    val affectedRows: Int,
    val error: Boolean,
    val message: String
)
