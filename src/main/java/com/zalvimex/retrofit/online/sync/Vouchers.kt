/*
 * Pairs a vouchers response body with its integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class Vouchers (
	val response: ResponseVouchers,
	val status: Int
)
