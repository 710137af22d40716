/*
 * Hands the reply of a call to a caller-given URL to the caller: a parsed body with a 2xx status
 * is success; otherwise failure carries the "message" of the error body, or a readable text for
 * a transport failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.ProgressDialog
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommonApiCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallbackType2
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
        var message = "Unexpected error: ${response.code()}"
        try {
            message = BKOnlineApi.getMessageFromJson(JSONObject(response.errorBody()!!.string()), "message", message)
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
