/*
 * Holds one voucher row's data. paymentStatus is the only mutable field, so a voucher already in
 * the adapter's list can change status in place. The adapter matches it against STATUS_PAID
 * ignoring case.
 */
package com.zalvimex.upipayments.dpopaymentstatus

/**
 * Model representing a voucher and its payment status.
 * paymentStatus: "PAID" or "PENDING"
 * paymentId: payment ID, or null if none
 */
data class VoucherModel(
    val vId: String,            // voucher ID
    val vchNo: String,          // voucher number
    val customerName: String,   // customer name
    val totalAmount: Double,    // total amount
    val voucherDate: String,    // voucher date
    var paymentStatus: String,  // "PAID" or "PENDING"
    val paymentId: String?      // payment ID
) {
    companion object {
        const val STATUS_PAID = "PAID"
        const val STATUS_PENDING = "PENDING"
    }
}
