/*
 * Reports a user's login or logout to a server on a background IO coroutine. It sends a JSON
 * record with the company key, user id, device id, an encrypted auth token and a task of Login or
 * Logout. On login, a record returned by BKConstants.readLogoutJson is sent first, and its file is
 * deleted once the server answers successfully. Each request uses a server-supplied
 * url_insertloginout URL when one is set. When the error body says the device is unauthorized, the
 * device is registered again, and each exchange is logged with the token removed.
 */
package com.zalvimex.helper

import android.content.Context

import com.zalvimex.BKConstants
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.ApiAdapter
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.gson.JsonObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class LoginLogoutApi {
    companion object{

        /**
         * Returns without doing anything unless both the online check and the internet check pass.
         * Otherwise it returns before the coroutine finishes, so callers get no result or error.
         */
        fun loginLogoutApi(context : Context, isLogin: Boolean) {

            if (!Singleton.isOnline(context))
                return

            if (!BKConstants.isInternetConnected(context))
                return
            val classEvent = "LoginLogoutApi : loginLogoutApi"
            // A new scope with no parent is tied to no lifecycle, so the work keeps running after
            // the caller returns and is not cancelled with it.
            CoroutineScope(Dispatchers.IO).launch {
                var response : Response<JsonObject>
                val apiClient = ApiAdapter().getApiClient()
                var request : Call<JsonObject>
                if (isLogin) {

                    //first send the stored login logout record to the server
                        val jsonObject = BKConstants.readLogoutJson(context)
                        // Null means there is no saved record, and only the new event below is
                        // sent.
                        if(jsonObject != null){

                            // addProperty replaces any existing internal_version, so the saved
                            // record goes out with the token current at send time.
                            jsonObject!!.addProperty(
                                "internal_version",
                                BKConstants.encryptPassword(Singleton.getAuthToken(context))
                            )

                            var url: String? = BKConstants.getUrlFromServer(
                                context,
                                "url_insertloginout"
                            )

                            // A null or blank server URL falls back to the overload that takes
                            // only the body.
                            if (url != null && !url.isBlank()) {
                                request = apiClient.getLoginLogout(url, jsonObject)
                            } else {
                                request = apiClient.getLoginLogout(jsonObject)
                            }

                            try {
                                // execute runs the call synchronously on this IO thread, so the
                                // new event below waits until this request finishes or fails.
                                response = request.execute()

                                // Only a failed response carries an error body. It is parsed as
                                // JSON, and if BKOnlineApi.isAuthorized reports the device as
                                // unauthorized, the device is registered again to get a token.
                                if (response.body() == null && response.errorBody() != null) {
                                    val body: ResponseBody? = response.errorBody()
                                    val body_str: String = body!!.string()
                                    val errorObject = JSONObject(body_str)
                                    if (!BKOnlineApi.isAuthorized(errorObject)) {
                                        BKOnlineApi.addDeviceApiToGetAuthToken(context)
                                    }
                                }
                                // This runs only after a successful response. An error status or
                                // an exception thrown earlier, such as an unparsable error body,
                                // keeps the stored record.
                                if (response.isSuccessful) {
                                    BKConstants.deleteLogoutFile(context)
                                }
                                // the auth token is left out of the log
                                val loggedObject = jsonObject.deepCopy()
                                loggedObject.remove("internal_version")
                                LogFile.writeLog(
                                    context,
                                    classEvent,
                                    request.request().url.toString(),
                                    request.request().method,
                                    loggedObject.toString(),
                                    response.body().toString(),
                                    response.isSuccessful
                                )
                            } catch (e: Exception) {
                            }
                        }
                }

                // The event record is built fresh for both login and logout, and only the task
                // value differs.
                var jsonObject: JsonObject? = JsonObject()
                jsonObject!!.addProperty(
                    "company_key",
                    Singleton.getCompanyKey(context)
                )
                jsonObject!!.addProperty("user_id", Singleton.getUserName(context))
                jsonObject!!.addProperty(
                    "device_id",
                    BKConstants.DEVICE_IMEI(context)
                )
                jsonObject!!.addProperty(
                    "internal_version",
                    BKConstants.encryptPassword(Singleton.getAuthToken(context))
                )
                if (isLogin) {
                    jsonObject!!.addProperty(
                        "task",
                        "Login"
                    )
                } else {
                    jsonObject!!.addProperty(
                        "task",
                        "Logout"
                    )
                }


                // The same URL rule as for the saved record applies: a null or blank URL uses the
                // overload without one.
                var url: String? = BKConstants.getUrlFromServer(
                    context,
                    "url_insertloginout"
                )

                if (url != null && !url.isBlank()) {
                    request = apiClient.getLoginLogout(url, jsonObject)
                } else {
                    request = apiClient.getLoginLogout(jsonObject)
                }

                // An exception here skips the log entry, and nothing in this code retries the
                // event or stores it for later.
                try {
                    response = request.execute()

                    if (response.body() == null && response.errorBody() != null) {
                        val body: ResponseBody? = response.errorBody()
                        val body_str: String = body!!.string()
                        val errorObject = JSONObject(body_str)
                        if (!BKOnlineApi.isAuthorized(errorObject)) {
                            BKOnlineApi.addDeviceApiToGetAuthToken(context)
                        }
                    }
                    // the auth token is left out of the log
                    val loggedObject = jsonObject.deepCopy()
                    loggedObject.remove("internal_version")
                    LogFile.writeLog(
                        context,
                        classEvent,
                        request.request().url.toString(),
                        request.request().method,
                        loggedObject.toString(),
                        response.body().toString(),
                        response.isSuccessful
                    )
                } catch (e: Exception) {
                }
            }
        }

         /**
          * Starts device registration on a detached IO coroutine and returns at once, so the
          * caller does not wait for the network.
          */
         fun callAddDeviceApiInBackground(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                BKOnlineApi.addDeviceApiToGetAuthToken(context)
            }
        }
    }
}
