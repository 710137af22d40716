/*
 * Sends a changed company phone number or email id to the sync server with the same request
 * shape CompanyDetailsNew uses for a company update (company_key, internal_version and a
 * "company" object holding the changed column). Blocking: call it off the main thread. Returns
 * the server's reply, or null when the request could not be made.
 */
package com.zalvimex.preference_settings

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject
import retrofit2.Response

internal fun saveCompanyDetailsUpdateApi(
    isPhoneNumberUpdate: Boolean,
    phoneNum: String,
    emailId: String,
    context: Context
): Response<ApiResponse>? {
    val company = JsonObject()
    if (isPhoneNumberUpdate) {
        company.addProperty("phone", phoneNum)
    } else {
        company.addProperty("email_id", emailId)
    }
    val jsonObject = JsonObject()
    jsonObject.addProperty("company_key", Singleton.getCompanyKey(context))
    jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
    jsonObject.add("company", company)

    val apiClient = ApiAdapter().getApiClient()
    val url = BKConstants.getUrlFromServer(context, "url_company")
    val call = if (!BKConstants.isEmpty(url)) {
        apiClient.getUpdateCompanyDetailsResponse(url!!, jsonObject)
    } else {
        apiClient.getUpdateCompanyDetailsResponse(jsonObject)
    }
    return try {
        call.execute()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
