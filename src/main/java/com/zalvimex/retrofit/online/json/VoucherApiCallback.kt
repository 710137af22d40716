/*
 * Handles the Retrofit result of a voucher request and either reports it to the supplied
 * ApiCallback or hands it off to an auth-token refresh. A non-null body is logged and then split
 * on its "error" flag. A null body falls back to the error body, whose parsed JSON decides between
 * a token refresh and a failure. Both callbacks dismiss the progress dialog first. Every path
 * except the refresh path writes a log entry, and every path except success and refresh also shows
 * a toast.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.google.gson.JsonObject
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VoucherApiCallback(
    private val progressDialog: ProgressDialog?,
    private val activity: Activity,
    private val classEvent: String,
    private val jsonApi: JsonObject,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val event: String
) :
    Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val data = response.body()
        println("Retrofit Api onResponse : $data")
        progressDialog?.apply { if (isShowing) dismiss() }

        if (data != null) {
            LogFile.writeLog(
                activity,
                classEvent,
                call.request().url.toString(),
                call.request().method,
                jsonApi.toString(),
                data.toString(),
                response.isSuccessful
            )

            // The body's "error" flag decides the outcome, not the HTTP status, so a successful
            // response carrying error true still ends in failure().
            val error = data.get("error").asBoolean
            if (error) {
                Toast.makeText(activity,
                    activity.getString(R.string.failed_add_voucher), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(data)
            }

        } else {
            // The body is null here, for example after a non-2xx status, where Retrofit keeps the
            // payload in errorBody().
            if (response.errorBody() != null) {
                try {
                    val error = response.errorBody()!!
                    // The error body's text is read once and parsed. From then on, errorJson is
                    // what gets logged and passed to the retry callback.
                    val errorJson = JSONObject(error.string())
                    val messageStr = BKOnlineApi.getMessageFromJson(
                        errorJson, "message",
                        activity.getString(R.string.failed_add_voucher)
                    )
                    // An unauthorized reply returns early with no toast, no log and no failure().
                    // The retry callback is given the original call, the response, the fallback
                    // message and classEvent wrapped in a Ref, so it can finish the reporting
                    // itself.
                    if (!BKOnlineApi.isAuthorized(errorJson)) {
                        // Refresh the auth token; the retry callback repeats the request
                        BKOnlineApi.addDeviceApiToGetAuthToken(
                            activity, true, VoucherAuthRetryCallback(jsonApi, activity, event,
                                apiCallback, messageStr, Ref.ObjectRef<String>().apply { element = classEvent }, call, errorJson, response))
                        return
                    }
                    Toast.makeText(activity, messageStr, Toast.LENGTH_SHORT).show()
                    LogFile.writeLog(
                        activity,
                        classEvent,
                        call.request().url.toString(),
                        call.request().method,
                        jsonApi.toString(),
                        "$errorJson",
                        response.isSuccessful
                    )
                    apiCallback.failure()
                } catch (e: Exception) {
                    Toast.makeText(activity, activity.getString(R.string.failed_add_voucher), Toast.LENGTH_SHORT).show()
                    LogFile.writeLog(
                        activity,
                        classEvent,
                        call.request().url.toString(),
                        call.request().method,
                        jsonApi.toString(),
                        "",
                        response.isSuccessful
                    )
                    apiCallback.failure()
                }
            } else {
                // With neither a body nor an error body, the request is treated as a generic
                // voucher failure.
                Toast.makeText(activity,
                    activity.getString(R.string.failed_add_voucher), Toast.LENGTH_SHORT).show()
                LogFile.writeLog(
                    activity,
                    classEvent,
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
     * Network and conversion errors arrive here. The throwable's message is both shown and logged,
     * and the log entry is marked unsuccessful because no response exists.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        progressDialog?.apply { if (isShowing) dismiss() }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity,
            classEvent,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            "${t.message}",
            false
        )
        apiCallback.failure()
    }

}
