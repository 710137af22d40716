/*
 * Bridges the API callback to a suspended coroutine by resuming it with the district_name under
 * "data". A missing key, any exception or a failed call resumes with an empty string, so the
 * caller never stays suspended.
 */
package com.zalvimex.ewaybill

import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.gson.JsonObject

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PincodeApiCallback(private val continuation: Continuation<String>) : BKOnlineApi.Companion.ApiCallback {
    override fun success(apiResponse: Any) {
        try {
            val jsonObject = apiResponse as JsonObject
            val dataObject = jsonObject.getAsJsonObject("data")
            val city = if (dataObject.has("district_name")) dataObject.get("district_name").asString else ""
            continuation.resume(city)
        } catch (e: Exception) {
            continuation.resume("")
        }
    }

    override fun failure() {
        continuation.resume("")
    }
}
