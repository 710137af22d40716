/*
 * Pulls a company's data from the sync API in consecutive time windows, writes each response into
 * a separate database named with a bkOnline_ prefix inside one transaction, and on the final
 * open-ended window commits it and copies it over the database named in preferences. The caller
 * learns the outcome only through the Ref parameters: syncStatus, isAuthorized, isCompanyExist and
 * errorMessage are set here, and progressDialog is updated on the main thread. Each window's
 * request is repeated while the server reports more data, and every SyncCompanyData fetch helper
 * writes the same response into the temporary database.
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
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.changeExtension
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.createForceRefreshBackup
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchAccountsAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchBillAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchBillReceiptAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchCategoryAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchCombinedVouchersAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchCompanyAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchDevicesAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchDispatchDetailsAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchGroupsAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchItemsAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchLoyaltyAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchPOSOItemAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchPOSOTaxAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchPOSOVouchersAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchPasswordsAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchPurchaseAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchReferenceDocsAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchSalesAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchServiceSalesAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchServicesAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchSettings2AndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchSettingsAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchStockAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchSubCategoryAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchTaxAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchTaxGroupAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchUOMAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchVouchersAllAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchVouchersAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchVouchersTaxAndUpdateDB
import com.zalvimex.retrofit.online.sync.SyncCompanyData.Companion.fetchWareHouseAndUpdateDB
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

/**
 * Downloads the company data from the server in time slices into a temporary database
 * and replaces the company database with it once the last slice has been received.
 */
