/*
 * Handles the server's reply to a delete-account request, given as an ApiResponse model. Every
 * reply is logged first and the progress dialog is closed. A body's error flag then selects
 * failure() with its message or success() with the body. An error reply is parsed as JSON. If it
 * is unauthorized, a token refresh starts with a DeleteAccountAuthCallback that retries the
 * deletion. Otherwise the parsed or default message is shown and failure() is reported.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * event is used only to build the retry after a token refresh.
 */
class DeleteAccountApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val event: String
) : Callback<com.zalvimex.retrofit.online.model.ApiResponse> {

    override fun onResponse(
        call: Call<com.zalvimex.retrofit.online.model.ApiResponse>,
        response: Response<com.zalvimex.retrofit.online.model.ApiResponse>
    ) {
        val body = response.body()
        println("Retrofit Api onResponse : $body")
        // Logging comes before the null check, so error replies are recorded with "null" as their
        // body text.
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            body.toString(),
            response.isSuccessful
        )
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (body != null) {
            // A successful HTTP status can still carry error=true, and then the model's message is
            // shown.
            if (body.error) {
                Toast.makeText(activity, body.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(body)
            }
        } else {
            // An error status with no error body ends right away with the generic
            // failed_delete_account text.
            if (response.errorBody() == null) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_delete_account),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
                return
            }
            try {
                // A body that is not JSON throws here and falls through to the generic failure in
                // the catch block.
                val jObjError = JSONObject(response.errorBody()!!.string())
                val msg = BKOnlineApi.getMessageFromJson(
                    jObjError,
                    "message",
                    activity.getString(R.string.failed_delete_account)
                )
                // In the unauthorized case the toast and failure() are left to
                // DeleteAccountAuthCallback, which receives msg for that purpose.
                if (!BKOnlineApi.isAuthorized(jObjError)) {
                    BKOnlineApi.addDeviceApiToGetAuthToken(
                        activity,
                        true,
                        DeleteAccountAuthCallback(
                            jsonApi, activity, event,
                            apiCallback,
                            msg
                        )
                    )
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                // This catch also covers any exception raised while starting the token refresh.
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_delete_account),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            }
        }
    }

    /**
     * A transport-level failure is logged with a false success flag and the throwable's message.
     */
    override fun onFailure(
        call: Call<com.zalvimex.retrofit.online.model.ApiResponse>,
        t: Throwable
    ) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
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
