/*
 * Retry step used after a delete-voucher call is rejected as unauthorized. On success it replaces
 * internal_version with the value BKConstants.encryptPassword derives from the newly stored auth
 * token, then calls deleteVoucherApi again with the same event and ApiCallback. On failure it
 * shows the earlier message, writes the log entry deferred from the original call, and reports
 * failure.
 */
package com.zalvimex.retrofit.online.json

import android.content.Context
import android.widget.Toast

import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

internal class DeleteVoucherAuthCallback(
    private val jsonApi: JsonObject,
    private val activity: Context,
    private val event: String,
    private val apiCallback: ApiCallback,
    private val message: String,
    private val classEvent: Ref.ObjectRef<String>,
    private val call: Call<JsonObject>,
    private val jsonObject: JSONObject,
    private val response: Response<JsonObject>

) : ApiCallback {
    override fun success(apiResponse: Any) {
        jsonApi.remove("internal_version")
        jsonApi.addProperty(
            "internal_version", BKConstants.encryptPassword(
                Singleton.getAuthToken(activity)
            )
        )
        BKOnlineApi.deleteVoucherApi(activity, event, jsonApi, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        // Logs the original call, its parsed error JSON and its status, because
        // DeleteVoucherCallback skips logging on the unauthorized path.
        LogFile.writeLog(
            activity,
            classEvent.element,
            "${call.request().url}",
            call.request().method,
            jsonApi.toString(),
            "$jsonObject",
            response.isSuccessful
        )
        apiCallback.failure()
    }
}
