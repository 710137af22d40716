/*
 * Reports the outcome of an add-unit request to the caller's ApiCallback using ApiResponse, whose
 * error flag and message are top-level fields. Each reply is logged and the progress dialog is
 * closed. Then a clear flag passes the body to success(), while a set flag, a missing body or a
 * transport failure shows a toast and calls failure().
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

class CreateUnitApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) :
    Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val result = response.body()
        println("Retrofit Api onResponse : $result")
        // Logging precedes the branch, so a null body is recorded as the text "null" along with
        // the HTTP success flag.
        LogFile.writeLog(
            activity, classEvent.element.toString(), call.request().url
                .toString(), call.request().method, jsonApi.toString(), result.toString(), response.isSuccessful
        )
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        if (result != null) {
            if (result.error) {
                Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else apiCallback.success(result)
        } else {
            // No error body is read here, so every non-2xx reply shows the generic add-unit text
            // rather than the server's message.
            Toast.makeText(
                activity, activity.getString(R.string.failed_add_unit),
                Toast.LENGTH_SHORT
            ).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        // The entry is always marked unsuccessful, and a throwable without a message is logged as
        // "null".
        LogFile.writeLog(
            activity, classEvent.element.toString(), call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            t.message.toString(),
            false
        )
        apiCallback.failure()
    }
}
