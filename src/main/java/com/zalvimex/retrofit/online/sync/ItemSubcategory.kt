/*
 * Pairs a ResponseItemSubcategory payload with an Int status; equality compares both.
 */
package com.zalvimex.retrofit.online.sync

data class ItemSubcategory(
    val response: ResponseItemSubcategory,
    val status: Int
)
