/*
 * Reports Instamojo's reply to the OAuth token request; the caller reads the token from it. The
 * reply goes to the caller with no dialog or toast: a parsed body with a 2xx status is success,
 * anything else, including a transport failure, is failure.
 */
package com.zalvimex.retrofit.online.json

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetInstamojoTokenGenerationCallback(private val apiCallback: BKOnlineApi.Companion.ApiCallback) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val responseBody = response.body()
        println("Retrofit Api onResponse : ${response.code()}")
        if (response.isSuccessful && responseBody != null) {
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
