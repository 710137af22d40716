/*
 * Handles the server's reply to a category or sub-category delete, given as an ApiResponse model.
 * The reply is logged and the progress dialog closed before the outcome is decided. The model's
 * error flag, or a missing body, leads to a toast and failure(). Otherwise the body goes to
 * success(). Unlike the account and voucher handlers, error replies are not parsed and no token
 * refresh is tried.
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

class DeleteCategorySubCategoryApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) : Callback<ApiResponse> {
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val body = response.body()
        println("Retrofit Api onResponse : $body")
        // Logging comes before the dialog and null checks, so even an empty reply leaves a log
        // line, with "null" as its body.
        LogFile.writeLog(
            activity,
            classEvent.element,
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            body.toString(),
            response.isSuccessful
        )

        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (body != null) {
            // Here error=true inside an HTTP success shows the server's message and reports
            // failure.
            if (body.error) {
                Toast.makeText(activity, body.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(body)
            }
        } else {
            // Any error status gets the same fixed failed_delete_category text, whatever the error
            // body says.
            Toast.makeText(
                activity, activity.getString(R.string.failed_delete_category),
                Toast.LENGTH_SHORT
            ).show()
            apiCallback.failure()
        }
    }

    /**
     * Transport failures are logged with a false success flag and the throwable's message as the
     * response text.
     */
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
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
