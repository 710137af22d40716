/*
 * Sends the settings2 update as a blocking call on the IO dispatcher and only writes the outcome
 * to the log. The response body is never checked for errors, and nothing but the log records
 * whether the request succeeded.
 */
package com.zalvimex.retrofit.online.json

import android.content.Context
import com.zalvimex.BKConstants
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.ApiClient
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

suspend fun updateSettings2ApiWithoutCallback(context: Context, jsonApi: JsonObject,
                                              classEvent: Ref.ObjectRef<String>) = withContext(Dispatchers.IO) {

    val url = BKConstants.getUrlFromServer(context, "url_settings2")

    val client: ApiClient = ApiAdapter().apiClient
    // A non-blank url_settings2 from the server overrides the address. Otherwise ApiClient's
    // overload that takes only the body is used.
    val call: Call<JsonObject> = if(url != null && url.isNotBlank())
        client.getUpdateSettings2(url, jsonApi)
    else
        client.getUpdateSettings2(jsonApi)

    try {
        // execute() blocks the current thread, which is why the whole function runs inside
        // withContext(Dispatchers.IO).
        val response = call.execute()
        val jsonObject = response.body()
        LogFile.writeLog(
            context, classEvent.element, call.request().url.toString(), call.request().method,
            jsonApi.toString(), jsonObject?.toString(), response.isSuccessful
        )
    } catch (e: Exception) {
        // On an I/O or conversion exception, the entry is logged with an empty response and
        // success false, and the function still returns normally.
        e.printStackTrace()
        LogFile.writeLog(
            context, classEvent.element, call.request().url.toString(), call.request().method,
            jsonApi.toString(), "", false
        )
    }
}
