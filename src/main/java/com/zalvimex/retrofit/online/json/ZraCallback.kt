/*
 * Handles a Retrofit JSON request for an Activity. A successful non-null body goes to
 * ApiCallback.success. Every error shows a Toast and then calls failure() with no message. The
 * progress dialog is held in a Ref.ObjectRef, so the dialog checked and dismissed is whatever the
 * caller has stored in element when the reply arrives, not a value fixed when this callback was
 * built.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.zalvimex.retrofit.online.json.BKOnlineApi.Companion.ApiCallback
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ZraCallback(
    private val progressDialog: Ref.ObjectRef<ProgressDialog?>,
    private val apiCallback: ApiCallback,
    private val activity: Activity
) : Callback<JsonObject?> {
    override fun onResponse(
        call: Call<JsonObject?>,
        response: Response<JsonObject?>
    ) {
        val jsonObject = response.body()
        println("Retrofit Api onResponse : $jsonObject")
        if (progressDialog.element != null && progressDialog.element!!.isShowing) progressDialog.element!!
            .dismiss()
        // On error, the some_error_try_later string resource is shown when there is no error body,
        // when the body is not JSON, and as the default for the "message" lookup.
        if (response.isSuccessful && jsonObject != null) apiCallback.success(jsonObject) else {
            val errorBody = response.errorBody() ?: run {
                Toast.makeText(
                    activity, activity.getString(R.string.some_error_try_later),
                    Toast.LENGTH_SHORT
                ).show()
                apiCallback.failure()
                return
            }

            try {
                val errorJsonObject = JSONObject(errorBody.string())
                val message = BKOnlineApi.getMessageFromJson(
                    errorJsonObject, "message",
                    activity.getString(R.string.some_error_try_later)
                )
                // The server's message is only displayed. It is never passed to apiCallback.
                Toast.makeText(activity, message.toString(), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(
                    activity, activity.getString(R.string.some_error_try_later),
                    Toast.LENGTH_SHORT
                ).show()
            }
            apiCallback.failure()
        }
    }

    /**
     * Retrofit calls this when no HTTP response was obtained. The Toast text comes from
     * BKOnlineApi.getErrorMessage for the throwable.
     */
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        if (progressDialog.element != null && progressDialog.element!!.isShowing) progressDialog.element!!
            .dismiss()
        Toast.makeText(activity, BKOnlineApi.getErrorMessage(t), Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
