/*
 * Wraps a single ResponseServiceSales payload together with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class ServiceSales(
    val response: ResponseServiceSales,
    val status: Int
)
