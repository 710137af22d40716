/*
 * Handles the Retrofit result of a request that returns a raw JSON object, with no logging. It
 * closes the optional progress dialog before branching. A body counts as a failure only when it
 * carries "error" set to true. When the body is null, the "message" field of the error body is
 * shown, or a generic text if that cannot be read, and then failure is called.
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

/**
 * The constructor order differs from BasyPaymentLinkCallback: the dialog comes first, then the
 * activity, then the ApiCallback.
 */
class ExtendTrialApiCallback (
    private val progressDialog: ProgressDialog?,
    private val activity: Activity,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val apiResponse = response.body()
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        if (apiResponse != null) {
            // Because of the safe call and the comparison with true, a body with no "error" field,
            // or with "error" set to false, goes to success.
            if (apiResponse.get("error")?.asBoolean == true) {
                Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(apiResponse)
            }
        } else {
            // The error body's "message" is shown when it parses as JSON. Any exception from
            // reading or parsing falls back to the generic failed string.
            if (response.errorBody() != null) {
                try {
                    val errorBody = response.errorBody()!!.string()
                    val jsonObjectError = JSONObject(errorBody)
                    Toast.makeText(
                        activity, jsonObjectError.getString("message"), Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // This covers both the error-body case and the no-error-body case, so failure is
            // reported once after the toast.
            apiCallback.failure()
        }
    }

    /**
     * Retrofit calls this when no HTTP response was received, and the throwable's message is shown
     * as the toast text.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        Toast.makeText(
            activity, t.message, Toast.LENGTH_SHORT
        ).show()
        apiCallback.failure()
    }
}
