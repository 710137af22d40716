/*
 * Relays the result of an item image upload to a callback that takes either the raw JSON body or a
 * failure message string. The progress dialog is dismissed first on both paths. No toast or log is
 * written here, so showing any message is left to the callback.
 */
package com.zalvimex.retrofit.online.json

import android.app.ProgressDialog
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadItemImageApiCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallbackType2
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        println("Retrofit Api onResponse : $body")

        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }

        // A 2xx status with an empty body still counts as a failure.
        if (response.isSuccessful && body != null) {
            apiCallback.success(body)
        } else {
            // With no error body there is nothing to parse, so failure receives an empty message.
            if (response.errorBody() == null) {
                apiCallback.failure("")
                return
            }
            var errorMessage = ""
            try {
                // string() consumes the error stream, so it is read only once. A body that is not
                // JSON throws, and the message stays empty.
                val errorResponse = JSONObject(response.errorBody()!!.string())
                errorMessage = BKOnlineApi.getMessageFromJson(errorResponse, "message", "")
            } catch (e: Exception) {
            }
            apiCallback.failure(errorMessage)
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        apiCallback.failure(BKOnlineApi.getErrorMessage(t))
    }
}
