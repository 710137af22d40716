/*
 * Holds one code class with its code, name, optional user-defined name and detail entries.
 */
package com.zalvimex.zra

data class ClsItem(
    val cdCls: String,
    val cdClsNm: String,
    val userDfnNm1: String?,
    val dtlList: List<DtlItem>
)
