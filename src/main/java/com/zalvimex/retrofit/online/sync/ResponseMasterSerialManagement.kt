package com.zalvimex.retrofit.online.sync

/**
 * The rows are not read by the sync, so they stay untyped.
 */
data class ResponseMasterSerialManagement(
    val data: List<Any>,
    val error: Boolean
)
