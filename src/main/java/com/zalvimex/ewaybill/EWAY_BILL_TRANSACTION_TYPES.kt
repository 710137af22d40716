/*
 * Maps each transaction type to the integer code held in its value field.
 */
package com.zalvimex.ewaybill

enum class EWAY_BILL_TRANSACTION_TYPES(val value:Int) {
    REGULAR(1),
    BILL_TO_SHIP_TO(2),
    BILL_FROM_DISPATCH_FROM(3),
    COMBINATION_OF_BOTH(4)
}
