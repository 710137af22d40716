/*
 * Handles the reply to a registration details request. Success passes the JSON body to the
 * callback. Every failure shows a toast and then calls failure() with no argument, so the reason
 * reaches the user only through that toast. The progress dialog is dismissed before either branch.
 */
package com.zalvimex.retrofit.online.json

import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserRegistrationApiCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val activity: Context
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        println("Retrofit Api onResponse : $body")

        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }

        if (response.isSuccessful && body != null) {
            apiCallback.success(body)
        } else {
            if (response.errorBody() == null) {
                Toast.makeText(activity, "Failed to get registration details", Toast.LENGTH_SHORT).show()
                apiCallback.failure()
                return
            }
            // This default is kept if reading or parsing the error body throws or the body has no
            // message; otherwise the server's message replaces it.
            var errorMessage = "Failed to get registration details"
            try {
                // The error body is consumed by this single string() call; malformed JSON lands in
                // the empty catch.
                val errorResponse = JSONObject(response.errorBody()!!.string())
                errorMessage = BKOnlineApi.getMessageFromJson(errorResponse, "message", errorMessage)
            } catch (e: Exception) {
            }
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // Network and conversion errors are turned into text by getErrorMessage for the toast.
        Toast.makeText(activity, BKOnlineApi.getErrorMessage(t), Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
