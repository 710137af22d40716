/*
 * Has the same four fields as Response, Tax and Taxg, but is a distinct type.
 */
package com.zalvimex.retrofit.online.model

data class Sales(
    val error: Boolean,
    val insertCount: Int,
    val insertId: Int,
    val message: String
)
