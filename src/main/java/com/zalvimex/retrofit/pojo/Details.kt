/*
 * Holds one order's details as an immutable value, with every field, amount and status included,
 * kept as a non-null string.
 */
package com.zalvimex.retrofit.pojo

data class Details(
    val addedOn: String,
    val customerName: String,
    val customerPhone: String,
    val orderAmount: String,
    val orderCurrency: String,
    val orderId: String,
    val orderNote: String,
    val orderStatus: String,
    val sellerPhone: String
)
