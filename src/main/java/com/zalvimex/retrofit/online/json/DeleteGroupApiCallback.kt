/*
 * Handles the Retrofit reply to a group delete and reports a single outcome to the caller's
 * ApiCallback. onResponse first logs the exchange and closes the progress dialog, then picks one
 * of three paths. If the body parsed, its error flag decides the outcome. If only an error body
 * came back, it is parsed for a message and an authorization check. Anything else is a generic
 * failure. An unauthorized reply leads to a token refresh and a resend of the same request through
 * BKOnlineApi.deleteGroupApi. The resend uses the updated jsonApi, the original event and the
 * original callback.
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

/**
 * classEvent.element is the tag for each log entry. jsonApi is both logged and edited before a
 * resend. event is passed on unchanged when the request is resent.
 */
class DeleteGroupApiCallback(
        private val activity: Activity,
        private val classEvent: Ref.ObjectRef<String>,
        private val jsonApi: JsonObject,
        private val progressDialog: ProgressDialog?,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
        private val event: String
) : Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val apiResponse: ApiResponse? = response.body()
        println("Retrofit Api onResponse : $apiResponse")
        // This log runs before any branch, so every HTTP reply is recorded. When there is only an
        // error body, apiResponse is null and is logged as the text null.
        LogFile.writeLog(
                activity,
                classEvent.element,
                "${call.request().url}",
                "${call.request().method}",
                "$jsonApi",
                "$apiResponse",
                response.isSuccessful)

        // The dialog is closed before any branch, so no outcome leaves it showing. A null dialog
        // is skipped.
        progressDialog?.let {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }

        if (apiResponse != null) {
            // A parsed body can still carry error = true. That case shows the server's message and
            // counts as a failure.
            if (apiResponse.error) {
                Toast.makeText(activity, apiResponse.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(apiResponse)
            }
        } else if (response.errorBody() != null) {
            try {
                // The error body is read as a string and parsed with org.json. Malformed JSON
                // throws and falls to the catch below, which shows failed_delete_group.
                val jObjError = JSONObject(response.errorBody()!!.string())
                // failed_delete_group is given as the default for the message key. The same text
                // is used for every toast on this path.
                val errorMessageFromJson = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed_delete_group))
                if (!BKOnlineApi.isAuthorized(jObjError)) {
                    // Fetch a new auth token, then retry the request with it
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, object : BKOnlineApi.Companion.ApiCallback {
                        override fun success(apiResponse: Any) {
                            // internal_version is replaced with a value derived from the newly
                            // stored auth token before the request is resent.
                            jsonApi.remove("internal_version")
                            jsonApi.addProperty("internal_version",
                                    BKConstants.encryptPassword(Singleton.getAuthToken(activity)))

                            // The resend gets the caller's own apiCallback, so the caller receives
                            // the retried result instead of one from this callback.
                            BKOnlineApi.deleteGroupApi(activity, event, jsonApi, apiCallback)
                        }

                        // If the refresh fails, the message from the first unauthorized reply is
                        // shown.
                        override fun failure() {
                            Toast.makeText(activity, errorMessageFromJson, Toast.LENGTH_SHORT).show()
                            apiCallback.failure()
                        }
                    })
                } else {
                    Toast.makeText(activity, errorMessageFromJson, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.failed_delete_group), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        } else {
            // This path is reached when there is neither a parsed body nor an error body.
            Toast.makeText(activity, activity.getString(R.string.failed_delete_group), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    /**
     * This runs when no HTTP reply was processed, for example on a network error. The throwable's
     * message is shown and logged with status false, and the caller gets a failure.
     */
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        progressDialog?.let {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }

        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
                activity,
                classEvent.element,
                "${call.request().url}",
                "${call.request().method}",
                "$jsonApi",
                "${t.message}",
                false)

        apiCallback.failure()
    }

}
