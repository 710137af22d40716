/*
 * Immutable data holder for one settings record with a name, label, remarks, status and integer
 * timestamps.
 */
package com.zalvimex.retrofit.online.sync

/**
 * device_id, lid and unique_server_id are typed Any, so each accepts a value of any non-null type,
 * and callers must cast before using it.
 */
data class DataResponseSettings2(
    val action_status: Int,
    val company_key: String,
    val created_date: Int,
    val device_id: Any,
    val id: Int,
    val label: String,
    val lid: Any,
    val name: String,
    val remarks: String,
    val status: Int,
    val timestamp: Int,
    val unique_server_id: Any
)
