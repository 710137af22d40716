/*
 * Handles the outcome of user registration. A JSON body from a successful reply goes to
 * ApiCallback.success. Every error shows a short Toast on the given context and then calls the
 * argument-less failure(). The server's error text therefore reaches only the user, and the
 * ApiCallback learns only that the call failed. The progress dialog, when present and showing, is
 * dismissed before any of this.
 */
package com.zalvimex.retrofit.online.json

import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UserRegistrationCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: ApiCallback,
    private val activity: Context
) : Callback<JsonObject?> {
    override fun onResponse(
        call: Call<JsonObject?>?,
        response: Response<JsonObject?>
    ) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        if (response.isSuccessful && jsonObject != null) apiCallback.success(jsonObject) else {
            // With no error body, the fixed registration text is shown and the method returns
            // here, so failure() still runs only once.
            val errorBody = response.errorBody() ?: run {
                Toast.makeText(
                    activity,
                    "Failed to get registration details",
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
                return
            }

            try {
                val errorJsonObject = JSONObject(errorBody.string())
                // The fixed registration text is given as the default for the "message" lookup. A
                // body that is not JSON or cannot be read ends in the catch with the same text.
                val message = BKOnlineApi.getMessageFromJson(errorJsonObject, "message", "Failed to get registration details")
                Toast.makeText(activity, message.toString(), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(
                    activity,
                    "Failed to get registration details",
                    Toast.LENGTH_SHORT
                ).show()
            }

            // This is reached after either Toast branch, so the callback hears of the failure
            // whether or not the body parsed.
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        Toast.makeText(activity, BKOnlineApi.getErrorMessage(t), Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
