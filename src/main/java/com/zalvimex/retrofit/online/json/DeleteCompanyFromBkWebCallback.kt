/*
 * Handles the reply to a company delete, typed as a raw Gson JsonObject, and passes any non-null
 * body straight to apiCallback.success without checking an error flag. It writes nothing to
 * LogFile and has no token-refresh path, so an unauthorized reply ends as a plain failure.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.app.ProgressDialog
import android.widget.Toast
import com.zalvimex.R
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DeleteCompanyFromBkWebCallback(private val progressDialog: ProgressDialog?, private val apiCallback: BKOnlineApi.Companion.ApiCallback, private val activity: Activity) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

        val res = response.body()
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (res != null) {
            apiCallback.success(res)
        } else {
            try {
                // A null error body makes the !! throw, and the catch turns that into the generic
                // company-deletion toast.
                val jObjError = JSONObject(response.errorBody()!!.string())
                val message = BKOnlineApi.getMessageFromJson(jObjError, "message", activity.getString(R.string.failed_to_delete_company))
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(activity, activity.getString(R.string.failed_to_delete_company), Toast.LENGTH_SHORT).show()
            }
            // failure() runs after either toast, so the caller is told once for each reply with no
            // body.
            apiCallback.failure()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
