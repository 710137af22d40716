/*
 * Retries an item-creation request after device re-authorization. On success it replaces
 * internal_version in the shared request body with the encrypted auth token and calls
 * createItemApi again with the same event and caller callback; on failure it toasts the stored
 * message and passes failure on.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.google.gson.JsonObject

class CreateItemOnResponseCallback(val jsonApi: JsonObject, val activity: Activity, val event: String, val apiCallback: BKOnlineApi.Companion.ApiCallback, val message: String) : BKOnlineApi.Companion.ApiCallback
{
    override fun success(apiResponse: Any)
    {
        jsonApi.remove("internal_version")
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity as Context)))
        BKOnlineApi.createItemApi(activity, event, jsonApi, apiCallback)
    }

    override fun failure()
    {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
