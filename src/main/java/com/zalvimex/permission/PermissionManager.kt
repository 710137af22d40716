/*
 * Wraps one PermissionState, parsed from JSON at construction, and answers permission questions by
 * area: accounts, voucher types, masters, other flags, warehouses and reports. Each area has a
 * getter, a setter that writes into the state and returns a Result, and Boolean checks that treat
 * a missing key as denied. Every read and write goes through the one private state field, so
 * toJson and printSummary reflect all changes made since construction.
 */
package com.zalvimex.permission

/**
 * Permission manager built from a permissions JSON string.
 */
class PermissionManager(jsonString: String?) {

    /**
     * Only setOtherPermissions replaces this object; every other setter mutates its maps in place,
     * so those maps must be mutable for the setters to work.
     */
    private var state: PermissionState = PermissionParser.parse(jsonString).state

    // ════════════════════════════════════════
    // ACCOUNT PERMISSIONS
    // ════════════════════════════════════════

    fun getAccountPermission(accountGroup: String): List<String> {
        // An unknown group yields an empty list, which differs from the explicit ["NONE"] that
        // revokeAccount stores.
        return state.accounts[accountGroup] ?: emptyList()
    }

    fun setAccountPermission(accountGroup: String, values: List<String>): Result<Unit> {
        // Rejecting an empty list means every group set through this method holds at least one
        // value, so denial must go through revokeAccount; the failure is returned, not thrown.
        if (values.isEmpty()) {
            return Result.failure(IllegalArgumentException("Values list must not be empty for '$accountGroup'"))
        }
        // Copying with toMutableList keeps later edits to the caller's list out of the stored
        // state, and any previous value for the group is replaced.
        state.accounts[accountGroup] = values.toMutableList()
        return Result.success(Unit)
    }

    fun grantAllAccount(accountGroup: String): Result<Unit> =
        setAccountPermission(accountGroup, listOf("ALL"))

    fun revokeAccount(accountGroup: String): Result<Unit> =
        setAccountPermission(accountGroup, listOf("NONE"))

    // ════════════════════════════════════════
    // VOUCHER TYPE PERMISSIONS
    // ════════════════════════════════════════

    fun getVoucherPermission(voucherType: String): VoucherPermission? {
        return state.voucherTypes[voucherType]
    }

    fun setVoucherPermission(voucherType: String, permission: VoucherPermission): Result<Unit> {
        // Always succeeds and overwrites any existing entry; the Result return only matches the
        // other setters.
        state.voucherTypes[voucherType] = permission
        return Result.success(Unit)
    }

    fun canCreateVoucher(voucherType: String): Boolean {
        // The safe call gives null for an unknown type, and null == true is false, so
        // canCreateVoucher("unknown") returns false rather than throwing; the three checks below
        // follow the same rule.
        return state.voucherTypes[voucherType]?.create == true
    }

    fun canViewVoucher(voucherType: String): Boolean {
        return state.voucherTypes[voucherType]?.view == true
    }

    fun canEditVoucher(voucherType: String): Boolean {
        return state.voucherTypes[voucherType]?.edit == true
    }

    fun canDeleteVoucher(voucherType: String): Boolean {
        return state.voucherTypes[voucherType]?.delete == true
    }

    // ════════════════════════════════════════
    // MASTER PERMISSIONS
    // ════════════════════════════════════════

    fun getMasterPermission(masterType: String): MasterPermission? {
        return state.masters[masterType]
    }

    fun setMasterPermission(masterType: String, permission: MasterPermission): Result<Unit> {
        state.masters[masterType] = permission
        return Result.success(Unit)
    }

    fun canCreateMaster(masterType: String): Boolean {
        return state.masters[masterType]?.create == true
    }

    fun canViewMaster(masterType: String): Boolean {
        return state.masters[masterType]?.view == true
    }

    // ════════════════════════════════════════
    // OTHER PERMISSIONS
    // ════════════════════════════════════════

    fun getOtherPermissions(): OtherPermissions = state.other

    fun setOtherPermissions(updated: OtherPermissions) {
        // copy builds a new state with only the other flags swapped; the map fields carry over as
        // the same objects, so map edits made before and after stay visible.
        state = state.copy(other = updated)
    }

