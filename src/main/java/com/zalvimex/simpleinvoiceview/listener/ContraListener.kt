/*
 * Declares callbacks for a voucher screen: setting its number, date, narration and titles,
 * reporting a save, and disabling the view.
 */
package com.zalvimex.simpleinvoiceview.listener

interface ContraListener {
    fun setVoucherNo(vchNo : String)
    fun setVoucherDate(vchDate : String)
    fun setActionbarBar(title : String)
    fun setNarration(narration : String)
    fun onVoucherSaved(edit : Boolean, vId : String)
    fun disableView()
    fun checkPermission(permission: String, tag: String)
    fun setToolbarBar(title: String)
    fun onBackPressed()
    fun initializeDatabase()
}
