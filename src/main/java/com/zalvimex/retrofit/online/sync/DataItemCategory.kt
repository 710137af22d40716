/*
 * Holds one item category record as a data class compared by all ten fields.
 */
package com.zalvimex.retrofit.online.sync

data class DataItemCategory(
    val action_status: Int,
    val category_id: Int,
    val category_name: String,
    val company_key: String,
    val created_date: Int,
    val device_id: String,
    val id: Int,
    val lid: Any,
    val timestamp: Int,
    val unique_server_id: String
)
