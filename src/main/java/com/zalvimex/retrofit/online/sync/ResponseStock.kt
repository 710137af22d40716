package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseStock rows. The error flag is stored apart from the list.
 */
data class ResponseStock(
    val data: List<DataResponseStock>,
    val error: Boolean
)
