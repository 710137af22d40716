/*
 * Declares callbacks for a time-tracking view: timer control and display, time entry, tax
 * accounts, customer selection, discard alert and saved time logs.
 */
package com.zalvimex.simpleinvoiceview.listener

import com.zalvimex.model.CustomerTrackingModel

interface TimeTrackingListener {
    fun initCall()
    fun setActionbar()
    fun setStartTime()
    fun pauseTimerView()
    fun startTimerView()
    fun showEntryTimer(hours : Int, minutes : Int, period : Int)
    fun setTaxAccount(listTaxAcc: ArrayList<String>)
    fun showDiscardAlert()
    fun onTimeLogSaved(vId : String)
    fun fetchService()
    fun setCustomerAdapter(customerList: List<CustomerTrackingModel>)
    fun onCustomerSelected(cusName: String)
    fun onCustomerRemoved()
    fun showToastMessage(message: String)
    fun showTimer(milliseconds: Long)
}
