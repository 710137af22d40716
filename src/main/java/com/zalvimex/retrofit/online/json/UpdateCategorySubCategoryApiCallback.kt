/*
 * Turns the reply to a category or subcategory update into one apiCallback outcome and logs each
 * attempt. onResponse writes the request URL, the method, the sent jsonApi and the body to LogFile
 * before it dismisses the dialog. It then routes on the body's error flag. onFailure logs the
 * throwable's message with false as the success flag.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateCategorySubCategoryApiCallback(private val activity: Activity,
                             private val classEvent: Ref.ObjectRef<String>,
                             private val jsonApi: JsonObject,
                             private val progressDialog: ProgressDialog?,
                             private val apiCallback: ApiCallback) : Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        // The body goes through string templates, so a missing body is logged as the text "null".
        LogFile.writeLog(activity, "${classEvent.element}", "${call.request().url}", call.request().method, jsonApi.toString(), "$jsonObject", response.isSuccessful)
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        if (jsonObject != null) {
            // A parsed body with its error flag set counts as failure even when the HTTP status is
            // 2xx, and the server's message is shown.
            if (jsonObject.error) {
                Toast.makeText(activity, jsonObject.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else
                apiCallback.success(jsonObject)
        } else {
            // With no parsed body, the fixed update-failed text is shown and the error body is
            // never read.
            Toast.makeText(activity, activity.getString(R.string.failed_to_update_category), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, "${classEvent.element}", "${call.request().url}", call.request().method, jsonApi.toString(), "${t.message}", false)
        apiCallback.failure()
    }
}
