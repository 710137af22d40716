/*
 * Handles the reply to the settings-update call, whose body is parsed into a ServiceResponse.
 * Every reply and every transport failure is written to LogFile with the request URL, method and
 * sent JSON, and the progress dialog is closed before the outcome is decided. An unauthorized
 * error body hands off to addDeviceApiToGetAuthToken with an UpdateSettingsRetryCallback, which
 * resends the same jsonApi. Every other path ends in one apiCallback.success or
 * apiCallback.failure call.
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

class UpdateSettingsCallback(
        private val activity: Activity,
        private val classEvent: Ref.ObjectRef<String>,
        private val jsonApi: JsonObject,
        private val progressDialog: ProgressDialog?,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
        private val event: String) : Callback<ServiceResponse?> {

    override fun onResponse(call: Call<ServiceResponse?>, response: Response<ServiceResponse?>) {
        val apiResponse: ServiceResponse? = response.body()
        println("Retrofit Api onResponse : " + apiResponse)
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), apiResponse.toString(), response.isSuccessful)
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        // A non-2xx reply has a null body, so the server's JSON error is read from errorBody; with
        // no error body the generic failed text is shown.
        if (apiResponse == null) {
            if (response.errorBody() != null) {
                try {
                    val jObjError = JSONObject(response.errorBody()!!.string())
                    val message: String = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed))
                    // The message is read before this check so it can travel into the retry
                    // callback and be shown if getting a new token fails.
                    if (!BKOnlineApi.isAuthorized(jObjError)) {
                        // Fetch a fresh auth token, then retry the request
                        BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, UpdateSettingsRetryCallback(jsonApi, activity, event, apiCallback, message))
                        return
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    apiCallback!!.failure()
                } catch (e: Exception) {
                    Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                    apiCallback!!.failure()
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback!!.failure()
            }
        } else {
            // The application-level flag sits inside the nested response object; a 200 reply with
            // error set still counts as failure and shows the server's own message.
            if (apiResponse.response.error) {
                Toast.makeText(activity, apiResponse.response.message, Toast.LENGTH_SHORT).show()
                apiCallback!!.failure()
            } else {
                apiCallback!!.success(apiResponse)
            }
        }
    }

    override fun onFailure(call: Call<ServiceResponse?>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        // If t.message is null, toString() logs the text "null" here.
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)

        apiCallback!!.failure()
    }
}
