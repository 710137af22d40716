package com.zalvimex.retrofit.online.json

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call

// Coroutine body that sends the payment status request synchronously
internal fun updatePaymentStatus(call: Call<JsonObject>): suspend CoroutineScope.() -> Unit = {
    call.execute()
}
