/*
 * Holds two unit symbols, a simple-unit flag and an integer conversion, all nullable.
 */
package com.zalvimex.model

data class CompoundUnitModel(
    var mainSymbol: String?,
    var isSimpleUnit: Boolean?,
    var secondrySymbol: String?,
    var conversion: Int?
)
