/*
 * Holds one voucher reply: an error flag, the id v_id, per-section Boolean flags, and nested Bill,
 * Sales, DispatchDetails, CombinedVouchers and VouchersAll objects.
 */
package com.zalvimex.retrofit.online.model

data class VoucherApiResponse(
    val bill: Bill,
    val bill_receipt_payment: Boolean,
    val combined_vouchers: CombinedVouchers,
    val delivery_challan: Boolean,
    val dispatch_details: DispatchDetails,
    val error: Boolean,
    val purchases: Boolean,
    val sales: Sales,
    val service_sales: Boolean,
    val v_id: Int,
    val voucherDelResp: List<Any>,
    val voucher_tax: Boolean,
    val vouchers_all: VouchersAll
)
