/*
 * Handles the reply to an account update, parsed as ApiResponse: every reply is logged through
 * LogFile, the progress dialog is closed, and the caller's ApiCallback gets success or failure. A
 * body with error set to true shows the server's message and counts as failure. A missing body
 * shows the generic update-failure text.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateAccountApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<ApiResponse> {
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val responseBody = response.body()
        println("Retrofit Api onResponse : $responseBody")
        // Logging comes before the dialog closes and before the outcome is decided, so failed
        // replies also leave an entry; a missing body is logged as "null".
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
        if (responseBody != null) {
            // Only true fails: an error of false or null lets the body through as success.
            if (responseBody.error == true) {
                Toast.makeText(activity, responseBody.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
                return
            }
            apiCallback.success(responseBody)
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.failed_to_update_ac),
                Toast.LENGTH_SHORT
            ).show()
            apiCallback.failure()
        }
    }

    /**
     * No HTTP reply arrived; the message is shown in a toast and logged with success false before
     * failure is reported.
     */
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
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
