/*
 * Handles the close-financial-year response by dismissing the dialog and then reporting to
 * apiCallback. A non-null body from a successful HTTP status is passed to success. A body from an
 * unsuccessful status, or a response without a body, shows a toast and calls failure. Transport
 * errors go to onFailure, which shows the throwable's message.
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

class GetCloseFinancialYearApiCallback(private val progressDialog: ProgressDialog?,
                                    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
                                    private val activity: Activity) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val jsonResponse = response.body()
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (jsonResponse != null) {
            // Success here rests only on the HTTP status code; the body's contents are never
            // inspected.
            if (response.isSuccessful) {
                apiCallback.success(jsonResponse)
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
