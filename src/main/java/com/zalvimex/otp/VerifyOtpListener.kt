/*
 * Declares the operations an OTP verification screen must implement; no implementation or call
 * order is fixed here.
 */
package com.zalvimex.otp

import android.view.View

interface VerifyOtpListener {
    fun setActionbar()
    fun listener()
    fun showProgress()
    fun hideProgress()
    fun emptyView()
    fun otpVerified()
    fun skipForNow()
    fun finishActivity()
    fun dismissKeyboard(v: View)
    fun startCountdownTimer()
    /**
     * The message is typed Any, so each implementation decides how to display it.
     */
    fun showToastMessage(message: Any)
}
