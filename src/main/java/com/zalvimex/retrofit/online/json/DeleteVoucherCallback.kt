/*
 * Handles the Retrofit result of a delete-voucher request, which arrives as a raw Gson JsonObject
 * rather than a typed model. After closing the progress dialog, it routes to success or failure on
 * the caller's ApiCallback. Each path writes its own LogFile entry, unlike the single up-front log
 * in the unit and warehouse handlers. An unauthorized error body hands control to
 * DeleteVoucherAuthCallback. That callback receives the call, the response and the parsed error,
 * so it can write the skipped log entry or retry the delete.
 */
package com.zalvimex.retrofit.online.json

import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast

import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the response of the delete voucher request
 */
internal class DeleteVoucherCallback(
    private val progressDialog: ProgressDialog?, private val activity: Context,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val apiCallback: ApiCallback, private val event: String
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val apiResponse = response.body()

        println("Retrofit Api onResponse : $apiResponse")
        if (progressDialog?.isShowing == true) {
            progressDialog.dismiss()
        }
        println("EndUrl==> ${call.request().method}")
        // Only a parsed body is logged here; the error-body branches log separately so they can
        // record the parsed error JSON or an empty response text.
        if (apiResponse != null) {
            LogFile.writeLog(
                activity,
                classEvent.element,
                "${call.request().url}",
                call.request().method,
                jsonApi.toString(),
                "$apiResponse",
                response.isSuccessful
            )
            // The outcome depends only on the body's boolean error field, and this branch shows no
            // toast before calling failure.
            if (apiResponse.get("error").asBoolean) {
                apiCallback.failure()
            } else {
                apiCallback.success(apiResponse)
            }
        } else {
            if (response.errorBody() != null) {
                try {
                    // If the error body is unreadable or not JSON, the constructor throws and
                    // control moves to the catch, which logs an empty response text.
                    val jObjError = JSONObject(response.errorBody()?.string())
                    val message = BKOnlineApi.getMessageFromJson(
                        jObjError,
                        "message",
                        activity.getString(R.string.failed_delete_voucher)
                    )

                    // On an unauthorized reply, the auth callback takes over the toast, the log
                    // entry and the failure call. The return keeps this method from doing them as
                    // well.
                    if (!BKOnlineApi.isAuthorized(jObjError)) {
                        BKOnlineApi.addDeviceApiToGetAuthToken(
                            activity,
                            true,
                            DeleteVoucherAuthCallback(
                                jsonApi,
                                activity,
                                event,
                                apiCallback,
                                message,
                                classEvent,
                                call,
                                jObjError,
                                response
                            )
                        )
                        return
                    }

                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    // The parsed error JSON is recorded as the response text, so the server's full
                    // error reply is kept in the log.
                    LogFile.writeLog(
                        activity,
                        classEvent.element,
                        "${call.request().url}",
                        call.request().method,
                        jsonApi.toString(),
                        "$jObjError",
                        response.isSuccessful
                    )
                    apiCallback.failure()
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.failed_delete_voucher),
                        Toast.LENGTH_SHORT
                    ).show()
                    // The error body could not be read as JSON, so the log entry carries an empty
                    // response text beside the request JSON.
                    LogFile.writeLog(
                        activity,
                        classEvent.element,
                        "${call.request().url}",
                        call.request().method,
                        jsonApi.toString(),
                        "",
                        response.isSuccessful
                    )
                    apiCallback.failure()
                }
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_delete_voucher),
                    Toast.LENGTH_SHORT
                ).show()
                // A reply with neither a body nor an error body gets the generic delete-voucher
                // message and an empty logged response.
                LogFile.writeLog(
                    activity,
                    classEvent.element,
                    "${call.request().url}",
                    call.request().method,
                    jsonApi.toString(),
                    "",
                    response.isSuccessful
                )
                apiCallback.failure()
            }
        }
    }

    /**
     * Network and conversion errors are always logged as unsuccessful, with the throwable's
     * message standing in for the response.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog?.isShowing == true) {
            progressDialog.dismiss()
        }

        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity,
            classEvent.element,
            "${call.request().url}",
            call.request().method,
            jsonApi.toString(),
            "${t.message}",
            false
        )
        apiCallback.failure()
    }
}
