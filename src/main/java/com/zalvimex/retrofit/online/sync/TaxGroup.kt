/*
 * Pairs a tax group response body with its integer status.
 */
package com.zalvimex.retrofit.online.sync

data class TaxGroup (
	val response: ResponseTaxGroup,
	val status: Int
)
