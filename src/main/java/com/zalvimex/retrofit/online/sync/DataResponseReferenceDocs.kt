/*
 * Holds one reference-document record in read-only properties, with equality, hashing and copy
 * generated from them.
 */
package com.zalvimex.retrofit.online.sync

/**
 * Only unique_server_id may be null; lid accepts any non-null value.
 */
data class DataResponseReferenceDocs(
    val action_status: Int,
    val company_key: String,
    val created_date: Int,
    val device_id: String,
    val doc_path: String,
    val id: Int,
    val lid: Any,
    val os_type: Int,
    val timestamp: Int,
    val unique_server_id: String?,
    val v_id: String
)
