/*
 * Acts as the ApiCallback for device re-registration. Success replaces the body's internal_version
 * with a value built from the current auth token and sends the body again through deleteServiceApi
 * with the caller's callback. Failure shows the message saved from the rejected response and
 * reports failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.google.gson.JsonObject

// Retries the service delete with a fresh auth token once the device is re-registered.
class DeleteServiceAuthCallback(private val jsonApi: JsonObject, private val activity: Activity, private val event: String, private val apiCallback: BKOnlineApi.Companion.ApiCallback,
                                private val message: String) : BKOnlineApi.Companion.ApiCallback {

    override fun success(apiResponse: Any) {
        jsonApi.remove("internal_version")
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
        BKOnlineApi.deleteServiceApi(activity, event, jsonApi, apiCallback)
    }

    /**
     * Nothing is logged on this path, only the toast and the callback.
     */
    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
