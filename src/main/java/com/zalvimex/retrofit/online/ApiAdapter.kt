/*
 * Builds Retrofit services for the ApiClient interface against API_Constants.BKSYNC_URL, each with
 * Gson conversion and an OkHttp client that logs full request and response bodies. Constructing an
 * ApiAdapter creates two services, which differ only in their timeouts: 60 seconds for apiClient
 * and 120 for apiClientForCreateCompany.
 */
package com.zalvimex.retrofit.online

import com.zalvimex.API_Constants

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiAdapter {

    /**
     * JvmName renames the property's JVM getter, which would otherwise clash with the explicit
     * getApiClient() below, since both would compile to the same signature.
     */
    @get:JvmName("apiClient")
    val apiClient: ApiClient =
        Retrofit.Builder().baseUrl(API_Constants.BKSYNC_URL).client(loggingInterceptor())
            .addConverterFactory(
                GsonConverterFactory.create()
            ).build().create(
                ApiClient::class.java)

    val apiClientForCreateCompany: ApiClient =
        Retrofit.Builder().baseUrl(API_Constants.BKSYNC_URL).client(loggingInterceptorForCreateCompany())
            .addConverterFactory(
                GsonConverterFactory.create()
            ).build().create(
                ApiClient::class.java)

    /**
     * The same service as apiClient, for callers that ask for it by its getter name.
     */
    fun getApiClient(): ApiClient = apiClient

    fun loggingInterceptor(): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)

        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BODY logs the headers and full bodies of every request and response, including multipart
        // uploads.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        okHttpClient.addInterceptor(httpLoggingInterceptor)
        return okHttpClient.build()
    }

    /**
     * Matches loggingInterceptor except that the connect, write and read timeouts are 120 seconds
     * each.
     */
    fun loggingInterceptorForCreateCompany(): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)

        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        okHttpClient.addInterceptor(httpLoggingInterceptor)
        return okHttpClient.build()
    }


}
