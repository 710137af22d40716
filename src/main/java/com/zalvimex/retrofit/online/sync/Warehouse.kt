/*
 * Pairs a warehouse response body with its integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Warehouse (
	val response: ResponseWarehouse,
	val status: Int
)
