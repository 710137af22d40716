/*
 * Continues a create-voucher request after a device-token refresh. On success it writes the fresh
 * token into the request JSON and resends it through BKOnlineApi.createVoucherApi with the
 * caller's original ApiCallback, so the final outcome comes from that retried call. On failure it
 * completes the reporting that CreateVoucherApiCallback put off: the saved message, a log of the
 * first error reply and failure().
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

class CreateVoucherAuthCallback(
    private val jsonApi: JsonObject,
    private val activity: Activity,
    private val event: String,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val msg: String,
    private val classEvent: Ref.ObjectRef<String>,
    private val call: Call<JsonObject>,
    private val jObjError: JSONObject,
    private val response: Response<JsonObject>
) : BKOnlineApi.Companion.ApiCallback {
    override fun success(apiResponse: Any) {
        // jsonApi is the same object the first callback held. Removing the key and adding it again
        // leaves a single internal_version entry holding the encrypted form of the token that
        // Singleton.getAuthToken returns at this moment.
        jsonApi.remove("internal_version")
        jsonApi.addProperty(
            "internal_version",
            BKConstants.encryptPassword(Singleton.getAuthToken(activity))
        )
        BKOnlineApi.createVoucherApi(
            activity,
            event,
            jsonApi,
            apiCallback
        )
    }

    /**
     * The refresh failed, so the error from the first voucher reply is what gets shown and logged,
     * not anything from the refresh.
     */
    override fun failure() {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            jObjError.toString(),
            response.isSuccessful
        )
        apiCallback.failure()
    }

}
