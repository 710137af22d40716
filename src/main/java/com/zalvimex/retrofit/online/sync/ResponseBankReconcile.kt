/*
 * Keeps list entries typed only as Any, so callers must cast them, plus a boolean error flag.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseBankReconcile(
    val data: List<Any>,
    val error: Boolean
)
