/*
 * Runs one company data sync pass and picks what follows it. It creates flag holders, optionally
 * shows a progress dialog and passes both to runSyncCompanyData on the IO dispatcher, which
 * reports back through the holders. Afterwards the loader is dismissed and the flags choose one
 * outcome: fetch an auth token and restart the sync, show a company-deleted dialog, or report
 * completion to the callback.
 */
package com.zalvimex.retrofit.online.sync

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.zalvimex.MultipleCompaniesActivityNew
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.helper.DialogUtils
import com.zalvimex.retrofit.online.json.BKOnlineApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun runSync(
    context: Context,
    showLoader: Boolean,
    callback: SyncCompanyData.Callback,
    forceRefresh: Boolean
) {
    // A stored value of zero or less falls back to 30 days, so an unset preference behaves as 30.
    val intervalDays = Singleton.getSharedPreferences(context)
        .getInt("sync_interval_days", 0)
        .takeIf { it > 0 } ?: 30

    println("Sync interval ->>> $intervalDays days")

    // The Refs let runSyncCompanyData write results back; the token and company flags start true,
    // so only a false write changes the outcome below.
    val noDataTable = Ref.BooleanRef()
    val tokenTable = Ref.BooleanRef().apply { element = true }
    val companyTable = Ref.BooleanRef().apply { element = true }
    val errorMessage = Ref.ObjectRef<String>().apply { element = "" }

    // Days become seconds: 7 days gives 604800 and the 30-day default gives 2592000, while the
    // refresh window is fixed at 864000.
    val syncDurationSeconds = intervalDays * 86400
    val refreshDurationSeconds = 10 * 86400
    val companyKey = Singleton.getCompanyKey(context)
    val lastSyncTimestamp = Singleton.getSyncTimeStamp(context, companyKey)

    var loader: ProgressDialog? = null

    if (showLoader) {
        // A sync timestamp of zero gets the percentage dialog, and any other value gets the plain
        // one.
        loader = if (lastSyncTimestamp == 0)
            DialogUtils.showProgressDialogWithPercentage(context)
        else
            DialogUtils.showProgressDialog(context)
    }

    withContext(Dispatchers.IO) {
        runSyncCompanyData(
            context,
            lastSyncTimestamp,
            companyKey,
            syncDurationSeconds,
            refreshDurationSeconds,
            noDataTable,
            forceRefresh,
            errorMessage,
            tokenTable,
            companyTable,
            showLoader,
            Ref.ObjectRef<ProgressDialog?>().apply { element = loader }
        )
    }

    // The loader is null when showLoader is false, and it is dismissed only if it is still
    // showing.
    loader?.takeIf { it.isShowing }?.dismiss()

    when {
        // The token flag is checked first, so when both flags are false the company dialog is not
        // shown.
        !tokenTable.element -> {
            BKOnlineApi.addDeviceApiToGetAuthToken(
                context,
                showLoader,
                object : BKOnlineApi.Companion.ApiCallback {
                    // On success the whole sync restarts through SyncCompanyData.sync with the
                    // same arguments.
                    override fun success(apiResponse: Any) {
                        SyncCompanyData.sync(context, showLoader, forceRefresh, callback)
                    }

                    override fun failure() {
                        // A blank message shows no toast, but the callback still gets both flags
                        // either way.
                        if (!errorMessage.element.isBlank()) {
                            Toast.makeText(
                                context,
                                errorMessage.element,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        callback.syncComplete(noDataTable.element, tokenTable.element)
                    }
                }
            )
        }

        // This branch never calls the callback; the non-cancelable dialog only leads to the
        // company list.
        !companyTable.element -> {
            AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(context.getString(R.string.company_deleted))
                .setMessage(context.getString(R.string.this_company_deleted))
                .setPositiveButton(context.getString(R.string.ok)) { _, _ ->
                    context.startActivity(
                        Intent(
                            context,
                            MultipleCompaniesActivityNew::class.java
                        ).apply {
                            // NEW_TASK lets a non-activity Context start the activity, and
                            // CLEAR_TOP drops activities above an existing instance.
                            addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                        }
                    )
                }
                .show()
        }

        else -> callback.syncComplete(noDataTable.element, tokenTable.element)
    }
}
