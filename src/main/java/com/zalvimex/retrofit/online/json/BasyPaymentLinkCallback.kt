/*
 * Handles the Retrofit result of a request that returns a raw JSON object, with no logging. Both
 * onResponse and onFailure first dismiss the optional progress dialog, then show a toast when
 * something went wrong, then tell the ApiCallback. A body whose "status" is "success" is passed to
 * success unchanged. Every other outcome ends in one failure call.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The progress dialog may be null for callers that show none, so each dismissal goes through a
 * null-safe check. Dismissing only while it is showing lets a dialog that was already closed pass
 * without error.
 */
class BasyPaymentLinkCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val activity: Activity,
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val apiResponse = response.body()
        println("Retrofit Api onResponse : " + apiResponse)
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        if (apiResponse != null) {
            // Only the exact string "success" counts, so a status of "failed" or "Success" takes
            // the failure branch with the generic toast.
            if (apiResponse["status"].asString == "success") {
                apiCallback.success(apiResponse)
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT)
                    .show()
                apiCallback.failure()
            }
        } else {
            // A null body that comes with an error body is a non-2xx reply, and its "msg" field is
            // shown. If that text is not JSON or has no "msg", the JSONObject constructor or
            // getString throws, and the generic message is shown instead.
            if (response.errorBody() != null) {
                try {
                    val errorBody = response.errorBody()!!.string()
                    val jsonObjectError = JSONObject(errorBody)
                    Toast.makeText(
                        activity,
                        jsonObjectError.getString("msg"),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT)
                    .show()
            }
            // This sits after both error-body branches, so failure is reported once, whichever
            // toast was shown.
            apiCallback.failure()
        }
    }

    /**
     * Retrofit calls this when no HTTP response was obtained, such as on a network error, and the
     * throwable's message is shown as the toast text.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
