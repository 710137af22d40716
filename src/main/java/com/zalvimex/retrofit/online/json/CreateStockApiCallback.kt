/*
 * Reports the outcome of an add-stock request to the caller's ApiCallback. Each HTTP reply is
 * logged through LogFile, then the optional progress dialog is closed. A parsed body whose nested
 * response.error is false goes whole to success(). A set flag, a missing body or a transport
 * failure each show a toast and end in failure(), so each call ends in exactly one of success() or
 * failure().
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

/**
 * Same flow as CreateServiceApiCallback, with the same response type. The difference is where the error
 * flag is read.
 */
class CreateStockApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) :
    Callback<ApiResponseData> {
    override fun onResponse(
        call: Call<ApiResponseData>,
        response: Response<ApiResponseData>
    ) {
        // A null body also comes from a non-2xx reply. Its error body is never read, so the
        // server's own message is dropped and the generic add-stock text is shown instead.
        val result = response.body()
        println("Retrofit Api onResponse : $result")
        // Logging happens before any branch, so a missing body is written as the text "null" next
        // to the HTTP success flag.
        LogFile.writeLog(
            activity, classEvent.element, call.request().url.toString(),
            call.request().method, jsonApi.toString(), result.toString(), response.isSuccessful
        )
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        if (result != null) {
            // The flag and the message are both read from the nested response object, not from
            // top-level fields of the ApiResponseData.
            if (result.response.error) {
                Toast.makeText(activity, result.response.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else apiCallback.success(result)
        } else {
            Toast.makeText(
                activity, activity.getString(R.string.failed_add_stock),
                Toast.LENGTH_SHORT
            ).show()
            apiCallback.failure()
        }
    }

    /**
     * Network or conversion failures end here. The entry is always logged as unsuccessful with
     * t.message, which becomes "null" when the throwable has no message.
     */
    override fun onFailure(call: Call<ApiResponseData>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity, classEvent.element, call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            t.message.toString(),
            false
        )
        apiCallback.failure()
    }
}