internal suspend fun syncCompanyDataWork(
    ctx: Context,
    syncTime: Int,
    companyKey: String?,
    syncTimeGapTimeInterval: Int,
    tenDaysInterval: Int,
    showLoader: Boolean,
    progressDialog: Ref.ObjectRef<ProgressDialog?>,
    syncStatus: Ref.BooleanRef,
    forceRefresh: Boolean,
    isAuthorized: Ref.BooleanRef,
    isCompanyExist: Ref.BooleanRef,
    errorMessage: Ref.ObjectRef<String?>,
) {
    val bkOnlineApiClient = ApiAdapter().apiClient

    // The stored name is both the file that gets replaced at the end and the base of the temporary
    // name, so both files sit in the app's database directory.
    val globalDatabaseName = Singleton.getSharedPreferences(ctx).getString("globalDatabaseName", "")
    val tempDatabaseName = "bkOnline_$globalDatabaseName"
    val globalDatabaseFile: File = ctx.getDatabasePath(globalDatabaseName)
    val tempDatabaseFile: File = ctx.getDatabasePath(tempDatabaseName)
    // The temporary file is created only when absent and is otherwise reused as it is, so the
    // DataHelper built below always opens an existing file.
    if (!tempDatabaseFile.exists()) {
        tempDatabaseFile.createNewFile()
    }

    val currentTimeStamp = BKConstants.getUnixEpochTimeStamp()
    val tempSyncTime = arrayListOf<Long>()
    // A non-zero syncTime resumes from that stamp. Zero means a first full sync, which starts
    // 86400 before the company's creation stamp, or before the current stamp when no positive
    // creation stamp is stored.
    var lastSyncTime: Long = if (syncTime != 0) {
        syncTime.toLong()
    } else {
        var companyTimeStamp = Singleton.getCompanyCreatedTimeStamp(ctx, companyKey)
        if (companyTimeStamp <= 0) companyTimeStamp = currentTimeStamp.toLong()
        companyTimeStamp - 86400
    }
    // Splits the span up to now into windows of syncTimeGapTimeInterval. Example: lastSyncTime
    // 1000, now 1250, interval 100. The gap drops from 250 to 150 (adds 1100), then to 50 (adds
    // 1200), then to -50 (adds 0), giving [1100, 1200, 0]. When lastSyncTime is not below now, the
    // list stays empty and no request is made.
    var remainingGap = currentTimeStamp - lastSyncTime
    var currentGapLow = lastSyncTime + syncTimeGapTimeInterval
    while (remainingGap > 0) {
        remainingGap -= syncTimeGapTimeInterval
        if (remainingGap > 0) {
            tempSyncTime.add(currentGapLow)
        } else {
            // Last add 0 to get all data after last split time stamp
            tempSyncTime.add(0L)
        }
        currentGapLow += syncTimeGapTimeInterval
    }
    // Holds the share of the progress bar already used by finished windows. It is advanced only
    // after a window's repeats are all done.
    var progressCurrentTime = 0.0
    val dbHelper = DataHelper(tempDatabaseName, ctx)
    UpdateLocale.updateLocaleInDatabase(ctx, dbHelper)

    try {
    if (tempSyncTime.isNotEmpty()) {
        var regularSyncUrl = ""
        var forcedSyncUrl = ""
        // Picks each sync URL from the admin portal config. Status 1 selects meta_value and status
        // 2 selects meta_value2. Any other status leaves the URL empty, which sends requests to
        // syncApiNew instead of a dynamic URL.
        val jsonArray = BKConstants.getJsonArrayAdminPortalConfig(ctx)
        if (jsonArray != null && !jsonArray.isEmpty) {
            for (i in jsonArray) {
                val jsonObject = i.asJsonObject
                val metaKey = jsonObject["meta_key"].asString
                val metaValue = jsonObject["meta_value"].asString
                val metaValue2 = jsonObject["meta_value2"].asString
                val status = jsonObject["status"].asInt
                if (metaKey == "url_mastersync_regular") {
                    when (status) {
                        1 -> regularSyncUrl = metaValue
                        2 -> regularSyncUrl = metaValue2
                        else -> {
                        }
                    }
                } else if (metaKey == "url_mastersync_force") {
                    when (status) {
                        1 -> forcedSyncUrl = metaValue
                        2 -> forcedSyncUrl = metaValue2
                        else -> {
                        }
                    }
                }
            }
        }

        // A first full sync always uses the forced URL. If no forced URL is configured, the
        // regular URL becomes empty and the fixed endpoint is used.
        if (syncTime == 0) {
            regularSyncUrl = forcedSyncUrl
        } else {
            val difference = (currentTimeStamp - syncTime)
            if (difference > tenDaysInterval) {
                // Last sync is older than the ten days interval, so the forced sync admin url is used
                regularSyncUrl = forcedSyncUrl
            }
        }

        // Example: three windows give 33.33 per window, so the dialog shows about 33, 66 and then
        // 100 percent.
        val maxProgressPerIteration = 100.0 / tempSyncTime.size

        // One transaction covers every window. It is committed only on the final window, so a
        // failure earlier leaves the company database untouched.
        dbHelper.db.beginTransactionNonExclusive()
        for (i in tempSyncTime) {
            var repeat: Boolean
            do {
                val tillTimeStamp = i
                // The request starts just after lastSyncTime, which moves forward after each
                // window and after each partial response.
                val postJson = RequestJson.getCompanySyncRequest(
                    ctx,
                    companyKey!!,
                    lastSyncTime + 1,
                    syncTime != 0,
                )
                // A zero window bound sends no tilltimestamp, so the last request asks for
                // everything after the start stamp with no upper limit.
                if (tillTimeStamp != 0.toLong()) {
                    postJson.addProperty("tilltimestamp", tillTimeStamp)
                }
                val call: Call<SyncApiResponse> = if (!regularSyncUrl.isNullOrBlank()) {
                    bkOnlineApiClient.syncApiDynamicUrl(regularSyncUrl, postJson)
                } else {
                    bkOnlineApiClient.syncApiNew(postJson)
                }

                // These carry the result of the try block to the error handling below. repeat is
                // cleared on every attempt, so only a "YES" hasMoreData keeps the same window
                // going.
                var e: Exception? = null
                var errorBody: ResponseBody? = null
                repeat = false

                try {
                    val response = call.execute()
                    if (response.isSuccessful) {
                        val bodyContent = response.body()
                        if (bodyContent != null) {
                            // All helpers read the same response and write into the temporary
                            // database within the open transaction. They run in this order for
                            // every window and every repeat.
                            fetchCompanyAndUpdateDB(ctx, bodyContent, dbHelper)
                            fetchSettingsAndUpdateDB(bodyContent, dbHelper)
                            fetchSettings2AndUpdateDB(bodyContent, dbHelper)
                            fetchPasswordsAndUpdateDB(bodyContent, dbHelper)
                            fetchDevicesAndUpdateDB(bodyContent, dbHelper)
                            fetchGroupsAndUpdateDB(bodyContent, dbHelper)
                            fetchAccountsAndUpdateDB(bodyContent, dbHelper)
                            fetchTaxAndUpdateDB(bodyContent, dbHelper)
                            fetchTaxGroupAndUpdateDB(bodyContent, dbHelper)
                            fetchUOMAndUpdateDB(bodyContent, dbHelper)
                            fetchCategoryAndUpdateDB(bodyContent, dbHelper, syncTime)
                            fetchSubCategoryAndUpdateDB(bodyContent, dbHelper, syncTime)
                            fetchWareHouseAndUpdateDB(bodyContent, dbHelper)
                            fetchItemsAndUpdateDB(bodyContent, dbHelper)
                            fetchServicesAndUpdateDB(bodyContent, dbHelper)
                            fetchStockAndUpdateDB(bodyContent, dbHelper)
                            fetchPOSOVouchersAndUpdateDB(bodyContent, dbHelper)
                            fetchPOSOItemAndUpdateDB(bodyContent, dbHelper)
                            fetchPOSOTaxAndUpdateDB(bodyContent, dbHelper)
                            fetchVouchersAndUpdateDB(bodyContent, dbHelper)
                            fetchVouchersAllAndUpdateDB(bodyContent, dbHelper)
                            fetchVouchersTaxAndUpdateDB(bodyContent, dbHelper)
                            fetchCombinedVouchersAndUpdateDB(bodyContent, dbHelper)
                            fetchSalesAndUpdateDB(bodyContent, dbHelper)
                            fetchPurchaseAndUpdateDB(bodyContent, dbHelper)
                            fetchServiceSalesAndUpdateDB(bodyContent, dbHelper)
                            fetchBillAndUpdateDB(bodyContent, dbHelper)
                            fetchBillReceiptAndUpdateDB(bodyContent, dbHelper)
                            fetchDispatchDetailsAndUpdateDB(bodyContent, dbHelper)
                            fetchReferenceDocsAndUpdateDB(bodyContent, dbHelper)
                            fetchLoyaltyAndUpdateDB(bodyContent, dbHelper)

                            // A missing hasMoreData is treated as no more data.
                            val hasMoreData =
                                bodyContent.response.hasMoreData ?: ""
                            if (hasMoreData.equals("YES", ignoreCase = true)) {
                                // Moves the start to the last stamp the server could deliver and
                                // asks for the same window again, until the server stops answering
                                // "YES".
                                lastSyncTime = BKConstants.convertStringToLong(
                                    bodyContent.response.weCanProvideOnlyTillTimeStamp,
                                )
                                repeat = true
                            } else {
                                // Only the final, open-ended window commits and swaps the
                                // database. Earlier windows just move lastSyncTime on to their
                                // bound.
                                if (tillTimeStamp == 0L) {
                                    // When the body reports an error, no sync stamp is saved and
                                    // syncStatus stays false, but the database is still committed
                                    // and copied below.
                                    if (!bodyContent.error) {
                                        Singleton.setSyncTimeStamp(
                                            ctx,
                                            companyKey,
                                            bodyContent.response.timestamp,
                                        )
                                        syncStatus.element = true
                                    }
                                    if (dbHelper.db.isOpen) {
                                        dbHelper.db.setTransactionSuccessful()
                                        dbHelper.db.endTransaction()
                                        dbHelper.close()
                                    }
                                    // The backup is made from the temporary file before it is
                                    // copied, for a full sync or a forced refresh.
                                    if (syncTime == 0 || forceRefresh) {
                                        createForceRefreshBackup(
                                            ctx,
                                            globalDatabaseName,
                                            tempDatabaseFile,
                                            bodyContent.response.timestamp,
                                        )
                                    }
                                    // Replaces the company database by deleting it, creating an
                                    // empty file, and copying the committed temporary file into
                                    // it.
                                    if (globalDatabaseFile.exists()) {
                                        globalDatabaseFile.delete()
                                    }
                                    globalDatabaseFile.createNewFile()
                                    BKConstants.copyFile(tempDatabaseFile, globalDatabaseFile)
                                    // A name ending in .db has both files passed to
                                    // changeExtension with "bk". The name that changeExtension
                                    // returns is saved, so later syncs and opens use it.
                                    if (globalDatabaseName!!.endsWith(".db")) {
                                        changeExtension(globalDatabaseFile, "bk")
                                        changeExtension(tempDatabaseFile, "bk")
                                        val tempGlobalDBName =
                                            changeExtension(globalDatabaseName, "bk")
                                        Singleton.getSharedPreferences(ctx)
                                            .edit()
                                            .putString("globalDatabaseName", tempGlobalDBName)
                                            .apply()
                                    }
                                }
                            }
                        } else {
                            // Ending without setTransactionSuccessful makes SQLite roll back every
                            // row written so far in this sync.
                            dbHelper.db.endTransaction()
                        }
                    } else {
                        // The error body is kept so that it can be parsed after the try block.
                        dbHelper.db.endTransaction()
                        errorBody = response.errorBody()
                    }
                } catch (ex: Exception) {
                    e = ex
                }

                if (e == null) {
                    if (errorBody != null) {
                        try {
                            // Only a JSON body whose error flag is true is acted on. An
                            // authorization failure takes priority over a missing company.
                            val error = JSONObject(errorBody.string())
                            if (error.getBoolean("error")) {
                                if (!BKOnlineApi.isAuthorized(error)) {
                                    errorMessage.element =
                                        BKOnlineApi.getMessageFromJson(error, "message", "")
                                    isAuthorized.element = false
                                } else if (!SyncCompanyData.isCompanyExist(error)) {
                                    dbHelper.insertOrUpdateRowsInSetting2Table(
                                        false,
                                        "isBKWebModeEnabled",
                                        "False",
                                        0,
                                        "",
                                        null,
                                    )
                                    dbHelper.insertOrUpdateRowsInSetting2Table(
                                        false,
                                        "companyKeyForBKWeb",
                                        "",
                                        0,
                                        "",
                                        null,
                                    )
                                    dbHelper.insertOrUpdateRowsInSetting2Table(
                                        false,
                                        "enableSingleSeriesForInvoicing",
                                        "",
                                        0,
                                        "",
                                        null,
                                    )
                                    dbHelper.insertOrUpdateRowsInSetting2Table(
                                        false,
                                        "sales_series_name",
                                        "",
                                        0,
                                        "",
                                        null,
                                    )
                                    if (dbHelper.db.isOpen) {
                                        dbHelper.close()
                                    }
                                    // The company database file is deleted. For an incremental
                                    // sync, the temporary data is copied to a file named by
                                    // changeExtension(globalDatabaseName, "db"), and then the
                                    // temporary file is removed.
                                    if (globalDatabaseFile.exists()) {
                                        globalDatabaseFile.delete()
                                    }
                                    if (!globalDatabaseName.isNullOrBlank()) {
                                        if (syncTime != 0) {
                                            val tempGlobalDBName =
                                                changeExtension(globalDatabaseName, "db")
                                            val tempGlobalFile: File = ctx.getDatabasePath(tempGlobalDBName)
                                            tempGlobalFile.createNewFile()
                                            BKConstants.copyFile(tempDatabaseFile, tempGlobalFile)
                                        }
                                        if (tempDatabaseFile.exists()) {
                                            tempDatabaseFile.delete()
                                        }
                                    }
                                    // Tells the caller the company is gone and resets its sync
                                    // stamp to 0, so any later sync starts from scratch.
                                    isCompanyExist.element = false
                                    Singleton.setSyncTimeStamp(ctx, companyKey, 0)
                                    BKConstants.setOpenCompanyPref(ctx, null, 3, null)
                                }
                            }
                        } catch (ex: Exception) {
                            // A body that is not valid JSON is only printed, so none of the Ref
                            // results change.
                            ex.printStackTrace()
                        }
                    }
                }

                // Any exception from the call or from a fetch helper rolls back the open
                // transaction if there is one. It is then reported to Crashlytics, and the
                // remaining windows are skipped below.
                if (e != null) {
                    if (dbHelper.db.inTransaction()) {
                        dbHelper.db.endTransaction()
                    }
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

                if (!repeat) {
                    // The next window starts at this window's bound. The final zero bound is
                    // skipped so that lastSyncTime is never reset to 0.
                    if (tillTimeStamp != 0L) {
                        lastSyncTime = tillTimeStamp
                    }
                    // Progress is shown only on a first full sync with the loader on. The dialog
                    // is changed on the main dispatcher because it is a UI object.
                    if (showLoader && syncTime == 0) {
                        val progress = (progressCurrentTime + maxProgressPerIteration).toInt()
                        withContext(Dispatchers.Main) {
                            progressDialog.element?.progress = progress
                            progressDialog.element?.setMessage("Downloading... $progress%")
                        }
                    }
                }
            } while (repeat)
            // A failed window has ended the transaction (or the helper is closed): stop here.
            if (!dbHelper.db.isOpen || !dbHelper.db.inTransaction()) break

            // This runs once per window, after all repeats, so partial responses never move the
            // bar.
            progressCurrentTime += maxProgressPerIteration
        }
    }

    } finally {
        // Closes the helper on any path that did not close it already, including when there were no
        // windows. A transaction still open here is ended without being marked successful.
        if (dbHelper.db.isOpen) {
            if (dbHelper.db.inTransaction()) {
                dbHelper.db.endTransaction()
            }
            dbHelper.close()
        }
    }
}
