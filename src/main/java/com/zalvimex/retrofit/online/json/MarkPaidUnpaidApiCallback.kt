/*
 * Handles the reply to the mark paid/unpaid call. Success needs a 2xx status and a body; the
 * body's "error" flag is not checked. On failure the toast text starts as a default built from
 * markPaid and may be replaced by the server's "message". An unauthorised error body triggers
 * re-registration, with MarkPaidUnpaidAuthCallback set up to retry the same request. None of these
 * paths write to the log file.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarkPaidUnpaidApiCallback(private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val markPaid: Boolean, private val activity: Activity, private val jsonApi: JsonObject) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val data = response.body()
        println("Retrofit Api onResponse : " + data)
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (response.isSuccessful && data != null) {
            apiCallback.success(data)
        } else {
            // msg is a Ref so that MarkPaidUnpaidAuthCallback shares the same holder and shows
            // whatever text was last stored in it.
            val msg = Ref.ObjectRef<String>()
            // For example, markPaid = true gives "Failed to mark Paid", and false gives "Failed to
            // mark Unpaid".
            msg.element = "Failed to mark " + if (markPaid) "Paid" else "Unpaid"
            if (response.errorBody() == null) {
                Toast.makeText(activity, msg.element, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                try {
                    val jsonObject = JSONObject(response.errorBody()!!.string())
                    // The fallback here is the current text, so an error body with no "message" key
                    // keeps the default text.
                    msg.element = BKOnlineApi.getMessageFromJson(jsonObject, "message", msg.element)
                    if (!BKOnlineApi.isAuthorized(jsonObject)) {
                        BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, MarkPaidUnpaidAuthCallback(activity, jsonApi, markPaid, apiCallback, msg))
                    } else {
                        Toast.makeText(activity, msg.element, Toast.LENGTH_SHORT).show()
                        apiCallback.failure()
                    }
                } catch (e: Exception) {
                    // If parsing fails before the message is replaced, the toast still shows the
                    // "Failed to mark ..." default.
                    Toast.makeText(activity, msg.element, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }

            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // Transport failures show text derived from the throwable by BKOnlineApi.getErrorMessage
        // and nothing is logged.
        Toast.makeText(activity, BKOnlineApi.getErrorMessage(t), Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
