/*
 * Wraps Google Play Billing for a purchase screen. onCreate shows progress, builds a BillingClient
 * with this activity as its purchase listener and pending purchases enabled, then connects,
 * reporting the result to the subclass's success or failure hook. After connecting, subclasses
 * call requestQuerySkuDetails, receive the results in responseSkuDetails, and pass a chosen
 * SkuDetails to launchPurchase. Purchase results then arrive in onPurchasesUpdated, which hands
 * each purchase to handlePurchase.
 */
package com.zalvimex.buybk

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

abstract class BasePurchasePlanActivity : AppCompatActivity(), PurchasesUpdatedListener {
    /**
     * Null until onCreate runs; the safe calls make querying or launching before then do nothing.
     */
    var billingClient: BillingClient? = null

    abstract fun showProgress()

    abstract fun hideProgress()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showProgress()
        initBillingClient()
    }

    private fun initBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready.
                    billingClientConnectionSuccess()
                } else {
                    billingClientConnectionFailure()
                }
            }

            // A disconnect after a successful setup also calls the failure hook, so it can follow
            // the success hook; nothing here reconnects.
            override fun onBillingServiceDisconnected() {
                billingClientConnectionFailure()
            }
        })
    }

    /**
     * planType is not sent to Play; it is only passed back through the callback so the subclass
     * can tell which query a result belongs to.
     */
    fun requestQuerySkuDetails(skuList: ArrayList<String>, skuType: String, planType: String) {
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(skuType)

        billingClient?.querySkuDetailsAsync(params.build()
        ) { billingResult, skuDetailsList -> responseSkuDetails(billingResult, skuDetailsList, planType) }
    }

    /**
     * A null skuDetails starts no purchase flow.
     */
    fun launchPurchase(skuDetails: SkuDetails?) {
        // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
        if (skuDetails != null) {
            val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
            val responseCode: Int? = billingClient?.launchBillingFlow(this, flowParams)?.responseCode
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // An OK result with a null list falls through to the ignored branch; otherwise purchases
        // are handled one by one in list order.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Purchase flow cancelled by the user; nothing to do.
        } else {
            // Other error codes are ignored.
        }
    }

    // Receives the result of requestQuerySkuDetails
    abstract fun responseSkuDetails(billingResult: BillingResult, skuDetails: List<SkuDetails>?, planType: String)

    // handle a purchase
    abstract fun handlePurchase(purchase: Purchase)

    abstract fun billingClientConnectionSuccess()
    abstract fun billingClientConnectionFailure()
}
