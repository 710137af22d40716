/*
 * Handles the outcome of a Retrofit request that deletes a stock item, using the same
 * ServiceResponse model as the service delete. Each reply or transport failure is logged with the
 * request URL, method and body, and the optional progress dialog is dismissed. A parsed body whose
 * nested response clears error is reported as success. Otherwise the raw error body is parsed, and
 * an unauthorized reply leads to a token refresh followed by a resend through
 * BKOnlineApi.deleteStockApi with the same apiCallback. Other errors show a message and fail.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ServiceResponse
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class StockDeleteCallback(
    private val activity: Activity,
    private val classEvent: String,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val event: String
) : Callback<ServiceResponse?> {
    override fun onResponse(
        call: Call<ServiceResponse?>,
        response: Response<ServiceResponse?>
    ) {
        // Retrofit returns null here for any non-2xx status, so the else branch handles HTTP
        // errors.
        val apiResponse = response.body()

        println("Retrofit Api onResponse : $apiResponse")

        // The log is written before the dialog closes or any branch runs, so it captures every
        // reply, including null bodies, which are logged as "null".
        LogFile.writeLog(
            activity, classEvent, call.request().url.toString(),
            call.request().method, jsonApi.toString(), apiResponse.toString(), response.isSuccessful
        )

        progressDialog?.let { if (it.isShowing) it.dismiss() }

        if (apiResponse != null) {
            // The error flag inside a 2xx body still counts as a failed delete.
            if (apiResponse.response.error) {
                Toast.makeText(activity, apiResponse.response.message, Toast.LENGTH_SHORT).show()


                apiCallback.failure()
            } else {
                apiCallback.success(apiResponse)
            }
        } else {
            // With neither body present, the failed-delete-stock text is the only thing that can
            // be shown.
            if (response.errorBody() == null) {
                Toast.makeText(activity, activity.getString(R.string.failed_delete_stock), Toast.LENGTH_SHORT).show()


                apiCallback.failure()
            } else {
                try {
                    // Reading the error body consumes it, so it is parsed only once; non-JSON
                    // content throws into the catch.
                    val jsonObject = JSONObject(response.errorBody()!!.string())
                    // This is computed before the auth check so that the token-refresh failure
                    // handler can reuse the server's message.
                    val message = BKOnlineApi.getMessageFromJson(jsonObject, "message", activity.getString(R.string.failed_delete_stock))

                    if (!BKOnlineApi.isAuthorized(jsonObject)) {
                        // Fetch a new auth token, then retry the delete with it
                        BKOnlineApi.addDeviceApiToGetAuthToken(activity as Context, true, object : BKOnlineApi.Companion.ApiCallback {
                            override fun success(apiResponse: Any) {
                                // The request body is changed in place: the encrypted new token
                                // replaces any existing internal_version before the resend.
                                jsonApi.remove("internal_version")
                                jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))

                                // The caller's callback is reused, so it receives the result of
                                // this second delete request.
                                BKOnlineApi.deleteStockApi(activity, event, jsonApi, apiCallback)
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
                    Toast.makeText(activity, activity.getString(R.string.failed_delete_stock), Toast.LENGTH_SHORT).show()


                    apiCallback.failure()
                }
            }
        }
    }

    /**
     * Covers transport failures with no HTTP reply; t.message is shown and logged as the response,
     * and a null message is logged as "null".
     */
    override fun onFailure(call: Call<ServiceResponse?>, t: Throwable) {
        progressDialog?.let { if (it.isShowing) it.dismiss() }

        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()

        LogFile.writeLog(
            activity, classEvent,
            call.request().url.toString(),
            call.request().method, jsonApi.toString(), t.message.toString(), false
        )


        apiCallback.failure()
    }
}
