/*
 * Hands the e-invoice / e-way bill reply to the caller without UI: the caller reads statusCode,
 * message and body from the parsed JSON itself. No body, or a transport failure, is failure.
 */
package com.zalvimex.retrofit.online.json

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BillAndEInvoiceApiCallback(private val apiCallback: BKOnlineApi.Companion.ApiCallback) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val responseBody = response.body()
        println("Retrofit Api onResponse : $responseBody")
        if (responseBody != null) {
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
