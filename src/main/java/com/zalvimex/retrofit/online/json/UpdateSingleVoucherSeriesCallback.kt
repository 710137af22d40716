/*
 * Handles the reply to the call that updates one voucher series, whose body is an ApiResponse with
 * top-level error and message fields. Replies and transport failures are logged to LogFile, and
 * the progress dialog is dismissed first. A failure without a server message falls back to the
 * failed_to_update_vch_series string. An unauthorized error body defers the outcome to
 * UpdateSingleVoucherSeriesRetryCallback through addDeviceApiToGetAuthToken; otherwise apiCallback
 * gets one success or failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class UpdateSingleVoucherSeriesCallback(private val activity: Activity, private val classEvent: Ref.ObjectRef<String>,
                                        private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?,
                                        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
                                        private val event: String) : retrofit2.Callback<ApiResponse?> {
    override fun onResponse(call: retrofit2.Call<ApiResponse?>, response: retrofit2.Response<ApiResponse?>) {
        val apiResponse: ApiResponse? = response.body()
        println("Retrofit Api onResponse : " + apiResponse)
        // Logging runs before any branch, so a retried request still leaves a record of this first
        // reply.
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), apiResponse.toString(), response.isSuccessful)
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        if (apiResponse == null) {
            if (response.errorBody() != null) {
                try {
                    val jObjError = JSONObject(response.errorBody()!!.string())
                    // The voucher-series failure text is passed as the fallback argument rather
                    // than the generic failed string.
                    val message: String = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed_to_update_vch_series))
                    if (!BKOnlineApi.isAuthorized(jObjError)) {
                        // Fetch a fresh auth token, then retry the request
                        BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, UpdateSingleVoucherSeriesRetryCallback(jsonApi, activity, event, apiCallback, message))
                        return
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    apiCallback!!.failure()
                } catch (e: Exception) {
                    // Reached when the error body is not valid JSON or reading it throws.
                    Toast.makeText(activity, activity.getString(R.string.failed_to_update_vch_series), Toast.LENGTH_SHORT).show()
                    apiCallback!!.failure()
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed_to_update_vch_series), Toast.LENGTH_SHORT).show()
                apiCallback!!.failure()
            }
        } else {
            // Example: a 200 reply {"error":true,"message":"..."} shows that message and reports
            // failure; {"error":false} passes the ApiResponse itself to success.
            if (apiResponse.error) {
                Toast.makeText(activity, apiResponse.message, Toast.LENGTH_SHORT).show()
                apiCallback!!.failure()
            } else {
                apiCallback!!.success(apiResponse)
            }
        }
    }

    /**
     * Timeouts and connection errors arrive here with no response; the throwable's message is
     * shown and logged as a failed call.
     */
    override fun onFailure(call: retrofit2.Call<ApiResponse?>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback!!.failure()
    }
}
