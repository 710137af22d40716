/*
 * Handles the server's reply to a company password reset by closing the progress dialog, logging
 * the exchange through LogFile and reporting the result to the caller's ApiCallback, with a toast
 * on every failure path. A parsed body with error set to true counts as failure. With no parsed
 * body, the error body is read as JSON instead. If that JSON says the request was not authorized,
 * a fresh auth token is fetched, internal_version is rewritten in the same jsonApi object, and the
 * reset is sent again with the original event and apiCallback.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * classEvent is read through its element when each log line is written, so the logged label is
 * whatever the ref holds when the reply arrives.
 */
class ResetCompanyPasswordCallback(
    private val progressDialog: ProgressDialog?,
    private val activity: Activity,
    private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val event: String
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val responseObj = response.body()
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (responseObj != null) {
            LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), responseObj.toString(), response.isSuccessful)
            // Only an explicit true counts as failure: {"error": true} goes to failure, while
            // error false or no error field at all goes to success.
            if (responseObj.get("error")?.asBoolean == true) {
                Toast.makeText(activity, activity.getString(R.string.failed_to_reset_password), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
                return
            }
            apiCallback.success(responseObj)
        } else {
            // With no parsed body the outcome comes from the error body; a body that is not JSON
            // throws into the catch below.
            if (response.errorBody() != null) {
                try {
                    val jsonObject = JSONObject(response.errorBody()!!.string())
                    val messageFromJson = BKOnlineApi.getMessageFromJson(
                        jsonObject,
                        "message",
                        activity.getString(R.string.failed_to_reset_password)
                    )
                    if (!BKOnlineApi.isAuthorized(jsonObject)) {
                        // Fetch a fresh auth token, then retry the request with it
                        BKOnlineApi.addDeviceApiToGetAuthToken(
                            activity,
                            true,
                            object : BKOnlineApi.Companion.ApiCallback {
                                override fun success(apiResponse: Any) {
                                    // jsonApi is the caller's own object, so the new
                                    // internal_version, built from the refreshed token, goes into
                                    // the resent request and into any later log of jsonApi.
                                    jsonApi.remove("internal_version")
                                    jsonApi.addProperty(
                                        "internal_version",
                                        BKConstants.encryptPassword(Singleton.getAuthToken(activity))
                                    )
                                    // The resent call receives the caller's apiCallback, so this
                                    // callback reports nothing more on this path.
                                    BKOnlineApi.resetCompanyPassword(
                                        activity,
                                        event,
                                        jsonApi,
                                        apiCallback
                                    )
                                }

                                // If no token could be fetched, the original server message is
                                // shown and logged, and the caller gets failure.
                                override fun failure() {
                                    Toast.makeText(activity, messageFromJson, Toast.LENGTH_SHORT)
                                        .show()
                                    LogFile.writeLog(activity,classEvent.element,call.request().url.toString(),call.request().method,jsonApi.toString(),
                                    jsonObject.toString(),response.isSuccessful)
                                    apiCallback.failure()
                                }
                            })
                    } else {
                        Toast.makeText(activity, messageFromJson, Toast.LENGTH_SHORT).show()
                        LogFile.writeLog(activity,classEvent.element,call.request().url.toString(),call.request().method,jsonApi.toString(),jsonObject.toString(),response.isSuccessful)
                        apiCallback.failure()
                    }

                } catch (e: Exception) {
                    // Any exception while reading or parsing the error body ends here, logged with
                    // an empty response text.
                    Toast.makeText(activity,activity.getString(R.string.failed_to_reset_password), Toast.LENGTH_SHORT).show()
                    LogFile.writeLog(activity,classEvent.element,call.request().url.toString(),call.request().method,jsonApi.toString(),"",response.isSuccessful)
                    apiCallback.failure()
                }
            } else {
                // With neither a body nor an error body, the caller gets failure and no log entry
                // is written.
                Toast.makeText(activity,activity.getString(R.string.failed_to_reset_password), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }

        }
    }

    /**
     * Runs when no HTTP reply arrived; a null t.message is logged as the text "null", with success
     * logged as false.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }

}
