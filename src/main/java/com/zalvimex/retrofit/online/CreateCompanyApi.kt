/*
 * Gathers one company's local SQLite data into a single JSON payload for online registration, and
 * adds helpers for company keys, database names, image encoding and pushing item categories to the
 * server. getCompanyJson opens a DataHelper on the database named by the "globalDatabaseName"
 * preference, passes it to one private builder per table, and closes it when they finish. Each
 * builder queries its table, turns rows into JsonObjects and closes its own cursor. Several
 * builders stamp rows with unique_server_id, using a counter seeded from getUnixEpochTimeStamp and
 * raised by one per row. registerCompany and uploadLogoSignature only launch coroutines on the
 * main dispatcher, while addCategorySubCategoryApi makes blocking calls, categories first and then
 * subcategories.
 */
package com.zalvimex.retrofit.online

import android.Manifest.permission
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.database.Cursor
import android.util.Base64OutputStream

import com.zalvimex.BKConstants
import com.zalvimex.BKConstants.DEVICE_IMEI
import com.zalvimex.BKConstants.encryptPassword
import com.zalvimex.BKConstants.getUniqueServerID
import com.zalvimex.BKConstants.getUnixEpochTimeStamp
import com.zalvimex.BKConstants.getUrlFromServer
import com.zalvimex.BKConstants.newCompanyUniqueServerID
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.helper.PermissionManager
import com.zalvimex.retrofit.online.model.ApiResponseData
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.ByteArrayOutputStream
import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call

/**
 * Has no instance state. Every entry point sits in the companion object, so callers use
 * CreateCompanyApi.registerCompany and the like, and nothing is kept between calls except what
 * lives in preferences and the database.
 */
