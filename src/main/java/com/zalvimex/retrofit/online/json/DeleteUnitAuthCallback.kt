/*
 * Acts as the follow-up to an auth-token refresh for a unit delete: on success it writes the
 * encrypted new token into the request body as internal_version and resends through
 * BKOnlineApi.deleteUnitApi with the caller's callback. On failure it shows the given message and
 * fails the caller.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.content.Context
import android.widget.Toast

import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.google.gson.JsonObject

internal class DeleteUnitAuthCallback(
    private val jsonApi: JsonObject,
    private val activity: Activity,
    private val event: String,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val message: String?
) : BKOnlineApi.Companion.ApiCallback {
    override fun success(apiResponse: Any) {
        jsonApi.remove("internal_version")
        jsonApi.addProperty(
            "internal_version",
            BKConstants.encryptPassword(Singleton.getAuthToken(activity as Context)))

        BKOnlineApi.deleteUnitApi(activity, event, jsonApi, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

        apiCallback.failure()
    }
}
