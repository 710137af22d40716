/*
 * Copies the field's current text into the shared StringBuilder just before each edit.
 */
package com.zalvimex.simpleinvoiceview

import android.text.Editable
import android.text.TextWatcher

class AddNewExpenseIncomeTextWatcher (private val strBuilder: StringBuilder) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // The builder is cleared first so that it holds only the latest text from before the
        // change.
        strBuilder.setLength(0)
        strBuilder.append(s.toString())
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }
}
