/*
 * Receives the time-sorted history list built by EmailInvoiceHistoryViewModel.fetchDetails.
 */
package com.zalvimex.simpleinvoiceview.listener

import com.zalvimex.model.EmailInvoiceHistory

interface EmailInvoiceHistoryListener {
    fun setAdapter(emailInvoiceHistoryList : List<EmailInvoiceHistory>)
}
