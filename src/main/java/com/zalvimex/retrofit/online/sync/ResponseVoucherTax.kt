/*
 * Pairs a list of DataResponseVoucherTax records with a boolean error flag.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseVoucherTax(
    val data: List<DataResponseVoucherTax>,
    val error: Boolean
)
