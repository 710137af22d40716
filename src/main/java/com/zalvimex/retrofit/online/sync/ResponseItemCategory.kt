package com.zalvimex.retrofit.online.sync

/**
 * Holds DataItemCategory rows. The error flag is stored apart from the list.
 */
data class ResponseItemCategory(
    val data: List<DataItemCategory>,
    val error: Boolean
)
