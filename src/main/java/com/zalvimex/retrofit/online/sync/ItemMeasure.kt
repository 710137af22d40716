/*
 * Pairs a ResponseItemMeasure payload with an Int status; equality compares both.
 */
package com.zalvimex.retrofit.online.sync

data class ItemMeasure(
        val response: ResponseItemMeasure,
        val status: Int)
