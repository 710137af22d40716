/*
 * Handles the server's reply to a warehouse update. Each outcome dismisses the progress dialog,
 * logs the request and its result, and calls success or failure on the caller's callback exactly
 * once. A transport failure logs the exception text with a false success flag; a received reply
 * logs the parsed body with the HTTP success flag. A body whose error flag is set is treated as a
 * failure even when the status is 2xx.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateWarehouseApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val bkResponse = response.body()
        println("Retrofit Api onResponse : $bkResponse")

        // Logging runs before the dialog is dismissed and before branching, so even a null body is
        // recorded, as the text null.
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            bkResponse.toString(),
            response.isSuccessful
        )

        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()

        if (bkResponse != null) {
            // The server's own message is shown for a flagged error, while a missing body gets a
            // locally built message.
            if (bkResponse.error) {
                Toast.makeText(activity, bkResponse.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else apiCallback.success(bkResponse)
        } else {
            // The label comes from the warehouseColName shared preference and falls back to the
            // warehouse string resource when that key is absent. A stored value of Store would
            // give Failed to Update Store.
            Toast.makeText(
                activity,
                "Failed to Update " + Singleton.getSharedPreferences(activity).getString("warehouseColName", activity.getString(R.string.warehouse)),
                Toast.LENGTH_SHORT
            ).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()

        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            t.message.toString(),
            false
        )

        apiCallback.failure()
    }
}
