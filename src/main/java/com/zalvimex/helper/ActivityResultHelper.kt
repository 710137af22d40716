/*
 * Wraps a single StartActivityForResult launcher so each launch can carry its own callback, keyed
 * by request code. launch records the code and callback before starting the intent, and the result
 * handler runs the callback for the most recent code once, then removes it.
 */
package com.zalvimex.helper

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

class ActivityResultHelper(private val activity: AppCompatActivity) {

    private val callbacks = mutableMapOf<Int, (ActivityResult) -> Unit>()

    // request code of the most recent launch; results are routed to its callback
    private var currentRequestCode: Int? = null
    /**
     * Registered while the helper is constructed, so the helper must be created before the
     * activity reaches STARTED.
     */
    private val launcher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        currentRequestCode?.let { code ->
            callbacks[code]?.invoke(result)
            callbacks.remove(code)
        }
    }

    fun launch(
        requestCode: Int,
        intent: Intent,
        callback: (ActivityResult) -> Unit
    ) {
        currentRequestCode = requestCode
        callbacks[requestCode] = callback
        launcher.launch(intent)
    }
}
