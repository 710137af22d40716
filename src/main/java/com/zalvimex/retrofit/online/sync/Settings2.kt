/*
 * Wraps a single ResponseSettings2 payload together with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Settings2(
    val response: ResponseSettings2,
    val status: Int
)
