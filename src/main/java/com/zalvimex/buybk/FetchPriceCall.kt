/*
 * Executes the given Retrofit call synchronously and stores its response in the shared reference,
 * or null without a call.
 */
package com.zalvimex.buybk

import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Response

class FetchPriceCall(
    private val response: Ref.ObjectRef<Response<JsonObject>>,
    private val call: Call<JsonObject>?
) {
    fun execute() {
        response.element = call?.execute()
    }
}
