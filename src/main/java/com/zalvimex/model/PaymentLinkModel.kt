/*
 * Mutable holder for a payment link, its id and two amounts.
 */
package com.zalvimex.model

class PaymentLinkModel {
    var billAmount: Double = 0.0
    var voucherAmount: Double = 0.0
    var vId: String = ""
    var paymentLink: String = ""
    var paymentLinkId: String = ""
}
