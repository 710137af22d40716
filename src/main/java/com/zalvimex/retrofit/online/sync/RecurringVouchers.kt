/*
 * Couples a ResponseRecurringVouchers payload with an integer status; both properties are
 * read-only.
 */
package com.zalvimex.retrofit.online.sync

data class RecurringVouchers(
    val response: ResponseRecurringVouchers,
    val status: Int
)
