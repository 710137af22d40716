/*
 * Wraps a single ResponseService payload together with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Service(
    val response: ResponseService,
    val status: Int
)
