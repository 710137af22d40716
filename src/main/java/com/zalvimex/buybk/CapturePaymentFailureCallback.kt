/*
 * Dialog callback that, on confirm, passes the payment id it was built with to the activity's
 * capturePayment method.
 */
package com.zalvimex.buybk

import com.zalvimex.helper.DialogUtils

class CapturePaymentFailureCallback(
    private val activity: PlanAndPricingActivity,
    private val razorpayPaymentId: String
) : DialogUtils.Companion.DialogCallback {
    override fun yes() {
        activity.capturePayment(razorpayPaymentId)
    }
}
