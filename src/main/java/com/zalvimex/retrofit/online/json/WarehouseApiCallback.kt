/*
 * Handles the result of a warehouse request whose body is deserialized into ApiResponseData, and
 * reports the outcome to the supplied ApiCallback. Each response is logged before anything is
 * checked, then the progress dialog is dismissed. The response then branches on the body's error
 * flag. A missing body shows a toast built from the warehouse column label stored in shared
 * preferences, and a transport failure shows the throwable's message.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ApiResponseData
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WarehouseApiCallback(
    private val activity: Activity,
    private val classEvent: String?,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) :
    Callback<ApiResponseData> {

    override fun onResponse(call: Call<ApiResponseData>, response: Response<ApiResponseData>) {
        val apiResponse = response.body()
        println("Retrofit Api onResponse : $apiResponse")

        // Logging happens before the null check, so a missing body is recorded as the text "null".
        // The nullable classEvent is likewise written as "null" when absent.
        LogFile.writeLog(
            activity,
            "$classEvent",
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            "$apiResponse",
            response.isSuccessful
        )

        progressDialog?.apply { if (isShowing) dismiss() }

        if (apiResponse != null) {
            // On error, the toast shows the server's own message from apiResponse.response rather
            // than a fixed string.
            if (apiResponse.error) {
                Toast.makeText(
                    activity, apiResponse.response.message,
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            } else {
                apiCallback.success(apiResponse)
            }
        } else {

            // The label comes from the "warehouseColName" preference and falls back to the
            // warehouse string resource, so a stored value of "Store" yields "Failed to Add
            // Store".
            val companyPref = Singleton.getSharedPreferences(activity)
            val warehouseColTextBuilder = "Failed to Add " + companyPref.getString(
                "warehouseColName",
                activity.getString(R.string.warehouse)
            )
            Toast.makeText(activity, warehouseColTextBuilder, Toast.LENGTH_SHORT).show()

            apiCallback.failure()
        }
    }

    /**
     * This is the only path that passes false to the log directly, because there is no response to
     * take a success flag from.
     */
    override fun onFailure(call: Call<ApiResponseData>, t: Throwable) {
        progressDialog?.apply { if (isShowing) dismiss() }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity,
            "$classEvent",
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            "${t.message}",
            false
        )
        apiCallback.failure()
    }

}
