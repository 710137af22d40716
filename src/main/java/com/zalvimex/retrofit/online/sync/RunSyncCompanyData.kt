/*
 * Downloads one company's data from the online API into a second copy of the local database, in
 * time chunks, and then copies that copy over the main database file. The start time is chosen
 * first, and the period from there up to now is split into chunk end times. An endpoint is taken
 * from the admin portal config. All chunks are written inside one transaction on the copy, and
 * each response is passed through the SyncCompanyData fetch methods in a fixed order. Results go
 * back to the caller through the Ref holders rather than a return value. The final chunk commits,
 * saves the sync timestamp and swaps the files; a failed response or an exception rolls back and
 * stops.
 */
package com.zalvimex.retrofit.online.sync

import android.app.ProgressDialog
import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.Singleton
import com.zalvimex.helper.UpdateLocale
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * syncTimeStamp of 0 means no earlier sync and selects the first-sync paths below.
 * Import_Time_Interval and ten_days_Interval are compared directly with epoch timestamps, so they
 * must use the same unit. syncStatus, errorMessage, isAuthorized and isCompanyExist are outputs
 * that are set only on the paths that reach them. The requests use blocking execute() on the
 * dispatcher this is called from; only the progress update switches to Main.
 */
suspend fun runSyncCompanyData(
    context: Context,
    syncTimeStamp: Int,
    companyKey: String,
    Import_Time_Interval: Int,
    ten_days_Interval: Int,
    syncStatus: Ref.BooleanRef,
    forceRefresh: Boolean,
    errorMessage: Ref.ObjectRef<String>,
    isAuthorized: Ref.BooleanRef,
    isCompanyExist: Ref.BooleanRef,
    showLoader: Boolean,
    progressDialog: Ref.ObjectRef<ProgressDialog?>
) {
    val bkOnlineApi = ApiAdapter().apiClient
    val editor = Singleton.getSharedPreferences(context)
    val databaseFilename = editor.getString("globalDatabaseName", "")!!
    // Every write goes into this prefixed copy; the main database file is replaced by it only
    // after the last chunk commits.
    val bkOnlineDBName = "bkOnline_" + databaseFilename
    val dbFile = context.getDatabasePath(databaseFilename)
    val bkOnlineDBPath = context.getDatabasePath(bkOnlineDBName)
    // The copy is created empty when missing, so DataHelper always has a file to open.
    if (!bkOnlineDBPath.exists()) bkOnlineDBPath.createNewFile()
    val currentTimeStamp = BKConstants.getUnixEpochTimeStamp()
    val timeStamps = mutableListOf<Long>()
    // A stored sync time is used as the start. Otherwise the company's creation time is used, or
    // the current time if that is not positive, and 86400 is subtracted from it. For example, a
    // creation time of 1,000,000 gives a start of 913,600.
    var hourlySyncTimeStamp = if (syncTimeStamp != 0) {
        syncTimeStamp.toLong()
    } else {
        var hourlySyncTimeStamp = Singleton.getCompanyCreatedTimeStamp(context, companyKey)
        if (hourlySyncTimeStamp <= 0) hourlySyncTimeStamp =
            currentTimeStamp.toLong()
        hourlySyncTimeStamp - 86400
    }
    // split the pending period into chunks of Import_Time_Interval; 0 marks the last chunk
    var remainingTimeToSync = currentTimeStamp - hourlySyncTimeStamp
    var tempNewTimeStamp = hourlySyncTimeStamp + Import_Time_Interval
    while (remainingTimeToSync > 0) {
        remainingTimeToSync -= Import_Time_Interval
        if (remainingTimeToSync > 0) timeStamps.add(tempNewTimeStamp)
        else timeStamps.add(0L)
        tempNewTimeStamp += Import_Time_Interval
    }
    // The helper is opened before the try so that the finally block can always close it; the
    // locale is written into the copy before any request.
    var databaseHelper = DataHelper(bkOnlineDBName, context)
    UpdateLocale.updateLocaleInDatabase(context, databaseHelper)
    // The endpoint stays empty unless chunks exist and the config supplies a URL.
    var apiEndPoint = ""
    try {
    if (timeStamps.isNotEmpty()) {
        var fullSyncAPIURL = ""
        var deltaSyncAPIURL = ""
        // Status 1 selects meta_value and status 2 selects meta_value2; any other status leaves
        // that URL unchanged. A later entry with the same key overwrites an earlier one.
        val jsonArray = BKConstants.getJsonArrayAdminPortalConfig(context)
        if (jsonArray != null && !jsonArray.isEmpty) {
            for (item in jsonArray) {
                val jsonObject = item.asJsonObject
                val metaKey = jsonObject.get("meta_key").asString
                val mainURL = jsonObject.get("meta_value").asString
                val backupURL = jsonObject.get("meta_value2").asString
                val urlStatus = jsonObject.get("status").asInt
                if (metaKey == "url_mastersync_regular") {
                    when (urlStatus) {
                        1 -> deltaSyncAPIURL = mainURL
                        2 -> deltaSyncAPIURL = backupURL
                    }
                } else if (metaKey == "url_mastersync_force") {
                    when (urlStatus) {
                        1 -> fullSyncAPIURL = mainURL
                        2 -> fullSyncAPIURL = backupURL
                    }
                }
            }
        }
        // A full sync is chosen on a first sync or when the last sync is older than
        // ten_days_Interval. For example, 1,000,000 minus 100 is greater than 864,000, so that
        // case uses the full URL. A blank result falls back to syncApiNew.
        apiEndPoint = if (syncTimeStamp == 0 || currentTimeStamp - syncTimeStamp > ten_days_Interval) fullSyncAPIURL else deltaSyncAPIURL
        var syncedPercent = 0.0
        // Each finished chunk adds one equal share, so four chunks add 25 each.
        val percentIncrementToShowWhenSyncPending =
            100.0 / timeStamps.size
        // One transaction spans every chunk, so nothing is committed unless the final chunk (0) is
        // reached.
        databaseHelper.db.beginTransactionNonExclusive()
        // return@run leaves only this block and skips the remaining chunks, and the finally block
        // still runs.
        run {
            timeStamps.forEach { newTimeStamp ->
                retry@ while (true) {
                    // The request starts one past the last covered time, so that boundary is not
                    // fetched twice. The last argument tells the request builder whether an
                    // earlier sync exists.
                    val requestBody = RequestJson.getCompanySyncRequest(
                        context,
                        companyKey,
                        hourlySyncTimeStamp + 1,
                        syncTimeStamp != 0
                    )
                    // The start is moved to this chunk's end before the call, so the next chunk
                    // continues from it. The final chunk sends no tilltimestamp.
                    if (newTimeStamp != 0L) {
                        hourlySyncTimeStamp = newTimeStamp
                        requestBody.addProperty(
                            "tilltimestamp",
                            newTimeStamp
                        )
                    }
                    val call = if (apiEndPoint.isNotBlank()) bkOnlineApi.syncApiDynamicUrl(
                        apiEndPoint,
                        requestBody
                    ) else bkOnlineApi.syncApiNew(requestBody)
                    try {
                        // execute() blocks until the response arrives. Network errors throw into
                        // the outer catch.
                        val response = call.execute()
                        if (response.isSuccessful) {
                            val syncDataResponse = response.body()
                            if (syncDataResponse != null) {
                                // Each fetch method writes its part of the response into the copy
                                // inside the open transaction. They run in this fixed order for
                                // every chunk, including repeats.
                                SyncCompanyData.fetchCompanyAndUpdateDB(
                                    context,
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchSettingsAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchSettings2AndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchPasswordsAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchDevicesAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchGroupsAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchAccountsAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchTaxAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchTaxGroupAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchUOMAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchCategoryAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper,
                                    syncTimeStamp
                                )
                                SyncCompanyData.fetchSubCategoryAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper,
                                    syncTimeStamp
                                )
                                SyncCompanyData.fetchWareHouseAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchItemsAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchServicesAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchStockAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchPOSOVouchersAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchPOSOItemAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchPOSOTaxAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchVouchersAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchVouchersAllAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchVouchersTaxAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchCombinedVouchersAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchSalesAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchPurchaseAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchServiceSalesAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchBillAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchBillReceiptAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchDispatchDetailsAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchReferenceDocsAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                SyncCompanyData.fetchLoyaltyAndUpdateDB(
                                    syncDataResponse,
                                    databaseHelper
                                )
                                // A missing flag counts as no more data, and the match ignores
                                // case.
                                val hasMoreData = syncDataResponse.response.hasMoreData ?: ""
                                if (hasMoreData.equals("YES", true)) {
                                    // the server sent only part of the chunk: request again from where it stopped
                                    hourlySyncTimeStamp = BKConstants.convertStringToLong(
                                        syncDataResponse.response.weCanProvideOnlyTillTimeStamp
                                    )
                                    // The chunk's end time is set again from newTimeStamp at the
                                    // top of the loop, so only the start moves forward.
                                    continue@retry
                                } else if (newTimeStamp == 0L) {
                                    // if the last chunk has no error, store its timestamp as the company's sync time
                                    if (!syncDataResponse.error) {
                                        // The stored value is the server's response timestamp, not
                                        // the local current time.
                                        Singleton.setSyncTimeStamp(
                                            context,
                                            companyKey,
                                            syncDataResponse.response.timestamp
                                        )
                                        syncStatus.element = true
                                    }
                                    // The commit and file swap below also run when the response
                                    // has error set; only the saved timestamp and syncStatus
                                    // depend on that flag. Closing here leaves the finally block
                                    // nothing to do.
                                    if (databaseHelper.db.isOpen) {
                                        databaseHelper.db.setTransactionSuccessful()
                                        databaseHelper.db.endTransaction()
                                        databaseHelper.close()
                                    }
                                    // A backup is made only on a first sync or a forced refresh.
                                    if (syncTimeStamp == 0 || forceRefresh)
                                        SyncCompanyData.createForceRefreshBackup(
                                            context,
                                            databaseFilename,
                                            bkOnlineDBPath,
                                            syncDataResponse.response.timestamp
                                        )
                                    // The main file is deleted, recreated and filled with a byte
                                    // copy of the committed copy, which has already been closed.
                                    if (dbFile.exists()) dbFile.delete()
                                    dbFile.createNewFile()
                                    BKConstants.copyFile(bkOnlineDBPath, dbFile)
                                    if (databaseFilename.endsWith(".db")) {
                                        // rename both database files and the stored database name to the .bk extension
                                        SyncCompanyData.changeExtension(dbFile, "bk")
                                        SyncCompanyData.changeExtension(bkOnlineDBPath, "bk")
                                        val dbNameWithoutExtention: String =
                                            SyncCompanyData.changeExtension(
                                                databaseFilename,
                                                "bk"
                                            )
                                        // The stored name is updated so that later calls open the
                                        // renamed .bk files.
                                        val sharedPrefs =
                                            Singleton.getSharedPreferences(context)
                                        val editor2 = sharedPrefs.edit()
                                        editor2.putString(
                                            "globalDatabaseName",
                                            dbNameWithoutExtention
                                        )
                                        editor2.apply()
                                    }
                                }
                            } else {
                                // An empty body ends the transaction uncommitted, and the
                                // remaining chunks are skipped.
                                databaseHelper.db.endTransaction()
                                return@run
                            }
                        } else {
                            // A non-success response rolls back every chunk stored so far. The
                            // error body is read once, since it is consumed by string().
                            databaseHelper.db.endTransaction()
                            if (response.errorBody() != null) {
                                try {
                                    val jsonObject = JSONObject(response.errorBody()!!.string())
                                    val isError = jsonObject.getBoolean("error")
                                    if (isError) {
                                        // An unauthorized response only fills errorMessage and
                                        // clears isAuthorized; the files stay as they are.
                                        if (!BKOnlineApi.isAuthorized(jsonObject)) {
                                            errorMessage.element =
                                                BKOnlineApi.getMessageFromJson(
                                                    jsonObject,
                                                    "message",
                                                    ""
                                                )
                                            isAuthorized.element = false
                                        } else if (!SyncCompanyData.isCompanyExist(
                                                jsonObject
                                            )
                                        ) {
                                            // These four settings rows are written after the
                                            // rollback, so they go to the copy outside any
                                            // transaction.
                                            databaseHelper.insertOrUpdateRowsInSetting2Table(
                                                false,
                                                "isBKWebModeEnabled",
                                                "False",
                                                0,
                                                "",
                                                null
                                            )
                                            databaseHelper.insertOrUpdateRowsInSetting2Table(
                                                false,
                                                "companyKeyForBKWeb",
                                                "",
                                                0,
                                                "",
                                                null
                                            )
                                            databaseHelper.insertOrUpdateRowsInSetting2Table(
                                                false,
                                                "enableSingleSeriesForInvoicing",
                                                "",
                                                0,
                                                "",
                                                null
                                            )
                                            databaseHelper.insertOrUpdateRowsInSetting2Table(
                                                false,
                                                "sales_series_name",
                                                "",
                                                0,
                                                "",
                                                null
                                            )
                                            // The helper is closed before the files are deleted or
                                            // copied.
                                            if (databaseHelper.db.isOpen) {
                                                databaseHelper.close()
                                            }
                                            // The main file is removed. When an earlier sync
                                            // existed, the copy is written to a path named with
                                            // the .db extension before the copy itself is deleted.
                                            if (dbFile.exists()) dbFile.delete()
                                            if (databaseFilename.isNotBlank()) {
                                                if (syncTimeStamp != 0) {
                                                    val dbNameWithoutExtention: String =
                                                        SyncCompanyData.changeExtension(
                                                            databaseFilename,
                                                            "db"
                                                        )
                                                    val currentDbPath: File =
                                                        context.getDatabasePath(
                                                            dbNameWithoutExtention
                                                        )
                                                    currentDbPath.createNewFile()
                                                    BKConstants.copyFile(
                                                        bkOnlineDBPath,
                                                        currentDbPath
                                                    )
                                                }
                                                if (bkOnlineDBPath.exists()) bkOnlineDBPath.delete()
                                            }
                                            // Resetting the stored sync time to 0 makes the next
                                            // call behave as a first sync.
                                            isCompanyExist.element = false
                                            Singleton.setSyncTimeStamp(context, companyKey, 0)
                                            BKConstants.setOpenCompanyPref(context)
                                        }
                                    }
                                } catch (e: Exception) {
                                    // An unreadable error body is only printed, and the run still
                                    // stops below.
                                    e.printStackTrace()
                                }
                            }
                            // Every non-success response ends the run here, whatever its error
                            // body contains.
                            return@run
                        }
                    } catch (e: Exception) {
                        // Network, parsing and database failures all end up here. An open
                        // transaction is rolled back, and the remaining chunks are skipped.
                        if (databaseHelper.db.inTransaction()) {
                            databaseHelper.db.endTransaction()
                        }
                        e.printStackTrace()
                        // The exception is also reported to Crashlytics before the run stops.
                        FirebaseCrashlytics.getInstance().recordException(e)
                        return@run
                    }
                    // A chunk stored without "more data" leaves the retry loop and moves on to
                    // the next chunk.
                    break
                }
                // Progress is shown only on a first sync with the loader enabled. Each finished
                // chunk adds one share.
                if (showLoader && syncTimeStamp == 0) {
                    // With four chunks the dialog shows 25, 50, 75 and 100. toInt truncates, so
                    // shares that do not divide evenly can land just short of a whole number.
                    val percent = (syncedPercent + percentIncrementToShowWhenSyncPending).toInt()
                    // The dialog is updated on the Main dispatcher; cancellation during this
                    // switch goes straight to the finally block.
                    withContext(Dispatchers.Main) {
                        updateSyncProgress(progressDialog, percent)
                    }
                    syncedPercent += percentIncrementToShowWhenSyncPending
                }
            }
        }
    }
    } finally {
        // This covers the paths that never reached the commit, including an empty chunk list and a
        // cancelled progress update, because the helper is always opened above. A transaction
        // still open here is ended without being marked successful.
        if (databaseHelper.db.isOpen) {
            if (databaseHelper.db.inTransaction()) {
                databaseHelper.db.endTransaction()
            }
            databaseHelper.close()
        }
    }
}
