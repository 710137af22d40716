/*
 * Handles the reply to a service delete request typed as ServiceResponse and reports it to the
 * caller's ApiCallback. Each reply is logged first, then the progress dialog is closed. A parsed
 * body is judged by the error flag and message inside its nested response object. A missing body
 * has its error body parsed as JSON. When BKOnlineApi.isAuthorized rejects it, a token request is
 * started with a DeleteServiceAuthCallback that carries the same request JSON, event, ApiCallback
 * and resolved message, and this method itself reports nothing more.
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

class DeleteServiceApiCallback(private val activity: Activity, private val classEvent: Ref.ObjectRef<String>,
                            private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val event: String) : Callback<ServiceResponse> {

    override fun onResponse(call: Call<ServiceResponse>, response: Response<ServiceResponse?>) {
        val responseData = response.body()
        println("Retrofit Api onResponse : $responseData")
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), responseData.toString(), response.isSuccessful)
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (responseData != null) {

            // Both the flag and the message shown on error come from the nested response object,
            // not from top-level fields.
            val isError = responseData.response.error

            if (isError) {
                Toast.makeText(activity, responseData.response.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(responseData)
            }
        } else {
            // A null body with no error body can only be reported with the generic delete-service
            // text. The return stops the parsing below from running.
            if (response.errorBody() == null) {
                Toast.makeText(activity, activity.getString(R.string.failed_delete_service), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
                return
            }
            try {
                // string() drains the stream, so the error body is read a single time into this
                // local.
                val errorBody = response.errorBody()!!.string()
                val jObjError = JSONObject(errorBody)
                val myMessage = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed_delete_service))

                // Not authorized: instead of failing, the token request is started, and
                // DeleteServiceAuthCallback decides the final outcome, using myMessage if it needs
                // one.
                if (!BKOnlineApi.isAuthorized(jObjError)) {
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, DeleteServiceAuthCallback(jsonApi, activity, event,
                            apiCallback, myMessage))
                } else {
                    Toast.makeText(activity, myMessage, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }

            } catch (e: Exception) {
                // A read failure or invalid JSON falls back to the generic delete-service text.
                Toast.makeText(activity, activity.getString(R.string.failed_delete_service), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        }
    }

    /**
     * Network or conversion failures skip the token retry. t.message is shown, logged as
     * unsuccessful, and failure() follows.
     */
    override fun onFailure(call: Call<ServiceResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
