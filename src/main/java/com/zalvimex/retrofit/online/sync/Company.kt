/*
 * Wraps a ResponseCompanyData payload with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Company(
    val response: ResponseCompanyData,
    val status: Int
)
