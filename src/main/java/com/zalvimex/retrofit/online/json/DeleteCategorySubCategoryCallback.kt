/*
 * Handles the reply to a category or subcategory delete: it logs the exchange through LogFile,
 * dismisses the optional progress dialog, then reports success or failure to apiCallback. Unlike
 * the account, group and item callbacks, an empty body here is never checked for an authorization
 * error, so no token refresh or retry happens.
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

internal class DeleteCategorySubCategoryCallback(private val activity: Activity, private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback) : Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val res = response.body()
        println("Retrofit Api onResponse : " + res)
        // Logging happens before the dialog is dismissed; when there is no body the logged
        // response text is "null".
        LogFile.writeLog(activity,  classEvent.element.toString(), call.request().url.toString(), call.request().method, jsonApi.toString(), res.toString(), response.isSuccessful)

        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (res != null) {
            // A parsed body with error = true is a refusal from the server, and its message is
            // shown.
            if (res.error) {
                Toast.makeText(activity, res.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(res)
            }
        } else {
            // A missing body gets the fixed category-deletion message, whatever the HTTP status.
            Toast.makeText(activity, activity.getString(R.string.failed_delete_category), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        // The failure is logged with success false and the throwable's message, or "null" when it
        // has none.
        LogFile.writeLog(activity,  classEvent.element.toString(), call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
