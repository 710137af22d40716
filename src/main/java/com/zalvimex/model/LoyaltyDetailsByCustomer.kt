/*
 * Holds one loyalty point movement for a customer voucher; isExpired has no default and must
 * always be passed.
 */
package com.zalvimex.model

data class LoyaltyDetailsByCustomer(
    var l_v_id: Int = 0,
    var v_id: Int = 0,
    var date: String = "",
    var aname: String = "",
    var increase_point: Double = 0.00,
    var reduce_point: Double = 0.00,
    var vch_no: String = "",
    var v_type: String = "",
    var amount: Double = 0.00,
    var isExpired: Boolean
)
