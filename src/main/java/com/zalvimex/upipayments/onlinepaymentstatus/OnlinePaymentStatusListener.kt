package com.zalvimex.upipayments.onlinepaymentstatus

interface OnlinePaymentStatusListener {
    fun fetchPaymentVoucher(filterString: String?, isCheckPaymentViaApi: Boolean)
    fun checkPaymentViaApi()
    fun showProgress()
    fun hideProgress()
    fun showToastMessage(message: Any)
    /**
     * The model may be null, so implementations must handle that.
     */
    fun updateVoucherPaymentReference(paymentStatusModel: PaymentStatusModel?)
    fun setUpActionbar()
}
