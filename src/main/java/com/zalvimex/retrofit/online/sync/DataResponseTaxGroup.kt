/*
 * Holds one tax group record that pairs a group name with a scheme name; equality, hashing and
 * copy use all ten fields.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseTaxGroup(
    val action_status: Int,
    val company_key: String,
    val created_date: Int,
    val device_id: String,
    val group_name: String,
    val id: Int,
    val lid: Any,
    val scheme_name: String,
    val timestamp: Int,
    val unique_server_id: String
)
