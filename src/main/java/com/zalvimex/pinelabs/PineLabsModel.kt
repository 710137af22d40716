/*
 * Mutable holder for amount, payment, account and voucher fields, assigned through its properties
 * after no-argument construction.
 */
package com.zalvimex.pinelabs

class PineLabsModel {
    var rcptAmount: Double = 0.0
    var totalAmt: Double = 0.0
    var paymentType: String = ""
    var groupBank: String = ""
    var accName: String = ""
    var narration: String = ""
    var vchType: String = ""
    var vchId: String = ""
}
