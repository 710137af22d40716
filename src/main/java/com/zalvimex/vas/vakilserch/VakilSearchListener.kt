/*
 * Callbacks the activity implements for loading form data, showing progress and messages, tracking
 * and closing.
 */
package com.zalvimex.vas.vakilserch

interface VakilSearchListener {
    fun initDataHelper()
    fun readCityFromCsv()
    fun showProgress()
    fun hideProgress()
    fun mixpanel(value: String)
    fun showToastMessage(message: Any)
    fun finishActivity()
}
