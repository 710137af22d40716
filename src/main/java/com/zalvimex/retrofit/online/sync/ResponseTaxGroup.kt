package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseTaxGroup rows. The error flag is stored apart from the list.
 */
data class ResponseTaxGroup(
    val data: List<DataResponseTaxGroup>,
    val error: Boolean
)
