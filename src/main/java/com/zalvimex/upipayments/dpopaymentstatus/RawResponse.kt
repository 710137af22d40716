/*
 * Carries one raw gateway result as text, and every field defaults to null, so an instance can
 * hold any subset of values.
 */
package com.zalvimex.upipayments.dpopaymentstatus

/**
 * Amounts, dates and flags stay as unparsed strings, so callers must null-check and convert them,
 * for example TransactionAmount, before doing arithmetic or comparisons.
 */
data class RawResponse(
    val Result: String? = null,
    val ResultExplanation: String? = null,
    val CustomerName: String? = null,
    val CustomerCredit: String? = null,
    val CustomerCreditType: String? = null,
    val TransactionApproval: String? = null,
    val TransactionCurrency: String? = null,
    val TransactionAmount: String? = null,
    val FraudAlert: String? = null,
    val FraudExplnation: String? = null,
    val TransactionNetAmount: String? = null,
    val TransactionSettlementDate: String? = null,
    val TransactionRollingReserveAmount: String? = null,
    val TransactionRollingReserveDate: String? = null,
    val CustomerPhone: String? = null,
    val CustomerCountry: String? = null,
    val CustomerAddress: String? = null,
    val CustomerCity: String? = null,
    val CustomerZip: String? = null,
    val MobilePaymentRequest: String? = null,
    val AccRef: String? = null,
    val TransactionFinalCurrency: String? = null,
    val TransactionFinalAmount: String? = null
)
