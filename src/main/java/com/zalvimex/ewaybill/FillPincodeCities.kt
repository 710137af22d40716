/*
 * Fills blank buyer and shipping city fields from their pincodes, then finishes showing the
 * screen. A lookup starts only when its city is blank and its pincode is not, so the two run
 * concurrently.
 */
package com.zalvimex.ewaybill

import android.view.View

import com.zalvimex.BKConstants
import com.zalvimex.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.fillPincodeCities(
    activity: EInvoiceActivity,
    buyerCity: String,
    buyerPincode: String,
    shippingCity: String,
    shippingPincode: String
) {
    val buyerJob = if (BKConstants.isNullOrBlank(buyerCity) && !BKConstants.isNullOrBlank(buyerPincode)) {
        async { activity.getPincode(buyerPincode) }
    } else null

    val shippingJob = if (BKConstants.isNullOrBlank(shippingCity) && !BKConstants.isNullOrBlank(shippingPincode)) {
        async { activity.getPincode(shippingPincode) }
    } else null

    // Awaiting in this order keeps the field writes in sequence while both lookups run.
    buyerJob?.await()?.let { activity.binding.etBuyerCity.setText(it) }
    shippingJob?.await()?.let { activity.binding.etShippingCity.setText(it) }

    // Runs only after both lookups finish. The layout is made visible here only when offline, and
    // generation starts automatically when returnEinvoiceJson is set.
    activity.binding.progressBar.visibility = View.GONE
    if (!Singleton.isOnline(activity)) {
        activity.binding.rootLayout.visibility = View.VISIBLE
    }
    if (activity.returnEinvoiceJson) {
        activity.generateEInvoiceClick()
    }
}
