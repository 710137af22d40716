/*
 * Handles the reply to a stock delete request and reports it to the caller's ApiCallback, starting
 * a token refresh when the error body is unauthorized. Each reply is logged under the plain
 * classEvent string, and the dialog is closed before branching. A ServiceResponse body is judged
 * by its nested response.error flag. A missing body has its JSON error body parsed for a message.
 * When BKOnlineApi.isAuthorized rejects that body, an inline ApiCallback given to
 * addDeviceApiToGetAuthToken rewrites internal_version in jsonApi and calls
 * BKOnlineApi.deleteStockApi again with the same event and ApiCallback.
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
import com.zalvimex.retrofit.online.model.ServiceResponse
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * This is an internal callback for the delete stock api.
 * If the error response of this api is an unauthorised error,
 * it requests a new auth token and calls the api again so that
 * the authorisation issue can be solved and the api still works
 * @param event This name is passed again when the api is retried
 */
class DeleteStockApiCallback(
    private val activity: Activity, private var classEvent: String,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: ApiCallback,
    private val event: String
) : Callback<ServiceResponse> {

    override fun onResponse(
        call: Call<ServiceResponse>,
        response: Response<ServiceResponse>
    ) {

        val responseServer = response.body()
        println("Retrofit Api onResponse : $responseServer")

        // Logged before the dialog closes and before any branch, so a null body is written as the
        // text "null".
        LogFile.writeLog(
            activity,
            classEvent,
            call.request().url.toString(),
            call.request().method.toString(),
            jsonApi.toString(),
            responseServer.toString(),
            response.isSuccessful
        )

        if (null != progressDialog && progressDialog.isShowing) {
            progressDialog.dismiss()
        }

        if (responseServer != null) {

            // The error flag and the message shown both come from the nested response object.
            if (responseServer.response.error) {

                Toast.makeText(activity, responseServer.response.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(responseServer)
            }
        } else if (response.errorBody() != null) {
            try {

                // string() consumes the error body, so it can be parsed only this once.
                val errorResponse = JSONObject(response.errorBody()!!.string())

                // message is captured by the token callback below, so it is the text the user sees
                // if the token step fails.
                val message = BKOnlineApi.getMessageFromJson(
                    errorResponse, "message",
                    activity.getString(R.string.failed_delete_stock)
                )

                if (!BKOnlineApi.isAuthorized(errorResponse)) {

                    // This path calls neither success() nor failure() itself. The caller's outcome
                    // comes from the token callback or from the retried delete.
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, object : ApiCallback {

                        override fun success(apiResponse: Any) {

                            // internal_version is rebuilt from Singleton.getAuthToken through
                            // BKConstants.encryptPassword after the token step succeeds. jsonApi
                            // is changed in place, so the retried request carries the new value.
                            jsonApi.remove("internal_version")
                            jsonApi.addProperty(
                                "internal_version",
                                BKConstants.encryptPassword(Singleton.getAuthToken(activity))
                            )

                            // The retry goes through deleteStockApi with the original event and
                            // ApiCallback, so the caller's callback receives the retried result.
                            BKOnlineApi.deleteStockApi(activity, event, jsonApi, apiCallback)
                        }

                        // If the token request fails, the message resolved from the first error
                        // body is shown, not the generic text.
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

                // Invalid JSON or a failed read of the error body falls back to the generic
                // delete-stock text.
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_delete_stock),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            }

        } else {
            // With neither a body nor an error body there is no server message, so only the
            // generic text can be shown.
            Toast.makeText(
                activity,
                activity.getString(R.string.failed_delete_stock),
                Toast.LENGTH_SHORT
            ).show()
            apiCallback.failure()
        }
    }

    /**
     * Transport failures never attempt the token retry. They log t.message as unsuccessful and
     * fail at once.
     */
    override fun onFailure(call: Call<ServiceResponse>, t: Throwable) {

        if (null != progressDialog && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity,
            classEvent,
            call.request().url.toString(),
            call.request().method.toString(),
            jsonApi.toString(),
            t.message.toString(),
            false,
        )
        apiCallback.failure()

    }
}
