/*
 * Holds a list of Sale records as one immutable value.
 */
package com.zalvimex.zra.purchase_import

data class Data(
    val saleList: List<Sale>
)
