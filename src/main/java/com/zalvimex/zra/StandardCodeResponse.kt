/*
 * Carries a result code, a message, a resultDt string and data, which may be null.
 */
package com.zalvimex.zra

data class StandardCodeResponse(
    val resultCd: String,
    val resultMsg: String,
    val resultDt: String,
    val data: StandardCodeData?
)
