/*
 * Writes a PermissionState back into the JSON layout PermissionParser reads, with two-space
 * indentation. buildSelectedValues places each section under the same keys the parser looks for,
 * including the singular "voucher_type" and "warehouse". It hands each section to its own builder.
 * Every Boolean is written as 1 or 0 through toInt, never as JSON true or false.
 */
package com.zalvimex.permission

import org.json.JSONArray
import org.json.JSONObject

object PermissionSerializer {

    fun toJson(state: PermissionState): String {
        val root = buildSelectedValues(state)
        // toString(2) indents nested objects by two spaces, which changes only layout, not
        // content.
        return root.toString(2)
    }

    private fun buildSelectedValues(state: PermissionState): JSONObject {
        val root = JSONObject()

        root.put("version", state.version)
        root.put("accounts", buildAccounts(state.accounts))
        root.put("voucher_type", buildVoucherTypes(state.voucherTypes))
        root.put("masters", buildMasters(state.masters))
        root.put("other", buildOther(state.other))
        // Warehouses and reports share buildBoolMap because both are plain name-to-flag maps.
        root.put("warehouse", buildBoolMap(state.warehouses))
        root.put("reports", buildBoolMap(state.reports))

        return root
    }

    private fun buildAccounts(accounts: Map<String, List<String>>): JSONObject {
        val obj = JSONObject()

        // Each account's list becomes a JSON array in list order, and an empty list is written as
        // [].
        accounts.forEach { (key, value) ->
            obj.put(key, JSONArray(value))
        }

        return obj
    }

    private fun buildVoucherTypes(voucherTypes: Map<String, VoucherPermission>): JSONObject {
        val obj = JSONObject()

        voucherTypes.forEach { (key, p) ->
            val item = JSONObject()
            // A VoucherPermission with create true and delete false is written as
            // {"create":1,…,"delete":0}.
            item.put("create", p.create.toInt())
            item.put("view", p.view.toInt())
            item.put("edit", p.edit.toInt())
            item.put("delete", p.delete.toInt())
            obj.put(key, item)
        }

        return obj
    }

    private fun buildMasters(masters: Map<String, MasterPermission>): JSONObject {
        val obj = JSONObject()

        masters.forEach { (key, p) ->
            val item = JSONObject()
            item.put("create", p.create.toInt())
            item.put("view", p.view.toInt())
            obj.put(key, item)
        }

        return obj
    }

    private fun buildOther(o: OtherPermissions): JSONObject {
        val obj = JSONObject()

        // These nine key strings must match the ones parseSelectedValues reads, or the flag will
        // not come back on parse.
        obj.put("edit_voucher", o.editVoucher.toInt())
        obj.put("delete_voucher", o.deleteVoucher.toInt())
        obj.put("view_all_txn", o.viewAllTxn.toInt())
        obj.put("allow_back_dated_voucher", o.allowBackDatedVoucher.toInt())
        obj.put("allow_modification_of_rate", o.allowModificationOfRate.toInt())
        obj.put("allow_editing_of_voucher_number", o.allowEditingOfVoucherNumber.toInt())
        obj.put("allow_dashboard_view", o.allowDashboardView.toInt())
        obj.put("allow_user_to_see_other_users_report", o.allowUserToSeeOtherUsersReport.toInt())
        obj.put("allow_modification_of_sales_discount", o.allowModificationOfSalesDiscount.toInt())

        return obj
    }

    private fun buildBoolMap(map: Map<String, Boolean>): JSONObject {
        val obj = JSONObject()

        map.forEach { (key, value) ->
            obj.put(key, value.toInt())
        }

        return obj
    }

    private fun Boolean.toInt() = if (this) 1 else 0
}
