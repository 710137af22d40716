/*
 * Handles the reply to a group update, whose body is read as an ApiResponse model. Each reply is
 * logged and the progress dialog is closed. The outcome then becomes one apiCallback.success or
 * apiCallback.failure call. For a non-2xx reply, the error body is parsed for a message. If it
 * shows the session is not authorized, control passes to addDeviceApiToGetAuthToken with an
 * UpdateGroupAuthCallback carrying the same jsonApi, event, apiCallback and message. The caller
 * then hears back only from that callback.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateGroupApiCallback(private val activity: Activity,
                          private val classEvent: Ref.ObjectRef<String>,
                          private val jsonApi: JsonObject,
                          private val progressDialog: ProgressDialog?,
                          private val apiCallback: ApiCallback,
                          private val event: String) : Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        // Logging comes before any branch, so every reply is recorded, including error replies. A
        // null body is logged as the text "null".
        LogFile.writeLog(activity, "${classEvent.element}", "${call.request().url}", call.request().method, jsonApi.toString(), "$jsonObject", response.isSuccessful)
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        if (jsonObject != null) {
            // The body's error flag decides the outcome, not the HTTP status. On true, the
            // server's own message is shown.
            if (jsonObject.error) {
                Toast.makeText(activity, jsonObject.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else
                apiCallback.success(jsonObject)
        } else {
            // Reached when there is neither a body nor an error body, so there is nothing to
            // parse.
            if (response.errorBody() == null) {
                Toast.makeText(activity, activity.getString(R.string.failed_to_update_ac), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
                return
            }
            try {
                // string() consumes the error stream. Text that is not JSON throws and lands in
                // the catch with the generic text.
                val jsonObjectError = JSONObject(response.errorBody()!!.string())
                val errorMsg = BKOnlineApi.getMessageFromJson(jsonObjectError, "message", activity.getString(R.string.failed_to_update_ac))
                if (!BKOnlineApi.isAuthorized(jsonObjectError)) {
                    // No failure is reported here. UpdateGroupAuthCallback settles the outcome
                    // after the token refresh.
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, UpdateGroupAuthCallback(jsonApi, activity, event, apiCallback, errorMsg))
                } else {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.failed_to_update_ac), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        }
    }

    /**
     * Covers transport failures. The entry is logged as unsuccessful, and a null message is logged
     * as "null".
     */
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, "${classEvent.element}", "${call.request().url}", call.request().method, jsonApi.toString(), "${t.message}", false)
        apiCallback.failure()
    }
}
