/*
 * Four voucher action flags, each false when its argument is omitted.
 */
package com.zalvimex.permission

data class VoucherPermission(
    val create: Boolean = false,
    val view: Boolean = false,
    val edit: Boolean = false,
    val delete: Boolean = false
)
