/*
 * Handles a JSON reply whose errors may report an exhausted API allowance. The progress dialog
 * sits in a Ref, so the dismiss acts on whichever dialog the caller holds when the reply arrives.
 * The dismiss is wrapped so that an exception there cannot stop the rest of the handling. A
 * successful body goes to success(). Other replies are shown to the user only while
 * isActivityValid approves the activity: either a toast, or, for a quota error, a dialog that
 * offers to buy more. When the activity is not valid, failure() is called without any UI.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZraApiCallback(
    private val progressDialog: Ref.ObjectRef<ProgressDialog>,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val activity: Activity
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val bkResponse = response.body()
        println("Retrofit Api onResponse : $bkResponse")

        try {
            if (progressDialog.element != null && progressDialog.element.isShowing)
                progressDialog.element.dismiss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        if (response.isSuccessful && bkResponse != null) {
            apiCallback.success(bkResponse)
        } else if (BKOnlineApi.isActivityValid(activity)) {
            // A missing error body gets the generic retry text and an early failure() call.
            if (response.errorBody() == null) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.some_error_try_later),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
                return
            }
            try {
                // The error body is read once here. Malformed JSON goes to the catch, which shows
                // the same generic retry text.
                val errorResponse = JSONObject(response.errorBody()!!.string())
                val message = BKOnlineApi.getMessageFromJson(
                    errorResponse,
                    "message", activity.getString(R.string.some_error_try_later)
                )
                // API quota exhausted: show usage and offer to buy more
                if (message.contains("Limit Exceeded", true)) {
                    // Reached when the message contains Limit Exceeded in any letter case. Title
                    // and body come from separate top-level fields and default to empty.
                    val msgTitle = errorResponse.optString("title", "")
                    var msgBody = errorResponse.optString("body", "")

                    var apiUsage = ""
                    if (errorResponse.has("apiData")) {
                        val apiData = errorResponse.optJSONObject("apiData")
                        // Missing counters print as 0, and so does an apiData that is not an
                        // object. With used 40 and total 50, the block reads API Usage, Used: 40,
                        // Allocated: 50 on separate lines.
                        apiUsage = "\nAPI Usage:\n" +
                                "Used: ${apiData?.optInt("used_einvoice_api", 0) ?: 0}\n" +
                                "Allocated: ${apiData?.optInt("total_einvoice_api", 0) ?: 0}"
                    }
                    // When apiData is absent, apiUsage is empty, so the body only gains a trailing
                    // newline.
                    msgBody += "\n$apiUsage"

                    // Cancel only closes the dialog; OK calls buyMoreApi with the activity and
                    // false. failure() is reported once the dialog closes, so a caller that
                    // finishes on failure does not take the dialog away unanswered.
                    AlertDialog.Builder(activity)
                        .setTitle(msgTitle)
                        .setMessage(msgBody)
                        .setNegativeButton(activity.getString(R.string.cancel)) { dialogInterface: DialogInterface?, _: Int -> dialogInterface?.dismiss() }
                        .setPositiveButton(activity.getString(R.string.ok)) { _: DialogInterface?, _: Int ->
                            BKConstants.buyMoreApi(
                                activity,
                                false
                            )
                        }.setOnDismissListener { apiCallback.failure() }.show()
                    return

                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.some_error_try_later),
                    Toast.LENGTH_SHORT
                ).show()
            }
            apiCallback.failure()
        } else {
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        try {
            if (progressDialog.element != null && progressDialog.element.isShowing)
                progressDialog.element.dismiss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The toast is skipped for an invalid activity, but failure() always runs.
        if (BKOnlineApi.isActivityValid(activity))
            Toast.makeText(activity, BKOnlineApi.getErrorMessage(t), Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
