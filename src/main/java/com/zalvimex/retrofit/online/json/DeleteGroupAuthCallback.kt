/*
 * Resumes a group deletion that was rejected as unauthorized: after a successful token refresh it
 * updates the payload and resends it; if the refresh fails it shows the rejected reply's message.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.google.gson.JsonObject

internal class DeleteGroupAuthCallback(private val jsonApi: JsonObject, private val activity: Activity, private val event: String, private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val message: String) : BKOnlineApi.Companion.ApiCallback {

    override fun success(apiResponse: Any) {
        // The old internal_version is replaced by the current token passed through
        // BKConstants.encryptPassword, then the request is resent with the original callback.
        jsonApi.remove("internal_version")
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
        BKOnlineApi.deleteGroupApi(activity, event, jsonApi, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
