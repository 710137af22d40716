/*
 * Pairs a units-of-measure response body with its integer status value.
 */
package com.zalvimex.retrofit.online.sync

data class UnitsMeasure (
	val response: ResponseUnitsMeasure,
	val status: Int
)
