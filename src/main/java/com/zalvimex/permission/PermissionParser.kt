/*
 * Turns a permissions JSON string into a PermissionState. parse first gets a root object from
 * parseRootSafely, where a null, blank or unparsable string becomes an empty object.
 * parseSelectedValues then reads each section under its fixed key, independently of the others. A
 * missing section therefore leaves an empty map or an OtherPermissions built from the safe*
 * readers. The keys are the ones PermissionSerializer writes, so toJson output can be parsed back
 * here.
 */
package com.zalvimex.permission

import org.json.JSONObject

object PermissionParser {

    data class ParseResult(
        val state: PermissionState
    )

    fun parse(jsonString: String?): ParseResult {
        val root = parseRootSafely(jsonString)
        val parsed = parseSelectedValues(root)
        return ParseResult(state = parsed)
    }

    private fun parseRootSafely(jsonString: String?): JSONObject {
        // Returning early on null or blank input avoids handing the JSONObject constructor an
        // empty string, which it rejects with an exception.
        if (jsonString.isNullOrBlank()) return JSONObject()

        return try {
            JSONObject(jsonString)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    private fun parseSelectedValues(json: JSONObject): PermissionState {
        // 1 is passed as the fallback for a missing or unreadable version.
        val version = json.safeInt("version", 1)

        val accounts = run {
            val obj = json.safeObj("accounts")
            val map = mutableMapOf<String, MutableList<String>>()
            // Every key under "accounts" gets an entry; a value that yields no string list still
            // keeps its key, mapped to an empty list, so the key set matches the JSON.
            obj?.keys()?.asSequence()?.forEach { key ->
                map[key] = obj.safeArr(key)?.toStringList()?.toMutableList() ?: mutableListOf()
            }
            map
        }

        val voucherTypes = run {
            val root = json.safeObj("voucher_type")
            val map = mutableMapOf<String, VoucherPermission>()

            // Every key under "voucher_type" gets an entry even if its item is not an object,
            // since safeBool reads each of the four flags from the nullable item.
            root?.keys()?.asSequence()?.forEach { key ->
                val item = root.safeObj(key)

                map[key] = VoucherPermission(
                    create = item.safeBool("create"),
                    view = item.safeBool("view"),
                    edit = item.safeBool("edit"),
                    delete = item.safeBool("delete")
                )
            }

            map
        }

        val masters = run {
            val root = json.safeObj("masters")
            val map = mutableMapOf<String, MasterPermission>()

            // Same pattern as voucher types, but masters carry only create and view.
            root?.keys()?.asSequence()?.forEach { key ->
                val item = root.safeObj(key)

                map[key] = MasterPermission(
                    create = item.safeBool("create"),
                    view = item.safeBool("view")
                )
            }

            map
        }

        val other = run {
            // "other" always produces an OtherPermissions, even when the section is absent,
            // because each of its nine flags is read separately from the nullable object.
            val obj = json.safeObj("other")

            OtherPermissions(
                editVoucher = obj.safeBool("edit_voucher"),
                deleteVoucher = obj.safeBool("delete_voucher"),
                viewAllTxn = obj.safeBool("view_all_txn"),
                allowBackDatedVoucher = obj.safeBool("allow_back_dated_voucher"),
                allowModificationOfRate = obj.safeBool("allow_modification_of_rate"),
                allowEditingOfVoucherNumber = obj.safeBool("allow_editing_of_voucher_number"),
                allowDashboardView = obj.safeBool("allow_dashboard_view"),
                allowUserToSeeOtherUsersReport = obj.safeBool("allow_user_to_see_other_users_report"),
                allowModificationOfSalesDiscount = obj.safeBool("allow_modification_of_sales_discount")
            )
        }

        val warehouses = run {
            // Warehouses and reports are open-ended name-to-flag maps that keep whatever keys
            // appear. The JSON key here is the singular "warehouse".
            val obj = json.safeObj("warehouse")
            val map = mutableMapOf<String, Boolean>()

            obj?.keys()?.asSequence()?.forEach { key ->
                map[key] = obj.safeBool(key)
            }

            map
        }

        val reports = run {
            val obj = json.safeObj("reports")
            val map = mutableMapOf<String, Boolean>()

            obj?.keys()?.asSequence()?.forEach { key ->
                map[key] = obj.safeBool(key)
            }

            map
        }

        return PermissionState(
            version = version,
            accounts = accounts,
            voucherTypes = voucherTypes,
            masters = masters,
            other = other,
            warehouses = warehouses,
            reports = reports
        )
    }
}
