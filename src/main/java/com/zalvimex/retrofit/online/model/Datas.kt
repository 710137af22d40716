/*
 * Holds one entry: an Int v_id, five strings and a Double amount.
 */
package com.zalvimex.retrofit.online.model

data class Datas(
    val v_id: Int,
    val debit: String,
    val credit: String,
    val amount: Double,
    val date: String,
    val v_type: String,
    val vch_no: String
)
