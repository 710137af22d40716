/*
 * Handles the server's reply to a unit update. Every outcome dismisses the progress dialog if it
 * is showing, then calls exactly one of success or failure on the caller's callback. Every failure
 * path also shows a toast. A received reply is logged with the request URL, method, sent JSON and
 * parsed body before any branching. A transport failure is logged with the exception text and a
 * false flag. Success is decided by the body's error flag, not only by the HTTP status.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateUnitApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<ApiResponse> {
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        // Retrofit returns null here for a non-2xx status, so such replies reach the generic
        // failed_update_unit toast below.
        val bkResponse = response.body()
        println("Retrofit Api onResponse : $bkResponse")

        // classEvent is read when the reply arrives, so the log holds whatever the caller last
        // stored in the reference. A null body is logged as the text null.
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            bkResponse.toString(),
            response.isSuccessful
        )

        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()

        if (bkResponse != null) {
            // A 2xx body can still carry error = true; its server message is toasted and the call
            // counts as a failure.
            if (bkResponse.error) {
                Toast.makeText(activity, bkResponse.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(bkResponse)
            }
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.failed_update_unit),
                Toast.LENGTH_SHORT
            ).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()

        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            t.message.toString(),
            false
        )

        apiCallback.failure()
    }
}
