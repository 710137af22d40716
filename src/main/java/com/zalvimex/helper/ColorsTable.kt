/*
 * Pairs a color value with its display name as an immutable record.
 */
package com.zalvimex.helper

data class ColorsTable(
    val color: Int,
    val colorName: String
)
