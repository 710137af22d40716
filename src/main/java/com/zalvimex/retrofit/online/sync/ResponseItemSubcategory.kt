package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseItemSubcategory rows. The error flag is stored apart from the list.
 */
data class ResponseItemSubcategory(
    val data: List<DataResponseItemSubcategory>,
    val error: Boolean
)
