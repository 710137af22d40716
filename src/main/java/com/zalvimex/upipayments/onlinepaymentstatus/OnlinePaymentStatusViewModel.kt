/*
 * Fetches the payment details for one order through the CashFree API client, using credentials
 * read from shared preferences, and returns the raw JSON body or null. The request runs
 * synchronously through Retrofit's execute, so callers must invoke it off the main thread.
 */
package com.zalvimex.upipayments.onlinepaymentstatus

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.zalvimex.Singleton
import com.zalvimex.retrofit.online.ApiAdapterCashFree
import com.google.gson.JsonObject

import retrofit2.Call

class OnlinePaymentStatusViewModel(application: Application) :
    AndroidViewModel(application) {

    fun getPaymentStatusApi(paymentStatusModel: PaymentStatusModel): JsonObject? {
        var secretKey = ""
        val sharedPreferences = Singleton.getSharedPreferences(getApplication<Application>().applicationContext)
        // Stored as "appId:secretKey"
        var appId = sharedPreferences.getString("cash_free_app_id_pref", "") ?: ""
        if (appId.isNotEmpty()) {
            try {
                // "abc" splits to ["abc"], so appId stays "abc" and reading index 1 throws into
                // the inner catch, leaving secretKey empty; "a:b:c" gives appId "a" and secretKey
                // "b", and the rest is ignored.
                val cashFreeArr = appId.split(":")
                appId = cashFreeArr[0]
                try {
                    secretKey = cashFreeArr[1]
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
            }
        }
        val apiClient = ApiAdapterCashFree().getApiClient(appId, secretKey)
        // A null orderId throws here, before the try block, so the exception reaches the caller
        // instead of producing null.
        val call: Call<JsonObject> = apiClient.getCashFreePaymentDetailsResponse(paymentStatusModel.orderId!!)
        try {
            val response: retrofit2.Response<JsonObject> = call.execute()
            // A non-2xx response returns null, the same as a network exception, so callers cannot
            // tell the two apart.
            return if (response.isSuccessful) {
                response.body()
            } else {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
