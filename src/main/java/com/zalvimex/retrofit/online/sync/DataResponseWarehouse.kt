/*
 * Holds twelve read-only fields of one record; device_id and lid are typed Any, so callers must
 * cast them.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseWarehouse(
    val action_status: Int,
    val company_key: String,
    val created_date: Int,
    val device_id: Any,
    val id: Int,
    val lid: Any,
    val timestamp: Int,
    val unique_server_id: String,
    val w_address: String,
    val w_id: Int,
    val w_name: String,
    val w_p_id: Int
)
