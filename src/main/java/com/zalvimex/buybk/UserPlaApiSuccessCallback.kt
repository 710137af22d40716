/*
 * Three-button dialog callback: positive calls the activity's userPlaApi with the payment id it
 * holds, and neutral sends that id to sendMailIntent.
 */
package com.zalvimex.buybk

import com.zalvimex.helper.DialogUtils

class UserPlaApiSuccessCallback(
    private val activity: PlanAndPricingActivity,
    private val razorpayPaymentId: String
) : DialogUtils.Companion.ThreeButtonDialogCallback {
    override fun onPositive() {
        activity.userPlaApi(razorpayPaymentId)
    }

    override fun onNeutral() {
        activity.sendMailIntent(razorpayPaymentId)
    }
}
