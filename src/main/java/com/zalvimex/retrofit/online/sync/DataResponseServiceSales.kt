/*
 * Immutable data holder for one service sale entry, with rate per unit, units, discount and MRP as
 * doubles.
 */
package com.zalvimex.retrofit.online.sync

/**
 * Only scheme_name, desc and rate_local_currency are nullable, so every other field must be
 * supplied when an instance is built.
 */
data class DataResponseServiceSales(
    val action_status: Int,
    val v_id: Int,
    val service: String,
    val rate_per_unit: Double,
    val units: Double,
    val discount: Double,
    val scheme_name: String?,
    val desc: String?,
    val mrp: Double,
    val rate_local_currency: Double?
)
