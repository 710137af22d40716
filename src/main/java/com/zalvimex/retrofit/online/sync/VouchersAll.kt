/*
 * Pairs an all-vouchers response body with its integer status.
 */
package com.zalvimex.retrofit.online.sync

data class VouchersAll (
	val response: ResponseVouchersAll,
	val status: Int
)
