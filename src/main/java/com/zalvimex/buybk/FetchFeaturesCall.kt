/*
 * Runs the given Retrofit call synchronously, blocking the calling thread, and writes the response
 * into the shared reference; a null call stores null.
 */
package com.zalvimex.buybk

import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Response

class FetchFeaturesCall(
    private val response: Ref.ObjectRef<Response<JsonObject>>,
    private val call: Call<JsonObject>?
) {
    fun execute() {
        response.element = call?.execute()
    }
}
