package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseDispatchDetails rows. The error flag is stored apart from the list.
 */
data class ResponseDispatchDetails(
    val data: List<DataResponseDispatchDetails>,
    val error: Boolean
)
