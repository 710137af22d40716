/*
 * Handles the reply to a password delete, which arrives as a plain JsonObject. It uses the same
 * token refresh and resend as the other delete callbacks but logs differently. Each path is logged
 * only after its outcome is known. A parsed body is logged with its content. An error body is
 * logged with its parsed JSON, or as an empty string when it cannot be parsed. The unauthorized
 * case is logged only if the token refresh fails, so a successful resend leaves no log line from
 * this callback. Every path closes the progress dialog first and ends in exactly one call to the
 * caller's ApiCallback, directly or through the resend.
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

/**
 * Unlike the other delete callbacks, this constructor takes the progress dialog first, so
 * positional arguments must follow this order.
 */
class DeletePasswordApiCallback(
        private val progressDialog: ProgressDialog?,
        private val activity: Activity,
        private val classEvent: Ref.ObjectRef<String>,
        private val jsonApi: JsonObject,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
        private val event: String
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val jsonObject: JsonObject? = response.body()
        println("Retrofit Api onResponse : $jsonObject")

        progressDialog?.let {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }

        // Only a parsed body takes this path. An error reply has a null body and falls through to
        // the errorBody checks.
        if (jsonObject != null) {
            LogFile.writeLog(
                    activity,
                    classEvent.element,
                    "${call.request().url}",
                    "${call.request().method}",
                    "$jsonApi",
                    "$jsonObject",
                    response.isSuccessful)

            // The error flag is read from the raw JSON. A missing key gives null and counts as
            // success; only an explicit true fails. On failure the generic failed text is shown,
            // not the server's message.
            if (jsonObject["error"]?.asBoolean == true) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(jsonObject)
            }
        } else if (response.errorBody() != null) {
            try {
                // If reading or parsing the error body throws, the catch below logs an empty
                // response and reports failure.
                val jObjError = JSONObject(response.errorBody()!!.string())
                val errorMessageFromJson = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed))
                if (!BKOnlineApi.isAuthorized(jObjError)) {
                    // Fetch a new auth token, then retry the request with it
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, object : BKOnlineApi.Companion.ApiCallback {
                        override fun success(apiResponse: Any) {
                            jsonApi.remove("internal_version")
                            jsonApi.addProperty("internal_version",
                                    BKConstants.encryptPassword(Singleton.getAuthToken(activity)))

                            // The resend goes through BKOnlineApi.deletePasswordApi with the
                            // updated jsonApi and the caller's callback, so this callback writes
                            // no log entry for the unauthorized attempt.
                            BKOnlineApi.deletePasswordApi(activity, event, jsonApi, apiCallback)
                        }

                        override fun failure() {
                            Toast.makeText(activity, errorMessageFromJson, Toast.LENGTH_SHORT).show()
                            // The original error JSON is logged here, once the refresh has failed.
                            // Its status is the first reply's isSuccessful, which is false
                            // whenever an error body exists.
                            LogFile.writeLog(
                                    activity,
                                    classEvent.element,
                                    "${call.request().url}",
                                    "${call.request().method}",
                                    "$jsonApi",
                                    "$jObjError",
                                    response.isSuccessful)

                            apiCallback.failure()
                        }
                    })
                } else {
                    Toast.makeText(activity, errorMessageFromJson, Toast.LENGTH_SHORT).show()
                    // An error that is not about authorization is logged with its JSON and fails
                    // straight away, without a resend.
                    LogFile.writeLog(
                            activity,
                            classEvent.element,
                            "${call.request().url}",
                            "${call.request().method}",
                            "$jsonApi",
                            "$jObjError",
                            response.isSuccessful)

                    apiCallback.failure()
                }
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                // The error body could not be read as JSON, so the response text is logged as
                // empty.
                LogFile.writeLog(
                        activity,
                        classEvent.element,
                        "${call.request().url}",
                        "${call.request().method}",
                        "$jsonApi",
                        "",
                        response.isSuccessful)

                apiCallback.failure()
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
            // With no body and no error body, the log records an empty response for this request.
            LogFile.writeLog(
                    activity,
                    classEvent.element,
                    "${call.request().url}",
                    "${call.request().method}",
                    "$jsonApi",
                    "",
                    response.isSuccessful)

            apiCallback.failure()
        }
    }

    /**
     * This handles transport failures, where there is no response. The throwable's message is
     * shown and logged with status false, then the caller gets a failure.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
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
