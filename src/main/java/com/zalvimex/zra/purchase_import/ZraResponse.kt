/*
 * Holds a response envelope with a non-null ImportData payload plus result code, date and message.
 */
package com.zalvimex.zra.purchase_import

data class ZraResponse(
    val data: ImportData,
    val resultCd: String,
    val resultDt: String,
    val resultMsg: String
)
