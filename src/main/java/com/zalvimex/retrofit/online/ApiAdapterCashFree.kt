/*
 * Builds a Retrofit service for the Cashfree gateway from a new OkHttp client each time
 * getApiClient is called. The app id and secret key are captured in the interceptor lambda, so
 * other credentials need another call.
 */
package com.zalvimex.retrofit.online

import com.zalvimex.API_Constants

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the ApiClient service for the Cashfree gateway (API_Constants.CASHFREE_API_BASE_URL).
 * Every request carries the app id and secret key in Cashfree's client headers.
 */
class ApiAdapterCashFree {

    fun getApiClient(appId: String, secretKey: String): ApiClient =
        Retrofit.Builder().baseUrl(API_Constants.CASHFREE_API_BASE_URL).client(loggingInterceptor(appId, secretKey))
            .addConverterFactory(
                GsonConverterFactory.create()
            ).build().create(
                ApiClient::class.java)

    fun loggingInterceptor(appId: String, secretKey: String): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
        // Three headers go on every request: the two credentials and a fixed API version string.
        // header() overwrites any same-named value set by the service method.
        okHttpClient.addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("x-client-id", appId)
                    .header("x-client-secret", secretKey)
                    .header("x-api-version", "2022-09-01")
                    .build()
            )
        }

        // The logger is added after the header interceptor, so the logged request is the one
        // carrying the Cashfree headers.
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        okHttpClient.addInterceptor(httpLoggingInterceptor)
        return okHttpClient.build()
    }
}
