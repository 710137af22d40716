/*
 * Retries the settings update through updateSettingsApi once a new auth token is fetched, first
 * putting the encrypted token into "internal_version" of the shared jsonApi.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.google.gson.JsonObject

class UpdateSettingsRetryCallback(private val jsonApi: JsonObject,
                                  private val activity: Activity,
                                  private val event: String,
                                  private val apiCallback: BKOnlineApi.Companion.ApiCallback,
                                  private val message: String) : BKOnlineApi.Companion.ApiCallback {
    override fun success(apiResponse: Any) {
        val authToken = Singleton.getAuthToken(activity)
        jsonApi.remove("internal_version")
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(authToken))

        BKOnlineApi.updateSettingsApi(activity, event, jsonApi, apiCallback)
    }

    /**
     * Runs when the token request itself fails; shows the message parsed from the original error
     * body, then reports failure to the caller.
     */
    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        apiCallback!!.failure()
    }
}
