/*
 * Callback contract for a payment status screen covering filtered voucher fetching, payment checks
 * via an API, progress and message display, and voucher reference updates.
 */
package com.zalvimex.upipayments.onlinepaymentstatus

interface OnlinePaymentStatusListener {
    fun fetchPaymentVoucher(filterString: String, isCheckPaymentViaApi: Boolean)
    fun checkPaymentViaApi()
    fun showProgress()
    fun hideProgress()
    fun showToastMessage(message: Any)
    fun updateVoucherPaymentReference(paymentStatusModel: PaymentStatusModel)
    fun setUpActionbar()
}
