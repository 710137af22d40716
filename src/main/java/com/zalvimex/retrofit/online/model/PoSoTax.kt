/*
 * Reports an affected-row count together with an error flag and a message.
 */
package com.zalvimex.retrofit.online.model

data class PoSoTax(
    val affectedRows: Int,
    val error: Boolean,
    val message: String
)
