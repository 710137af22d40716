/*
 * Pairs a ResponseDevices payload with an Int status; equality compares both.
 */
package com.zalvimex.retrofit.online.sync

data class Devices(
    val response: ResponseDevices,
    val status: Int
)
