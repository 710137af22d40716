/*
 * Holds the full permission set that PermissionParser builds and PermissionSerializer writes.
 */
package com.zalvimex.permission

data class PermissionState(
    val version: Int,
    val accounts: MutableMap<String, MutableList<String>>,
    val voucherTypes: MutableMap<String, VoucherPermission>,
    val masters: MutableMap<String, MasterPermission>,
    val other: OtherPermissions,
    val warehouses: MutableMap<String, Boolean>,
    val reports: MutableMap<String, Boolean>
)
