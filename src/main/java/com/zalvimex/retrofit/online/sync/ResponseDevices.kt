package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseDevices rows. The error flag is stored apart from the list.
 */
data class ResponseDevices(
    val data: List<DataResponseDevices>,
    val error: Boolean
)
