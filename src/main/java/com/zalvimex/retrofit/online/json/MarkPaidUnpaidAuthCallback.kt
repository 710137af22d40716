/*
 * Continues a mark paid/unpaid request that the server rejected as unauthorised, once new
 * authentication has been attempted.
 */
package com.zalvimex.retrofit.online.json

import android.app.Activity
import android.widget.Toast
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref

class MarkPaidUnpaidAuthCallback(private val activity: Activity, private val jsonApi: JsonObject,
                                 private val markPaid: Boolean, private val apiCallback: BKOnlineApi.Companion.ApiCallback,
                                 private val message: Ref.ObjectRef<String>) : BKOnlineApi.Companion.ApiCallback {
    /**
     * The response of the re-registration is ignored. The same jsonApi and markPaid are sent
     * again, and the original apiCallback is passed so the first caller receives the outcome.
     */
    override fun success(apiResponse: Any) {
        BKOnlineApi.markPaidUnpaidApi(activity, jsonApi, markPaid, apiCallback)
    }

    override fun failure() {
        // The message comes from the shared holder, which holds the server's text from the
        // rejected call.
        Toast.makeText(activity, message.element, Toast.LENGTH_SHORT).show()
        apiCallback.failure()
    }
}
