/*
 * Holds voucher, rate, dashboard and report flags; each defaults to off except
 * allowModificationOfSalesDiscount, which defaults to on.
 */
package com.zalvimex.permission

data class OtherPermissions(
    val editVoucher: Boolean = false,
    val deleteVoucher: Boolean = false,
    val viewAllTxn: Boolean = false,
    val allowBackDatedVoucher: Boolean = false,
    val allowModificationOfRate: Boolean = false,
    val allowEditingOfVoucherNumber: Boolean = false,
    val allowDashboardView: Boolean = false,
    val allowUserToSeeOtherUsersReport: Boolean = false,
    val allowModificationOfSalesDiscount: Boolean = true,
)
