/*
 * Holds a list of DataResponseAccountDetail rows beside a boolean error flag.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseAccountDetail(
    val data: List<DataResponseAccountDetail>,
    val error: Boolean
)
