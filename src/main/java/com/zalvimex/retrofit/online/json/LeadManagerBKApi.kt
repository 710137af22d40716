/*
 * Runs the call at once on the calling thread and ignores its response.
 */
package com.zalvimex.retrofit.online.json

import com.google.gson.JsonObject

import retrofit2.Call

suspend fun leadManagerBKApi(call: Call<JsonObject>) {

    call.execute()

}
