/*
 * Pairs a list of DataResponseUnitsMeasure records with a boolean error flag.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseUnitsMeasure(
    val data: List<DataResponseUnitsMeasure>,
    val error: Boolean
)
