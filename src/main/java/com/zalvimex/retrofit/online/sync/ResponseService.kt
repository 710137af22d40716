package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseService rows. The error flag is stored apart from the list.
 */
data class ResponseService(
    val data: List<DataResponseService>,
    val error: Boolean
)
