/*
 * Follows an auth-token refresh for a password update. Success stamps a new "internal_version"
 * into the request JSON and calls updatePasswordApi again with the same event and the caller's
 * callback. Failure toasts the given message, logs the earlier attempt and fails the caller.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * The call, response and parsed JSONObject of the attempt that led to the refresh are kept only so
 * that failure can log that exchange.
 */
class UpdatePasswordAuthCallback(private val jsonApi: JsonObject,
                                 private val activity: Activity,
                                 private val event: String,
                                 private val apiCallback: ApiCallback,
                                 private val message: String,
                                 private val classEvent: Ref.ObjectRef<String>,
                                 private val call: Call<JsonObject>,
                                 private val jsonObject: JSONObject,
                                 private val response: Response<JsonObject>) : ApiCallback {
    override fun success(apiResponse: Any) {
        // Retry the request with the refreshed auth token
        jsonApi.remove("internal_version")
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
        BKOnlineApi.updatePasswordApi(activity, event, jsonApi, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        // The logged success flag comes from that earlier response, and the response text is the
        // JSONObject in string form.
        LogFile.writeLog(activity, classEvent.element, "${call.request().url}", call.request().method, jsonApi.toString(), "$jsonObject", response.isSuccessful)
        apiCallback.failure()
    }
}
