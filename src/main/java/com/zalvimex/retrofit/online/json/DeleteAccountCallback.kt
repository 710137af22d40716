/*
 * Turns the Retrofit reply to an account-deletion request into one of three outcomes: success for
 * the caller, failure with a toast, or a token refresh that passes the request to
 * DeleteAccountAuthCallback. Each reply and each network failure is written to LogFile with the
 * request URL, the method and the JSON payload. The progress dialog is dismissed before any
 * outcome is reported.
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
 * jsonApi and event are kept so an unauthorized reply can be resent with the same data;
 * progressDialog may be null when no spinner was shown.
 */
internal class DeleteAccountCallback(private val activity: Activity, private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val event: String) : Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        // body() is null for a non-2xx status or an empty body, which routes control to the
        // error-body branch below.
        val res = response.body()
        println("Retrofit Api onResponse : " + res)
        // classEvent.element is read when the reply arrives, so the current value of the shared
        // reference is logged; a missing body is logged as the text "null".
        LogFile.writeLog(activity,  classEvent.element.toString(), call.request().url.toString(), call.request().method, jsonApi.toString(), res.toString(), response.isSuccessful)

        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (res != null) {
            // A parsed body can still carry error = true, and it is then treated as a failure with
            // the server's own message.
            if (res.error) {
                Toast.makeText(activity, res.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(res)
            }
        } else {
            when {
                response.errorBody() == null -> {
                    Toast.makeText(activity, activity.getString(R.string.failed_delete_account), Toast.LENGTH_SHORT).show()
                    apiCallback.failure()

                }
                else -> try {
                    // string() consumes the error body, so it is read only once; non-JSON text
                    // throws into the catch below.
                    val jObjError = JSONObject(response.errorBody()!!.string())
                    val message = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed_delete_account))
                    // On the unauthorized path nothing is reported here; the caller's apiCallback
                    // goes to the auth callback, which reports later.
                    if (!BKOnlineApi.isAuthorized(jObjError)) {
                        // Fetch a fresh auth token, then retry the request
                        BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, DeleteAccountAuthCallback(jsonApi, activity, event, apiCallback, message))
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                        apiCallback.failure()
                    }
                } catch (e: Exception) {
                    // Any parse or lookup error falls back to the generic account-deletion
                    // message.
                    Toast.makeText(activity, activity.getString(R.string.failed_delete_account), Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }

            }
        }
    }

    /**
     * Retrofit calls this for transport errors such as a timeout or no connection, not for HTTP
     * error statuses.
     */
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        // Logged with the success flag false; a throwable with no message is logged as "null".
        LogFile.writeLog(activity,  classEvent.element.toString(), call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
