/*
 * Wraps a ResponseAccountDetail payload with an integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class AccountDetail(
    val response: ResponseAccountDetail,
    val status: Int
)
