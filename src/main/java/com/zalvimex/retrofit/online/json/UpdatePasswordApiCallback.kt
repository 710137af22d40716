/*
 * Handles the reply to a password update. Unlike the other callbacks, the reply is read as a raw
 * Gson JsonObject rather than a model. The flow matches the group callback. A normal body is
 * checked for an "error" flag. A non-2xx reply has its error body parsed, and an unauthorized
 * reply triggers a token refresh and a resend through updatePasswordApi. Logging happens inside
 * each outcome branch instead of up front. On the error paths it records the parsed error JSON or
 * an empty string. No log entry is written here when the token refresh succeeds and the request is
 * resent.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePasswordApiCallback(
        private val progressDialog: ProgressDialog?,
        private val activity: Activity,
        private val classEvent: Ref.ObjectRef<String>,
        private val jsonApi: JsonObject,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
        private val event: String
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val jsonResponse = response.body()
        println("Retrofit Api onResponse : $jsonResponse")
        progressDialog?.run {
            if (isShowing) dismiss()
        }
        // Only a present body is logged at this point. Each error branch below writes its own
        // entry.
        if (jsonResponse != null) {
            LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(),
                    jsonResponse.toString(), response.isSuccessful)
            // A missing "error" key makes get() return null, which counts as success. Only an
            // explicit true fails. The fixed "failed" string is shown, not any server message.
            if (jsonResponse.get("error")?.asBoolean == true) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else apiCallback.success(jsonResponse)
        } else if (response.errorBody() != null) {
            try {
                val responseError = response.errorBody()?.string()
                val jsonObject = JSONObject(responseError)
                // The server's "message" field is used when present, otherwise the generic failed
                // string. The value is kept for the refresh callback below.
                val errorMessage = BKOnlineApi.getMessageFromJson(jsonObject, "message", activity.getString(R.string.failed))
                if (!BKOnlineApi.isAuthorized(jsonObject)) {
                    // Refresh the auth token, then retry the request with it
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, object : BKOnlineApi.Companion.ApiCallback {
                        override fun success(obj: Any) {
                            // The "internal_version" field is replaced with the encrypted form of
                            // the token Singleton returns after the refresh.
                            jsonApi.remove("internal_version")
                            jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
                            // The resend reuses the caller's apiCallback, so that callback
                            // receives the retried request's outcome.
                            BKOnlineApi.updatePasswordApi(activity, event, jsonApi, apiCallback)
                        }

                        override fun failure() {
                            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
                            // Logs the originally parsed error JSON, since the token refresh gave
                            // no usable reply of its own.
                            LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(),
                                    jsonObject.toString(), response.isSuccessful)
                            apiCallback.failure()
                        }
                    })
                } else {
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
                    LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(),
                            jsonObject.toString(), response.isSuccessful)
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                // Reached when the error body is unreadable or not JSON. There is no response text
                // to record, so an empty string is logged.
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(),
                        "", response.isSuccessful)
                apiCallback.failure()
            }
        } else {
            // Reached when there is neither a body nor an error body. An empty response text is
            // logged.
            Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
            LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(),
                    "", response.isSuccessful)
            apiCallback.failure()
        }
    }

    /**
     * Covers transport failures. The entry is logged as unsuccessful, and a null message appears
     * as "null".
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        progressDialog?.run {
            if (isShowing) dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(),
                t.message.toString(), false)
        apiCallback.failure()
    }
}
