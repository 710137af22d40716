/*
 * Holds one record as an immutable data class whose generated equals, hashCode, copy and toString
 * cover every field, with no behaviour of its own.
 */
package com.zalvimex.retrofit.online.sync

/**
 * Every field must be passed because none has a default; only the String? fields accept null, and
 * device_id is typed Any, so it takes any non-null value.
 */
data class DataResponsePurchases(
    val action_status: Int,
    val batch : String?,
    val brand : String?,
    val company_key : String,
    val cost_per_unit :Double,
    val count :Int,
    val created_date :Int,
    val date : String,
    val desc :String?,
    val device_id :Any,
    val discount :Double,
    val exp_date :String?,
    val height : Double,
    val item : String,
    val mfg_date :String?,
    val mrp :Double,
    val p_v_id :Int,
    val qty1 : Double,
    val qty2 : String?,
    val qty_type :String?,
    val rate1 : Double,
    val rate2 : String?,
    val rate_inc_tax : Double,
    val rate_int_currency : Double,
    val rate_local_currency : Double,
    val rate_type : String?,
    val rate_unit : String?,
    val scheme_name :String?,
    val size : String?,
    val srno : String?,
    val timestamp :Int,
    val unique_server_id : String,
    val units : Double,
    val v_id :Int,
    val w_name : String?,
    val weight : Double
)
