/*
 * Fetches the API configuration for a country and caches its "data" array as JSON text in shared
 * preferences under "adminportal_config". The request blocks in execute(), and the suspend
 * modifier does not by itself move that work off the calling thread.
 */
package com.zalvimex.retrofit.online.json

import android.content.Context
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.retrofit.online.ApiAdapter
import com.google.gson.JsonObject
import retrofit2.Call

suspend fun saveApiUrls(context: Context, country: String) {
    // A URL stored from the server takes precedence over the built-in base URL plus "getAPIURLs".
    var apiUrl = BKConstants.getUrlFromServer(context, "url_getallapis")
    if (BKConstants.isEmpty(apiUrl)) {
        apiUrl = API_Constants.BK_API_BASE_URL + "getAPIURLs"
    }
    val getUrlJson = RequestJson.getUrlsJson(country)
    val apiAdapter = ApiAdapter()
    val apiInterface = apiAdapter.getApiClient()
    val responseCall: Call<JsonObject> = apiInterface.commonApiResponse(apiUrl!!, getUrlJson)
    // Network errors and a missing or non-array "data" field throw and are swallowed, which leaves
    // any earlier cached value in place.
    try {
        val response = responseCall.execute()
        val apiResponse = response.body()
        if (response.isSuccessful && apiResponse != null) {
            val mJsonArray = apiResponse["data"].asJsonArray
            Singleton.getSharedPreferences(context).edit()
                    .putString("adminportal_config", mJsonArray.toString()).apply()
        }
    } catch (ignored: Exception) {
    }
}
