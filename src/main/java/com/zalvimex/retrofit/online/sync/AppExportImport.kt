/*
 * Copies records from a sync response into the app's local SQLite tables, mostly one method per
 * table. Each method builds a ContentValues keyed by column name and then either inserts a new row
 * or updates the row matched by a server key. Callers pass the DataHelper whose db receives the
 * writes. No method here opens or closes a transaction, so the order of imports and any grouping
 * across tables is left to the caller. The company and settings tables are kept as single rows
 * that are updated in place, or created when the table is empty. Renames of accounts, tax groups,
 * items and services are carried into the tables that store those names as text. Company images
 * arrive as Base64 and are written to files whose paths are stored.
 */
package com.zalvimex.retrofit.online.sync

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.util.Base64
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.helper.PermissionManager
import java.io.File
import java.io.FileOutputStream

/**
 * Holds no instance state. Every operation lives in the companion object and is called statically,
 * with the DataHelper to write through passed in.
 */
class AppExportImport {


    companion object {
        /**
         * Maps the company record onto the company table. The logo and signature Base64 strings
         * are turned into files first, so those columns hold file paths rather than image data.
         * Both images go under the directory derived from dbname, with the fixed names logo and
         * signature, so importing twice overwrites the same two files.
         */
        fun importCompany(context: Context, dh: DataHelper, dataResponseCompanyData: DataResponseCompanyData) {
            val values = ContentValues()

            values.put("c_name", dataResponseCompanyData.c_name)
            values.put("fin_yr", dataResponseCompanyData.fin_yr)
            values.put("address1", dataResponseCompanyData.address1)
            values.put("address2", dataResponseCompanyData.address2)
            values.put("email_id", dataResponseCompanyData.email_id)
            values.put("phone", dataResponseCompanyData.phone)
            values.put("tax_regn", dataResponseCompanyData.tax_regn)
            values.put("tax_regn2", dataResponseCompanyData.tax_regn2)
            values.put("tax_regn3", dataResponseCompanyData.tax_regn3)
            values.put("seller_details", dataResponseCompanyData.seller_details)

            // An empty string is stored when the image is blank, when storage permission is
            // missing, or when writing fails. A blank image also removes the previously written
            // file.
            values.put("logo_path", convertBase64ToFile(context, dataResponseCompanyData.logo_path, dataResponseCompanyData.dbname, "logo"))
            values.put("signature_path", convertBase64ToFile(context, dataResponseCompanyData.signature_path, dataResponseCompanyData.dbname, "signature"))

            // The update passes no where clause, so it rewrites every row of company. Insert is
            // used only when checkDataInTableExists reports that the table has no data.
            if (dh.checkDataInTableExists("company")) {
                dh.db.update("company", values, null, null)
            } else {
                dh.db.insert("company", null, values)
            }
        }

        /**
         * Uses the same single-row upsert as importCompany, but for the settings table and with no
         * file handling. Every listed column is overwritten with the value from the response.
         */
        fun importSettings(dh: DataHelper, dataResponseSettings: DataResponseSettings) {
            val values = ContentValues()

            values.put("pdc_date", dataResponseSettings.pdc_date)
            values.put("language_pref", dataResponseSettings.language_pref)
            values.put("manufacturing_pref", dataResponseSettings.manufacturing_pref)
            values.put("inventory_pref", dataResponseSettings.inventory_pref)
            values.put("inv_heading", dataResponseSettings.inv_heading)
            values.put("inv_footer", dataResponseSettings.inv_footer)
            values.put("auth_sign", dataResponseSettings.auth_sign)
            values.put("ref_label", dataResponseSettings.ref_label)
            values.put("delivery_heading", dataResponseSettings.delivery_heading)
            values.put("addr2_label", dataResponseSettings.addr2_label)
            values.put("est_footer", dataResponseSettings.est_footer)
            values.put("po_footer", dataResponseSettings.po_footer)
            values.put("est_heading", dataResponseSettings.est_heading)
            values.put("dr_note_heading", dataResponseSettings.dr_note_heading)
            values.put("cr_note_heading", dataResponseSettings.cr_note_heading)
            values.put("tax_label", dataResponseSettings.tax_label)
            values.put("tax2_label", dataResponseSettings.tax2_label)
            values.put("secondary_unit", dataResponseSettings.secondary_unit)
            values.put("purchase_heading", dataResponseSettings.purchase_heading)
            values.put("purchase_footer", dataResponseSettings.purchase_footer)
            values.put("currency_symbol", dataResponseSettings.currency_symbol)
            values.put("tax3_label", dataResponseSettings.tax3_label)
            values.put("warehouse_pref", dataResponseSettings.warehouse_pref)
            values.put("gstIndia_pref", dataResponseSettings.gstIndia_pref)
            values.put("delivery_footer", dataResponseSettings.delivery_footer)
            values.put("vatGCC_pref", dataResponseSettings.vatGCC_pref)
            values.put("composition_pref", dataResponseSettings.composition_pref)
            values.put("composition_percentage", dataResponseSettings.composition_percentage)

            // A null where clause updates all rows of settings. When the table holds no data, a
            // new row is inserted instead.
            if (dh.checkDataInTableExists("settings")) {
                dh.db.update("settings", values, null, null)
            } else {
                dh.db.insert("settings", null, values)
            }
        }

        /**
         * Deletes rows from tableName that match one column, or two columns when a second column
         * name is given. Table and column names are spliced into the SQL text, while the values go
         * through ? placeholders, so callers must pass real column names. Example:
         * genericDelete(dh, "sales", "v_id", "12", null, null) runs DELETE FROM sales WHERE v_id=?
         * with 12 bound.
         */
        fun genericDelete(dh: DataHelper,
                                  tableName: String,
                                  columnNameToCheckForDelete: String,
                                  dataToDelete: String,
                                  secondColumnNameToCheckForDelete: String?,
                                  secondDataToDelete: String?) {
            // A null or blank second column name selects the single-column delete, whatever
            // secondDataToDelete holds.
            if (secondColumnNameToCheckForDelete.isNullOrBlank()) {
                dh.db.delete(tableName, "$columnNameToCheckForDelete=?", arrayOf(dataToDelete))
            } else {
                // With a second column but no value for it, nothing is deleted
                if (!secondDataToDelete.isNullOrBlank()) {
                    // Both values are bound in order: dataToDelete fills the first ? and
                    // secondDataToDelete fills the second.
                    dh.db.delete(tableName, "$columnNameToCheckForDelete=? AND $secondColumnNameToCheckForDelete=?", arrayOf(dataToDelete, secondDataToDelete))
                }
            }


        }

        /**
         * Adds a name, label, status and remarks row to settings2 on every call. There is no
         * lookup for an existing row and no update path.
         */
        fun importSettings2(dh: DataHelper, dataResponseSettings2: DataResponseSettings2) {
            val values = ContentValues()

            values.put("name", dataResponseSettings2.name)
            values.put("label", dataResponseSettings2.label)
            values.put("status", dataResponseSettings2.status)
            values.put("remarks", dataResponseSettings2.remarks)

            // Any exception from the insert is printed and swallowed, so the caller's import of
            // further records goes on.
            try {

                dh.db.insert("settings2", null, values)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        /**
         * Writes one user row to passwords. With isUpdate, the row is matched by unique_server_id
         * and all five columns, including the key itself, are rewritten. If no row matches,
         * nothing is written, since there is no fallback insert. Without isUpdate, a new row is
         * always inserted.
         */
        fun importPasswords(dh: DataHelper, dataResponsePasswords: DataResponsePasswords, isUpdate: Boolean) {
            val values = ContentValues()

            values.put("uname", dataResponsePasswords.uname)
            values.put("pwd", dataResponsePasswords.pwd)
            values.put("role", dataResponsePasswords.role)
            values.put("remarks", dataResponsePasswords.remarks)
            values.put("unique_server_id", dataResponsePasswords.unique_server_id)

            if (isUpdate) {
                dh.db.update("passwords", values, "unique_server_id=?", arrayOf(dataResponsePasswords.unique_server_id))
            } else {
                dh.db.insert("passwords", null, values)
            }
        }

        /**
         * Inserts the device row together with its id column taken from the response, so the local
         * id carries the server's value.
         */
        fun importDevices(dh: DataHelper, devices: DataResponseDevices) {
            val values = ContentValues()

            values.put("id", devices.id)
            values.put("device_id", devices.device_id)
            values.put("device_type", devices.device_type)
            values.put("isAdmin", devices.isAdmin)
            values.put("device_name", devices.device_name)

            dh.db.insert("devices", null, values)
        }

        /**
         * Inserts one row into groups with g_name, g_type and g_post. There is no update path and
         * no duplicate check here.
         */
        fun importGroups(dh: DataHelper, groups: DataResponseGroupss) {
            val values = ContentValues()

            values.put("g_name", groups.g_name)
            values.put("g_type", groups.g_type)
            values.put("g_post", groups.g_post)

            dh.db.insert("groups", null, values)
        }

        /**
         * Inserts or updates an account_detail row keyed by unique_server_id. An update also
         * renames the account in the voucher and tax tables, because DataHelper is asked to
         * replace the old name there.
         */
        fun importAccount(dh: DataHelper, accountDetail: DataResponseAccountDetail, isUpdate: Boolean) {

            val values = ContentValues()
            values.put("aname", accountDetail.aname)
            values.put("address", accountDetail.address)
            values.put("phone", accountDetail.phone)
            values.put("a_type", accountDetail.a_type)
            values.put("date_created", accountDetail.date_created)
            values.put("address2", accountDetail.address2)
            values.put("email_id", accountDetail.email_id)
            values.put("tax_regn", accountDetail.tax_regn)
            values.put("tax_regn2", accountDetail.tax_regn2)
            values.put("op_bal", accountDetail.op_bal)
            values.put("type", accountDetail.type)
            values.put("credit_period", accountDetail.credit_period)
            values.put("ship_addr_1", accountDetail.ship_addr_1)
            values.put("ship_addr_2", accountDetail.ship_addr_2)
            values.put("detail1", accountDetail.detail1)
            values.put("detail2", accountDetail.detail2)
            values.put("detail3", accountDetail.detail3)
            values.put("remarks", accountDetail.remarks)
            values.put("display_name", accountDetail.display_name)
            values.put("country", accountDetail.country)
            values.put("state", accountDetail.state)
            values.put("pincode", accountDetail.pincode)
            values.put("tax_regn3", accountDetail.tax_regn3)
            values.put("account_group", accountDetail.account_group)
            values.put("credit_limit", accountDetail.credit_limit)
            values.put("remarks1", accountDetail.remarks1)
            values.put("remarks2", accountDetail.remarks2)
            values.put("unique_server_id", accountDetail.unique_server_id)
            values.put("discount_type", accountDetail.discount_type)
            values.put("discount_percent", accountDetail.discount_percent)
            values.put("exchangeRate", accountDetail.exchangeRate)
            values.put("isMultiCurrency", accountDetail.isMultiCurrency)
            values.put("currencySymbol", accountDetail.currencySymbol)
            values.put("currencyDecimal", accountDetail.currencyDecimal)
            values.put("buyer_details", accountDetail.buyer_details)
            values.put("status", accountDetail.status)

            if (isUpdate) {
                val newAccName = accountDetail.aname
                // The old name must be read before the update below. Read afterwards, it would
                // already be the new name, and the rename step would have nothing to replace.
                val oldAccName = dh.getAccNameFromUniqueServerId(accountDetail.unique_server_id)
                val rowsChanged = dh.db.update("account_detail", values, "unique_server_id=?", arrayOf(accountDetail.unique_server_id))
                // Propagation runs only when at least one row was updated, so an unknown
                // unique_server_id changes nothing anywhere. It is invoked even when the name is
                // unchanged. Example: renaming Acme to Acme Ltd calls both DataHelper methods with
                // (Acme Ltd, Acme).
                if (rowsChanged > 0) {
                    dh.updateAllVouchersTableWithNewAccountName(newAccName, oldAccName)
                    dh.updateAllTaxTablesWithNewSchemeName(newAccName, oldAccName)
                }
            } else {
                dh.db.insert("account_detail", null, values)
            }
        }

        /**
         * Tax schemes follow the usual upsert keyed by unique_server_id. An update that matches no
         * row leaves the table unchanged, and no insert follows.
         */
        fun importTax(dh: DataHelper, tax: DataResponseTax, isUpdate: Boolean) {
            val values = ContentValues()
            values.put("scheme_name", tax.scheme_name)
            values.put("input_credit", tax.input_credit)
            values.put("tax_category", tax.tax_category)
            values.put("percentage", tax.percentage)
            values.put("unique_server_id", tax.unique_server_id)

            if (isUpdate) {
                dh.db.update("tax", values, "unique_server_id=?", arrayOf(tax.unique_server_id))
            } else {
                dh.db.insert("tax", null, values)
            }
        }

        /**
         * Updates or inserts a tax_group row keyed by unique_server_id. scheme_name is put only on
         * insert, so an update changes group_name and keeps the row's stored scheme_name.
         */
        fun importTaxGroup(dh: DataHelper, taxGroup: DataResponseTaxGroup, isUpdate: Boolean) {
            val values = ContentValues()
            values.put("group_name", taxGroup.group_name)
            values.put("unique_server_id", taxGroup.unique_server_id)

            if (isUpdate) {
                val newschemeName = taxGroup.group_name
                // Read before the update, so the previous group name is still available to replace
                // in the tax tables.
                val oldschemeName = dh.getGroupNameFromUniqueServerId(taxGroup.unique_server_id)
                val rowsChanged = dh.db.update("tax_group", values, "unique_server_id=?", arrayOf(taxGroup.unique_server_id))
                // Unlike importItem, this check does not compare the old and new names. Any
                // matched update triggers updateAllTaxTablesWithNewSchemeName.
                if (rowsChanged > 0) {

                    dh.updateAllTaxTablesWithNewSchemeName(newschemeName, oldschemeName)
                }

            } else {
                values.put("scheme_name", taxGroup.scheme_name)
                dh.db.insert("tax_group", null, values)
            }
        }

        /**
         * Units of measure use the same keyed upsert. All seven columns, including isSimpleUnit,
         * second_unit and conversion, are rewritten together on update.
         */
        fun importUOM(dh: DataHelper, dataResponseUnitsMeasure: DataResponseUnitsMeasure, isUpdate: Boolean) {
            val value = ContentValues()

            value.put("unique_server_id", dataResponseUnitsMeasure.unique_server_id)
            value.put("units_name", dataResponseUnitsMeasure.units_name)
            value.put("symbol", dataResponseUnitsMeasure.symbol)
            value.put("uqc", dataResponseUnitsMeasure.uqc)
            value.put("isSimpleUnit", dataResponseUnitsMeasure.isSimpleUnit)
            value.put("second_unit", dataResponseUnitsMeasure.second_unit)
            value.put("conversion", dataResponseUnitsMeasure.conversion)

            if (isUpdate) {
                dh.db.update("units_measure", value, "unique_server_id=?", arrayOf(dataResponseUnitsMeasure.unique_server_id))
            } else {
                dh.db.insert("units_measure", null, value)
            }
        }

        /**
         * The response id is stored in the category_id column. Updates match on unique_server_id,
         * not on category_id.
         */
        fun importCat(dh: DataHelper, dateCategory: DataItemCategory, isUpdate: Boolean) {
            val values = ContentValues()

            values.put("category_name", dateCategory.category_name)
            values.put("category_id", dateCategory.id)
            values.put("unique_server_id", dateCategory.unique_server_id)

            if (isUpdate) {
                dh.db.update("item_category", values, "unique_server_id=?", arrayOf(dateCategory.unique_server_id))
            } else {
                dh.db.insert("item_category", null, values)
            }
        }

        /**
         * The response id goes into subcategory_id, and the parent link is category_id as sent.
         * Nothing here checks that the parent category exists.
         */
        fun importSubCat(dh: DataHelper, dataResponseItemSubcategory: DataResponseItemSubcategory, isUpdate: Boolean) {
            val values = ContentValues()

            values.put("subcategory_id", dataResponseItemSubcategory.id)
            values.put("subcategory_name", dataResponseItemSubcategory.subcategory_name)
            values.put("category_id", dataResponseItemSubcategory.category_id)
            values.put("unique_server_id", dataResponseItemSubcategory.unique_server_id)

            if (isUpdate) {
                dh.db.update("item_subcategory", values, "unique_server_id=?", arrayOf(dataResponseItemSubcategory.unique_server_id))
            } else {
                dh.db.insert("item_subcategory", null, values)
            }
        }

        /**
         * Warehouses are updated by unique_server_id. Inserts are skipped when a warehouse with
         * the same w_name already exists, so name uniqueness is enforced on the insert path only.
         */
        fun importWareHouse(dh: DataHelper, dataResponseWarehouse: DataResponseWarehouse, isUpdate: Boolean) {
            val values = ContentValues()

            values.put("w_name", dataResponseWarehouse.w_name)
            values.put("w_address", dataResponseWarehouse.w_address)
            values.put("unique_server_id", dataResponseWarehouse.unique_server_id)

            if (isUpdate) {
                dh.db.update("warehouse", values, "unique_server_id=?", arrayOf(dataResponseWarehouse.unique_server_id))
            } else {
                // Exceptions from the existence check or the insert are swallowed without logging,
                // and the warehouse is then absent.
                try {
                    if (!dh.wareHouseExists(dataResponseWarehouse.w_name)) {
                        dh.db.insert("warehouse", null, values)
                    }
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Inserts or updates an item_measure row keyed by unique_server_id. When an update changes
         * the item name, the new name is written into each table below that refers to the item by
         * name.
         */
        fun importItem(dh: DataHelper, dataResponseItemMeasure: DataResponseItemMeasure, isUpdate: Boolean) {
            val values = ContentValues()

            values.put("item", dataResponseItemMeasure.item)
            values.put("units_name", dataResponseItemMeasure.units_name)
            values.put("item_subcategory_id", dataResponseItemMeasure.item_subcategory_id)
            values.put("item_desc", dataResponseItemMeasure.item_desc)
            values.put("remarks", dataResponseItemMeasure.remarks)
            values.put("barcode", dataResponseItemMeasure.barcode)
            values.put("sku", dataResponseItemMeasure.sku)
            values.put("defaultsellingprice", dataResponseItemMeasure.defaultsellingprice)
            values.put("defaultpurchaseprice", dataResponseItemMeasure.defaultpurchaseprice)
            values.put("defaultdiscountpercent", dataResponseItemMeasure.defaultdiscountpercent)
            values.put("scheme_name", dataResponseItemMeasure.scheme_name)
            values.put("mrp", dataResponseItemMeasure.mrp)
            values.put("additional_cess", dataResponseItemMeasure.additional_cess)
            values.put("reorder_qty", dataResponseItemMeasure.reorder_qty)
            values.put("rate1", dataResponseItemMeasure.rate1)
            values.put("rate2", dataResponseItemMeasure.rate2)
            values.put("rate3", dataResponseItemMeasure.rate3)
            values.put("rate4", dataResponseItemMeasure.rate4)
            values.put("status", dataResponseItemMeasure.status)
            values.put("unique_server_id", dataResponseItemMeasure.unique_server_id)
            values.put("rate5", dataResponseItemMeasure.rate5)
            values.put("rate6", dataResponseItemMeasure.rate6)
            values.put("rate7", dataResponseItemMeasure.rate7)
            values.put("enable_secondry_scheme", dataResponseItemMeasure.enable_secondry_scheme)
            values.put("secondry_scheme_limit", dataResponseItemMeasure.secondry_scheme_limit)
            values.put("secondry_scheme_name", dataResponseItemMeasure.secondry_scheme_name)
            values.put("enable_batching", dataResponseItemMeasure.enable_batching)
            values.put("invDetail2", dataResponseItemMeasure.invDetail2)
            values.put("rrp_tax_type", dataResponseItemMeasure.rrp_tax_type)
            values.put("itemClsCd", dataResponseItemMeasure.itemClsCd)
            values.put("origin", dataResponseItemMeasure.origin)
            values.put("tax_type", dataResponseItemMeasure.tax_type)

            if (isUpdate) {

                // Fetched before the update, because afterwards the row already holds the new
                // name.
                val oldItemName = dh.getOldItemName(dataResponseItemMeasure.unique_server_id)
                val newItemName = dataResponseItemMeasure.item
                val rowsChanged = dh.db.update("item_measure", values, "unique_server_id=?", arrayOf(dataResponseItemMeasure.unique_server_id))
                // Rename propagation runs only if a row was updated and the name really changed.
                // Example: renaming Pen to Blue Pen rewrites item in purchases, sales and
                // po_so_item, and v_id in reference_docs, wherever those held Pen.
                if (rowsChanged > 0 && !oldItemName.equals(newItemName)) {

                    val purchaseValues = ContentValues()
                    purchaseValues.put("item", newItemName)
                    // Purchase rows whose v_id is '-1' keep the old name. All other purchase rows
                    // with that item get the new one.
                    dh.db.update("purchases", purchaseValues, "item=? AND v_id!='-1'", arrayOf(oldItemName))

                    val salesValues = ContentValues()
                    salesValues.put("item", newItemName)
                    dh.db.update("sales", salesValues, "item=?", arrayOf(oldItemName))

                    val poSoValues = ContentValues()
                    poSoValues.put("item", newItemName)
                    dh.db.update("po_so_item", poSoValues, "item=?", arrayOf(oldItemName))

                    val refDocValues = ContentValues()
                    // Rows of reference_docs whose v_id equals the old item name get the new name
                    // in v_id, so the documents stay matched to the item.
                    refDocValues.put("v_id", newItemName)
                    dh.db.update("reference_docs", refDocValues, "v_id=?", arrayOf(oldItemName))

                }

            } else {
                dh.db.insert("item_measure", null, values)
            }
        }

        /**
         * Services use the same keyed upsert as items. Rename propagation is limited to
         * service_sales, whose column is service, and po_so_item, where services are stored in the
         * item column.
         */
        fun importService(dh: DataHelper, dataResponseService: DataResponseService, isUpdate: Boolean) {
            val values = ContentValues()

            values.put("service_name", dataResponseService.service_name)
            values.put("unique_server_id", dataResponseService.unique_server_id)
            values.put("service_desc", dataResponseService.service_desc)
            values.put("units_name", dataResponseService.units_name)
            values.put("remarks", dataResponseService.remarks)
            values.put("sku", dataResponseService.sku)
            values.put("scheme_name", dataResponseService.scheme_name)
            values.put("rrp_tax_type", dataResponseService.rrp_tax_type)
            values.put("itemClsCd", dataResponseService.itemClsCd)
            values.put("origin", dataResponseService.origin)

            if (isUpdate) {
                val oldServiceName = dh.getOldServiceName(dataResponseService.unique_server_id)
                val newServiceName = dataResponseService.service_name
                val rowsChanged = dh.db.update("service", values, "unique_server_id=?", arrayOf(dataResponseService.unique_server_id))
                // Example: renaming Repair to Onsite Repair changes service_sales.service and
                // po_so_item.item from Repair to Onsite Repair. A matched update with an unchanged
                // name touches neither table.
                if (rowsChanged > 0 && !oldServiceName.equals(newServiceName)) {

                    val serviceValues = ContentValues()
                    serviceValues.put("service", newServiceName)
                    dh.db.update("service_sales", serviceValues, "service=?", arrayOf(oldServiceName))

                    val poSoValues = ContentValues()
                    poSoValues.put("item", newServiceName)
                    dh.db.update("po_so_item", poSoValues, "item=?", arrayOf(oldServiceName))

                }
            } else {
                dh.db.insert("service", null, values)
            }
        }

        /**
         * Stock rows store stock_name, unique_server_id, date and the closing balance cl_bal. Both
         * branches put the same date and cl_bal, so they differ only in update-by-key versus
         * insert.
         */
        fun importStock(dh: DataHelper, dataResponseStock: DataResponseStock, isUpdate: Boolean) {
            val values = ContentValues()

            values.put("stock_name", dataResponseStock.stock_name)
            values.put("unique_server_id", dataResponseStock.unique_server_id)

            if (isUpdate) {
                values.put("date", dataResponseStock.date)
                values.put("cl_bal", dataResponseStock.cl_bal)
                dh.db.update("stock", values, "unique_server_id=?", arrayOf(dataResponseStock.unique_server_id))
            } else {
                values.put("date", dataResponseStock.date)
                values.put("cl_bal", dataResponseStock.cl_bal)
                dh.db.insert("stock", null, values)
            }
        }

        /**
         * Inserts one po_so_vouchers header row, with no update path. Its v_id is the value that
         * the po_so_item and po_so_tax rows imported below also store.
         */
        fun importPOSOVouchers(dh: DataHelper, dataResponsePoSoVouchers: DataResponsePoSoVouchers) {
            val values = ContentValues()

            values.put("v_id", dataResponsePoSoVouchers.v_id)
            values.put("aname", dataResponsePoSoVouchers.aname)
            values.put("date", dataResponsePoSoVouchers.date)
            values.put("amount", dataResponsePoSoVouchers.amount)
            values.put("narration", dataResponsePoSoVouchers.narration)
            values.put("terms", dataResponsePoSoVouchers.terms)
            values.put("vch_no", dataResponsePoSoVouchers.vch_no)
            values.put("v_type", dataResponsePoSoVouchers.v_type)
            values.put("status", dataResponsePoSoVouchers.status)
            values.put("item_mode", dataResponsePoSoVouchers.item_mode)
            values.put("discount", dataResponsePoSoVouchers.discount)
            values.put("round_off", dataResponsePoSoVouchers.round_off)
            values.put("coupon_code", dataResponsePoSoVouchers.coupon_code)
            values.put("coupon_discount", dataResponsePoSoVouchers.coupon_discount)
            values.put("extra_discount", dataResponsePoSoVouchers.extra_discount)
            values.put("detail1", dataResponsePoSoVouchers.detail1)
            values.put("detail2", dataResponsePoSoVouchers.detail2)
            values.put("detail3", dataResponsePoSoVouchers.detail3)
            values.put("voucher_currency", dataResponsePoSoVouchers.voucher_currency)
            values.put("currency_exchange_rate", dataResponsePoSoVouchers.currency_exchange_rate)
            values.put("currency_profit_loss", dataResponsePoSoVouchers.currency_profit_loss)

            dh.db.insert("po_so_vouchers", null, values)
        }

        /**
         * Each line of a po_so voucher becomes a separate row carrying its header's v_id.
         * json_details is stored as received.
         */
        fun importPOSOItem(dh: DataHelper, dataResponsePoSoItem: DataResponsePoSoItem) {
            val values = ContentValues()

            values.put("v_id", dataResponsePoSoItem.v_id)
            values.put("item", dataResponsePoSoItem.item)
            values.put("rate_per_unit", dataResponsePoSoItem.rate_per_unit)
            values.put("units", dataResponsePoSoItem.units)
            values.put("discount", dataResponsePoSoItem.discount)
            values.put("scheme_name", dataResponsePoSoItem.scheme_name)
            values.put("desc", dataResponsePoSoItem.desc)
            values.put("rate_local_currency", dataResponsePoSoItem.rate_local_currency)
            values.put("json_details", dataResponsePoSoItem.json_details)

            dh.db.insert("po_so_item", null, values)
        }

        /**
         * Stores one tax amount per scheme_name for a po_so voucher, linked by v_id.
         */
        fun importPOSOTax(dh: DataHelper, dataResponsePoSoTax: DataResponsePoSoTax) {
            val values = ContentValues()

            values.put("v_id", dataResponsePoSoTax.v_id)
            values.put("scheme_name", dataResponsePoSoTax.scheme_name)
            values.put("amount", dataResponsePoSoTax.amount)

            dh.db.insert("po_so_tax", null, values)
        }

        /**
         * Writes the main vouchers row, including the payment, e-invoice, transport and numbered
         * detail columns. Updates match on v_id, so an update writes nothing unless a row with
         * that v_id already exists locally.
         */
        fun importVoucher(dh: DataHelper, dataResponseVouchers: DataResponseVouchers, isUpdate: Boolean) {
            val values = ContentValues()
            values.put("v_id", dataResponseVouchers.v_id)
            values.put("debit", dataResponseVouchers.debit)
            values.put("credit", dataResponseVouchers.credit)
            values.put("amount", dataResponseVouchers.amount)
            values.put("date", dataResponseVouchers.date)
            values.put("narration", dataResponseVouchers.narration)
            values.put("v_type", dataResponseVouchers.v_type)
            values.put("vch_no", dataResponseVouchers.vch_no)
            values.put("item_mode", dataResponseVouchers.item_mode)
            values.put("invoice_type", dataResponseVouchers.invoice_type)
            values.put("ref_no", dataResponseVouchers.ref_no)
            values.put("remarks", dataResponseVouchers.remarks)
            values.put("detail1", dataResponseVouchers.detail1)
            values.put("detail2", dataResponseVouchers.detail2)
            values.put("detail3", dataResponseVouchers.detail3)
            values.put("detail4", dataResponseVouchers.detail4)
            values.put("gstIndiaInvoice_type", dataResponseVouchers.gstIndiaInvoice_type)
            values.put("place_of_supply", dataResponseVouchers.place_of_supply)
            values.put("ecom_gstin", dataResponseVouchers.ecom_gstin)
            values.put("nature_of_transaction", dataResponseVouchers.nature_of_transaction)
            values.put("port_code", dataResponseVouchers.port_code)
            values.put("shipping_no", dataResponseVouchers.shipping_no)
            values.put("shipping_date", dataResponseVouchers.shipping_date)
            values.put("latitude", dataResponseVouchers.latitude)
            values.put("longitude", dataResponseVouchers.longitude)
            values.put("v_time_stamp", dataResponseVouchers.v_time_stamp)
            values.put("taxRegNo", dataResponseVouchers.taxRegNo)
            values.put("payment_mode", dataResponseVouchers.payment_mode)
            values.put("paid_amount", dataResponseVouchers.paid_amount)
            values.put("return_amount", dataResponseVouchers.return_amount)
            values.put("payment_reference", dataResponseVouchers.payment_reference)
            values.put("bank_name", dataResponseVouchers.bank_name)
            values.put("card_number", dataResponseVouchers.card_number)
            values.put("transaction_remarks", dataResponseVouchers.transaction_remarks)
            values.put("payment_link", dataResponseVouchers.payment_link)
            values.put("payment_gateway", dataResponseVouchers.payment_gateway)

            values.put("rewards_points", dataResponseVouchers.rewards_points)
            values.put("redeemed_points", dataResponseVouchers.redeemed_points)
            values.put("coupon_code", dataResponseVouchers.coupon_code)
            values.put("extra_discount", dataResponseVouchers.extra_discount)
            values.put("voucher_currency", dataResponseVouchers.voucher_currency)
            values.put("currency_exchange_rate", dataResponseVouchers.currency_exchange_rate)
            values.put("currency_profit_loss", dataResponseVouchers.currency_profit_loss)
            values.put("detail5", dataResponseVouchers.detail5)
            values.put("detail6", dataResponseVouchers.detail6)
            values.put("detail7", dataResponseVouchers.detail7)
            values.put("detail8", dataResponseVouchers.detail8)
            values.put("detail9", dataResponseVouchers.detail9)
            values.put("detail10", dataResponseVouchers.detail10)

            values.put("e_invoice_ack_no", dataResponseVouchers.e_invoice_ack_no)
            values.put("e_invoice_ack_date", dataResponseVouchers.e_invoice_ack_date)
            values.put("e_invoice_irn", dataResponseVouchers.e_invoice_irn)
            values.put("e_invoice_signed_invoice", dataResponseVouchers.e_invoice_signed_invoice)
            values.put("e_invoice_signed_qrcode", dataResponseVouchers.e_invoice_signed_qrcode)

            values.put("detail11", dataResponseVouchers.detail11)
            values.put("detail12", dataResponseVouchers.detail12)
            values.put("detail13", dataResponseVouchers.detail13)
            values.put("detail14", dataResponseVouchers.detail14)
            values.put("detail15", dataResponseVouchers.detail15)

            values.put("buyer_city", dataResponseVouchers.buyer_city)
            values.put("buyer_pincode", dataResponseVouchers.buyer_pincode)
            values.put("ship_city", dataResponseVouchers.ship_city)
            values.put("ship_pincode", dataResponseVouchers.ship_pincode)
            values.put("transporter_name", dataResponseVouchers.transporter_name)
            values.put("transporter_id", dataResponseVouchers.transporter_id)
            values.put("vehicle_number", dataResponseVouchers.vehicle_number)
            values.put("transpotation_mode", dataResponseVouchers.transpotation_mode)
            values.put("distance_in_km", dataResponseVouchers.distance_in_km)

            if (isUpdate) {
                // v_id is converted with toString because selection arguments are passed as
                // strings.
                dh.db.update("vouchers", values, "v_id=?", arrayOf(dataResponseVouchers.v_id.toString()))
            } else {
                dh.db.insert("vouchers", null, values)
            }
        }

        /**
         * Inserts a debit, credit, amount and date row into vouchers_all for the given v_id. With
         * no update path, each call adds another row.
         */
        fun importVouchersAll(dh: DataHelper, dataResponseVouchersAll: DataResponseVouchersAll) {
            val values = ContentValues()

            values.put("v_id", dataResponseVouchersAll.v_id)
            values.put("debit", dataResponseVouchersAll.debit)
            values.put("credit", dataResponseVouchersAll.credit)
            values.put("amount", dataResponseVouchersAll.amount)
            values.put("date", dataResponseVouchersAll.date)

            dh.db.insert("vouchers_all", null, values)
        }

        /**
         * Voucher tax rows link through voucher_id rather than v_id. inc_ex is stored as sent.
         */
        fun importVouchersTax(dh: DataHelper, dataResponseVoucherTax: DataResponseVoucherTax) {
            val values = ContentValues()

            values.put("voucher_id", dataResponseVoucherTax.voucher_id)
            values.put("scheme_name", dataResponseVoucherTax.scheme_name)
            values.put("inc_ex", dataResponseVoucherTax.inc_ex)
            values.put("amount", dataResponseVoucherTax.amount)

            dh.db.insert("voucher_tax", null, values)
        }

        /**
         * combined_vouchers receives only v_id, debit, credit and amount. No date is stored,
         * unlike vouchers_all.
         */
        fun importCombinedVouchers(dh: DataHelper, dataResponseCombinedVouchers: DataResponseCombinedVouchers) {
            val values = ContentValues()
            values.put("v_id", dataResponseCombinedVouchers.v_id)
            values.put("debit", dataResponseCombinedVouchers.debit)
            values.put("credit", dataResponseCombinedVouchers.credit)
            values.put("amount", dataResponseCombinedVouchers.amount)

            dh.db.insert("combined_vouchers", null, values)
        }

        /**
         * Inserts one sales line. The item name stored here is the text that importItem rewrites
         * when that item is renamed.
         */
        fun importSales(dh: DataHelper, dataResponseSales: DataResponseSales) {
            val values = ContentValues()

            values.put("v_id", dataResponseSales.v_id)
            values.put("date", dataResponseSales.date)
            values.put("item", dataResponseSales.item)
            values.put("sp_per_unit", dataResponseSales.sp_per_unit)
            values.put("units", dataResponseSales.units)
            values.put("discount", dataResponseSales.discount)
            values.put("scheme_name", dataResponseSales.scheme_name)
            values.put("desc", dataResponseSales.desc)
            values.put("w_name", dataResponseSales.w_name)
            values.put("mrp", dataResponseSales.mrp)
            values.put("batch", dataResponseSales.batch)
            values.put("brand", dataResponseSales.brand)
            values.put("mfg_date", dataResponseSales.mfg_date)
            values.put("exp_date", dataResponseSales.exp_date)
            values.put("size", dataResponseSales.size)
            values.put("srno", dataResponseSales.srno)
            values.put("weight", dataResponseSales.weight)
            values.put("height", dataResponseSales.height)
            values.put("count", dataResponseSales.count)
            values.put("qty1", dataResponseSales.qty1)
            values.put("qty_type", dataResponseSales.qty_type)
            values.put("qty2", dataResponseSales.qty2)
            values.put("rate1", dataResponseSales.rate1)
            values.put("rate_type", dataResponseSales.rate_type)
            values.put("rate_unit", dataResponseSales.rate_unit)
            values.put("rate2", dataResponseSales.rate2)
            values.put("rate_inc_tax", dataResponseSales.rate_inc_tax)
            values.put("rate_int_currency", dataResponseSales.rate_int_currency)
            values.put("rate_local_currency", dataResponseSales.rate_local_currency)

            dh.db.insert("sales", null, values)
        }

        /**
         * Purchase lines carry the same columns as sales lines, except that the price column is
         * cost_per_unit. Rows stored with v_id '-1' are the ones importItem leaves out of
         * renaming.
         */
        fun importPurchase(dh: DataHelper, dataResponsePurchases: DataResponsePurchases) {
            val values = ContentValues()

            values.put("v_id", dataResponsePurchases.v_id)
            values.put("date", dataResponsePurchases.date)
            values.put("item", dataResponsePurchases.item)
            values.put("cost_per_unit", dataResponsePurchases.cost_per_unit)
            values.put("units", dataResponsePurchases.units)
            values.put("discount", dataResponsePurchases.discount)
            values.put("scheme_name", dataResponsePurchases.scheme_name)
            values.put("desc", dataResponsePurchases.desc)
            values.put("w_name", dataResponsePurchases.w_name)
            values.put("mrp", dataResponsePurchases.mrp)
            values.put("batch", dataResponsePurchases.batch)
            values.put("brand", dataResponsePurchases.brand)
            values.put("mfg_date", dataResponsePurchases.mfg_date)
            values.put("exp_date", dataResponsePurchases.exp_date)
            values.put("size", dataResponsePurchases.size)
            values.put("srno", dataResponsePurchases.srno)
            values.put("weight", dataResponsePurchases.weight)
            values.put("height", dataResponsePurchases.height)
            values.put("count", dataResponsePurchases.count)
            values.put("qty1", dataResponsePurchases.qty1)
            values.put("qty_type", dataResponsePurchases.qty_type)
            values.put("qty2", dataResponsePurchases.qty2)
            values.put("rate1", dataResponsePurchases.rate1)
            values.put("rate_type", dataResponsePurchases.rate_type)
            values.put("rate_unit", dataResponsePurchases.rate_unit)
            values.put("rate2", dataResponsePurchases.rate2)
            values.put("rate_inc_tax", dataResponsePurchases.rate_inc_tax)
            values.put("rate_int_currency", dataResponsePurchases.rate_int_currency)
            values.put("rate_local_currency", dataResponsePurchases.rate_local_currency)

            dh.db.insert("purchases", null, values)
        }

        /**
         * Service lines are stored in service_sales with the service name as text, the column that
         * importService rewrites on rename.
         */
        fun importServiceSales(dh: DataHelper, dataResponseServiceSales: DataResponseServiceSales) {
            val values = ContentValues()

            values.put("v_id", dataResponseServiceSales.v_id)
            values.put("service", dataResponseServiceSales.service)
            values.put("rate_per_unit", dataResponseServiceSales.rate_per_unit)
            values.put("units", dataResponseServiceSales.units)
            values.put("discount", dataResponseServiceSales.discount)
            values.put("scheme_name", dataResponseServiceSales.scheme_name)
            values.put("desc", dataResponseServiceSales.desc)
            values.put("mrp", dataResponseServiceSales.mrp)
            // A null rate_local_currency becomes 0.0, so this column never receives null from this
            // method. The other columns are stored as received.
            values.put("rate_local_currency", dataResponseServiceSales.rate_local_currency ?: 0.0)

            dh.db.insert("service_sales", null, values)
        }

        /**
         * Stores v_id, amount and due_date, one bill row per call, with no update path.
         */
        fun importBill(dh: DataHelper, dataResponseBill: DataResponseBill) {
            val values = ContentValues()

            values.put("v_id", dataResponseBill.v_id)
            values.put("amount", dataResponseBill.amount)
            values.put("due_date", dataResponseBill.due_date)

            dh.db.insert("bill", null, values)
        }

        /**
         * The response field voucher_id is stored in the r_p_v_id column, next to b_v_id and the
         * amount.
         */
        fun importBillReceipt(dh: DataHelper, dataResponseBillReceiptPayment: DataResponseBillReceiptPayment) {
            val values = ContentValues()

            values.put("r_p_v_id", dataResponseBillReceiptPayment.voucher_id)
            values.put("b_v_id", dataResponseBillReceiptPayment.b_v_id)
            values.put("amount", dataResponseBillReceiptPayment.amount)

            dh.db.insert("bill_receipt_payment", null, values)
        }

        /**
         * Stores doc_no, dispatched_through and destination for a voucher's v_id, one row per
         * call.
         */
        fun importDispatchDetails(dh: DataHelper, dataResponseDispatchDetails: DataResponseDispatchDetails) {
            val values = ContentValues()

            values.put("v_id", dataResponseDispatchDetails.v_id)
            values.put("doc_no", dataResponseDispatchDetails.doc_no)
            values.put("dispatched_through", dataResponseDispatchDetails.dispatched_through)
            values.put("destination", dataResponseDispatchDetails.destination)

            dh.db.insert("disptach_details", null, values)
        }

        /**
         * Stores doc_path as received together with os_type and unique_server_id. The path is not
         * checked against the device's file system.
         */
        fun importReferenceDocs(dh: DataHelper, dataResponseReferenceDocs: DataResponseReferenceDocs) {
            val values = ContentValues()

            values.put("v_id", dataResponseReferenceDocs.v_id)
            values.put("doc_path", dataResponseReferenceDocs.doc_path)
            values.put("os_type", dataResponseReferenceDocs.os_type)
            values.put("unique_server_id", dataResponseReferenceDocs.unique_server_id)

            dh.db.insert("reference_docs", null, values)
        }

        // Writes the decoded image to the company directory and returns its path; a blank input removes the old file
        private fun convertBase64ToFile(context: Context, base64String: String?, dbName: String?, fileName: String): String {

            // A null or blank string deletes the stored file and returns an empty path for the
            // column.
            if (base64String.isNullOrBlank()) {
                deleteLogo(context, dbName, fileName)
                return ""
            }

            try {

                // Without write permission nothing is written, and the method falls through to
                // return an empty path.
                if (PermissionManager.checkForPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                context)) {

                    // The directory depends on dbName, so each company database keeps its own
                    // images. mkdirs also creates any missing parent directories.
                    val file_dir = File(BKConstants.getBKDirectoryPath(dbName))
                    if (!file_dir.exists()) {
                        file_dir.mkdirs()
                    }

                    val profileFile = File(BKConstants.getBKDirectoryPath(dbName), fileName)

                    // The old image with the same name is removed, and an empty file is created
                    // before decoding.
                    if (profileFile.exists()) {
                        profileFile.delete()
                    }

                    profileFile.createNewFile()

                    // Flag 0 is Base64.DEFAULT. If decoding throws, the empty file created above
                    // stays in place and the catch leads to an empty path.
                    val data = Base64.decode(base64String, 0)
                    val fileOutputStream = FileOutputStream(profileFile)
                    // use closes the stream after writing, including when write throws.
                    fileOutputStream.use { it.write(data) }

                    // This absolute path is the value importCompany stores in logo_path or
                    // signature_path.
                    return profileFile.absolutePath

                }

            } catch (exe: Exception) {
                // Any I/O or decoding exception is printed only, and the caller receives an empty
                // path.
                exe.printStackTrace()
            }

            return ""
        }

        /**
         * Removes the named image file from the company directory, but only when write permission
         * is granted. A missing file is ignored.
         */
        private fun deleteLogo(context: Context, dbName: String?, fileName: String) {
            if (PermissionManager.checkForPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            context)) {

                val profileFile = File(BKConstants.getBKDirectoryPath(dbName), fileName)

                if (profileFile.exists()) {
                    profileFile.delete()
                }
            }
        }

        /**
         * Inserts one loyalty row for a voucher and account, recording points added and points
         * removed in separate columns. No totals are computed here.
         */
        fun importLoyalty(dh: DataHelper, dataResponseLoyalty: DataResponseLoyalty) {
            val values = ContentValues()

            values.put("v_id", dataResponseLoyalty.v_id)
            values.put("create_date", dataResponseLoyalty.create_date)
            values.put("aname", dataResponseLoyalty.aname)
            values.put("increase_point", dataResponseLoyalty.increase_point)
            values.put("reduce_point", dataResponseLoyalty.reduce_point)

            dh.db.insert("loyalty", null, values)
        }

    }
}
