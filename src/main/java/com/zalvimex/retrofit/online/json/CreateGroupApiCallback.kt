/*
 * Handles the Retrofit reply for creating a tax group and reports it to the required ApiCallback.
 * The reply is printed and logged before anything else, so every response leaves a LogFile entry
 * even when its body is missing. The optional progress dialog is then dismissed, and the body's
 * error flag picks either failure with a toast or success with the whole TaxGroupApiResponse.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.TaxGroupApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateGroupApiCallback (private val activity: Activity, private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback): Callback<TaxGroupApiResponse>
{
    override fun onResponse(call: Call<TaxGroupApiResponse?>, response: Response<TaxGroupApiResponse?>)
    {
        val taxGroupApiResponse: TaxGroupApiResponse? = response.body()

        println("Retrofit Api onResponse : $taxGroupApiResponse")
        // A missing body is logged as the text null, since toString on a null reference returns
        // that.
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), taxGroupApiResponse.toString(), response.isSuccessful)

        if (progressDialog != null)
        {
            if (progressDialog.isShowing)
            {
                progressDialog.dismiss()
            }
        }

        if (taxGroupApiResponse != null)
        {
            if (taxGroupApiResponse.error)
            {
                // The error text comes from the nested taxg object of the response.
                Toast.makeText(activity, taxGroupApiResponse.taxg.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
            else
            {
                apiCallback.success(taxGroupApiResponse)
            }
        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.failed_delete_account), Toast.LENGTH_SHORT).show()
            // A missing body is treated as failure without reading the error body.
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<TaxGroupApiResponse?>, t: Throwable)
    {
        if (progressDialog != null)
        {
            if (progressDialog.isShowing)
            {
                progressDialog.dismiss()
            }
        }
        // Transport failures follow the same order as the other handlers: dismiss, toast, log,
        // then fail.
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
