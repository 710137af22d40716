/*
 * Handles the result of a settings-update request and reports it to the caller's ApiCallback. Each
 * exchange is logged and the optional progress dialog is closed before the outcome is decided. A
 * parsed body is judged by its response.error flag. With no body, the error body is read as JSON
 * and its message is shown. If isAuthorized rejects it, control passes to
 * addDeviceApiToGetAuthToken with an UpdateSettingsRetryCallback. Every other path ends in one
 * call to success or failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ServiceResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * classEvent is a shared holder, so its element is read only when the response arrives and
 * reflects any change made to it before then.
 */
internal class UpdateSettingsApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val event: String
) : Callback<ServiceResponse> {
    override fun onResponse(call: Call<ServiceResponse>, response: Response<ServiceResponse>) {
        val model = response.body()
        println("Retrofit Api onResponse : $model")
        // Logging comes first and covers every outcome; with no parsed body, model.toString()
        // writes "null", and isSuccessful records whether the HTTP status was 2xx.
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            model.toString(),
            response.isSuccessful
        )

        // The dialog is closed before any toast or callback, so the caller's success or failure
        // handler runs with it already gone.
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (model != null) {
            // A 2xx response with a body can still fail through the error flag nested in response.
            if (model.response.error) {
                Toast.makeText(activity, model.response.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(model)
            }
        } else {
            if (response.errorBody() == null) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT)
                    .show()
                apiCallback.failure()
                return
            }
            try {
                // string() consumes the error body stream; text that is not valid JSON throws and
                // lands in the catch below with the generic message.
                val jObjError = JSONObject(response.errorBody()!!.string())
                // Falls back to R.string.failed when the JSON has no usable "message" entry.
                val msg = BKOnlineApi.getMessageFromJson(
                    jObjError,
                    "message",
                    activity.getString(R.string.failed)
                )

                // Unauthorized: fetch a new auth token, then retry the request
                if (!BKOnlineApi.isAuthorized(jObjError)) {
                    // No toast or failure here: the retry callback receives the payload, event,
                    // caller callback and rejection message, and owns the outcome from now on.
                    BKOnlineApi.addDeviceApiToGetAuthToken(
                        activity,
                        true,
                        UpdateSettingsRetryCallback(jsonApi, activity, event, apiCallback, msg)
                    )
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }
            } catch (e: Exception) {

                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT)
                    .show()
                apiCallback.failure()
            }

        }
    }

    /**
     * Reached when no HTTP response arrived at all; the exception message is shown and logged with
     * a false success flag.
     */
    override fun onFailure(call: Call<ServiceResponse>, t: Throwable) {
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
