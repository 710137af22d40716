/*
 * Has the same four fields as Tax; the generated copy() can change any one.
 */
package com.zalvimex.retrofit.online.model

data class Taxg(
    val error: Boolean,
    val insertCount: Int,
    val insertId: Int,
    val message: String
)
