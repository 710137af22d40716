/*
 * Pairs a voucher tax response body with its integer status.
 */
package com.zalvimex.retrofit.online.sync

data class VoucherTax (
	val response: ResponseVoucherTax,
	val status: Int
)
