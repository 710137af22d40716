/*
 * Holds one record as read-only fields with data-class equality and copy; device_id and lid are
 * typed Any, so readers must cast them.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseUnitsMeasure(
    val action_status: Int,
    val company_key: String,
    val conversion: Double,
    val created_date: Int,
    val device_id: Any,
    val id: Int,
    val isSimpleUnit: Int,
    val lid: Any,
    val second_unit: String,
    val symbol: String,
    val timestamp: Int,
    val unique_server_id: String,
    val units_name: String,
    val uqc: String
)
