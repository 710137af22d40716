/*
 * Maps the Retrofit result of a request onto ApiCallbackType2, dismissing the optional progress
 * dialog first on both paths. A successful response with a body goes to success. Any other
 * response goes to failure with the "message" field of its JSON error body, or an empty string,
 * and transport errors go to failure with BKOnlineApi.getErrorMessage.
 */
package com.zalvimex.retrofit.online.json

import android.app.ProgressDialog
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteItemImageCallback(private val progressDialog: ProgressDialog?,
                              private val apiCallback: BKOnlineApi.Companion.ApiCallbackType2) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject?>) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")

        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // A 2xx response with no body (for example a 204) also lands in the else branch, where
        // Retrofit gives a null errorBody, so failure receives "".
        if (response.isSuccessful && jsonObject != null) {
            apiCallback.success(jsonObject)

        } else {
            if (response.errorBody() == null) {
                apiCallback.failure("")
                return
            }
            var myMessage = ""
            // If the error body is not valid JSON, the exception is swallowed and myMessage stays
            // "", which is also the fallback passed to getMessageFromJson.
            try {
                // string() reads the error body stream, so it can be read only once.
                val errorBody = response.errorBody()!!.string()
                val jObjError = JSONObject(errorBody)
                myMessage = BKOnlineApi.getMessageFromJson(jObjError, "message", "")

            } catch (e: Exception) {
            }
            apiCallback.failure(myMessage)
        }
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        apiCallback.failure(BKOnlineApi.getErrorMessage(t))
    }
}