    fun canViewDashboard(): Boolean = state.other.allowDashboardView

    fun canViewAllTransactions(): Boolean = state.other.viewAllTxn

    fun canEditVoucherNumber(): Boolean = state.other.allowEditingOfVoucherNumber

    fun canModifyRate(): Boolean = state.other.allowModificationOfRate

    fun canBackDateVoucher(): Boolean = state.other.allowBackDatedVoucher

    fun canAllowUserToSeeOtherUsersReport(): Boolean =
        state.other.allowUserToSeeOtherUsersReport

    fun canAllowModificationOfSalesDiscount(): Boolean =
        state.other.allowModificationOfSalesDiscount

    // ════════════════════════════════════════
    // WAREHOUSE PERMISSIONS
    // ════════════════════════════════════════

    fun getWarehouseAccess(warehouse: String): Boolean {
        // A warehouse missing from the map counts as no access, the same as an explicit false.
        return state.warehouses[warehouse] ?: false
    }

    fun setWarehouseAccess(warehouse: String, enabled: Boolean): Result<Unit> {
        state.warehouses[warehouse] = enabled
        return Result.success(Unit)
    }

    fun getAccessibleWarehouses(): List<String> {
        // Keeps keys whose value is true; after setWarehouseAccess("W2", true) and
        // setWarehouseAccess("W3", false), W2 is listed and W3 is not.
        return state.warehouses.filter { it.value }.keys.toList()
    }

    // ════════════════════════════════════════
    // REPORT PERMISSIONS
    // ════════════════════════════════════════

    fun canViewReport(reportName: String): Boolean {
        // A report missing from the map is not viewable, yet it appears in neither
        // getEnabledReports nor getDisabledReports, which list only keys present in the map.
        return state.reports[reportName] ?: false
    }

    fun setReportAccess(reportName: String, enabled: Boolean): Result<Unit> {
        state.reports[reportName] = enabled
        return Result.success(Unit)
    }

    fun getEnabledReports(): List<String> {
        return state.reports.filter { it.value }.keys.toList()
    }

    fun getDisabledReports(): List<String> {
        return state.reports.filter { !it.value }.keys.toList()
    }

    // ════════════════════════════════════════
    // EXPORT & DISPLAY
    // ════════════════════════════════════════

    fun toJson(): String = PermissionSerializer.toJson(state)

    fun printSummary() {
        // Prints to standard output. Each map section shows (none) when empty, and the report
        // sections call the filter methods for both the count and the lines, so the two always
        // agree.
        println("=== Permission Summary (v${state.version}) ===")

        println("\n-- Accounts --")
        if (state.accounts.isEmpty()) {
            println("  (none)")
        } else {
            state.accounts.forEach { (k, v) -> println("  $k → $v") }
        }

        println("\n-- Voucher Types --")
        if (state.voucherTypes.isEmpty()) {
            println("  (none)")
        } else {
            state.voucherTypes.forEach { (k, v) ->
                println("  $k → create=${v.create}, view=${v.view}, edit=${v.edit}, delete=${v.delete}")
            }
        }

        println("\n-- Masters --")
        if (state.masters.isEmpty()) {
            println("  (none)")
        } else {
            state.masters.forEach { (k, v) ->
                println("  $k → create=${v.create}, view=${v.view}")
            }
        }

        println("\n-- Other --")
        val other = state.other
        println("  editVoucher=${other.editVoucher} | deleteVoucher=${other.deleteVoucher}")
        println("  viewAllTxn=${other.viewAllTxn} | backDated=${other.allowBackDatedVoucher}")
        println("  modifyRate=${other.allowModificationOfRate} | editVoucherNo=${other.allowEditingOfVoucherNumber}")
        println("  dashboard=${other.allowDashboardView}")

        println("\n-- Warehouses --")
        if (state.warehouses.isEmpty()) {
            println("  (none)")
        } else {
            state.warehouses.forEach { (k, v) -> println("  $k → $v") }
        }

        println("\n-- Enabled Reports (${getEnabledReports().size}) --")
        getEnabledReports().forEach { println("  ✓ $it") }

        println("\n-- Disabled Reports (${getDisabledReports().size}) --")
        getDisabledReports().forEach { println("  ✗ $it") }
    }
}
