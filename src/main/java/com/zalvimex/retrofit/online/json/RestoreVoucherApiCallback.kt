/*
 * Passes the reply to a voucher restore, parsed as SyncApiResponse, to the caller's ApiCallback
 * after logging it through LogFile and closing the progress dialog.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.sync.SyncApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RestoreVoucherApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<SyncApiResponse> {
    override fun onResponse(call: Call<SyncApiResponse>, response: Response<SyncApiResponse>) {
        val responseBody = response.body()
        println("Retrofit Api onResponse : $responseBody")
        // Every reply is logged before the outcome is decided; with no parsed body, the response
        // column holds the text "null".
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            responseBody.toString(),
            response.isSuccessful
        )
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // Success needs both a parsed body and a 2xx status; anything else reports failure with no
        // toast and no reading of the error body.
        if (responseBody != null && response.isSuccessful) {
            apiCallback.success(responseBody)
        } else {
            apiCallback.failure()
        }
    }

    /**
     * Network or conversion failure: the message is shown in a toast and logged with success
     * false, and a null message is logged as "null".
     */
    override fun onFailure(call: Call<SyncApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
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
