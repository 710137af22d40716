/*
 * Handles the Retrofit reply to an item-deletion request, typed as ItemApiResponse rather than
 * ApiResponse. It logs each exchange to LogFile and dismisses the optional dialog, then reports
 * the body to apiCallback. When there is no body it inspects the JSON error body; an unauthorized
 * error starts a token refresh through DeleteItemAuthCallback, which resends the same payload and
 * event.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.log.LogFile
import com.zalvimex.retrofit.online.model.ItemApiResponse
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * jsonApi and event are kept so the auth callback can rebuild the request after a token refresh.
 */
internal class DeleteItemCallback(private val activity: Activity, private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val event: String) : Callback<ItemApiResponse> {

    override fun onResponse(call: Call<ItemApiResponse>, response: Response<ItemApiResponse>) {
        val res = response.body()
        println("Retrofit Api onResponse : " + res)
        // classEvent.element is read at reply time; without a body the logged response text is
        // "null".
        LogFile.writeLog(activity,  classEvent.element.toString(), call.request().url.toString(), call.request().method, jsonApi.toString(), res.toString(), response.isSuccessful)

        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (res != null) {
            if (res.error) {
                // For this response type the error text sits under item_measure.message rather
                // than at the top level.
                Toast.makeText(activity, res.item_measure.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            } else {
                apiCallback.success(res)
            }
        } else {
            when {
                // With no body and no error body, the fixed item-deletion message is shown.
                response.errorBody() == null -> {
                    Toast.makeText(activity, activity.getString(R.string.failed_delete_item), Toast.LENGTH_SHORT).show()
                    apiCallback.failure()

                }
                else -> try {
                    // string() consumes the error body; if it is not valid JSON the catch below
                    // takes over.
                    val jObjError = JSONObject(response.errorBody()!!.string())
                    val message = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed_delete_item))
                    // On an unauthorized reply nothing is reported here; the caller's callback is
                    // handed to DeleteItemAuthCallback together with the parsed message.
                    if (!BKOnlineApi.isAuthorized(jObjError)) {
                        // Fetch a fresh auth token, then retry the request
                        BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, DeleteItemAuthCallback(jsonApi, activity, event, apiCallback, message))
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                        apiCallback.failure()
                    }
                } catch (e: Exception) {
                    // Any parse or lookup exception falls back to the generic item-deletion
                    // message.
                    Toast.makeText(activity, activity.getString(R.string.failed_delete_item), Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }

            }
        }
    }

    /**
     * Retrofit calls this for transport errors such as a timeout, not for HTTP error statuses.
     */
    override fun onFailure(call: Call<ItemApiResponse>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        println("Retrofit Api onFailure : " + t.message)
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        // The failure is logged with success false and the throwable's message, which is "null"
        // when absent.
        LogFile.writeLog(activity,  classEvent.element.toString(), call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
