/*
 * Applies one server sync response to the local database table by table, and holds helpers for
 * file-name extensions and for building a force-refresh backup database. sync starts a coroutine
 * on the main dispatcher that hands work to syncCompanyDataCoroutine. Each fetch...AndUpdateDB
 * method reads only its own section of the shared SyncApiResponse and writes through the same
 * DataHelper. Most of them sort rows by action_status into delete, insert and update lists, then
 * apply the lists in that order through AppExportImport. createForceRefreshBackup copies a
 * database file, stamps a last-sync value into the copy, closes it and renames it with a backup
 * extension.
 */
package com.zalvimex.retrofit.online.sync

import android.content.Context

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Has no instance state and no instance members; everything callable lives in the companion
 * object, so callers use SyncCompanyData.sync(...) and the helpers directly on the class.
 */
class SyncCompanyData {

    companion object {
        /**
         * Returns at once without waiting for the sync; the outcome reaches the caller only
         * through callback.syncComplete. showLoader has a default but forceRefresh, which follows
         * it, does not, so a caller that leaves out showLoader must pass forceRefresh by name.
         */
        fun sync(
            context: Context,
            showLoader: Boolean = true,
            forceRefresh: Boolean,
            callback: Callback
        ) {
            // Each call builds a new CoroutineScope with no Job tied to a screen or other
            // lifecycle, so nothing here cancels the launched work if the caller goes away. The
            // coroutine starts on the main thread; any switch to another dispatcher would have to
            // happen inside syncCompanyDataCoroutine.
            CoroutineScope(Dispatchers.Main).launch {
                // The argument order here differs from sync's own parameter order: forceRefresh is
                // passed last, after callback.
                syncCompanyDataCoroutine(context, showLoader, callback, forceRefresh)
            }
        }

        /**
         * Handles the company section of the response. Rows are imported one at a time in server
         * order, and context is passed through to importCompany, which the other table handlers
         * here do not need. Nothing is deleted for this table.
         */
        fun fetchCompanyAndUpdateDB(
            context: Context,
            apiResponse: SyncApiResponse,
            dh: DataHelper
        ) {
            // Both gates must pass: the section's HTTP-style status must be exactly 200 and its
            // error flag must be false. If either fails, or the data list is empty, the method
            // returns without touching the database.
            if (apiResponse.response.company.status == 200) {
                if (!apiResponse.response.company.response.error) {
                    val companyDataResponse =
                        apiResponse.response.company.response.data
                    if (companyDataResponse.isNotEmpty()) {
                        for (company in companyDataResponse) {
                            // Status 1 and status 2 take the same path, since importCompany gets
                            // no insert/update flag. Rows with status 0 or any other value are
                            // skipped, so a company is never removed by this method.
                            if (company.action_status == 1 || company.action_status == 2) {
                                AppExportImport.importCompany(context, dh, company)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Same gating as the company section (status 200, no error, non-empty data). Rows with
         * action_status 1 or 2 both go to importSettings without any insert/update distinction;
         * every other status, including 0, is ignored.
         */
        fun fetchSettingsAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (apiResponse.response.settings.status == 200) {
                if (!apiResponse.response.settings.response.error) {
                    val settingsDataResponse =
                        apiResponse.response.settings.response.data
                    if (settingsDataResponse.isNotEmpty()) {
                        for (settings in settingsDataResponse) {
                            if (settings.action_status == 1 || settings.action_status == 2) {
                                AppExportImport.importSettings(dh, settings)
                            }
                        }
                    }
                }
            }
        }

        /**
         * settings2 rows are keyed by name rather than by a server id. Status 0 rows are deleted
         * by name and status 1 rows are imported. Status 2 and any other value fall through both
         * branches and are dropped, so this section cannot update an existing row.
         */
        fun fetchSettings2AndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (apiResponse.response.settings2.status == 200) {
                if (!apiResponse.response.settings2.response.error) {
                    val settings2DataResponse =
                        apiResponse.response.settings2.response.data
                    if (settings2DataResponse.isNotEmpty()) {
                        val deleteSettings2List = ArrayList<DataResponseSettings2>()
                        val insertSettings2List = ArrayList<DataResponseSettings2>()

                        for (settings2 in settings2DataResponse) {
                            // Sorting into two lists first, instead of acting inside this loop,
                            // makes every delete run before any insert. A batch that holds a
                            // delete and an insert for the same name therefore ends with the
                            // inserted row, whatever order the server listed them in.
                            if (settings2.action_status == 0) {
                                deleteSettings2List.add(settings2)
                            } else if (settings2.action_status == 1) {
                                insertSettings2List.add(settings2)
                            }
                        }
                        // The match column is "name" and there is no second condition, so both
                        // trailing arguments are null.
                        for (settings2 in deleteSettings2List) {
                            AppExportImport.genericDelete(dh,"settings2","name",
                                settings2.name,null,null
                            )
                        }

                        for (settings2 in insertSettings2List) {
                            AppExportImport.importSettings2(dh, settings2)
                        }
                    }
                }
            }
        }

        /**
         * Follows the three-way pattern used by most tables here. Status 0 goes to delete, 1 to
         * insert, and 2 to update only when its unique_server_id already exists locally, otherwise
         * it is inserted. Other statuses are dropped. The lists are applied as delete, then
         * insert, then update.
         */
        fun fetchPasswordsAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (apiResponse.response.passwords.status == 200) {
                if (!apiResponse.response.passwords.response.error) {
                    val passwordsDataResponse =
                        apiResponse.response.passwords.response.data
                    if (passwordsDataResponse.isNotEmpty()) {
                        val deletePasswordsList = ArrayList<DataResponsePasswords>()
                        val insertPasswordsList = ArrayList<DataResponsePasswords>()
                        val updatePasswordsList = ArrayList<DataResponsePasswords>()
                        // The local id list is read once, before any row is applied. A status 2
                        // row whose id first arrives in this same batch as a status 1 row is
                        // therefore still routed to insert, because the snapshot does not yet hold
                        // that id.
                        val uniqueIdPasswordsList = dh.getUniqueServerIdList("passwords")

                        for (passwords in passwordsDataResponse) {
                            if (passwords.action_status == 0) {
                                deletePasswordsList.add(passwords)
                            } else if (passwords.action_status == 1) {
                                insertPasswordsList.add(passwords)
                            } else if (passwords.action_status == 2) {
                                // Example: local ids {A, B}, and the batch holds A with status 2,
                                // C with status 2, B with status 0, D with status 1 and E with
                                // status 7. The lists come out as update [A], insert [C, D],
                                // delete [B], and E is dropped.
                                if (uniqueIdPasswordsList.contains(passwords.unique_server_id)) {
                                    updatePasswordsList.add(passwords)
                                } else {
                                    insertPasswordsList.add(passwords)
                                }
                            }
                        }
                        // Deletes run before inserts and updates, so a delete followed by a
                        // re-insert of the same id in one batch leaves the inserted row.
                        for (passwords in deletePasswordsList) {
                            var unique_server_id = passwords.unique_server_id
                            // unique_server_id can be null on a password row. It is replaced so
                            // that genericDelete always gets a non-null value for the match
                            // column.
                            if(unique_server_id == null)
                                unique_server_id = ""
                            AppExportImport.genericDelete(dh,"passwords","unique_server_id",
                                unique_server_id,null,null
                            )
                        }

                        // The false flag marks a fresh insert. This covers both status 1 rows and
                        // status 2 rows whose id was missing from the local snapshot.
                        for (passwords in insertPasswordsList) {
                            AppExportImport.importPasswords(dh, passwords, false)
                        }

                        // The true flag marks an update of a row whose unique_server_id was found
                        // locally when the batch began.
                        for (passwords in updatePasswordsList) {
                            AppExportImport.importPasswords(dh, passwords, true)
                        }
                    }
                }
            }
        }

        /**
         * Insert-only. Only status 1 rows reach importDevices; status 0 and 2 rows are ignored, so
         * devices are never removed or marked as updates by this handler. The same status 200 and
         * error gates apply.
         */
        fun fetchDevicesAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (apiResponse.response.devices.status == 200) {
                if (!apiResponse.response.devices.response.error) {
                    val devicesDataResponse =
                        apiResponse.response.devices.response.data
                    if (devicesDataResponse.isNotEmpty()) {
                        for (devices in devicesDataResponse) {
                            if (devices.action_status == 1) {
                                AppExportImport.importDevices(dh, devices)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Reads the section named groupss and, like devices, imports only status 1 rows. Deletes
         * and updates sent by the server have no effect here.
         */
        fun fetchGroupsAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (apiResponse.response.groupss.status == 200) {
                if (!apiResponse.response.groupss.response.error) {
                    val groupsDataResponse =
                        apiResponse.response.groupss.response.data
                    if (groupsDataResponse.isNotEmpty()) {
                        for (groupss in groupsDataResponse) {
                            if (groupss.action_status == 1) {
                                AppExportImport.importGroups(dh, groupss)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Covers the account_detail table with the three-way split keyed on unique_server_id. The
         * only difference from passwords is that the status 1 check comes before the status 0
         * check, which does not change the result because the branches are exclusive.
         */
        fun fetchAccountsAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (apiResponse.response.account_detail.status == 200) {
                if (!apiResponse.response.account_detail.response.error) {
                    val accDetailDataResponse =
                        apiResponse.response.account_detail.response.data
                    if (accDetailDataResponse.isNotEmpty()) {
                        val deleteAccDetailList = ArrayList<DataResponseAccountDetail>()
                        val insertAccDetailList = ArrayList<DataResponseAccountDetail>()
                        val updateAccDetailList = ArrayList<DataResponseAccountDetail>()
                        // Snapshot of existing server ids for account_detail, used only to route
                        // status 2 rows between update and insert.
                        val accDetailList = dh.getUniqueServerIdList("account_detail")

                        for (accDetail in accDetailDataResponse) {
                            if (accDetail.action_status == 1) {
                                insertAccDetailList.add(accDetail)
                            } else if (accDetail.action_status == 0) {
                                deleteAccDetailList.add(accDetail)
                            } else if (accDetail.action_status == 2) {
                                if (accDetailList.contains(accDetail.unique_server_id)) {
                                    updateAccDetailList.add(accDetail)
                                } else {
                                    insertAccDetailList.add(accDetail)
                                }
                            }
                        }

                        // The row's unique_server_id is passed as it stands, without the null
                        // replacement done for passwords.
                        for (accDetail in deleteAccDetailList) {
                            AppExportImport.genericDelete(dh, "account_detail", "unique_server_id", accDetail.unique_server_id, null, null)
                        }
                        for (accDetail in insertAccDetailList) {
                            AppExportImport.importAccount(dh, accDetail, false)
                        }
                        for (accDetail in updateAccDetailList) {
                            AppExportImport.importAccount(dh, accDetail, true)
                        }
                    }
                }
            }
        }

        /**
         * Same three-way pattern for the tax table: delete, then insert, then update, with status
         * 2 rows routed by presence of unique_server_id in a snapshot taken before any change.
         */
        fun fetchTaxAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (apiResponse.response.tax.status == 200) {
                if (!apiResponse.response.tax.response.error) {
                    val taxDataResponse =
                        apiResponse.response.tax.response.data
                    if (taxDataResponse.isNotEmpty()) {
                        val deleteTaxList = ArrayList<DataResponseTax>()
                        val insertTaxList = ArrayList<DataResponseTax>()
                        val updateTaxList = ArrayList<DataResponseTax>()
                        // Read from the database before any of this batch is applied, so ids added
                        // by this batch's inserts are not in it.
                        val taxList = dh.getUniqueServerIdList("tax")

                        for (tax in taxDataResponse) {
                            if (tax.action_status == 1) {
                                insertTaxList.add(tax)
                            } else if (tax.action_status == 0) {
                                deleteTaxList.add(tax)
                            } else if (tax.action_status == 2) {
                                if (taxList.contains(tax.unique_server_id)) {
                                    updateTaxList.add(tax)
                                } else {
                                    insertTaxList.add(tax)
                                }
                            }
                        }

                        for (tax in deleteTaxList) {
                            AppExportImport.genericDelete(dh, "tax", "unique_server_id", tax.unique_server_id, null, null)
                        }
                        for (tax in insertTaxList) {
                            AppExportImport.importTax(dh, tax, false)
                        }
                        for (tax in updateTaxList) {
                            AppExportImport.importTax(dh, tax, true)
                        }
                    }
                }
            }
        }

        /**
         * Unlike the handlers above, this one checks only the section's error flag and not its
         * status value. Past that gate it uses the same delete/insert/update split on
         * unique_server_id.
         */
        fun fetchTaxGroupAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.tax_group.response.error) {
                val taxGroupDataResponse =
                    apiResponse.response.tax_group.response.data
                if (taxGroupDataResponse.isNotEmpty()) {
                    val deleteTaxGroupList = ArrayList<DataResponseTaxGroup>()
                    val insertTaxGroupList = ArrayList<DataResponseTaxGroup>()
                    val updateTaxGroupList = ArrayList<DataResponseTaxGroup>()
                    // Ids already in tax_group before this batch; a status 2 row is an update only
                    // if its id appears here.
                    val taxGroupList =
                        dh.getUniqueServerIdList("tax_group")

                    for (tax_group in taxGroupDataResponse) {

                        if (tax_group.action_status == 1) {

                            insertTaxGroupList.add(tax_group)
                        } else if (tax_group.action_status == 0) {
                            deleteTaxGroupList.add(tax_group)
                        } else if (tax_group.action_status == 2) {
                            if (taxGroupList.contains(tax_group.unique_server_id)) {
                                updateTaxGroupList.add(tax_group)
                            } else {
                                insertTaxGroupList.add(tax_group)
                            }
                        }
                    }

                    // Deletes for tax_group run first, so inserts and updates below never see rows
                    // that the same batch removes.
                    for (taxGroup in deleteTaxGroupList) {
                        AppExportImport.genericDelete(dh, "tax_group", "unique_server_id", taxGroup.unique_server_id, null, null)
                    }

                    for (taxGroup in insertTaxGroupList) {
                        AppExportImport.importTaxGroup(dh, taxGroup, false)
                    }

                    for (taxGroup in updateTaxGroupList) {
                        AppExportImport.importTaxGroup(dh, taxGroup, true)
                    }
                }
            }
        }

        /**
         * Units-of-measure handler with the same shape as tax_group: gated only on the error flag,
         * then split into delete, insert and update lists by action_status and by presence of
         * unique_server_id locally.
         */
        fun fetchUOMAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.units_measure.response.error) {
                val uomDataResponse =
                    apiResponse.response.units_measure.response.data
                if (uomDataResponse.isNotEmpty()) {
                    val deleteUOMList = ArrayList<DataResponseUnitsMeasure>()
                    val insertUOMList = ArrayList<DataResponseUnitsMeasure>()
                    val updateUOMList = ArrayList<DataResponseUnitsMeasure>()
                    val uomList = dh.getUniqueServerIdList("units_measure")

                    for (uom in uomDataResponse) {

                        if (uom.action_status == 1) {

                            insertUOMList.add(uom)
                        } else if (uom.action_status == 0) {
                            deleteUOMList.add(uom)
                        } else if (uom.action_status == 2) {
                            if (uomList.contains(uom.unique_server_id)) {
                                updateUOMList.add(uom)
                            } else {
                                insertUOMList.add(uom)
                            }
                        }
                    }

                    // Each delete matches on unique_server_id alone; no second column is given.
                    for (uom in deleteUOMList) {
                        AppExportImport.genericDelete(dh, "units_measure", "unique_server_id", uom.unique_server_id, null, null)
                    }

                    for (uom in insertUOMList) {
                        AppExportImport.importUOM(dh, uom, false)
                    }

                    for (uom in updateUOMList) {
                        AppExportImport.importUOM(dh, uom, true)
                    }
                }
            }
        }

        /**
         * Category handler with the same shape as the other error-flag-only handlers, plus a reset
         * step driven by timeStamp. Status 2 rows become updates only when their unique_server_id
         * is already stored.
         */
        fun fetchCategoryAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper, timeStamp: Int) {
            // The default category is deleted whenever timeStamp is exactly 0, before the response
            // is even examined. This happens even when the category section reports an error or
            // carries no rows.
            if (timeStamp == 0) {
                dh.deleteDefaultCategory()
            }
            if (!apiResponse.response.item_category.response.error) {
                val categoryDataResponse =
                    apiResponse.response.item_category.response.data
                if (categoryDataResponse.isNotEmpty()) {
                    val deleteCategoryList = ArrayList<DataItemCategory>()
                    val insertCategoryList = ArrayList<DataItemCategory>()
                    val updateCategoryList = ArrayList<DataItemCategory>()
                    // Snapshot of item_category server ids, read after the default category may
                    // already have been removed.
                    val categoryList = dh.getUniqueServerIdList("item_category")

                    for (category in categoryDataResponse) {
                        if (category.action_status == 1) {
                            insertCategoryList.add(category)
                        } else if (category.action_status == 0) {
                            deleteCategoryList.add(category)
                        } else if (category.action_status == 2) {
                            if (categoryList.contains(category.unique_server_id)) {
                                updateCategoryList.add(category)
                            } else {
                                insertCategoryList.add(category)
                            }
                        }
                    }

                    for (category in deleteCategoryList) {
                        AppExportImport.genericDelete(dh, "item_category", "unique_server_id", category.unique_server_id, null, null)
                    }
                    for (category in insertCategoryList) {
                        AppExportImport.importCat(dh, category, false)
                    }
                    for (category in updateCategoryList) {
                        AppExportImport.importCat(dh, category, true)
                    }
                }
            }
        }

        /**
         * Mirrors the category handler for item_subcategory, including the unconditional removal
         * of the default subcategory when timeStamp is 0.
         */
        fun fetchSubCategoryAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper, timeStamp: Int) {
            // Runs before and independent of the error check, so a failed section still triggers
            // this removal.
            if (timeStamp == 0) {
                dh.deleteDefaultSubCategory()
            }
            if (!apiResponse.response.item_subcategory.response.error) {
                val subcategoryDataResponse =
                    apiResponse.response.item_subcategory.response.data
                if (subcategoryDataResponse.isNotEmpty()) {
                    val deleteSubCategoryList = ArrayList<DataResponseItemSubcategory>()
                    val insertSubCategoryList = ArrayList<DataResponseItemSubcategory>()
                    val updateSubCategoryList = ArrayList<DataResponseItemSubcategory>()
                    val subCategoryList = dh.getUniqueServerIdList("item_subcategory")

                    for (subCategory in subcategoryDataResponse) {
                        if (subCategory.action_status == 1) {
                            insertSubCategoryList.add(subCategory)
                        } else if (subCategory.action_status == 0) {
                            deleteSubCategoryList.add(subCategory)
                        } else if (subCategory.action_status == 2) {
                            if (subCategoryList.contains(subCategory.unique_server_id)) {
                                updateSubCategoryList.add(subCategory)
                            } else {
                                insertSubCategoryList.add(subCategory)
                            }
                        }
                    }

                    for (subcategory in deleteSubCategoryList) {
                        AppExportImport.genericDelete(dh, "item_subcategory", "unique_server_id", subcategory.unique_server_id, null, null)
                    }
                    for (subcategory in insertSubCategoryList) {
                        AppExportImport.importSubCat(dh, subcategory, false)
                    }
                    for (subcategory in updateSubCategoryList) {
                        AppExportImport.importSubCat(dh, subcategory, true)
                    }
                }
            }
        }

        /**
         * Warehouse handler: error-flag gate, then the three-way split on unique_server_id,
         * applied as deletes, inserts and updates, in that order.
         */
        fun fetchWareHouseAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.warehouse.response.error) {
                val wareHouseDataResponse =
                    apiResponse.response.warehouse.response.data
                if (wareHouseDataResponse.isNotEmpty()) {
                    val deleteWareHouseList = ArrayList<DataResponseWarehouse>()
                    val insertWareHouseList = ArrayList<DataResponseWarehouse>()
                    val updateWareHouseList = ArrayList<DataResponseWarehouse>()
                    val wareHouseList = dh.getUniqueServerIdList("warehouse")

                    for (wareHouse in wareHouseDataResponse) {
                        if (wareHouse.action_status == 1) {
                            insertWareHouseList.add(wareHouse)
                        } else if (wareHouse.action_status == 0) {
                            deleteWareHouseList.add(wareHouse)
                        } else if (wareHouse.action_status == 2) {
                            if (wareHouseList.contains(wareHouse.unique_server_id)) {
                                updateWareHouseList.add(wareHouse)
                            } else {
                                insertWareHouseList.add(wareHouse)
                            }
                        }
                    }

                    for (wareHouse in deleteWareHouseList) {
                        AppExportImport.genericDelete(dh, "warehouse", "unique_server_id", wareHouse.unique_server_id, null, null)
                    }
                    for (wareHouse in insertWareHouseList) {
                        AppExportImport.importWareHouse(dh, wareHouse, false)
                    }
                    for (wareHouse in updateWareHouseList) {
                        AppExportImport.importWareHouse(dh, wareHouse, true)
                    }

                }
            }
        }

        /**
         * Writes to the item_measure table from the item_measure section; the rows are applied
         * through importItem.
         */
        fun fetchItemsAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.item_measure.response.error) {
                val itemDataResponse =
                        apiResponse.response.item_measure.response.data
                if (itemDataResponse.isNotEmpty()) {
                    val deleteItemList = ArrayList<DataResponseItemMeasure>()
                    val insertItemList = ArrayList<DataResponseItemMeasure>()
                    val updateItemList = ArrayList<DataResponseItemMeasure>()
                    // Existing item_measure server ids, read once up front; a status 2 row for an
                    // id absent from this list is imported as new.
                    val itemList = dh.getUniqueServerIdList("item_measure")

                    for (item in itemDataResponse) {
                        if (item.action_status == 1) {
                            insertItemList.add(item)
                        } else if (item.action_status == 0) {
                            deleteItemList.add(item)
                        } else if (item.action_status == 2) {
                            if (itemList.contains(item.unique_server_id)) {
                                updateItemList.add(item)
                            } else {
                                insertItemList.add(item)
                            }
                        }
                    }

                    for (item in deleteItemList) {
                        AppExportImport.genericDelete(dh, "item_measure", "unique_server_id", item.unique_server_id, null, null)
                    }

                    for (item in insertItemList) {
                        AppExportImport.importItem(dh, item, false)
                    }

                    for (item in updateItemList) {
                        AppExportImport.importItem(dh, item, true)
                    }

                }
            }
        }

        /**
         * Service handler with the standard three-way split. Rows are matched on unique_server_id,
         * and any status other than 0, 1 or 2 is dropped.
         */
        fun fetchServicesAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.service.response.error) {
                val serviceDataResponse =
                        apiResponse.response.service.response.data
                if (serviceDataResponse.isNotEmpty()) {
                    val deleteServiceList = ArrayList<DataResponseService>()
                    val insertServiceList = ArrayList<DataResponseService>()
                    val updateServiceList = ArrayList<DataResponseService>()
                    val serviceList = dh.getUniqueServerIdList("service")

                    for (service in serviceDataResponse) {
                        if (service.action_status == 1) {
                            insertServiceList.add(service)
                        } else if (service.action_status == 0) {
                            deleteServiceList.add(service)
                        } else if (service.action_status == 2) {
                            if (serviceList.contains(service.unique_server_id)) {
                                updateServiceList.add(service)
                            } else {
                                insertServiceList.add(service)
                            }
                        }
                    }

                    for (service in deleteServiceList) {
                        AppExportImport.genericDelete(dh, "service", "unique_server_id", service.unique_server_id, null, null)
                    }

                    for (service in insertServiceList) {
                        AppExportImport.importService(dh, service, false)
                    }

                    for (service in updateServiceList) {
                        AppExportImport.importService(dh, service, true)
                    }

                }
            }
        }

