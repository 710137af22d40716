/*
 * Pairs a list of DataResponseWarehouse records with a boolean error flag.
 */
package com.zalvimex.retrofit.online.sync

data class ResponseWarehouse(
    val data: List<DataResponseWarehouse>,
    val error: Boolean
)
