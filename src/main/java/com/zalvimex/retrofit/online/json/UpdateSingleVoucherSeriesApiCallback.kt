/*
 * Handles the result of a single voucher-series update and reports it to the caller's ApiCallback
 * through the flat ApiResponse, whose error and message fields sit at the top level. Each exchange
 * is logged and the optional progress dialog closed before the outcome is decided. When the error
 * body says the client is not authorized, it refreshes the auth token inline and writes the new
 * token into the payload. It then reissues the request through updateSingleVoucherSeriesApi with
 * the original callback, so the caller sees only the retried result.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UpdateSingleVoucherSeriesApiCallback(
    private val activity: Activity, private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: ApiCallback, private val event: String
) : Callback<ApiResponse> {
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val model = response.body()
        println("Retrofit Api onResponse : $model")
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            model.toString(),
            response.isSuccessful
        )

        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (model != null) {
            // Unlike ServiceResponse, the error flag and message are read straight from the model.
            if (model.error) {
                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(model)
            }
        } else {
            // An unparsed response with no error body gets the fixed voucher-series failure text,
            // and the method stops here.
            if (response.errorBody() == null) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_to_update_vch_series),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
                return
            }
            try {
                // string() reads the error stream once; non-JSON content throws into the catch,
                // which shows the same fallback text.
                val jObjError = JSONObject(response.errorBody()!!.string())
                val msg = BKOnlineApi.getMessageFromJson(
                    jObjError,
                    "message",
                    activity.getString(R.string.failed_to_update_vch_series)
                )

                // Unauthorized: fetch a new auth token, then retry with it
                if (!BKOnlineApi.isAuthorized(jObjError)) {
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, object : ApiCallback {
                        override fun success(apiResponse: Any) {
                            // jsonApi is the caller's object, the same one this callback logs, so
                            // the new token stays in it after the retry; removing first leaves a
                            // single internal_version entry.
                            jsonApi.remove("internal_version")
                            jsonApi.addProperty(
                                "internal_version",
                                BKConstants.encryptPassword(Singleton.getAuthToken(activity))
                            )
                            // Passing the original event and apiCallback lets the retried call
                            // deliver its own success or failure straight to the caller.
                            BKOnlineApi.updateSingleVoucherSeriesApi(activity, event, jsonApi, apiCallback)
                        }

                        override fun failure() {
                            // When the token refresh fails, the message from the first rejected
                            // response is shown, not one from the refresh.
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                            apiCallback.failure()
                        }
                    })
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_to_update_vch_series),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            }
        }
    }

    /**
     * Runs when no HTTP response arrived: the dialog closes, the raw exception message is shown
     * and logged as unsuccessful, then failure is reported.
     */
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            t.message.toString(),
            false
        )
        apiCallback.failure()
    }
}
