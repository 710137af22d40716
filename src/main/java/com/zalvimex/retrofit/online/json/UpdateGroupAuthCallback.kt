/*
 * Acts as the callback for an auth-token refresh before a group update. On success it puts a
 * freshly computed "internal_version" into the pending request JSON and resubmits it under the
 * same event. On failure it shows the given message and reports failure to the caller.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.google.gson.JsonObject

class UpdateGroupAuthCallback(private val jsonApi: JsonObject,
                              private val activity: Activity,
                              private val event: String,
                              private val apiCallback: ApiCallback,
                              private val message: String) : ApiCallback {
    override fun success(apiResponse: Any) {
        // Retry the request with the refreshed auth token
        jsonApi.remove("internal_version")
        // The JSON object is changed in place, so the caller's reference sees the new value too.
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
        BKOnlineApi.updateGroupApi(activity, event, jsonApi, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
