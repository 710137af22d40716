/*
 * Holds one voucher record as immutable data: its totals, discounts, optional coupon and currency
 * values, and the identifiers that tie it to a company, device and server.
 */
package com.zalvimex.retrofit.online.sync

/**
 * As a data class, equals, hashCode and copy use every field; nullable fields may be null, while
 * lid and unique_server_id, typed Any, take a non-null value of any type.
 */
data class DataResponsePoSoVouchers(
    val action_status: Int,
    val amount: Double,
    val aname: String,
    val company_key: String,
    val coupon_code: String?,
    val coupon_discount: Double?,
    val created_date: Int,
    val date: String,
    val detail1: String?,
    val detail2: String?,
    val detail3: String?,
    val device_id: String,
    val discount: Double,
    val extra_discount: Double,
    val id: Int,
    val item_mode: Int,
    val lid: Any,
    val narration: String,
    val round_off: Double,
    val status: String,
    val terms: String,
    val timestamp: Int,
    val unique_server_id: Any,
    val v_id: Int,
    val v_type: String,
    val vch_no: String,
    val voucher_currency: String?,
    val currency_exchange_rate: Double?,
    val currency_profit_loss: Double?,
    val operator_name: String?
)
