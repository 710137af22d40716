/*
 * Holds one bill receipt payment entry; being a data class, it gets value equality and copy.
 */
package com.zalvimex.retrofit.online.sync

data class DataResponseBillReceiptPayment(
    val action_status: Int,
    val voucher_id: Int,
    val b_v_id: Int,
    val amount: Double
)
