/*
 * Builds the Gson `JsonObject` request bodies that the app sends to its own server and to
 * online-payment, lead-manager and messaging services. Each function assembles one fresh object
 * from its arguments, from shared preferences read through `Singleton`, and from the local
 * database through `DataHelper`; no state is kept between calls. Most server requests carry
 * `company_key` and `internal_version`, which is the auth token passed through
 * `BKConstants.encryptPassword`. A few helper chains feed other functions. `getCurrencyCode` and
 * `getCompanyCurrencyCode` feed the DPO requests, `textReplace` feeds the lead-manager request,
 * `getAvailableAccountTypeAndGroups` and `createAccountsHash` feed `createPermissionJson`, and
 * `getTokenValue` feeds `deleteCompanyJson`.
 */
package com.zalvimex.retrofit.online.json

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.util.Patterns
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.retrofit.online.CreateCompanyApi
import com.zalvimex.vas.CsvReadWriteOperation
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Calendar
import java.util.regex.Pattern

/**
 * Holds only companion functions, so callers use `RequestJson.someJson(...)` without creating an
 * instance. Every builder returns a new, unshared `JsonObject`, so a caller may change the result
 * before sending it.
 */
class RequestJson {
    companion object {
        /**
         * Builds the full account record for an account update. Each argument is copied under its
         * own key; nullable arguments passed as null are stored as JSON null by Gson's
         * `addProperty`. `dName` goes out under `display_name` and `statusValue` under `status`.
         * The company key, device id and encrypted auth token are added from the context.
         */
        fun updateAccountJson(
            context: Context, old_aname: String, aname: String, accountGroup: String, address: String?,
            phone: String?, a_type: String, date_created: String, address2: String?, email_id: String?,
            tax_regn: String?, tax_regn2: String?, tax_regn3: String?, op_bal: Double, type: String?,
            credit_period: Int, credit_limit: Double, ship_addr_1: String?, ship_addr_2: String?,
            remarks: String?, dName: String, country: String?, state: String?, pincode: String?,
            remarks1: String?, remarks2: String?, unique_server_id: String?,
            detail1: String?, detail2: String?, detail3: String?,
            discount_type: Int?, discount_percent: Double?, exchangeRate: Double?,
            isMultiCurrency: Int?, currencySymbol: String?, currencyDecimal: Int?, buyer_details: String?,
            statusValue: Int
        ): JsonObject {

            var json = JsonObject()
            // The previous name goes out next to the new one, so the server can find the record
            // being renamed; it is the same as `aname` when the name does not change.
            json.addProperty("old_aname", old_aname)
            json.addProperty("aname", aname)
            json.addProperty("address", address)
            json.addProperty("phone", phone)
            json.addProperty("a_type", a_type)
            json.addProperty("date_created", date_created)
            json.addProperty("address2", address2)
            json.addProperty("email_id", email_id)
            json.addProperty("tax_regn", tax_regn)
            json.addProperty("tax_regn2", tax_regn2)
            json.addProperty("tax_regn3", tax_regn3)
            json.addProperty("op_bal", op_bal)
            json.addProperty("type", type)
            json.addProperty("credit_period", credit_period)
            json.addProperty("credit_limit", credit_limit)
            json.addProperty("ship_addr_1", ship_addr_1)
            json.addProperty("ship_addr_2", ship_addr_2)
            json.addProperty("remarks", remarks)
            json.addProperty("display_name", dName)
            json.addProperty("country", country)
            json.addProperty("state", state)
            json.addProperty("pincode", pincode)
            // The company key and device id come from the context, not from the arguments, so the
            // record always belongs to the currently selected company on this device.
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("unique_server_id", unique_server_id)
            json.addProperty("detail1", detail1)
            json.addProperty("detail2", detail2)
            json.addProperty("detail3", detail3)
            json.addProperty("remarks1", remarks1)
            json.addProperty("remarks2", remarks2)
            json.addProperty("account_group", accountGroup)
            json.addProperty("discount_type", discount_type)
            json.addProperty("discount_percent", discount_percent)
            json.addProperty("exchangeRate", exchangeRate)
            json.addProperty("isMultiCurrency", isMultiCurrency)
            json.addProperty("currencySymbol", currencySymbol)
            json.addProperty("currencyDecimal", currencyDecimal)
            json.addProperty("buyer_details", buyer_details)
            json.addProperty("status", statusValue)
            // `internal_version` carries the auth token after it passes through
            // `BKConstants.encryptPassword`, and this same field appears in most builders below.
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Delete request for an account, identified only by name within the current company. The
         * two flags tell the server whether the name refers to a tax group or a tax account.
         */
        fun deleteAccountJson(
            context: Context, accName: String, isTaxGroup: Boolean, isTaxAccount: Boolean
        ): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("accName", accName)
            json.addProperty("isTaxGroup", isTaxGroup)
            json.addProperty("isTaxAccount",isTaxAccount)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Creates a tax group. `schemeName` is attached as a JSON array with `add`, not
         * `addProperty`, so the group can list several tax schemes.
         */
        fun createGroupJson(context: Context, unique_server_id: String, groupName: String, percentage: Double, schemeName: JsonArray): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("group_name", groupName)
            json.add("scheme_name", schemeName)
            json.addProperty("percentage", percentage)
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("unique_server_id", unique_server_id)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Rename request for a tax group, reusing the account rename keys `aname`/`old_aname` with
         * `isTaxGroup` fixed to true.
         */
        fun updateGroupJson(context: Context, unique_server_id: String, aname: String, old_aname: String): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("aname", aname)
            json.addProperty("old_aname", old_aname)
            json.addProperty("isTaxGroup", true)
            json.addProperty("unique_server_id", unique_server_id)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Delete request for a tax group by name, with `isTaxGroup` fixed to true so the server
         * treats `accName` as a group and not an account.
         */
        fun deleteGroupJson(context: Context, accName: String): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("accName", accName)
            json.addProperty("isTaxGroup", true)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Update request for a unit of measure, carrying both the old and new names for renames
         * plus the compound-unit fields (`isSimpleUnit`, `second_unit`, `conversion`) exactly as
         * passed.
         */
        fun updateUnitJson(
            context: Context, unique_server_id: String, old_units_name: String,
            units_name: String, symbol: String, uqc: String?, isSimpleUnit: Int, second_unit: String, conversion: Double
        ): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("unique_server_id", unique_server_id)
            json.addProperty("old_units_name", old_units_name)
            json.addProperty("units_name", units_name)
            json.addProperty("symbol", symbol)
            json.addProperty("uqc", uqc)
            json.addProperty("isSimpleUnit", isSimpleUnit)
            json.addProperty("second_unit", second_unit)
            json.addProperty("conversion", conversion)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Delete request for a unit, identified by its name within the current company.
         */
        fun deleteUnitJson(context: Context, units_name: String): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("units_name", units_name)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Delete request for an item category, identified by its name.
         */
        fun deleteCategoryJson(context: Context, category_name: String): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("category_name", category_name)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Delete request for a subcategory; the parent `category_id` is sent alongside the name,
         * so a subcategory name is resolved within its category.
         */
        fun deleteSubCategoryJson(context: Context, category_id: String, sub_category_name: String): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("subcategory_name", sub_category_name)
            json.addProperty("category_id", category_id)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Create request for a warehouse, carrying the local id `w_id`, the server id, the name
         * and the address.
         */
        fun createWarehouseJson(
            context: Context,
            uniqueServerId: String,
            warehouseName: String,
            warehouseAddress: String,
            w_id: Long
        ): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("unique_server_id", uniqueServerId)
            json.addProperty("w_id", w_id)
            json.addProperty("w_name", warehouseName)
            json.addProperty("w_address", warehouseAddress)
            // `w_p_id` is always sent as -1 by this builder and by `updateWarehouseJson`.
            json.addProperty("w_p_id", -1)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Update request for a warehouse; `oldWarehouseName` identifies the record when the name
         * changes.
         */
        fun updateWarehouseJson(
            context: Context,
            uniqueServerId: String,
            warehouseName: String,
            oldWarehouseName: String,
            warehouseAddress: String,
            w_id: Long, jsonArray: JsonArray
        ): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("unique_server_id", uniqueServerId)
            json.addProperty("w_id", w_id)
            json.addProperty("old_w_name", oldWarehouseName)
            json.addProperty("w_name", warehouseName)
            json.addProperty("w_address", warehouseAddress)
            json.addProperty("w_p_id", -1)
            // The caller-built array goes out under the key `password`; this builder does not look
            // inside it.
            json.add("password", jsonArray)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Delete request for a warehouse by name, with the same caller-built `password` array as
         * the update.
         */
        fun deleteWarehouseJson(
            context: Context,
            uniqueServerId: String,
            warehouseName: String, jsonArray: JsonArray
        ): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("unique_server_id", uniqueServerId)
            json.addProperty("w_name", warehouseName)
            json.add("password", jsonArray)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Builds the full inventory-item record for an update. `old_item` carries the previous
         * name for renames, and `itemStatus` is sent as `status`. The seven `rate` values are
         * copied in order.
         */
        fun updateItemJson(
            context: Context, uniqueServerId: String?, old_item: String, item: String,
            item_desc: String, units_name: String, item_subcategory_id: Int, sku: String,
            barcode: String, defaultsellingprice: Double, defaultpurchaseprice: Double,
            defaultdiscountpercent: Double, mrp: Double, additional_cess: Double, reorder_qty: Double,
            scheme_name: String, itemStatus: Int, category: String?, subcategory: String?, cost_per_unit: Double, date: String,
            units: Double, rate1: Double, rate2: Double, rate3: Double, rate4: Double, rate5: Double,
            rate6: Double, rate7: Double, enable_batching: Int, packageCode: String?, rrpTaxType: Int
            , itemClsCd: String? ,origin:String? ,productType: String?
        ): JsonObject {

            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("unique_server_id", uniqueServerId)
            json.addProperty("old_item", old_item)
            json.addProperty("item", item)
            json.addProperty("item_desc", item_desc)
            json.addProperty("units_name", units_name)
            json.addProperty("item_subcategory_id", item_subcategory_id)
            json.addProperty("sku", sku)
            json.addProperty("barcode", barcode)
            json.addProperty("defaultsellingprice", defaultsellingprice)
            json.addProperty("defaultpurchaseprice", defaultpurchaseprice)
            json.addProperty("defaultdiscountpercent", defaultdiscountpercent)
            json.addProperty("mrp", mrp)
            json.addProperty("additional_cess", additional_cess)
            json.addProperty("reorder_qty", reorder_qty)
            json.addProperty("scheme_name", scheme_name)
            json.addProperty("status", itemStatus)
            json.addProperty("category", category)
            json.addProperty("subcategory", subcategory)
            json.addProperty("cost_per_unit", cost_per_unit)
            json.addProperty("date", date)
            json.addProperty("units", units)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            json.addProperty("rate1", rate1)
            json.addProperty("rate2", rate2)
            json.addProperty("rate3", rate3)
            json.addProperty("rate4", rate4)
            json.addProperty("rate5", rate5)
            json.addProperty("rate6", rate6)
            json.addProperty("rate7", rate7)
            json.addProperty("enable_batching", enable_batching)
            // `packageCode` is sent under the key `invDetail2`, not under a key of its own name.
            json.addProperty("invDetail2", packageCode)
            json.addProperty("rrp_tax_type", rrpTaxType)

            json.addProperty("itemClsCd", itemClsCd)
            json.addProperty("origin", origin)
            // `productType` is sent under the key `tax_type`.
            json.addProperty("tax_type", productType)

            return json
        }

        /**
         * Delete request for an inventory item, identified only by its name.
         */
        fun deleteItemJson(context: Context, itemName: String): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("item", itemName)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Update request for a service record. `old_service_name` identifies the record being
         * renamed, and the tax and classification fields mirror those of `updateItemJson`.
         */
        fun updateServiceJson(
            context: Context, old_service_name: String, service_name: String, service_desc: String,
            units_name: String, remarks: String, sku: String, scheme_name: String ,rrpTaxType: Int
            ,itemClsCd: String? ,origin:String?
        ): JsonObject {

            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("old_service_name", old_service_name)
            json.addProperty("service_name", service_name)
            json.addProperty("service_desc", service_desc)
            json.addProperty("units_name", units_name)
            json.addProperty("remarks", remarks)
            json.addProperty("sku", sku)
            json.addProperty("scheme_name", scheme_name)
            json.addProperty("rrp_tax_type", rrpTaxType)
            json.addProperty("itemClsCd", itemClsCd)
            json.addProperty("origin", origin)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Delete request for a service, identified by its name.
         */
        fun deleteServiceJson(context: Context, sName: String): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("service_name", sName)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Create request for a stock entry with its closing balance `cl_bal` on `date`.
         */
        fun createStockJson(context: Context, unique_server_id: String, stock_name: String, date: String, cl_bal: Double): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("unique_server_id", unique_server_id)
            // `locale` is always sent as an empty string here and in `updateStockJson`.
            json.addProperty("locale", "")
            json.addProperty("stock_name", stock_name)
            json.addProperty("date", date)
            json.addProperty("cl_bal", cl_bal)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Update request for a stock entry, with `old_stock_name` identifying the record when it
         * is renamed.
         */
        fun updateStockJson(
            context: Context, unique_server_id: String, old_stock_name: String,
            stock_name: String, date: String, cl_bal: Double
        ): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("unique_server_id", unique_server_id)
            json.addProperty("locale", "")
            json.addProperty("old_stock_name", old_stock_name)
            json.addProperty("stock_name", stock_name)
            json.addProperty("date", date)
            json.addProperty("cl_bal", cl_bal)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Delete request for a stock entry by name.
         */
        fun deleteStockJson(context: Context, stockName: String): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("stock_name", stockName)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Delete request for a voucher. It records who deleted it (the user name from `Singleton`)
         * and from which device, and attaches the caller's bill array under `bill`.
         */
        fun deleteVoucherJson(context: Context, v_id: String, jsonArray: JsonArray): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("v_id", v_id)
            json.addProperty("deleted_by", Singleton.getUserName(context))
            json.addProperty("del_device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            json.add("bill", jsonArray)
            return json
        }

        /**
         * Same payload as `deleteVoucherJson` but without `deleted_by` and `del_device_id`.
         */
        fun bulkDeleteVoucherJson(context: Context, v_id: String, jsonArray: JsonArray): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("v_id", v_id)
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            json.add("bill", jsonArray)
            return json
        }


        /**
         * Delete request for a voucher of the kind handled here, recording the deleting user and
         * device but with no `bill` array.
         */
        fun deletePosoVoucherJson(context: Context, v_id: String): JsonObject {
            var json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("v_id", v_id)
            json.addProperty("deleted_by", Singleton.getUserName(context))
            json.addProperty("del_device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Wraps a single setting as `settings: { name: value }` inside the authenticated request,
         * so one call updates exactly one named setting.
         */
        fun getSettingsJsonObject(context: Context, name: String, value: String): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("company_key", Singleton.getCompanyKey(context))
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))

            val settingsHash = JsonObject()
            settingsHash.addProperty(name, value)
            jsonObject.add("settings", settingsHash)
            return jsonObject
        }

        /**
         * Builds one entry of the second settings table with no company key or token; the caller
         * embeds it in a larger request.
         */
        fun getSettings2JsonObject(name: String?, label: String?, status: Int, remarks: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("name", name)
            jsonObject.addProperty("label", label)
            // `status` is sent as a string, for example 1 becomes "1", not as a JSON number.
            jsonObject.addProperty("status", status.toString())
            jsonObject.addProperty("remarks", remarks)
            return jsonObject
        }

        /**
         * Delete request for a user login, identified by user name.
         */
        fun deletePasswordJson(context: Context, uname: String): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("uname", uname)
            jsonObject.addProperty("company_key", Singleton.getCompanyKey(context))
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return jsonObject
        }

