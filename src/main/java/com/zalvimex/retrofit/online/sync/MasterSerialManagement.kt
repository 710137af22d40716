/*
 * Pairs a ResponseMasterSerialManagement payload with an Int status; equality compares both.
 */
package com.zalvimex.retrofit.online.sync

data class MasterSerialManagement(
    val response: ResponseMasterSerialManagement,
    val status: Int
)
