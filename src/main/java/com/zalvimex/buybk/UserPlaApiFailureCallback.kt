/*
 * Three-button dialog callback: the positive button calls userPlaApi with the stored payment id,
 * and the neutral button passes the same id to sendMailIntent.
 */
package com.zalvimex.buybk

import com.zalvimex.helper.DialogUtils

class UserPlaApiFailureCallback(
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
