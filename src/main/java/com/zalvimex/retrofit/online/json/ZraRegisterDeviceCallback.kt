/*
 * Reports the outcome of device registration to an ApiCallbackForZRA. Success gets the JSON body.
 * Failure gets a message string rather than a Toast, leaving any display to the caller. The
 * progress dialog arrives through a Ref.ObjectRef and is dismissed, if showing, before either
 * report.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import com.zalvimex.R
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallbackForZRA
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ZraRegisterDeviceCallback(
    private val progressDialog: Ref.ObjectRef<ProgressDialog?>,
    private val apiCallback: ApiCallbackForZRA,
    private val activity: Activity
) : Callback<JsonObject?> {
    override fun onResponse(
        call: Call<JsonObject?>?,
        response: Response<JsonObject?>
    ) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        if (progressDialog.element != null && progressDialog.element!!.isShowing) progressDialog.element!!
            .dismiss()
        if (response.isSuccessful && jsonObject != null) apiCallback.success(jsonObject) else {
            // A 404 is reported with an empty message before the error body is touched. Every
            // other error carries either the server's "message" or the some_error_try_later text.
            if (response.code() == 404) {
                apiCallback.failure("")
                return
            }
            val errorBody = response.errorBody() ?: run {
                apiCallback.failure(activity.getString(R.string.some_error_try_later))
                return
            }

            // The some_error_try_later text is the default for a missing "message" key and also
            // the result when the body cannot be read or parsed as JSON.
            try {
                val errorJsonObject = JSONObject(errorBody.string())
                val message = BKOnlineApi.getMessageFromJson(
                    errorJsonObject, "message",
                    activity.getString(R.string.some_error_try_later)
                )
                apiCallback.failure(message.toString())
            } catch (e: Exception) {
                apiCallback.failure(activity.getString(R.string.some_error_try_later))
            }
        }
    }

    /**
     * When no HTTP response arrived, the throwable is turned into text by
     * BKOnlineApi.getErrorMessage and passed to failure.
     */
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        if (progressDialog.element != null && progressDialog.element!!.isShowing) progressDialog.element!!
            .dismiss()
        apiCallback.failure(BKOnlineApi.getErrorMessage(t))
    }
}
