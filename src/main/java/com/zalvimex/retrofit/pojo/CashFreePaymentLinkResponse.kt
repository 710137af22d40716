/*
 * Holds three string fields of a payment-link reply: status, link and reason.
 */
package com.zalvimex.retrofit.pojo

data class CashFreePaymentLinkResponse(
    val status: String,
    val paymentLink: String,
    val reason: String,
)
