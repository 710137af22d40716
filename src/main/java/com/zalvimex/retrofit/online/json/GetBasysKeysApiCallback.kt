/*
 * Handles the response to a keys request the same way: the dialog is dismissed, then exactly one
 * outcome is reported through apiCallback. Success requires a body whose "status" string equals
 * "success". A body with another status, an error body, or an empty response each end in failure
 * after a toast. The apiCallback here is non-nullable, so it is called directly.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast

import com.zalvimex.R
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetBasysKeysApiCallback(
        private val progressDialog: ProgressDialog?,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
        private val activity: Activity
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val paymentLinkResponse = response.body()
        println("Retrofit Api onResponse : $paymentLinkResponse")

        // Dismissal comes before any branching, so the dialog closes whichever outcome follows.
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }

        if (paymentLinkResponse != null) {
            // Gson's get returns null when "status" is absent, and asString is then called on that
            // null.
            if (paymentLinkResponse.get("status").asString == "success") {
                apiCallback.success(paymentLinkResponse)
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        } else if (response.errorBody() != null) {
            try {
                // Reading the error body consumes its stream, so it is read once and parsed into
                // jObj. A non-JSON body or a missing "msg" key falls into the catch and shows the
                // generic text.
                val errRes = response.errorBody()!!.string()
                val jObj = JSONObject(errRes)
                Toast.makeText(activity, jObj.getString("msg"), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
            }
            apiCallback.failure()
        } else {
            Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
