/*
 * Resends the second settings update once a fresh auth token is obtained, or shows the saved
 * failure message if the token request fails.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.google.gson.JsonObject

class UpdateSettings2RetryCallback(private val jsonApi: JsonObject,
                                   private val activity: Activity,
                                   private val event: String,
                                   private val apiCallback: BKOnlineApi.Companion.ApiCallback,
                                   private val message: String) : BKOnlineApi.Companion.ApiCallback {
    override fun success(apiResponse: Any) {
        val authToken = Singleton.getAuthToken(activity)
        // The new token from Singleton is encrypted into "internal_version" of the same jsonApi
        // the first attempt sent, and the original apiCallback is passed on, so the caller still
        // gets one outcome.
        jsonApi.remove("internal_version")
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(authToken))

        BKOnlineApi.updateSettings2ApiCallback(activity, event, jsonApi, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        apiCallback!!.failure()
    }
}
