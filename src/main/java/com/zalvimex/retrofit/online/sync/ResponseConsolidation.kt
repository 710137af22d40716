/*
 * Keeps a list whose elements are typed Any, so callers must cast them, plus a boolean error flag.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseConsolidation(
    val data: List<Any>,
    val error: Boolean
)
