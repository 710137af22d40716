/*
 * Immutable value holding one item row with its units, per-unit rate and discount, plus sync
 * fields.
 */
package com.zalvimex.retrofit.online.sync

/**
 * Only rate_local_currency and json_details may be null; lid and unique_server_id are typed Any,
 * so they hold whatever value is supplied.
 */
data class DataResponsePoSoItem (
    val action_status: Int,
    val company_key: String,
    val created_date: Int,
    val desc: String,
    val device_id: String,
    val discount: Double,
    val id: Int,
    val item: String,
    val lid: Any,
    val rate_per_unit: Double,
    val scheme_name: String,
    val timestamp :Int,
    val unique_server_id: Any,
    val units: Double,
    val v_id: Int,
    val rate_local_currency :Double?,
    val json_details:String?
)
