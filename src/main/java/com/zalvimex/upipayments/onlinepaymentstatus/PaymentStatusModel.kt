/*
 * Mutable voucher record carrying an order id and payment link id; every field is nullable and can
 * be reassigned after construction.
 */
package com.zalvimex.upipayments.onlinepaymentstatus

class PaymentStatusModel(
    var vId: String?,
    var vchDate: String?,
    var vchNo: String?,
    var particulars: String?,
    var vchAmt: Double?,
    var orderId: String?,
    var paymentLinkId: String?
)
