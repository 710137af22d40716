/*
 * Serves as the ApiCallback for the device re-registration step. On success it rewrites
 * internal_version in the original request body and sends that body again through
 * deletePasswordApi with the caller's callback. On failure it shows the message saved from the
 * rejected response, logs the first call and passes the failure on.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

// Retries the password delete with a fresh auth token once the device is re-registered.
class DeletePasswordAuthCallback(private val jsonApi: JsonObject, private val activity: Activity, private val event: String, private val apiCallback: BKOnlineApi.Companion.ApiCallback,
                                 private val message: String, private val classEvent: Ref.ObjectRef<String>,
                                 private val call: Call<JsonObject>, private val jsonObject: JSONObject, private val response: Response<JsonObject>) : BKOnlineApi.Companion.ApiCallback {

    override fun success(apiResponse: Any) {
        // Drops the value sent with the rejected request so the retry carries one built from the
        // token Singleton.getAuthToken returns now.
        jsonApi.remove("internal_version")
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
        // The original apiCallback is passed on, so the caller gets only the retry's outcome.
        BKOnlineApi.deletePasswordApi(activity, event, jsonApi, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        // Logs the first call's URL, method, request body and error JSON, because no retry was
        // made.
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), jsonObject.toString(), response.isSuccessful)
        apiCallback.failure()
    }
}
