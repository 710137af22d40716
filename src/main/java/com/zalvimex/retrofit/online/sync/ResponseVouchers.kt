/*
 * Pairs a list of DataResponseVouchers records with a boolean error flag.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseVouchers(
    val data: List<DataResponseVouchers>,
    val error: Boolean
)
