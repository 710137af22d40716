/*
 * Reports the reply to a WhatsApp message request to the caller's ApiCallback after closing the
 * optional progress dialog, without LogFile logging.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendWhatsAppMessageApiCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val activity: Activity
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val responseBody = response.body()
        println("Retrofit Api onResponse : $responseBody")
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // An empty or non-2xx reply reports failure with no toast; only a transport failure below
        // shows one.
        if (responseBody != null && response.isSuccessful) {
            apiCallback.success(responseBody)
        } else {
            apiCallback.failure()
        }
    }

    /**
     * Runs when no HTTP reply arrived, such as on a network error; the dialog is closed before the
     * toast and before failure is reported.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }

}
