/*
 * Handles the outcome of a Retrofit request that deletes a Poso voucher. Every reply or transport
 * failure is logged with the request URL, method and JSON body, and the optional progress dialog
 * is closed. A parsed body counts as success unless its error flag is set. With no parsed body,
 * the raw error body is read: an unauthorized reply starts a token refresh and resends the same
 * delete through BKOnlineApi.deletePosoApi, and any other reply fails. Each path ends in one call
 * to apiCallback, except the retry, which passes apiCallback on to the new request.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.PosoDeleteApiResponse
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * event is only used to reissue the delete after reauthorization, and jsonApi is both the logged
 * request body and the body that gets changed for that retry.
 */
internal class PosoDeleteCallback(
    private val activity: Activity,
    private val classEvent: String,
    private val jsonApi: JsonObject,
    private val progressDialog: ProgressDialog?,
    private val apiCallback: BKOnlineApi.Companion.ApiCallback,
    private val event: String
) : Callback<PosoDeleteApiResponse?> {
    override fun onResponse(
        call: Call<PosoDeleteApiResponse?>,
        response: Response<PosoDeleteApiResponse?>
    ) {
        // Retrofit leaves body() null for a non-2xx status, which sends control to the error-body
        // branch below.
        val apiResponse = response.body()

        println("Retrofit Api onResponse : $apiResponse")

        // Logging happens before any branching, so every reply is recorded; with a null body,
        // apiResponse.toString() writes the text "null".
        LogFile.writeLog(
            activity, classEvent, call.request().url.toString(),
            call.request().method, jsonApi.toString(),
            apiResponse.toString(), response.isSuccessful
        )

        progressDialog?.let { if (it.isShowing) it.dismiss() }

        if (apiResponse != null) {
            // A 2xx reply can still flag an error; for this type the text shown comes from
            // po_so_vouchers rather than from a top-level message.
            if (apiResponse.error) {
                Toast.makeText(activity, apiResponse.po_so_vouchers.message, Toast.LENGTH_SHORT)
                    .show()

                apiCallback.failure()
            } else {
                apiCallback.success(apiResponse)
            }
        } else {
            if (response.errorBody() == null) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_delete_voucher),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
            } else {
                try {
                    // string() consumes the error stream, so it is read once and kept in
                    // jsonObject; a body that is not a JSON object throws and ends in the catch
                    // below.
                    val jsonObject = JSONObject(response.errorBody()!!.string())
                    // The message is computed before the auth check so that both the
                    // refresh-failure callback and the plain error path can show the server's
                    // text; the failed-delete string is passed as the default.
                    val message = BKOnlineApi.getMessageFromJson(
                        jsonObject, "message",
                        activity.getString(R.string.failed_delete_voucher)
                    )

                    if (!BKOnlineApi.isAuthorized(jsonObject)) {
                        // Fetch a new auth token, then retry the delete with it
                        BKOnlineApi.addDeviceApiToGetAuthToken(
                            activity as Context, true,
                            object : BKOnlineApi.Companion.ApiCallback {
                                override fun success(apiResponse: Any) {
                                    // The shared request body is changed in place, so the resent
                                    // delete carries the encrypted new token under
                                    // internal_version.
                                    jsonApi.remove("internal_version")
                                    jsonApi.addProperty(
                                        "internal_version",
                                        BKConstants.encryptPassword(Singleton.getAuthToken(activity))
                                    )

                                    // The caller's apiCallback is handed on, so the caller hears
                                    // the result of the resent request rather than of this one.
                                    BKOnlineApi.deletePosoApi(activity, event, jsonApi, apiCallback)
                                }

                                override fun failure() {
                                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

                                    apiCallback.failure()
                                }
                            })
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

                        apiCallback.failure()
                    }
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.failed_delete_voucher),
                        Toast.LENGTH_SHORT
                    ).show()
                    apiCallback.failure()
                }
            }
        }
    }

    /**
     * Reached on transport errors such as a lost connection, when no HTTP reply exists; if
     * t.message is null the log records "null".
     */
    override fun onFailure(call: Call<PosoDeleteApiResponse?>, t: Throwable) {
        progressDialog?.let { if (it.isShowing) it.dismiss() }

        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()

        LogFile.writeLog(
            activity, classEvent, call.request().url.toString(),
            call.request().method, jsonApi.toString(), t.message.toString(), false
        )

        apiCallback.failure()
    }
}
