/*
 * Holds a receipt's id, date, VchNo, account and amount as mutable strings, each starting empty.
 */
package com.zalvimex.model

class ReceiptModel {
    var receiptId: String = ""
    var receiptDate: String = ""
    var receiptVchNo: String = ""
    var receiptAccount: String = ""
    var receiptAmount: String = ""
}
