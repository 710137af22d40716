/*
 * Holds a response envelope with result code, date, message and an optional payload.
 */
package com.zalvimex.zra.purchase_import

data class PurchaseImportZRAResponse(
    val data: Data?,
    val resultCd: String,
    val resultDt: String,
    val resultMsg: String
)
