/*
 * Dialog callback that, on confirm, passes its stored payment id to the activity's sendMailIntent
 * method.
 */
package com.zalvimex.buybk

import com.zalvimex.helper.DialogUtils

class CapturePaymentSuccessCallback(
    private val activity: PlanAndPricingActivity,
    private val razorpayPaymentId: String
) : DialogUtils.Companion.DialogCallback {
    override fun yes() {
        activity.sendMailIntent(razorpayPaymentId)
    }
}
