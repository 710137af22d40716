package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponsePurchases rows. The error flag is stored apart from the list.
 */
data class ResponsePurchases(
    val data: List<DataResponsePurchases>,
    val error: Boolean
)
