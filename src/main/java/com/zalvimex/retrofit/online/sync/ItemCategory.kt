/*
 * Pairs a ResponseItemCategory payload with an Int status; equality compares both.
 */
package com.zalvimex.retrofit.online.sync

data class ItemCategory(
    val response: ResponseItemCategory,
    val status: Int
)
