/*
 * Receives the Retrofit result of a request that returns a JsonObject and turns it into a single
 * ApiCallback outcome. On either path it first dismisses the optional progress dialog if it is
 * showing. It then calls success with the body or calls failure, and a network error also shows
 * the throwable's message in a toast.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendWhatsAppMessageCallback internal constructor(
        private val progressDialog: ProgressDialog?,
        private val apiCallback: ApiCallback,
        private val activity: Activity) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        // A 200 reply with an empty body gives null here and so goes to failure, as does any
        // non-2xx status.
        if (jsonObject != null && response.isSuccessful)
            apiCallback.success(jsonObject)
        else
            apiCallback.failure()
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
