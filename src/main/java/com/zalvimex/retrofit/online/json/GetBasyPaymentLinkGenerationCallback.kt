/*
 * Turns the response to a payment-link generation call into one apiCallback outcome, after first
 * closing any progress dialog that is showing. A body whose "status" field reads "success" goes to
 * success with the whole JsonObject. A body with any other status, an error body, or no body at
 * all shows a toast and then goes to failure. Network-level errors arrive through onFailure
 * instead, which shows the throwable's message.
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

class GetBasyPaymentLinkGenerationCallback(private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback?, private val activity: Activity)
    : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val jsonResponse = response.body()
        println("Retrofit Api onResponse : $jsonResponse")
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (jsonResponse != null) {
            // The comparison is exact and case-sensitive, so a status such as "Success" or "ok"
            // takes the failure path.
            if (jsonResponse.get("status")!!.asString == "success") {
                apiCallback!!.success(jsonResponse)
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback!!.failure()
            }
        } else if (response.errorBody() != null) {
            try {
                // The server's "msg" text is preferred for the toast. If the error body is not
                // JSON or lacks "msg", JSONObject or getString throws, and the generic failed text
                // is shown instead.
                val errRes = response.errorBody()!!.string()
                val jObj = JSONObject(errRes)
                Toast.makeText(activity, jObj.getString("msg"), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
            }
            apiCallback!!.failure()
        } else {
            Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
            apiCallback!!.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback!!.failure()
    }
}
