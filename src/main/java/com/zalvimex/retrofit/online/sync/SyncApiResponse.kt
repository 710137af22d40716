/*
 * Holds an error flag and a Response payload, in that constructor order.
 */
package com.zalvimex.retrofit.online.sync

data class SyncApiResponse(
        val error: Boolean,
        val response: Response
)