class CreateCompanyApi {
    /**
     * The companion declares no fields, so separate calls share only the preference values and
     * database they each read again.
     */
    companion object {
        /**
         * Returns immediately. A fresh CoroutineScope on Dispatchers.Main runs
         * registerCompanyInCoroutine, which receives the same activity, duplicate flag and
         * callback. The scope is not stored anywhere, so the caller gets no handle to wait on or
         * cancel the work.
         */
        fun registerCompany(context: Activity, duplicateCompany: Boolean, callback: CreateCompanyCallback) {
            // Dispatchers.Main keeps the coroutine's own code on the UI thread, so any blocking
            // network work inside it has to switch dispatchers itself.
            CoroutineScope(Dispatchers.Main).launch {
                registerCompanyInCoroutine(context, duplicateCompany, callback)
            }
        }

        /**
         * Shows a dialog that neither the back key nor an outside touch can dismiss, so the user
         * must press one of the two buttons. Try Again starts a new registerCompany with the same
         * activity, duplicate flag and callback. Try Later ends the attempt by calling
         * callback.failure(). Because this builds and shows a dialog on the given Activity, it has
         * to be called from the main thread.
         */
        internal fun retryCreateCompany(context: Activity, duplicateCompany: Boolean, callback: CreateCompanyCallback){
            // Both button lambdas ignore their dialog and which arguments. The dialog closes
            // itself when either button is pressed, before the lambda's call takes effect.
            AlertDialog.Builder(context).setCancelable(false)
                .setTitle("Online Company Registration").setMessage("Company registration failed, Please try again to register the company online.")
                .setPositiveButton("Try Again") { dialog, which ->
                    registerCompany(context, duplicateCompany, callback)
                }.setNegativeButton("Try Later") { dialog, which ->
                    callback.failure()
                }.show()
        }

        /**
         * Builds the whole registration payload from the database named by the
         * "globalDatabaseName" preference. Any exception is printed and rethrown after the
         * DataHelper is closed, so callers never receive a partial payload.
         */
        internal fun getCompanyJson(context: Context, duplicateCompany: Boolean): JsonObject{
            // Keys are added to this object in the order of the calls below, and Gson's JsonObject
            // keeps insertion order, so the serialized payload lists them in that sequence.
            val companyJson = JsonObject()
            // getString is a platform call that may hand back null, so dbName is a String?. An
            // absent preference yields the empty default. The same name is later sent, without its
            // last three characters, as the company's dbname.
            val dbName = Singleton.getSharedPreferences(context)
                .getString("globalDatabaseName", "")
            // This single DataHelper is shared by every builder below. The builders read dh.db and
            // close only their own cursors, and the finally block closes dh whether the build
            // succeeds or throws.
            val dh = DataHelper(dbName, context)
            try {
                // If any builder throws, the remaining keys are never added, because the catch
                // below rethrows instead of continuing.
                companyJson.add("settings", getSettingJson(dh, context))
                companyJson.add("groups", getGroupsJson(dh, context))
                companyJson.add("devices", getDevicesJson(dh, context))
                companyJson.add("tax_group", getTaxGroupJson(context, dh))
                companyJson.add("settings2", getSettings2Json(dh, context))
                companyJson.add("units_measure", getUnitMeasureJson(context, dh ))
                companyJson.add("tax", getTaxJson(context, dh))
                // When dbName is null, let yields null and add stores a JSON null under "company".
                // Otherwise the private overload builds the company rows, using the name passed
                // through getDbName.
                companyJson.add("company", dbName?.let { getCompanyJson(dh, context, duplicateCompany, it) })
                companyJson.add("passwords", getPasswordJson(context, dh))

                // The helper-based account builder is used here, so every null text column in
                // account_detail reaches the server as an empty string, not as null.
                companyJson.add("account_detail", getAccountDetailJson(context, dh))
                // Warehouses are sent with both their local ids and a counter-based
                // unique_server_id.
                companyJson.add("warehouse", getWarehouseJson(context, dh))
                // Voucher series come from a fixed list and never touch dh. This entry is
                // therefore the same for every company, apart from the localized v_type labels.
                companyJson.add("voucher_series", getVoucherSeries(context))
                // Only a duplicated company carries its item masters, services and purchases. When
                // duplicateCompany is false, the "duplicate_company" key is left out entirely
                // rather than sent as false, so the server sees either true or no key at all.
                if (duplicateCompany){
                    // Category and subcategory rows whose local id is 1 are left out by their
                    // builders, so these two arrays can be shorter than the tables.
                    companyJson.add("item_category", getCategoryJson(context, dh))
                    companyJson.add("item_subcategory", getSubCategoryJson(context, dh))
                    companyJson.add("item_measure", getItemMeasureJson(context, dh))
                    companyJson.add("service", getServiceJson(context, dh))
                    companyJson.add("purchases", getPurchaseJson(context, dh))
                    companyJson.addProperty("duplicate_company", true)
                }

                // company_key and internal_version are added after all table data.
                // internal_version carries encryptPassword applied to the auth token, not the
                // token itself.
                companyJson.addProperty("company_key", Singleton.getCompanyKey(context))
                companyJson.addProperty("internal_version", encryptPassword(Singleton.getAuthToken(context)))
            }catch (e: Exception){
                // The stack trace is printed and the same exception is rethrown, so callers still
                // see the failure. The finally block then closes dh.
                e.printStackTrace()
                throw e
            }finally {
                dh.close()
            }
            return companyJson
        }

        fun createCompanyKey(loginEmail: String?, dbName: String?): String{
            val companyKey = loginEmail?.replace("@", "_") + "_" +
                    dbName?.replace(" ", "")
            return companyKey.replace("&", "_").replace("-", "_")
        }

        /**
         * Drops the last three characters, so "shop.db" becomes "shop". The argument must be at
         * least three characters long. For "ab" or an empty string, substring gets a negative end
         * index and throws StringIndexOutOfBoundsException.
         */
        fun getDbName(dbName: String): String{
            return dbName.substring(0, dbName.length - 3)
        }

        /**
         * Leaves the name untouched when isOnline is false. When it is true, the method appends an
         * underscore and the current Unix time in whole seconds, so "shop" at 1700000000123 ms
         * becomes "shop_1700000000". Two calls within the same second return the same name.
         */
        fun getDbNameWithoutExtension(dbName: String, isOnline: Boolean): String {
            return when(isOnline){
                false -> dbName
                true -> "${dbName}_${System.currentTimeMillis() / 1000}"
            }
        }

        /**
         * Reads only the first row of the settings table, so the array holds at most one object
         * and is empty when the table is. Every column, including composition_percentage and the
         * preference flags, is read with getString and sent as text, whatever type SQLite stored.
         * A column missing from the table makes getColumnIndex return -1 and the read fail, which
         * ends the whole payload build through getCompanyJson's rethrow.
         */
        private fun getSettingJson(dh: DataHelper, context: Context): JsonArray{
            val resultArray = JsonArray()
            // Passing null for every selection, grouping and ordering argument fetches the whole
            // table in unspecified order. The builders below all query the same way.
            val settingCursor = dh.db.query("settings", null, null, null, null, null, null, null)
            if (settingCursor.moveToFirst()){
                val jsonObject = JsonObject()
                val crNoteHeading = settingCursor.getString(settingCursor.getColumnIndex("cr_note_heading"))
                val pdcDate = settingCursor.getString(settingCursor.getColumnIndex("pdc_date"))
                val deliveryFooter = settingCursor.getString(settingCursor.getColumnIndex("delivery_footer"))
                val inventoryPref = settingCursor.getString(settingCursor.getColumnIndex("inventory_pref"))
                val tax2Label = settingCursor.getString(settingCursor.getColumnIndex("tax2_label"))
                val manufacturingPref = settingCursor.getString(settingCursor.getColumnIndex("manufacturing_pref"))
                val authSign = settingCursor.getString(settingCursor.getColumnIndex("auth_sign"))
                val purchaseFooter = settingCursor.getString(settingCursor.getColumnIndex("purchase_footer"))
                val taxLabel = settingCursor.getString(settingCursor.getColumnIndex("tax_label"))
                val warehousePref = settingCursor.getString(settingCursor.getColumnIndex("warehouse_pref"))
                val deliveryHeading = settingCursor.getString(settingCursor.getColumnIndex("delivery_heading"))
                val compositionPercentage = settingCursor.getString(settingCursor.getColumnIndex("composition_percentage"))
                val poFooter = settingCursor.getString(settingCursor.getColumnIndex("po_footer"))
                val gstIndiaPref = settingCursor.getString(settingCursor.getColumnIndex("gstIndia_pref"))
                val vatGCCPref = settingCursor.getString(settingCursor.getColumnIndex("vatGCC_pref"))
                val invoiceFooter = settingCursor.getString(settingCursor.getColumnIndex("inv_footer"))
                val invoiceHeading = settingCursor.getString(settingCursor.getColumnIndex("inv_heading"))
                val secondaryUnit = settingCursor.getString(settingCursor.getColumnIndex("secondary_unit"))
                val currencySymbol = settingCursor.getString(settingCursor.getColumnIndex("currency_symbol"))
                val languagePref = settingCursor.getString(settingCursor.getColumnIndex("language_pref"))
                val refLabel = settingCursor.getString(settingCursor.getColumnIndex("ref_label"))
                val estHeading = settingCursor.getString(settingCursor.getColumnIndex("est_heading"))
                val purchaseHeading = settingCursor.getString(settingCursor.getColumnIndex("purchase_heading"))
                val compositionPref = settingCursor.getString(settingCursor.getColumnIndex("composition_pref"))
                val tax3Label = settingCursor.getString(settingCursor.getColumnIndex("tax3_label"))
                val estFooter = settingCursor.getString(settingCursor.getColumnIndex("est_footer"))
                val drNoteHeading = settingCursor.getString(settingCursor.getColumnIndex("dr_note_heading"))
                val addr2Label = settingCursor.getString(settingCursor.getColumnIndex("addr2_label"))

                // JSON keys repeat the column names exactly, including the mixed-case
                // gstIndia_pref and vatGCC_pref, so renaming either side breaks the mapping. A
                // null column value becomes a JSON null through addProperty.
                jsonObject.addProperty("cr_note_heading", crNoteHeading)
                jsonObject.addProperty("pdc_date", pdcDate)
                jsonObject.addProperty("delivery_footer", deliveryFooter)
                jsonObject.addProperty("inventory_pref", inventoryPref)
                jsonObject.addProperty("tax2_label", tax2Label)
                jsonObject.addProperty("manufacturing_pref", manufacturingPref)
                jsonObject.addProperty("auth_sign", authSign)
                jsonObject.addProperty("purchase_footer", purchaseFooter)
                jsonObject.addProperty("tax_label", taxLabel)
                jsonObject.addProperty("warehouse_pref", warehousePref)
                jsonObject.addProperty("delivery_heading", deliveryHeading)
                jsonObject.addProperty("composition_percentage", compositionPercentage)
                jsonObject.addProperty("po_footer", poFooter)
                jsonObject.addProperty("gstIndia_pref", gstIndiaPref)
                jsonObject.addProperty("vatGCC_pref", vatGCCPref)
                jsonObject.addProperty("inv_footer", invoiceFooter)
                jsonObject.addProperty("inv_heading", invoiceHeading)
                jsonObject.addProperty("secondary_unit", secondaryUnit)
                jsonObject.addProperty("currency_symbol", currencySymbol)
                jsonObject.addProperty("language_pref", languagePref)
                jsonObject.addProperty("ref_label", refLabel)
                jsonObject.addProperty("est_heading", estHeading)
                jsonObject.addProperty("purchase_heading", purchaseHeading)
                jsonObject.addProperty("composition_pref", compositionPref)
                jsonObject.addProperty("tax3_label", tax3Label)
                jsonObject.addProperty("est_footer", estFooter)
                jsonObject.addProperty("dr_note_heading", drNoteHeading)
                jsonObject.addProperty("addr2_label", addr2Label)
                // device_id is computed for this row from DEVICE_IMEI(context); it is not read
                // from the settings table.
                jsonObject.addProperty("device_id", DEVICE_IMEI(context))


                resultArray.add(jsonObject)
            }
            // The cursor is closed on the normal path before returning. An empty table also
            // reaches this close, because moveToFirst returned false without reading anything.
            settingCursor.close()
            return resultArray
        }

        /**
         * Sends every row of groups with its three text columns and the current device's id. An
         * empty table gives an empty array.
         */
        private fun getGroupsJson(dh: DataHelper, context: Context): JsonArray{
            val resultArray = JsonArray()
            val groupsCursor = dh.db.query("groups", null, null, null, null, null, null, null)
            // The do-while runs only after moveToFirst has succeeded, so the first row is read
            // before moveToNext is ever called. The other row-by-row builders use the same loop
            // shape.
            if (groupsCursor.moveToFirst()){
                do {
                    val jsonObject = JsonObject()
                    val gName = groupsCursor.getString(groupsCursor.getColumnIndex("g_name"))
                    val gPost = groupsCursor.getString(groupsCursor.getColumnIndex("g_post"))
                    val gType = groupsCursor.getString(groupsCursor.getColumnIndex("g_type"))
                    jsonObject.addProperty("g_name", gName)
                    jsonObject.addProperty("g_post", gPost)
                    jsonObject.addProperty("g_type", gType)
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))
                    resultArray.add(jsonObject)
                }while (groupsCursor.moveToNext())
            }
            groupsCursor.close()
            return resultArray
        }

        /**
         * Unlike the other builders, this one takes device_id from the value stored in each
         * devices row rather than from DEVICE_IMEI(context), so every registered device is sent
         * with its own id. isAdmin is read as an int and goes out as a JSON number.
         */
        private fun getDevicesJson(dh: DataHelper, context: Context): JsonArray{
            val resultArray = JsonArray()
            val devicesCursor = dh.db.query("devices", null, null, null, null, null, null, null)
            if (devicesCursor.moveToFirst()){
                do {
                    val jsonObject = JsonObject()
                    val deviceId = devicesCursor.getString(devicesCursor.getColumnIndex("device_id"))
                    val deviceName = devicesCursor.getString(devicesCursor.getColumnIndex("device_name"))
                    val deviceType = devicesCursor.getString(devicesCursor.getColumnIndex("device_type"))
                    val isAdmin = devicesCursor.getInt(devicesCursor.getColumnIndex("isAdmin"))
                    jsonObject.addProperty("device_id", deviceId)
                    jsonObject.addProperty("device_name", deviceName)
                    jsonObject.addProperty("device_type", deviceType)
                    jsonObject.addProperty("isAdmin", isAdmin)
                    resultArray.add(jsonObject)
                }while (devicesCursor.moveToNext())
            }
            devicesCursor.close()
            return resultArray
        }

        /**
         * Each row gets a unique_server_id from newCompanyUniqueServerID, fed with a counter that
         * starts at getUnixEpochTimeStamp() and rises by one per row. With a start of 1700000000,
         * three rows pass 1700000000, 1700000001 and 1700000002. The counter is local to this
         * call, so every other builder seeds its own.
         */
        private fun getTaxGroupJson(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val taxGroupsCursor = dh.db.query("tax_group", null, null, null, null, null, null, null)
            if (taxGroupsCursor.moveToFirst()){
                // The seed is taken only once the table is known to have a row. An empty table
                // never calls getUnixEpochTimeStamp.
                var uniqueServerID = getUnixEpochTimeStamp()

                do {
                    val jsonObject = JsonObject()
                    val schemeName = taxGroupsCursor.getString(taxGroupsCursor.getColumnIndex("scheme_name"))
                    val groupName = taxGroupsCursor.getString(taxGroupsCursor.getColumnIndex("group_name"))
                    val uniqueServerInc = newCompanyUniqueServerID(context, uniqueServerID)
                    // Incrementing after the call keeps each row's seed distinct within this
                    // table. Without it, every row would pass the same seed.
                    uniqueServerID += 1

                    jsonObject.addProperty("scheme_name", schemeName)
                    jsonObject.addProperty("group_name", groupName)
                    jsonObject.addProperty("unique_server_id", uniqueServerInc)
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                    resultArray.add(jsonObject)
                }while (taxGroupsCursor.moveToNext())
            }
            taxGroupsCursor.close()
            return resultArray
        }

        /**
         * Copies every settings2 row: remarks, label and name as text, status as an int, plus the
         * current device's id.
         */
        private fun getSettings2Json(dh: DataHelper, context: Context): JsonArray{
            val resultArray = JsonArray()
            val setting2ds = dh.db.query("settings2", null, null, null, null, null, null, null)
            if (setting2ds.moveToFirst()){
                do {
                    val jsonObject = JsonObject()
                    val remarks = setting2ds.getString(setting2ds.getColumnIndex("remarks"))
                    val label = setting2ds.getString(setting2ds.getColumnIndex("label"))
                    val status = setting2ds.getInt(setting2ds.getColumnIndex("status"))
                    val name = setting2ds.getString(setting2ds.getColumnIndex("name"))
                    jsonObject.addProperty("remarks", remarks)
                    jsonObject.addProperty("label", label)
                    jsonObject.addProperty("status", status)
                    jsonObject.addProperty("name", name)
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                    resultArray.add(jsonObject)
                }while (setting2ds.moveToNext())
            }
            setting2ds.close()
            return resultArray
        }

        /**
         * Copies every unit with its isSimpleUnit flag as an int, its conversion factor as a
         * double and a unique_server_id drawn from the same per-table counter scheme as tax_group.
         */
        private fun getUnitMeasureJson(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val unitMeasureCursor = dh.db.query("units_measure", null,  null, null, null, null, null, null)
            if (unitMeasureCursor.moveToFirst()){
                var uniqueServerID = getUnixEpochTimeStamp()

                do {
                    val jsonObject = JsonObject()
                    val symbol = unitMeasureCursor.getString(unitMeasureCursor.getColumnIndex("symbol"))
                    val uqc = unitMeasureCursor.getString(unitMeasureCursor.getColumnIndex("uqc"))
                    val isSimpleUnit = unitMeasureCursor.getInt(unitMeasureCursor.getColumnIndex("isSimpleUnit"))
                    val conversion = unitMeasureCursor.getDouble(unitMeasureCursor.getColumnIndex("conversion"))
                    val unitsName = unitMeasureCursor.getString(unitMeasureCursor.getColumnIndex("units_name"))
                    var secondUnit = unitMeasureCursor.getString(unitMeasureCursor.getColumnIndex("second_unit"))
                    // The seed for this row is drawn before the counter moves on, so the first
                    // unit uses the epoch value itself.
                    val uniqueServerInc = newCompanyUniqueServerID(context, uniqueServerID)
                    uniqueServerID += 1

                    jsonObject.addProperty("symbol", symbol)
                    jsonObject.addProperty("uqc", uqc)
                    jsonObject.addProperty("isSimpleUnit", isSimpleUnit)
                    jsonObject.addProperty("conversion", conversion)
                    jsonObject.addProperty("units_name", unitsName)
                    jsonObject.addProperty("unique_server_id", uniqueServerInc)
                    // Only second_unit is normalised here. A null there is sent as an empty
                    // string, while a null symbol, uqc or units_name is still sent as JSON null.
                    secondUnit = secondUnit ?: ""
                    jsonObject.addProperty("second_unit", secondUnit)
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))


                    resultArray.add(jsonObject)
                }while (unitMeasureCursor.moveToNext())
            }
            unitMeasureCursor.close()
            return resultArray
        }

        /**
         * Copies every tax row, with percentage as a double and the other columns as text,
         * stamping unique_server_id from a fresh epoch-seeded counter.
         */
        private fun getTaxJson(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val taxCursor = dh.db.query("tax", null, null, null, null, null, null, null)
            if (taxCursor.moveToFirst()){
                var uniqueServerID = getUnixEpochTimeStamp()

                do {
                    val jsonObject = JsonObject()
                    val schemName = taxCursor.getString(taxCursor.getColumnIndex("scheme_name"))
                    val inputCredit = taxCursor.getString(taxCursor.getColumnIndex("input_credit"))
                    val percentage = taxCursor.getDouble(taxCursor.getColumnIndex("percentage"))
                    val taxCategory = taxCursor.getString(taxCursor.getColumnIndex("tax_category"))
                    // As in tax_group, each row's seed is one higher than the previous row's
                    // within this call.
                    val uniqueServerInc = newCompanyUniqueServerID(context, uniqueServerID)
                    uniqueServerID += 1

                    jsonObject.addProperty("unique_server_id", uniqueServerInc)
                    jsonObject.addProperty("scheme_name", schemName)
                    jsonObject.addProperty("input_credit", inputCredit)
                    jsonObject.addProperty("percentage", percentage)
                    jsonObject.addProperty("tax_category", taxCategory)
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                    resultArray.add(jsonObject)
                }while (taxCursor.moveToNext())
            }
            taxCursor.close()
            return resultArray
        }

        /**
         * Builds the company rows inside a try/finally, so this cursor is closed even when a read
         * throws. subscription_id carries the login or authorized email, fetched once before the
         * query. dbname is the dbname argument minus its last three characters and is the same for
         * every row.
         */
        private fun getCompanyJson(dh: DataHelper, context: Context, duplicateCompany: Boolean, dbname: String): JsonArray{
            val loginEmail = BKConstants.getLoginOrAuthorizedEmail(context)
            val resultArray = JsonArray()
            val companyCursor = dh.db.query("company", null, null, null, null, null, null, null)
            try {
            // A company table with several rows yields several objects, all sharing the same
            // dbname and subscription_id.
            if (companyCursor.moveToFirst()){
                do {
                    val jsonObject = JsonObject()
                    val address = companyCursor.getString(companyCursor.getColumnIndex("address1"))
                    val address2 = companyCursor.getString(companyCursor.getColumnIndex("address2"))
                    val name = companyCursor.getString(companyCursor.getColumnIndex("c_name"))
                    val emailID = companyCursor.getString(companyCursor.getColumnIndex("email_id"))
                    val finYr = companyCursor.getString(companyCursor.getColumnIndex("fin_yr"))
                    companyCursor.getString(companyCursor.getColumnIndex("logo_path"))
                    val phone = companyCursor.getString(companyCursor.getColumnIndex("phone"))
                    companyCursor.getString(companyCursor.getColumnIndex("signature_path"))
                    val taxRegn1 = companyCursor.getString(companyCursor.getColumnIndex("tax_regn"))
                    val taxRegn2 = companyCursor.getString(companyCursor.getColumnIndex("tax_regn2"))
                    val taxRegn3 = companyCursor.getString(companyCursor.getColumnIndex("tax_regn3"))
                    val sellerDetails = companyCursor.getString(companyCursor.getColumnIndex("seller_details"))

                    jsonObject.addProperty("address1", address)
                    jsonObject.addProperty("address2", address2)
                    jsonObject.addProperty("c_name", name)
                    // getDbName needs at least three characters in dbname, so a shorter name fails
                    // here as soon as the table has any row.
                    jsonObject.addProperty("dbname", getDbName(dbname))
                    jsonObject.addProperty("email_id", emailID)
                    jsonObject.addProperty("fin_yr", finYr)
                    jsonObject.addProperty("phone", phone)
                    // subscription_id is the value from BKConstants.getLoginOrAuthorizedEmail, and
                    // it may be null, in which case addProperty stores JSON null.
                    jsonObject.addProperty("subscription_id", loginEmail)
                    jsonObject.addProperty("tax_regn", taxRegn1)
                    jsonObject.addProperty("tax_regn2", taxRegn2)
                    jsonObject.addProperty("tax_regn3", taxRegn3)
                    jsonObject.addProperty("seller_details", sellerDetails)
                    // device_id is the current device's, added for each company row.
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                    resultArray.add(jsonObject)

                }while (companyCursor.moveToNext())
            }
            } finally {
                companyCursor.close()
            }
            return resultArray
        }

        /**
         * Sends each stored role, user name, remarks and pwd as they are kept locally.
         * unique_server_id here comes from getUniqueServerID(context), called once per row, rather
         * than from the epoch-seeded counter used elsewhere in this class.
         */
        private fun getPasswordJson(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val passwordCursor = dh.db.query("passwords", null, null, null, null, null, null, null)
            if (passwordCursor.moveToFirst()){
                do {
                    val jsonObject = JsonObject()
                    val role = passwordCursor.getString(passwordCursor.getColumnIndex("role"))
                    val pwd = passwordCursor.getString(passwordCursor.getColumnIndex("pwd"))
                    val remarks = passwordCursor.getString(passwordCursor.getColumnIndex("remarks"))
                    val uname = passwordCursor.getString(passwordCursor.getColumnIndex("uname"))

                    jsonObject.addProperty("role", role)
                    jsonObject.addProperty("pwd", pwd)
                    jsonObject.addProperty("remarks", remarks)
                    jsonObject.addProperty("uname", uname)
                    // getUniqueServerID takes only the context, so whether successive rows get
                    // different ids depends on that function.
                    jsonObject.addProperty("unique_server_id", getUniqueServerID(context))
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                    resultArray.add(jsonObject)

                }while (passwordCursor.moveToNext())
            }
            passwordCursor.close()
            return resultArray
        }

        /**
         * Builds the same account_detail fields as getAccountDetailJson, but with direct cursor
         * reads. Only detail1, detail2 and detail3 are turned into empty strings when null; every
         * other null text column is sent as JSON null. Numeric columns are read with getDouble or
         * getInt and sent as JSON numbers.
         */
        private fun getAccountDetailJson2(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val accountDetailCursor = dh.db.query("account_detail", null, null, null, null, null, null, null)
            if (accountDetailCursor.moveToFirst()){
                var uniqueServerID = getUnixEpochTimeStamp()

                do {
                    val jsonObject = JsonObject()
                    val accountGroup = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("account_group"))
                    val address2 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("address2"))
                    val address = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("address"))
                    val aname = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("aname"))
                    val aType = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("a_type"))
                    val clBal = accountDetailCursor.getDouble(accountDetailCursor.getColumnIndex("cl_bal"))
                    val country = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("country"))
                    val creditLimit = accountDetailCursor.getDouble(accountDetailCursor.getColumnIndex("credit_limit"))
                    val creditPeriod = accountDetailCursor.getInt(accountDetailCursor.getColumnIndex("credit_period"))
                    val dateCreated = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("date_created"))
                    val detail1 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("detail1"))
                    val detail2 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("detail2"))
                    val detail3 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("detail3"))
                    val displayName = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("display_name"))
                    val emailId = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("email_id"))
                    val openingBalance = accountDetailCursor.getDouble(accountDetailCursor.getColumnIndex("op_bal"))
                    val phone = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("phone"))
                    val pinCode = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("pincode"))
                    val remarks = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("remarks"))
                    val remarks1 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("remarks1"))
                    val remarks2 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("remarks2"))
                    val remarks3 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("remarks3"))
                    val shipAddr1 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("ship_addr_1"))
                    val shipAddr2 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("ship_addr_2"))
                    val state = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("state"))
                    val taxRegn1 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("tax_regn"))
                    val taxRegn2 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("tax_regn2"))
                    val taxRegn3 = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("tax_regn3"))
                    val type = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("type"))
                    val discountType = accountDetailCursor.getInt(accountDetailCursor.getColumnIndex("discount_type"))
                    val discountPercent = accountDetailCursor.getDouble(accountDetailCursor.getColumnIndex("discount_percent"))
                    val exchangeRate = accountDetailCursor.getDouble(accountDetailCursor.getColumnIndex("exchangeRate"))
                    val isMultiCurrency = accountDetailCursor.getInt(accountDetailCursor.getColumnIndex("isMultiCurrency"))
                    val currencySymbol = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("currencySymbol"))
                    val currencyDecimal = accountDetailCursor.getInt(accountDetailCursor.getColumnIndex("currencyDecimal"))
                    val buyerDetails = accountDetailCursor.getString(accountDetailCursor.getColumnIndex("buyer_details"))
                    // The seed comes from the same per-call counter that started at
                    // getUnixEpochTimeStamp, one step per account.
                    val uniqueServerInc = newCompanyUniqueServerID(context, uniqueServerID)
                    uniqueServerID += 1

                    jsonObject.addProperty("account_group", accountGroup)
                    jsonObject.addProperty("address2", address2)
                    jsonObject.addProperty("address", address)
                    jsonObject.addProperty("aname", aname)
                    jsonObject.addProperty("a_type", aType)
                    jsonObject.addProperty("cl_bal", clBal)
                    jsonObject.addProperty("country", country)
                    jsonObject.addProperty("credit_limit", creditLimit)
                    jsonObject.addProperty("credit_period", creditPeriod)
                    jsonObject.addProperty("date_created", dateCreated)
                    jsonObject.addProperty("detail1", detail1 ?: "")
                    jsonObject.addProperty("detail2", detail2 ?: "")
                    jsonObject.addProperty("detail3", detail3 ?: "")
                    jsonObject.addProperty("display_name", displayName)
                    jsonObject.addProperty("email_id", emailId)
                    jsonObject.addProperty("op_bal", openingBalance)
                    jsonObject.addProperty("phone", phone)
                    jsonObject.addProperty("pincode", pinCode)
                    jsonObject.addProperty("remarks", remarks)
                    jsonObject.addProperty("remarks1", remarks1)
                    jsonObject.addProperty("remarks2", remarks2)
                    jsonObject.addProperty("remarks3", remarks3)
                    jsonObject.addProperty("ship_addr_1", shipAddr1)
                    jsonObject.addProperty("ship_addr_2", shipAddr2)
                    jsonObject.addProperty("state", state)
                    jsonObject.addProperty("tax_regn", taxRegn1)
                    jsonObject.addProperty("tax_regn2", taxRegn2)
                    jsonObject.addProperty("tax_regn3", taxRegn3)
                    jsonObject.addProperty("type", type)
                    jsonObject.addProperty("discount_type", discountType)
                    jsonObject.addProperty("discount_percent", discountPercent)
                    jsonObject.addProperty("exchangeRate", exchangeRate)
                    jsonObject.addProperty("isMultiCurrency", isMultiCurrency)
                    jsonObject.addProperty("currencySymbol", currencySymbol)
                    jsonObject.addProperty("currencyDecimal", currencyDecimal)
                    jsonObject.addProperty("buyer_details", buyerDetails)
                    jsonObject.addProperty("unique_server_id", uniqueServerInc)
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                    resultArray.add(jsonObject)
                }while (accountDetailCursor.moveToNext())
            }
            accountDetailCursor.close()
            return resultArray
        }

        /**
         * Reads every account through the three local readers declared below. Those readers send
         * every text field non-null, mapping null to "", while balances, limits, rates and flags
         * pass through as numbers. Each account also gets a counter-based unique_server_id and the
         * current device's id.
         */
        private fun getAccountDetailJson(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val accountDetailCursor = dh.db.query("account_detail", null, null, null, null, null, null, null)
            // Declared inside the function, so these name-based readers are visible only here.
            // Their parameter is a String, so they do not clash with Cursor's index-based
            // getString, getDouble and getInt. Each call looks the column index up again by name.
            fun Cursor.getString(column: String) = getString(getColumnIndex(column)) ?: ""
            fun Cursor.getDouble(column: String) = getDouble(getColumnIndex(column))
            fun Cursor.getInt(column: String) = getInt(getColumnIndex(column))

            if (accountDetailCursor.moveToFirst()) {
                // One epoch seed for the whole table: with a start of T, the first account passes
                // T, the second T + 1, and so on.
                var uniqueServerID = getUnixEpochTimeStamp()

                do {
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("account_group", accountDetailCursor.getString("account_group"))
                    jsonObject.addProperty("address2", accountDetailCursor.getString("address2"))
                    jsonObject.addProperty("address", accountDetailCursor.getString("address"))
                    jsonObject.addProperty("aname", accountDetailCursor.getString("aname"))
                    jsonObject.addProperty("a_type", accountDetailCursor.getString("a_type"))
                    jsonObject.addProperty("cl_bal", accountDetailCursor.getDouble("cl_bal"))
                    jsonObject.addProperty("country", accountDetailCursor.getString("country"))
                    jsonObject.addProperty("credit_limit", accountDetailCursor.getDouble("credit_limit"))
                    jsonObject.addProperty("credit_period", accountDetailCursor.getInt("credit_period"))
                    jsonObject.addProperty("date_created", accountDetailCursor.getString("date_created"))
                    jsonObject.addProperty("detail1", accountDetailCursor.getString("detail1"))
                    jsonObject.addProperty("detail2", accountDetailCursor.getString("detail2"))
                    jsonObject.addProperty("detail3", accountDetailCursor.getString("detail3"))
                    jsonObject.addProperty("display_name", accountDetailCursor.getString("display_name"))
                    jsonObject.addProperty("email_id", accountDetailCursor.getString("email_id"))
                    jsonObject.addProperty("op_bal", accountDetailCursor.getDouble("op_bal"))
                    jsonObject.addProperty("phone", accountDetailCursor.getString("phone"))
                    jsonObject.addProperty("pincode", accountDetailCursor.getString("pincode"))
                    jsonObject.addProperty("remarks", accountDetailCursor.getString("remarks"))
                    jsonObject.addProperty("remarks1", accountDetailCursor.getString("remarks1"))
                    jsonObject.addProperty("remarks2", accountDetailCursor.getString("remarks2"))
                    jsonObject.addProperty("remarks3", accountDetailCursor.getString("remarks3"))
                    jsonObject.addProperty("ship_addr_1", accountDetailCursor.getString("ship_addr_1"))
                    jsonObject.addProperty("ship_addr_2", accountDetailCursor.getString("ship_addr_2"))
                    jsonObject.addProperty("state", accountDetailCursor.getString("state"))
                    jsonObject.addProperty("tax_regn", accountDetailCursor.getString("tax_regn"))
                    jsonObject.addProperty("tax_regn2", accountDetailCursor.getString("tax_regn2"))
                    jsonObject.addProperty("tax_regn3", accountDetailCursor.getString("tax_regn3"))
                    jsonObject.addProperty("type", accountDetailCursor.getString("type"))
                    jsonObject.addProperty("discount_type", accountDetailCursor.getInt("discount_type"))
                    jsonObject.addProperty("discount_percent", accountDetailCursor.getDouble("discount_percent"))
                    jsonObject.addProperty("exchangeRate", accountDetailCursor.getDouble("exchangeRate"))
                    jsonObject.addProperty("isMultiCurrency", accountDetailCursor.getInt("isMultiCurrency"))
                    jsonObject.addProperty("currencySymbol", accountDetailCursor.getString("currencySymbol"))
                    jsonObject.addProperty("currencyDecimal", accountDetailCursor.getInt("currencyDecimal"))
                    jsonObject.addProperty("buyer_details", accountDetailCursor.getString("buyer_details"))
                    // The seed is drawn after the row's fields are read, and the counter moves on
                    // only afterwards, so the first account uses the epoch value itself.
                    val uniqueServerInc = newCompanyUniqueServerID(context, uniqueServerID)
                    uniqueServerID += 1
                    jsonObject.addProperty("unique_server_id", uniqueServerInc)
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                    resultArray.add(jsonObject)
                } while (accountDetailCursor.moveToNext())
            }
            accountDetailCursor.close()
            return resultArray
        }

        /**
         * Sends each warehouse with its local w_id and w_p_id as ints beside a new
         * unique_server_id, so the server receives both the device's own ids and the counter-based
         * one.
         */
        private fun getWarehouseJson(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val wareHouseCursor = dh.db.query("warehouse", null, null, null, null, null, null, null)
            if (wareHouseCursor.moveToFirst()){
                var uniqueServerID = getUnixEpochTimeStamp()

                do {
                    val jsonObject = JsonObject()
                    val wAddress = wareHouseCursor.getString(wareHouseCursor.getColumnIndex("w_address"))
                    val wpID = wareHouseCursor.getInt(wareHouseCursor.getColumnIndex("w_p_id"))
                    val wName = wareHouseCursor.getString(wareHouseCursor.getColumnIndex("w_name"))
                    val wID = wareHouseCursor.getInt(wareHouseCursor.getColumnIndex("w_id"))
                    // Same counter pattern as the other builders: seed T for the first warehouse,
                    // T + 1 for the second.
                    val uniqueServerInc = newCompanyUniqueServerID(context, uniqueServerID)
                    uniqueServerID += 1

                    jsonObject.addProperty("unique_server_id", uniqueServerInc)
                    jsonObject.addProperty("w_address", wAddress)
                    jsonObject.addProperty("w_p_id", wpID)
                    jsonObject.addProperty("w_name", wName)
                    jsonObject.addProperty("w_id", wID)
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                    resultArray.add(jsonObject)
                }while (wareHouseCursor.moveToNext())
            }
            wareHouseCursor.close()
            return resultArray
        }

        /**
         * Returns a fixed list of fourteen series. Each has col_sr_no 0 and a short series code,
         * one per voucher type. Every v_type except PO comes from a string resource, so the text
         * sent follows the app's current resources; PO uses the literal "PO".
         */
        private fun getVoucherSeries(context: Context): JsonArray{
            val resultArray = JsonArray()
            // All fourteen entries share this starting value of 0.
            val colSrNo = 0

            val invoiceSeries = JsonObject()
            invoiceSeries.addProperty("col_sr_no", colSrNo)
            invoiceSeries.addProperty("series", "INV")
            invoiceSeries.addProperty("v_type", context.getString(R.string.v_type_sales))
            resultArray.add(invoiceSeries)

            val receiptSeries = JsonObject()
            receiptSeries.addProperty("col_sr_no", colSrNo)
            receiptSeries.addProperty("series", "RCV")
            receiptSeries.addProperty("v_type", context.getString(R.string.v_type_receipt))
            resultArray.add(receiptSeries)

            val salesReturnSeries = JsonObject()
            salesReturnSeries.addProperty("col_sr_no", colSrNo)
            salesReturnSeries.addProperty("series", "SLR")
            salesReturnSeries.addProperty("v_type", context.getString(R.string.v_type_sr))
            resultArray.add(salesReturnSeries)

            val purchaseSeries = JsonObject()
            purchaseSeries.addProperty("col_sr_no", colSrNo)
            purchaseSeries.addProperty("series", "PUR")
            purchaseSeries.addProperty("v_type", context.getString(R.string.v_type_purchase))
            resultArray.add(purchaseSeries)

            val paymentSeries = JsonObject()
            paymentSeries.addProperty("col_sr_no", colSrNo)
            paymentSeries.addProperty("series", "PAY")
            paymentSeries.addProperty("v_type", context.getString(R.string.v_type_payment))
            resultArray.add(paymentSeries)

            val purchaseReturnSeries = JsonObject()
            purchaseReturnSeries.addProperty("col_sr_no", colSrNo)
            purchaseReturnSeries.addProperty("series", "PRR")
            purchaseReturnSeries.addProperty("v_type", context.getString(R.string.v_type_pr))
            resultArray.add(purchaseReturnSeries)

            val salesOrderSeries = JsonObject()
            salesOrderSeries.addProperty("col_sr_no", colSrNo)
            salesOrderSeries.addProperty("series", "EST")
            salesOrderSeries.addProperty("v_type", context.getString(R.string.sales_order))
            resultArray.add(salesOrderSeries)

            val purchaseOrderSeries = JsonObject()
            purchaseOrderSeries.addProperty("col_sr_no", colSrNo)
            purchaseOrderSeries.addProperty("series", "PO")
            // Unlike the other entries, this v_type is a literal, so it is sent unchanged whatever
            // the app's language.
            purchaseOrderSeries.addProperty("v_type", "PO")
            resultArray.add(purchaseOrderSeries)

            val stockAdjustmentSeries = JsonObject()
            stockAdjustmentSeries.addProperty("col_sr_no", colSrNo)
            stockAdjustmentSeries.addProperty("series", "ADJ")
            stockAdjustmentSeries.addProperty("v_type", context.getString(R.string.stock_adjustment))
            resultArray.add(stockAdjustmentSeries)

            val stockJournal = JsonObject()
            stockJournal.addProperty("col_sr_no", colSrNo)
            stockJournal.addProperty("series", "STK")
            stockJournal.addProperty("v_type", context.getString(R.string.stock_journal))
            resultArray.add(stockJournal)

            val manufacturingSeries = JsonObject()
            manufacturingSeries.addProperty("col_sr_no", colSrNo)
            manufacturingSeries.addProperty("series", "MFG")
            manufacturingSeries.addProperty("v_type", context.getString(R.string.manufacturing))
            resultArray.add(manufacturingSeries)

            val contra = JsonObject()
            contra.addProperty("col_sr_no", colSrNo)
            contra.addProperty("series", "CON")
            contra.addProperty("v_type", context.getString(R.string.v_type_contra))
            resultArray.add(contra)

            val journal = JsonObject()
            journal.addProperty("col_sr_no", colSrNo)
            journal.addProperty("series", "JRN")
            journal.addProperty("v_type", context.getString(R.string.v_type_journal))
            resultArray.add(journal)

            val deliveryChallan = JsonObject()
            deliveryChallan.addProperty("col_sr_no", colSrNo)
            deliveryChallan.addProperty("series", "DC")
            deliveryChallan.addProperty("v_type", context.getString(R.string.delivery_challan))
            resultArray.add(deliveryChallan)

            return resultArray
        }

        /**
         * Copies every item category except the one whose category_id is 1. The counter advances
         * only for rows that are sent. With ids 1, 2 and 3 and a start of T, category 2 gets T and
         * category 3 gets T + 1. A skipped row still allocates an empty JsonObject, which is
         * simply dropped.
         */
        private fun getCategoryJson(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val categoryCursor = dh.db.query("item_category", null, null, null, null, null, null, null)
            if (categoryCursor.moveToFirst()){
                var uniqueServerID = getUnixEpochTimeStamp()

                do {
                    val jsonObject = JsonObject()
                    val categoryID = categoryCursor.getInt(categoryCursor.getColumnIndex("category_id"))
                    val categoryName = categoryCursor.getString(categoryCursor.getColumnIndex("category_name"))

                    // The filter is on the local id, not the name, so the row with id 1 is left
                    // out whatever its name is.
                    if (categoryID != 1) {
                        val uniqueServerInc = newCompanyUniqueServerID(context, uniqueServerID)
                        uniqueServerID += 1
                        jsonObject.addProperty("category_id", categoryID)
                        jsonObject.addProperty("category_name", categoryName)
                        jsonObject.addProperty("unique_server_id", uniqueServerInc)
                        jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                        resultArray.add(jsonObject)
                    }
                }while (categoryCursor.moveToNext())
            }
            categoryCursor.close()
            return resultArray
        }

        /**
         * Applies the same rule as for categories: the subcategory with subcategory_id 1 is left
         * out, and the counter moves only for rows that are sent. category_id is the local parent
         * id read from the same row and is sent alongside the subcategory's own local id.
         */
        private fun getSubCategoryJson(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val subCategoryCursor = dh.db.query("item_subcategory", null, null, null, null, null, null, null)
            if (subCategoryCursor.moveToFirst()){
                var uniqueServerID = getUnixEpochTimeStamp()

                do {
                    val jsonObject = JsonObject()
                    val subCategoryID = subCategoryCursor.getInt(subCategoryCursor.getColumnIndex("subcategory_id"))
                    val subCategoryName = subCategoryCursor.getString(subCategoryCursor.getColumnIndex("subcategory_name"))
                    val categoryID = subCategoryCursor.getInt(subCategoryCursor.getColumnIndex("category_id"))

                    // A subcategory whose parent is category 1 is still sent if its own id is not
                    // 1.
                    if (subCategoryID != 1) {
                        val uniqueServerInc = newCompanyUniqueServerID(context, uniqueServerID)
                        uniqueServerID += 1
                        jsonObject.addProperty("subcategory_id", subCategoryID)
                        jsonObject.addProperty("subcategory_name", subCategoryName)
                        jsonObject.addProperty("category_id", categoryID)
                        jsonObject.addProperty("unique_server_id", uniqueServerInc)
                        jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                        resultArray.add(jsonObject)
                    }
                }while (subCategoryCursor.moveToNext())
            }
            subCategoryCursor.close()

            return resultArray
        }

        /**
         * Reads every item_measure row through local name-based readers. Null text columns go out
         * as empty strings, while prices, rates, the status and the batching and secondary-scheme
         * flags go out as numbers.
         */
        private fun getItemMeasureJson(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val itemMeasureCursor = dh.db.query("item_measure", null, null, null, null, null, null, null)
            // These are the same local readers as in getAccountDetailJson. A column missing from
            // item_measure still yields index -1 and a failed read.
            fun Cursor.getString(column: String) = getString(getColumnIndex(column)) ?: ""
            fun Cursor.getDouble(column: String) = getDouble(getColumnIndex(column))
            fun Cursor.getInt(column: String) = getInt(getColumnIndex(column))

            if (itemMeasureCursor.moveToFirst()){
                var uniqueServerID = getUnixEpochTimeStamp()

                do {
                    // The seed is taken before any field is read, unlike getAccountDetailJson, but
                    // the resulting sequence per row is the same: T, T + 1 and so on.
                    val uniqueServerInc = newCompanyUniqueServerID(context, uniqueServerID)
                    uniqueServerID += 1
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("unique_server_id", uniqueServerInc)
                    jsonObject.addProperty("item", itemMeasureCursor.getString("item"))
                    jsonObject.addProperty("item_desc", itemMeasureCursor.getString("item_desc"))
                    jsonObject.addProperty("units_name", itemMeasureCursor.getString("units_name"))
                    jsonObject.addProperty("item_subcategory_id", itemMeasureCursor.getInt("item_subcategory_id"))
                    jsonObject.addProperty("status", itemMeasureCursor.getInt("status"))
                    jsonObject.addProperty("sku", itemMeasureCursor.getString("sku"))
                    jsonObject.addProperty("barcode", itemMeasureCursor.getString("barcode"))
                    jsonObject.addProperty("defaultsellingprice", itemMeasureCursor.getDouble("defaultsellingprice"))
                    jsonObject.addProperty("defaultpurchaseprice", itemMeasureCursor.getDouble("defaultpurchaseprice"))
                    jsonObject.addProperty("defaultdiscountpercent", itemMeasureCursor.getDouble("defaultdiscountpercent"))
                    jsonObject.addProperty("scheme_name", itemMeasureCursor.getString("scheme_name"))
                    jsonObject.addProperty("mrp", itemMeasureCursor.getDouble("mrp"))
                    jsonObject.addProperty("additional_cess", itemMeasureCursor.getDouble("additional_cess"))
                    jsonObject.addProperty("reorder_qty", itemMeasureCursor.getDouble("reorder_qty"))
                    jsonObject.addProperty("rate1", itemMeasureCursor.getDouble("rate1"))
                    jsonObject.addProperty("rate2", itemMeasureCursor.getDouble("rate2"))
                    jsonObject.addProperty("rate3", itemMeasureCursor.getDouble("rate3"))
                    jsonObject.addProperty("rate4", itemMeasureCursor.getDouble("rate4"))
                    jsonObject.addProperty("rate5", itemMeasureCursor.getDouble("rate5"))
                    jsonObject.addProperty("rate6", itemMeasureCursor.getDouble("rate6"))
                    jsonObject.addProperty("rate7", itemMeasureCursor.getDouble("rate7"))
                    jsonObject.addProperty("enable_secondry_scheme", itemMeasureCursor.getInt("enable_secondry_scheme"))
                    jsonObject.addProperty("secondry_scheme_limit", itemMeasureCursor.getDouble("secondry_scheme_limit"))
                    jsonObject.addProperty("secondry_scheme_name", itemMeasureCursor.getString("secondry_scheme_name"))
                    jsonObject.addProperty("enable_batching", itemMeasureCursor.getInt("enable_batching"))
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                    resultArray.add(jsonObject)
                }while (itemMeasureCursor.moveToNext())
            }
            itemMeasureCursor.close()
            return resultArray
        }

        /**
         * Sends every service row with six text columns, all read through the null-to-empty-string
         * reader, plus a counter-based unique_server_id and the current device's id.
         */
        private fun getServiceJson(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val serviceCursor = dh.db.query("service", null, null, null, null, null, null, null)
            fun Cursor.getString(column: String) = getString(getColumnIndex(column)) ?: ""
            fun Cursor.getDouble(column: String) = getDouble(getColumnIndex(column))
            fun Cursor.getInt(column: String) = getInt(getColumnIndex(column))

            if (serviceCursor.moveToFirst()){
                var uniqueServerID = getUnixEpochTimeStamp()

                do {
                    val jsonObject = JsonObject()
                    // The seed is drawn first and the counter moves on at once, giving one
                    // consecutive seed per service.
                    val uniqueServerInc = newCompanyUniqueServerID(context, uniqueServerID)
                    uniqueServerID += 1
                    jsonObject.addProperty("unique_server_id", uniqueServerInc)
                    jsonObject.addProperty("service_name", serviceCursor.getString("service_name"))
                    jsonObject.addProperty("service_desc", serviceCursor.getString("service_desc"))
                    jsonObject.addProperty("sku", serviceCursor.getString("sku"))
                    jsonObject.addProperty("units_name", serviceCursor.getString("units_name"))
                    jsonObject.addProperty("remarks", serviceCursor.getString("remarks"))
                    jsonObject.addProperty("scheme_name", serviceCursor.getString("scheme_name"))
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))

                    resultArray.add(jsonObject)
                }while (serviceCursor.moveToNext())
            }
            serviceCursor.close()
            return resultArray
        }

        /**
         * Copies each purchases row, keyed by its local v_id. No unique_server_id or device_id is
         * added here, unlike the other table builders. Text columns such as date, batch, mfg_date
         * and exp_date go out as stored, or as empty strings when null.
         */
        private fun getPurchaseJson(context: Context, dh: DataHelper): JsonArray{
            val resultArray = JsonArray()
            val purchaseCursor = dh.db.query("purchases", null, null, null, null, null, null, null)
            fun Cursor.getString(column: String) = getString(getColumnIndex(column)) ?: ""
            fun Cursor.getDouble(column: String) = getDouble(getColumnIndex(column))
            fun Cursor.getInt(column: String) = getInt(getColumnIndex(column))

            if (purchaseCursor.moveToFirst()){
                do {
                    val jsonObject = JsonObject()
                    // v_id is the local voucher id, so the server receives the device's own
                    // numbering for these lines.
                    jsonObject.addProperty("v_id", purchaseCursor.getInt("v_id"))
                    jsonObject.addProperty("item", purchaseCursor.getString("item"))
                    jsonObject.addProperty("units", purchaseCursor.getDouble("units"))
                    jsonObject.addProperty("cost_per_unit", purchaseCursor.getDouble("cost_per_unit"))
                    jsonObject.addProperty("discount", purchaseCursor.getDouble("discount"))
                    jsonObject.addProperty("scheme_name", purchaseCursor.getString("scheme_name"))
                    jsonObject.addProperty("w_name", purchaseCursor.getString("w_name"))
                    jsonObject.addProperty("date", purchaseCursor.getString("date"))
                    jsonObject.addProperty("batch", purchaseCursor.getString("batch"))
                    jsonObject.addProperty("brand", purchaseCursor.getString("brand"))
                    jsonObject.addProperty("mfg_date", purchaseCursor.getString("mfg_date"))
                    jsonObject.addProperty("exp_date", purchaseCursor.getString("exp_date"))
                    jsonObject.addProperty("weight", purchaseCursor.getDouble("weight"))
                    jsonObject.addProperty("height", purchaseCursor.getDouble("height"))
                    jsonObject.addProperty("count", purchaseCursor.getInt("count"))

                    resultArray.add(jsonObject)
                }while (purchaseCursor.moveToNext())
            }
            purchaseCursor.close()
            return resultArray
        }

        /**
         * Returns one of three kinds of result. It returns an empty string when path is null or
         * blank, null when path equals a non-blank tempPath, and otherwise the file's Base64 text.
         * That text is produced only when WRITE_EXTERNAL_STORAGE is granted and the file exists.
         * With no permission or no file it also returns "", so a caller cannot tell a missing
         * image from an unreadable one.
         */
        fun convertImageFileToBase64(context: Context, path: String?, tempPath: String?): String?{
            // The blank-path check comes first, so a blank path returns "" even when tempPath is
            // blank too.
            if (path.isNullOrBlank()){
                return ""
            }else if (!tempPath.isNullOrBlank() && path == tempPath){
                // Unchanged image: nothing to convert
                return null
            }else if (PermissionManager.checkForPermissions(permission.WRITE_EXTERNAL_STORAGE, context)) {
                // The check passes only for an existing path; a directory also passes exists(),
                // and reading it then throws out of this method.
                val imageFile = File(path)
                if (imageFile.exists()) {
                    // The file is streamed through a Base64OutputStream into memory, so the whole
                    // encoded image is held as one string. A 3 MB file becomes about 4 MB of text,
                    // plus the line breaks that Base64.DEFAULT inserts.
                    return ByteArrayOutputStream().use { byteOuputStream ->
                        Base64OutputStream(byteOuputStream, android.util.Base64.DEFAULT).use { base64FilterStream ->
                            imageFile.inputStream().use { it.copyTo(base64FilterStream) }
                        }
                        // toString runs only after the Base64 stream's use block has closed it.
                        // Closing flushes the last partial group and its padding, so reading the
                        // buffer inside that block would drop the final characters. Closing the
                        // Base64 stream also closes the byte stream, which does not affect
                        // toString.
                        byteOuputStream.toString()
                    }
                }
            }
            // Reached when the permission is not granted or the file does not exist.
            return ""
        }
        /**
         * Uses the same launch pattern as registerCompany: it returns at once and runs
         * uploadLogoSignatureInCoroutine on Dispatchers.Main. The callee takes callback before
         * logo and signature, so the argument order differs from this method's.
         */
        fun uploadLogoSignature(context: Activity, logo: String?, signature: String?, callback: LogoUploadCallback){
            CoroutineScope(Dispatchers.Main).launch {
                uploadLogoSignatureInCoroutine(context, callback, logo, signature)
            }
        }

        /**
         * Creates each category and subcategory on the server one request at a time and writes the
         * returned insertId back locally. execute() blocks, so this must not run on the main
         * thread, where Android throws NetworkOnMainThreadException. Returns false, having sent no
         * further rows, when a request could not be made.
         */
        internal fun addCategorySubCategoryApi(context: Context): Boolean{
            // Uses the same preference as getCompanyJson to pick the database, so both read from
            // the same file as long as the preference is unchanged.
            val dbname = Singleton.getSharedPreferences(context).getString("globalDatabaseName", "")
            // One DataHelper serves both loops and is closed at the end of the function, or once a
            // request fails.
            val dh = DataHelper(dbname, context)
            // Unlike the category builder used in getCompanyJson, this loop sends every row,
            // including category_id 1.
            val categoryCursor = dh.db.query("item_category", null, null, null, null, null, null, null)
            if (categoryCursor.moveToFirst()){
                // The counter is seeded once for all categories and raised by one per request, so
                // seeds run T, T + 1 and so on in cursor order.
                var uniqueServerID = BKConstants.getUnixEpochTimeStamp()
                do {
                    val categoryID = categoryCursor.getInt(categoryCursor.getColumnIndex("category_id"))
                    val categoryName = categoryCursor.getString(categoryCursor.getColumnIndex("category_name"))
                    val uniqueServerInc = BKConstants.newCompanyUniqueServerID(context, uniqueServerID)
                    uniqueServerID += 1

                    val jsonObject = JsonObject()
                    // Each request carries its own company_key and a freshly encrypted auth token,
                    // so the token is read and encrypted once per row.
                    jsonObject.addProperty("company_key", Singleton.getCompanyKey(context))
                    jsonObject.addProperty("device_id", BKConstants.DEVICE_IMEI(context))
                    jsonObject.addProperty("unique_server_id", uniqueServerInc)
                    jsonObject.addProperty("category_id", categoryID)
                    jsonObject.addProperty("category_name", categoryName)
                    jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))

                    // The endpoint is looked up again for every row. A null or blank result
                    // selects the client method without a URL; otherwise the overload that takes
                    // the URL is used.
                    val staticUrl = getUrlFromServer(context, "url_item_category")

                    // Either branch only builds the Call; nothing goes over the network until
                    // execute() below.
                    val createItemCategoryResponse: Call<ApiResponseData> = if (staticUrl.isNullOrBlank()) {
                        // A new ApiAdapter is constructed for each request, and only its apiClient
                        // is used.
                        ApiAdapter().apiClient.getCreateItemCategoryResponse(jsonObject)
                    }else{
                        ApiAdapter().apiClient.getCreateItemCategoryResponse(staticUrl, jsonObject)
                    }
                    try {
                        // A request that fails is printed and ends the whole run, so no
                        // subcategory is sent for a category the server never got. A null body or
                        // error=true leaves that row's local id unchanged.
                        val createCategoryResponse = createItemCategoryResponse.execute()
                        // Retrofit's body() is null for a non-2xx response, so such a row is
                        // skipped without ending the run.
                        val responseData = createCategoryResponse.body()
                        responseData?.let {
                            if (!responseData.error) {
                                // The local row is updated, by its name and old categoryID, with
                                // the server's insertId. The last argument is passed as true.
                                dh.updateItemCategoryId(categoryName, responseData.response.insertId, categoryID, true)
                            }
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                        // Both the cursor and dh are closed before the early return, because
                        // nothing later in the function will close them on this path.
                        categoryCursor.close()
                        dh.close()
                        return false
                    }
                }while (categoryCursor.moveToNext())
            }
            // The category cursor is closed before subcategories are queried. By this point, every
            // category that got a non-error response carries its server id locally.
            categoryCursor.close()

            val subCategoryCursor = dh.db.query("item_subcategory", null, null, null, null, null, null, null)
            // Subcategories are seeded from a new epoch value, independent of the category
            // counter.
            if (subCategoryCursor.moveToFirst()){
                var uniqueServerID = BKConstants.getUnixEpochTimeStamp()
                do {
                    // Every subcategory is sent, including subcategory_id 1, and each is tied to
                    // its parent by name rather than by id.
                    var subCategoryID = subCategoryCursor.getInt(subCategoryCursor.getColumnIndex("subcategory_id"))
                    var subCategoryName = subCategoryCursor.getString(subCategoryCursor.getColumnIndex("subcategory_name"))
                    val uniqueServerInc = newCompanyUniqueServerID(context, uniqueServerID)
                    // The parent name is looked up through dh using the local subcategory id read
                    // from this row, after the category loop has finished its updates.
                    val categoryName = dh.getcategoryNameGivenSubCategoryId(subCategoryID)
                    uniqueServerID += 1

                    val jsonObject = JsonObject()
                    jsonObject.addProperty("company_key", Singleton.getCompanyKey(context))
                    jsonObject.addProperty("device_id", DEVICE_IMEI(context))
                    jsonObject.addProperty("unique_server_id", uniqueServerInc)
                    jsonObject.addProperty("subcategory_id", subCategoryID)
                    jsonObject.addProperty("category_name", categoryName)
                    jsonObject.addProperty("subcategory_name", subCategoryName)
                    jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))

                    val staticUrl = getUrlFromServer(context, "url_item_sub_category")

                    // Endpoint selection works as for categories, using the
                    // "url_item_sub_category" entry.
                    val createItemSubCategoryResponse: Call<ApiResponseData> = if (staticUrl.isNullOrBlank()) {
                        ApiAdapter().apiClient.getCreateItemSubCategoryResponse(jsonObject)
                    }else{
                        ApiAdapter().apiClient.getCreateItemSubCategoryResponse(staticUrl, jsonObject)
                    }
                    try {
                        // Blocks until the server answers; an I/O failure or a conversion failure
                        // lands in the catch below.
                        val createCategoryResponse = createItemSubCategoryResponse.execute()
                        val responseData = createCategoryResponse.body()
                        responseData?.let {
                            if (!responseData.error) {
                                // The subcategory is updated locally by its name and its parent
                                // category name with the server's insertId; its local id is not
                                // passed.
                                dh.updateItemSubcategoryId(subCategoryName, responseData.response.insertId, categoryName)
                            }
                        }
                    }catch (e: Exception){
                        // On a failed request the remaining subcategories are not sent. Categories
                        // already sent are not undone here.
                        e.printStackTrace()
                        subCategoryCursor.close()
                        dh.close()
                        return false
                    }
                }while (subCategoryCursor.moveToNext())
            }
            // true means every request ran without throwing. Rows whose response had a null body
            // or error=true still end in true, with their local ids left as they were.
            subCategoryCursor.close()
            dh.close()
            return true
        }

        /**
         * Has two outcomes for registration. retryCreateCompany calls failure() when the user
         * chooses Try Later, and registerCompany passes the implementation on to
         * registerCompanyInCoroutine.
         */
        interface CreateCompanyCallback {
            fun success()
            fun failure()
        }

        /**
         * Provides a single notification with no arguments, handed on to
         * uploadLogoSignatureInCoroutine; it carries no success or failure detail.
         */
        interface LogoUploadCallback {
            fun callback()
        }
    }
}
