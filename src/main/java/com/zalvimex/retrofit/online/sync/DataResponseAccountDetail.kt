/*
 * Holds one account record as a flat, immutable value with no behaviour of its own; every field is
 * a read-only constructor property, so an instance is built whole and changed only by copying.
 */
package com.zalvimex.retrofit.online.sync

/**
 * Only status, currencySymbol and buyer_details are nullable; device_id, lid and remarks3 are
 * typed Any, so they accept any non-null value and callers must cast before use.
 */
data class DataResponseAccountDetail(
    val a_type: String,
    val account_group: String,
    val action_status: Int,
    val address: String,
    val address2: String,
    val aname: String,
    val cl_bal: Double,
    val company_key: String,
    val country: String,
    val created_date: Int,
    val credit_limit: Double,
    val credit_period: String,
    val date_created: String,
    val detail1: String,
    val detail2: String,
    val detail3: String,
    val device_id: Any,
    val display_name: String,
    val email_id: String,
    val id: Int,
    val lid: Any,
    val op_bal: Double,
    val phone: String,
    val pincode: String,
    val remarks: String,
    val remarks1: String,
    val remarks2: String,
    val remarks3: Any,
    val ship_addr_1: String,
    val ship_addr_2: String,
    val state: String,
    val status: Int?,
    val tax_regn: String,
    val tax_regn2: String,
    val tax_regn3: String,
    val timestamp: Int,
    val type: String,
    val unique_server_id: String,

    val discount_type: Int,
    val discount_percent: Double,

    val exchangeRate: Double,
    val isMultiCurrency: Int,
    val currencySymbol: String?,
    val currencyDecimal: Int,
    val buyer_details : String?
)
