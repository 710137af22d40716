/*
 * Handles the reply to a group update and reports it to the caller's ApiCallback. The reply body
 * is an ApiResponse. A body with its error flag clear goes to success(), and a body with the flag
 * set shows its message. A non-2xx reply has its error body parsed as JSON. If that JSON marks the
 * request as unauthorized, a new auth token is fetched, the "internal_version" field of the
 * request JSON is rewritten, and the group update is sent again with the same event, payload and
 * caller callback. The caller then hears only the retried result. Any other error shows the
 * server's message or a fallback string.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroupApiCallback(
        private val activity: Activity,
        private val classEvent: Ref.ObjectRef<String>,
        private val jsonApi: JsonObject,
        private val progressDialog: ProgressDialog?,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
        private val event: String
) : Callback<ApiResponse> {
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val apiResponse = response.body()
        println("Retrofit Api onResponse : $apiResponse")
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(),
                apiResponse.toString(), response.isSuccessful)
        progressDialog?.run {
            if (isShowing) dismiss()
        }
        if (apiResponse != null) {
            if (apiResponse.error) {
                Toast.makeText(activity, apiResponse.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else apiCallback.success(apiResponse)
        } else if (response.errorBody() != null) {
            try {
                val responseError = response.errorBody()?.string()
                val jsonObject = JSONObject(responseError)
                // The server's "message" field is used when present, otherwise
                // failed_to_update_ac. The result is stored in a local so the token-refresh
                // callback below can still show it.
                val errorMessage = BKOnlineApi.getMessageFromJson(jsonObject, "message", activity.getString(R.string.failed_to_update_ac))
                if (!BKOnlineApi.isAuthorized(jsonObject)) {
                    // Refresh the auth token, then retry the request with it
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, object : BKOnlineApi.Companion.ApiCallback {
                        override fun success(apiResponse: Any) {
                            // The old field is dropped and replaced with
                            // BKConstants.encryptPassword applied to the token
                            // Singleton.getAuthToken now returns, so the retry carries the new
                            // token.
                            jsonApi.remove("internal_version")
                            jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
                            // jsonApi is changed in place and sent again. The original apiCallback
                            // is passed straight through, so its success or failure comes from the
                            // retried request.
                            BKOnlineApi.updateGroupApi(activity, event, jsonApi, apiCallback)
                        }

                        override fun failure() {
                            // A failed token fetch reports the message parsed from the first
                            // rejected reply.
                            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
                            apiCallback.failure()
                        }
                    })
                } else {
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                // Covers an error body that cannot be read or is not a JSON object.
                Toast.makeText(activity, activity.getString(R.string.failed_to_update_ac), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.failed_to_update_ac), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    /**
     * Covers transport failures, where no HTTP reply exists. A null t.message is logged as "null".
     */
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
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
