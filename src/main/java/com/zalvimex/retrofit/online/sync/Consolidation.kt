/*
 * Wraps a ResponseConsolidation payload with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Consolidation(
    val response: ResponseConsolidation,
    val status: Int
)
