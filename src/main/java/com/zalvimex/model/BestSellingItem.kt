/*
 * Data record of an item's name, its sales total and its quantity as text.
 */
package com.zalvimex.model

data class BestSellingItem(
    var itemName: String,
    var totalSales: Double,
    var totalQty: String
)
