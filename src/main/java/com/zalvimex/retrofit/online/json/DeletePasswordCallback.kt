/*
 * Handles the Retrofit result of a password delete request, dismissing the optional progress
 * dialog first. A body is logged and judged by its "error" flag. With no body, the JSON error
 * body's "message" is shown, unless BKOnlineApi.isAuthorized rejects it. In that case the device
 * is re-registered through addDeviceApiToGetAuthToken, and DeletePasswordAuthCallback finishes the
 * request. Every other failure path shows a toast, writes a LogFile entry and calls
 * apiCallback.failure.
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

class DeletePasswordCallback(private val progressDialog: ProgressDialog?, private val activity: Activity, private val classEvent: Ref.ObjectRef<String>,
                             private val jsonApi: JsonObject, private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val event: String) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // Success here depends on the body's "error" field, not on response.isSuccessful, which is
        // only written to the log.
        if (jsonObject != null) {
            LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), jsonObject.toString(), response.isSuccessful)
            val isError = jsonObject.get("error")
            // A missing "error" key gives null and counts as success. {"error":false} succeeds and
            // {"error":true} fails.
            if (isError?.asBoolean == true) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(jsonObject)
            }
        } else {
            // No error body means there is nothing to parse, so the generic failed text is shown
            // and an empty response is logged.
            if (response.errorBody() == null) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), "", response.isSuccessful)
                apiCallback.failure()
                return
            }
            try {
                val errorBody = response.errorBody()!!.string()
                val jObjError = JSONObject(errorBody)
                // Falls back to the localized failed text when the error JSON has no usable
                // "message".
                val myMessage = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed))

                // On an authorization error, failure is deferred: after re-registration,
                // DeletePasswordAuthCallback either resends the request or shows myMessage and
                // logs this call.
                if (!BKOnlineApi.isAuthorized(jObjError)) {
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, DeletePasswordAuthCallback(jsonApi,  activity, event, apiCallback, myMessage, classEvent, call, jObjError, response))
                } else {
                    Toast.makeText(activity, myMessage, Toast.LENGTH_SHORT).show()
                    LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), jObjError.toString(), response.isSuccessful)
                    apiCallback.failure()
                }

            } catch (e: Exception) {
                // Reached when the error body can't be read or isn't JSON; the response text is
                // logged as empty.
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), "", response.isSuccessful)
                apiCallback.failure()
            }
        }
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        // t.message can be null; toString() then logs the text "null".
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
