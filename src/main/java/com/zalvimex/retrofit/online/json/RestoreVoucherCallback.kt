/*
 * Completes a voucher-restore request. Every reply is logged, the dialog is closed, and
 * apiCallback gets success only for a 2xx reply with a non-null body. Transport failures show
 * their message, are logged as unsuccessful and report failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.sync.SyncApiResponse
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RestoreVoucherCallback(
    private val activity: Activity,
    private val classEvent: String,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<SyncApiResponse> {

    override fun onResponse(call: Call<SyncApiResponse>, response: Response<SyncApiResponse>) {
        val apiResponse = response.body()
        println("Retrofit Api onResponse : $apiResponse")
        // The log is written before the status check, so failed replies are recorded too; a
        // missing body is logged as the text "null".
        LogFile.writeLog(
            activity, classEvent,
            call.request().url.toString(),
            call.request().method, jsonApi.toString(),
            "$apiResponse", response.isSuccessful
        )
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        if (apiResponse != null && response.isSuccessful)
            apiCallback.success(apiResponse)
        else
            apiCallback.failure()
    }

    override fun onFailure(call: Call<SyncApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity, classEvent, call.request().url.toString(),
            call.request().method, jsonApi.toString(),
            t.message.toString(), false
        )
        // Each path through either method ends in exactly one apiCallback call.
        apiCallback.failure()
    }
}
