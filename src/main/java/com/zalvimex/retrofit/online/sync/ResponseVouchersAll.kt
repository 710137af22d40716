/*
 * Pairs a list of DataResponseVouchersAll records with a boolean error flag.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseVouchersAll(
    val data: List<DataResponseVouchersAll>,
    val error: Boolean
)
