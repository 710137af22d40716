package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseTax rows. The error flag is stored apart from the list.
 */
data class ResponseTax(
    val data: List<DataResponseTax>,
    val error: Boolean
)
