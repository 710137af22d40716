/*
 * Creates RazorPay invoices for a voucher, cancels an invoice, and checks the status of unpaid
 * invoices' payment links so paid vouchers can be marked as paid. createPaymentLink reads the
 * voucher's outstanding amount and the account's contact details from DataHelper. It posts a JSON
 * body through RazorPayNetworkManager and reports back through the Callback interface. When an
 * error body carries a readable message, a blocking dialog is shown first, and its only button
 * ends in callback.error(). The status check walks a list of PaymentLinkModel entries one request
 * at a time, and the DataHelper they share is closed after the last response.
 */
package com.zalvimex.upipayments

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Base64
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.model.PaymentLinkModel
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset
import java.util.HashMap

class RazorPayUtils {
    companion object {
        private var requestQueue: RequestQueue? = null

        @Synchronized
        private fun getRequestQueue(context: Context): RequestQueue {
            return requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }
        }

        fun createPaymentLink(
            activity: Activity,
            dh: DataHelper,
            voucherId: Int,
            prefs: SharedPreferences,
            callback: Callback,
        ) {
            // The voucher number is passed as a string. An outstanding amount of exactly 0.0 means
            // there is nothing to collect, so the caller gets error() and no request is sent.
            val outstandingAmount = dh.getOutstandingAmountGivenVchNo("" + voucherId)
            if (outstandingAmount == 0.0) {
                callback.error()
                return
            }

            val postData = JSONObject()
            val customer = JSONObject()
            try {
                // The voucher's account name is the lookup key for the email and phone, so all
                // three customer fields come from the same account.
                val accName = dh.getVoucherAccountName("" + voucherId)
                customer.put("name", accName)
                customer.put("email", dh.getAccountEmail(accName))
                customer.put("contact", dh.getAccountPhoneNumber(accName))
                postData.put("customer", customer)
                postData.put("type", "link")
                postData.put("amount", Math.round(outstandingAmount * 100)) // amount is in paise
                postData.put("currency", "INR")
                postData.put("description", dh.getSerialVoucherNo("" + voucherId))
                // Appending the current Unix timestamp from BKConstants gives each call its own
                // receipt value.
                postData.put("receipt", "receipt#" + BKConstants.getUnixEpochTimeStamp())
                postData.put("sms_notify", 1)
                postData.put("email_notify", 1)
                // Partial payment follows the "online_partial_payment" preference and is false
                // when that preference is unset.
                postData.put("partial_payment", prefs.getBoolean("online_partial_payment", false))
                // When no key is stored, the empty default is returned, so the !! passed to
                // RazorPayNetworkManager below does not throw for a missing preference.
                val username = prefs.getString("razorpay_key", "")
                val url = "https://$username@api.razorpay.com/v1/invoices"
                // Adapts the network manager's callbacks to Callback: success passes the response
                // through unchanged, while errors are sorted by the shape of the JSON.
                val response: RazorPayNetworkManager.CallbackResponse = object : RazorPayNetworkManager.CallbackResponse {
                    override fun onSuccess(responseJson: JSONObject) {
                        callback.success(responseJson)
                    }

                    // Error bodies are checked in this order: a nested "error" object with a
                    // "description" shows that text in the dialog; otherwise a top-level "name" is
                    // shown; any other shape, or a JSON read failure, goes straight to
                    // callback.error().
                    override fun onError(error: JSONObject) {
                        if (error.has("error")) {
                            try {
                                val err = error.getJSONObject("error")
                                if (err.has("description")) {
                                    proceedToContinueWithoutCreateLink(
                                        activity,
                                        err.getString("description"),
                                        callback,
                                    )
                                } else {
                                    callback.error()
                                }
                            } catch (exception: JSONException) {
                                exception.printStackTrace()
                                callback.error()
                            }
                        } else if (error.has("name")) {
                            try {
                                proceedToContinueWithoutCreateLink(
                                    activity,
                                    error.getString("name"),
                                    callback,
                                )
                            } catch (exception: JSONException) {
                                exception.printStackTrace()
                                callback.error()
                            }
                        } else {
                            callback.error()
                        }
                    }
                }
                // The request is handed off here. Any exception raised while building it,
                // including JSONException from put, is caught below and reported as
                // callback.error().
                val obj = RazorPayNetworkManager(activity, url, postData, true, 1, username!!, response)
                obj.callService()
            } catch (exp: JSONException) {
                exp.printStackTrace()
                callback.error()
            } catch (exp: Exception) {
                exp.printStackTrace()
                callback.error()
            }
        }

