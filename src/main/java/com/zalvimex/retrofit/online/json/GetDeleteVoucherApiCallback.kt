/*
 * Handles the delete-voucher response, logging every attempt and recovering from a rejected auth
 * token. Each response or failure is written to LogFile with the request URL, the method, the sent
 * jsonApi and the outcome. A parsed body goes straight to apiCallback.success. An error body that
 * BKOnlineApi.isAuthorized rejects triggers a token refresh, after which the payload is updated
 * and reissued through getDeleteVoucherApi with the same apiCallback, so the caller receives the
 * retry's result. Other error bodies show a toast and report failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.DeletedVoucherApiResponse
import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * classEvent is a Ref whose element is read only when a callback runs, so the log label is
 * whatever it holds at that moment.
 */
class GetDeleteVoucherApiCallback(
        private val activity: Activity,
        private val classEvent: Ref.ObjectRef<String>,
        private val jsonApi: JsonObject,
        private val progressDialog: ProgressDialog?,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
        private val event: String
) : Callback<DeletedVoucherApiResponse> {

    override fun onResponse(call: Call<DeletedVoucherApiResponse>, response: Response<DeletedVoucherApiResponse>) {
        val paymentLinkResponse = response.body()
        println("Retrofit Api onResponse : $paymentLinkResponse")
        // Logging happens before the dialog is dismissed. It records
        // paymentLinkResponse.toString(), which is the text "null" when there is no body.
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method
                , jsonApi.toString(), paymentLinkResponse.toString(), response.isSuccessful)
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (paymentLinkResponse != null) {
            apiCallback.success(paymentLinkResponse)
        } else {
            try {
                val errRes = response.errorBody()!!.string()
                val jObj = JSONObject(errRes)
                val message = BKOnlineApi.getMessageFromJson(jObj, "message", activity.getString(R.string.some_error_try_later))
                if (!BKOnlineApi.isAuthorized(jObj)) {
                    // Refresh the auth token, then retry the delete with the new token
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, object : BKOnlineApi.Companion.ApiCallback {
                        override fun success(apiResponse: Any) {
                            // The old "internal_version" is removed before being re-added, so the
                            // retried payload carries the encrypted token obtained by the refresh.
                            jsonApi.remove("internal_version")
                            jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity)))
                            BKOnlineApi.getDeleteVoucherApi(activity, event, jsonApi, apiCallback)
                        }

                        // If the refresh fails, the message already taken from the original error
                        // body is shown.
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
                Toast.makeText(activity, activity.getString(R.string.failed_to_check_status), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        }
    }

    override fun onFailure(call: Call<DeletedVoucherApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method
                , jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
