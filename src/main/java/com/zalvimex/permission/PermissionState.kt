/*
 * Holds the full permission set that PermissionParser builds and PermissionSerializer writes.
 */
package com.zalvimex.permission

data class PermissionState(
    val version: Int,
    val accounts: Map<String, List<String>>,
    val voucherTypes: Map<String, VoucherPermission>,
    val masters: Map<String, MasterPermission>,
    val other: OtherPermissions,
    val warehouses: Map<String, Boolean>,
    val reports: Map<String, Boolean>
)
