/*
 * Holds one loyalty record as an immutable data class; device_id is the only field that may be
 * null, and both point fields are Double.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseLoyalty(
    val action_status: Int,
    val company_key: String,
    val create_date: String,
    val device_id: String?,
    val aname: String,
    val id: Int,
    val increase_point: Double,
    val reduce_point: Double,
    val timestamp: Int,
    val v_id: Int
)
