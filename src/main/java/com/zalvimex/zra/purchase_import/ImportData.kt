/*
 * Wraps a list of ItemData entries in a single immutable value.
 */
package com.zalvimex.zra.purchase_import

data class ImportData(
    val itemList: List<ItemData>
)
