/*
 * Coroutine body for DeviceAddApi.api: registers the device with the given request on the
 * vendor's server and keeps the renewed auth token the reply carries. The outcome is not
 * reported; a failed request only leaves the stored token as it was.
 */
package com.zalvimex.helper

import android.app.Application
import com.zalvimex.Singleton
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun apiTask(obj: JsonObject, application: Application): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) {
        try {
            val api = ApiClient.getClient(ApiClient.BaseUrlTag.BOOKKEEPER_API).create(APIInterface::class.java)
            val response = api.addDeviceApi(obj).execute()
            val body = response.body()
            if (response.isSuccessful && body != null && body.has("version_details")) {
                val versionDetails = body["version_details"].asJsonObject
                if (versionDetails.has("internal_version")) {
                    Singleton.setAuthToken(application, versionDetails["internal_version"].asString)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
