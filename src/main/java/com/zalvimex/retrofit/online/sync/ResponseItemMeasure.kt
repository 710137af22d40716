package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseItemMeasure rows. The error flag is stored apart from the list.
 */
data class ResponseItemMeasure(
    val data: List<DataResponseItemMeasure>,
    val error: Boolean
)
