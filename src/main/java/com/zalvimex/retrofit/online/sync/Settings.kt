/*
 * Wraps a single ResponseSettings payload together with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Settings(
        val response: ResponseSettings,
        val status: Int
)
