/*
 * Holds one company record as an immutable value, with generated equality and copy covering every
 * field.
 */
package com.zalvimex.retrofit.online.sync

/**
 * Only seller_details is nullable, while device_id, lid and unique_server_id are typed Any and
 * accept any value.
 */
data class DataResponseCompanyData(
    val action_status: Int,
    val address1: String,
    val address2: String,
    val c_name: String,
    val company_key: String,
    val created_date: Int,
    val dbname: String,
    val device_id: Any,
    val email_id: String,
    val fin_yr: String,
    val id: Int,
    val lid: Any,
    val logo_path: String,
    val phone: String,
    val signature_path: String,
    val subscription_id: String,
    val tax_regn: String,
    val tax_regn2: String,
    val tax_regn3: String,
    val timestamp: Int,
    val unique_server_id: Any,
    val seller_details: String?
)
