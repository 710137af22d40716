/*
 * Callback contract for database setup, narration parsing, view clicks, toast messages and
 * receipt-created notification.
 */
package com.zalvimex.pinelabs

import android.view.View

interface PineLabsListener {

    fun initializeDatabase()
    fun parseResponseData(narration: String)
    fun onClick(view: View)
    fun toastMessage(message: Any)
    fun onReceiptCreated()
}
