package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseSales rows. The error flag is stored apart from the list.
 */
data class ResponseSales(
    val data: List<DataResponseSales>,
    val error: Boolean
)