        /**
         * Stock handler with the standard three-way split. As everywhere here, rows within each
         * list are applied in the order the server sent them.
         */
        fun fetchStockAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.stock.response.error) {
                val stockDataResponse =
                        apiResponse.response.stock.response.data
                if (stockDataResponse.isNotEmpty()) {
                    val deleteStockList = ArrayList<DataResponseStock>()
                    val insertStockList = ArrayList<DataResponseStock>()
                    val updateStockList = ArrayList<DataResponseStock>()
                    val stockList = dh.getUniqueServerIdList("stock")

                    for (stock in stockDataResponse) {
                        if (stock.action_status == 1) {
                            insertStockList.add(stock)
                        } else if (stock.action_status == 0) {
                            deleteStockList.add(stock)
                        } else if (stock.action_status == 2) {
                            if (stockList.contains(stock.unique_server_id)) {
                                updateStockList.add(stock)
                            } else {
                                insertStockList.add(stock)
                            }
                        }
                    }

                    for (stock in deleteStockList) {
                        AppExportImport.genericDelete(dh, "stock", "unique_server_id", stock.unique_server_id, null, null)
                    }
                    for (stock in insertStockList) {
                        AppExportImport.importStock(dh, stock, false)
                    }
                    for (stock in updateStockList) {
                        AppExportImport.importStock(dh, stock, true)
                    }

                }
            }
        }

        /**
         * Two-way handler keyed on v_id: status 0 deletes, status 1 imports, and status 2 and any
         * other value are ignored. importPOSOVouchers takes no update flag.
         */
        fun fetchPOSOVouchersAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.po_so_vouchers.response.error) {
                val posoVoucherDataResponse =
                    apiResponse.response.po_so_vouchers.response.data
                if (posoVoucherDataResponse.isNotEmpty()) {
                    val deletePoSoVouchersList = ArrayList<DataResponsePoSoVouchers>()
                    val insertPoSoVouchersList = ArrayList<DataResponsePoSoVouchers>()

                    for (poSoVoucher in posoVoucherDataResponse) {
                        if (poSoVoucher.action_status == 0) {
                            deletePoSoVouchersList.add(poSoVoucher)
                        } else if (poSoVoucher.action_status == 1) {
                            insertPoSoVouchersList.add(poSoVoucher)
                        }
                    }
                    for (poSoVoucher in deletePoSoVouchersList) {
                        // v_id is turned into a string because genericDelete takes the match value
                        // as a string, even though the id on the row is not one.
                        AppExportImport.genericDelete(dh, "po_so_vouchers", "v_id", poSoVoucher.v_id.toString(), null, null)
                    }
                    for (poSoVoucher in insertPoSoVouchersList) {
                        AppExportImport.importPOSOVouchers(dh, poSoVoucher)
                    }
                }
            }
        }

        /**
         * Same two-way delete-then-insert pattern as the voucher header handler, for po_so_item.
         * Deletion matches every row with the given v_id, since no second column narrows it.
         */
        fun fetchPOSOItemAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.po_so_item.response.error) {
                val posoItemDataResponse =
                    apiResponse.response.po_so_item.response.data
                if (posoItemDataResponse.isNotEmpty()) {
                    val deletePoSoItemList = ArrayList<DataResponsePoSoItem>()
                    val insertPoSoItemList = ArrayList<DataResponsePoSoItem>()

                    for (poSoItem in posoItemDataResponse) {
                        if (poSoItem.action_status == 0) {
                            deletePoSoItemList.add(poSoItem)
                        } else if (poSoItem.action_status == 1) {
                            insertPoSoItemList.add(poSoItem)
                        }
                    }
                    for (poSoItem in deletePoSoItemList) {
                        AppExportImport.genericDelete(dh, "po_so_item", "v_id", poSoItem.v_id.toString(), null, null)
                    }
                    for (poSoItem in insertPoSoItemList) {
                        AppExportImport.importPOSOItem(dh, poSoItem)
                    }
                }
            }
        }

        /**
         * Same two-way pattern for po_so_tax, also deleting by v_id alone.
         */
        fun fetchPOSOTaxAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.po_so_tax.response.error) {
                val posoTaxDataResponse =
                    apiResponse.response.po_so_tax.response.data
                if (posoTaxDataResponse.isNotEmpty()) {
                    val deletePoSoTaxList = ArrayList<DataResponsePoSoTax>()
                    val insertPoSoTaxList = ArrayList<DataResponsePoSoTax>()

                    for (poSoTax in posoTaxDataResponse) {
                        if (poSoTax.action_status == 0) {
                            deletePoSoTaxList.add(poSoTax)
                        } else if (poSoTax.action_status == 1) {
                            insertPoSoTaxList.add(poSoTax)
                        }
                    }
                    for (poSoTax in deletePoSoTaxList) {
                        AppExportImport.genericDelete(dh, "po_so_tax", "v_id", poSoTax.v_id.toString(), null, null)
                    }
                    for (poSoTax in insertPoSoTaxList) {
                        AppExportImport.importPOSOTax(dh, poSoTax)
                    }
                }
            }
        }

        /**
         * The only voucher-style handler with an update path. Status 2 rows are matched against
         * local v_id values instead of unique_server_id, using an integer id list.
         */
        fun fetchVouchersAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.vouchers.response.error) {
                val vouchersDataResponse =
                    apiResponse.response.vouchers.response.data
                if (vouchersDataResponse.isNotEmpty()) {
                    // The local id list is only needed when some voucher is an update
                    val check = vouchersDataResponse.any { it.action_status == 2 }
                    // Stays null when no row has status 2. The null case is then never consulted,
                    // because only status 2 rows read it.
                    var vouchersList: ArrayList<Int>? = null
                    if (check)
                        vouchersList = dh.getVIdList("vouchers")
                    val deleteVouchersList = ArrayList<DataResponseVouchers>()
                    val insertVouchersList = ArrayList<DataResponseVouchers>()
                    val updateVouchersList = ArrayList<DataResponseVouchers>()

                    for (vouchers in vouchersDataResponse) {
                        if (vouchers.action_status == 0) {
                            deleteVouchersList.add(vouchers)
                        } else if (vouchers.action_status == 1) {
                            insertVouchersList.add(vouchers)
                        } else if (vouchers.action_status == 2) {
                            // The safe call returns null when the list was never loaded, and null
                            // == true is false, so such a row would go to insert. Example: a local
                            // v_id list of [10, 11] sends a status 2 row with v_id 11 to update
                            // and one with v_id 12 to insert.
                            if (vouchersList?.contains(vouchers.v_id) == true) {
                                updateVouchersList.add(vouchers)
                            } else {
                                insertVouchersList.add(vouchers)
                            }
                        }
                    }
                    for (vouchers in deleteVouchersList) {
                        AppExportImport.genericDelete(dh, "vouchers", "v_id", vouchers.v_id.toString(), null, null)
                    }
                    for (vouchers in insertVouchersList) {
                        AppExportImport.importVoucher(dh, vouchers, false)
                    }
                    for (vouchers in updateVouchersList) {
                        AppExportImport.importVoucher(dh, vouchers, true)
                    }
                }
            }
        }

        /**
         * Two-way handler for vouchers_all, keyed on v_id. Status 2 rows are dropped instead of
         * being updated.
         */
        fun fetchVouchersAllAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.vouchers_all.response.error) {
                val vouchersAllDataResponse =
                    apiResponse.response.vouchers_all.response.data
                if (vouchersAllDataResponse.isNotEmpty()) {
                    val deleteVouchersAllList = ArrayList<DataResponseVouchersAll>()
                    val insertVouchersAllList = ArrayList<DataResponseVouchersAll>()

                    for (vouchersAll in vouchersAllDataResponse) {
                        if (vouchersAll.action_status == 0) {
                            deleteVouchersAllList.add(vouchersAll)
                        } else if (vouchersAll.action_status == 1) {
                            insertVouchersAllList.add(vouchersAll)
                        }
                    }
                    for (vouchersAll in deleteVouchersAllList) {
                        AppExportImport.genericDelete(dh, "vouchers_all", "v_id", vouchersAll.v_id.toString(), null, null)
                    }
                    for (vouchersAll in insertVouchersAllList) {
                        AppExportImport.importVouchersAll(dh, vouchersAll)
                    }
                }
            }
        }

        /**
         * Two-way handler for voucher_tax; unlike the other voucher tables, deletes match the
         * voucher_id column.
         */
        fun fetchVouchersTaxAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.voucher_tax.response.error) {
                val vouchersTaxDataResponse =
                    apiResponse.response.voucher_tax.response.data
                if (vouchersTaxDataResponse.isNotEmpty()) {
                    val deleteVouchersTaxList = ArrayList<DataResponseVoucherTax>()
                    val insertVouchersTaxList = ArrayList<DataResponseVoucherTax>()

                    for (vouchersTax in vouchersTaxDataResponse) {
                        if (vouchersTax.action_status == 0) {
                            deleteVouchersTaxList.add(vouchersTax)
                        } else if (vouchersTax.action_status == 1) {
                            insertVouchersTaxList.add(vouchersTax)
                        }
                    }
                    for (voucherTax in deleteVouchersTaxList) {
                        AppExportImport.genericDelete(dh, "voucher_tax", "voucher_id", voucherTax.voucher_id.toString(), null, null)
                    }
                    for (voucherTax in insertVouchersTaxList) {
                        AppExportImport.importVouchersTax(dh, voucherTax)
                    }
                }
            }
        }

        /**
         * Two-way handler for combined_vouchers, deleting by v_id and importing status 1 rows in
         * server order.
         */
        fun fetchCombinedVouchersAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.combined_vouchers.response.error) {
                val combinedVouchersDataResponse =
                    apiResponse.response.combined_vouchers.response.data
                if (combinedVouchersDataResponse.isNotEmpty()) {
                    val deleteCombinedVouchersList = ArrayList<DataResponseCombinedVouchers>()
                    val insertCombinedVouchersList = ArrayList<DataResponseCombinedVouchers>()

                    for (combinedVouchers in combinedVouchersDataResponse) {
                        if (combinedVouchers.action_status == 0) {
                            deleteCombinedVouchersList.add(combinedVouchers)
                        } else if (combinedVouchers.action_status == 1) {
                            insertCombinedVouchersList.add(combinedVouchers)
                        }
                    }
                    for (combinedVouchers in deleteCombinedVouchersList) {
                        AppExportImport.genericDelete(dh, "combined_vouchers", "v_id", combinedVouchers.v_id.toString(), null, null)
                    }
                    for (combinedVouchers in insertCombinedVouchersList) {
                        AppExportImport.importCombinedVouchers(dh, combinedVouchers)
                    }
                }
            }
        }

        /**
         * Two-way handler for sales, keyed on v_id. All rows sharing a deleted v_id are removed,
         * because no second column is supplied.
         */
        fun fetchSalesAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.sales.response.error) {
                val salesDataResponse =
                    apiResponse.response.sales.response.data
                if (salesDataResponse.isNotEmpty()) {
                    val deleteSalesList = ArrayList<DataResponseSales>()
                    val insertSalesList = ArrayList<DataResponseSales>()

                    for (sales in salesDataResponse) {
                        if (sales.action_status == 0) {
                            deleteSalesList.add(sales)
                        } else if (sales.action_status == 1) {
                            insertSalesList.add(sales)
                        }
                    }
                    for (sales in deleteSalesList) {
                        AppExportImport.genericDelete(dh, "sales", "v_id", sales.v_id.toString(), null, null)
                    }
                    for (sales in insertSalesList) {
                        AppExportImport.importSales(dh, sales)
                    }
                }
            }
        }

        /**
         * Two-way handler for purchases. Deletes use a second condition on the item column, so
         * only the matching item line of a v_id is removed and not every row of that voucher.
         */
        fun fetchPurchaseAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.purchases.response.error) {
                val purchaseDataResponse =
                    apiResponse.response.purchases.response.data
                if (purchaseDataResponse.isNotEmpty()) {
                    val deletePurchaseList = ArrayList<DataResponsePurchases>()
                    val insertPurchaseList = ArrayList<DataResponsePurchases>()

                    for (purchase in purchaseDataResponse) {
                        if (purchase.action_status == 0) {
                            deletePurchaseList.add(purchase)
                        } else if (purchase.action_status == 1) {
                            insertPurchaseList.add(purchase)
                        }
                    }
                    for (purchase in deletePurchaseList) {
                        AppExportImport.genericDelete(dh, "purchases", "v_id", purchase.v_id.toString(), "item", purchase.item)
                    }
                    for (purchase in insertPurchaseList) {
                        AppExportImport.importPurchase(dh, purchase)
                    }
                }
            }
        }

        /**
         * Two-way handler for service_sales, deleting by v_id alone.
         */
        fun fetchServiceSalesAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.service_sales.response.error) {
                val serviceSalesDataResponse =
                    apiResponse.response.service_sales.response.data
                if (serviceSalesDataResponse.isNotEmpty()) {
                    val deleteSerSalesList = ArrayList<DataResponseServiceSales>()
                    val insertSerSalesList = ArrayList<DataResponseServiceSales>()

                    for (serviceSales in serviceSalesDataResponse) {
                        if (serviceSales.action_status == 0) {
                            deleteSerSalesList.add(serviceSales)
                        } else if (serviceSales.action_status == 1) {
                            insertSerSalesList.add(serviceSales)
                        }
                    }
                    for (serSales in deleteSerSalesList) {
                        AppExportImport.genericDelete(dh, "service_sales", "v_id", serSales.v_id.toString(), null, null)
                    }
                    for (serSales in insertSerSalesList) {
                        AppExportImport.importServiceSales(dh, serSales)
                    }
                }
            }
        }

        /**
         * Two-way handler for bill, deleting by v_id alone and importing status 1 rows.
         */
        fun fetchBillAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.bill.response.error) {
                val billDataResponse =
                    apiResponse.response.bill.response.data
                if (billDataResponse.isNotEmpty()) {
                    val deleteBillList = ArrayList<DataResponseBill>()
                    val insertBillList = ArrayList<DataResponseBill>()

                    for (bill in billDataResponse) {
                        if (bill.action_status == 0) {
                            deleteBillList.add(bill)
                        } else if (bill.action_status == 1) {
                            insertBillList.add(bill)
                        }
                    }
                    for (bill in deleteBillList) {
                        AppExportImport.genericDelete(dh, "bill", "v_id", bill.v_id.toString(), null, null)
                    }
                    for (bill in insertBillList) {
                        AppExportImport.importBill(dh, bill)
                    }
                }
            }
        }

        /**
         * Two-way handler for bill_receipt_payment. The local column names differ from the
         * response fields: the row's voucher_id is matched against r_p_v_id and its b_v_id against
         * b_v_id, and both must match for a delete.
         */
        fun fetchBillReceiptAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.bill_receipt_payment.response.error) {
                val billReceiptPaymentResponse =
                    apiResponse.response.bill_receipt_payment.response.data
                if (billReceiptPaymentResponse.isNotEmpty()) {
                    val deleteBillReceiptPaymentList = ArrayList<DataResponseBillReceiptPayment>()
                    val insertBillReceiptPaymentList = ArrayList<DataResponseBillReceiptPayment>()

                    for (billReceiptPayment in billReceiptPaymentResponse) {
                        if (billReceiptPayment.action_status == 0) {
                            deleteBillReceiptPaymentList.add(billReceiptPayment)
                        } else if (billReceiptPayment.action_status == 1) {
                            insertBillReceiptPaymentList.add(billReceiptPayment)
                        }
                    }
                    for (billReceiptPayment in deleteBillReceiptPaymentList) {
                        AppExportImport.genericDelete(dh, "bill_receipt_payment", "r_p_v_id", billReceiptPayment.voucher_id.toString(), "b_v_id", billReceiptPayment.b_v_id.toString())
                    }
                    for (billReceiptPayment in insertBillReceiptPaymentList) {
                        AppExportImport.importBillReceipt(dh, billReceiptPayment)
                    }
                }
            }
        }

        /**
         * Two-way handler for dispatch details. The delete targets the table name exactly as
         * spelled in the string here, so any rename of that table must be mirrored in this call.
         */
        fun fetchDispatchDetailsAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.dispatch_details.response.error) {
                val dispatchDetailsDataResponse =
                    apiResponse.response.dispatch_details.response.data
                if (dispatchDetailsDataResponse.isNotEmpty()) {
                    val deleteDispatchDetailsList = ArrayList<DataResponseDispatchDetails>()
                    val insertDispatchDetailsList = ArrayList<DataResponseDispatchDetails>()

                    for (dispatchDetails in dispatchDetailsDataResponse) {
                        if (dispatchDetails.action_status == 0) {
                            deleteDispatchDetailsList.add(dispatchDetails)
                        } else if (dispatchDetails.action_status == 1) {
                            insertDispatchDetailsList.add(dispatchDetails)
                        }
                    }
                    for (dispatchDetail in deleteDispatchDetailsList) {
                        AppExportImport.genericDelete(dh, "disptach_details", "v_id", dispatchDetail.v_id.toString(), null, null)
                    }
                    for (dispatchDetail in insertDispatchDetailsList) {
                        AppExportImport.importDispatchDetails(dh, dispatchDetail)
                    }
                }
            }
        }

        /**
         * Two-way handler for reference_docs, deleting by v_id alone.
         */
        fun fetchReferenceDocsAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.reference_docs.response.error) {
                val referenceDocsDataResponse =
                    apiResponse.response.reference_docs.response.data
                if (referenceDocsDataResponse.isNotEmpty()) {
                    val deleteReferenceDocsList = ArrayList<DataResponseReferenceDocs>()
                    val insertReferenceDocsList = ArrayList<DataResponseReferenceDocs>()

                    for (referenceDocs in referenceDocsDataResponse) {
                        if (referenceDocs.action_status == 0) {
                            deleteReferenceDocsList.add(referenceDocs)
                        } else if (referenceDocs.action_status == 1) {
                            insertReferenceDocsList.add(referenceDocs)
                        }
                    }
                    for (referenceDoc in deleteReferenceDocsList) {
                        AppExportImport.genericDelete(dh, "reference_docs", "v_id", referenceDoc.v_id.toString(), null, null)
                    }
                    for (referenceDoc in insertReferenceDocsList) {
                        AppExportImport.importReferenceDocs(dh, referenceDoc)
                    }
                }
            }
        }

        /**
         * Two-way handler for loyalty. Deletes match both v_id and aname, so other names under the
         * same v_id are kept.
         */
        fun fetchLoyaltyAndUpdateDB(apiResponse: SyncApiResponse, dh: DataHelper) {
            if (!apiResponse.response.loyalty.response.error) {
                val loyaltyDataResponse =
                    apiResponse.response.loyalty.response.data
                if (loyaltyDataResponse.isNotEmpty()) {
                    val deleteLoyaltyList = ArrayList<DataResponseLoyalty>()
                    val insertLoyaltyList = ArrayList<DataResponseLoyalty>()

                    for (loyalty in loyaltyDataResponse) {
                        if (loyalty.action_status == 0) {
                            deleteLoyaltyList.add(loyalty)
                        } else if (loyalty.action_status == 1) {
                            insertLoyaltyList.add(loyalty)
                        }
                    }
                    for (loyalty in deleteLoyaltyList) {
                        AppExportImport.genericDelete(dh, "loyalty", "v_id", loyalty.v_id.toString(), "aname", loyalty.aname)
                    }
                    for (loyalty in insertLoyaltyList) {
                        AppExportImport.importLoyalty(dh, loyalty)
                    }
                }
            }
        }

        /**
         * Renames the file on disk so that its final extension becomes the given one, and returns
         * the File object that was passed in. The result of renameTo is not checked, so a failed
         * rename does not raise an error here.
         */
        fun changeExtension(file: File, extension: String): File {
            var fname = file.name
            // Only the last dot counts. For example, "data.v2.db" becomes "data.v2" and a name
            // with no dot is kept whole.
            if (fname.contains(".")) fname = fname.substring(0, fname.lastIndexOf('.'))
            val pathWithoutExtension = fname + "." + extension
            // The new name is placed in the same parent directory, so the file stays where it was
            // and only its name changes.
            file.renameTo(File(file.parentFile, pathWithoutExtension))
            return file
        }

        /**
         * String-only version of the same extension swap, with no file-system access. For example,
         * ("shop.db", "bak") gives "shop.bak", ("a.b.c", "x") gives "a.b.x", and ("noext", "x")
         * gives "noext.x". A name such as ".hidden" loses everything before the dot and becomes
         * ".x".
         */
        fun changeExtension(fname: String, extension: String): String {
            var name = fname
            if (name.contains(".")) name = name.substring(0, name.lastIndexOf('.'))
            return name + "." + extension
        }

        /**
         * Treats a missing company_exist key as true, so only an explicit false reports that no
         * company exists. org.json's getBoolean accepts a boolean or the strings "true"/"false" in
         * any case, and throws JSONException for any other value.
         */
        fun isCompanyExist(jsonObject: JSONObject): Boolean {
            return if (jsonObject.has("company_exist")) {
                jsonObject.getBoolean("company_exist")
            } else {
                true
            }
        }

        /**
         * Builds a standalone copy of the database file bkWebDbFile under the app's database
         * directory, records timeStamp in it as AndroidLastSyncTime, then renames it with the
         * backup extension. Any exception is caught and printed, so the caller gets no signal that
         * the backup failed.
         */
        fun createForceRefreshBackup(
            context: Context,
            glDbName: String?,
            bkWebDbFile: File,
            timeStamp: Int
        ) {
            try {
                // A null glDbName still yields a name, since Kotlin string templates render null
                // as the text "null".
                val backupForceRefreshDBName = "backupForceRefresh_$glDbName"

                // Removes any earlier backup under its final renamed name, so the rename at the
                // end does not collide with a leftover file from a previous run.
                context.deleteDatabase(changeExtension(backupForceRefreshDBName, "bkForceRefreshBackup"))
                val backupForceRefreshDB = context.getDatabasePath(backupForceRefreshDBName)
                // createNewFile returns false if the file already exists, and that result is
                // ignored; the copy below is still attempted either way.
                backupForceRefreshDB.createNewFile()
                // Fills the empty file just created with the content of bkWebDbFile, so the
                // DataHelper opened next works on that copy and not on the original.
                BKConstants.copyFile(bkWebDbFile, backupForceRefreshDB)

                // Opens the copied database under its plain name, before the rename, so the
                // settings2 write below lands in the backup and not in the live database.
                val dh = DataHelper(backupForceRefreshDBName, context)

                // A lookup is done first because insertOrUpdateRowsInSetting2Table needs to know
                // whether the row already exists.
                val modelSettings2 = dh.getSettings2ByName("AndroidLastSyncTime")
                if(modelSettings2 == null){
                    // Insert path: the true flag selects insertion and an empty map is supplied,
                    // while the update branch below passes null for the same argument.
                    dh.insertOrUpdateRowsInSetting2Table(
                        true,
                        "AndroidLastSyncTime",
                        timeStamp.toString(),
                        0,
                        "",
                        hashMapOf()
                    )
                }else {
                    // Update path for an existing AndroidLastSyncTime row; it writes the same
                    // value and differs only in the flag and the last argument.
                    dh.insertOrUpdateRowsInSetting2Table(
                        false,
                        "AndroidLastSyncTime",
                        timeStamp.toString(),
                        0,
                        "",
                        null
                    )
                }

                // Closed before the rename so that the helper has released the file when its name
                // changes.
                dh.close()
                // Appends the backup extension to the copied file, whose name carried no dot,
                // giving the name that deleteDatabase cleared at the start of the next run.
                changeExtension(backupForceRefreshDB, "bkForceRefreshBackup")
            }catch (ex: Exception){
                // Any failure in the steps above, including the copy and the database writes, ends
                // the method here, and a partly built backup file may be left in place.
                ex.printStackTrace()
            }
        }
    }

    /**
     * Result channel for sync: syncStatus and isAuthorized are reported together in a single
     * syncComplete call, whose invocation happens in code launched by sync.
     */
    interface Callback {
        fun syncComplete(syncStatus: Boolean, isAuthorized: Boolean)
    }

}
