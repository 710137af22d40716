/*
 * Handles the Retrofit reply for account creation. It dismisses the optional progress dialog,
 * writes one LogFile entry per reply with the event, URL, method, request JSON and reply text,
 * shows a toast on any error, and ends by calling exactly one of success or failure on the
 * required ApiCallback. Here an error body only supplies the toast message; no re-authorization is
 * attempted.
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
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * classEvent is read through a Ref at log time, so the event name logged is whatever the Ref holds
 * when the reply arrives.
 */
class CreateAccountApiCallback (private val progressDialog: ProgressDialog?, private val activity: Activity, private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject, private val apiCallback: BKOnlineApi.Companion.ApiCallback): Callback<ApiResponse>
{
    override fun onResponse(call: Call<ApiResponse?>, response: Response<ApiResponse?>)
    {
        val apiResponse: ApiResponse? = response.body()

        println("Retrofit Api onResponse : $apiResponse")

        if (progressDialog != null)
        {
            if (progressDialog.isShowing)
            {
                progressDialog.dismiss()
            }
        }

        if (apiResponse != null)
        {
            // The log entry here is written only for a parsed body; the error-body branches below
            // write their own entries.
            LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), apiResponse.toString(), response.isSuccessful)
            if (apiResponse.error)
            {
                Toast.makeText(activity, apiResponse.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
            else
            {
                apiCallback.success(apiResponse)
            }
        }
        else
        {
            if (response.errorBody() != null)
            {
                try {
                    val jsonObject = JSONObject(response.errorBody()!!.string())
                    // getString throws when the error JSON has no message key, which sends control
                    // to the catch and its generic account-creation text.
                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                    LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), jsonObject.toString(), response.isSuccessful)
                } catch (e: Exception) {
                    Toast.makeText(activity, activity.getString(R.string.failed_to_add_account), Toast.LENGTH_SHORT).show()
                    // An empty reply string is logged when the error body could not be parsed.
                    LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), "", response.isSuccessful)
                }
            }
            else
            {
                Toast.makeText(activity, activity.getString(R.string.failed_to_add_account), Toast.LENGTH_SHORT).show()
                LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), "", response.isSuccessful)
            }
            // Every branch with a missing body reaches this line, so the caller always hears
            // failure in that case.
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<ApiResponse?>, t: Throwable)
    {
        if (progressDialog != null)
        {
            if (progressDialog.isShowing)
            {
                progressDialog.dismiss()
            }
        }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        // t.message.toString() turns a null message into the text null, so the entry is still
        // written; the success flag is forced to false.
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
