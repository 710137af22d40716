/*
 * Continues a voucher-series registration that was rejected as unauthorised. On success it re-runs
 * the registration with the original arguments. On failure it reports the first rejection using
 * the call and response details captured when the callback was built.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.pojo.RegisterVoucherSeriesResponse
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * call, jsonObject, registerResponse and response are kept only to write the failure log entry.
 */
class RegistrationVoucherSeriesAuthCallback(private val activity: Activity, private val event: String,
                                 private val companyKey: String, private val seriesName: String,
                                 private val seriesNumber: String, private val apiCallback: BKOnlineApi.Companion.ApiCallback,
                                 private val message: String,private val classEvent: String,
                                 private val call: Call<RegisterVoucherSeriesResponse>, private val jsonObject: JSONObject,
                                 private val registerResponse: RegisterVoucherSeriesResponse?,
                                 private val response: Response<RegisterVoucherSeriesResponse>): BKOnlineApi.Companion.ApiCallback {

    override fun success(apiResponse: Any) {
        // apiResponse is ignored, and the original apiCallback is reused so the first caller
        // receives the retry's result.
        BKOnlineApi.registrationVoucherSeriesApi(activity, event, companyKey, seriesName, seriesNumber, apiCallback)
    }

    override fun failure() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        // The logged data describes the first rejected call, not the re-authorisation attempt.
        LogFile.writeLog(activity, classEvent, call.request().url.toString(), call.request().method, jsonObject.toString(), registerResponse.toString(), response.isSuccessful)
        apiCallback.failure()
    }
}
