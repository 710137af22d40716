/*
 * Pairs a ResponseDispatchDetails payload with an Int status; equality compares both.
 */
package com.zalvimex.retrofit.online.sync

data class DispatchDetails (
        val response: ResponseDispatchDetails,
        val status: Int)
