/*
 * Returns an error flag together with the series and serial strings.
 */
package com.zalvimex.retrofit.pojo

data class RegisterVoucherSeriesResponse(
    val error: Boolean,
    val serial: String,
    val series: String
)