        /**
         * The dialog cannot be dismissed, and its only button calls callback.error(), so the
         * caller's error path runs only after the user taps continue. It is built from the
         * Activity and therefore has to be shown on the UI thread.
         */
        fun proceedToContinueWithoutCreateLink(
            context: Activity,
            msg: String,
            callback: Callback,
        ) {
            val alertDialog = AlertDialog.Builder(context)
            alertDialog.setTitle(context.getString(R.string.razorpay_payment_link))
            alertDialog.setMessage(msg)
            alertDialog.setCancelable(false)
            alertDialog.setPositiveButton(context.getString(R.string.continue_text)) { _, _ -> callback.error() }
            val upi_dialog = alertDialog.create()
            upi_dialog.show()
        }

        /**
         * Sends a POST with an empty JSON body to cancel the invoice paymentId. Both listeners are
         * null, so the outcome and any failure are not reported to the caller.
         */
        fun cancelBill(activity: Context, paymentId: String) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            val username = prefs.getString("razorpay_key", "")
            val url = "https://$username@api.razorpay.com/v1/invoices/$paymentId/cancel"
            val postData = JSONObject()
            val jsonObjRequest: JsonObjectRequest =
                object : JsonObjectRequest(Request.Method.POST, url, postData, null, null) {
                    @Throws(AuthFailureError::class)
                    override fun getHeaders(): Map<String, String> {
                        val headers: MutableMap<String, String> = HashMap()
                        headers["Content-Type"] = "application/json"
                        val basicAuth = "Basic " + Base64.encodeToString(username?.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
                        headers["authorization"] = basicAuth
                        return headers
                    }
                }
            // Sets a 20-second timeout with zero retries and a backoff multiplier of 1.0, so a
            // slow or failed call is not repeated.
            jsonObjRequest.retryPolicy = DefaultRetryPolicy(
                20000,
                0,
                1.0f,
            )
            jsonObjRequest.setShouldCache(false)
            // A single shared Volley request queue is reused across calls.
            val queue = getRequestQueue(activity)
            queue.add(jsonObjRequest)
        }

        // Checks the RazorPay status of each unpaid invoice's payment link, one after another
        fun fetchRazorPayStatusForInvoice(activity: Context) {
            // Opens its own DataHelper and hands it to the chain of requests, which closes it
            // after the last entry; when the list is empty, it is closed here instead.
            val dh = DataHelper(activity)
            val arrayPaymentLinkId = dh.paymentLinkIdForUnpaidInvoice
            if (arrayPaymentLinkId.size > 0) {
                markVoucherPaidIfRazorPaymentStatusPaid(activity, dh, 0, arrayPaymentLinkId)
            } else {
                dh.close()
            }
        }

