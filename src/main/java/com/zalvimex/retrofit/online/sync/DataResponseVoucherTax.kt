/*
 * Carries one record as five read-only values, compared by value.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseVoucherTax(
    val action_status: Int,
    val voucher_id: Int,
    val scheme_name: String,
    val inc_ex: String,
    val amount: Double
)
