/*
 * Handles the server's reply to a create-warehouse request, which arrives as a typed
 * ApiResponseData model rather than raw JSON. Every reply is logged and the progress dialog is
 * closed. The model's error flag then decides between success and failure. An empty body shows a
 * "Failed to Add" toast named with the user's chosen warehouse label. A transport failure is
 * logged with a false success flag and also reported as failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateWarehouseApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<com.zalvimex.retrofit.online.model.ApiResponseData> {

    override fun onResponse(
        call: Call<com.zalvimex.retrofit.online.model.ApiResponseData>,
        response: Response<com.zalvimex.retrofit.online.model.ApiResponseData>
    ) {
        val body = response.body()
        println("Retrofit Api onResponse : $body")
        // The log runs before the null check, so an empty reply is recorded as the text "null".
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            body.toString(),
            response.isSuccessful
        )
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (body != null) {
            // The model carries its own error flag, and the text to show comes from the nested
            // response.message.
            if (body.error) {
                Toast.makeText(activity, body.response.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(body)
            }
        } else {
            // The label comes from the shared preference warehouseColName and falls back to
            // R.string.warehouse. For example, a stored value of "Store" produces "Failed to Add
            // Store".
            Toast.makeText(
                activity,
                "Failed to Add " +
                    Singleton.getSharedPreferences(activity).getString(
                        "warehouseColName",
                        activity.getString(R.string.warehouse)
                    ),
                Toast.LENGTH_SHORT
            ).show()
            apiCallback.failure()
        }
    }

    /**
     * The log uses the throwable's message as the response text and false as the success flag.
     */
    override fun onFailure(
        call: Call<com.zalvimex.retrofit.online.model.ApiResponseData>,
        t: Throwable
    ) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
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
