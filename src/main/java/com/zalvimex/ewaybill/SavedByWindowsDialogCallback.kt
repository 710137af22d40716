/*
 * On the dialog's yes, saves the details through the activity's saveDetails.
 */
package com.zalvimex.ewaybill

import com.zalvimex.helper.DialogUtils

class SavedByWindowsDialogCallback(private val activity: EInvoiceActivity) : DialogUtils.Companion.DialogCallback {
    override fun yes() {
        activity.saveDetails()
    }
}
