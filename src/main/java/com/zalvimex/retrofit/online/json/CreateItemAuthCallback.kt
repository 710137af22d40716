/*
 * Retries an item-creation request after a device auth call finishes. On success, it writes the
 * encrypted current auth token into the request's internal_version field and resends through
 * createItemApi with the caller's callback. On failure, it shows the message as a toast and passes
 * the failure on.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.google.gson.JsonObject

/**
     * Generate api auth using device call back
     */
    class CreateItemAuthCallback(private val jsonApi: JsonObject,
                                 private val activity: Activity,
                                 private val event: String,
                                 private val apiCallback: BKOnlineApi.Companion.ApiCallback,
                                 private val message: String?): BKOnlineApi.Companion.ApiCallback {
        override fun success(apiResponse: Any) {
            // Update auth token
            jsonApi.remove("internal_version")
            // The token is read when the auth call succeeds, not when this callback is built, so
            // the retry carries the latest stored value.
            jsonApi.addProperty("internal_version",
                BKConstants.encryptPassword(Singleton.getAuthToken(activity)))

            // Retry Api
            BKOnlineApi.createItemApi(activity, event, jsonApi, apiCallback)
        }

        override fun failure() {
            // Error
            Toast.makeText(activity, message,
                Toast.LENGTH_SHORT).show()
            // The original callback still gets failure, so the caller is not left waiting.
            apiCallback.failure()
        }

    }
