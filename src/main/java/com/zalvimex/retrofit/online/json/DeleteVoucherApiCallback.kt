/*
 * Handles the Retrofit result of a delete request whose success body maps to
 * DeletedVoucherApiResponse. Each response and each failure is first written to LogFile with the
 * event label, URL, method, request JSON, result text and success flag. After that the progress
 * dialog is closed. Any non-null body counts as success. An error body marked as unauthorized is
 * passed to a token request through DeleteVoucherAuthCallback, which carries the same request
 * JSON, event, ApiCallback and message. Every other error ends in a toast and a failure call.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.DeletedVoucherApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * classEvent is a shared Ref whose element is read only when a log line is written. The label
 * logged is therefore the value at callback time, not at construction.
 */
class DeleteVoucherApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val event: String
) : Callback<DeletedVoucherApiResponse> {
    override fun onResponse(
        call: Call<DeletedVoucherApiResponse>,
        response: Response<DeletedVoucherApiResponse>,
    ) {
        val apiResponse = response.body()
        println("Retrofit Api onResponse : " + apiResponse)
        // The log entry is written before any branching. A missing body is logged as the text
        // "null", along with response.isSuccessful.
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            apiResponse.toString(),
            response.isSuccessful
        )
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // No error flag is checked here, so any parsed body goes straight to success.
        if (apiResponse != null) {
            apiCallback.success(apiResponse)
        } else {
            try {
                // When there is no error body, the !! throws and the catch below shows the
                // failed_to_check_status toast.
                val errorBody = response.errorBody()!!.string()
                val jsonObjectError = JSONObject(errorBody)
                // The some_error_try_later string is passed as the default text in case the JSON
                // has no usable "message".
                val message = BKOnlineApi.getMessageFromJson(
                    jsonObjectError,
                    "message",
                    activity.getString(R.string.some_error_try_later)
                )
                val authorized = BKOnlineApi.isAuthorized(jsonObjectError)
                // On the unauthorized path this method shows no toast and calls neither success
                // nor failure. The ApiCallback and the message are handed to
                // DeleteVoucherAuthCallback, so the final outcome is reported from there.
                if (!authorized) {
                    // Refresh the auth token, then retry the request
                    BKOnlineApi.addDeviceApiToGetAuthToken(
                        activity, true, DeleteVoucherAuthCallback(
                            jsonApi,
                            activity,
                            event,
                            apiCallback,
                            message
                        )
                    )
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_to_check_status),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            }
        }
    }

    override fun onFailure(call: Call<DeletedVoucherApiResponse>, t: Throwable) {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(
            activity, t.message, Toast.LENGTH_SHORT
        ).show()
        // A network failure is logged with the success flag false, and with "null" as the result
        // text when the throwable has no message.
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            t.message.toString(),
            false
        )
        apiCallback.failure()
    }
}
