/*
 * Holds DataResponseCompanyData rows beside a boolean error flag, both read-only properties.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseCompanyData(
    val data: List<DataResponseCompanyData>,
    val error: Boolean
)
