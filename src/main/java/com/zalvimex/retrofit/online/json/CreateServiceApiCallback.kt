/*
 * Handles the reply to a service creation and reports it to the caller's ApiCallback. The reply body
 * is an ApiResponseData. The error flag and message sit in the nested response field, not at the
 * top level. A clear flag passes the whole ApiResponseData to success(). A set flag, a missing
 * body, or a transport failure each show a toast and call failure(). Every path logs through
 * LogFile and dismisses the optional progress dialog.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ApiResponseData
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateServiceApiCallback(
        private val activity: Activity,
        private val classEvent: Ref.ObjectRef<String>,
        private val jsonApi: JsonObject,
        private val progressDialog: ProgressDialog?,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<ApiResponseData> {
    override fun onResponse(call: Call<ApiResponseData>, response: Response<ApiResponseData>) {
        val serviceResponse = response.body()
        println("Retrofit Api onResponse : $serviceResponse")
        // The log entry is written before any branch. A missing body is recorded as the text
        // "null", with the HTTP success flag beside it.
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(),
                serviceResponse.toString(), response.isSuccessful)
        progressDialog?.run {
            if (isShowing) dismiss()
        }
        if (serviceResponse != null) {
            // The error check reads serviceResponse.response, so the nested object must be present
            // in any non-null body.
            if (serviceResponse.response.error) {
                Toast.makeText(activity, serviceResponse.response.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else apiCallback.success(serviceResponse)
        } else {
            // Non-2xx replies reach this branch because Retrofit gives them no body. The server's
            // error text is not read.
            Toast.makeText(activity, activity.getString(R.string.failed_update_service), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    /**
     * Covers network or conversion failures. t.message is shown and logged, and a null message is
     * logged as "null".
     */
    override fun onFailure(call: Call<ApiResponseData>, t: Throwable) {
        progressDialog?.run {
            if (isShowing) dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(),
                t.message.toString(), false)
        apiCallback.failure()
    }
}
