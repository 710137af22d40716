/*
 * Turns the reply to a category or sub-category request into a single outcome for the caller's
 * ApiCallback. The reply body is an ApiResponse. Both handlers log the exchange through LogFile
 * and close the optional progress dialog if it is showing. A body with its error flag set, a
 * missing body, or a transport failure each show a toast and end in failure(). Only an error-free
 * body reaches success(), which receives the whole ApiResponse.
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

class CategorySubCategoryApiCallback(
        private val activity: Activity,
        private val classEvent: Ref.ObjectRef<String>,
        private val jsonApi: JsonObject,
        private val progressDialog: ProgressDialog?,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<ApiResponse> {
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val apiResponse = response.body()
        println("Retrofit Api onResponse : $apiResponse")
        // classEvent.element is read when the reply arrives, so the log gets the tag the shared
        // Ref holds at that moment. A null body is logged as the text "null".
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(),
                apiResponse.toString(), response.isSuccessful)
        progressDialog?.run {
            if (isShowing) dismiss()
        }
        if (apiResponse != null) {
            if (apiResponse.error) {
                Toast.makeText(activity, apiResponse.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else apiCallback.success(apiResponse)
        } else {
            // Retrofit leaves body() null for a non-2xx reply, so a server rejection lands here
            // with this fixed message, not the server's own text.
            Toast.makeText(activity, activity.getString(R.string.failed_to_update_category), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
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
