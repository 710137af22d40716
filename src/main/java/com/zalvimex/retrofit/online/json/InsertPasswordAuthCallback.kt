/*
 * Serves as the retry step after a token refresh for a password insert. On success it writes the
 * encrypted current auth token into jsonApi under "internal_version" and sends the request again
 * through insertPasswordApi with the same event and apiCallback. On failure it shows the stored
 * message, logs the first error JSON with the first response's status, and reports failure. The
 * change to jsonApi happens in place, so the caller's object is changed too.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast

import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.insertPasswordApi
import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class InsertPasswordAuthCallback(
    val jsonApi: JsonObject,
    private val activity: Activity,
    private val event: String,
    private val apiCallback: ApiCallback,
    private val message: String,
    private val classEvent: Ref.ObjectRef<String>,
    private val call: Call<JsonObject>,
    private val jsonObject: JSONObject,
    private val response: Response<JsonObject>
) : ApiCallback {

    /**
     * The token is read from Singleton when success runs, not when this callback is built, so it
     * reflects the refresh that just finished.
     */
    override fun success(apiResponse: Any) {
        // Replace the stale token in the request with the new one before retrying
        jsonApi.remove("internal_version")
        jsonApi.addProperty(
            "internal_version",
            BKConstants.encryptPassword(Singleton.getAuthToken(activity))
        )
        insertPasswordApi(activity, event, jsonApi, apiCallback)
    }

    /**
     * Reports the first failure, not the refresh's own result, and still calls apiCallback.failure
     * once.
     */
    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            jsonObject.toString(),
            response.isSuccessful
        )
        apiCallback.failure()
    }
}
