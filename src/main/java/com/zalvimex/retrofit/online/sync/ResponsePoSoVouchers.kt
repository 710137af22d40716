package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponsePoSoVouchers rows. The error flag is stored apart from the list.
 */
data class ResponsePoSoVouchers(
    val data: List<DataResponsePoSoVouchers>,
    val error: Boolean
)
