/*
 * Handles the reply to a loyalty point adjustment. A body with error=false is success; error=true
 * shows the server's message. An unauthorized error body renews the auth token and sends the same
 * request again through adjustLoyaltyPoint.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdjustLoyaltyPointCallback(
    private val progressDialog: ProgressDialog?,
    private val activity: Activity,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val jsonApi: JsonObject
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val responseObj = response.body()
        println("Retrofit Api onResponse : $responseObj")
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // A parsed body always ends the method here, even with a non-2xx status. Only the error
        // flag decides, and a body without that flag counts as success.
        if (responseObj != null) {
            // A missing error key gives null, so only error=true means failure. A missing message
            // falls back to the generic text.
            if (responseObj.get("error")?.asBoolean == true) {
                val message = responseObj.get("message")?.asString ?: activity.getString(R.string.some_error_try_later)
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(responseObj)
            }
            return
        }
        try {
            // errorBody()!! throws when there is no error body. That case, and an error body that
            // is not JSON, both reach the catch and show the generic error.
            val jsonObject = JSONObject(response.errorBody()!!.string())
            // The message is read before renewal so that the renewal's failure branch can still
            // show the server's original text.
            val message = BKOnlineApi.getMessageFromJson(jsonObject, "message", activity.getString(R.string.some_error_try_later))
            if (!BKOnlineApi.isAuthorized(jsonObject)) {
                // Renew the auth token, then send the adjustment again with it
                BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, object : BKOnlineApi.Companion.ApiCallback {
                    override fun success(apiResponse: Any) {
                        // jsonApi is changed in place: the old encrypted token is removed and the
                        // renewed one is added. The retry then sends the same adjustment with the
                        // new token.
                        jsonApi.remove("internal_version")
                        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
                        // apiCallback is passed on so that the retry's outcome reaches the
                        // original caller.
                        BKOnlineApi.adjustLoyaltyPoint(activity, jsonApi, apiCallback)
                    }

                    override fun failure() {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                        apiCallback.failure()
                    }
                })
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, activity.getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    /**
     * A transport failure shows a readable text from getErrorMessage, and no token renewal is
     * tried.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, BKOnlineApi.getErrorMessage(t), Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
