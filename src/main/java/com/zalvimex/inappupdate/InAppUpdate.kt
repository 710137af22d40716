/*
 * Drives the in-app update flow through the Play Core AppUpdateManager. checkForUpdate is gated by
 * an open counter kept in SharedPreferences. It then asks the manager for update info, and when a
 * flexible update is available it registers an install-state listener and starts the download
 * flow; once the download finishes, the restart snackbar is shown. checkAppIsDownloaded skips the
 * counter and only offers the restart again for an update that is already downloaded. The restart
 * action logs an analytics event and then completes the install.
 */
package com.zalvimex.inappupdate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.IntentSender
import android.content.SharedPreferences
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.helper.MixPanelUtils
import com.flurry.android.FlurryAgent
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.HashMap

class InAppUpdate {
    companion object {
        /*
        * Snackbar asking the user to restart and complete a downloaded update.
        * */
        fun popupSnackBarForCompleteUpdate(
            activity: Activity, appUpdateManager: AppUpdateManager
        ) {
            // LENGTH_INDEFINITE keeps the prompt on screen until the action is tapped. It is
            // attached to the activity's content root, so it shows over whatever layout the
            // activity has.
            val snackbar = Snackbar.make(
                activity.findViewById(android.R.id.content),
                activity.getString(R.string.app_install_msg), Snackbar.LENGTH_INDEFINITE
            )
            // The action first records the restart choice under the Dashboard event through
            // FlurryAgent and MixPanelUtils. It then calls completeUpdate, which installs the
            // downloaded update and restarts the app.
            snackbar.setAction(activity.getString(R.string.restart)) {
                val docData: MutableMap<String, String> = HashMap()
                docData["InAppUpdate"] = "RESTART"
                FlurryAgent.logEvent("Dashboard", docData)
                MixPanelUtils.track(activity, "Dashboard", docData)
                appUpdateManager.completeUpdate()
            }
            snackbar.setActionTextColor(
                ContextCompat.getColor(
                    activity, R.color.white
                )
            )
            val snackbarView = snackbar.view
            // The background follows the color from BKConstants.getColorCode, and both the action
            // text and the message text are set to white against it.
            snackbarView.setBackgroundColor(BKConstants.getColorCode(activity))
            // R.id.snackbar_text is the message TextView inside the Material Snackbar layout; it
            // is centred horizontally here.
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(
                ContextCompat.getColor(
                    activity, R.color.white
                )
            )
            textView.gravity = Gravity.CENTER_HORIZONTAL
            snackbar.show()
        }

        /*
        * Check for update available or not.
        * */
        fun checkForUpdate(activity: Activity, preferences: SharedPreferences) {
            // Every call moves the open counter, so only every sixth call reaches the Play Core
            // query; the other five return here.
            if (!canCheckForUpdate(preferences)) {
                return
            }
            // A new manager is created on each call. The listener and the snackbar below capture
            // this instance, so unregisterListener and completeUpdate act on the same manager the
            // listener was registered on.
            val appUpdateManager = AppUpdateManagerFactory.create(activity)
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            // The info task is asynchronous, and only a success listener is attached, so nothing
            // happens if the query fails. The two checks below are independent, so one result can
            // both show the restart snackbar and start a new flow if it reports both states.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                // If the update is downloaded but not installed,
                // notify the user to complete the update.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackBarForCompleteUpdate(activity, appUpdateManager)
                }

                // Checks that the platform will allow the specified type of update.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                        AppUpdateType.FLEXIBLE
                    )
                ) {
                    // The dialog-open event is logged before the flow is started, so it is
                    // recorded even when startUpdateFlowForResult later returns false or throws.
                    val docData: MutableMap<String, String> = HashMap()
                    docData["InAppUpdate"] = "UPDATE_DIALOG_OPEN"
                    FlurryAgent.logEvent("Dashboard", docData)
                    MixPanelUtils.track(activity, "Dashboard", docData)
                    // Create a listener to track request state updates.
                        val listener = object : InstallStateUpdatedListener {
                            // Only DOWNLOADED, FAILED and CANCELED end listening. Intermediate
                            // states such as PENDING or DOWNLOADING keep the listener registered,
                            // so the final state is still received.
                            override fun onStateUpdate(installState: InstallState) {
                                // After the update is downloaded, ask the user to restart
                                // the app and stop listening.
                                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                                    popupSnackBarForCompleteUpdate(activity, appUpdateManager)
                                    appUpdateManager.unregisterListener(this)
                                } else if (installState.installStatus() == InstallStatus.FAILED ||
                                    installState.installStatus() == InstallStatus.CANCELED
                                ) {
                                    appUpdateManager.unregisterListener(this)
                                }
                            }
                        }

                    // The listener is registered before the flow starts so that no state change
                    // from the flow is missed. Request code 100 is the code the activity's
                    // onActivityResult receives for this flow.
                    try {
                        // Before starting an update, register a listener for updates.
                        appUpdateManager.registerListener(listener)
                        // Start an update.
                        if (!appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo, AppUpdateType.FLEXIBLE, activity, 100
                            )
                        ) {
                            // A false result means no flow was started, so the listener is removed
                            // at once rather than staying registered.
                            appUpdateManager.unregisterListener(listener)
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        // If the intent cannot be sent, the flow never starts, so the listener is
                        // removed here as well.
                        appUpdateManager.unregisterListener(listener)
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Unlike checkForUpdate, this is not gated by the open counter and never starts a
         * download. It only shows the restart snackbar again when an update is already in the
         * DOWNLOADED state.
         */
        fun checkAppIsDownloaded(activity: Activity) {
            val appUpdateManager = AppUpdateManagerFactory.create(activity)
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                // If the update is downloaded but not installed,
                // notify the user to complete the update.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackBarForCompleteUpdate(activity, appUpdateManager)
                }
            }
        }

        /*
        * Allows an update check once the app open count exceeds 4, then resets the count.
        * */
        @SuppressLint("CommitPrefEdits")
        private fun canCheckForUpdate(preferences: SharedPreferences): Boolean {
            // Trace from a stored 0: calls one to five store 1 through 5 and return false, and the
            // sixth call reads 5, which is above 4, writes 0 back and returns true. A missing key
            // counts as 0. apply updates the in-memory value at once and writes to disk later.
            var androidUpdateAppOpenCount = preferences.getInt(Keys.APP_OPEN_COUNT, 0)
            if (androidUpdateAppOpenCount > 4) {
                preferences.edit().putInt(Keys.APP_OPEN_COUNT, 0).apply()
                return true
            } else {
                androidUpdateAppOpenCount++
                preferences.edit().putInt(Keys.APP_OPEN_COUNT, androidUpdateAppOpenCount).apply()
                return false
            }
        }
    }
}
