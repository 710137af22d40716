/*
 * Holds one service record as plain immutable fields: names, descriptions, keys, ids and
 * timestamps, with integer dates and three nullable trailing fields.
 */
package com.zalvimex.retrofit.online.sync

import androidx.annotation.Keep

@Keep
data class DataResponseService(
    val action_status: Int,
    val company_key: String,
    val created_date: Int,
    val device_id: String,
    val id: Int,
    val lid: Any,
    val remarks: String,
    val scheme_name: String,
    val service_desc: String,
    val service_name: String,
    val sku: String,
    val timestamp: Int,
    val unique_server_id: String,
    val units_name: String,
    val rrp_tax_type: Int?,
    val itemClsCd: String?,
    val origin: String?
)
