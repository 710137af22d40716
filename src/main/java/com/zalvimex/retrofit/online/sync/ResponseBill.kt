/*
 * Holds DataResponseBill rows with a boolean error flag; the list may be empty.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseBill(
    val data: List<DataResponseBill>,
    val error: Boolean
)
