/*
 * Handles the result of an auth-token refresh for a split-company request. On success it rewrites
 * the "internal_version" field of the pending request JSON and sends the request again. On failure
 * it toasts the given message and fails the caller.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.google.gson.JsonObject

class SplitCompanyAuthCallback(private val jsonApi: JsonObject,
                               private val activity: Activity,
                               private val apiCallback: ApiCallback,
                               private val message: String) : ApiCallback {
    override fun success(apiResponse: Any) {
        // Retry the request with the refreshed auth token
        jsonApi.remove("internal_version")
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
        // The caller's callback, not this object, gets the retried request's result.
        BKOnlineApi.splitCompany(activity, jsonApi, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
