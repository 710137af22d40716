/*
 * Bundles an error flag and a message with a non-null lendingkartdata value.
 */
package com.zalvimex.retrofit.pojo

data class GetLendingKartResponse(
    val error: Boolean,
    val lendingkartdata: Lendingkartdata,
    val message: String
)
