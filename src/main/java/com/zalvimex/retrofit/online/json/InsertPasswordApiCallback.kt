/*
 * Handles the reply to a Retrofit call whose body is a Gson JsonObject. Every path first dismisses
 * the progress dialog, then ends in the caller's ApiCallback. A body whose "error" flag is false
 * goes to success. An error body that BKOnlineApi.isAuthorized rejects starts a device
 * re-registration through addDeviceApiToGetAuthToken, and InsertPasswordAuthCallback receives the
 * original request data and failure details. Every other outcome is logged, shows a "failed" toast
 * and calls failure.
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
 * classEvent is a Ref, so its label is read through element when each log entry is written, not
 * when the callback is built.
 */
class InsertPasswordApiCallback(private val progressDialog: ProgressDialog?, private val activity: Activity, private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject, private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val event: String) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val data = response.body()
        println("Retrofit Api onResponse : " + data)
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (data != null) {
            // The exchange is logged only once a body exists; the other branches write their own
            // log entries with different response text.
            LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), data.toString(), response.isSuccessful)
            // The server can report a logical failure inside a 2xx body, so the "error" flag
            // decides between success and failure here.
            if (data["error"].asBoolean) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(data)
            }
        } else if (response.errorBody() == null) {
            // With neither a body nor an error body there is nothing to parse, so the log entry
            // gets an empty response string.
            Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
            LogFile.writeLog(activity, classEvent.element,  call.request().url.toString(), call.request().method, jsonApi.toString(), "", response.isSuccessful)
            apiCallback.failure()
        } else {
            try {
                // The error body can be read only once; a body that is not JSON throws and lands
                // in the catch block below.
                val jsonObject = JSONObject(response.errorBody()!!.string())
                val msg = BKOnlineApi.getMessageFromJson(jsonObject, "message", activity.getString(R.string.failed))
                if (!BKOnlineApi.isAuthorized(jsonObject)) {
                    // The server message and the rejected call and response are handed over, so
                    // the auth callback can report this failure if re-authorisation does not
                    // succeed.
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, InsertPasswordAuthCallback(jsonApi, activity, event, apiCallback, msg, classEvent, call, jsonObject, response))
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), jsonObject.toString(), response.isSuccessful)
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                // An unreadable or non-JSON error body falls back to the generic failed toast and
                // an empty logged response.
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), "", response.isSuccessful)
                apiCallback.failure()
            }

        }
    }

    /**
     * A transport failure produces no response, so the log is marked unsuccessful and records
     * t.message, which becomes the text "null" when the throwable has no message.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
