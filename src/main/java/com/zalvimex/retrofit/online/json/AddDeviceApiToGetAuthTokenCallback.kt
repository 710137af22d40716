/*
 * Handles the reply to the device registration that renews the auth token. A successful reply
 * stores the new token (version_details.internal_version) and the admin portal config, as the
 * blocking addDeviceApiToGetAuthToken does, and then reports success; any other outcome reports
 * failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.ProgressDialog
import android.content.Context
import com.zalvimex.Singleton
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddDeviceApiToGetAuthTokenCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val activity: Context
) : Callback<JsonObject> {
    /**
     * Retrofit delivers this callback on the main thread on Android, so dismissing the dialog and
     * calling apiCallback here can touch the UI directly.
     */
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // Success needs both a 2xx status and a parsed body; a 2xx reply with an empty body is
        // reported as failure.
        if (response.isSuccessful && jsonObject != null) {
            try {
                // Either key may be absent. A reply without version_details keeps the old token
                // and still counts as success.
                if (jsonObject.has("version_details")) {
                    // asJsonObject, asString and asJsonArray throw when the value has another JSON
                    // type. The catch then reports failure even though earlier steps were already
                    // applied: for example, the token is saved but a non-array adminportal_config
                    // still ends in failure.
                    val versionDetails = jsonObject["version_details"].asJsonObject
                    if (versionDetails.has("internal_version")) {
                        Singleton.setAuthToken(activity, versionDetails["internal_version"].asString)
                    }
                }
                if (jsonObject.has("adminportal_config")) {
                    // apply() writes the config asynchronously, so success may be reported before
                    // it reaches storage.
                    Singleton.getSharedPreferences(activity).edit()
                        .putString("adminportal_config", jsonObject["adminportal_config"].asJsonArray.toString()).apply()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                apiCallback.failure()
                // The return keeps success from being called after failure.
                return
            }
            apiCallback.success(jsonObject)
        } else {
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        apiCallback.failure()
    }
}
