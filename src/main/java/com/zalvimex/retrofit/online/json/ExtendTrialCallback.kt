/*
 * Turns the Retrofit result of a trial-extension request into one success or failure call on the
 * caller's ApiCallback, closing the progress dialog first. Unlike the delete handlers, it writes
 * no log and has no authorization retry. A body whose error field is true, or any reply without a
 * body, ends in a toast and failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast

import com.zalvimex.R
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExtendTrialCallback(
    private val progressDialog: ProgressDialog?,
    private val activity: Activity,
    private val apiCallback: ApiCallback
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val jsonObject = response.body()

        if (progressDialog?.isShowing == true) {
            progressDialog.dismiss()
        }
        if (jsonObject != null) {
            val error = jsonObject.get("error")
            // A body without an error field counts as success: error?.asBoolean is then null, and
            // comparing null with true is false.
            if (error?.asBoolean == true) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT)
                    .show()
                apiCallback.failure()
            } else {
                apiCallback.success(jsonObject)

            }
        } else {
            if (response.errorBody() != null) {
                try {
                    // Shows the server's message field. A missing field or an unreadable body
                    // throws, and the catch shows the generic failed text instead.
                    val jObjError = JSONObject(response.errorBody()?.string())
                    Toast.makeText(
                        activity,
                        jObjError.getString("message"),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } catch (e: Exception) {
                    Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT)
                    .show()
            }

            // A single failure call after the branches means every no-body path reports failure
            // exactly once, whichever toast was shown.
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog?.isShowing == true) {
            progressDialog.dismiss()
        }
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
