/*
 * Handles the Retrofit reply for creating a category or subcategory and forwards the outcome to
 * the required ApiCallback. Every reply is logged first, then the optional dialog is dismissed. A
 * body with its error flag set shows the nested response message, and a missing body shows a fixed
 * failure text without reading the error body.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ApiResponseData
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateCategorySubCategoryApiCallback (private val activity: Activity, private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback): Callback<ApiResponseData>
{
    override fun onResponse(call: Call<ApiResponseData?>, response: Response<ApiResponseData?>)
    {
        val categorySubCategoryApiResponse: ApiResponseData? = response.body()

        // Logged before the null check; a missing body is written as the text null, because
        // toString on a null reference yields that.
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), categorySubCategoryApiResponse.toString(), response.isSuccessful)
        if (progressDialog != null)
        {
            if (progressDialog.isShowing)
            {
                progressDialog.dismiss()
            }
        }

        if (categorySubCategoryApiResponse != null)
        {
            if (categorySubCategoryApiResponse.error)
            {
                // The message shown comes from the nested response object, not a top-level field.
                Toast.makeText(activity, categorySubCategoryApiResponse.response.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
            else
            {
                apiCallback.success(categorySubCategoryApiResponse)
            }
        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.failed_to_addcategory), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<ApiResponseData?>, t: Throwable)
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
        // Network or conversion failures are logged with the exception message and a false success
        // flag.
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
