/*
 * Both fields are nullable, so callers must handle either one being absent.
 */
package com.zalvimex.retrofit.pojo

data class PaymentStatusResponse(
    val details: Details?,
    val status: String?
)
