/*
 * Holds one stock record as read-only properties; being a data class, it compares, hashes and
 * copies by all twelve fields, and lid is typed Any, so it accepts any value.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseStock(
    val action_status: Int,
    val cl_bal: Double,
    val company_key: String,
    val created_date: Int,
    val date: String,
    val device_id: String,
    val id: Int,
    val lid: Any,
    val locale: String,
    val stock_name: String,
    val timestamp: Int,
    val unique_server_id: String
)
