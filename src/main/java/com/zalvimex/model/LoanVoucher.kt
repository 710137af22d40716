/*
 * Holds a loan voucher: debit, credit, amount, date and voucher identifiers, plus principle and
 * interest amounts.
 */
package com.zalvimex.model

data class LoanVoucher(
    var v_id: Int = 0,
    var debit: String = "",
    var credit: String = "",
    var amount: Double = 0.00,
    var date: String = "",
    var detail1: String = "",
    var v_type: String = "",
    var vch_no: String = "",
    var principleAmt: Double = 0.00,
    var interestAmt:Double = 0.00
)
