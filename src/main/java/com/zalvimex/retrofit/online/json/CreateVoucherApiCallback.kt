/*
 * Handles the server's reply to a create-voucher request, and turns it into a toast, a log entry
 * and one call on the caller's ApiCallback. A reply body with error=false goes to success. A body
 * with error=true, an unreadable error body or a transport failure goes to failure. An
 * unauthorized error body instead starts a device-token refresh through
 * BKOnlineApi.addDeviceApiToGetAuthToken with a CreateVoucherAuthCallback. That callback either
 * resends the voucher or finishes the failure reporting itself. The progress dialog is always
 * closed first, so it never stays open after any outcome.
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
 * classEvent is a mutable holder whose element is read each time a log line is written, so the
 * label recorded is whatever it holds when the reply arrives. jsonApi and event are kept so that a
 * retry can be rebuilt after the token refresh.
 */
class CreateVoucherApiCallback(
    private val progressDialog: ProgressDialog?,
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val event: String
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Retrofit fills body() only for successful HTTP replies, so a null body here means the
        // server answered with an error status or an empty body.
        val body = response.body()
        println("Retrofit Api onResponse : $body")
        // The dialog is dismissed before any toast or callback runs. The isShowing check skips a
        // dialog that was already closed.
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (body != null) {
            LogFile.writeLog(
                activity,
                classEvent.element,
                call.request().url.toString(),
                call.request().method,
                jsonApi.toString(),
                body.toString(),
                response.isSuccessful
            )
            // Even an HTTP success can carry a rejection flag in the JSON. For example,
            // {"error":true} leads to a toast and failure(), while {"error":false,...} passes the
            // whole body to success().
            val errorCode = body["error"].asBoolean
            if (errorCode) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_add_voucher),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            } else {
                apiCallback.success(body)
            }
        } else {
            // With no error body there is nothing to parse, so the log gets an empty response text
            // and the method returns before the parsing path.
            if (response.errorBody() == null) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_add_voucher),
                    Toast.LENGTH_SHORT
                ).show()
                LogFile.writeLog(
                    activity,
                    classEvent.element,
                    call.request().url.toString(),
                    call.request().method,
                    jsonApi.toString(),
                    "",
                    response.isSuccessful
                )
                apiCallback.failure()
                return
            }
            try {
                // The error body stream is read once here. A non-JSON body throws and is handled
                // by the catch block below.
                val jObjError = JSONObject(response.errorBody()!!.string())
                val msg = BKOnlineApi.getMessageFromJson(
                    jObjError,
                    "message",
                    activity.getString(R.string.failed_add_voucher)
                )
                // In the unauthorized case nothing is shown or logged yet. The toast, the log of
                // jObjError and failure() are left to CreateVoucherAuthCallback.failure, which
                // receives msg, call, jObjError and response for that purpose.
                if (!BKOnlineApi.isAuthorized(jObjError)) {
                    // Refresh the auth token, then retry the request
                    BKOnlineApi.addDeviceApiToGetAuthToken(
                        activity,
                        true,
                        CreateVoucherAuthCallback(
                            jsonApi, activity, event,
                            apiCallback,
                            msg,
                            classEvent,
                            call,
                            jObjError,
                            response
                        )
                    )
                } else {
                    // The server understood the request but refused it, so its own message field
                    // is shown, or failed_add_voucher when the field is absent.
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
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
                // This catch covers unreadable or non-JSON error bodies and any exception raised
                // while starting the token refresh. All of them end as a generic failure with an
                // empty logged response.
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_add_voucher),
                    Toast.LENGTH_SHORT
                ).show()
                LogFile.writeLog(
                    activity,
                    classEvent.element,
                    call.request().url.toString(),
                    call.request().method,
                    jsonApi.toString(),
                    "",
                    response.isSuccessful
                )
                apiCallback.failure()
            }
        }
    }

    /**
     * The request never produced an HTTP reply, so the log records the throwable's message as the
     * response and a fixed false as the success flag.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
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
