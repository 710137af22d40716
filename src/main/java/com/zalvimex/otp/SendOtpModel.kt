/*
 * Validates the email or phone typed into the send-OTP screen and requests an OTP from the partner
 * API. init reads the target channel from the launching intent, and sendOTP then routes to one
 * validator. On success, that validator asks BKConstants for a server-provided URL and calls
 * sendOtpApi. sendOtpApi shows progress, enqueues the request and reports the OTP or an error
 * message back through sendOtpListener. sendOtpListener and viewBinding must be assigned before
 * sendOTP runs, since both are dereferenced with !!.
 */
package com.zalvimex.otp

import android.app.Activity
import android.os.Bundle
import android.util.Patterns
import android.view.View

import androidx.lifecycle.ViewModel

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivitySendOtpBinding
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.pojo.GetOtpResponse

import java.io.IOException
import java.net.UnknownHostException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendOtpModel : ViewModel() {
    var sendOtpListener: SendOtpListener? = null
    var viewBinding: ActivitySendOtpBinding? = null

    /**
     * Anything other than OTP_ON_EMAIL, including null, selects the phone path in sendOTP and
     * sendOtpApi.
     */
    var sendOtpOn: String? = ""

    fun init(activity: Activity) {
        val extra: Bundle? = activity.intent.extras
        // getString returns null when the key is absent, and a missing extras Bundle also yields
        // null through ?., so sendOtpOn can become null here.
        sendOtpOn = extra?.getString(Keys.SEND_OTP_ON)
    }

    fun sendOTP(view: View) {
        if (sendOtpOn == Keys.OTP_ON_EMAIL) validateEmail(view)
        else validatePhone(view)
    }

    fun validateEmail(view: View) {
        val emailId = viewBinding!!.etInputEmailPhone.text.toString().trim()
        if (emailId.isEmpty()) {
            sendOtpListener!!.showToastMessage(view.context.getString(R.string.email_field_missing))
            return
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
            sendOtpListener!!.showToastMessage(view.context.getString(R.string.invalid_email2))
            return
        } else if (!BKConstants.isInternetConnected(view.context)) {
            sendOtpListener!!.showToastMessage(
                view.context.getString(
                    R.string.connect_internet
                )
            )
            return
        } else {
            // When reached through sendOTP, sendOtpOn is OTP_ON_EMAIL here, so the server URL is
            // fetched.
            val otpUrlFinal: String? =
                if (sendOtpOn == Keys.OTP_ON_EMAIL) {
                    val activeUrl = BKConstants.getUrlFromServer(view.context, "url_getotp")
                    activeUrl
                } else {
                    null
                }

            sendOtpApi(emailId, otpUrlFinal)
        }
    }

    fun validatePhone(view: View) {
        val phoneNo = viewBinding!!.etInputEmailPhone.text!!.trim().toString()
        if (phoneNo.isEmpty()) {
            sendOtpListener!!.showToastMessage(view.context.getString(R.string.phone_blank))
        } else if (phoneNo.length < 10) {
            sendOtpListener!!.showToastMessage(view.context.getString(R.string.phone_length_msg))
        } else if (!BKConstants.isInternetConnected(view.context)) {
            sendOtpListener!!.showToastMessage(
                view.context.getString(
                    R.string.connect_internet
                )
            )
        } else {
            val otpUrlFinal: String? =
                if (sendOtpOn != Keys.OTP_ON_EMAIL) {
                    val activeUrl = BKConstants.getUrlFromServer(view.context, "url_getmobileotp")
                    activeUrl
                } else {
                    null
                }

            sendOtpApi(phoneNo, otpUrlFinal)
        }
    }

    /**
     * The channel is taken from sendOtpOn, not from which validator called, so the email or phone
     * service method follows the field's current value.
     */
    fun sendOtpApi(inputValue: String, urlToUse: String?) {
        // Both callbacks below call hideProgress first, balancing this call.
        sendOtpListener!!.showProgress()
        val service: APIInterface =
            ApiClient.getClient(ApiClient.BaseUrlTag.PARTNER_API).create(APIInterface::class.java)

        // Use the server-provided URL when available, otherwise the default endpoint
        val responseApi =
            if (sendOtpOn == Keys.OTP_ON_EMAIL) {
                if (urlToUse != null && urlToUse.isNotBlank()) {
                    service.getEmailOtpResponse(urlToUse, inputValue)
                } else {
                    service.getEmailOtpResponse(inputValue)
                }
            } else {
                if (urlToUse != null && urlToUse.isNotBlank()) {
                    service.getPhoneOtpResponse(urlToUse, inputValue)
                } else {
                    service.getPhoneOtpResponse(inputValue)
                }
            }


        responseApi.enqueue(object : Callback<GetOtpResponse?> {
            override fun onResponse(call: Call<GetOtpResponse?>, response: Response<GetOtpResponse?>) {
                sendOtpListener!!.hideProgress()
                // Retrofit's body() is null for a non-2xx response as well as for an empty body,
                // so both cases end in the generic unable-to-connect message.
                val otpResponse = response.body()
                if (otpResponse != null) {
                    // A parsed body can still signal failure through its error flag, and its
                    // message is then shown instead of the OTP.
                    if (otpResponse.error) {
                        sendOtpListener!!.showToastMessage(otpResponse.message)
                    } else {
                        sendOtpListener!!.otpSent(otpResponse.OTP, otpResponse.message)
                    }
                } else sendOtpListener!!.showToastMessage(R.string.unable_connect_server)
            }

            override fun onFailure(response: Call<GetOtpResponse?>, p1: Throwable) {
                sendOtpListener!!.hideProgress()
                // I/O failures map to a fixed string resource id, and any other throwable shows
                // its message text.
                if (p1 is IOException) sendOtpListener!!.showToastMessage(R.string.server_not_responding)
                else if (p1 is UnknownHostException)
                    sendOtpListener!!.showToastMessage(R.string.server_not_responding)
                else sendOtpListener!!.showToastMessage(p1.message.toString())
            }

        })
    }
}
