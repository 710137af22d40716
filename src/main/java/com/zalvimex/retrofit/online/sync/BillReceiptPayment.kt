/*
 * Wraps a ResponseBillReceiptPayment payload with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class BillReceiptPayment(
    val response: ResponseBillReceiptPayment,
    val status: Int
)
