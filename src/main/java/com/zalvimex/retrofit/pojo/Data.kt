/*
 * An immutable value holder for one company's server record, compared and copied field by field.
 */
package com.zalvimex.retrofit.pojo

/**
 * device_id is typed Any, so readers must cast it, and the timestamps differ in width (Long and
 * Int).
 */
data class Data(
    val action_status: Int,
    val address1: String,
    val address2: String,
    val c_name: String,
    val company_key: String,
    val dbname: String,
    val device_id: Any,
    val email_id: String,
    val fin_yr: String,
    val logo_path: String,
    val phone: String,
    val signature_path: String,
    val subscription_id: String,
    val tax_regn: String,
    val tax_regn2: String,
    val tax_regn3: String,
    val created_date: Long,
    val force_refresh_allowed_timestamp: Int
)
