/*
 * Handles the typed RegisterVoucherSeriesResponse returned when a voucher series is registered. A
 * body shows a success or error toast depending on its error field, and is logged. An error body
 * is parsed as JSON. If it is unauthorised, RegistrationVoucherSeriesAuthCallback receives the
 * company key, series name and number so the registration can be re-run after re-authentication.
 * Transport failures choose a toast by exception type. All non-auth paths log the exchange and end
 * with failure or success on the caller's ApiCallback.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.pojo.RegisterVoucherSeriesResponse
import com.google.gson.JsonObject
import java.io.IOException
import java.net.UnknownHostException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Unlike the Insert callbacks, classEvent here is a plain String, fixed when the callback is
 * constructed.
 */
class RegistrationVoucherSeriesApiCallback(
        private val progressDialog: ProgressDialog?,
        private val activity: Activity,
        private val classEvent: String,
        private val jsonApi: JsonObject,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
        private val event: String,
        private val companyKey: String,
        private val seriesName: String,
        private val seriesNumber: String) : Callback<RegisterVoucherSeriesResponse> {

    override fun onResponse(call: Call<RegisterVoucherSeriesResponse>, response: Response<RegisterVoucherSeriesResponse>) {
        val registerResponse = response.body()
        println("Retrofit Api onResponse : " + registerResponse)
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (registerResponse != null) {
            LogFile.writeLog(activity, classEvent, call.request().url.toString(), call.request().method, jsonApi.toString(), registerResponse.toString(), response.isSuccessful)
            // error is a typed field of the response, so no JSON key lookup is needed, unlike the
            // JsonObject callbacks.
            if (registerResponse.error) {
                Toast.makeText(activity, activity.getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                Toast.makeText(activity, activity.getString(R.string.registration_successfully), Toast.LENGTH_SHORT).show()
                // The whole typed response is passed on, so the caller can read the registered
                // series details from it.
                apiCallback.success(registerResponse)
            }
        } else if (response.errorBody() == null) {
            Toast.makeText(activity, activity.getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show()
            LogFile.writeLog(activity, classEvent, call.request().url.toString(), call.request().method, jsonApi.toString(), "", response.isSuccessful)
            apiCallback.failure()
        } else {
            try {
                // The error body stream is consumed here; any parse error goes to the catch block
                // below.
                val jsonObject = JSONObject(response.errorBody()!!.string())
                val msg = BKOnlineApi.getMessageFromJson(jsonObject, "message", activity.getString(R.string.some_error_try_later))
                if (!BKOnlineApi.isAuthorized(jsonObject)) {
                    // registerResponse is always null in this branch, because the branch is
                    // reached only when the body is null.
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, RegistrationVoucherSeriesAuthCallback(activity, event, companyKey, seriesName, seriesNumber, apiCallback, msg, classEvent, call, jsonObject, registerResponse, response))
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    // This entry records the parsed error body and the null registerResponse,
                    // which is written as the text "null".
                    LogFile.writeLog(activity, classEvent, call.request().url.toString(), call.request().method, jsonObject.toString(), registerResponse.toString(), response.isSuccessful)
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                // A non-JSON or unreadable error body falls back to the generic "try later" toast
                // and an empty logged response.
                Toast.makeText(activity, activity.getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show()
                LogFile.writeLog(activity, classEvent, call.request().url.toString(), call.request().method, jsonApi.toString(), "", response.isSuccessful)
                apiCallback.failure()
            }
        }
    }

    override fun onFailure(call: Call<RegisterVoucherSeriesResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }

        // Network I/O failures, such as a dropped connection, show server_not_responding rather
        // than the raw exception text.
        if (t is IOException) {
            Toast.makeText(activity, activity.getString(R.string.server_not_responding), Toast.LENGTH_SHORT).show()

        } else if (t is UnknownHostException) {
            Toast.makeText(activity, activity.getString(R.string.server_not_responding), Toast.LENGTH_SHORT).show()

        } else {
            // Any other throwable shows its own message, which is the text "null" if it has none.
            Toast.makeText(activity, t.message.toString(), Toast.LENGTH_SHORT).show()
        }

        // The log is always marked unsuccessful here, whatever branch chose the toast.
        LogFile.writeLog(activity, classEvent, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
