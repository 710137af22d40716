/*
 * Builds a Retrofit service for the Basys gateway from a new OkHttp client on each getApiClient
 * call. The key is captured by the header interceptor, so a different key only takes effect in a
 * service built by another call.
 */
package com.zalvimex.retrofit.online

import com.zalvimex.API_Constants

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the ApiClient service for the Basys IQ Pro gateway (API_Constants.BASYS_URL). Every
 * request carries the merchant's API key in its Authorization header.
 */
class ApiAdapterBasys {

    fun getApiClient(apiKey: String): ApiClient =
        Retrofit.Builder().baseUrl(API_Constants.BASYS_URL).client(loggingInterceptor(apiKey))
            .addConverterFactory(
                GsonConverterFactory.create()
            ).build().create(
                ApiClient::class.java)

    fun loggingInterceptor(apiKey: String): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
        // header() replaces any Authorization value a service method already set. This interceptor
        // is added before the logger, so the request that is logged and sent carries the key.
        okHttpClient.addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", apiKey).build())
        }

        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        okHttpClient.addInterceptor(httpLoggingInterceptor)
        return okHttpClient.build()
    }
}
