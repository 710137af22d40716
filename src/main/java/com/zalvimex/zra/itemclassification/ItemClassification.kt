/*
 * Holds one classification entry as parsed from the itemClsList array.
 */
package com.zalvimex.zra.itemclassification

data class ItemClassification(
    val itemClsCd: String,
    val itemClsNm: String,
    val itemClsLvl: Int,
    val taxTyCd: String?,
    val mjrTgYn: String?,
    val useYn: String
)
