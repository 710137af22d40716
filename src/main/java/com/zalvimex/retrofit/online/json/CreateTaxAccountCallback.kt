/*
 * Reports the outcome of a tax-account creation to the caller's ApiCallback using TaxApiResponse.
 * Its error flag sits at the top level, while the message shown on error comes from the nested tax
 * object. The progress dialog is closed first on every path. A parsed body is logged and then
 * chooses between success() and a toast plus failure(). A missing body leads to parsing the error
 * body as JSON for a message, with a generic text as the fallback, and transport failures toast
 * and log the throwable's message before failure().
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast

import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.TaxApiResponse
import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback for TaxApiResponse requests. When no typed body arrives, it reads the server message
 * from the error body, as CreatePosoVoucherApiCallback does.
 */
class CreateTaxAccountCallback(
    private val progressDialog: ProgressDialog?,
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback
) :
    Callback<TaxApiResponse> {
    override fun onResponse(
        call: Call<TaxApiResponse>,
        response: Response<TaxApiResponse>
    ) {
        val result = response.body()
        println("Retrofit Api onResponse : $result")
        // Unlike the sibling callbacks, the dialog is dismissed before logging. The log entry
        // below is written only for a non-null body, and each null-body branch writes its own
        // entry.
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        if (result != null)
            LogFile.writeLog(
                activity, classEvent.element.toString(), call.request()
                    .url.toString(), call.request().method, jsonApi.toString(), result.toString(), response.isSuccessful
            )
        if (result != null) {
            if (result.error) {
                Toast.makeText(activity, result.tax.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else apiCallback.success(result)
        } else {
            if (response.errorBody() != null) {
                try {
                    // string() drains the error body, so it is read once into errorText, and that
                    // same text is both parsed and logged.
                    val errorText = response.errorBody()!!.string()
                    val jObjError = JSONObject(errorText)
                    // getString throws when the JSON has no "message" key, which sends control to
                    // the catch below, just as invalid JSON does.
                    Toast.makeText(activity, jObjError.getString("message"), Toast.LENGTH_SHORT)
                        .show()
                    LogFile.writeLog(
                        activity, classEvent.element.toString(), call.request()
                            .url.toString(), call.request().method, jsonApi.toString(), errorText, response.isSuccessful
                    )
                } catch (e: Exception) {
                    // Any read or parse failure logs an empty response string, even if errorText
                    // was already read, and shows the generic tax-account text.
                    Toast.makeText(
                        activity, activity.getString(R.string.failed_add_tax_account),
                        Toast.LENGTH_SHORT
                    ).show()
                    LogFile.writeLog(
                        activity, classEvent.element.toString(), call.request()
                            .url.toString(), call.request().method, jsonApi.toString(), "", response.isSuccessful
                    )
                }
            } else {
                Toast.makeText(
                    activity, activity.getString(R.string.failed_add_tax_account),
                    Toast.LENGTH_SHORT
                ).show()
                LogFile.writeLog(
                    activity, classEvent.element.toString(), call.request()
                        .url.toString(), call.request().method, jsonApi.toString(), "", response.isSuccessful
                )
            }
            // Every null-body branch, whichever message it showed, reaches this single failure()
            // call.
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<TaxApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity, classEvent.element.toString(), call.request().url.toString(),
            call.request().method,
            jsonApi.toString(),
            t.message.toString(),
            false
        )
        apiCallback.failure()
    }
}
