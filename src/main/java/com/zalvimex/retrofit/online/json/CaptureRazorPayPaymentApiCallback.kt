/*
 * Handles RazorPay's reply to a payment capture. A parsed body with a 2xx status is success.
 * Otherwise the caller gets RazorPay's error description (error.description in the error body),
 * or a readable text for a transport failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import com.zalvimex.R
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CaptureRazorPayPaymentApiCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallbackType2,
    private val activity: Activity
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val responseBody = response.body()
        println("Retrofit Api onResponse : $responseBody")
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (response.isSuccessful && responseBody != null) {
            apiCallback.success(responseBody)
            return
        }
        var message = activity.getString(R.string.some_error_try_later)
        try {
            val errorJson = JSONObject(response.errorBody()!!.string())
            val error = errorJson.optJSONObject("error")
            if (error != null) {
                message = BKOnlineApi.getMessageFromJson(error, "description", message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        apiCallback.failure(message)
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        apiCallback.failure(BKOnlineApi.getErrorMessage(t))
    }
}
