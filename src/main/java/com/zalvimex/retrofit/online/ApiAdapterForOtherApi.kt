package com.zalvimex.retrofit.online

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the ApiClient service for a server other than the sync server (payment gateways, lead
 * manager, e-invoice): the caller gives the base URL, the Authorization header value and, for
 * PayU, the merchant id. An empty header value is not sent.
 */
class ApiAdapterForOtherApi {

    fun getApiClient(authorization: String, baseUrl: String, merchantId: String): ApiClient =
        Retrofit.Builder().baseUrl(baseUrl).client(loggingInterceptor(authorization, merchantId))
            .addConverterFactory(
                GsonConverterFactory.create()
            ).build().create(
                ApiClient::class.java)

    fun loggingInterceptor(authorization: String, merchantId: String): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
        okHttpClient.addInterceptor { chain ->
            val request = chain.request().newBuilder()
            if (authorization.isNotEmpty()) request.header("Authorization", authorization)
            if (merchantId.isNotEmpty()) request.header("merchantId", merchantId)
            chain.proceed(request.build())
        }

        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        okHttpClient.addInterceptor(httpLoggingInterceptor)
        return okHttpClient.build()
    }
}
