/*
 * Handles the reply to a service update, whose body is a ServiceResponse wrapping a response
 * object that carries the error flag and message. Each reply is logged first and the progress
 * dialog is closed. The outcome then becomes one apiCallback.success or apiCallback.failure call.
 * Unlike the group callback, the error body is never read and there is no token refresh.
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateServiceApiCallback(
    private val activity: Activity, private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<ServiceResponse?> {

    override fun onResponse(call: Call<ServiceResponse?>, response: Response<ServiceResponse?>) {
        val serviceResponse = response.body()
        println("Retrofit Api onResponse : $serviceResponse")
        // Logged before branching. A null body goes through toString() and is logged as "null".
        LogFile.writeLog(
            activity, classEvent.element, call.request().url.toString(), call.request().method,
            jsonApi.toString(), serviceResponse.toString(), response.isSuccessful
        )
        progressDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }

        if (serviceResponse != null) {
            // The flag sits in the nested response object. When it is set, the server's message is
            // shown as is.
            if (serviceResponse.response.error) {
                Toast.makeText(
                    activity, serviceResponse.response.message,
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            } else {
                apiCallback.success(serviceResponse)
            }
        } else {
            // Covers non-2xx replies and empty bodies alike. An unauthorized reply also ends here,
            // with no retry.
            Toast.makeText(activity, activity.getString(R.string.failed_update_service), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    /**
     * Covers transport failures. The entry is logged as unsuccessful, with the throwable's
     * message.
     */
    override fun onFailure(call: Call<ServiceResponse?>, t: Throwable) {
        progressDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity, classEvent.element, call.request().url.toString(), call.request().method,
            jsonApi.toString(), t.message.toString(), false
        )
        apiCallback.failure()
    }
}
