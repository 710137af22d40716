/*
 * Runs the currency update as a coroutine body: invoke makes a fresh instance from the same
 * captured values and runs invokeSuspend, which writes the activity's update result into the
 * shared apiStatus flag.
 */
package com.zalvimex.buybk

import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class CurrencyUpdateCoroutine(val apiStatus: Ref.BooleanRef, private val activity: BkPurchasePlanActivity2, private val currencyCode: String, private val price: String
) :
    Function2<CoroutineScope?, Continuation<Any?>?, Any?> {

    fun invokeSuspend(result: Any?): Any? {
        // If updateCurrencyApi throws, the exception is only logged and apiStatus keeps its
        // earlier value.
        return try {
            apiStatus.element = activity.updateCurrencyApi(currencyCode, price)
        } catch (e: Exception) {
            Log.e("exception", e.toString())
        }
    }

    override operator fun invoke(p1: CoroutineScope?, p2: Continuation<Any?>?): Any? {
        return CurrencyUpdateCoroutine(this.apiStatus, this.activity, this.currencyCode,
            this.price).invokeSuspend(Unit)
    }


}
