/*
 * Mutable purchase record pairing an item name, v_id and date with purchased units and price.
 */
package com.zalvimex.model

data class ItemInvPurchaseData (
    var itemName: String = "",
    var v_id: String = "",
    var date: String = "",
    var PurchaseUnit: Double = 0.0,
    var PurchasePrice: Double = 0.0
)
