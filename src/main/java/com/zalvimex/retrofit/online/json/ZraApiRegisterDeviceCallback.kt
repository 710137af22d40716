/*
 * Turns the reply of a device registration call into one success or failure call on a callback
 * that takes a message string, and shows no UI itself. The progress dialog is read from a Ref when
 * the reply arrives and is dismissed if it is showing. Failures carry an empty message for a 404,
 * the server's message field when the error body parses, or the some_error_try_later text when the
 * body is missing or unreadable.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import com.zalvimex.R
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZraApiRegisterDeviceCallback(
    private val progressDialog: Ref.ObjectRef<ProgressDialog>,
    private val apiCallback: BKOnlineApi.Companion.ApiCallbackForZRA,
    private val activity: Activity
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val bkResponse = response.body()
        println("Retrofit Api onResponse : $bkResponse")

        if (progressDialog.element != null && progressDialog.element.isShowing)
            progressDialog.element.dismiss()

        if (response.isSuccessful && bkResponse != null) {
            apiCallback.success(bkResponse)
        } else if (response.code() == 404) {
            apiCallback.failure("")
        } else {
            if (response.errorBody() == null) {
                apiCallback.failure(activity.getString(R.string.some_error_try_later))
                return
            }
            try {
                // A read error or a non-JSON body falls to the catch, which gives the same
                // fallback text as a missing body.
                val errorResponse = JSONObject(response.errorBody()!!.string())
                apiCallback.failure(
                    BKOnlineApi.getMessageFromJson(
                        errorResponse,
                        "message",
                        activity.getString(R.string.some_error_try_later)
                    )
                )
            } catch (ignored: Exception) {
                apiCallback.failure(activity.getString(R.string.some_error_try_later))
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog.element != null && progressDialog.element.isShowing)
            progressDialog.element.dismiss()
        // getErrorMessage converts the network or conversion error into the message string.
        apiCallback.failure(BKOnlineApi.getErrorMessage(t))
    }
}
