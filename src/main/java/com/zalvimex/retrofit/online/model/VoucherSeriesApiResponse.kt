/*
 * Pairs a list of Data entries with an error flag.
 */
package com.zalvimex.retrofit.online.model

data class VoucherSeriesApiResponse(
    val data: List<Data>,
    val error: Boolean
)
