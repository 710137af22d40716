/*
 * Acknowledges outstanding Play Billing purchases and checks whether a country is in a fixed
 * supported list. setUpBillingHistory builds a client, and only after the connection reports OK
 * does it query subscription and in-app purchases. Each returned purchase goes to
 * acknowledgePurchase, which sends an acknowledgement only when the purchase is not yet
 * acknowledged. The billing work is fire and forget: acknowledgement results reach only empty
 * branches, and a disconnect is ignored. isCountrySupported is independent of billing and reads
 * only supportedCountries.
 */
package com.zalvimex.buybk

import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.zalvimex.BKConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PurchaseHelper {
    companion object {
        /**
         * Connects to Play Billing and acknowledges any not yet acknowledged
         * subscription and in-app purchases.
         */
        fun setUpBillingHistory(context: Context) {
            // A new client is built on each call, and its purchases listener is empty, so purchase
            // updates pushed by Play Billing are dropped and only the queries below lead to
            // acknowledgements.
            val billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener{params, purchases -> }
                .build()
            billingClient.startConnection(object : BillingClientStateListener {
                // The empty handler means a dropped connection is not retried.
                override fun onBillingServiceDisconnected() {
                }
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                        // Both queries start from this coroutine without waiting for each other,
                        // so subscription and in-app acknowledgements may interleave.
                        GlobalScope.launch {
                            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS){ subs, list ->
                                if (subs.responseCode == BillingClient.BillingResponseCode.OK) {
                                    if (list.size > 0) {
                                        for (i in list.indices) {
                                            acknowledgePurchase(list[i].isAcknowledged, list[i].purchaseToken)
                                        }
                                    }
                                }
                            }
                            // Same handling as the subscription query, applied to one-time in-app
                            // products.
                            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) {
                                    subs, list ->
                                if (subs.responseCode == BillingClient.BillingResponseCode.OK) {
                                    if (list.size > 0) {
                                        for (i in list.indices) {
                                            acknowledgePurchase(list[i].isAcknowledged, list[i].purchaseToken)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                /**
                 * Acknowledges the purchase with the given token unless it is already acknowledged.
                 */
                fun acknowledgePurchase(isAcknowledged: Boolean, purchaseToken: String) {
                    // The acknowledged check runs inside the coroutine, so an already acknowledged
                    // purchase still starts a coroutine but sends no request.
                    CoroutineScope(Dispatchers.IO).launch {
                        if (!isAcknowledged) {
                            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build()
                            // Every response branch is empty, so a failed acknowledgement is
                            // neither retried nor reported.
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { result ->
                                when (result.responseCode) {
                                    BillingClient.BillingResponseCode.OK -> {
                                    }
                                    BillingClient.BillingResponseCode.ERROR -> {

                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
        /**
         * Maps two-letter country codes to the country names and aliases accepted for them;
         * isCountrySupported matches names first and codes second.
         */
        private val supportedCountries = hashMapOf(
            "BH" to listOf("Bahrain"),
            "KW" to listOf("Kuwait"),
            "OM" to listOf("Oman"),
            "QA" to listOf("Qatar"),
            "SA" to listOf("Saudi Arabia"),
            "AE" to listOf("United Arab Emirates", "UAE"),
            "US" to listOf("United States", "United States of America", "USA"),
            "GB" to listOf("United Kingdom", "UK"),
            "AU" to listOf("Australia"),
            "FR" to listOf("France"),
            "JP" to listOf("Japan"),
            "DE" to listOf("Germany"),
            "NZ" to listOf("New Zealand"),
            )
        /**
         * Returns true when countryName equals any alias, ignoring case, or otherwise when
         * countryCode equals any key, ignoring case. When BKConstants.isEmpty reports the name
         * empty, the result is false even if the code is supported. Examples: ("uae", "XX") gives
         * true through the alias, ("Spain", "de") gives true through the code, and ("Spain", "ES")
         * gives false.
         */
        fun isCountrySupported(countryName: String?, countryCode: String?): Boolean {
            println("isCountrySupported ->> countryName:${countryName},countryCode:${countryCode}")
            if(BKConstants.isEmpty(countryName)) {
                return false
            }
            //Ensure that value is case-mismatch is handled
            val list = supportedCountries.values
            for(l in list) {
                for(s in l) {
                    if(s.equals(countryName, ignoreCase = true)) {
                        return true
                    }
                }
            }
            // Reached only when the name is non-empty but matched no alias.
            if(BKConstants.isEmpty(countryCode)) {
                return false
            }
            val keySet = supportedCountries.keys
            for(k in keySet) {
                if(k.equals(countryCode, ignoreCase = true)) {
                    return true
                }
            }
            return false
        }
    }
}
