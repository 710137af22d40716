/*
 * Holds one detail code, its name and an optional user-defined code.
 */
package com.zalvimex.zra

data class DtlItem(
    val cd: String,
    val cdNm: String,
    val userDfnCd1: String?
)
