/*
 * Mutable holder for one stock adjustment line; quantity is numeric while rate stays text.
 */
package com.zalvimex.model

class StockAdjustmentItemModel {

    var itemName: String = ""
    var warehouse: String = ""
    var quantity: Double = 0.0
    var rate: String = ""
}
