/*
 * On the dialog's yes, fetches the e-invoice QR code for the IRN typed, trimmed, in the activity's
 * IRN field.
 */
package com.zalvimex.ewaybill

import com.zalvimex.helper.DialogUtils

class FetchEInvoiceDialogCallback(private val activity: EInvoiceActivity) : DialogUtils.Companion.DialogCallback {
    override fun yes() {
        val irn = activity.binding.etIrnNumber.text.toString().trim()
        activity.autoFetchEInvoiceQRCodeViaBookkeeperPortal(irn)
    }
}
