/*
 * Resumes a company-list request once device re-authorization finishes: on success it overwrites
 * internal_version in the same request body with the encrypted auth token and calls companyListApi
 * again, passing the original caller's callback through; on failure it shows the stored message
 * and reports failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.google.gson.JsonObject

class CompanyListOnResponseCallback(val jsonApi: JsonObject, val activity: Activity, val showLoader: Boolean,
                                    val apiCallback: BKOnlineApi.Companion.ApiCallback?, val message: String) : BKOnlineApi.Companion.ApiCallback
{
    override fun success(apiResponse: Any)
    {
        jsonApi.remove("internal_version")
        jsonApi.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(activity as Context)))
        BKOnlineApi.companyListApi(activity, jsonApi, showLoader, apiCallback)
    }

    override fun failure()
    {
        BKConstants.showToast(activity, message, showLoader)
        if (apiCallback != null) {
            apiCallback.failure()
        }
    }
}
