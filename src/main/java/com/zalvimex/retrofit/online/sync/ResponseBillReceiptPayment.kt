/*
 * Groups a list of DataResponseBillReceiptPayment entries with a boolean error flag.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseBillReceiptPayment(
    val data: List<DataResponseBillReceiptPayment>,
    val error: Boolean
)
