/*
 * Shows the sync server's answer to the status check in a toast: its message when it answers,
 * otherwise the failed-to-check text or the transport error.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckServerStatusApiCallback(
    private val progressDialog: ProgressDialog?,
    private val activity: Activity
) : Callback<JsonObject> {
    /**
     * Results are reported only through toasts, and there is no callback, so the caller never
     * learns the outcome.
     */
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val responseBody = response.body()
        println("Retrofit Api onResponse : $responseBody")
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // The dialog is dismissed before this check, but a toast is shown only while
        // isActivityValid accepts the activity, so a closed screen gets none.
        if (!BKOnlineApi.isActivityValid(activity)) return
        // A non-2xx status, a missing body, or a body without a message all fall back to the
        // failed-to-check text; the error body is never read.
        val message = if (response.isSuccessful && responseBody != null && responseBody.has("message")) {
            responseBody["message"].asString
        } else {
            activity.getString(R.string.failed_to_check_status)
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * This uses the same guard as onResponse: the transport error text is shown only for a valid
     * activity.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (BKOnlineApi.isActivityValid(activity)) {
            Toast.makeText(activity, BKOnlineApi.getErrorMessage(t), Toast.LENGTH_SHORT).show()
        }
    }
}
