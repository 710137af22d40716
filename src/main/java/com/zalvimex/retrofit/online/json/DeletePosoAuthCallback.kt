/*
 * Acts as the ApiCallback for device re-registration. Success replaces the body's internal_version
 * with a value built from the current auth token and sends the body again through deletePosoApi,
 * passing on the caller's callback. Failure shows the message saved from the rejected response and
 * reports failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.google.gson.JsonObject

// Retries the PO/SO delete with a fresh auth token once the device is re-registered.
class DeletePosoAuthCallback(private val jsonApi: JsonObject, private val activity: Activity, private val event: String, private val apiCallback: BKOnlineApi.Companion.ApiCallback,
                             private val message: String) : BKOnlineApi.Companion.ApiCallback {

    override fun success(apiResponse: Any) {
        jsonApi.remove("internal_version")
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
        BKOnlineApi.deletePosoApi(activity, event, jsonApi, apiCallback)
    }

    override fun failure() {
        // Unlike the password variant, this failure path writes no LogFile entry.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
