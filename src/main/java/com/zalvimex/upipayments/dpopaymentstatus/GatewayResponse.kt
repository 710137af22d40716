/*
 * Holds a payment gateway's status reply as an immutable value. Every field is nullable and
 * defaults to null, so any subset of fields may be present.
 */
package com.zalvimex.upipayments.dpopaymentstatus

/**
 * Field names keep their mixed casing exactly as declared. The flags error and verified are
 * nullable Booleans, so callers must handle null separately from false.
 */
data class GatewayResponse(
    val company_token: String? = null,
    val company_key: String? = null,
    val TransID: String? = null,
    val CCDapproval: String? = null,
    val PnrID: String? = null,
    val TransactionToken: String? = null,
    val CompanyRef: String? = null,
    val error: Boolean? = null,
    val verified: Boolean? = null,
    val result: String? = null,
    val result_explanation: String? = null,
    val payment_status: String? = null,
    val transaction_ref: String? = null,
    val amount: String? = null,
    val currency: String? = null,
    val customer_phone: String? = null,
    val customer_name: String? = null,
    val customer_email: String? = null,
    val raw_response: RawResponse? = null,
    val raw_xml_response: String? = null
)
