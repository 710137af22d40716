/*
 * Forwards a mail-send reply to the caller's ApiCallback with no UI and no LogFile logging; a
 * parsed body with a 2xx status is success, and anything else, including a transport failure, is
 * failure.
 */
package com.zalvimex.retrofit.online.json

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendDataOnMailApiCallback(private val apiCallback: BKOnlineApi.Companion.ApiCallback) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val responseBody = response.body()
        println("Retrofit Api onResponse : $responseBody")
        if (responseBody != null && response.isSuccessful) {
            apiCallback.success(responseBody)
        } else {
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        println("Retrofit Api onFailure : ${t.message}")
        apiCallback.failure()
    }

}
