/*
 * Declares callbacks for emailing an invoice: success, closing, progress and messages.
 */
package com.zalvimex.simpleinvoiceview.listener

interface EmailInvoiceListener {
    fun onInvoiceSentSuccess()
    fun finishActivity()
    fun showProgress()
    fun hideProgress()
    fun showCustomMessageView()
    fun showToastMessage(message : Any)
}
