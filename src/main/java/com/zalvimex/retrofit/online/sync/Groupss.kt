/*
 * Pairs a ResponseGroupss payload with an Int status; equality compares both.
 */
package com.zalvimex.retrofit.online.sync

data class Groupss(
    val response: ResponseGroupss,
    val status: Int
)
