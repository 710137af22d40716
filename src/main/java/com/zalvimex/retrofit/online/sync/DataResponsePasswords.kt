/*
 * Holds one user record as an immutable value.
 */
package com.zalvimex.retrofit.online.sync

/**
 * Only unique_server_id and permission_json may be null, and device_id and lid are typed Any.
 */
data class DataResponsePasswords(
    val action_status: Int,
    val company_key: String,
    val created_date: Int,
    val device_id: Any,
    val id: Int,
    val lid: Any,
    val pwd: String,
    val remarks: String,
    val role: String,
    val timestamp: Int,
    val uname: String,
    val unique_server_id: String?,
    val permission_json: String?
)
