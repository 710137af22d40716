/*
 * Holds the pieces of a voucher footer: each of four sections is a string of data rows paired with
 * a column span, plus one combined HTML string, all mutable and defaulting to empty or zero.
 */
package com.zalvimex.model

data class StructVoucherFooterDetails(

    var footer_HSN_summary_data_rows: String = "",
    var footer_HSN_summary_colspan: Int = 0,

    var footer_tax_summary_data_rows: String = "",
    var footer_tax_summary_colspan: Int = 0,

    var footer_receipt_payment_detail_data_rows: String = "",
    var footer_receipt_payment_detail_colspan: Int = 0,

    var footer_last_three_receipt_detail_data_rows: String = "",
    var footer_last_three_receipt_detail_colspan: Int = 0,

    var footer_fullDetailHTML: String = ""
)
