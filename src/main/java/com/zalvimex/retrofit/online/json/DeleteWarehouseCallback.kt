/*
 * Handles the Retrofit result of a delete-warehouse request in the same order as the delete-unit
 * handler: log every reply, close the progress dialog, then choose success, toast plus failure, or
 * an authorization retry through DeleteWarehouseAuthCallback. Its fallback error text is built at
 * run time from the warehouseColName label in shared preferences. When no label is stored, it uses
 * the warehouse string resource.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast

import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.zalvimex.retrofit.online.model.ApiResponse
import com.google.gson.JsonObject

import kotlin.jvm.internal.Ref

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * classEvent is a shared holder read only when logging, so the tag reflects its element at the
 * moment the reply arrives.
 */
internal class DeleteWarehouseCallback(
    private val activity: Activity, private val classEvent: Ref.ObjectRef<String>,
    private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?,
    private val apiCallback: ApiCallback, private val event: String
) : Callback<ApiResponse> {

    /**
     * Handles the response of the delete warehouse request
     */
    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val apiResponse = response.body()

        println("Retrofit Api onResponse : $apiResponse")
        // Logging comes before the dialog is dismissed and covers every reply; a null body is
        // written as the text "null".
        LogFile.writeLog(
            activity,
            classEvent.element,
            "${call.request().url}",
            call.request().method,
            jsonApi.toString(),
            "$apiResponse",
            response.isSuccessful
        )


        if (progressDialog?.isShowing == true) {
            progressDialog.dismiss()
        }

        if (apiResponse != null) {
            // A parsed body flagged as an error shows the server's message and reports failure
            // without any retry.
            if (apiResponse.error) {
                Toast.makeText(activity, apiResponse.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(apiResponse)
            }
        } else {
            // The fallback is built only when there is no parsed body. For example, a stored
            // warehouseColName of "Store" gives "Failed to Delete Store"; with nothing stored, the
            // warehouse resource string follows "Failed to Delete ".
            val failedSuccessfully =
                "Failed to Delete ${Singleton.getSharedPreferences(activity).getString("warehouseColName", activity.getString(R.string.warehouse))}"
            if (response.errorBody() != null) {
                try {
                    // An unreadable or non-JSON error body makes the constructor throw, and the
                    // catch then shows failedSuccessfully.
                    val jObjError = JSONObject(response.errorBody()?.string())
                    val message = BKOnlineApi.getMessageFromJson(
                        jObjError,
                        "message",
                        failedSuccessfully
                    )

                    // On an unauthorized reply, DeleteWarehouseAuthCallback owns the outcome from
                    // here. The return prevents a second toast and a premature failure call.
                    if (!BKOnlineApi.isAuthorized(jObjError)) {
                        BKOnlineApi.addDeviceApiToGetAuthToken(
                            activity,
                            true,
                            DeleteWarehouseAuthCallback(
                                jsonApi,
                                activity,
                                event,
                                apiCallback,
                                message
                            )
                        )
                        return
                    }

                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        failedSuccessfully,
                        Toast.LENGTH_SHORT
                    ).show()
                    apiCallback.failure()
                }
            } else {
                Toast.makeText(
                    activity,
                    failedSuccessfully,
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            }
        }
    }

    /**
     * Network and conversion errors are logged as unsuccessful, with the throwable's message in
     * place of a response body.
     */
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (progressDialog?.isShowing == true) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(
            activity,
            classEvent.element,
            "${call.request().url}",
            call.request().method,
            jsonApi.toString(),
            "${t.message}",
            false
        )
        apiCallback.failure()
    }
}
