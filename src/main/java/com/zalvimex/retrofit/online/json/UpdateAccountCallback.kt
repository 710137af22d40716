/*
 * Turns the Retrofit reply of an account update into one ApiCallback outcome. Every reply and
 * every network failure is written to LogFile with the event name, URL, method, request JSON and
 * response text, and the optional progress dialog is dismissed before the callback runs. The event
 * name sits in a Ref.ObjectRef and is read only when logging, so its value at that moment is what
 * gets logged.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateAccountCallback(private val activity: Activity,
                            private val classEvent: Ref.ObjectRef<String>,
                            private val jsonApi: JsonObject,
                            private val progressDialog: ProgressDialog?,
                            private val apiCallback: ApiCallback) : Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        // The flag logged is HTTP success, so a 200 reply whose body sets error is still logged as
        // successful.
        LogFile.writeLog(activity, "${classEvent.element}", "${call.request().url}", call.request().method, jsonApi.toString(), "$jsonObject", response.isSuccessful)
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        if (jsonObject != null) {
            // A parsed body can still report failure through its error flag, and its message is
            // then shown to the user.
            if (jsonObject.error) {
                Toast.makeText(activity, jsonObject.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else
                apiCallback.success(jsonObject)
        } else {
            // Reached when the body is null, for example on a non-2xx status or an empty reply, so
            // a generic string resource stands in for a server message.
            Toast.makeText(activity, activity.getString(R.string.failed_to_update_ac), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        // With no response, the throwable's message is logged as the response text and the success
        // flag is false.
        LogFile.writeLog(activity, "${classEvent.element}", "${call.request().url}", call.request().method, jsonApi.toString(), "${t.message}", false)
        apiCallback.failure()
    }
}
