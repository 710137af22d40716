/*
 * Handles the server's reply to deleting a company through the web API. Any non-null body counts
 * as success and is passed on unchanged, with no error flag checked. An error reply is parsed for
 * a message field to show as a toast. A transport failure shows the throwable's message and
 * reports failure(). This handler writes no log entries.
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

class DeleteCompanyFromBkWebApiCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val activity: Activity
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // No error field is inspected, so any parsed body reaches success().
        if (body != null) {
            apiCallback.success(body)
        } else {
            try {
                // The not-null assertion throws when there is no error body, and that exception,
                // like any non-JSON text, is caught below.
                val errorBody = response.errorBody()!!.string()
                val jObjError = JSONObject(errorBody)
                val msg = BKOnlineApi.getMessageFromJson(
                    jObjError,
                    "message",
                    activity.getString(R.string.failed_to_delete_company)
                )
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_to_delete_company), Toast.LENGTH_SHORT
                ).show()
            }
            apiCallback.failure()
        }
    }

    /**
     * The throwable's message goes straight to the toast.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }

}
