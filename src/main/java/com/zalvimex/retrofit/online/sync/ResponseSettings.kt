package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseSettings rows. The error flag is stored apart from the list.
 */
data class ResponseSettings(
    val data: List<DataResponseSettings>,
    val error: Boolean
)
