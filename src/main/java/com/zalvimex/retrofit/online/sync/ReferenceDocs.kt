/*
 * Carries a ResponseReferenceDocs payload plus an integer status as one value.
 */
package com.zalvimex.retrofit.online.sync

data class ReferenceDocs(
    val response: ResponseReferenceDocs,
    val status: Int
)
