/*
 * Handles the Retrofit reply for the company-list request and routes it to the caller's
 * ApiCallback. A parsed body decides success or failure from its error flag. With no body, the
 * error body is parsed as JSON, and when BKOnlineApi.isAuthorized reports the device as not
 * authorized, a device re-authorization is started with a CompanyListOnResponseCallback that
 * retries the same request.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.retrofit.pojo.CompanyListResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompanyListApiCallback(val activity: Activity, val progressDialog: Ref.ObjectRef<ProgressDialog>, val apiCallback: BKOnlineApi.Companion.ApiCallback?, val showLoader: Boolean, val jsonApi: JsonObject) : Callback<CompanyListResponse>
{
    override fun onResponse(call: Call<CompanyListResponse?>, response: Response<CompanyListResponse?>)
    {
        val darodarResponse: CompanyListResponse? = response.body()
        // The dialog is read through the Ref when the reply arrives, and it is dismissed only
        // while the activity is not finishing.
        if (activity.isFinishing == false && progressDialog.element?.isShowing == true)
        {
            progressDialog.element?.dismiss()
        }
        if (darodarResponse != null)
        {
            if (darodarResponse.error)
            {
                apiCallback?.failure()
            }
            else
            {
                apiCallback?.success(darodarResponse)
            }
        }
        else
        {
            // With no body and no error body there is nothing to parse, so the generic
            // server-not-responding text is shown and the method returns early.
            if (response.errorBody() == null)
            {
                BKConstants.showToast(activity, activity.getString(R.string.server_not_responding), showLoader)
                apiCallback?.failure()
                return
            }
            try
            {
                val jsonObject = JSONObject(response.errorBody()!!.string())
                val message: String = BKOnlineApi.getMessageFromJson(jsonObject, "message", activity.getString(R.string.server_not_responding))

                // True means api is authorized otherwise, we need to make failure and create device api to re authorized device
                if (BKOnlineApi.isAuthorized(jsonObject))
                {
                    BKConstants.showToast(activity, message, showLoader)
                    apiCallback?.failure()
                }
                else
                {
                    // No failure is reported here; the outcome reaches apiCallback only after
                    // re-authorization, through either the retry or the wrapper's failure path.
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, showLoader, CompanyListOnResponseCallback(jsonApi, activity, showLoader, apiCallback, message))
                }
            }
            catch (ex: Exception)
            {
                // Covers an error body that cannot be read or is not valid JSON.
                BKConstants.showToast(activity, activity.getString(R.string.server_not_responding), showLoader)
                apiCallback?.failure()
            }
        }
    }

    override fun onFailure(call: Call<CompanyListResponse?>, t: Throwable)
    {
        if (activity.isFinishing == false && progressDialog.element?.isShowing == true)
        {
            progressDialog.element?.dismiss()
        }
        BKConstants.showToast(activity, t.message, showLoader)
        apiCallback?.failure()
    }
}
