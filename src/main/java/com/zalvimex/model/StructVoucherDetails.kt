/*
 * Holds one voucher's header, dispatch, payment and amount details as a mutable record whose
 * fields all have defaults, so an instance can be built empty and filled in later.
 */
package com.zalvimex.model

/**
 * Nullable fields still start as empty strings rather than null, paymentTerm starts at 0, and
 * amounts stay as unparsed text.
 */
data class StructVoucherDetails(
    var voucher_title: String = "",
    var voucher_number: String = "",
    var voucher_date: String = "",
    var voucher_due_date: String? = "",
    var voucher_reference_number: String? = "",
    var voucher_time_stamp: String? = "",
    var voucher_dispatch_document_number: String? = "",
    var voucher_dispatch_through: String? = "",
    var voucher_dispatch_destination: String? = "",
    var voucher_sales_person: String? = "",
    var voucher_narration: String? = "",
    var voucher_amount: String = "",
    var voucher_amount_in_words: String = "",
    var voucher_type: String = "",
    var voucher_footer_table: String = "",
    var voucher_e_way_bill: String? = "",
    var paymentQrCodeValue: String? = "",
    var exchangeRate: String? = "",
    var paymentTerm: Long? = 0,
)
