/*
 * Handles the Retrofit result of a delete request whose body maps to ApiResponse. It logs each
 * response and failure to LogFile and closes the progress dialog. A body is a success only when
 * its error flag is false. When there is no body, an unauthorized error body is passed on to
 * request a new token through DeleteWarehouseAuthCallback. Every other case shows a toast built
 * from the server message or from a fallback text naming the warehouse column, then calls failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fields are the same as in the voucher callback. The event string and request JSON are kept
 * so that the unauthorized path can rebuild the request.
 */
class DeleteWarehouseApiCallback(
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val event: String
) : Callback<ApiResponse> {
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val apiResponse = response.body()
        println("Retrofit Api onResponse : " + apiResponse)
        LogFile.writeLog(
            activity,
            classEvent.element.toString(),
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            apiResponse.toString(),
            response.isSuccessful
        )
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        if (apiResponse != null) {
            // A body can arrive with error set to true. Its own message is then shown, and the
            // call counts as a failure even though the HTTP status was successful.
            if (apiResponse.error) {
                Toast.makeText(activity, apiResponse.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(apiResponse)
            }
        } else {
            // The fallback text uses the saved "warehouseColName" preference, or
            // R.string.warehouse when none is saved. For example, a saved name "Store" gives
            // "Failed to Delete Store".
            val data = "Failed to Delete " + Singleton.getSharedPreferences(activity).getString(
                "warehouseColName", activity.getString(R.string.warehouse)
            )
            if (response.errorBody() != null) {
                try {
                    val errorBody = response.errorBody()!!.string()
                    val jsonObjectError = JSONObject(errorBody)
                    // The fallback text is passed as the default message, so the user sees the
                    // column-specific text when the error JSON has no "message".
                    val message = BKOnlineApi.getMessageFromJson(jsonObjectError, "message", data)
                    val authorized = BKOnlineApi.isAuthorized(jsonObjectError)
                    // As in the voucher callback, this path leaves the success or failure call to
                    // DeleteWarehouseAuthCallback.
                    if (!authorized) {
                        // Refresh the auth token, then retry the request
                        BKOnlineApi.addDeviceApiToGetAuthToken(
                            activity, true, DeleteWarehouseAuthCallback(
                                jsonApi,
                                activity,
                                event,
                                apiCallback,
                                message
                            )
                        )
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                        apiCallback.failure()
                    }
                } catch (e: Exception) {
                    // Text that is not JSON, or a failure inside the helper calls, lands here and
                    // shows the fallback text.
                    Toast.makeText(activity, data, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }
            } else {
                Toast.makeText(activity, data, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        }
    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(
            activity,
            t.message,
            Toast.LENGTH_SHORT
        ).show()
        // The log is written after the toast, with the success flag false.
        LogFile.writeLog(
            activity,
            classEvent.element.toString(),
            call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            t.message.toString(),
            false
        )
        apiCallback.failure()
    }
}
