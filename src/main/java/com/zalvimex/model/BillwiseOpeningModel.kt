/*
 * Parcelable bill entry whose parceling @Parcelize generates; the three status flags default to
 * false.
 */
package com.zalvimex.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BillwiseOpeningModel(
    val vId: String,
    val debit: String,
    val credit: String,
    var voucherAmount: Double,
    var billAmount: Double,
    var dueDate: String?,
    var voucherNo: String,
    var billDate: String,
    var isVoucherAlreadySettled: Boolean = false,
    var isDeleted: Boolean = false,
    var isChangeInVoucher: Boolean = false
) : Parcelable {

    /**
     * Shallow copy() suffices: every property is a String, Double or Boolean, so nothing mutable
     * is shared.
     */
    fun deepCopy(): BillwiseOpeningModel {
        return copy()
    }
}
