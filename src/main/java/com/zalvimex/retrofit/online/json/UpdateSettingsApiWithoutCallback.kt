/*
 * Sends a settings update synchronously on the IO dispatcher, with no UI or callback. It uses the
 * server-provided url_settings endpoint when that is non-blank, otherwise the client's default
 * route. The response is discarded, and any exception is only printed.
 */
package com.zalvimex.retrofit.online.json

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.retrofit.online.ApiAdapter
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateSettingsApiWithoutCallback(context: Context, jsonApi: JsonObject){
    withContext(Dispatchers.IO){
        val url = BKConstants.getUrlFromServer(context, "url_settings")
        val call = if (!url.isNullOrBlank()) {
            ApiAdapter().apiClient.getUpdateSettings(url, jsonApi)
        } else {
            ApiAdapter().apiClient.getUpdateSettings(jsonApi)
        }
        try {
            call.execute()
        } catch (e:Exception){
            e.printStackTrace()
        }
    }
}
