/*
 * Carries one month's sales total and voucher count, all non-null and mutable.
 */
package com.zalvimex.model

data class SalesRecord(
    var month: String,
    var totalSales: Double,
    var vchCount: Int
)
