/*
 * Handles the Retrofit reply to an item delete, using the same flow as group deletion. The reply
 * is logged, the progress dialog is closed, and then the body, the error body or the fallback
 * decides which ApiCallback method runs. Two details differ from group deletion. The body type is
 * ItemApiResponse, and its error text is nested under item_measure. An unauthorized error body
 * triggers a token refresh, after which jsonApi gets a new internal_version value and the request
 * is resent through BKOnlineApi.deleteItemApi with the same event and callback.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ItemApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * jsonApi is shared with the resend path: it is logged as the request and edited before a retry.
 * classEvent.element names the log entry.
 */
class DeleteItemApiCallback(
        private val activity: Activity,
        private val classEvent: Ref.ObjectRef<String>,
        private val jsonApi: JsonObject,
        private val progressDialog: ProgressDialog?,
        private val apiCallback: BKOnlineApi.Companion.ApiCallback,
        private val event: String
) : Callback<ItemApiResponse> {

    override fun onResponse(call: Call<ItemApiResponse>, response: Response<ItemApiResponse>) {
        val apiResponse: ItemApiResponse? = response.body()
        println("Retrofit Api onResponse : $apiResponse")
        // The reply is logged with isSuccessful before any branching. A null body is logged as
        // null.
        LogFile.writeLog(
                activity,
                classEvent.element,
                "${call.request().url}",
                "${call.request().method}",
                "$jsonApi",
                "$apiResponse",
                response.isSuccessful)

        // The dialog is closed on every path before the caller is notified.
        progressDialog?.let {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }

        if (apiResponse != null) {
            if (apiResponse.error) {
                // The failure text comes from the nested item_measure object, not from a top-level
                // message.
                Toast.makeText(activity, apiResponse.item_measure.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(apiResponse)
            }
        } else if (response.errorBody() != null) {
            try {
                // Reading or parsing the error body can throw. The catch below turns that into the
                // failed_delete_item toast and a failure.
                val jObjError = JSONObject(response.errorBody()!!.string())
                val errorMessageFromJson = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed_delete_item))
                // A missing or rejected authorization in the error JSON sends the flow to a token
                // refresh instead of an immediate failure.
                if (!BKOnlineApi.isAuthorized(jObjError)) {
                    // Fetch a new auth token, then retry the request with it
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, object : BKOnlineApi.Companion.ApiCallback {
                        override fun success(apiResponse: Any) {
                            // The first attempt's internal_version is dropped and rebuilt from the
                            // refreshed token, so the resend carries the new value.
                            jsonApi.remove("internal_version")
                            jsonApi.addProperty("internal_version",
                                    BKConstants.encryptPassword(Singleton.getAuthToken(activity)))

                            // The resend reports to the caller's apiCallback, so success or
                            // failure arrives as if from the first attempt.
                            BKOnlineApi.deleteItemApi(activity, event, jsonApi, apiCallback)
                        }

                        override fun failure() {
                            // errorMessageFromJson was taken from the first reply, so a failed
                            // refresh still shows the server's original reason.
                            Toast.makeText(activity, errorMessageFromJson, Toast.LENGTH_SHORT).show()
                            apiCallback.failure()
                        }
                    })
                } else {
                    Toast.makeText(activity, errorMessageFromJson, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.failed_delete_item), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        } else {
            // With neither a body nor an error body, only the generic failed_delete_item text is
            // left.
            Toast.makeText(activity, activity.getString(R.string.failed_delete_item), Toast.LENGTH_SHORT).show()
            apiCallback.failure()
        }
    }

    /**
     * This handles transport failures, where there is no response. The throwable's message is
     * shown, logged with status false and reported as a failure.
     */
    override fun onFailure(call: Call<ItemApiResponse>, t: Throwable) {
        progressDialog?.let {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }

        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
                activity,
                classEvent.element,
                "${call.request().url}",
                "${call.request().method}",
                "$jsonApi",
                "${t.message}",
                false)

        apiCallback.failure()
    }

}
