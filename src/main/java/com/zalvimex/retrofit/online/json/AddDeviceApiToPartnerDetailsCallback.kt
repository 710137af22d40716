/*
 * Hands the device registration reply, which carries the partner details for the given country,
 * to the caller: a parsed body with a 2xx status is success, anything else failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.ProgressDialog
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddDeviceApiToPartnerDetailsCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (response.isSuccessful && jsonObject != null) {
            apiCallback.success(jsonObject)
        } else {
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        apiCallback.failure()
    }
}
