package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponsePoSoTax rows. The error flag is stored apart from the list.
 */
data class ResponsePoSoTax(
    val data: List<DataResponsePoSoTax>,
    val error: Boolean
)
