/*
 * Serves as the ApiCallback for a token refresh after a voucher request was rejected as
 * unauthorized. On success, it rewrites jsonApi's internal_version and resends through
 * createVoucherApi. On failure, it shows the saved message, logs the original call with its parsed
 * error JSON, and reports failure. The call, jsonObject and response fields are used only for that
 * log entry.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast

import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class VoucherAuthRetryCallback(
    private val jsonApi: JsonObject,
    private val activity: Activity,
    private val event: String,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val message: String,
    private val classEvent: Ref.ObjectRef<String>,
    private val call: Call<JsonObject>,
    private val jsonObject: JSONObject,
    private val response: Response<JsonObject>
) : BKOnlineApi.Companion.ApiCallback {
    override fun success(apiResponse: Any) {
        // Resend the voucher request with the current auth token
        jsonApi.remove("internal_version")
        // jsonApi is changed in place, so the caller's object carries the new encrypted token too.
        jsonApi.addProperty(
            "internal_version",
            BKConstants.encryptPassword(Singleton.getAuthToken(activity))
        )
        // The resend reuses the same apiCallback, so the caller receives the retried request's
        // outcome.
        BKOnlineApi.Companion.createVoucherApi(activity, event, jsonApi, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity, classEvent.element, call.request()
                .url.toString(), call.request().method, jsonApi.toString(), jsonObject.toString(), response.isSuccessful
        )
        apiCallback.failure()
    }
}
