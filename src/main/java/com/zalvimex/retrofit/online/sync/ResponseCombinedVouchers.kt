/*
 * Pairs DataResponseCombinedVouchers rows with a boolean error flag in one value.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseCombinedVouchers(
    val data: List<DataResponseCombinedVouchers>,
    val error: Boolean
)
