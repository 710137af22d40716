/*
 * Holds one record as an immutable value, with Kotlin's generated equality, hashing, copy and
 * destructuring over all fields in declaration order.
 */
package com.zalvimex.retrofit.online.sync

/**
 * Fields typed Any accept a value of any non-null type, so readers must check its runtime type
 * before use. Only the String? fields may hold null.
 */
data class DataResponseSales(
    val action_status: Int,
    val batch: String?,
    val brand: String?,
    val company_key: String,
    val count: Int,
    val created_date: Int,
    val date: String,
    val desc: String,
    val device_id: String?,
    val discount: Double,
    val exp_date: String?,
    val height: Double,
    val id: Int,
    val item: String,
    val lid: Any,
    val mfg_date: String?,
    val mrp: Double,
    val qty1: Double,
    val qty2: String?,
    val qty_type: String?,
    val rate1: Double,
    val rate2: String?,
    val rate_inc_tax: Double,
    val rate_int_currency: Double,
    val rate_local_currency: Double,
    val rate_type: String?,
    val rate_unit: String?,
    val s_v_id: Any,
    val scheme_name: String,
    val size: String?,
    val sp_per_unit: Double,
    val srno: String?,
    val timestamp: Int,
    val unique_server_id: Any,
    val units: Double,
    val v_id: Int,
    val w_name: String?,
    val weight: Double
)
