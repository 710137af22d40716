/*
 * Holds one gateway response: error flag, message, record count and PaymentData list.
 */
package com.zalvimex.upipayments.dpopaymentstatus

data class PaymentGatewayResponseModel(
    val error: Boolean = false,
    val message: String = "",
    val total_records: Int = 0,
    val data: List<PaymentData> = emptyList()
)