        /**
         * The index must be within arrayPaymentLinkId; callers start at 0 only for a non-empty
         * list and advance one step at a time. Every outcome moves on to the next entry: paid,
         * partially paid, any other status, or a network error. A single failure therefore does
         * not stop the remaining checks.
         */
        fun markVoucherPaidIfRazorPaymentStatusPaid(
            activity: Context,
            dh: DataHelper,
            index: Int,
            arrayPaymentLinkId: ArrayList<PaymentLinkModel>,
        ) {
            val paymentLinkModelTemp = arrayPaymentLinkId[index]
            val paymentLinkId = paymentLinkModelTemp.paymentLinkId
            val vId = paymentLinkModelTemp.vId
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            val razorPayKeyUsername = prefs.getString("razorpay_key", "")
            // The GET fetches the single invoice identified by the stored payment link id.
            val url = "https://$razorPayKeyUsername@api.razorpay.com/v1/invoices/$paymentLinkId"

            // in case of payment link -> "paid" means full bill paid, "partial paid" means partial amount paid.
            val postData = JSONObject()
            // The status comparison is case-sensitive. Only an exact "paid" marks voucher vId as
            // paid before the chain moves on to the next entry.
            val listener = Response.Listener<JSONObject> { response ->
                val status = response.getString("status")
                if (status.equals("paid", ignoreCase = false)) {
                    dh.markVoucherAsPaid(vId)
                    reCallMarkVoucherPaidIfRazorPaymentStatusPaid(activity, dh, index, arrayPaymentLinkId)
                } else if (status.equals("partially_paid", ignoreCase = false)) {
                    val amount = response.getDouble("amount")
                    val amount_paid = response.getDouble("amount_paid")
                    val amount_due = response.getDouble("amount_due")
                    if (paymentLinkModelTemp.voucherAmount == amount) {
                        // available balance
                        if (paymentLinkModelTemp.voucherAmount - paymentLinkModelTemp.billAmount == amount_paid) {
                            val totalAmountPaid = amount_paid + paymentLinkModelTemp.billAmount
                        }
                        reCallMarkVoucherPaidIfRazorPaymentStatusPaid(activity, dh, index, arrayPaymentLinkId)
                    } else {
                        reCallMarkVoucherPaidIfRazorPaymentStatusPaid(activity, dh, index, arrayPaymentLinkId)
                    }
                } else {
                    reCallMarkVoucherPaidIfRazorPaymentStatusPaid(activity, dh, index, arrayPaymentLinkId)
                }
            }

            // A network or server error for one link is handled like an unknown status: the chain
            // skips to the next entry.
            val errorListener = Response.ErrorListener {
                reCallMarkVoucherPaidIfRazorPaymentStatusPaid(activity, dh, index, arrayPaymentLinkId)
            }

            val jsonObjRequest: JsonObjectRequest =
                object : JsonObjectRequest(Request.Method.GET, url, postData, listener, errorListener) {
                    @Throws(AuthFailureError::class)
                    override fun getHeaders(): Map<String, String> {
                        val headers: MutableMap<String, String> = HashMap()
                        headers["Content-Type"] = "application/json"
                        val basicAuth = "Basic " + Base64.encodeToString(razorPayKeyUsername?.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
                        headers["authorization"] = basicAuth
                        return headers
                    }
                }
            jsonObjRequest.retryPolicy = DefaultRetryPolicy(
                20000,
                0,
                1.0f,
            )
            jsonObjRequest.setShouldCache(false)
            val queue = getRequestQueue(activity)
            queue.add(jsonObjRequest)
        }

        /**
         * Advances the chain. With a list of 3, index 2 gives newIndex 3, which is not below the
         * size, so the DataHelper is closed instead of sending another request. Each entry gets
         * exactly one request, and the close happens once, after the last response.
         */
        fun reCallMarkVoucherPaidIfRazorPaymentStatusPaid(
            activity: Context,
            dh: DataHelper,
            index: Int,
            arrayPaymentLinkId: ArrayList<PaymentLinkModel>,
        ) {
            val newIndex = index + 1
            if (arrayPaymentLinkId.size > newIndex) {
                markVoucherPaidIfRazorPaymentStatusPaid(activity, dh, newIndex, arrayPaymentLinkId)
            } else {
                dh.close()
            }
        }

        /**
         * Result channel for createPaymentLink. success receives RazorPay's response JSON. error
         * carries no detail and is also used when the outstanding amount is zero.
         */
        interface Callback {
            fun success(jsonObject: JSONObject)

            fun error()
        }
    }
}
