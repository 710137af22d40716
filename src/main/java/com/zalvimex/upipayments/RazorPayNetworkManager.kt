/*
 * Sends one request to RazorPay's REST API over OkHttp with HTTP Basic authentication from the
 * stored key ("key_id:key_secret") and hands the JSON reply back on the main thread: a 2xx reply
 * goes to onSuccess, anything else to onError. RazorPay's error replies carry
 * {"error": {"description": ...}}; a request that did not reach the server gets {"name": reason}.
 * method uses Volley's numbering (Request.Method: 0 GET, 1 POST, 2 PUT, 3 DELETE), as
 * RazorPayUtils does for its other calls.
 */
package com.zalvimex.upipayments

import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.zalvimex.helper.DialogUtils
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class RazorPayNetworkManager(
    private val activity: Activity,
    private val url: String,
    private val jsonRequest: JSONObject,
    private val showLoader: Boolean,
    private val method: Int,
    private val username: String,
    private val callbackResponse: CallbackResponse,
) {

    interface CallbackResponse {
        fun onSuccess(responseJson: JSONObject)
        fun onError(error: JSONObject)
    }

    fun callService() {
        val progressDialog: ProgressDialog? = if (showLoader) DialogUtils.showProgressDialog(activity) else null
        val basicAuth = "Basic " + Base64.encodeToString(username.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
        val body = jsonRequest.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        val builder = Request.Builder().url(url)
            .header("Content-Type", "application/json")
            .header("Authorization", basicAuth)
        when (method) {
            0 -> builder.get()
            2 -> builder.put(body)
            3 -> builder.delete(body)
            else -> builder.post(body)
        }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(progressDialog, false, JSONObject().put("name", e.message ?: e.toString()))
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body?.use { it.string() } ?: ""
                var isJson = true
                val json = try {
                    JSONObject(text)
                } catch (e: JSONException) {
                    isJson = false
                    JSONObject().put("name", text.ifEmpty { "HTTP ${response.code}" })
                }
                deliver(progressDialog, response.isSuccessful && isJson, json)
            }
        })
    }

    private fun deliver(progressDialog: ProgressDialog?, success: Boolean, json: JSONObject) {
        Handler(Looper.getMainLooper()).post {
            if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
            if (success) callbackResponse.onSuccess(json) else callbackResponse.onError(json)
        }
    }

    companion object {
        private val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }
}
