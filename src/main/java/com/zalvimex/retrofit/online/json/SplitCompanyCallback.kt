/*
 * Handles the reply to a company split request: any parsed body goes to the caller's ApiCallback
 * as success, with no check of an error field. With no body, the error body is parsed as JSON. An
 * unauthorized reply there leads to a token refresh and a new splitCompany call with the updated
 * jsonApi. Other errors show the server message in a toast.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplitCompanyCallback(
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val activity: Activity,
    private val jsonApi: JsonObject
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val responseObj = response.body()
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (responseObj != null) {
            apiCallback.success(responseObj)
        } else {
            try {
                // With no error body the !! throws, and that case, like a body that is not JSON,
                // lands in the catch and shows the generic split-failure toast.
                val jsonObject = JSONObject(response.errorBody()!!.string())
                val messageFromJson = BKOnlineApi.getMessageFromJson(
                    jsonObject,
                    "message",
                    activity.getString(R.string.failed_to_split_company)
                )
                if (!BKOnlineApi.isAuthorized(jsonObject)) {
                    // Fetch a fresh auth token, then retry the request with it
                    BKOnlineApi.addDeviceApiToGetAuthToken(
                        activity,
                        true,
                        object : BKOnlineApi.Companion.ApiCallback {
                            override fun success(apiResponse: Any) {
                                // The refreshed token, passed through encryptPassword, replaces
                                // internal_version in the caller's jsonApi object, which is then
                                // sent again.
                                jsonApi.remove("internal_version")
                                jsonApi.addProperty(
                                    "internal_version",
                                    BKConstants.encryptPassword(Singleton.getAuthToken(activity))
                                )
                                // The new request is given the original apiCallback.
                                BKOnlineApi.splitCompany(activity, jsonApi, apiCallback)
                            }

                            // If the token refresh failed, the server's message is shown and failure is reported.
                            override fun failure() {
                                Toast.makeText(activity, messageFromJson, Toast.LENGTH_SHORT).show()
                                apiCallback.failure()
                            }
                        })
                } else {
                    Toast.makeText(activity, messageFromJson, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_to_split_company),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            }
        }
    }

    /**
     * Transport failure: the dialog is closed, the throwable's message is shown in a toast, and
     * failure is reported.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }

}
