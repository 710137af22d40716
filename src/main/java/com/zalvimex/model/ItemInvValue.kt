/*
 * Mutable per-item record of purchased and sold units, opening cost per unit, purchase price and a
 * valuation method held as free text.
 */
package com.zalvimex.model

data class ItemInvValue(
    var itemName: String = "",
    var purUnit: Double = 0.0,
    var saleUnit: Double = 0.0,
    var openingCostPerUnit: Double = 0.0,
    var purPrice: Double = 0.0,
    var invValuationMethod: String = ""
)
