/*
 * Maps each transaction type to a string code held in its value field.
 */
package com.zalvimex.ewaybill

enum class EWAY_BILL_TRANSACTION_TYPES_STRING( val value:String) {
    REGULAR("R"),
    BILL_TO_SHIP_TO("O"),
    BILL_FROM_DISPATCH_FROM(""),
    COMBINATION_OF_BOTH("")
}
