package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseGroupss rows. The error flag is stored apart from the list.
 */
data class ResponseGroupss(
    val data: List<DataResponseGroupss>,
    val error: Boolean
)
