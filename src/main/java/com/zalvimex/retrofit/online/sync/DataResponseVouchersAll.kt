/*
 * Holds one record as read-only fields; date, credit and debit are Strings, and device_id, lid and
 * unique_server_id are untyped Any.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseVouchersAll(
    val action_status: Int,
    val amount: Double,
    val company_key: String,
    val created_date: Int,
    val credit: String,
    val date: String,
    val debit: String,
    val device_id: Any,
    val id: Int,
    val lid: Any,
    val timestamp: Int,
    val unique_server_id: Any,
    val v_id: Int
)
