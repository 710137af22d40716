/*
 * Drives an OTP verification screen: init reads the email or phone, the expected code and the
 * delivery channel from the launching activity's intent. verifyOtp compares the four digit boxes
 * in viewBinding with that code, and resendOTP requests a fresh code by email or phone. The view
 * layer must set verifyOtpListener and viewBinding and call init before any click handler runs,
 * since every handler dereferences them with !!. All feedback to the user (progress, toasts, timer
 * start, skip, finish) goes back through the listener.
 */
package com.zalvimex.otp

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModel
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.databinding.ActivityVerifyBinding
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.pojo.GetOtpResponse
import java.io.IOException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyOtpModel : ViewModel() {

    var verifyOtpListener: VerifyOtpListener? = null
    var viewBinding: ActivityVerifyBinding? = null
    /**
     * Expected code, seeded in init and replaced by each successful resend, so after a resend only
     * the newest code passes verifyOtp.
     */
    var otp :String = ""
    var emailPhone : String = ""
    var sendOtpOn : String? = ""


    fun init(context: Activity) {
        // PARAM_EMAIL_PHONE and PARAM_OTP must both be present, or !! throws; SEND_OTP_ON may be
        // absent and stay null.
        emailPhone = context.intent.extras?.getString(Keys.PARAM_EMAIL_PHONE)!!
        otp = context.intent.extras?.getString(Keys.PARAM_OTP)!!
        sendOtpOn = context.intent.extras?.getString(Keys.SEND_OTP_ON)
    }

    fun resendOTP(view: View){

        val userResponse = viewBinding!!.tvResendOtp.text.toString()
            .trim()

        // The resend label may read "skip for now", in which case verification is skipped
        if (userResponse.equals(view.context.getString(R.string.skip_for_now),true)){
            verifyOtpListener!!.skipForNow()
            return
        }

        if (!BKConstants.isInternetConnected(view.context)) {
            verifyOtpListener!!.showToastMessage(view.context.getString(R.string.connect_internet))
            return
        }

        verifyOtpListener!!.emptyView()
        verifyOtpListener!!.showProgress()
        val client: APIInterface =
            ApiClient.getClient(ApiClient.BaseUrlTag.PARTNER_API).create(APIInterface::class.java)

        val apiCall: Call<GetOtpResponse>
        // A null or unmatched sendOtpOn takes the phone branch.
        if (sendOtpOn.equals(Keys.OTP_ON_EMAIL)) {

            // A non-blank URL from getUrlFromServer is passed to the client overload that takes a
            // URL; otherwise the overload without one is used.
            val bkURlResponse = BKConstants.getUrlFromServer(view.context, "url_getotp")
            apiCall = if (!bkURlResponse.isNullOrBlank())
                client.getEmailOtpResponse(bkURlResponse, emailPhone)
            else
                client.getEmailOtpResponse(emailPhone)
        } else {

            val bkURlResponse = BKConstants.getUrlFromServer(view.context, "url_getmobileotp")
            apiCall = if (!bkURlResponse.isNullOrBlank())
                client.getPhoneOtpResponse(bkURlResponse, emailPhone)
            else
                client.getPhoneOtpResponse(emailPhone)
        }
        apiCall.enqueue(object : Callback<GetOtpResponse> {
            override fun onResponse(call: Call<GetOtpResponse>, response: Response<GetOtpResponse>) {

                verifyOtpListener!!.hideProgress()
                val otpResponse = response.body()
                // A response without a body is reported as the server not responding.
                if (otpResponse == null) {
                    verifyOtpListener!!.showToastMessage(R.string.server_not_responding)
                    return
                }
                if (otpResponse.error) {
                    verifyOtpListener!!.showToastMessage(otpResponse.message)
                    return
                }
                // Only a non-error body replaces otp and restarts the countdown.
                otp = otpResponse.OTP
                verifyOtpListener!!.showToastMessage(otpResponse.message)
                verifyOtpListener!!.startCountdownTimer()
            }

            override fun onFailure(call: Call<GetOtpResponse>, t: Throwable) {
                verifyOtpListener!!.hideProgress()

                if (t is IOException) {
                    verifyOtpListener!!.showToastMessage(R.string.server_not_responding)
                } else if (t is UnknownHostException) {
                    verifyOtpListener!!.showToastMessage(R.string.server_not_responding)
                } else {
                    verifyOtpListener!!.showToastMessage(t.message.toString())
                }
            }
        })
    }

    fun verifyOtp(view: View){

        val num1 = viewBinding!!.etNum1.text.toString()
            .trim()
        val num2 = viewBinding!!.etNum2.text.toString()
            .trim()
        val num3 = viewBinding!!.etNum3.text.toString()
            .trim()
        val num4 = viewBinding!!.etNum4.text.toString()
            .trim()
         // Boxes are joined in order, so boxes holding 4, 0, 7, 1 give "4071", which must equal
         // otp exactly.
         val enteredOtp = "$num1$num2$num3$num4"

        // Any empty box stops the check before comparison.
        if (num1.isEmpty() || num2.isEmpty() || num3.isEmpty() || num4.isEmpty()) {

            val msg = view.context.getString(R.string.empty_otp_msg)
            verifyOtpListener!!.showToastMessage(msg)
        }else{
            if (enteredOtp == otp) {
                verifyOtpListener!!.otpVerified()
            }else{
                val msgInvalidOtp = view.context.getString(R.string.invalid_otp_msg)
                verifyOtpListener!!.showToastMessage(msgInvalidOtp)
            }
        }
    }
    fun changeEmailPhone(view: View){

        // Only asks the listener to finish the activity; no field here is reset.
        verifyOtpListener!!.finishActivity()
    }
}
