/*
 * Resends the single voucher series update once addDeviceApiToGetAuthToken reports a new token,
 * after writing the encrypted token into "internal_version" of the same jsonApi.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.google.gson.JsonObject

class UpdateSingleVoucherSeriesRetryCallback(private val jsonApi: JsonObject,
                                             private val activity: Activity,
                                             private val event: String,
                                             private val apiCallback: BKOnlineApi.Companion.ApiCallback,
                                             private val message: String) : BKOnlineApi.Companion.ApiCallback {
    override fun success(apiResponse: Any) {
        val authToken = Singleton.getAuthToken(activity)
        jsonApi.remove("internal_version")
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(authToken))

        BKOnlineApi.updateSingleVoucherSeriesApi(activity, event, jsonApi, apiCallback)
    }

    /**
     * If the token request fails, the message taken from the first call's error body is shown and
     * the original caller gets its failure.
     */
    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        apiCallback!!.failure()
    }
}
