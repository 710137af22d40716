/*
 * Retry step after an unauthorized delete-warehouse reply. On success it refreshes
 * internal_version from the stored auth token through BKConstants.encryptPassword and calls
 * deleteWarehouseApi again with the same event and ApiCallback. On failure it shows the earlier
 * message and reports failure, without writing a log entry.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast

import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.google.gson.JsonObject

internal class DeleteWarehouseAuthCallback(
    private val jsonApi: JsonObject,
    private val activity: Activity,
    private val event: String,
    private val apiCallback: ApiCallback,
    private val message: String
) : ApiCallback {
    override fun success(apiResponse: Any) {
        jsonApi.remove("internal_version")
        jsonApi.addProperty(
            "internal_version", BKConstants.encryptPassword(
                Singleton.getAuthToken(activity)
            )
        )
        BKOnlineApi.deleteWarehouseApi(activity, event, jsonApi, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
