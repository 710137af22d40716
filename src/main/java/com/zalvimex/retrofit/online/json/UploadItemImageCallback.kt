/*
 * Hands the result of an item-image upload to an ApiCallbackType2 as exactly one call: success
 * with the parsed JSON body, or failure with a message string. On every path the optional progress
 * dialog is dismissed first, if it is showing, so it closes before the caller's handler runs.
 */
package com.zalvimex.retrofit.online.json

import android.app.ProgressDialog
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallbackType2
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UploadItemImageCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: ApiCallbackType2
) : Callback<JsonObject?> {
    override fun onResponse(
        call: Call<JsonObject?>?,
        response: Response<JsonObject?>
    ) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        // Success needs both a 2xx status and a non-null body. A 2xx reply with no parsable body
        // falls through to the error branch.
        if (response.isSuccessful && jsonObject != null) apiCallback.success(jsonObject) else {
            val errorBody = response.errorBody() ?: run {
                apiCallback.failure("")
                return
            }

            try {
                // The error body is read as JSON and its "message" value is passed on. A read or
                // parse failure gives an empty message instead.
                val errorJsonObject = JSONObject(errorBody.string())
                val message = BKOnlineApi.getMessageFromJson(errorJsonObject, "message", "")
                apiCallback.failure(message.toString())
            } catch (e: Exception) {
                apiCallback.failure("")
            }
        }
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        apiCallback.failure(BKOnlineApi.getErrorMessage(t))
    }
}
