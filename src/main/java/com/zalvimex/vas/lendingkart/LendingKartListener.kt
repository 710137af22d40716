package com.zalvimex.vas.lendingkart

/**
 * Callbacks the LendingKart screen exposes for its view model's validation, progress, messages and
 * tracking.
 */
interface LendingKartListener {
    fun submit()
    fun setError(id: Int, message: String)
    fun showProgress()
    fun hideProgress()
    fun showToastMessage(message: Any)
    fun finishActivity()
    fun mixpanel(value: String)
}
