/*
 * Handles the Retrofit reply for creating a voucher, whose body is a raw JsonObject rather than a
 * typed model. The optional dialog is dismissed first; a parsed body is then logged, and its
 * top-level error flag picks failure with a toast or success with the whole object. A missing body
 * shows the error body's message or a fixed failure text, writes one LogFile entry and always ends
 * in failure, while a transport failure is logged with a false success flag.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast

import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * classEvent is read through its Ref at each log call, so the logged event is whatever the Ref
 * holds when the reply arrives.
 */
class CreatePosoVoucherApiCallback(
    private val progressDialog: ProgressDialog?,
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) :
    Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val result = response.body()
        println("Retrofit Api onResponse : $result")
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        if (result != null) {
            LogFile.writeLog(
                activity, classEvent.element, call.request()
                    .url.toString(), call.request().method, jsonApi.toString(), result.toString(), response.isSuccessful
            )
            // On error the toast text comes from the message of the nested po_so_item object, not
            // from a top-level field.
            if (result.get("error").asBoolean) {
                Toast.makeText(
                    activity,
                    result.get("po_so_item").asJsonObject.get("message").asString,
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            } else apiCallback.success(result)
        } else {
            if (response.errorBody() != null) {
                try {
                    val jObjError = JSONObject(response.errorBody()!!.string())
                    // getString throws when the error JSON has no message key, which sends control
                    // to the catch and its generic failed text.
                    Toast.makeText(activity, jObjError.getString("message"), Toast.LENGTH_SHORT)
                        .show()
                    LogFile.writeLog(
                        activity, classEvent.element, call.request()
                            .url.toString(), call.request().method, jsonApi.toString(), jObjError.toString(), response.isSuccessful
                    )
                } catch (e: Exception) {
                    Toast.makeText(
                        activity, activity.getString(R.string.failed),
                        Toast.LENGTH_SHORT
                    ).show()
                    // An empty reply string is logged when the error body cannot be read or
                    // parsed.
                    LogFile.writeLog(
                        activity, classEvent.element, call.request()
                            .url.toString(), call.request().method, jsonApi.toString(), "", response.isSuccessful
                    )
                }
            } else {
                Toast.makeText(
                    activity, activity.getString(R.string.failed),
                    Toast.LENGTH_SHORT
                ).show()
                LogFile.writeLog(
                    activity, classEvent.element,
                    call.request().url.toString(),
                    call.request().method,
                    jsonApi.toString(),
                    "",
                    response.isSuccessful
                )
            }
            // Every missing-body branch falls through to this line, so the caller always hears
            // failure in that case.
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing)
            progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        // toString turns a null exception message into the text null, so the entry is still
        // written.
        LogFile.writeLog(
            activity, classEvent.element, call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            t.message.toString(),
            false
        )
        apiCallback.failure()
    }
}
