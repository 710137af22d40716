/*
 * Looks up details for a pincode and routes the answer to apiCallback, with the dialog and the
 * toasts both optional. showProgress gates dismissing the dialog and showToast gates every toast,
 * so a silent lookup can run with both set to false. A body whose "error" flag is true is reported
 * as a failure, with the body's "message" shown. Any other body, including one without an "error"
 * member, is reported as a success.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast

import com.zalvimex.R
import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetDetailByPincodeCallback(
        private val showProgress: Boolean,
        private val progressDialog: Ref.ObjectRef<ProgressDialog?>,
        private val showToast: Boolean,
        private val activity: Activity,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val paymentLinkResponse = response.body()
        println("Retrofit Api onResponse : $paymentLinkResponse")
        if (showProgress && progressDialog.element != null && progressDialog.element!!.isShowing) {
            progressDialog.element!!.dismiss()
        }
        if (paymentLinkResponse != null) {
            // The safe call makes a missing "error" member count as no error, so such a body goes
            // to success.
            if (paymentLinkResponse.get("error")?.asBoolean == true) {
                var errorMessage: String? = null
                if (paymentLinkResponse.get("message") != null) {
                    errorMessage = paymentLinkResponse.get("message").asString
                }
                if (showToast) {
                    // errorMessage stays null when the body has no "message", and it is passed to
                    // the toast as is.
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
                }
                apiCallback.failure()
            } else {
                apiCallback.success(paymentLinkResponse)
            }
        } else {
            if (response.errorBody() != null) {
                try {
                    val errRes = response.errorBody()!!.string()
                    val jObj = JSONObject(errRes)
                    // getMessageFromJson receives the failed-to-find-pincode text as its fallback.
                    val message = BKOnlineApi.getMessageFromJson(jObj, "message", activity.getString(R.string.failed_to_find_pincode))
                    if (showToast) {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    if (showToast) {
                        Toast.makeText(activity, activity.getString(R.string.failed_to_find_pincode), Toast.LENGTH_SHORT).show()
                    }
                }
                apiCallback.failure()
            } else {
                if (showToast) {
                    Toast.makeText(activity, activity.getString(R.string.failed_to_find_pincode), Toast.LENGTH_SHORT).show()
                }
                apiCallback.failure()
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (showProgress && progressDialog.element != null && progressDialog.element!!.isShowing) {
            progressDialog.element!!.dismiss()
        }
        if (showToast) {
            Toast.makeText(activity, t.message, Toast.LENGTH_SHORT)
                    .show()
        }
        apiCallback.failure()
    }
}
