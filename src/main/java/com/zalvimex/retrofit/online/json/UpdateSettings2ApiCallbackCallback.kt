/*
 * Handles the reply to the second settings-update call, whose body is a raw Gson JsonObject. Each
 * reply is logged with the request URL, method and sent JSON, and the progress dialog is closed.
 * The outcome then becomes one apiCallback.success or apiCallback.failure call. When the error
 * body shows the session is not authorized, control passes to addDeviceApiToGetAuthToken with an
 * UpdateSettings2RetryCallback carrying the same jsonApi, event and apiCallback, so the caller
 * hears back only after the retry ends.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateSettings2ApiCallbackCallback(
        private val activity: Activity,
        private val classEvent: Ref.ObjectRef<String>,
        private val jsonApi: JsonObject,
        private val progressDialog: ProgressDialog?,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
        private val event: String) : Callback<JsonObject?> {

    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        val apiResponse: JsonObject? = response.body()
        println("Retrofit Api onResponse : " + apiResponse)
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), apiResponse.toString(), response.isSuccessful)
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        // Retrofit leaves the body null for a non-2xx status, so the server's error JSON, if any,
        // is read from errorBody instead.
        if (apiResponse == null) {
            if (response.errorBody() != null) {
                try {
                    // string() consumes the error stream, so it is parsed once here; text that is
                    // not JSON throws and lands in the catch with the generic failed message.
                    val jObjError = JSONObject(response.errorBody()!!.string())
                    val message: String = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed))
                    if (!BKOnlineApi.isAuthorized(jObjError)) {
                        // Fetch a fresh auth token, then retry the request
                        BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, UpdateSettings2RetryCallback(jsonApi, activity, event, apiCallback, message))
                        return
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    apiCallback!!.failure()
                } catch (e: Exception) {
                    Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                    apiCallback!!.failure()
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback!!.failure()
            }
        } else {
            // Success is judged by the body's "error" flag, not the HTTP status: {"error":false}
            // passes the whole JsonObject to success, while {"error":true} shows the generic
            // failed text.
            if (apiResponse["error"].asBoolean) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback!!.failure()
            } else {
                apiCallback!!.success(apiResponse)
            }
        }
    }

    /**
     * Transport failures such as timeouts are not written to LogFile here; only the throwable's
     * message is shown.
     */
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback!!.failure()
    }
}
