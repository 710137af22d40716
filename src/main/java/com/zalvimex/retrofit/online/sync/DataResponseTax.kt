/*
 * Holds one tax scheme record with its percentage, category and input credit as read-only
 * properties; equality, hashing and copy use all twelve fields.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseTax(
    val action_status: Int,
    val company_key: String,
    val created_date: Int,
    val device_id: String,
    val id: Int,
    val input_credit: String,
    val lid: Any,
    val percentage: Double,
    val scheme_name: String,
    val tax_category: String,
    val timestamp: Int,
    val unique_server_id: String
)
