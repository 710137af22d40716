/*
 * Runs one company sync and then reacts to its outcome. Preferences set the sync period, and the
 * stored sync timestamp picks which progress dialog to show. loadCompanyData runs on the IO
 * dispatcher and writes its results into shared Ref holders, which are read after it returns.
 * Those flags then choose one outcome: fetch an auth token and retry, show a company-deleted
 * dialog, or report completion to the callback.
 */
package com.zalvimex.retrofit.online.sync

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.zalvimex.MultipleCompaniesActivityNew
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.helper.DialogUtils
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun syncCompanyDataCoroutine(
    context: Context,
    showLoader: Boolean,
    callback: SyncCompanyData.Callback,
    forceRefresh: Boolean
) {
    val sharedPreferences = Singleton.getSharedPreferences(context)
    // Sync period in days, defaulting to 30 when not set
    var sync_interval_days = sharedPreferences.getInt("sync_interval_days", 0)
    // Negative stored values also fall back here, so a stored -5 becomes 30 days.
    if (sync_interval_days <= 0) {
        sync_interval_days = 30
    }

    // These Ref holders let loadCompanyData write results back to this function.
    // transactionsLoaded and serverTime start true, so only an explicit false set during loading
    // selects the fallback branches below.
    val tokenUsed = Ref.BooleanRef()
    val transactionsLoaded = Ref.BooleanRef()
    transactionsLoaded.element = true
    val serverTime = Ref.BooleanRef()
    serverTime.element = true
    val assetsPath = Ref.ObjectRef<String>()
    assetsPath.element = ""

    // Sync period in seconds
    val syncTimePeriod = 86400 * sync_interval_days

    val companyKey: String? = Singleton.getCompanyKey(context)
    val syncTimeStamp = Singleton.getSyncTimeStamp(context, companyKey)
    val pd = Ref.ObjectRef<ProgressDialog?>()
    if (showLoader) {
        // A zero timestamp picks the percentage dialog instead of the plain one.
        pd.element = if (syncTimeStamp == 0) {
            DialogUtils.showProgressDialogWithPercentage(context)
        } else {
            DialogUtils.showProgressDialog(context)
        }
    }

    // Run the sync on the IO dispatcher
    withContext(Dispatchers.IO) {
        // With the default 30 days, syncTimePeriod is 2,592,000 seconds, and the literal fifth
        // argument is 864,000 seconds, which is ten days.
        runSyncCompanyData(context, syncTimeStamp, companyKey!!, syncTimePeriod, 86400 * 10, tokenUsed,
            forceRefresh, assetsPath, transactionsLoaded, serverTime, showLoader, pd)
    }

    // UI thread: dismiss dialog and show dialogs
    try {
        // This runs after withContext returns, so it is back on the caller's dispatcher. A
        // dismissal failure is only logged, so the branch selection below still runs.
        pd.element?.let { if (it.isShowing) it.dismiss() }
    } catch (e: Exception) {
        Log.e("SyncCompanyData", "Failed to dismiss progress dialog", e)
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    when {
        // Loaded transactions are checked before server time. When loading failed, a token request
        // is made with syncApiCallback and the caller's callback is not invoked from here.
        !transactionsLoaded.element -> {
            BKOnlineApi.addDeviceApiToGetAuthToken(
                context, showLoader,
                syncApiCallback(context, showLoader, forceRefresh, callback, assetsPath, tokenUsed, transactionsLoaded)
            )
        }

        // In this branch the callback is never invoked; the user can only leave through the
        // dialog.
        !serverTime.element -> {
            try {
                val dialog = AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.company_deleted))
                    .setMessage(context.getString(R.string.this_company_deleted))
                    .setPositiveButton(context.getString(R.string.ok)) { dialog: DialogInterface, which: Int ->
                        // Go back to the company list
                        val intent = Intent(context, MultipleCompaniesActivityNew::class.java)
                        // The NEW_TASK flag permits starting from a non-Activity context, and
                        // CLEAR_TOP reuses an existing company list in the task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                dialog.show()
            } catch (e: Exception) {
                Log.e("SyncCompanyData", "Unable to show dialog", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        else -> {
            // This is reached only when both transactionsLoaded and serverTime remain true.
            callback.syncComplete(tokenUsed.element, transactionsLoaded.element)
        }
    }
}

/**
 * Handles the device-token refresh after a sync the server refused: a new token runs the whole
 * sync again; when no token can be had, the stored error message is shown and the caller is told.
 */
private fun syncApiCallback(
    context: Context,
    showLoader: Boolean,
    forceRefresh: Boolean,
    callback: SyncCompanyData.Callback,
    errorMessage: Ref.ObjectRef<String>,
    syncStatus: Ref.BooleanRef,
    isAuthorized: Ref.BooleanRef
): BKOnlineApi.Companion.ApiCallback = object : BKOnlineApi.Companion.ApiCallback {
    override fun success(apiResponse: Any) {
        SyncCompanyData.sync(context, showLoader, forceRefresh, callback)
    }

    override fun failure() {
        if (!errorMessage.element.isNullOrBlank()) {
            Toast.makeText(context, errorMessage.element, Toast.LENGTH_SHORT).show()
        }
        callback.syncComplete(syncStatus.element, isAuthorized.element)
    }
}
