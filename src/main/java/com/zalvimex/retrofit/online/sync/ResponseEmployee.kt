package com.zalvimex.retrofit.online.sync

/**
 * The rows are not read by the sync, so they stay untyped.
 */
data class ResponseEmployee(
    val data: List<Any>,
    val error: Boolean
)
