/*
 * Handles the Retrofit result of a delete-unit request and reports one outcome to the caller's
 * ApiCallback, unless it starts an authorization retry. Every response is first written to
 * LogFile. Then the progress dialog is closed. Then the body or the error body decides between
 * success, a toast followed by failure, or a hand-off to addDeviceApiToGetAuthToken. On that
 * hand-off, DeleteUnitAuthCallback takes over with the same request JSON, event and ApiCallback,
 * so the delete can be sent again.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast

import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * classEvent is read through its element only at log time, so the log tag is whatever the shared
 * holder contains when the reply arrives, not when this callback was built.
 */
internal class DeleteUnitApiCallback(
    private val activity: Activity, private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?,
    private val apiCallback: ApiCallback, private val event: String
) : Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val apiResponse = response.body()

        println("Retrofit Api onResponse : $apiResponse")
        // Every HTTP reply is logged, including one with no parsed body; in that case the string
        // template writes the text "null" as the response.
        LogFile.writeLog(
            activity,
            classEvent.element,
            "${call.request().url}",
            call.request().method,
            jsonApi.toString(),
            "$apiResponse",
            response.isSuccessful
        )


        if (progressDialog?.isShowing == true) {
            progressDialog.dismiss()
        }

        if (apiResponse != null) {
            // A parsed body with error set still counts as a failure, and the server's own message
            // is shown to the user.
            if (apiResponse.error) {
                Toast.makeText(activity, apiResponse.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(apiResponse)
            }
        } else {
            // A null body comes from a non-2xx reply, whose payload Retrofit exposes through
            // errorBody instead of body.
            if (response.errorBody() != null) {
                try {
                    // If the error body is not valid JSON, or string() yields null, the
                    // constructor throws and the catch below shows the generic delete-unit
                    // message.
                    val jObjError = JSONObject(response.errorBody()?.string())
                    val message = BKOnlineApi.getMessageFromJson(
                        jObjError,
                        "message",
                        activity.getString(R.string.failed_delete_unit)
                    )

                    // An unauthorized reply does not fail yet. The auth callback gets the resolved
                    // message to show if the token step fails, and the early return stops this
                    // method from also calling failure.
                    if (!BKOnlineApi.isAuthorized(jObjError)) {
                        BKOnlineApi.addDeviceApiToGetAuthToken(
                            activity,
                            true,
                            DeleteUnitAuthCallback(
                                jsonApi,
                                activity,
                                event,
                                apiCallback,
                                message
                            )
                        )
                        return
                    }

                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.failed_delete_unit),
                        Toast.LENGTH_SHORT
                    ).show()
                    apiCallback.failure()
                }
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_delete_unit),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            }
        }
    }

    /**
     * Network and conversion errors end here. The log entry is always marked unsuccessful and
     * records the throwable's message in place of a body.
     */
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog?.isShowing == true) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity,
            classEvent.element,
            "${call.request().url}",
            call.request().method,
            jsonApi.toString(),
            "${t.message}",
            false
        )
        apiCallback.failure()
    }
}