        /**
         * Builds the company-profile fields only, with no company key or token; nulls become JSON
         * null and `sellerDetails` is sent as `seller_details`.
         */
        fun updateCompanyJson(
            tax_regn3: String?, tax_regn2: String?, address2: String?, email_id: String?,
            fin_yr: String?, tax_regn: String?, c_name: String?, address1: String?, phone: String?, sellerDetails: String?
        ): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("tax_regn3", tax_regn3)
            jsonObject.addProperty("tax_regn2", tax_regn2)
            jsonObject.addProperty("address2", address2)
            jsonObject.addProperty("email_id", email_id)
            jsonObject.addProperty("fin_yr", fin_yr)
            jsonObject.addProperty("tax_regn", tax_regn)
            jsonObject.addProperty("c_name", c_name)
            jsonObject.addProperty("address1", address1)
            jsonObject.addProperty("phone", phone)
            jsonObject.addProperty("seller_details", sellerDetails)
            return jsonObject
        }

        /**
         * Creates one user login. The user record is wrapped as the single element of a
         * `passwords` array, and the company key and token sit at the top level beside it.
         */
        fun getJsonObjectForPasswordApi(context: Context?, role: String?, pwd: String?, remarks: String?, uname: String?, unique_server_id: String?, isEmail: Boolean): JsonObject {
            var obj1 = JsonObject()
            obj1.addProperty("role", role)
            obj1.addProperty("pwd", pwd)
            obj1.addProperty("remarks", remarks)
            obj1.addProperty("uname", uname)
            obj1.addProperty("unique_server_id", unique_server_id)
            // `isemail` is added only when true; when false the key is absent rather than sent as
            // false.
            if (isEmail) {
                obj1.addProperty("isemail", isEmail)
            }
            var jsonArray = JsonArray()
            jsonArray.add(obj1)
            var jsonObject = JsonObject()
            jsonObject.add("passwords", jsonArray)
            jsonObject.addProperty("company_key", Singleton.getCompanyKey(context))
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return jsonObject
        }

        /**
         * Update request for a user login. Unlike the create request, all fields, including
         * `old_uname`, the company key and the token, sit in one flat object with no `passwords`
         * array.
         */
        fun getJsonObjectForPasswordUpdateApi(context: Context?, role: String?, pwd: String?, remarks: String?, uname: String?, old_uname: String?, unique_server_id: String?): JsonObject {
            val obj1 = JsonObject()
            obj1.addProperty("role", role)
            obj1.addProperty("pwd", pwd)
            obj1.addProperty("remarks", remarks)
            obj1.addProperty("old_uname", old_uname)
            obj1.addProperty("uname", uname)
            obj1.addProperty("unique_server_id", unique_server_id)
            obj1.addProperty("company_key", Singleton.getCompanyKey(context))
            obj1.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return obj1
        }

        /**
         * Builds a default account record with only the name, creation date, server id and account
         * type filled in. Every other text field is an empty string, and the numeric fields
         * `credit_period`, `cl_bal` and `op_bal` are sent as the string "0".
         */
        fun getAccountJson(context: Context, aname: String, date_created: String, unique_server_id: String?, a_type: String): JsonObject {
            var jsonObject = JsonObject()
            // `credit_limit` is sent as an empty string here, not as a number.
            jsonObject.addProperty("credit_limit", "")
            jsonObject.addProperty("address", "")
            jsonObject.addProperty("email_id", "")
            jsonObject.addProperty("tax_regn3", "")
            jsonObject.addProperty("tax_regn", "")
            jsonObject.addProperty("credit_period", "0")
            jsonObject.addProperty("account_group", "")
            jsonObject.addProperty("date_created", date_created)
            jsonObject.addProperty("remarks2", "")
            jsonObject.addProperty("unique_server_id", unique_server_id)
            jsonObject.addProperty("tax_regn2", "")
            jsonObject.addProperty("address2", "")
            jsonObject.addProperty("remarks1", "")
            jsonObject.addProperty("country", "")
            jsonObject.addProperty("remarks", "")
            jsonObject.addProperty("ship_addr_2", "")
            jsonObject.addProperty("detail3", "")
            jsonObject.addProperty("cl_bal", "0")
            jsonObject.addProperty("detail1", "")
            jsonObject.addProperty("ship_addr_1", "")
            jsonObject.addProperty("a_type", a_type)
            jsonObject.addProperty("state", "")
            jsonObject.addProperty("display_name", "")
            jsonObject.addProperty("op_bal", "0")
            jsonObject.addProperty("detail2", "")
            jsonObject.addProperty("pincode", "")
            jsonObject.addProperty("aname", aname)

            // The balance side `type` is "d" only when the name equals the localized
            // reverse-charge tax account string; every other name gets "c".
            var type = if (aname == context.getString(R.string.tax_under_reverse_charge)) "d" else "c"
            jsonObject.addProperty("type", type)
            jsonObject.addProperty("phone", "")
            return jsonObject
        }

        /**
         * Builds one tax-group entry with its scheme name and device id, without company key or
         * token, for embedding in a larger request.
         */
        fun getGroupJson(context: Context, group_name: String, scheme_name: String, unique_server_id: String?): JsonObject {
            var jsonObject = JsonObject()
            jsonObject.addProperty("scheme_name", scheme_name)
            jsonObject.addProperty("group_name", group_name)
            jsonObject.addProperty("unique_server_id", unique_server_id)
            jsonObject.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            return jsonObject
        }

        /**
         * Builds one tax-scheme entry (scheme, input credit flag, percentage, category) with the
         * device id, again for embedding by the caller.
         */
        fun getTaxJson(context: Context, scheme_name: String, input_credit: String, percentage: Double, tax_category: String, unique_server_id: String?): JsonObject {
            var jsonObject = JsonObject()
            jsonObject.addProperty("unique_server_id", unique_server_id)
            jsonObject.addProperty("scheme_name", scheme_name)
            jsonObject.addProperty("input_credit", input_credit)
            jsonObject.addProperty("percentage", percentage)
            jsonObject.addProperty("tax_category", tax_category)
            jsonObject.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            return jsonObject
        }

        /**
         * Builds a USD invoice request for the Basys payment service. The whole amount goes out as
         * one line item named "Items" with quantity 1, and the due date is converted by
         * `dh.dateNormalToBasysDateFormat`. Delivery by e-mail depends on the debit account's
         * stored e-mail.
         */
        fun getBasysRequestJson(dh: DataHelper, debit: String, amt: Double, vchDueDate: String): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("currency", "USD")
            jsonObject.addProperty("company_name", dh.get_company_name())
            val billTo = JsonObject()
            val email = dh.getAccountEmail(debit)
            billTo.addProperty("email", email)
            jsonObject.add("bill_to", billTo)
            // The due date arrives in the app's normal date format and must be converted before
            // sending.
            jsonObject.addProperty("date_due", dh.dateNormalToBasysDateFormat(vchDueDate))
            val array = JsonArray()
            val itemObject = JsonObject()
            itemObject.addProperty("name", "Items")
            // `dollarToCent` converts the amount into the integer minor unit the service expects;
            // with quantity 1 the invoice total equals this unit price.
            itemObject.addProperty("unit_price", BKConstants.dollarToCent(amt))
            itemObject.addProperty("quantity", 1)
            itemObject.addProperty("description", "")
            itemObject.addProperty("status", "pending")
            array.add(itemObject)
            jsonObject.add("items", array)
            // Tax is sent as "0" because any tax is already included in `amt`, the single line
            // amount.
            jsonObject.addProperty("tax_percent", "0")
            jsonObject.addProperty("transaction_type", "sale")
            val methodArray = JsonArray()
            methodArray.add("card")
            methodArray.add("ach")
            jsonObject.add("payment_methods", methodArray)
            jsonObject.addProperty("card_processor_id", "")
            jsonObject.addProperty("ach_processor_id", "")
            jsonObject.addProperty("message", "Please refer to invoice for details")
            // the invoice is e-mailed only to a valid address
            if (email.isNullOrBlank() == true || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                // With no usable address the invoice is still created, but nothing is sent, and
                // `email_to` is an empty string.
                jsonObject.addProperty("send_via", "none")
                jsonObject.addProperty("email_to", "")
            } else {
                jsonObject.addProperty("send_via", "email")
                jsonObject.addProperty("email_to", email)
            }

            return jsonObject
        }

        /**
         * Request to send the company's password to `email`. The company key is included only when
         * the caller supplies a non-blank one.
         */
        fun getRequestPasswordJson(context: Context, companyName: String, email: String, company_key: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            jsonObject.addProperty("companyname", companyName)
            jsonObject.addProperty("email", email)
            // With a null `company_key` the safe call yields null, and null is not equal to false,
            // so the key is omitted; a blank key yields true and is omitted too.
            if (company_key?.isNullOrBlank() == false)
                jsonObject.addProperty("company_key", company_key)
            return jsonObject
        }

        /**
         * Asks the server for the companies under a subscription; `emailid` is always true in this
         * request.
         */
        fun getCompanyListRequest(context: Context, subscription_id: String): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("subscription_id", subscription_id)
            jsonObject.addProperty("emailid", true)
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return jsonObject
        }

        /**
         * Incremental sync request: the server is asked for changes since `timestamp`, never for
         * all data, since `isFetchAllData` is fixed false.
         */
        fun getCompanySyncRequest(context: Context, company_key: String, timestamp: Long, isSendDeletedData: Boolean): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("company_key", company_key)
            // The timestamp is sent as a string; for example 1500 becomes "1500".
            jsonObject.addProperty("timestamp", "" + timestamp)
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            jsonObject.addProperty("isFetchAllData", false)
            // The app version is prefixed with "A-"; a version name of 5.2 gives "A-5.2".
            jsonObject.addProperty("versionNumber", "A-" + BKConstants.getVersionName(context))
            jsonObject.addProperty("isSendDeletedData", isSendDeletedData)
            return jsonObject
        }

        /**
         * Requests the voucher series of the given company key, which may differ from the
         * currently selected company.
         */
        fun getVoucherSeriesRequest(context: Context, company_key: String): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("company_key", company_key)
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return jsonObject
        }

        /**
         * Builds a Razorpay invoice in INR for the debit account, with the account's phone and
         * e-mail as the customer contact. The pending amount becomes one line item, and e-mail and
         * SMS notification are both requested.
         */
        fun getRazorPayRequestJson2(context: Context, dh: DataHelper, debit: String, pendingAmt: Double, partialPayment: Boolean): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "invoice")
            jsonObject.addProperty("description", "")

            val customer = JsonObject()
            customer.addProperty("name", debit)
            customer.addProperty("contact", dh.getAccountPhoneNumber(debit))
            customer.addProperty("email", dh.getAccountEmail(debit))
            jsonObject.add("customer", customer)

            val items = JsonArray()
            val itemObject = JsonObject()
            itemObject.addProperty("name", "Items")
            itemObject.addProperty("description", "")
            // The amount is converted to paise and rounded: 123.456 gives 12345.6, which
            // `Math.round` turns into the Long 12346.
            itemObject.addProperty("amount", Math.round(pendingAmt * 100))
            itemObject.addProperty("currency", "INR")
            // The same `true` value switches on both the e-mail and SMS notifications below.
            val flag = true
            itemObject.addProperty("quantity", 1)
            items.add(itemObject)
            jsonObject.add("line_items", items)
            jsonObject.addProperty("currency", "INR")
            jsonObject.addProperty("email_notify", flag)
            jsonObject.addProperty("sms_notify", flag)
            return jsonObject
        }

        /**
         * Token request for the Instamojo API using the OAuth client-credentials grant with the
         * given id and secret.
         */
        fun getInsamojoTokenRequestJson(clientid: String, secretId: String): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("grant_type", "client_credentials")
            jsonObject.addProperty("client_id", clientid)
            jsonObject.addProperty("client_secret", secretId)
            return jsonObject
        }

        /**
         * Token request for the PayU payouts API using the client-credentials grant, limited to
         * the `create_payout_transactions` scope.
         */
        fun getPayUTokenRequestJson(clientid: String, secretId: String): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("client_id", clientid)
            jsonObject.addProperty("grant_type", "client_credentials")
            jsonObject.addProperty("client_secret", secretId)
            jsonObject.addProperty("scope", "create_payout_transactions")
            return jsonObject
        }

        /**
         * Builds an Instamojo payment request for the debit account, with the amount rounded by
         * `BKConstants.roundDouble` to 2 places and then turned into a string.
         */
        fun getInstamojoRequestJson(context: Context, dh: DataHelper, debit: String, amt: Double): JsonObject {
            val instamojoAmount = BKConstants.roundDouble(amt, "2").toString()
            val phone = dh.getAccountPhoneNumber(debit)
            val email = dh.getAccountEmail(debit)
            val jsonObject = JsonObject()
            jsonObject.addProperty("amount", instamojoAmount)
            jsonObject.addProperty("purpose", "Invoice Payment")
            jsonObject.addProperty("buyer_name", debit)
            jsonObject.addProperty("email", email)
            jsonObject.addProperty("phone", phone)
            // SMS and e-mail are requested only when the account has a non-blank phone or e-mail
            // respectively.
            jsonObject.addProperty("send_sms", !phone.isNullOrBlank())
            jsonObject.addProperty("send_email", !email.isNullOrBlank())
            return jsonObject
        }

        /**
         * Builds a PayU payment request for the debit account with the amount rounded by
         * `BKConstants.roundDouble` to 2 places and sent as a string in `subAmount`.
         */
        fun getPayURequestJson(context: Context, dh: DataHelper, debit: String, amt: Double, isPartialPayment: Boolean): JsonObject {
            val payuAmount = BKConstants.roundDouble(amt, "2").toString()
            val phone = dh.getAccountPhoneNumber(debit)
            val email = dh.getAccountEmail(debit)
            val jsonObject = JsonObject()
            jsonObject.addProperty("subAmount", payuAmount)
            jsonObject.addProperty("description", "Invoice Payment")
            jsonObject.addProperty("source", "API")
            // Keys such as `customer.name` are single flat property names containing a dot; Gson
            // does not create a nested `customer` object from them.
            jsonObject.addProperty("customer.name", debit)
            jsonObject.addProperty("customer.email", email)
            jsonObject.addProperty("customer.phone", phone)
            return jsonObject
        }

        /**
         * Builds a Paytm fixed-amount payment link. The merchant id and key are read from the
         * `paytm_key` preference. The link details and customer contact go into `body`, and the
         * merchant key sits beside `body` at the top level.
         */
        fun getPaytmRequestJson(context: Context, dh: DataHelper, debit: String, amt: Double, isPartialPayment: Boolean): JsonObject {
            val mPref = Singleton.getSharedPreferences(context)
            var paytmMid = ""
            var paytmMerchantKey = ""
            // stored as "mid:merchantKey"
            val paytmKey = mPref.getString("paytm_key", "")
            // Both values stay empty unless the preference is non-empty and contains a colon; for
            // example "M1:K2" gives mid "M1" and key "K2", and any further colon-separated parts
            // are ignored.
            if (!paytmKey.isNullOrEmpty() && paytmKey.contains(":")) {
                val splitKey = paytmKey.split(":")
                paytmMid = splitKey.getOrElse(0) { "" }
                paytmMerchantKey = splitKey.getOrElse(1) { "" }
            }

            val phone = dh.getAccountPhoneNumber(debit)
            val email = dh.getAccountEmail(debit)
            val json = JsonObject()
            val body = JsonObject()
            // `mid` is sent even when empty, so a missing preference produces a request with an
            // empty merchant id.
            body.addProperty("mid", paytmMid)
            body.addProperty("linkType", "FIXED")
            body.addProperty("linkDescription", "Invoicing Software")
            body.addProperty("linkName", "Bookkeeper")
            // The amount is sent as the raw Double without rounding, unlike the Instamojo and PayU
            // builders.
            body.addProperty("amount", amt)
            body.addProperty("sendSms", true)
            body.addProperty("sendEmail", true)

            // customerContact
            val customerContact = JsonObject()
            customerContact.addProperty("customerName", debit)
            // Mobile and e-mail keys are left out entirely when blank, so the contact may hold
            // only the customer name.
            if (!phone.isNullOrBlank()) {
                customerContact.addProperty("customerMobile", phone)
            }
            if (!email.isNullOrBlank()) {
                customerContact.addProperty("customerEmail", email)
            }

            body.add("customerContact", customerContact)
            json.add("body", body)
            // The merchant key is kept outside `body`, at the top level of the request.
            json.addProperty("merchant_key", paytmMerchantKey)

            return json
        }


        /**
         * Builds a DPO payment request for Kenya. The company token and service type are read from
         * the `dpo_key` preference, split on the first colon-separated parts in the same way as
         * `paytm_key`. The currency follows the account or company country through
         * `getCurrencyCode`.
         */
        fun getDPORequestJson(context: Context, dh: DataHelper, debit: String, amt: Double, date: String, vchNo: String): JsonObject {
            val mPref = Singleton.getSharedPreferences(context)
            var company_token = ""
            var service_type = ""
            // stored as "companyToken:serviceType"
            val dpoKey = mPref.getString("dpo_key", "")
            // If the preference lacks a colon, both the token and the service type are sent as
            // empty strings.
            if (!dpoKey.isNullOrEmpty() && dpoKey.contains(":")) {
                val splitKey = dpoKey.split(":")
                company_token = splitKey.getOrElse(0) { "" }
                service_type = splitKey.getOrElse(1) { "" }
            }

            val phone = dh.getAccountPhoneNumber(debit)
            val email = dh.getAccountEmail(debit)
            val json = JsonObject()
            json.addProperty("country", "KENYA")
            json.addProperty("onlinePaymentMode", "DPO")
            json.addProperty("company_token", company_token)
            json.addProperty("service_type", service_type)
            json.addProperty("customer_name", debit)
            // Phone and e-mail are included only when the debit account has non-blank values.
            if(!phone.isNullOrBlank()){json.addProperty("customer_phone", phone)}
            if(!email.isNullOrBlank()){json.addProperty("customer_email", email)}
            json.addProperty("amount", amt)
            // The currency code depends on whether the debit account is a multi-currency debtor or
            // creditor; see `getCurrencyCode`.
            json.addProperty("currency", getCurrencyCode(context, dh, debit))
            json.addProperty("description", "Invoice Payment")
            json.addProperty("voucher_no", vchNo)
            json.addProperty("voucher_date", date)


            return json
        }

        /**
         * Builds the generic online-payment request. First it fills the common customer, amount
         * and voucher fields, defaulting to INR and India. Then it adds the credentials of the
         * provider named by the `onlinePaymentModePref` preference, read from that provider's
         * settings label. Some providers overwrite common keys: Gson's `addProperty` replaces an
         * existing key. Any exception is printed, and whatever was built so far is returned.
         */
        fun getPaymentRequestJson(context: Context, dh: DataHelper, debit: String, customerEmailId: String?, amt: Double, vchDate: String, vchNo: String, buyerName: String?, buyerPhoneNo: String?): JsonObject {
            val MY_ORDER_DATA = debit
            val jsonObject = JsonObject()
            try {
                // An empty or missing preference means no provider block is added below, and only
                // the common fields are returned.
                val saved_onlinePaymentMode = Singleton.getSharedPreferences(context).getString("onlinePaymentModePref", "")

                val caCustomer_name = buyerName ?: ""
                val caCustomer_phone = buyerPhoneNo ?: ""
                // The buyer name wins when non-blank; otherwise the debit account name is used as
                // the customer name.
                val customer_name: String = if (BKConstants.isNullOrBlank(caCustomer_name)) MY_ORDER_DATA else caCustomer_name
                // The phone number falls back to the phone stored on the debit account when no
                // buyer phone is given.
                val customer_phone: String = if (BKConstants.isNullOrBlank(caCustomer_phone)) dh.getAccountPhoneNumber(debit) else caCustomer_phone

                jsonObject.addProperty("country", "INDIA")
                jsonObject.addProperty("customer_name", customer_name)
                jsonObject.addProperty("customer_email", customerEmailId ?: "")
                jsonObject.addProperty("customer_phone", customer_phone)
                jsonObject.addProperty("amount", amt)
                jsonObject.addProperty("currency", "INR")
                jsonObject.addProperty("description", "Invoice Payment")
                jsonObject.addProperty("voucher_no", vchNo)
                jsonObject.addProperty("voucher_date", vchDate)
                // Online companies are keyed by the company key; otherwise the login or authorized
                // e-mail is sent in `company_key`.
                if (Singleton.isOnline(context))
                    jsonObject.addProperty("company_key", Singleton.getCompanyKey(context))
                else jsonObject.addProperty("company_key", BKConstants.getLoginOrAuthorizedEmail(context))
                jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))

                // Provider names are matched ignoring case, and each settings label holds the
                // credentials as colon-separated parts. A part that is missing becomes an empty
                // string through `getOrElse`.
                if (!BKConstants.isNullOrBlank(saved_onlinePaymentMode)) {
                    when {
                        saved_onlinePaymentMode.equals("Razor Pay", true) -> {
                            val razorPaySettings = dh.getSettings2ByName("onlinePayment_RazorPay")
                            val label = razorPaySettings?.label ?: ""
                            // For example a label of "id:secret" gives the key id "id" and the key
                            // secret "secret"; a label with no colon gives the whole label as the
                            // id and an empty secret.
                            val splitString = label.split(":")
                            val razorPayKeyId = splitString.getOrElse(0) { "" }
                            val razorPayKeySecret = splitString.getOrElse(1) { "" }
                            jsonObject.addProperty("onlinePaymentMode", "RAZORPAY")
                            jsonObject.addProperty("key_id", razorPayKeyId)
                            jsonObject.addProperty("key_secret", razorPayKeySecret)
                        }
                        saved_onlinePaymentMode.equals("Cashfree", true) -> {
                            val cashfreeSettings = dh.getSettings2ByName("onlinePayment_CashFree")
                            val label = cashfreeSettings?.label ?: ""
                            val splitString = label.split(":")
                            val CASHFREE_APP_ID = splitString.getOrElse(0) { "" }
                            val CASHFREE_SECRET_KEY = splitString.getOrElse(1) { "" }

                            // order id uses the first 3 letters of the buyer name, else of the debit account
                            var order_id_name = caCustomer_name
                            // Names of 3 or more characters are cut to their first 3; a shorter
                            // non-blank name such as "Al" is kept whole.
                            if (!BKConstants.isNullOrBlank(caCustomer_name) && caCustomer_name.length >= 3)
                                order_id_name = caCustomer_name.substring(0, 3)
                            // With no buyer name, the debit account supplies the prefix: "Alpha
                            // Traders" gives "Alp", while a 2-character account name is used
                            // whole.
                            order_id_name = if (BKConstants.isNullOrBlank(order_id_name)) (if (debit.length >= 3) debit.substring(0, 3) else debit) else order_id_name
                            val t = System.currentTimeMillis()

                            // The current time in milliseconds makes repeated orders unique. It
                            // replaces the voucher number in `voucher_no` below, for example "BK_"
                            // + vchDate + "_Alp_" + millis.
                            val order_id = "BK_"+vchDate+"_"+order_id_name+"_"+t

                            // Only a number accepted by `isValidMobileNumberIndiaOnly` is used;
                            // otherwise a fixed fallback number is sent, because this branch
                            // always supplies a phone.
                            var phoneNumber = BKConstants.isValidMobileNumberIndiaOnly(buyerPhoneNo) ?: ""
                            if (phoneNumber.isEmpty()) phoneNumber = "9000000000"

                            // E-mail priority is the customer e-mail from the caller, then the
                            // company's own e-mail, and finally a fixed placeholder address, so
                            // the field is never blank.
                            var email = dh.getCompanyDataByColumnName("email_id")
                            if (!BKConstants.isNullOrBlank(customerEmailId)) {
                                email = customerEmailId ?: ""
                            } else if (BKConstants.isNullOrBlank(email)) email = "no-reply@mail.example"

                            // These overwrite the `customer_email` and `customer_phone` set in the
                            // common block.
                            jsonObject.addProperty("customer_email", email)
                            jsonObject.addProperty("customer_phone", phoneNumber)

                            jsonObject.addProperty("voucher_no", order_id)
                            jsonObject.addProperty("onlinePaymentMode", "CASHFREE")
                            jsonObject.addProperty("app_id", CASHFREE_APP_ID)
                            jsonObject.addProperty("secret_key", CASHFREE_SECRET_KEY)
                        }
                        // The Paytm credentials from the settings label go out as `mid` and
                        // `merchant_key`.
                        saved_onlinePaymentMode.equals("PayTM", true) -> {
                            val paytmSettings = dh.getSettings2ByName("onlinePayment_PayTM")
                            val label = paytmSettings?.label ?: ""
                            val splitString = label.split(":")
                            val PAYTM_MID = splitString.getOrElse(0) { "" }
                            val PAYTM_MERCHANT_KEY = splitString.getOrElse(1) { "" }
                            jsonObject.addProperty("onlinePaymentMode", "PAYTM")
                            jsonObject.addProperty("mid", PAYTM_MID)
                            jsonObject.addProperty("merchant_key", PAYTM_MERCHANT_KEY)
                        }
                        // The Stripe label is used whole as the secret key, with no colon
                        // splitting.
                        saved_onlinePaymentMode.equals("Stripe", true) -> {
                            val stripeSettings = dh.getSettings2ByName("onlinePayment_Stripe")
                            val label = stripeSettings?.label ?: ""
                            val STRIPE_SECRET_KEY  = label
                            jsonObject.addProperty("onlinePaymentMode", "STRIPE")
                            jsonObject.addProperty("secret_key", STRIPE_SECRET_KEY )
                        }
                        saved_onlinePaymentMode.equals("Instamojo", true) -> {
                            val instamojoSettings = dh.getSettings2ByName("onlinePayment_Instmojo")
                            val label = instamojoSettings?.label ?: ""
                            val splitString = label.split(":")
                            val INSTAMOJO_API_KEY = splitString.getOrElse(0) { "" }
                            val INSTAMOJO_AUTH_TOKEN = splitString.getOrElse(1) { "" }
                            jsonObject.addProperty("onlinePaymentMode", "INSTAMOJO")
                            jsonObject.addProperty("api_key", INSTAMOJO_API_KEY)
                            jsonObject.addProperty("auth_token", INSTAMOJO_AUTH_TOKEN)
                        }
                        // The PayU label has three colon-separated parts. Only the key and the
                        // salt are sent.
                        saved_onlinePaymentMode.equals("Pay U", true) -> {
                            val payUSettings = dh.getSettings2ByName("onlinePayment_PayU")
                            val label = payUSettings?.label ?: ""
                            val splitString = label.split(":")
                            val PAYU_KEY = splitString.getOrElse(0) { "" }
                            val PAYU_SALT = splitString.getOrElse(1) { "" }
                            val PAYU_AUTH_HEADER = splitString.getOrElse(2) { "" }

                            jsonObject.addProperty("onlinePaymentMode", "PAYU")
                            jsonObject.addProperty("key", PAYU_KEY)
                            jsonObject.addProperty("salt", PAYU_SALT)
                        }
                        // DPO overrides the common country and currency: the country becomes
                        // Kenya, and the currency follows the company country through
                        // `getCompanyCurrencyCode` rather than the INR set above.
                        saved_onlinePaymentMode.equals("DPO", true) -> {
                            val dpoSettings = dh.getSettings2ByName("onlinePayment_DpoPay")
                            val label = dpoSettings?.label ?: ""
                            val splitString = label.split(":")
                            val DPO_COMPANY_TOKEN = splitString.getOrElse(0) { "" }
                            val DPO_SERVICE_TYPE = splitString.getOrElse(1) { "" }
                            jsonObject.addProperty("country", "KENYA")
                            jsonObject.addProperty("onlinePaymentMode", "DPO")
                            jsonObject.addProperty("company_token", DPO_COMPANY_TOKEN)
                            jsonObject.addProperty("service_type", DPO_SERVICE_TYPE)
                            jsonObject.addProperty("currency", getCompanyCurrencyCode(context))
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors are only printed, so the caller receives a partly filled object instead
                // of an exception.
                e.printStackTrace()
            }
            return jsonObject
        }

        /**
         * Maps the company country from the `companyCountry` preference to a currency code through
         * `CsvReadWriteOperation`, using "KES" when no code is found.
         */
        fun getCompanyCurrencyCode(context: Context): String {
            val company_country = Singleton.getSharedPreferences(context).getString("companyCountry", null)
            // A null preference value is passed straight to the lookup, and a null or blank result
            // is replaced below.
            var currencyCode: String? = CsvReadWriteOperation.getCountryCodeByCountryName(company_country)
            if (BKConstants.isNullOrBlank(currencyCode)) {
                currencyCode = "KES"
            }
            // The `!!` cannot fail here, because a null result was replaced by "KES" just above.
            return currencyCode!!
        }

        /**
         * Picks the currency for a payment from the debit account. A debtor or creditor account
         * with multiple currency on uses its own country. Every other account uses the company
         * country, and "KES" is the fallback when the lookup finds nothing.
         */
        fun getCurrencyCode(context: Context, dh: DataHelper, debit: String): String {
            val currencyCode: String?
            val accountType = dh.getAccountType(debit)
            // Both conditions must hold: a multi-currency account that is not a debtor or creditor
            // still uses the company country.
            if (dh.isMultipleCurrencyOn(debit) && (accountType == context.getString(R.string.group_debtors) || accountType == context.getString(R.string.group_creaditors))) {
                currencyCode = CsvReadWriteOperation.getCountryCodeByCountryName(dh.getAccountCountry(debit))
            } else {
                val company_country = Singleton.getSharedPreferences(context).getString("companyCountry", null)
                currencyCode = CsvReadWriteOperation.getCountryCodeByCountryName(company_country)
            }
            // A blank or null code gives "KES", so the `!!` is reached only with a non-blank code.
            return if(BKConstants.isNullOrBlank(currencyCode)) "KES" else currencyCode!!
        }

        /**
         * Builds a lead-manager entry for the debit account. The reference key, user name, lead
         * status and lead source come from second-table settings, and the contact details come
         * from the account. Free-text fields pass through `textReplace`, and one Unix timestamp is
         * used for both the create and update times.
         */
        fun getLeadManagerApiJsonRequest(context: Context, dh: DataHelper, debit: String, notes: String): JsonObject {
            val customerPhone = dh.getAccountPhoneNumber(debit)
            val customerEmail = dh.getAccountEmail(debit)
            val lmReferenceKey = dh.getSettings2ByName("lm_reference_key")
            val lmCompanyEmail = dh.getSettings2ByName("lm_company_email")
            val lmLeadStatus = dh.getSettings2ByName("lm_lead_status")
            val lmLeadSource = dh.getSettings2ByName("lm_lead_source")
            val timestamp = BKConstants.getUnixEpochTimeStamp()
            val country = dh.getAccountColumn(debit, "country");
            val address = dh.getAccountColumn(debit, "address")

            // The reference key is decoded only when the setting exists; otherwise `bk_ref_key` is
            // sent as JSON null.
            var referenceKey = if(lmReferenceKey != null) decodeRefKey(lmReferenceKey.label) else null;

            val jsonObject = JsonObject()
            // Missing settings give null labels, which `addProperty` stores as JSON null, while
            // `textReplace` turns a null into an empty string.
            jsonObject.addProperty("bk_ref_key", referenceKey)

            jsonObject.addProperty("username", lmCompanyEmail?.label)
            jsonObject.addProperty("cust_name", debit)
            jsonObject.addProperty("cust_email", customerEmail)
            jsonObject.addProperty("cust_phone", customerPhone)
            jsonObject.addProperty("cust_alternative_phone", "")
            // Address, status, source and notes are quote-doubled and, when needed, URL-encoded;
            // customer name, e-mail and phone are sent as they are.
            jsonObject.addProperty("cust_address", textReplace(address))
            jsonObject.addProperty("cust_status", textReplace(lmLeadStatus?.label))
            jsonObject.addProperty("cust_lead_source", textReplace(lmLeadSource?.label))
            jsonObject.addProperty("cust_ramarks", "")
            // Create and update times share one value, so a new lead looks as if it was never
            // updated.
            jsonObject.addProperty("cust_create_time", timestamp)
            jsonObject.addProperty("cust_notes", textReplace(notes))
            jsonObject.addProperty("cust_update_time", timestamp)
            jsonObject.addProperty("assign_to", "")
            jsonObject.addProperty("product", "")
            jsonObject.addProperty("country", country)
            return jsonObject
        }

        /**
         * Reverses the stored reference-key transformation. The input must be at least 6
         * characters long; a shorter key makes `substring` throw.
         */
        fun decodeRefKey(refkey: String): String {
            // the first and last 3 characters are padding
            val trimmedKey = refkey.substring(3, refkey.length - 3)
            // `trim` runs after the padding is removed, so spaces inside the 3-character padding
            // are cut by position, not by `trim`.
            val stringToReverse = trimmedKey.trim().toCharArray()
            var result = ""

            var i = 0
            for (c in stringToReverse) {
                // even positions were shifted up by one, odd positions down by one
                var temp = if (i % 2 == 0) c.minus(1) else c.plus(1)
                // The characters '1' and '2' map to 'A' and 'Z' at any position, overriding the
                // shift. For example "abc1Cxyz" trims to "1C": '1' gives 'A', and 'C' at odd index
                // 1 gives 'D', so the result is "AD".
                if (c == '1')
                    temp = 'A'
                else if (c == '2')
                    temp = 'Z'
                // The position counter moves on for every character, so the even/odd rule depends
                // on the position in the trimmed key; for "abcBDxyz" the result is "AE".
                i++
                result += temp
            }

            return result
        }

        /**
         * Prepares free text for the lead-manager request. Single quotes are doubled first and URL
         * encoding applied second. Null becomes an empty string.
         */
        fun textReplace(value: String?): String {
            // Doubling happens before encoding, so "It's" becomes "It''s" and then goes through
            // the encoding check as a whole.
            val replacedText = value?.replace("'", "''") ?: ""
            return encodeStringUrl(replacedText)
        }

        /**
         * URL-encodes the text with Android's `Uri.encode` only when it holds a character outside
         * letters, digits, dot and space. Plain text such as "Main St 4" is returned unchanged,
         * spaces included.
         */
        private fun encodeStringUrl(mess: String): String {
            var message = mess
            // Once any special character is present, the whole string is encoded: "Main St, 4"
            // becomes "Main%20St%2C%204", with the spaces encoded as well.
            if (hasSpecialCharacter(mess)) {
                message = Uri.encode(message)
            }
            return message
        }

        /**
         * Returns true when the string holds any character other than ASCII letters, digits, dot
         * or space, ignoring case.
         */
        private fun hasSpecialCharacter(str: String): Boolean {
            // A blank string never counts as special, so whitespace-only text is never encoded.
            if (str.isBlank()) {
                return false
            }
            // The pattern is compiled on each call, and `find` stops at the first disallowed
            // character.
            val p = Pattern.compile("[^a-z0-9. ]", Pattern.CASE_INSENSITIVE)
            val m = p.matcher(str)
            return m.find()
        }

        /**
         * Builds the WhatsApp share request for a voucher, optionally sent automatically. It reads
         * the voucher's amount, debit account, date, number and the customer details stored in
         * `detail1`/`detail2`. For debtor and creditor accounts it fills missing details from the
         * account, and it adds the company's name, phone and e-mail.
         */
        fun whatsAppShareApiJson(context: Context, dh: DataHelper, vId: String, jsonData: String, isSendManual: Boolean): JsonObject {
            val templatePref = Singleton.getSharedPreferences(context).getString("templatePref", "Default 2")
            // Only the exact names "Template4" to "Template13" are kept, with case counted; any
            // other preference, including the default "Default 2", becomes "Template4".
            val template = if (templatePref.equals("Template4", false) || templatePref.equals("Template5", false) || templatePref.equals("Template6", false) ||
                    templatePref.equals("Template7", false) || templatePref.equals("Template8", false) || templatePref.equals("Template9", false) ||
                    templatePref.equals("Template10", false) || templatePref.equals("Template11", false) || templatePref.equals("Template12", false)
                    || templatePref.equals("Template13", false)) templatePref else "Template4"
            val json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("v_id", vId)
            json.addProperty("jsondata", jsonData)
            json.addProperty("template_type", template)
            // Automatic sending is the opposite of the manual flag: `isSendManual` true gives
            // `sendonwhatsapp` false.
            json.addProperty("sendonwhatsapp", !isSendManual)

            var phoneNumber: String? = null
            var customerName: String? = null
            var companyName: String
            var debit = ""
            var invoiceDate = ""
            var invoiceNumber = ""
            var invoiceAmount = 0.0
            val vcur = dh.getVoucherDetails(vId)
            // Only the first row of the voucher cursor is read. With no row, the debit account
            // stays empty, the amount stays 0.0 and the date stays empty.
            if (vcur.moveToFirst()) {
                invoiceAmount = vcur.getDouble(vcur.getColumnIndex("amount"))
                debit = vcur.getString(vcur.getColumnIndex("debit"))
                invoiceDate = vcur.getString(vcur.getColumnIndex("date"))
                invoiceNumber = vcur.getString(vcur.getColumnIndex("vch_no"))

                // Detail1 is customer name, Detail2 is phone number
                customerName = vcur.getString(vcur.getColumnIndex("detail1"))
                phoneNumber = vcur.getString(vcur.getColumnIndex("detail2"))
            }
            vcur.close()

            // The account type is looked up even when `debit` is empty, and in that case it will
            // not match the debtor or creditor strings.
            val accountType = dh.getAccountType(debit)
            // The debit account name fills in a blank customer name only for debtor and creditor
            // accounts; for other accounts the name stays empty in the request.
            if (customerName.isNullOrBlank() && (accountType == context.getString(R.string.group_debtors) || accountType == context.getString(R.string.group_creaditors))) {
                customerName = debit
            }
            // The account's stored phone fills in a blank voucher phone under the same
            // debtor/creditor rule.
            if (phoneNumber.isNullOrBlank() && (accountType == context.getString(R.string.group_debtors) || accountType == context.getString(R.string.group_creaditors))) {
                phoneNumber = dh.getAccountPhoneNumber(debit)
            }
            json.addProperty("phno", phoneNumber ?: "")
            json.addProperty("customer_name", customerName ?: "")
            companyName = dh.get_company_name()
            json.addProperty("company_name", companyName)
            // The stored SQLite date is converted to the app's display format before sending.
            invoiceDate = dh.dateSqliteToNormal(invoiceDate)
            json.addProperty("invoice_date", invoiceDate)
            json.addProperty("vchno", invoiceNumber)
            json.addProperty("amount", invoiceAmount)
            json.addProperty("contact_number", dh.getCompanyDataByColumnName("phone"))
            json.addProperty("email_id", dh.getCompanyDataByColumnName("email_id"))
            return json
        }


        /**
         * Short form of the WhatsApp share request. It uses the same template whitelist, does not
         * read the voucher, and always sets `sendonwhatsapp` to false.
         */
        fun whatsAppShareApiJson(context: Context, dh: DataHelper, vId: String, jsonData: String): JsonObject {
            val templatePref = Singleton.getSharedPreferences(context).getString("templatePref", "Default 2")
            val template = if (templatePref.equals("Template4", false) || templatePref.equals("Template5", false) || templatePref.equals("Template6", false)
                    || templatePref.equals("Template7", false) || templatePref.equals("Template8", false) || templatePref.equals("Template9", false) || templatePref.equals("Template10", false)
                    || templatePref.equals("Template11", false) || templatePref.equals("Template12", false) || templatePref.equals("Template13", false)) templatePref else "Template4"
            val json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("v_id", vId)
            json.addProperty("jsondata", jsonData)
            json.addProperty("template_type", template)
            json.addProperty("sendonwhatsapp", false)
            return json
        }

        /**
         * Builds the device-registration request, nested under `Device`. It holds the device id,
         * device type, app version, OS version, model, country and, when available, the
         * last-update time of the package named "com.zalvimex".
         */
        fun addDeviceRequestJson(context: Context): JsonObject {
            var startDate: String? = null
            try {
                val pinfo = context.packageManager.getPackageInfo("com.zalvimex", 0)
                val lastUpdatedTime = pinfo.lastUpdateTime
                // `lastUpdateTime` is in milliseconds, and its first 10 digits are taken, so for
                // example 1234567890123 becomes "1234567890", the time in whole seconds.
                startDate = lastUpdatedTime.toString().substring(0, 10)
            } catch (nnfe: PackageManager.NameNotFoundException) {
                nnfe.printStackTrace()
            }

            val requestObject = JsonObject()
            val requestJsonObject = JsonObject()
            requestJsonObject.addProperty("imei", BKConstants.DEVICE_IMEI(context))
            requestJsonObject.addProperty("devicetype", API_Constants().DEVICE_TYPE())
            requestJsonObject.addProperty("version", BKConstants.getVersionName(context)) //app version
            requestJsonObject.addProperty("os_name", BKConstants.getAndroidVersion())
            requestJsonObject.addProperty("model_number", BKConstants.getDeviceName())
            requestJsonObject.addProperty("country", BKConstants.getCountryName(context))
            // `startdate` is added as a number only when the package lookup succeeded; after a
            // `NameNotFoundException` the key is absent.
            if (startDate != null && 0 != startDate.length) requestJsonObject.addProperty("startdate", startDate.toLong())
            requestObject.add("Device", requestJsonObject)
            return requestObject
        }

        /**
         * Request to adjust loyalty points on a voucher for account `aname`; both the increase and
         * the reduction are sent as given, so either may be zero.
         */
        fun getAdjustPointsJson(context: Context, v_id: Int, create_date: String, aname: String, increase_point: Double, reduce_point: Double): JsonObject {
            val json = JsonObject()
            json.addProperty("v_id", v_id)
            json.addProperty("create_date", create_date)
            json.addProperty("aname", aname)
            json.addProperty("increase_point", increase_point)
            json.addProperty("reduce_point", reduce_point)
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Pincode lookup request with no company key or token; a null pincode is sent as JSON
         * null.
         */
        fun getPincodeRequest(pincode: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("pincode", pincode)
            return json
        }

        /**
         * Request to split a company: data is moved from the old company key to the new one at
         * `selectedDate`.
         */
        fun getSplitCompanyJson(context: Context, newCompanyKey1: String, oldCompanyKey: String, selectedDate: String): JsonObject {
            val json = JsonObject()
            json.addProperty("new_company_key", newCompanyKey1)
            json.addProperty("given_date_string", selectedDate)
            json.addProperty("old_company_key", oldCompanyKey)
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return json
        }

        /**
         * Delete request for a whole company. It carries fixed ticket and path strings and a token
         * derived from the company key and subscription id by `getTokenValue`, but no auth token.
         */
        fun deleteCompanyJson(context: Context, companyKey: String, subscription_id: String): JsonObject? {
            val json = JsonObject()
            json.addProperty("company_key", companyKey)
            json.addProperty("ticketvalue", "BKWeb-Android")
            json.addProperty("frompath", "portal")
            // The token is recomputed from the two ids on each call, so the same pair always gives
            // the same token.
            json.addProperty("tokenvalue", getTokenValue(companyKey, subscription_id))
            return json
        }

        /**
         * Builds an edit-log query window in Unix seconds. The window runs from midnight
         * `beforeDay` days ago to 23:59:00 today, both in the device's time zone.
         */
        fun editLogJson(context: Context, companyName: String?, beforeDay: Int): JsonObject? {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            // Milliseconds are divided by 1000, so `end_date` is in whole seconds.
            val end_date = calendar.timeInMillis / 1000
            val cal = Calendar.getInstance()
            // With `beforeDay` 0 the window covers today only, from 00:00:00 to 23:59:00; with 7
            // it starts at midnight seven days earlier.
            cal.add(Calendar.DATE, -beforeDay)
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            // `start_date` is computed from a separate `Calendar` instance, so setting the end
            // time does not affect it.
            val start_date = cal.timeInMillis / 1000
            val json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("company_name", companyName)
            json.addProperty("start_date", start_date)
            json.addProperty("end_date", end_date)
            return json
        }

        fun getTokenValue(companyKey: String, subscription_id: String): String {
            var tokenvalue = ""
            // `j` starts at 1 and `i` at 0, so odd-indexed characters of the subscription id are
            // paired with even-indexed characters of the company key. The loop ends only once 10
            // digits are collected, so the two inputs together must supply at least 10 digits.
            // Example: "ABCD" and "wxyz" give 65 and 120, then 67 and 122, so the token is
            // "6512067122".
            var j = 1
            var i = 0
            while (tokenvalue.length < 10) { // interleaves char codes of the even company key chars and the odd subscription id chars
                if (i < companyKey.length) tokenvalue += companyKey[i].code
                i += 2
                if (j < subscription_id.length) tokenvalue += subscription_id[j].code
                j += 2
                if (tokenvalue.length > 10) { // keep only the first 10 digits
                    tokenvalue = tokenvalue.substring(0, 10)
                }
            }
            return tokenvalue
        }

        /**
         * Marks a voucher as paid for the given amount, recording the device.
         */
        fun markPaidJson(activity: Context, v_id: String, amount: Double): JsonObject? {
            val json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(activity))
            json.addProperty("v_id", v_id)
            json.addProperty("amount", amount)
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(activity))
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
            return json
        }

        /**
         * Marks a voucher as unpaid again, sending the amount and the new due date.
         */
        fun markUnPaidJson(activity: Context, v_id: String, amount: Double, due_date: String): JsonObject? {
            val json = JsonObject()
            json.addProperty("company_key", Singleton.getCompanyKey(activity))
            json.addProperty("v_id", v_id)
            json.addProperty("amount", amount)
            json.addProperty("due_date", due_date)
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(activity))
            json.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
            return json
        }

        /**
         * Builds the user-registration request under `User` from the login e-mail and the company
         * name and phone. The company name fills both first and last name, and the plan id is
         * fixed at "1".
         */
        fun getRegistrationRequestJson(activity: Context): JsonObject {
            // The `!!` throws when no login or authorized e-mail is stored, and `list` must hold
            // the company name and the phone at positions 0 and 1.
            val email = BKConstants.getLoginOrAuthorizedEmail(activity)!!
            val list = BKConstants.getCompanyNamePhoneNumber(activity)
            val companyName = list[0]
            val phoneNumber = list[1]

            val stepTwoAsParams = JsonObject()
            stepTwoAsParams.addProperty("username", email)
            stepTwoAsParams.addProperty("password", email.substring(0, email.indexOf('@')))
            stepTwoAsParams.addProperty("email", email)
            stepTwoAsParams.addProperty("plan_id", "1")
            stepTwoAsParams.addProperty("phone", phoneNumber)
            stepTwoAsParams.addProperty("first_name", companyName)
            stepTwoAsParams.addProperty("last_name", companyName)
            stepTwoAsParams.addProperty("sex", "")
            stepTwoAsParams.addProperty("country", BKConstants.getCountryName(activity))

            val jsonObject = JsonObject()
            jsonObject.add("User", stepTwoAsParams)

            return jsonObject
        }

        /**
         * Uploads the company logo or signature: the image file at `path` is converted to Base64
         * by `CreateCompanyApi`. It is sent under `logo_path` when `isLogo` is true and under
         * `signature_path` otherwise.
         */
        fun getLogoSignatureJson(activity: Context, path: String, isLogo: Boolean): JsonObject {
            val pObj = JsonObject()
            pObj.addProperty("company_key", Singleton.getCompanyKey(activity))
            pObj.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
            if (isLogo) {
                pObj.addProperty("logo_path", CreateCompanyApi.convertImageFileToBase64(activity, path, null))
            } else {
                pObj.addProperty("signature_path", CreateCompanyApi.convertImageFileToBase64(activity, path, null))
            }
            return pObj
        }

        /**
         * Request for the service URLs of one country; it carries only the country.
         */
        fun getUrlsJson(country: String): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("country", country)
            return jsonObject
        }

        /**
         * Builds the user-permission request. It carries the login, the warehouse settings and the
         * plan type, plus three permission maps: account groups per account type, every warehouse,
         * and a fixed list of report names, all granted (1). It also adds the groups actually
         * available per type under `available_values`.
         */
        fun createPermissionJson(context: Context, dh: DataHelper, loginType: String, username: String, password: String, permission_type: String, unique_server_id: String): JsonObject {
            val settings_mPref = Singleton.getSharedPreferences(context)
            // The warehouse label is the user's custom column name, falling back to the localized
            // "warehouse" string.
            val warehouse_name = settings_mPref.getString("warehouseColName", context.getString(R.string.warehouse))
            val email = BKConstants.getLoginOrAuthorizedEmail(context)

            val json = JsonObject()
            json.addProperty("loginType", loginType)
            json.addProperty("username", username)
            json.addProperty("password", password)
            json.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
            json.addProperty("unique_server_id", unique_server_id)
            json.addProperty("permission_type", permission_type)
            json.addProperty("company_key", Singleton.getCompanyKey(context))
            json.addProperty("show_warehouse", if (dh.isWarehouse) 1 else 0)
            json.addProperty("w_name_label", warehouse_name)
            json.addProperty("subscription_id", email)
            json.addProperty("planType", BKConstants.getPlanType(context))


            // `first` is the granted map, where empty group lists become ["ALL"]; `second` is the
            // raw available map, where such lists stay empty.
            val available_values_accounts_hash = createAccountsHash(dh)
            val accountsHash = available_values_accounts_hash.first

            val jsonAccounts = JsonObject()
            // Each account type becomes a key with a JSON array of its groups, for example
            // `{"Debtors": ["ALL"]}` when that type has no named groups.
            for ((key, value) in accountsHash) {
                val jsonArray = JsonArray()
                for (str in value) {
                    jsonArray.add(str)
                }
                jsonAccounts.add(key, jsonArray)
            }

            // The raw map is converted in the same way, but an empty group list stays an empty
            // array here.
            val jsonAvailableAccounts = JsonObject()
            for ((key, value) in available_values_accounts_hash.second) {
                val jsonArray = JsonArray()
                for (str in value) {
                    jsonArray.add(str)
                }
                jsonAvailableAccounts.add(key, jsonArray)
            }

            json.add("accounts", jsonAccounts)

            val jsonWarehouse = JsonObject()


            // Every warehouse row returned by `getWarehouseTable(true)` is granted with the value
            // 1, keyed by its name; duplicate names collapse into one key.
            val warehouse = dh.getWarehouseTable(true)
            if (warehouse.moveToFirst()) {
                do jsonWarehouse.addProperty(warehouse.getString(warehouse.getColumnIndex("w_name")), 1)
                while (warehouse.moveToNext())
            }
            warehouse.close()
            json.add("warehouse", jsonWarehouse)


            // Every report name in this list is granted with 1; a report missing from the list
            // gets no entry in the request.
            val jsonReports = JsonObject()
            jsonReports.addProperty("Account Group Balances", 1)
            jsonReports.addProperty("Aged Payable", 1)
            jsonReports.addProperty("Aged Receivable", 1)
            jsonReports.addProperty("Audit Trail Report", 1)
            jsonReports.addProperty("Balance Sheet", 1)
            jsonReports.addProperty("Best Customer", 1)
            jsonReports.addProperty("Cash Flow Statement", 1)
            jsonReports.addProperty("Customer Supplier List", 1)
            jsonReports.addProperty("Day Book", 1)
            jsonReports.addProperty("Interest Calculation - Outstanding Balances", 1)
            jsonReports.addProperty("Interest Calculation - Transaction Wise", 1)
            jsonReports.addProperty("Inventory Item Details", 1)
            jsonReports.addProperty("Inventory Items Details (All Items)", 1)
            jsonReports.addProperty("Inventory Summary", 1)
            jsonReports.addProperty("Inventory Tracking Report", 1)
            jsonReports.addProperty("Ledger", 1)
            jsonReports.addProperty("Monthly Breakdown", 1)
            jsonReports.addProperty("Outstanding Payable", 1)
            jsonReports.addProperty("Outstanding Receivable", 1)
            jsonReports.addProperty("Post Dated Vouchers", 1)
            jsonReports.addProperty("Profit and Loss Account", 1)
            jsonReports.addProperty("Ratio Analysis", 1)
            jsonReports.addProperty("Purchase Register", 1)
            jsonReports.addProperty("Sales Register", 1)
            jsonReports.addProperty("Service Details", 1)
            jsonReports.addProperty("Service Details (All Services)", 1)
            jsonReports.addProperty("Tax Computation", 1)
            jsonReports.addProperty("Tax Register", 1)
            jsonReports.addProperty("Payroll Report", 1)
            jsonReports.addProperty("VAT Return For GCC", 1)
            jsonReports.addProperty("Top Supplier", 1)
            jsonReports.addProperty("Trial Balance", 1)
            jsonReports.addProperty("GSTR-1", 1)
            jsonReports.addProperty("GSTR-2", 1)
            jsonReports.addProperty("GSTR-3B", 1)
            jsonReports.addProperty("GSTR-4", 1)
            jsonReports.addProperty("GSTR-9", 1)
            jsonReports.addProperty("Chart Of Accounts", 1)
            jsonReports.addProperty("User Transactions List", 1)
            jsonReports.addProperty("Party Wise Sales Register Above One Lakh", 1)
            jsonReports.addProperty("Party Wise Purchases Register Above One Lakh", 1)
            jsonReports.addProperty("Add On Reports", 1)
            json.add("reports", jsonReports)


            // The available groups are nested as `available_values.accounts`, next to the granted
            // `accounts` map at the top level.
            val availableHashes = JsonObject()
            availableHashes.add("accounts", jsonAvailableAccounts)
            json.add("available_values", availableHashes)

            return json
        }

        /**
         * Derives the granted account-group map from the available one. Each type keeps its groups
         * in new lists, and a type with no named groups gets the single entry "ALL". The available
         * map is returned unchanged as the second value.
         */
        fun createAccountsHash(dh: DataHelper): Pair<HashMap<String, java.util.ArrayList<String>>, HashMap<String, java.util.ArrayList<String>>> {
            // upper=new hash, empty group lists become ["ALL"]
            // lower=available acc and group
            val upper: HashMap<String, java.util.ArrayList<String>> = HashMap()
            // The keys are account types from the database, and the values are the distinct
            // non-empty group names of that type.
            val lower: HashMap<String, java.util.ArrayList<String>> = getAvailableAccountTypeAndGroups(dh)

            for ((key, value) in lower) {
                val newUserType = java.util.ArrayList<String>()
                // For example a type with groups [] becomes ["ALL"], while [G1, G2] is copied as
                // [G1, G2]; the second map still holds [] and [G1, G2].
                if (value.isEmpty()) {
                    newUserType.add("ALL")
                } else {
                    newUserType.addAll(value)
                }
                upper[key] = newUserType
            }
            return Pair(upper, lower)
        }

        /**
         * Lists the distinct account groups for each account type, read from the `account_detail`
         * table. A type whose rows have only null or empty groups still appears, with an empty
         * list. The group order within a list is not fixed, because the groups pass through a
         * `HashSet`.
         */
        fun getAvailableAccountTypeAndGroups(dh: DataHelper): HashMap<String, java.util.ArrayList<String>> {
            val map = HashMap<String, java.util.ArrayList<String>>()
            val set = HashMap<String, java.util.HashSet<String>>()
            val db = dh.db
            // IFNULL marks an empty group for the account type
            val query = "SELECT a_type, IFNULL(account_group,'') AS account_group\n" +
                    "FROM account_detail\n" +
                    "GROUP BY a_type, account_group\n" +
                    "ORDER BY a_type, account_group"
            // The cursor is declared outside the `try` so the `finally` block can close it even
            // when the query or a read throws.
            var c: Cursor? = null
            try {
                c = db.rawQuery(query, null)
                val type_index = c.getColumnIndex("a_type")
                val grp_index = c.getColumnIndex("account_group")


                // When a column is missing (index -1), its value is taken as an empty string
                // instead of failing the read.
                while (c.moveToNext()) {
                    var key = ""
                    var group = ""
                    if (type_index != -1) {
                        key = c.getString(type_index) ?: ""
                    }
                    if (grp_index != -1) {
                        group = c.getString(grp_index) ?: ""
                    }
                    // The set for a type is created before the group is checked, so a type whose
                    // only group is empty still gets a key.
                    if (!set.containsKey(key)) {
                        val type_grp_set = java.util.HashSet<String>()
                        set[key] = type_grp_set
                    }
                    if (!group.isEmpty()) // empty groups are not listed
                        set[key]?.add(group)
                }
                c.close()

                // Each set is copied into an `ArrayList` in hash order, so the SQL `ORDER BY` does
                // not carry through to the lists.
                for (entry in set) {
                    val key = entry.key
                    val value = entry.value
                    map[key] = java.util.ArrayList(value) // for covert hashSet in ArrayList
                }
                return map
            } finally {
                // The cursor may already be closed by the normal path, and this covers the case
                // where an exception skipped that close.
                if (c != null) c.close()
            }
        }

        /**
         * Minimal authenticated request carrying only a given company key, which may differ from
         * the selected company, and the token.
         */
        fun companyKeyInJson(context: Context, companyKey: String): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("company_key", companyKey)
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return jsonObject
        }

        /**
         * Asks the server to verify a DPO payment link using the company token; the mode is fixed
         * to DPO.
         */
        fun paymentVerifyJson(context: Context, payment_link_id: String, companyToken: String): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("company_token", companyToken)
            jsonObject.addProperty("payment_link_id", payment_link_id)
            jsonObject.addProperty("onlinePaymentMode", "DPO")
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return jsonObject
        }

        /**
         * Reports a DPO payment id for the given company key to the server, with the payment mode
         * fixed to DPO.
         */
        fun updatePaymentStatus(context: Context, companyKey: String, paymentId: String) : JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("company_key", companyKey)
            jsonObject.addProperty("payment_id", paymentId)
            jsonObject.addProperty("payment_mode", "DPO")
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return jsonObject
        }

        /**
         * Looks up bank branch details by IFSC code through the authenticated server endpoint.
         */
        fun getIFSCDetails(context: Context, ifsc: String) : JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("ifsc", ifsc)
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            return jsonObject
        }

    }

}
