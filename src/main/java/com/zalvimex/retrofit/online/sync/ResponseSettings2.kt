package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseSettings2 rows. The error flag is stored apart from the list.
 */
data class ResponseSettings2(
    val data: List<DataResponseSettings2>,
    val error: Boolean
)
