/*
 * Handles the reply to a voucher-series request: it closes the progress dialog, then sends the
 * result to apiCallback as success or failure. A body with the error flag off counts as success.
 * When the error body fails the isAuthorized check, it asks addDeviceApiToGetAuthToken for a new
 * token and re-sends the same request through getVoucherSeriesApi. That retry uses the same event,
 * jsonApi and apiCallback, so the caller gets its result through the same callback. Every log
 * entry reads classEvent.element at the moment it is written.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast

import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.addDeviceApiToGetAuthToken
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.getMessageFromJson
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.getVoucherSeriesApi
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.isAuthorized
import com.zalvimex.retrofit.online.model.VoucherSeriesApiResponse
import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * classEvent is a shared reference, so a change the caller makes to its element after this
 * callback is built still shows up in the log entries.
 */
class GetVoucherSeriesApiCallback(
    private val progressDialog: ProgressDialog?,
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val apiCallback: ApiCallback,
    private val event: String,
) : Callback<VoucherSeriesApiResponse> {

    override fun onResponse(
        call: Call<VoucherSeriesApiResponse>,
        response: Response<VoucherSeriesApiResponse>
    ) {
        // Retrofit gives a null body for non-2xx responses, which sends control to the error-body
        // branch.
        val body = response.body()
        // Runs first on every path of onResponse, so the dialog is closed before any toast or
        // retry.
        progressDialog?.run { if (isShowing) dismiss() }

        if (body != null) {
            // Logged before the error flag is checked, so a 2xx reply is recorded whether it
            // reports an error or not.
            LogFile.writeLog(
                activity,
                classEvent.element,
                call.request().url.toString(),
                call.request().method,
                jsonApi.toString(),
                body.toString(),
                response.isSuccessful
            )
            // An HTTP success can still carry error = true. It gets the generic failure toast and
            // never reaches success.
            if (body.error) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(body)
            }

        } else if (response.errorBody() != null) {
            try {
                // The error body is a stream that can be read only once, so it is parsed here a
                // single time. If it is null, the empty-string fallback makes JSONObject throw,
                // and control goes to the catch below.
                val jObjError = JSONObject(response.errorBody()?.string() ?: "")
                // If the error JSON has no "message" field, the localized failure text is used
                // instead.
                val message = getMessageFromJson(
                    jObjError,
                    "message",
                    activity.getString(R.string.failed)
                )
                if (!isAuthorized(jObjError)) {
                    // Token rejected: fetch a new one, then retry the request
                    addDeviceApiToGetAuthToken(activity, true, object : ApiCallback {
                        override fun success(apiResponse: Any) {
                            getVoucherSeriesApi(
                                activity,
                                event,
                                jsonApi,
                                apiCallback
                            )
                        }

                        // The refresh failed, so the user sees the message from the first error
                        // and the log gets the first error JSON, not the refresh reply.
                        override fun failure() {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                            LogFile.writeLog(
                                activity,
                                classEvent.element,
                                call.request().url.toString(),
                                call.request().method,
                                jsonApi.toString(),
                                jObjError.toString(),
                                response.isSuccessful
                            )
                            apiCallback.failure()
                        }
                    })
                } else {
                    // Any other rejection ends at once with the server's message, a log entry and
                    // one failure call.
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    LogFile.writeLog(
                        activity,
                        classEvent.element,
                        call.request().url.toString(),
                        call.request().method,
                        jsonApi.toString(),
                        jObjError.toString(),
                        response.isSuccessful
                    )
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                // Reached when the error body can't be read or parsed. The response text is logged
                // as empty with success set to false.
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                LogFile.writeLog(
                    activity,
                    classEvent.element,
                    call.request().url.toString(),
                    call.request().method,
                    jsonApi.toString(),
                    "",
                    false
                )
                apiCallback.failure()
            }
        } else {
            // With no body and no error body, this branch shows a toast and reports failure but
            // writes no log entry.
            Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<VoucherSeriesApiResponse>, t: Throwable) {
        progressDialog?.run { if (isShowing) dismiss() }
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        // If the throwable has no message, toString() logs the literal text "null".
        LogFile.writeLog(
            activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false
        )
        apiCallback.failure()
    }
}
