/*
 * Pairs a tax response body with its integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Tax (
	val response: ResponseTax,
	val status: Int
)
