/*
 * Screen callbacks SendOtpModel uses to show progress, messages and the received OTP.
 */
package com.zalvimex.otp

import android.view.View

interface SendOtpListener {
    fun setActionBar()
    fun showProgress()
    fun hideProgress()
    fun otpSent(otp: String, message: String)
    fun dismissKeyboard(v: View)
    fun showToastMessage(message: Any)
}
