package com.zalvimex.retrofit.online.sync

/**
 * Holds DataResponseReferenceDocs rows. The error flag is stored apart from the list.
 */
data class ResponseReferenceDocs(
    val data: List<DataResponseReferenceDocs>,
    val error: Boolean
)
