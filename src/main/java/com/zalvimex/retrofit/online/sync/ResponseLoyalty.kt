package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseLoyalty rows. The error flag is stored apart from the list.
 */
data class ResponseLoyalty(
    val data: List<DataResponseLoyalty>,
    val error: Boolean
)
