/*
 * Adapts a single callback to TextWatcher and calls it with the full current text on every change;
 * the before and after hooks do nothing.
 */
package com.zalvimex.ewaybill

import android.text.Editable
import android.text.TextWatcher

class EwayBillTextWatcher(private val listener: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Kotlin's toString on a null CharSequence yields the text "null", so the listener always
        // receives a non-null String.
        listener(s.toString())
    }

    override fun afterTextChanged(editable: Editable?) {}
}
