/*
 * Holds one flat set of settings values as an immutable record: text labels, headings and footers,
 * preference strings, a composition percentage, and integer ids and timestamps. It has no
 * behaviour of its own.
 */
package com.zalvimex.retrofit.online.sync

/**
 * Every property is non-null, so construction needs a value for each one. The Any-typed fields
 * accept any non-null object. Because this is a data class, equals, hashCode and copy cover all
 * thirty-six constructor properties.
 */
data class DataResponseSettings(
    val action_status: Int,
    val addr2_label: String,
    val auth_sign: String,
    val company_key: String,
    val composition_percentage: Double,
    val composition_pref: String,
    val cr_note_heading: String,
    val created_date: Int,
    val currency_symbol: String,
    val delivery_footer: String,
    val delivery_heading: String,
    val device_id: Any,
    val dr_note_heading: String,
    val est_footer: String,
    val est_heading: String,
    val gstIndia_pref: String,
    val id: Int,
    val inv_footer: String,
    val inv_heading: String,
    val inventory_pref: String,
    val language_pref: String,
    val lid: Any,
    val manufacturing_pref: String,
    val pdc_date: String,
    val po_footer: String,
    val purchase_footer: String,
    val purchase_heading: String,
    val ref_label: String,
    val secondary_unit: String,
    val tax2_label: String,
    val tax3_label: String,
    val tax_label: String,
    val timestamp: Int,
    val unique_server_id: Any,
    val vatGCC_pref: String,
    val warehouse_pref: String
)
