/*
 * Gson target for the logs reply: an error flag plus entries.
 */
package com.zalvimex.zra.logs

data class RootLogsResponse(
    val error: Boolean,
    val data: List<DataItem>
)
