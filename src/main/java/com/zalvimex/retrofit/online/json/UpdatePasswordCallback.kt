/*
 * Handles the reply to a password-update request made with Retrofit. It first closes the progress
 * dialog, then writes a log entry and reports the result to the caller's ApiCallback, showing a
 * toast when the request fails. A body whose "error" flag is true counts as a failure. If the
 * error body is one that BKOnlineApi.isAuthorized rejects, the code fetches a new auth token,
 * writes it into jsonApi and sends the request again through updatePasswordApi. Every other path
 * ends with one call to apiCallback.success or apiCallback.failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * jsonApi is the request body that was sent. It is written to each log entry, and after a token
 * refresh it is edited and sent again, so it must be the same body that call carried.
 */
class UpdatePasswordCallback(private val progressDialog : ProgressDialog?,
                             private val activity: Activity, private val classEvent: Ref.ObjectRef<String>,
                             private val jsonApi: JsonObject,
                             private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val event: String) : Callback<JsonObject?> {

    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        // The dialog is closed before any branch runs, so it goes away whether the reply has a
        // body, only an error body, or neither.
        progressDialog?.let {
            if (it.isShowing())
                it.dismiss()
        }

        if(jsonObject != null) {
            LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method,
            jsonApi.toString(), jsonObject.toString(), response.isSuccessful)
            val error = jsonObject.get("error")
            // A missing "error" key gives null, so only an explicit true counts as failure:
            // {"error":false} and {} both reach success.
            if(error?.asBoolean == true) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(jsonObject)
            }
        } else if(response.errorBody() != null){
            try {
                // The error body's stream is read once here. Text that is not valid JSON throws
                // and is handled by the catch below.
                val error = JSONObject(response.errorBody()!!.string())
                val errorMsg = BKOnlineApi.getMessageFromJson(error, "message", activity.getString(R.string.failed))
                // When the token is rejected, no log entry is written at this point; the retried
                // request is what gets logged.
                if(!BKOnlineApi.isAuthorized(error)) {
                    // Refresh the auth token, then retry with it
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, object : BKOnlineApi.Companion.ApiCallback {
                        override fun success(apiResponse: Any) {
                            jsonApi.remove("internal_version")
                            // This replaces internal_version with the encrypted form of the token
                            // that was just fetched, so the retried body holds the new value.
                            jsonApi.addProperty("internal_version", BKConstants.encryptPassword(
                                Singleton.getAuthToken(activity)
                            ))
                            // The same apiCallback is passed on, so the caller receives the
                            // outcome of the retried request.
                            BKOnlineApi.updatePasswordApi(activity, event, jsonApi, apiCallback)
                        }

                        override fun failure() {
                            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                            apiCallback.failure()
                        }
                    })
                } else {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                    LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method,
                        jsonApi.toString(), error.toString(), response.isSuccessful)
                    apiCallback.failure()
                }
            } catch (e:Exception) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method,
                    jsonApi.toString(), "", response.isSuccessful)
                apiCallback.failure()
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
            LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method,
                jsonApi.toString(), "", response.isSuccessful)
            apiCallback.failure()
        }
    }

    /**
     * When t.message is null, the toast gets null and the log receives the text "null" from
     * toString().
     */
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        progressDialog?.let {
            if (it.isShowing())
                it.dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method,
            jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
