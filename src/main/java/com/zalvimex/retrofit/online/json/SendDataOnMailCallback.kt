/*
 * Reports a send-by-mail request to apiCallback with no UI or logging. A 2xx reply with a body
 * gives success; any other reply or a transport failure gives failure.
 */
package com.zalvimex.retrofit.online.json

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendDataOnMailCallback(private val apiCallback: BKOnlineApi.Companion.ApiCallback) :
    Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val apiResponse = response.body()
        println("Retrofit Api onResponse : $apiResponse")
        if (apiResponse != null && response.isSuccessful)
            apiCallback.success(apiResponse)
        else
            apiCallback.failure()
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        println("Retrofit Api onFailure : " + t.message)
        apiCallback.failure()
    }
}
