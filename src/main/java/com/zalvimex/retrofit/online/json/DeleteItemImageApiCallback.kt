/*
 * Reports the result of an item-image delete to an ApiCallbackType2, which receives the error text
 * instead of showing toasts. There is no logging, token refresh or resend here.
 */
package com.zalvimex.retrofit.online.json

import android.app.ProgressDialog
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteItemImageApiCallback(
        private val progressDialog: ProgressDialog?,
        private val apiCallback: BKOnlineApi.Companion.ApiCallbackType2
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val jsonObject: JsonObject? = response.body()
        println("Retrofit Api onResponse : $jsonObject")

        progressDialog?.let {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }

        // A 2xx reply with an empty body fails both checks and ends in failure with an empty
        // string.
        if (response.isSuccessful && jsonObject != null) {
            apiCallback.success(jsonObject)
        } else if (response.errorBody() != null) {
            var errorMessage = ""
            // Parse errors are ignored, leaving errorMessage empty. failure still runs exactly
            // once.
            try {
                val jObjError = JSONObject(response.errorBody()!!.string())
                errorMessage = BKOnlineApi.getMessageFromJson(jObjError, "message", "")
            } catch (e: Exception) {
            }
            apiCallback.failure(errorMessage)
        } else {
            apiCallback.failure("")
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        progressDialog?.let {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
        // The transport error is turned into text by BKOnlineApi.getErrorMessage.
        apiCallback.failure(BKOnlineApi.getErrorMessage(t))
    }

}
