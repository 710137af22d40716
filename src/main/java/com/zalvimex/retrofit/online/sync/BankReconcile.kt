/*
 * Wraps a ResponseBankReconcile payload with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class BankReconcile(
    val response: ResponseBankReconcile,
    val status: Int
)
