/*
 * Holds one subcategory record as an immutable data class with value equality; lid is typed Any,
 * so it accepts any non-null value.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseItemSubcategory(
    val action_status: Int,
    val category_id: Int,
    val company_key: String,
    val created_date: Int,
    val device_id: String,
    val id: Int,
    val lid: Any,
    val subcategory_id: Int,
    val subcategory_name: String,
    val timestamp: Int,
    val unique_server_id: String
)
