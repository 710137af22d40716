package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseServiceSales rows. The error flag is stored apart from the list.
 */
data class ResponseServiceSales(
    val data: List<DataResponseServiceSales>,
    val error: Boolean
)
