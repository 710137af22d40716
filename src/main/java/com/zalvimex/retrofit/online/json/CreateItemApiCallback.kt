/*
 * Handles the Retrofit reply for adding an item and routes the outcome to the required
 * ApiCallback. Each reply is printed and logged, the optional dialog is dismissed, and a parsed
 * body chooses success or failure from its error flag. Without a body, the error JSON is read; if
 * BKOnlineApi.isAuthorized reports the device as not authorized, re-authorization starts with a
 * CreateItemOnResponseCallback that resends the same jsonApi under the same event.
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
 * event is kept only so that a retry after re-authorization can call createItemApi with it again.
 */
class CreateItemApiCallback (private val activity: Activity, private val classEvent: Ref.ObjectRef<String>, private val jsonApi: JsonObject, private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val event: String): Callback<ItemApiResponse>
{
    override fun onResponse(call: Call<ItemApiResponse?>, response: Response<ItemApiResponse?>)
    {
        val itemApiResponse: ItemApiResponse? = response.body()

        println("Retrofit Api onResponse : $itemApiResponse")
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), itemApiResponse.toString(), response.isSuccessful)

        if (progressDialog != null)
        {
            if (progressDialog.isShowing)
            {
                progressDialog.dismiss()
            }
        }

        if (itemApiResponse != null)
        {
            if (itemApiResponse.error)
            {
                // The error message comes from the nested item_measure object.
                Toast.makeText(activity, itemApiResponse.item_measure.message, Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
            else
            {
                apiCallback.success(itemApiResponse)
            }
        }
        else
        {
            // With neither a body nor an error body there is nothing to inspect, so the method
            // shows the add-item failure text and returns early.
            if (response.errorBody() == null)
            {
                Toast.makeText(activity, activity.getString(R.string.failed_add_new_item), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
                return
            }
            try
            {
                val jsonObject = JSONObject(response.errorBody()!!.string())
                // getMessageFromJson is given the add-item failure text as its fallback for the
                // message key.
                val message: String = BKOnlineApi.getMessageFromJson(jsonObject, "message", activity.getString(R.string.failed_add_new_item))

                // True means api is authorized otherwise, we need to make failure and create device api to re authorized device
                if (BKOnlineApi.isAuthorized(jsonObject))
                {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    apiCallback.failure()
                }
                else
                {
                    // The loader flag is always true here, and apiCallback is not told anything
                    // until the retry or the wrapper's failure path finishes.
                    BKOnlineApi.addDeviceApiToGetAuthToken(activity, true, CreateItemOnResponseCallback(jsonApi, activity, event, apiCallback, message))
                }
            }
            catch (ex: Exception)
            {
                // An error body that cannot be read or is not JSON ends as a plain failure.
                Toast.makeText(activity, activity.getString(R.string.failed_add_new_item), Toast.LENGTH_SHORT).show()
                apiCallback.failure()
            }
        }
    }

    override fun onFailure(call: Call<ItemApiResponse?>, t: Throwable)
    {
        if (progressDialog != null)
        {
            if (progressDialog.isShowing)
            {
                progressDialog.dismiss()
            }
        }
        println("Retrofit Api onFailure : ${t.message}")
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        LogFile.writeLog(activity, classEvent.element, call.request().url.toString(), call.request().method, jsonApi.toString(), t.message.toString(), false)
        apiCallback.failure()
    }
}
