/*
 * Continues a delete-account request after a device-token refresh. On success it puts the
 * encrypted current auth token into internal_version and resends the request through
 * BKOnlineApi.deleteAccountApi with the caller's own callback. On failure it shows the message
 * saved from the first error reply and reports failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.google.gson.JsonObject

class DeleteAccountAuthCallback(
    private val jsonApi: JsonObject,
    private val activity: Activity,
    private val event: String,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val msg: String
) : BKOnlineApi.Companion.ApiCallback {
    override fun success(apiResponse: Any) {
        // The same jsonApi object is changed in place, so the resent request carries exactly the
        // original fields plus the replaced token.
        jsonApi.remove("internal_version")
        jsonApi.addProperty(
            "internal_version",
            BKConstants.encryptPassword(Singleton.getAuthToken(activity))
        )
        BKOnlineApi.deleteAccountApi(activity, event, jsonApi, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }

}
