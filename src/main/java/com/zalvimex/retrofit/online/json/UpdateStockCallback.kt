/*
 * Handles the reply to the stock-update call as a ServiceResponse, logging each reply and failure
 * to LogFile and closing the progress dialog before reporting to apiCallback. Unlike the settings
 * callbacks it has no retry path. It never reads the error body, so an unauthorized or other
 * non-2xx reply gets the fixed failed_update_stock text.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ServiceResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref

class UpdateStockCallback(private val activity: Activity, private val classEvent: Ref.ObjectRef<String>,
                          private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?,
                          private val apiCallback: BKOnlineApi.Companion.ApiCallback?) : retrofit2.Callback<ServiceResponse?> {
    override fun onResponse(call: retrofit2.Call<ServiceResponse?>, response: retrofit2.Response<ServiceResponse?>) {
        val apiResponse: ServiceResponse? = response.body()
        println("Retrofit Api onResponse : " + apiResponse)
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), apiResponse.toString(), response.isSuccessful)
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()

        if (apiResponse != null) {
            // The flag is nested in response; a body with error set shows the server message,
            // otherwise the whole ServiceResponse goes to success.
            if (apiResponse.response.error) {
                Toast.makeText(activity, apiResponse.response.message, Toast.LENGTH_SHORT).show()
                apiCallback!!.failure()
            } else {
                apiCallback!!.success(apiResponse)
            }
        } else {
            // A null body covers every non-2xx status as well as an empty reply.
            Toast.makeText(activity, activity.getString(R.string.failed_update_stock), Toast.LENGTH_SHORT).show()
            apiCallback!!.failure()
        }
    }

    override fun onFailure(call: retrofit2.Call<ServiceResponse?>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback!!.failure()
    }
}
