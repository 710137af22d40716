package com.zalvimex.vas.goodhealthinsurance

/**
 * Using for updating data or showing message to user
 */
interface GoodHealthInsuranceListener {
    fun validateFieldAndSubmit()
    fun showProgress()
    fun hideProgress()
    /** [message] is either a String or a string resource id (Int). */
    fun showToastMessage(message : Any)
    fun finishActivity()
    /**
     * The activity logs value as the "API Response" property.
     */
    fun mixpanel(value : String)
}
