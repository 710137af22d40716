/*
 * Handles the outcome of a Retrofit request that deletes a service record. It logs each reply or
 * failure with the request's URL, method and JSON body, then hides the progress dialog if one was
 * given and is showing. A parsed ServiceResponse succeeds unless its nested response part sets
 * error. Without a parsed body it reads the error body as JSON. An unauthorized reply refreshes
 * the auth token and resends the delete via BKOnlineApi.deleteServiceApi, while any other reply
 * shows a message and fails. Only the retry path delegates reporting to the resent request instead
 * of calling apiCallback here.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ServiceResponse
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * jsonApi is kept both for logging and for resending; event is passed through unchanged to the
 * resent delete.
 */
internal class ServiceDeleteCallback(
    private val activity: Activity,
    private val classEvent: String,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val event: String
) : Callback<ServiceResponse?> {
    override fun onResponse(
        call: Call<ServiceResponse?>,
        response: Response<ServiceResponse?>
    ) {
        // A non-2xx status leaves this null in Retrofit, which selects the error-body handling.
        val apiResponse = response.body()

        println("Retrofit Api onResponse : $apiResponse")

        // The log always runs before branching; response.isSuccessful records whether the status
        // was 2xx, independent of the error flag inside the body.
        LogFile.writeLog(
            activity, classEvent, call.request().url.toString(),
            call.request().method, jsonApi.toString(),
            apiResponse.toString(), response.isSuccessful
        )

        progressDialog?.let { if (it.isShowing) it.dismiss() }

        if (apiResponse != null) {
            // Success depends on the flag inside the body, not only on the HTTP status, so a 200
            // reply with error set still ends in failure.
            if (apiResponse.response.error) {
                Toast.makeText(activity, apiResponse.response.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(apiResponse)
            }
        } else {
            // A null body with no error body has nothing to parse, so the generic
            // failed-delete-service text is shown.
            if (response.errorBody() == null) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_delete_service),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            } else {
                try {
                    // The error stream can only be consumed once, so it is parsed a single time
                    // here; invalid JSON throws and is handled by the catch.
                    val jsonObject = JSONObject(response.errorBody()!!.string())
                    val message = BKOnlineApi.getMessageFromJson(
                        jsonObject,
                        "message",
                        activity.getString(R.string.failed_delete_service)
                    )

                    // Only an unauthorized reply gets a retry; any other server error shows the
                    // extracted message and fails immediately.
                    if (!BKOnlineApi.isAuthorized(jsonObject)) {
                        // Fetch a new auth token, then retry the delete with it
                        BKOnlineApi.addDeviceApiToGetAuthToken(
                            activity as Context,
                            true,
                            object : BKOnlineApi.Companion.ApiCallback {
                                override fun success(apiResponse: Any) {
                                    // The old internal_version entry in the request body is
                                    // replaced with the encrypted token now held by Singleton, so
                                    // the resent request is sent with it.
                                    jsonApi.remove("internal_version")
                                    jsonApi.addProperty(
                                        "internal_version",
                                        BKConstants.encryptPassword(Singleton.getAuthToken(activity))
                                    )

                                    // The resend reuses the caller's apiCallback, so success or
                                    // failure reaches the caller from that second request.
                                    BKOnlineApi.deleteServiceApi(activity, event, jsonApi, apiCallback)
                                }

                                // If the token refresh fails, the message from the original error
                                // body is shown instead of a generic one.
                                override fun failure() {
                                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

                                    apiCallback.failure()
                                }
                            })
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                        apiCallback.failure()
                    }
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.failed_delete_service),
                        Toast.LENGTH_SHORT
                    ).show()
                    apiCallback.failure()
                }
            }
        }
    }

    /**
     * No HTTP reply exists here; the Throwable's message is shown and logged as the response text,
     * and the log entry is marked unsuccessful.
     */
    override fun onFailure(call: Call<ServiceResponse?>, t: Throwable) {
        progressDialog?.let { if (it.isShowing) it.dismiss() }

        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()

        LogFile.writeLog(
            activity, classEvent,
            call.request().url.toString(),
            call.request().method, jsonApi.toString(), t.message.toString(), false
        )

        apiCallback.failure()
    }
}
