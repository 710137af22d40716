/*
 * Maps the tag to one of three base URLs and builds a new OkHttp client and Retrofit instance on
 * every getClient call. Nothing is cached between calls, so each caller gets its own client with
 * the same timeouts, logging and Gson converter.
 */
package com.zalvimex.retrofit

import com.zalvimex.API_Constants

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit instance for one of the app's own servers; callers create their
 * APIInterface from it. The base URL is read from API_Constants on every call.
 */
class ApiClient {

    /**
     * Each tag selects one base URL in getClient. A new tag needs its own branch there, because
     * that when is used as a value and must be exhaustive.
     */
    enum class BaseUrlTag {
        BOOKKEEPER_API, PARTNER_API, ONLINE_API
    }

    companion object {

        fun getClient(baseUrlTag: BaseUrlTag): Retrofit {
            val baseUrl = when (baseUrlTag) {
                BaseUrlTag.BOOKKEEPER_API -> API_Constants.BK_API_BASE_URL
                BaseUrlTag.PARTNER_API -> API_Constants.PARTNER_API_BASE_URL
                BaseUrlTag.ONLINE_API -> API_Constants.ONLINE_API_BASE_URL
            }
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // At BODY level the request and response lines, headers and full bodies of every call
            // through this client are logged.
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // Connect, write and read each get 60 seconds, so a stalled call fails with a timeout
            // rather than waiting indefinitely.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build()
            // Retrofit rejects a base URL that does not end in a slash, so each API_Constants
            // value used here must end with one.
            return Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
}
