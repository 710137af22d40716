/*
 * Holds one log entry: method name, request and response JSON, and status.
 */
package com.zalvimex.zra.logs

data class DataItem(
    val method_name: String?,
    val response_jsondata: String?,
    val status: Int?,
    val request_jsondata: String?
)
