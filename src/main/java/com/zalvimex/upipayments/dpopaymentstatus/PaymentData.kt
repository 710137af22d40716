/*
 * Describes one payment record that carries an optional nested GatewayResponse.
 */
package com.zalvimex.upipayments.dpopaymentstatus

/**
 * Non-null fields default to 0 or empty strings; only v_id and gateway_response may be null.
 */
data class PaymentData(
    val id: Int = 0,
    val company_key: String = "",
    val v_id: String? = null,
    val payment_mode: String = "",
    val payment_id: String = "",
    val payment_status: String = "",
    val callback_type: String = "",
    val gateway_response: GatewayResponse? = null,
    val to_be_deleted: Int = 0,
    val created_at: Long = 0
)
