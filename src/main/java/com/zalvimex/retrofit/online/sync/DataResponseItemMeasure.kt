/*
 * Holds one record's values as read-only properties, with equality, hashing, copy and component
 * functions generated from all of them by the data class.
 */
package com.zalvimex.retrofit.online.sync

/**
 * Three properties typed Any take a value of any type but not null, and the last nine are
 * nullable, so readers must handle null for those; every other property needs a non-null value
 * when constructed.
 */
data class DataResponseItemMeasure(
    val action_status: Int,
    val additional_cess: Double,
    val barcode: String,
    val company_key: String,
    val created_date: Int,
    val defaultdiscountpercent: Double,
    val defaultpurchaseprice: Double,
    val defaultsellingprice: Double,
    val detail1: Any,
    val device_id: Any,
    val id: Int,
    val item: String,
    val item_desc: String,
    val item_subcategory_id: Int,
    val lid: Any,
    val mrp: Double,
    val rate1: Double,
    val rate2: Double,
    val rate3: Double,
    val rate4: Double,
    val remarks: String,
    val reorder_qty: Double,
    val scheme_name: String,
    val sku: String,
    val status: Int,
    val timestamp: Int,
    val unique_server_id: String,
    val units_name: String,
    val rate5: Double,
    val rate6: Double,
    val rate7: Double,
    val enable_secondry_scheme: Int?,
    val secondry_scheme_limit: Double?,
    val secondry_scheme_name: String?,
    val enable_batching: Int?,
    val invDetail2: String?,
    val rrp_tax_type: Int?,
    val itemClsCd: String?,
    val origin: String?,
    val tax_type: String?
)
