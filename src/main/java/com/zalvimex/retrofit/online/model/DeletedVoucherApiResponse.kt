/*
 * Pairs a list of Datas entries with one overall error flag.
 */
package com.zalvimex.retrofit.online.model

data class DeletedVoucherApiResponse(
    val data: List<com.zalvimex.retrofit.online.model.Datas>,
    val error: Boolean
)
