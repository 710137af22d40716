/*
 * Delivers a GSTIN validation result. A successful HTTP status with a parsed ValidateGstinResponse
 * goes to apiCallback.success, and anything else shows a toast. The dialog lives in a Ref and is
 * dismissed in both onResponse and onFailure before the outcome is reported. Error bodies are read
 * as JSON for a "message" field, with the some-error-try-later text as the fallback.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast

import com.zalvimex.R
import com.zalvimex.retrofit.pojo.ValidateGstinResponse

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetGstInValidationDetailsCallback(
        private val progressDialog: Ref.ObjectRef<ProgressDialog?>,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
        private val activity: Activity
) : Callback<ValidateGstinResponse> {

    override fun onResponse(call: Call<ValidateGstinResponse>, response: Response<ValidateGstinResponse>) {
        val paymentLinkResponse = response.body()
        println("Retrofit Api onResponse : $paymentLinkResponse")
        if (progressDialog.element != null && progressDialog.element!!.isShowing) {
            progressDialog.element!!.dismiss()
        }
        // Both conditions are needed, because a 2xx response may still carry a null body, which
        // then falls to the error handling below.
        if (response.isSuccessful && paymentLinkResponse != null) {
            apiCallback.success(paymentLinkResponse)
        } else {
            if (response.errorBody() != null) {
                try {
                    // The error body is consumed once into a string. Malformed JSON makes the
                    // JSONObject constructor throw, which leads to the generic toast.
                    val errRes = response.errorBody()!!.string()
                    val jObj = JSONObject(errRes)
                    val message = BKOnlineApi.getMessageFromJson(jObj, "message", activity.getString(R.string.some_error_try_later))
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Toast.makeText(activity, activity.getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show()
                }
                apiCallback.failure()
            } else {
                Toast.makeText(activity, activity.getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        }
    }

    override fun onFailure(call: Call<ValidateGstinResponse>, t: Throwable) {
        if (progressDialog.element != null && progressDialog.element!!.isShowing) {
            progressDialog.element!!.dismiss()
        }
        // t.message can be null for some throwables; it is handed to the toast unchanged.
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
