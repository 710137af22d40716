/*
 * Adapts a plain text-change lambda to TextWatcher: only onTextChanged acts, passing the field's
 * whole current text.
 */
package com.zalvimex.ewaybill

import android.text.Editable
import android.text.TextWatcher

class OnTextChangedWatcher(private val listener: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null s reaches the listener as the string "null".
        listener(s.toString()) // Call the listener with the current text
    }

    override fun afterTextChanged(editable: Editable?) {}
}
