/*
 * Immutable record of one scheme_name amount tied to a v_id, with action_status; no field is
 * nullable.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponsePoSoTax (
    val action_status: Int,
    val v_id: Int,
    val scheme_name: String,
    val amount: Double
)
