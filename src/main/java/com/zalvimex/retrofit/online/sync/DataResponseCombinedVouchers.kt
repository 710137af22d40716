/*
 * Holds one combined voucher entry, where debit and credit are strings rather than numbers.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseCombinedVouchers(
    val action_status: Int,
    val amount: Double,
    val company_key: String,
    val created_date: Int,
    val credit: String,
    val debit: String,
    val device_id: String,
    val id: Int,
    val lid: Any,
    val timestamp: Int,
    val unique_server_id: Any,
    val v_id: Int
)
