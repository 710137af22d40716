package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponsePoSoItem rows. The error flag is stored apart from the list.
 */
data class ResponsePoSoItem(
    val data: List<DataResponsePoSoItem>,
    val error: Boolean
)
