/*
 * Handles the Retrofit reply to a group-deletion request. It logs the exchange, dismisses the
 * optional dialog, and reports the parsed body to apiCallback. When there is no body it reads the
 * JSON error body, and an unauthorized error starts a token refresh through
 * DeleteGroupAuthCallback, which carries the payload, the event and the caller's callback. Network
 * failures go to onFailure, which toasts, logs and reports failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * event and jsonApi are stored only so that the unauthorized path can rebuild and resend the same
 * request.
 */
internal class DeleteGroupCallback(private val activity: Activity, private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val event: String) : Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val res = response.body()
        println("Retrofit Api onResponse : " + res)
        // The label is read from the shared Ref at reply time; a null body is logged as "null"
        // together with isSuccessful.
        LogFile.writeLog(activity,  classEvent.element.toString(), call.request().url.toString(), call.request().method, jsonApi.toString(), res.toString(), response.isSuccessful)

        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (res != null) {
            // A body flagged error = true counts as a failure even when the HTTP status was a
            // success.
            if (res.error) {
                Toast.makeText(activity, res.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(res)
            }
        } else {
            when {
                // When there is neither a body nor an error body, the fixed group-deletion message
                // is used.
                response.errorBody() == null -> {
                    Toast.makeText(activity, activity.getString(R.string.failed_delete_group), Toast.LENGTH_SHORT).show()
                    apiCallback.failure()

                }
                else -> try {
                    // The error body can be read only once; text that is not JSON throws into the
                    // catch below.
                    val jObjError = JSONObject(response.errorBody()!!.string())
                    val message = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed_delete_group))
                    // For an unauthorized reply the caller is not notified here;
                    // DeleteGroupAuthCallback reports either the retried result or the captured
                    // message.
                    if (!BKOnlineApi.isAuthorized(jObjError)) {
                        // Fetch a fresh auth token, then retry the request
                        BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, DeleteGroupAuthCallback(jsonApi, activity, event, apiCallback, message))
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                        apiCallback.failure()
                    }
                } catch (e: Exception) {
                    // Any exception while parsing falls back to the generic group-deletion text.
                    Toast.makeText(activity, activity.getString(R.string.failed_delete_group), Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }

            }
        }
    }

    /**
     * Called for transport errors rather than HTTP statuses; the dialog is closed first.
     */
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        // Logged with the success flag false; a throwable with no message is logged as the text
        // "null".
        LogFile.writeLog(activity,  classEvent.element.toString(), call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
