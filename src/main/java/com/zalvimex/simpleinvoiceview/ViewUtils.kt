/*
 * Offers toast helpers as Context extensions, with plain two-argument forms for Java callers, plus
 * a result-launcher shortcut for Activity.
 */
package com.zalvimex.simpleinvoiceview

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

//Context funtion
fun Context.toast(message: String){
    Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
}

/**
 * Without the JvmName, this would compile to the same JVM signature as the extension above and
 * clash with it.
 */
@JvmName("toastWithContext")
fun toast(context: Context, message: String) = context.toast(message)

fun Context.toastLong(message: String){
    Toast.makeText(this,message,Toast.LENGTH_LONG).show()
}

@JvmName("toastLongWithContext")
fun toastLong(context: Context, message: String) = context.toastLong(message)

fun printLn(message:String){
}

//Activity functions
fun <I, O> Activity.registerForActivityResult(contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>) : ActivityResultLauncher<I> = (this as ComponentActivity).registerForActivityResult(contract, callback)
