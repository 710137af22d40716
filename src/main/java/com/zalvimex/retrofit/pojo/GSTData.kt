/*
 * Groups ten non-null string fields as one immutable value, among them gstin, trade_name,
 * addresses and contact details.
 */
package com.zalvimex.retrofit.pojo

data class GSTData(
    val adadr_pncd: String,
    val corr_addr: String,
    val emailid: String,
    val gst_registration_type: String,
    val gstin: String,
    val longname: String,
    val perm_addr: String,
    val phoneno: String,
    val pradr_pncd: String,
    val trade_name: String
)
