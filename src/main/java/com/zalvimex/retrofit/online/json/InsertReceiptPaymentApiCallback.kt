/*
 * Handles the reply to a JsonObject Retrofit call without showing any toast. It logs the exchange,
 * dismisses the progress dialog and calls the caller's ApiCallback. Only a present body whose
 * "error" flag is false counts as success.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import com.zalvimex.log.LogFile
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InsertReceiptPaymentApiCallback(private val activity: Activity, private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback): Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val data = response.body()
        println("Retrofit Api onResponse : " + data)
        // The log entry is written before the null check, so a missing body is logged as the text
        // "null".
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), data.toString(), response.isSuccessful)
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (data != null) {
            if (data["error"].asBoolean) {
                apiCallback.failure()
            } else {
                apiCallback.success(data)
            }
        } else {
            // A missing body, including any HTTP error, fails without reading errorBody and
            // without re-authorising.
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // Here the log entry and failure come before the console print, the reverse of onResponse.
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
        println("Retrofit Api onFailure : " + t.message)
    }
}
