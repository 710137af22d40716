/*
 * Handles the reply to a voucher delete request typed as PosoDeleteApiResponse and reports it to
 * the caller's ApiCallback. Every reply is logged and the dialog is closed before branching. A
 * parsed body is judged by its top-level error flag, and on error the message is read from its
 * po_so_vouchers object. A missing body sends control to the JSON error body. If
 * BKOnlineApi.isAuthorized rejects that body, a new token is requested and DeletePosoAuthCallback
 * receives the request JSON, event, ApiCallback and resolved message, and this class reports
 * nothing further.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.PosoDeleteApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeletePosoApiCallback(private val activity: Activity, private val classEvent: Ref.ObjectRef<String>,
                         private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val event: String) : Callback<PosoDeleteApiResponse> {

    override fun onResponse(call: Call<PosoDeleteApiResponse>, response: Response<PosoDeleteApiResponse?>) {
        val responseData = response.body()
        println("Retrofit Api onResponse : $responseData")
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), responseData.toString(), response.isSuccessful)
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (responseData != null) {

            val isError = responseData.error

            if (isError) {
                Toast.makeText(activity, responseData.po_so_vouchers!!.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(responseData)
            }
        } else {
            // Without an error body there is nothing to parse. The early return skips the parsing
            // below after the generic failure is reported.
            if (response.errorBody() == null) {
                Toast.makeText(activity, activity.getString(R.string.failed_delete_voucher), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
                return
            }
            try {
                // string() consumes the error body's stream, so it is read once into a local
                // before parsing.
                val errorBody = response.errorBody()!!.string()
                val jObjError = JSONObject(errorBody)
                // The generic delete-voucher text is passed as the third argument, the default
                // used for the message.
                val myMessage = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed_delete_voucher))

                // An unauthorized reply gets no toast and no failure() here. The outcome is left
                // to DeletePosoAuthCallback, which is also given myMessage.
                if (!BKOnlineApi.isAuthorized(jObjError)) {
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, DeletePosoAuthCallback(jsonApi, activity, event, apiCallback, myMessage))
                } else {
                    Toast.makeText(activity, myMessage, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }

            } catch (e: Exception) {
                // Invalid JSON or a failed read of the error body lands here and shows the generic
                // delete-voucher text.
                Toast.makeText(activity, activity.getString(R.string.failed_delete_voucher), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        }
    }

    /**
     * Transport or conversion failures never reach the authorization path. They toast and log
     * t.message, marked unsuccessful, then call failure().
     */
    override fun onFailure(call: Call<PosoDeleteApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
