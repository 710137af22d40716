/*
 * Holds one document type's voucher number range and its counts: total, cancelled, net issue,
 * maximum and minimum numbers.
 */
package com.zalvimex.model

data class DocumentSummary(
    var docType: String? = "",
    var fromVoucherNumber: String? = "",
    var toVoucherNumber: String? = "",
    var totalVoucher: Int = 0,
    var cancelledVoucher: Int = 0,
    var netIssue: Int = 0,
    var maxNumber: Int = 0,
    var minNumber: Int = 0
)
