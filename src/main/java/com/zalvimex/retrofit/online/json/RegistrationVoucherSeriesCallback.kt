/*
 * Handles the outcome of a voucher-series registration request by closing the progress dialog,
 * logging the exchange, showing a toast and reporting to apiCallback. When a body arrives, its
 * error flag decides between success and failure. Without a body, the error body is read as JSON.
 * If it reports the caller as unauthorized, a new auth token is requested and the same
 * registration is sent again. Every path that does not retry ends in one apiCallback call.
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
 * event, companyKey, seriesName and seriesNumber are read only when the registration is rebuilt
 * after a token refresh; jsonApi is what the log records as the request.
 */
class RegistrationVoucherSeriesCallback(
    private val progressDialog: ProgressDialog?,
    private val activity: Activity,
    private val classEvent: String,
    private val jsonApi: JsonObject,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val event: String,
    private val companyKey: String,
    private val seriesName: String,
    private val seriesNumber: String
) : Callback<RegisterVoucherSeriesResponse> {

    override fun onResponse(
        call: Call<RegisterVoucherSeriesResponse>,
        response: Response<RegisterVoucherSeriesResponse>
    ) {
        val apiResponse = response.body()
        println("Retrofit Api onResponse : $apiResponse")
        // The dialog is dismissed before any branch, so it closes on success, on failure and
        // before a retry; the isShowing check skips a dialog that is already gone.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        // Retrofit fills body() only for successful HTTP replies, so any non-2xx reply skips this
        // block and goes to the error-body handling below.
        if (apiResponse != null) {
            LogFile.writeLog(
                activity,
                classEvent,
                call.request().url.toString(),
                call.request().method,
                jsonApi.toString(),
                apiResponse.toString(),
                response.isSuccessful
            )
            // A 2xx reply can still carry error = true, so this flag, not the HTTP status, picks
            // failure or success.
            if (apiResponse.error) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.some_error_try_later),
                    Toast.LENGTH_SHORT
                ).show()
                this.apiCallback.failure()
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.registration_successfully),
                    Toast.LENGTH_SHORT
                ).show()
                this.apiCallback.success(apiResponse)
            }
            // Returning here keeps the generic fallback at the end from calling
            // apiCallback.failure() a second time.
            return
        }

        val errorBody = response.errorBody()
        if (errorBody != null) {
            try {
                // The error stream can be read only once; text that is not JSON throws here, the
                // empty catch swallows it, and control reaches the generic fallback.
                val jsonObject = JSONObject(errorBody.string())
                val defaultMessage = activity.getString(R.string.some_error_try_later)
                // The server's "message" text is what the user sees, with the localized generic
                // text passed as the fallback.
                val msg = BKOnlineApi.getMessageFromJson(
                    jsonObject,
                    "message",
                    defaultMessage
                )
                // No toast is shown yet in this case; what the user sees depends on whether the
                // token refresh succeeds.
                if (!BKOnlineApi.isAuthorized(jsonObject)) {
                    // Refresh the auth token, then retry the registration
                    BKOnlineApi.addDeviceApiToGetAuthToken(
                        activity,
                        true,
                        object : BKOnlineApi.Companion.ApiCallback {
                            override fun success(apiResponse: Any) {
                                // The original apiCallback is handed on, so the caller gets its
                                // result from the retried request rather than from this one.
                                BKOnlineApi.registrationVoucherSeriesApi(
                                    activity,
                                    event,
                                    companyKey,
                                    seriesName,
                                    seriesNumber,
                                    apiCallback
                                )
                            }

                            override fun failure() {
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                                // The parsed error body is logged in place of jsonApi, so the log
                                // keeps what the server sent back.
                                LogFile.writeLog(
                                    activity,
                                    classEvent,
                                    call.request().url.toString(),
                                    call.request().method,
                                    jsonObject.toString(),
                                    "$apiResponse",
                                    response.isSuccessful
                                )
                                apiCallback.failure()
                            }
                        })
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    LogFile.writeLog(
                        activity,
                        classEvent,
                        call.request().url.toString(),
                        call.request().method,
                        jsonObject.toString(),
                        "$apiResponse",
                        response.isSuccessful
                    )
                    apiCallback.failure()
                }
                // This return is reached only when the error body parsed; an exception anywhere
                // above it skips it and falls through to the generic fallback.
                return
            } catch (ignored: Exception) {
            }
        }
        // Reached when there is no body and no usable JSON error body; the log gets an empty
        // response string.
        Toast.makeText(activity, activity.getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity,
            classEvent,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            "",
            response.isSuccessful
        )
        apiCallback.failure()
    }

    override fun onFailure(call: Call<RegisterVoucherSeriesResponse>, t: Throwable) {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        // Network-level failures arrive as IOException and show the server-not-responding text;
        // any other throwable shows its own message.
        when (t) {
            is IOException -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.server_not_responding),
                    Toast.LENGTH_SHORT
                ).show()
            }
            is UnknownHostException -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.server_not_responding),
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                Toast.makeText(activity, "${t.message}", Toast.LENGTH_SHORT).show()
            }
        }
        // The log is written with success = false, since no HTTP reply was received.
        LogFile.writeLog(
            activity,
            classEvent,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            "${t.message}",
            false
        )
        apiCallback.failure()
    }
}
