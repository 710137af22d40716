/*
 * Reports a payment-link request's outcome with no dialog or toast. It reports success only when
 * the HTTP status is successful and the body has a non-blank "payment_link" value, and failure
 * otherwise.
 */
package com.zalvimex.retrofit.online.json

import com.zalvimex.BKConstants
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DpoLinkGenerationCallback(private val apiCallback: BKOnlineApi.Companion.ApiCallback) :
    Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val paymentLinkResponse = response.body()
        if (response.isSuccessful && paymentLinkResponse != null) {
            // has is checked first, so the indexed read of "payment_link" only runs when that
            // member exists.
            if (paymentLinkResponse.has("payment_link") && !BKConstants.isNullOrBlank(
                    paymentLinkResponse["payment_link"].asString
                )
            ) {
                apiCallback.success(paymentLinkResponse)
            } else {
                apiCallback.failure()
            }
        } else {
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        apiCallback.failure()
    }
}
