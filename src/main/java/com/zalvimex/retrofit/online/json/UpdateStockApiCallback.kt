/*
 * Handles the result of a stock-update request. It logs the exchange and closes the optional
 * progress dialog. It then calls success only when a body is parsed and its response.error flag is
 * false. It never reads the error body or refreshes the auth token, so any HTTP error, including
 * an unauthorized one, ends in the fixed failed_update_stock toast and failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.zalvimex.retrofit.online.model.ServiceResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UpdateStockApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: ApiCallback
) : Callback<ServiceResponse> {
    override fun onResponse(call: Call<ServiceResponse>, response: Response<ServiceResponse>) {
        val model = response.body()
        println("Retrofit Api onResponse : $model")
        // When no body was parsed, model.toString() logs "null", while isSuccessful still records
        // whether the status was 2xx.
        LogFile.writeLog(activity, classEvent.element,call.request().url.toString(), call.request().method, jsonApi.toString(), model.toString(), response.isSuccessful)

        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (model != null) {
            if (model.response.error) {
                Toast.makeText(activity, model.response.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(model)
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.failed_update_stock), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    /**
     * Transport failure with no HTTP response: the dialog is closed, then the exception text is
     * shown and logged before failure is reported.
     */
    override fun onFailure(call: Call<ServiceResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element,call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
