/*
 * Sets the dialog's bar and "Downloading... N%" message; it does nothing when the holder is empty.
 */
package com.zalvimex.retrofit.online.sync

import android.app.ProgressDialog
import kotlin.jvm.internal.Ref

suspend fun updateSyncProgress(
    progressDialog: Ref.ObjectRef<ProgressDialog?>,
    percent: Int
) {
    progressDialog.element?.progress = percent
    progressDialog.element?.setMessage("Downloading... $percent%")
}
