/*
 * Prices the app's purchase plans from Google Play Billing and sends the user either into the Play
 * purchase flow or to a web checkout. After the inherited billing connection succeeds, three SKU
 * queries fill per-group JSON lists and cached SkuDetails fields. Once all three groups have
 * answered, afterPlanFetched and showPrice fill the price cards, the savings labels and the wallet
 * discount. Card taps, the device radio group and the wallet checkbox change shared selection
 * flags and prices. Play purchases are acknowledged, then reported through updatePlanApi, whose
 * outcome leads to LoginScreen or a support email.
 */
package com.zalvimex.buybk

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.preference.PreferenceManager
import android.text.Html
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.FirebaseTrackUserDb
import com.zalvimex.FlurryEvent
import com.zalvimex.LoginScreen
import com.zalvimex.NetworkManager
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.SplashScreen
import com.zalvimex.WebViewPaymentActivity
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.simpleinvoiceview.toast
import com.flurry.android.FlurryAgent

import java.util.Currency
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the PurchasesUpdatedListener and fills the hooks of BasePurchasePlanActivity: connection
 * result, SKU response, purchase handling and progress. Most state lives in mutable fields shared
 * by the UI handlers, the billing callbacks and the network methods. Any method that reads a price
 * or currency field assumes showPrice has already run.
 */
class BkPurchasePlanActivity2 : BasePurchasePlanActivity(), PurchasesUpdatedListener {
    val TAG = "BkPurchasePlanActivity2"
    /**
     * Google Play product IDs for the yearly subscriptions. In the pro plan the device radio group
     * maps them to device counts (14 → one, 08 → two, 04 → three, 09 → four, 07 → five), and
     * getPlanId turns each into a backend plan ID.
     */
    val SKU_BK_PLAN_ID_14 = "bk_plan_id_14_inr_2000_usd_50_developed_gst"
    val SKU_BK_PLAN_ID_08 = "bk_plan_id_08_gst"
    val SKU_BK_PLAN_ID_04 = "bk_plan_id_004_gst"
    val SKU_BK_PLAN_ID_09 = "bk_plan_id_09_gst"
    val SKU_BK_PLAN_ID_07 = "bk_plan_id_007_gst"

    /**
     * In-app products queried as the lifetime group. Only the one- and two-device entries are
     * queried and read; showPrice extrapolates the three- to five-device lifetime prices from
     * those two. The three-device ID is matched in getPlanId and acknowledgeDone but is not part
     * of the lifetime query.
     */
    val SKU_BK_ONE_TIME_ONE_DEVICE = "bk_one_time_plan_id_20"
    val SKU_BK_ONE_TIME_TWO_DEVICE = "bk_one_time_plan_id_21"
    val SKU_BK_ONE_TIME_THREE_DEVICE = "bk_one_time_plan_id_022"

    /**
     * Pro-plan monthly subscriptions. Every pro call to showPrice passes the five-device one as
     * the monthly SKU, whatever device count is selected.
     */
    val SKU_BK_ONE_MONTH_ONE_DEVICE = "bk_monthly_plan_id_2_gst"
    val SKU_BK_ONE_MONTH_TWO_DEVICE = "bk_monthly_plan_id_03_gst"
    val SKU_BK_ONE_MONTH_FIVE_DEVICE = "bk_monthly_plan_id_5_gst"

    /**
     * The single monthly and single yearly subscriptions that are queried and priced when the
     * screen is opened for the lite plan.
     */
    val SKU_BK_MONTHLY_PLAN_ID_18 = "bk_monthly_plan_id_18"
    val SKU_BK_YEARLY_PLAN_ID_19 = "bk_yearly_plan_id_19"

    /**
     * Cached SkuDetails set by responseSkuDetails when the matching product ID comes back, and
     * passed to launchPurchase by the purchase handlers. Each one stays null if Play returned no
     * entry for its ID.
     */
    var SKU_DETAILS_PLAN_ID_14: SkuDetails? = null
    var SKU_DETAILS_PLAN_ID_08: SkuDetails? = null
    var SKU_DETAILS_PLAN_ID_04: SkuDetails? = null
    var SKU_DETAILS_PLAN_ID_09: SkuDetails? = null
    var SKU_DETAILS_PLAN_ID_07: SkuDetails? = null

    var SKU_DETAILS_ONE_TIME_ONE_DEVICE: SkuDetails? = null
    var SKU_DETAILS_ONE_TIME_TWO_DEVICE: SkuDetails? = null

    var SKU_DETAILS_ONE_MONTH_ONE_DEVICE: SkuDetails? = null
    var SKU_DETAILS_ONE_MONTH_TWO_DEVICE: SkuDetails? = null
    var SKU_DETAILS_ONE_MONTH_FIVE_DEVICE: SkuDetails? = null

    var SKU_DETAILS_MONTHLY_PLAN_ID_18: SkuDetails? = null
    var SKU_DETAILS_YEARLY_PLAN_ID_19: SkuDetails? = null

    val RC_REQUEST = 10001
    /**
     * Raw SKU JSON strings per group, appended by responseSkuDetails and read by afterPlanFetched
     * and showPrice through the productId, price, price_currency_code and price_amount_micros
     * keys. The lists are never cleared, so an empty list means that group has not answered with
     * data.
     */
    var responseListYearly: ArrayList<String> = ArrayList()
    var responseListOneTime: ArrayList<String> = ArrayList()
    var responseListMonthly: ArrayList<String> = ArrayList()
    /**
     * Tags sent with each SKU query and handed back with its response, so responseSkuDetails knows
     * which list and fields to fill. They also name the chosen plan in analytics and in
     * loadPurchaseUrlToWeb.
     */
    val PLAN_MONTH = "plan_month"
    val PLAN_YEAR = "plan_year"
    val PLAN_LIFETIME = "plan_lifetime"
    /**
     * The currently shown monthly and yearly plans, set by showPrice: the SKU IDs, Play's
     * formatted price strings, and price_amount_micros kept as strings in millionths of the
     * currency unit, e.g. "2000000000" for 2000.
     */
    private var yearlySkuId: String? = null
    var monthlySkuId: String? = null
    private var yearlyPrice: String? = null
    /**
     * Computed lifetime price in whole currency units as Double.toString, e.g. "9000.0". Callers
     * multiply it by 1,000,000 when they need micros.
     */
    private var lifeTimePrice: String? = null
    private var monthlyPrice: String? = null
    private var yearlyPriceAmountInMicros: String? = null
    var monthlyPriceAmountInMicros: String? = null
    /**
     * Created by showProgress and reused by handlePurchase and currencyConverter. Until
     * showProgress runs it is null, and the ?. calls on it do nothing.
     */
    var progressDialog: ProgressDialog? = null
    private var email: String? = null
    /**
     * Despite its name, country holds the price_currency_code of the first yearly SKU, set in
     * afterPlanFetched. The value "INR" enables the wallet row and the direct wallet checkout.
     * currencyCode holds the code of the last SKU that showPrice parsed.
     */
    var country: String? = null
    var currencyCode: String? = null
    /**
     * The two flags encode the selected card: yearly (the default), lifetime, or monthly when both
     * are false. onClick keeps at most one of them true.
     */
    var isYearlyPlanClicked = true
    var isLifetimePlanClicked = false
    /**
     * Set only in acknowledgeDone, and only for the five device-count yearly subscriptions.
     */
    var mSubscribedToOneDevicePlan: Boolean = false
    var mSubscribedToTwoDevicePlan: Boolean = false
    var mSubscribedToThreeDevicePlan: Boolean = false
    var mSubscribedToFourDevicePlan: Boolean = false
    var mSubscribedToFiveDevicePlan: Boolean = false
    /**
     * Purchase token of the last reported purchase, quoted in the support email that showErrorMsg
     * builds.
     */
    var token: String? = null
    /**
     * Two-decimal USD amount written by updateCurrencyApi and read by currencyConverter after a
     * successful conversion.
     */
    var currencyConversionResultInUsd: String? = null
    /**
     * Error state shared by updatePlanApi, updateCurrencyApi and showErrorMsg. updatePlanApi
     * resets errorStatus at the start of each call, and showErrorMsg toasts errorMsg whenever
     * errorStatus is set.
     */
    var errorStatus = false
    var errorMsg: String? = null
    /**
     * Either the username returned by the plan-update API or the emailId extra read in
     * loadPurchaseUrlToWeb. It is forwarded to LoginScreen and WebViewPaymentActivity only when
     * non-null.
     */
    var emailId: String? = null
    /**
     * Analytics parameters sent by the three purchase*Event methods and passed on to
     * WebViewPaymentActivity. paramsPlanName is fixed in onCreate; the method and plan ID are set
     * on each payment path just before purchaseTappedEvent.
     */
    var paramsMethod = ""
    var paramsPlanName = ""
    var paramsPlanId: String? = ""
    /**
     * Read from the Keys.PARAM_IS_PRO_PLAN extra in onCreate. It decides which SKUs are queried,
     * and whether the device selector, lifetime pricing and lifetime card are used.
     */
    var isProPlan = false
    /**
     * Wallet balance in whole rupees, loaded in afterPlanFetched for INR users. It caps the
     * discount in calculateDiscPrice and stays 0 otherwise.
     */
    var walletAmt = 0

    /**
     * Sets up the screen from the intent. It shows the pro or lite sections, routes every plan
     * card and Pay Now to onClick, and hooks up the device selector. No prices are shown here;
     * they arrive later, after the billing queries in billingClientConnectionSuccess answer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The stored theme has to be set before setContentView inflates the layout, or the views
        // would not pick it up.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        setContentView(R.layout.activity_bk_purchase_plan)
        super.onCreate(savedInstanceState)
        BKConstants.findViews(this, findViewById(android.R.id.content))

        val mFlurryEvent = FlurryEvent()
        mFlurryEvent.logEvent(this.javaClass.simpleName)
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.title = getString(R.string.v_type_purchase)
        ab?.elevation = 0F
        isProPlan = intent.getBooleanExtra(Keys.PARAM_IS_PRO_PLAN, false)
        if (isProPlan) {
            findViewById<LinearLayout>(R.id.llProPlanUI).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivLitePlan).visibility = View.VISIBLE
            // Lite users get no lifetime option, so its selection card is removed from the layout.
            findViewById<CardView>(R.id.cardLifeTimeSelected).visibility = View.GONE
        }

        findViewById<CardView>(R.id.llMonthly).setOnClickListener(View.OnClickListener { view: View -> onClick(view) })
        findViewById<CardView>(R.id.llYearlyPrice).setOnClickListener(View.OnClickListener { view: View -> onClick(view) })
        findViewById<CardView>(R.id.llLifeTime).setOnClickListener(View.OnClickListener { view: View -> onClick(view) })

        findViewById<Button>(R.id.btnPayNow).setOnClickListener(View.OnClickListener { view: View -> onClick(view) })
        // Plan name carried by every analytics event from this screen.
        paramsPlanName = if (isProPlan) "pro" else "lite"
        // The listener property is initialised when the instance is constructed, so it already
        // exists when onCreate registers it.
        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(onCheckedChangeListenerForDeviceSelect)

        cancelOrManageSubscription()
    }

    /**
     * Creates the shared non-cancelable progress dialog before the connectivity check, so later ?.
     * calls find an instance either way. When offline it shows an alert instead, and its OK button
     * finishes the activity; the progress dialog is then never shown.
     */
    override fun showProgress() {
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage(getString(R.string.in_progress))
        progressDialog?.setCancelable(false)
        if (!checkOnlineState()) {
            AlertDialog.Builder(this)
                    .setMessage(getString(R.string.connect_internet))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        finish()
                    }
                    .create()
                    .show()
            return
        }

        Log.d(TAG, "Progress call")
        progressDialog?.show()
    }

    override fun hideProgress() {
        // Dismissing a dialog whose window is no longer attached can throw, so failures are only
        // logged.
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends three asynchronous SKU queries, one per plan group, each tagged so responseSkuDetails
     * can sort the answer. Pro asks for five yearly subscriptions, two one-time products and three
     * monthly subscriptions. Lite asks for one yearly, the same two one-time products and one
     * monthly. Because responseSkuDetails waits for all three lists, the lifetime query is needed
     * even for lite.
     */
    override fun billingClientConnectionSuccess() {
        try {
            val skuList = ArrayList<String>()
            if (isProPlan) {
                skuList.add(SKU_BK_PLAN_ID_14)
                skuList.add(SKU_BK_PLAN_ID_08)
                skuList.add(SKU_BK_PLAN_ID_04)
                skuList.add(SKU_BK_PLAN_ID_09)
                skuList.add(SKU_BK_PLAN_ID_07)
            } else {
                skuList.add(SKU_BK_YEARLY_PLAN_ID_19)
            }
            requestQuerySkuDetails(skuList, BillingClient.SkuType.SUBS, PLAN_YEAR)

            val skuListOneTime = ArrayList<String>()
            skuListOneTime.add(SKU_BK_ONE_TIME_ONE_DEVICE)
            skuListOneTime.add(SKU_BK_ONE_TIME_TWO_DEVICE)
            requestQuerySkuDetails(skuListOneTime, BillingClient.SkuType.INAPP, PLAN_LIFETIME)

            val skuListMonthly = ArrayList<String>()
            if (isProPlan) {
                skuListMonthly.add(SKU_BK_ONE_MONTH_ONE_DEVICE)
                skuListMonthly.add(SKU_BK_ONE_MONTH_TWO_DEVICE)
                skuListMonthly.add(SKU_BK_ONE_MONTH_FIVE_DEVICE)
            } else {
                skuListMonthly.add(SKU_BK_MONTHLY_PLAN_ID_18)
            }
            requestQuerySkuDetails(skuListMonthly, BillingClient.SkuType.SUBS, PLAN_MONTH)
        } catch (e: RemoteException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Tells the user and closes the screen. responseSkuDetails also calls this when Play returns
     * an empty SKU list.
     */
    override fun billingClientConnectionFailure() {
        toast(this, "Billing Connection failed. Try Again!")
        finish()
    }

    /**
     * Handles one query answer. With an OK code and a non-empty list, each entry goes into its
     * SkuDetails field and its JSON is appended to the list for its tag. The screen is priced once
     * all three lists are non-empty, which happens on whichever answer arrives last. Any other
     * response code is ignored, which leaves the screen unpriced.
     */
    override fun responseSkuDetails(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?, planType: String) {
        Log.d(TAG, "Plan Type : $planType")
        val responseCode = billingResult?.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                for (i in skuDetailsList.indices) {
                    if (planType == PLAN_YEAR) {
                        if (skuDetailsList[i].sku == SKU_BK_PLAN_ID_14) {
                            SKU_DETAILS_PLAN_ID_14 = skuDetailsList[i]
                        } else if (skuDetailsList[i].sku == SKU_BK_PLAN_ID_08) {
                            SKU_DETAILS_PLAN_ID_08 = skuDetailsList[i]
                        } else if (skuDetailsList[i].sku == SKU_BK_PLAN_ID_04) {
                            SKU_DETAILS_PLAN_ID_04 = skuDetailsList[i]
                        } else if (skuDetailsList[i].sku == SKU_BK_PLAN_ID_09) {
                            SKU_DETAILS_PLAN_ID_09 = skuDetailsList[i]
                        } else if (skuDetailsList[i].sku == SKU_BK_PLAN_ID_07) {
                            SKU_DETAILS_PLAN_ID_07 = skuDetailsList[i]
                        } else if (skuDetailsList[i].sku == SKU_BK_YEARLY_PLAN_ID_19) {
                            SKU_DETAILS_YEARLY_PLAN_ID_19 = skuDetailsList[i]
                        }
                        // An entry is appended even if its ID matches none of the known SKUs, so
                        // the list can hold products the fields above do not cache.
                        responseListYearly.add(skuDetailsList[i].originalJson)
                    } else if (planType == PLAN_MONTH) {
                        if (skuDetailsList[i].sku == SKU_BK_ONE_MONTH_ONE_DEVICE) {
                            SKU_DETAILS_ONE_MONTH_ONE_DEVICE = skuDetailsList[i]
                        } else if (skuDetailsList[i].sku == SKU_BK_ONE_MONTH_TWO_DEVICE) {
                            SKU_DETAILS_ONE_MONTH_TWO_DEVICE = skuDetailsList[i]
                        } else if (skuDetailsList[i].sku == SKU_BK_ONE_MONTH_FIVE_DEVICE) {
                            SKU_DETAILS_ONE_MONTH_FIVE_DEVICE = skuDetailsList[i]
                        } else if (skuDetailsList[i].sku == SKU_BK_MONTHLY_PLAN_ID_18) {
                            SKU_DETAILS_MONTHLY_PLAN_ID_18 = skuDetailsList[i]
                        }
                        responseListMonthly.add(skuDetailsList[i].originalJson)
                    } else if (planType == PLAN_LIFETIME) {
                        if (skuDetailsList[i].sku == SKU_BK_ONE_TIME_ONE_DEVICE) {
                            SKU_DETAILS_ONE_TIME_ONE_DEVICE = skuDetailsList[i]
                        } else if (skuDetailsList[i].sku == SKU_BK_ONE_TIME_TWO_DEVICE) {
                            SKU_DETAILS_ONE_TIME_TWO_DEVICE = skuDetailsList[i]
                        }
                        responseListOneTime.add(skuDetailsList[i].originalJson)
                    } else {
                        // Reached only for a tag other than the three PLAN_ constants. It shows
                        // one alert per entry in the list.
                        complain("Failed to fetch subscription list. Please visit our website.")
                    }
                }
                // Checked after every answer. Earlier answers leave at least one list empty and
                // fall through without pricing.
                if (responseListYearly.isNotEmpty() && responseListMonthly.isNotEmpty() && responseListOneTime.isNotEmpty()) {
                    // Moves to the main thread before afterPlanFetched touches views.
                    runOnUiThread {
                        afterPlanFetched()
                    }
                }
            } else {
                // An empty list counts as a connection failure: the progress dialog is removed,
                // the activity finishes, and an error alert is shown.
                hideProgress()
                billingClientConnectionFailure()
                complain("Failed to fetch subscription list. Please visit our website.")
            }
        }
    }

    /**
     * Called on the main thread once all three SKU groups hold data. It removes the progress
     * dialog and reads the currency from the first yearly entry. For INR and a login email not
     * starting with "usr", it shows the wallet row with the stored balance, ticks the wallet box
     * and ties the box to setPayPrice. Then it prices the default selection: one device for pro,
     * the lite SKUs otherwise.
     */
    private fun afterPlanFetched() {
        hideProgress()
        try {
            // A missing key throws JSONException. That skips the wallet setup but not the pricing
            // after the catch. Index 0 exists because the yearly list is non-empty here.
            country = JSONObject(responseListYearly[0]).getString("price_currency_code")
            val mSharedPreferences = Singleton.getSharedPreferences(this)
            val emailId = mSharedPreferences.getString("loginEmail", "")
            Log.d(TAG, "$country  : $emailId : ${responseListMonthly.size} : ${responseListYearly.size} : ${responseListOneTime.size}")
            if (country == "INR") {
                if (!emailId!!.startsWith("usr")) {
                    walletAmt = Singleton.getWalletPreferences(this).getWalletBalance()
                    findViewById<RelativeLayout>(R.id.wallet_view).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tv_wallet_amt).text = "Available Balance \u20B9 $walletAmt"
                    findViewById<AppCompatCheckBox>(R.id.cb_wallet).isChecked = true
                    findViewById<AppCompatCheckBox>(R.id.cb_wallet).setOnCheckedChangeListener { _, _ ->
                        setPayPrice()
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (isProPlan) {
            // Checking the first device button fires onCheckedChangeListenerForDeviceSelect if it
            // was not already checked, which prices the one-device plan too. showPrice then runs
            // again with the same arguments.
            findViewById<RadioButton>(R.id.radio_button_one_device).isChecked = true
            showPrice(SKU_BK_ONE_MONTH_FIVE_DEVICE, SKU_BK_PLAN_ID_14, 1)
        } else {
            showPrice(SKU_BK_MONTHLY_PLAN_ID_18, SKU_BK_YEARLY_PLAN_ID_19, 1)
        }
    }

    /**
     * Entry point for a purchase handed over by the base class. On the main thread it reuses the
     * progress dialog with an acknowledgement message, then acknowledges the purchase.
     */
    override fun handlePurchase(purchase: Purchase) {
        runOnUiThread {
            try {
                progressDialog?.setMessage("Taking Acknowledge\nPlease wait")
                progressDialog?.show()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            acknowledgePurchase(purchase)
        }
    }

    /**
     * Only an unacknowledged purchase is acknowledged, and only a successful acknowledgement
     * reaches acknowledgeDone and then the backend. An already acknowledged purchase, or a failed
     * acknowledgement, only hides the progress dialog; no backend update is sent for it.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        if (!purchase.isAcknowledged) {
            Log.d(TAG, "isAcknowledged not")
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
            billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build()) { it ->
                if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                    hideProgress()
                    Log.d(TAG, "isAcknowledged succeess")
                    acknowledgeDone(purchase)
                } else {
                    Log.d(TAG, "isAcknowledged failed")
                    hideProgress()
                }
            }
        } else {
            Log.d(TAG, "isAcknowledged")
            hideProgress()
        }
    }

    /**
     * Returns true when the yearly and monthly lists both hold data, meaning prices can be shown;
     * the lifetime list is not checked. Otherwise it shows an alert whose OK closes the activity
     * and returns false, and showPrice then stops.
     */
    fun checkIsPlanNull(): Boolean {
        if (responseListYearly.isNotEmpty() && responseListMonthly.isNotEmpty()) {
            return true
        }

        AlertDialog.Builder(this)
            .setMessage(getString(R.string.unable_connect_server))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok)) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                finish()
            }
            .create()
            .show()
        return false
    }

    /**
     * Every purchase handler below follows the same pattern. It returns silently without a billing
     * client, shows an alert if the client is not ready, and otherwise passes its cached
     * SkuDetails to launchPurchase from the base class. payNowDialog chooses the handler by the
     * SKU ID of the selected card. The cached field is null if Play did not return that product.
     */
    fun onOneDevicePlanPurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for one device plan subscription.")
        launchPurchase(SKU_DETAILS_PLAN_ID_14)
    }

    fun onTwoDevicePlanPurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for two device plan subscription.")
        launchPurchase(SKU_DETAILS_PLAN_ID_08)
    }

    fun onThreeDevicePlanPurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for three device plan subscription.")
        launchPurchase(SKU_DETAILS_PLAN_ID_04)
    }

    fun onFourDevicePlanPurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for four device plan subscription.")
        launchPurchase(SKU_DETAILS_PLAN_ID_09)
    }

    fun onFiveDevicePlanPurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for five device plan subscription.")
        launchPurchase(SKU_DETAILS_PLAN_ID_07)
    }

    /**
     * The one-time handlers launch the in-app lifetime products the same way as the subscription
     * handlers.
     */
    fun onOneTimeOneDevicePlanPurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for one time one device plan subscription.")
        launchPurchase(SKU_DETAILS_ONE_TIME_ONE_DEVICE)
    }

    fun onOneTimeTwoDevicePlanPurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for one time two device plan subscription.")
        launchPurchase(SKU_DETAILS_ONE_TIME_TWO_DEVICE)
    }

    fun onOneTimeThreeDevicePlanPurchaseClicked() {
    }

    /**
     * Monthly handlers for the pro device-count SKUs. payNowDialog only reaches the five-device
     * one, since that is the only pro monthly SKU that showPrice selects.
     */
    fun onOneDeviceMonthlyPlanPurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for one month one device plan subscription.")
        launchPurchase(SKU_DETAILS_ONE_MONTH_ONE_DEVICE)
    }

    fun onTwoDeviceMonthlyPlanPurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for one month two device plan subscription.")
        launchPurchase(SKU_DETAILS_ONE_MONTH_TWO_DEVICE)
    }

    fun onFiveDeviceMonthlyPlanPurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for one month five device plan subscription.")
        launchPurchase(SKU_DETAILS_ONE_MONTH_FIVE_DEVICE)
    }

    /**
     * Handlers for the two lite-plan SKUs, reached from payNowDialog when the screen was opened
     * for lite.
     */
    fun onSingleDeviceMonthlyPlanID18PurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for one month one device plan subscription.")
        launchPurchase(SKU_DETAILS_MONTHLY_PLAN_ID_18)
    }

    fun onSingleDeviceYearlyPlanID19PurchaseClicked() {
        if (billingClient == null) return
        if (billingClient?.isReady == false) {
            complain("Subscriptions not supported on your device yet. Sorry!")
            return
        }
        Log.d(TAG, "Launching purchase flow for three device plan subscription.")
        launchPurchase(SKU_DETAILS_YEARLY_PLAN_ID_19)
    }

    /**
     * Maps a device count of 1..5 to backend lifetime plan IDs "20".."24"; any other count falls
     * back to "20". Callers pass the radio index plus one, e.g. index 2 → 3 devices → "22".
     */
    fun getLifeTimePlanId(deviceSelectPosition: Int): String {
        when(deviceSelectPosition){
            1 -> return "20"
            2 -> return "21"
            3 -> return "22"
            4 -> return "23"
            5 -> return "24"
        }
        return "20"
    }

    /**
     * Translates a Play SKU ID into the backend plan ID. acknowledgeDone sends the same numbers
     * for the same SKUs, so the two must be changed together. A null or unknown SKU gives an empty
     * string.
     */
    fun getPlanId(skuId: String?): String {
        if (skuId == SKU_BK_PLAN_ID_04) {
            return "4"
        } else if (skuId == SKU_BK_PLAN_ID_07) {
            return "7"
        } else if (skuId == SKU_BK_PLAN_ID_14) {
            return "14"
        } else if (skuId == SKU_BK_PLAN_ID_08) {
            return "8"
        } else if (skuId == SKU_BK_PLAN_ID_09) {
            return "9"
        } else if (skuId == SKU_BK_ONE_TIME_ONE_DEVICE) {
            return "20"
        } else if (skuId == SKU_BK_ONE_TIME_TWO_DEVICE) {
            return "21"
        } else if (skuId == SKU_BK_ONE_TIME_THREE_DEVICE) {
            return "22"
        } else if (skuId == SKU_BK_ONE_MONTH_ONE_DEVICE) {
            return "2"
        }  else if (skuId == SKU_BK_ONE_MONTH_TWO_DEVICE) {
            return "3"
        } else if (skuId == SKU_BK_ONE_MONTH_FIVE_DEVICE) {
            return "5"
        } else if (skuId == SKU_BK_MONTHLY_PLAN_ID_18) {
            return "18"
        } else if (skuId == SKU_BK_YEARLY_PLAN_ID_19) {
            return "19"
        }
        return ""
    }

    /**
     * Ends the billing connection before the base teardown. billingClient comes from the base
     * class and may be null here.
     */
    override fun onDestroy() {
        billingClient?.endConnection()
        super.onDestroy()
    }

    /**
     * Logs at error level and then shows the message in an alert with an "Error: " prefix.
     */
    fun complain(message: String) {
        Log.e(TAG, "**** BKSubscriptionPurchase Error: $message")
        alert("Error: $message")
    }

    /**
     * The neutral OK button has no listener, so it just closes the dialog.
     */
    fun alert(message: String) {
        val bld: AlertDialog.Builder = AlertDialog.Builder(this)
        bld.setMessage(message)
        bld.setNeutralButton("OK", null)
        Log.d(TAG, "Showing alert dialog: $message")
        bld.create().show()
    }

    // Checks whether a network connection is available
    fun checkOnlineState(): Boolean {
        val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as
                ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        // activeNetworkInfo is null when there is no active network
        return netInfo != null && netInfo.isConnectedOrConnecting
    }

    /**
     * Reports a completed Play purchase to the backend plan-update endpoint with user, plan, order
     * ID and purchase token. The outcome goes to showErrorMsg: true only when the returned User.id
     * equals userId. A different id, an API error, no network or any thrown exception give false.
     * A success body without the expected fields is only logged and shows nothing.
     */
    fun updatePlanApi(userId: String?, planId: String, orderId: String, purchaseToken: String?) {
        Log.d(TAG, "updatePlanApi $planId")
        // Reset so an error left by an earlier call cannot turn this call's success into a failure
        // in showErrorMsg.
        errorStatus = false
        var params = mutableMapOf<String?, String?>()
        params["Purchase_Method"] = "Google Wallet"
        // The map is declared with nullable types, so it is cast to the non-null map type that the
        // two analytics calls take.
        FlurryAgent.logEvent("BK_Purchase", params as MutableMap<String, String>)
        MixPanelUtils.track(this, "BK_Purchase", params as MutableMap<String, String>)
        val bkapiConstants = API_Constants()
        try {
            val jsonObject = JSONObject()
            jsonObject.put("user_id", userId)
            jsonObject.put("plan_id", planId)
            jsonObject.put("order_id", orderId)
            jsonObject.put("purchase_token", purchaseToken)

            if (checkOnlineState()) {
                val url = bkapiConstants.BKAPI_GENERAL_URL_PREFIX2() + bkapiConstants.BKAPI_UPDATE_PLAN_URL_SUFFIX()
                val networkManager = NetworkManager(this, url, jsonObject, true, object :
                        NetworkManager.CallbackResponse {
                    override fun onSuccess(result: JSONObject) {
                        try {
                            val obj = result.getJSONObject("User")
                            val id = obj["id"] as String
                            emailId = obj["username"] as String
                            // A matching id means the backend applied the plan to this user's
                            // account.
                            if (id == userId)
                                showErrorMsg(true)
                            else
                                showErrorMsg(false)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(result: JSONObject) {
                        try {
                            // The error body's name field becomes the toast text. errorStatus is
                            // set even when that field cannot be read.
                            errorMsg = result["name"] as String
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        errorStatus = true
                        showErrorMsg(false)
                    }
                })
                networkManager.callService()
            } else {
                errorMsg = getString(R.string.connect_internet)
                errorStatus = true
                showErrorMsg(false)
            }
        } catch (e: Exception) {
            errorMsg = getString(R.string.unable_connect_server)
            errorStatus = true
            e.printStackTrace()
            Log.i("UPDATE PLAN API EXCEPTION", e.toString())
            showErrorMsg(false)
        }
    }

    /**
     * Last step after updatePlanApi. On success with no error it records a success event, then
     * hands off to LoginScreen with the email and the isAlreadyResigtered extra and finishes. On
     * success with errorStatus set it only records a failure. On failure it records a failure,
     * toasts, and opens a share chooser with a prefilled support email quoting the purchase token.
     * Afterwards errorMsg is toasted whenever errorStatus is set.
     */
    fun showErrorMsg(success: Boolean) {
        if (success) {
            if (!errorStatus) {
                var isAlreadyResigtered = -1
                val extras = if (intent != null) intent.extras else null
                if (extras != null) {
                    // Stays -1 without extras; Bundle.getInt returns 0 when extras exist but the
                    // key is absent.
                    isAlreadyResigtered = extras.getInt("isAlreadyResigtered")
                }
                purchaseSuccessEvent()
                Toast.makeText(this, getString(R.string.purchase_success_msg), Toast.LENGTH_SHORT).show()
                val intent = Intent(this, LoginScreen::class.java)
                if (emailId != null) {
                    intent.putExtra("emailId", emailId)
                }
                intent.putExtra("isAlreadyResigtered", isAlreadyResigtered)
                startActivity(intent)
                finish()
            } else {
                purchaseFailedEvent()
            }
        } else {
            purchaseFailedEvent()
            Toast.makeText(this, getString(R.string.unable_connect_server), Toast.LENGTH_SHORT).show()

            val email = Intent(Intent.ACTION_SEND)
            email.type = "text/plain"
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@shop.example"))
            email.putExtra(Intent.EXTRA_SUBJECT, "Book Keeper Payment Error")
            email.putExtra(Intent.EXTRA_TEXT, "Hi Team Book Keeper, Some error occured while updating user subscription. Please check. Purchase ID is: " + token)
            startActivity(Intent.createChooser(email, "Send via"))
        }

        if (errorStatus && errorMsg != null) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Used by the card-payment path for non-INR prices. The coroutine runs on lifecycleScope, so
     * it is cancelled with the activity. It shows progress on the main thread, waits for
     * updateCurrencyApi on the IO dispatcher, then either opens the web checkout in USD with the
     * converted amount (no wallet, zero discount) or toasts errorMsg. Example: a result of 12.3456
     * opens the page with price "12.35".
     */
    fun currencyConverter(encryptedUserId: String?, idx: Int, currencyCode: String, price: String) {
        this.lifecycleScope.launch {
            try {
                progressDialog?.setMessage(getString(R.string.in_progress))
                progressDialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var isSuccess = false
            // The conversion request runs off the main thread
            withContext(Dispatchers.IO) {
                isSuccess = updateCurrencyApi(currencyCode, price)
            }
            hideProgress()
            if (isSuccess) {
                loadPurchaseUrlToWeb(encryptedUserId, "USD", currencyConversionResultInUsd, idx, 0, false)
            } else {
                Toast.makeText(this@BkPurchasePlanActivity2, errorMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Blocking call that currencyConverter runs off the main thread. It returns true only when the
     * conversion service answers 200 with success true, and stores the result formatted to two
     * decimals. Every other case sets errorMsg and errorStatus and returns false: a failure body's
     * error.info, a non-200 body's name field, no network, or any exception.
     */
    fun updateCurrencyApi(from: String, amount: String): Boolean {
        try {
            if (checkOnlineState()) {
                val response = SplashScreen.sendRequestAndFetchResponse("https://data.fixer.io/api/convert?access_key=YOUR_FIXER_ACCESS_KEY&from=$from&to=USD&amount=$amount&format=1", "", false)
                if (response != null) {
                    if (response.statusLine.statusCode == 200) {
                        val src = SplashScreen.convertStreamToString(response.entity.content)
                        val jsonObject = JSONObject(src)
                        if (jsonObject.getBoolean("success")) {
                            currencyConversionResultInUsd = String.format("%.2f", jsonObject.getDouble("result"))
                            return true
                        } else {
                            val objErr = jsonObject.getJSONObject("error")
                            errorMsg = objErr.getString("info")
                            errorStatus = true
                        }
                    } else {
                        val src = SplashScreen.convertStreamToString(response.entity.content)
                        val jsonObject = JSONObject(src)
                        errorMsg = jsonObject["name"] as String
                        errorStatus = true
                    }
                } else {
                    // A null response is turned into an exception so that it ends in the catch
                    // below with the generic server message.
                    throw Exception("Internet connected but response is null")
                }
            } else {
                errorMsg = getString(R.string.connect_internet)
                errorStatus = true
            }
        } catch (e: Exception) {
            errorMsg = getString(R.string.unable_connect_server)
            errorStatus = true
            e.printStackTrace()
            Log.i("CURRENCY API EXCEPTION", e.toString())
        }
        return false
    }

    /**
     * The action-bar Up arrow behaves exactly like the Back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reapplies the stored language after every configuration change, so the preferred language
     * stays in force.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setLocale()
    }

    /**
     * Reads languagePref (default "en"), makes it the JVM default locale and writes it into the
     * resources configuration. A stored empty value leaves the locale unchanged.
     */
    fun setLocale() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this.applicationContext)
        val lang = prefs.getString("languagePref", "en")
        val conf: Configuration = resources.configuration
        if (lang!!.isNotEmpty()) {
            val locale = Locale(lang)
            Locale.setDefault(locale)
            conf.locale = locale
            resources.updateConfiguration(conf, resources.displayMetrics)
        }
    }

    /**
     * Single click handler for the three plan cards and Pay Now. A card tap sets the selection
     * flags, recolours the three cards so the chosen one uses btn_color, and refreshes the pay
     * amount through setPayPrice.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.llMonthly -> {
                isYearlyPlanClicked = false
                isLifetimePlanClicked = false
                findViewById<CardView>(R.id.cardMonthlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.btn_color))
                findViewById<CardView>(R.id.cardYearlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.titlebackgroundcolor))
                findViewById<CardView>(R.id.cardLifeTimeSelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
                setPayPrice()
            }
            R.id.llLifeTime -> {
                isYearlyPlanClicked = false
                isLifetimePlanClicked = true
                findViewById<CardView>(R.id.cardMonthlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
                findViewById<CardView>(R.id.cardYearlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.titlebackgroundcolor))
                findViewById<CardView>(R.id.cardLifeTimeSelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.btn_color))
                setPayPrice()
            }
            R.id.llYearlyPrice -> {
                isYearlyPlanClicked = true
                isLifetimePlanClicked = false
                findViewById<CardView>(R.id.cardMonthlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
                findViewById<CardView>(R.id.cardYearlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.btn_color))
                findViewById<CardView>(R.id.cardLifeTimeSelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
                setPayPrice()
            }
            R.id.btnPayNow -> {
                // With INR and the wallet ticked, the method dialog is skipped. The return-if
                // expression below returns from onClick after opening the web checkout, so
                // payNowDialog is reached only in every other case.
                if (country == "INR") {
                    if (findViewById<AppCompatCheckBox>(R.id.cb_wallet).isChecked) {
                        val extras = if (intent != null) intent.extras else null
                        val encryptedUserId = extras?.getString("encrypted_user_id")
                        val id = findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId
                        val radioButton = findViewById<RadioGroup>(R.id.radio_group).findViewById<View>(id)
                        // The index of the checked radio button, 0..4, equals the device count
                        // minus one. It is -1 when no button is checked.
                        val idx: Int = findViewById<RadioGroup>(R.id.radio_group).indexOfChild(radioButton)
                        return if (encryptedUserId != null) {
                            // The lifetime price is stored in currency units, so it is scaled to
                            // micros to match the other two plans. For example, "9000.0" becomes
                            // "9.0E9", which calculateDiscPrice reads back as 9000.
                            var price: String? = if (isYearlyPlanClicked) {
                                yearlyPriceAmountInMicros
                            } else {
                                if (isLifetimePlanClicked) {
                                    (lifeTimePrice!!.toDouble() * 1000000).toString()
                                } else {
                                    monthlyPriceAmountInMicros
                                }
                            }
                            // disc[0] is the amount left to pay and disc[1] is the wallet part.
                            // Only the remainder is sent as the price, with the wallet part as the
                            // discount.
                            val disc: IntArray = calculateDiscPrice(price)
                            price = BKConstants.roundDouble((disc[0]).toDouble(), "2").toString()
                            loadPurchaseUrlToWeb(encryptedUserId, currencyCode, price, idx, disc[1], true)
                        } else {
                            // Without an encrypted user ID, the web page opens with a null user,
                            // currency and price.
                            loadPurchaseUrlToWeb(null, null, null, idx, 0, false)
                        }
                    }
                }
                payNowDialog()
            }
        }
    }

    /**
     * Lets the user choose between card or net-banking (web checkout) and Google Play. The
     * dialog's texts depend on the currency and the selected plan. Lifetime hides the Google Play
     * option, so from here lifetime is sold only through the web checkout. Both click listeners
     * read the selection flags and prices at tap time, not when the dialog is built.
     */
    fun payNowDialog() {
        val li: LayoutInflater = layoutInflater
        val promptsView: View = li.inflate(R.layout.purchase_via_dialog_v2, null)
        val linearCardPayment: LinearLayout = promptsView.findViewById(R.id.linear_card_payment)
        val linearGoogle: LinearLayout = promptsView.findViewById(R.id.linear_google_play)
        val textCardNetBanking: TextView = promptsView.findViewById(R.id.text_view_card_netbaking)
        val textGoogle: TextView = promptsView.findViewById(R.id.text_view_google_play)
        val textGstInvoice: TextView = promptsView.findViewById(R.id.text_view_gst_invoice)
        val tvAutoRenewal: TextView = promptsView.findViewById(R.id.tv_auto_renewal)

        // INR shows the card-plus-net-banking label and the GST invoice note. Other currencies
        // show the debit/credit card label and hide the note.
        if (currencyCode == "INR") {
            textCardNetBanking.text = getString(R.string.card_netbanking)
            textGstInvoice.visibility = View.VISIBLE
        } else {
            textCardNetBanking.text = getString(R.string.debit_credit_card)
            textGstInvoice.visibility = View.GONE
        }
        // Any non-yearly selection, lifetime included, shows the monthly auto-renewal text.
        if(isYearlyPlanClicked){
            tvAutoRenewal.text = getString(R.string.auto_renewal_year, yearlyPrice)
        } else {
            tvAutoRenewal.text = getString(R.string.auto_renewal_month, monthlyPrice)
        }

        if (isLifetimePlanClicked) {
            linearGoogle.visibility = View.GONE
        }

        // A stored referrer code reuses the GST text view. Yearly shows the discount message with
        // the code in bold, using the two-argument fromHtml from API 24 and the older form below
        // it. Other plans say the coupon applies to yearly only.
        val mPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val referrerCodePref = mPreferences.getString("referrerCodePref", "")
        if (referrerCodePref != "") {
            textGstInvoice.visibility = View.VISIBLE
            if (isYearlyPlanClicked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textGstInvoice.text = Html.fromHtml(getString(R.string.special_disc_msg) + " <b>$referrerCodePref</b>", Html.FROM_HTML_MODE_COMPACT)
                } else {
                    textGstInvoice.text = Html.fromHtml(getString(R.string.special_disc_msg) + " <b>$referrerCodePref</b>")
                }
            } else {
                textGstInvoice.text = getString(R.string.coupon_valid_for_yearly)
            }
        }

        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        alertDialogBuilder.setView(promptsView).setTitle(getString(R.string.select_purchase_method)).setCancelable(true)

        val dialog: AlertDialog = alertDialogBuilder.create()
        dialog.show();

        // Card payment path. An INR amount is whole units by integer division of micros, e.g.
        // "2000000000" → "2000". Other currencies go to currencyConverter as a float, e.g.
        // "4990000" → "4.99". Lifetime replaces either amount with lifeTimePrice. The monthly or
        // yearly micros are read first, so showPrice must have set them.
        linearCardPayment.setOnClickListener() {
            dialog.dismiss();
            val extras = if (intent != null) intent.extras else null
            val encryptedUserId = extras?.getString("encrypted_user_id")
            val id = findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId
            val radioButton = findViewById<RadioGroup>(R.id.radio_group).findViewById<View>(id)
            val idx: Int = findViewById<RadioGroup>(R.id.radio_group).indexOfChild(radioButton)
            if (encryptedUserId != null) {
                val price: String? = if (isYearlyPlanClicked) {
                    yearlyPriceAmountInMicros
                } else {
                    monthlyPriceAmountInMicros
                }
                if (currencyCode == "INR") {
                    var amt: String? = (price!!.toLong() / 1000000).toString()
                    if (isLifetimePlanClicked) {
                        amt = lifeTimePrice
                    }
                    loadPurchaseUrlToWeb(encryptedUserId, currencyCode, amt, idx, 0, false)
                } else {
                    var amt = (price!!.toFloat() / 1000000).toString()
                    if (isLifetimePlanClicked) {
                        amt = lifeTimePrice!!
                    }
                    currencyConverter(encryptedUserId, idx, currencyCode!!, amt)
                }
            } else {
                loadPurchaseUrlToWeb(null, null, null, idx, 0, false)
            }
        }

        // Google Play path. It takes the yearly or monthly SKU of the current selection, records
        // the analytics parameters and the tap event, then calls the handler whose SKU matches. A
        // SKU with no matching branch does nothing.
        linearGoogle.setOnClickListener() {
            dialog.dismiss();
            var skuId = monthlySkuId
            if (isYearlyPlanClicked) {
                skuId = yearlySkuId
            }
            paramsMethod = "googleWallet"
            paramsPlanId = getPlanId(skuId)
            purchaseTappedEvent()

            if (skuId == SKU_BK_PLAN_ID_14) {
                onOneDevicePlanPurchaseClicked()
            } else if (skuId == SKU_BK_PLAN_ID_08) {
                onTwoDevicePlanPurchaseClicked()
            } else if (skuId == SKU_BK_PLAN_ID_04) {
                onThreeDevicePlanPurchaseClicked()
            } else if (skuId == SKU_BK_PLAN_ID_09) {
                onFourDevicePlanPurchaseClicked()
            } else if (skuId == SKU_BK_PLAN_ID_07) {
                onFiveDevicePlanPurchaseClicked()
            } else if (skuId == SKU_BK_ONE_TIME_ONE_DEVICE) {
                onOneTimeOneDevicePlanPurchaseClicked()
            } else if (skuId == SKU_BK_ONE_TIME_TWO_DEVICE) {
                onOneTimeTwoDevicePlanPurchaseClicked()
            } else if (skuId == SKU_BK_ONE_TIME_THREE_DEVICE) {
                onOneTimeThreeDevicePlanPurchaseClicked()
            } else if (skuId == SKU_BK_ONE_MONTH_ONE_DEVICE) {
                onOneDeviceMonthlyPlanPurchaseClicked()
            } else if (skuId == SKU_BK_ONE_MONTH_TWO_DEVICE) {
                onTwoDeviceMonthlyPlanPurchaseClicked()
            } else if (skuId == SKU_BK_ONE_MONTH_FIVE_DEVICE) {
                onFiveDeviceMonthlyPlanPurchaseClicked()
            } else if (skuId == SKU_BK_MONTHLY_PLAN_ID_18) {
                onSingleDeviceMonthlyPlanID18PurchaseClicked()
            } else if (skuId == SKU_BK_YEARLY_PLAN_ID_19) {
                onSingleDeviceYearlyPlanID19PurchaseClicked()
            }
        }
    }

    /**
     * Builds the checkout address and opens it in WebViewPaymentActivity. Yearly uses the login
     * page if a referrer code is stored, else the plan page with idx+1 devices, 365-day validity
     * and the yearly plan ID. Monthly uses the fixed five-device 30-day plan when paying by wallet
     * in INR, else the subscription page; lite always gets the plan page with the monthly plan ID.
     * Lifetime then overrides the address. Both price parameters carry the same value.
     */
    fun loadPurchaseUrlToWeb(encryptedUserId: String?, currency: String?, price: String?, idx: Int, discountAmt: Int, isWalletUsing: Boolean) {
        val logInUrl = "https://shop.example/log-me-in/"
        var url: String
        val planName: String?
        if (isYearlyPlanClicked) {
            planName = PLAN_YEAR
            val isReferrerCodeAvailable = PreferenceManager.getDefaultSharedPreferences(this).getString("referrerCodePref", "") != ""
            url = if (isReferrerCodeAvailable) {
                logInUrl
            } else {
                "https://shop.example/subscription-yearly-lifetime/?" +
                    "user_id=" + encryptedUserId +
                    "&currency=" + currency +
                    "&no_of_devices=" + (idx + 1) +
                    "&validity=365" +
                    "&priceINR=" + price +
                    "&priceUSD=" + price +
                    "&planId=" + getPlanId(yearlySkuId)
            }
        } else {
            planName = PLAN_MONTH
            val isWallet5DevicePlan = country == "INR" && findViewById<AppCompatCheckBox>(R.id.cb_wallet).isChecked
            url = if (isWallet5DevicePlan) {
                "https://shop.example/subscription-yearly-lifetime/?" +
                    "user_id=" + encryptedUserId +
                    "&currency=" + currency +
                    "&no_of_devices=5" +
                    "&validity=30" +
                    "&priceINR=" + price +
                    "&priceUSD=" + price +
                    "&planId=5"
            } else {
                "https://shop.example/subscription-api/?" +
                    "user_id=" + encryptedUserId +
                    "&monthly_subs_val1=5" +
                    "&currency=" + currency
            }
            if(!isProPlan) {
                url = "https://shop.example/subscription-yearly-lifetime/?" +
                    "user_id=" + encryptedUserId +
                    "&currency=" + currency +
                    "&no_of_devices=" + (idx + 1) +
                    "&validity=30" +
                    "&priceINR=" + price +
                    "&priceUSD=" + price +
                    "&planId=" + getPlanId(monthlySkuId)
            }
        }

        var planNameFinal = planName
        // Lifetime is checked after the yearly/monthly branch, which already ran its monthly part
        // because both flags were false. This block replaces that address with a 3650-day plan
        // page, or with the login page when a referrer code is stored.
        if (isLifetimePlanClicked) {
            planNameFinal = PLAN_LIFETIME
            val isReferrerCodeAvailable = Singleton.getSharedPreferences(this).getString("referrerCodePref", "") != ""
            if (!isReferrerCodeAvailable) {
                val tmpCounter = idx + 1
                url = "https://shop.example/subscription-yearly-lifetime/?" +
                    "user_id=" + encryptedUserId.toString() +
                    "&currency=" + currency.toString() +
                    "&no_of_devices=" + tmpCounter +
                    "&validity=3650" +
                    "&priceINR=" + price +
                    "&priceUSD=" + price +
                    "&planId=" + getLifeTimePlanId(tmpCounter)
            } else {
                url = logInUrl
            }
        }

        // paramsPlanId follows the final plan name, so analytics and the web activity get the same
        // ID. For example, lifetime with idx 1 gives "21".
        if (planNameFinal == PLAN_MONTH) {
            paramsPlanId = getPlanId(monthlySkuId)
        } else if (planNameFinal == PLAN_YEAR) {
            paramsPlanId = getPlanId(yearlySkuId)
        } else if (planNameFinal == PLAN_LIFETIME) {
            paramsPlanId = getLifeTimePlanId(idx + 1)
        }
        paramsMethod = "website"
        purchaseTappedEvent()
        var params = mutableMapOf<String?, String?>()
        params["Purchase_Plan"] = planNameFinal
        FlurryAgent.logEvent("BK_Purchase", params as MutableMap<String, String>)
        MixPanelUtils.track(this, "BK_Purchase", params as MutableMap<String, String>)
        params = mutableMapOf()
        // currencyCode!! throws if showPrice never set a currency, so this method can run only
        // after prices are loaded.
        params["Purchase_Currency"] = currencyCode!!
        FlurryAgent.logEvent("BK_Purchase", params as MutableMap<String, String>)
        MixPanelUtils.track(this, "BK_Purchase", params as MutableMap<String, String>)

        var isAlreadyResigtered = -1
        val extras = if (intent != null) intent.extras else null
        if (extras != null) {
            isAlreadyResigtered = extras.getInt("isAlreadyResigtered")
            // The emailId extra replaces any earlier value, including with null when the intent
            // lacks it.
            emailId =  intent.getStringExtra("emailId")
        }
        // All checkout inputs travel as extras. grand_total is the price string as received; on
        // the wallet path that is the net amount after the discount.
        val intent = Intent(this, WebViewPaymentActivity::class.java)
        if (emailId != null) {
            intent.putExtra("emailId", emailId)
        }
        intent.putExtra("isAlreadyResigtered", isAlreadyResigtered)
        intent.putExtra("subscription_api", url)
        intent.putExtra("discount_amt", discountAmt)
        intent.putExtra("grand_total", price)
        intent.putExtra("is_wallet_using", isWalletUsing)
        intent.putExtra("params_method", paramsMethod)
        intent.putExtra("params_plan_name", paramsPlanName)
        intent.putExtra("params_plan_id", paramsPlanId)
        startActivity(intent)
    }

    /**
     * Fills the monthly, yearly and (for pro) lifetime cards from the stored SKU JSON for the
     * given SKUs and device count. It updates the shared price, SKU and currency fields that the
     * pay paths read, then refreshes the pay amount. It stops at once when checkIsPlanNull reports
     * missing yearly or monthly data. A SKU not found in its list leaves that card and its fields
     * unchanged.
     */
    fun showPrice(monthly_sku_id: String, yearly_sku_id: String, deviceCount: Int) {
        if (!checkIsPlanNull())
            return

        findViewById<LinearLayout>(R.id.llmain).visibility = View.VISIBLE
        var selectedMonthlyPlanIndex = -1
        try {
            // If an ID appears more than once in the list, the loop keeps the last match.
            for (i in responseListMonthly.indices) {
                val mSkuDetails = JSONObject(responseListMonthly[i])
                if (mSkuDetails.getString("productId") == monthly_sku_id) {
                    selectedMonthlyPlanIndex = i
                }
            }
            if (selectedMonthlyPlanIndex >= 0) {
                val mSkuDetails = JSONObject(responseListMonthly[selectedMonthlyPlanIndex])
                monthlyPrice = mSkuDetails.getString("price")
                monthlySkuId = mSkuDetails.getString("productId")
                // currencyCode is overwritten by the monthly, yearly and lifetime blocks in turn.
                // It ends as the lifetime product's code for pro and the yearly one's code
                // otherwise.
                currencyCode = mSkuDetails.getString("price_currency_code")
                monthlyPriceAmountInMicros = mSkuDetails.getString("price_amount_micros")
                findViewById<TextView>(R.id.tvMonthlyPrice)?.text = "$monthlyPrice/month"
                findViewById<TextView>(R.id.tvMonthlyPriceTotal)?.text = monthlyPrice
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            var selectIndex = -1
            for (i in responseListYearly.indices) {
                val mSkuDetails = JSONObject(responseListYearly[i])
                if (mSkuDetails.getString("productId") == yearly_sku_id) {
                    selectIndex = i
                }
            }
            if (selectIndex >= 0) {
                val mSkuDetails = JSONObject(responseListYearly[selectIndex])
                yearlyPrice = mSkuDetails.getString("price")
                yearlySkuId = mSkuDetails.getString("productId")
                currencyCode = mSkuDetails.getString("price_currency_code")
                yearlyPriceAmountInMicros = mSkuDetails.getString("price_amount_micros")

                // The per-month figure divides the yearly amount by 12, e.g. 2000 → 166.67, shown
                // after the currency symbol.
                val amt = yearlyPriceAmountInMicros!!.toDouble().div(1000000)
                val currencySymbol = getCurrencySymbol(currencyCode)
                findViewById<TextView>(R.id.tvMonthlyPriceForYearPlan).text = currencySymbol + "" + BKConstants.roundDouble(amt.div(12), "2") + "/month"
                findViewById<TextView>(R.id.tvYearlyPrice).text = yearlyPrice

                // Calculate the "SAVE x%" text
                val monthlyAmtInRs = monthlyPriceAmountInMicros!!.toDouble().div(1000000)
                val monthlyInYearAmt = monthlyAmtInRs.times(12)
                val ddiff = 100.0 - amt.div(monthlyInYearAmt).times(100)
                val percent = Math.round(ddiff).toInt()
                findViewById<TextView>(R.id.tvLiteSavePercentage).text = "SAVE $percent%"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // For pro plan
        if (isProPlan) {
            try {
                var deviceOneSelectedIndex = -1
                var deviceTwoSelectedIndex: Int = -1
                // Lifetime prices come only from the one- and two-device products. Nothing is
                // updated unless both are present.
                for (i in responseListOneTime.indices) {
                    val mSkuDetails = JSONObject(responseListOneTime[i])
                    if (mSkuDetails.getString("productId") == SKU_BK_ONE_TIME_ONE_DEVICE) {
                        deviceOneSelectedIndex = i
                    }
                    if (mSkuDetails.getString("productId") == SKU_BK_ONE_TIME_TWO_DEVICE) {
                        deviceTwoSelectedIndex = i
                    }
                }
                if (deviceOneSelectedIndex >= 0 && deviceTwoSelectedIndex >= 0) {

                    // Device one details
                    val mSkuDetails = JSONObject(responseListOneTime[deviceOneSelectedIndex])
                    val deviceTwoJSONObject = JSONObject(responseListOneTime[deviceTwoSelectedIndex])
                    currencyCode = mSkuDetails.getString("price_currency_code")
                    val priceInMicros1Device = mSkuDetails.getString("price_amount_micros")
                    val deviceLimitTwoAmtInMicro = deviceTwoJSONObject.getString("price_amount_micros")

                    val deviceOneLimitPriceInRs = (priceInMicros1Device.toDouble().div(1000000))
                    val deviceTwoLimitPriceInRs = (deviceLimitTwoAmtInMicro.toDouble().div(1000000))
                    val symbol = getCurrencySymbol(currencyCode)
                    var price: Double = 0.0
                    // Each device beyond two adds the difference between the two- and one-device
                    // prices. One device at 5000 and two at 7000 give 9000 for three, 11000 for
                    // four and 13000 for five. A count outside 1..5 leaves price at 0.0.
                    val devicePriceDifference = deviceTwoLimitPriceInRs - deviceOneLimitPriceInRs
                    when (deviceCount) {
                        1 -> price = deviceOneLimitPriceInRs
                        2 -> price = deviceTwoLimitPriceInRs
                        3 -> price = deviceOneLimitPriceInRs + (2.0 * devicePriceDifference)
                        4 -> price = deviceOneLimitPriceInRs + (3.0 * devicePriceDifference)
                        5 -> price = deviceOneLimitPriceInRs + (4.0 * devicePriceDifference)
                    }
                    lifeTimePrice = price.toString()
                    // The lifetime price is shown per year over ten years, matching the 3650-day
                    // validity in the checkout address: 9000 → 900.00/year.
                    findViewById<TextView>(R.id.tvLifeTimeMonthlyPrice).text = symbol + "" + BKConstants.roundDouble(price.div(10), "2") + "/year"
                    findViewById<TextView>(R.id.tvLifeTimePriceTotal).text = symbol + "" + BKConstants.roundDouble(price, "2")

                    // calculate save %
                    val yearlyPriceOfLiteAmt = this.yearlyPriceAmountInMicros!!.toDouble().div(1000000)
                    val amtTotal = yearlyPriceOfLiteAmt.times(10)
                    var diff = (100.0 - price.div(amtTotal).times(100))
                    var percent = Math.round(diff).toInt()
                    findViewById<TextView>(R.id.tvLifeTimeSavePercentage).text = "SAVE $percent%"
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        setPayPrice()
    }

    /**
     * Currency.getInstance throws for a null code or one that is not ISO 4217, so callers pass
     * Play's price_currency_code. The returned symbol follows the default locale.
     */
    fun getCurrencySymbol(code: String?): String {
        val currency = Currency.getInstance(code)
        val symbol = currency.symbol
        return symbol
    }

    /**
     * Shows the button at the given radio index (0..4) in white and the other four in dark grey.
     * Any other index leaves the colours as they are.
     */
    fun setRadioTextColor(text: Int) {
        when (text) {
            0 -> {
                findViewById<RadioButton>(R.id.radio_button_one_device).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<RadioButton>(R.id.radio_button_two_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_three_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_four_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_five_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
            }
            1 -> {
                findViewById<RadioButton>(R.id.radio_button_one_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_two_device).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<RadioButton>(R.id.radio_button_three_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_four_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_five_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
            }
            2 -> {
                findViewById<RadioButton>(R.id.radio_button_one_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_two_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_three_device).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<RadioButton>(R.id.radio_button_four_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_five_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))

            }
            3 -> {
                findViewById<RadioButton>(R.id.radio_button_one_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_two_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_three_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_four_device).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<RadioButton>(R.id.radio_button_five_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
            }
            4 -> {
                findViewById<RadioButton>(R.id.radio_button_one_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_two_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_three_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_four_device).setTextColor(ContextCompat.getColor(this, R.color.darkgrey))
                findViewById<RadioButton>(R.id.radio_button_five_device).setTextColor(ContextCompat.getColor(this, R.color.white))
            }
        }
    }

    /**
     * Reacts to device-count changes. It recolours the buttons, swaps the device image and
     * reprices with the yearly SKU for that count (index 0..4 → 14, 08, 04, 09, 07) and a device
     * count of index+1. The monthly SKU stays the five-device one for every count.
     */
    val onCheckedChangeListenerForDeviceSelect =
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            val radioButton = group.findViewById<View>(checkedId)
            val idx = group.indexOfChild(radioButton)
            setRadioTextColor(idx)
            when (idx) {
                0 -> {
                    Log.i(TAG, "1 Device selected")
                    findViewById<ImageView>(R.id.image_view_device).setImageResource(R.drawable.ic_device_one)
                    showPrice(SKU_BK_ONE_MONTH_FIVE_DEVICE, SKU_BK_PLAN_ID_14, 1)
                }
                1 -> {
                    Log.i(TAG, "2 Device selected")
                    findViewById<ImageView>(R.id.image_view_device).setImageResource(R.drawable.ic_device_two)
                    showPrice(SKU_BK_ONE_MONTH_FIVE_DEVICE, SKU_BK_PLAN_ID_08, 2)

                }
                2 -> {
                    Log.i(TAG, "3 Device selected")
                    findViewById<ImageView>(R.id.image_view_device).setImageResource(R.drawable.ic_device_three)
                    showPrice(SKU_BK_ONE_MONTH_FIVE_DEVICE, SKU_BK_PLAN_ID_04, 3)

                }
                3 -> {
                    Log.i(TAG, "4 Device selected")
                    findViewById<ImageView>(R.id.image_view_device).setImageResource(R.drawable.ic_device_four)
                    showPrice(SKU_BK_ONE_MONTH_FIVE_DEVICE, SKU_BK_PLAN_ID_09, 4)

                }
                4 -> {
                    Log.i(TAG, "5 Device selected")
                    findViewById<ImageView>(R.id.image_view_device).setImageResource(R.drawable.ic_device_five)
                    showPrice(SKU_BK_ONE_MONTH_FIVE_DEVICE, SKU_BK_PLAN_ID_07, 5)

                }
            }
        }

    /**
     * Underlines the whole manage-subscriptions label. Tapping it opens the Play Store
     * subscriptions page in the browser.
     */
    fun cancelOrManageSubscription() {
        val content = SpannableString(getString(R.string.cancel_manage_subs))
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        findViewById<AppCompatTextView>(R.id.tv_cancel_manage_subscription).text = content
        findViewById<AppCompatTextView>(R.id.tv_cancel_manage_subscription).setOnClickListener {
            var browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
            startActivity(browserIntent)
        }
    }

    /**
     * Turns a micros price into rounded whole units and takes 20% off, capped at the wallet
     * balance. Example: "2000000000" → 2000 with a 400 discount. With walletAmt 150 the discount
     * becomes 150 and 1850 is left to pay; with walletAmt 1000 it stays 400 and 1600 is left.
     * Returns [amount to pay, discount]. A null price throws.
     */
    fun calculateDiscPrice(price: String?): IntArray {
        var discAmt = 0;
        var netPayAmt: Int = Math.round(price!!.toDouble().div(1000000)).toInt()

        // The integer arithmetic truncates, e.g. 999 gives 199 rather than 199.8.
        discAmt = netPayAmt * 20 / 100 // 20%

        if (discAmt > walletAmt) {
            discAmt = walletAmt
            netPayAmt -= walletAmt
        } else {
            netPayAmt -= discAmt
        }

        return intArrayOf(netPayAmt, discAmt)
    }

    /**
     * Acts only when the currency is INR. With the wallet ticked, it shows the wallet discount and
     * the net amount on Pay Now, taken from calculateDiscPrice for the selected plan. When
     * unticked, it resets the discount to ₹ 0 and restores the plain Pay Now label.
     */
    fun setPayPrice() {
        Log.d(TAG, "setPayPrice call")
        if (country == "INR") {
            if (findViewById<AppCompatCheckBox>(R.id.cb_wallet).isChecked) {
                var price: String? = if (isYearlyPlanClicked) {
                    yearlyPriceAmountInMicros
                } else {
                    if (isLifetimePlanClicked) {
                        (lifeTimePrice!!.toDouble() * 1000000).toString()
                    } else {
                        monthlyPriceAmountInMicros
                    }
                }
                val disc: IntArray = calculateDiscPrice(price)
                findViewById<AppCompatTextView>(R.id.tv_applied_amt_disc).text = "\u20B9 ${disc[1]}"
                findViewById<Button>(R.id.btnPayNow).text = "Pay \u20B9${disc[0]}"
            } else {
                findViewById<AppCompatTextView>(R.id.tv_applied_amt_disc).text = "\u20B9 0"
                findViewById<Button>(R.id.btnPayNow)?.text = getString(R.string.pay_now)
            }
        }
    }

    /**
     * Reports an acknowledged purchase to the backend. It reads userId from the intent extras,
     * logs a Firebase purchase event, then walks the purchase's SKUs. For each known SKU it stores
     * the token, sets the device flag for the five yearly subscriptions, and posts updatePlanApi
     * on the main thread with the ID that getPlanId gives for the same SKU. Unknown SKUs are
     * skipped.
     */
    fun acknowledgeDone(purchase: Purchase) {
        val extras = if (intent != null) intent.extras else null
        var userId: String? = null
        if (extras != null) {
            userId = extras.getString("userId")
        }
        Log.d(TAG, "Purchase successful.")
        val planPref = PreferenceManager.getDefaultSharedPreferences(this.applicationContext)

        // Runs once per acknowledged purchase, before the SKU loop, whether or not any SKU is
        // recognised.
        FirebaseTrackUserDb.savePurchasedBuyEvent(this, true, planPref)

        for (sku in purchase.skus) {
            Log.d(TAG, "purchase.skus $sku")
            if (sku == SKU_BK_PLAN_ID_04) {
                Log.d(TAG, "three device plan purchased.")
                mSubscribedToThreeDevicePlan = true
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "4", orderId, token)
                }
            } else if (sku == SKU_BK_PLAN_ID_07) {
                Log.d(TAG, "five device plan purchased.")
                mSubscribedToFiveDevicePlan = true
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "7", orderId, token)
                }
            } else if (sku == SKU_BK_PLAN_ID_14) {
                Log.d(TAG, "One device plan purchased.")
                mSubscribedToOneDevicePlan = true
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "14", orderId, token)
                }
            } else if (sku == SKU_BK_PLAN_ID_08) {
                Log.d(TAG, "Two device plan purchased.")
                mSubscribedToTwoDevicePlan = true
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "8", orderId, token)
                }
            } else if (sku == SKU_BK_PLAN_ID_09) {
                Log.d(TAG, "Four device plan purchased.")
                mSubscribedToFourDevicePlan = true
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "9", orderId, token)
                }
            } else if (sku == SKU_BK_ONE_TIME_ONE_DEVICE) {
                Log.d(TAG, "One device one time plan purchased.")
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "20", orderId, token)
                }
            } else if (sku == SKU_BK_ONE_TIME_TWO_DEVICE) {
                Log.d(TAG, "Two device one time plan purchased.")
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "21", orderId, token)
                }
            } else if (sku == SKU_BK_ONE_TIME_THREE_DEVICE) {
                Log.d(TAG, "Three device one time plan purchased.")
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "22", orderId, token)
                }
            } else if (sku == SKU_BK_ONE_MONTH_ONE_DEVICE) {
                Log.d(TAG, "One device one month plan purchased.")
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "2", orderId, token)
                }
            } else if (sku == SKU_BK_ONE_MONTH_TWO_DEVICE) {
                Log.d(TAG, "Two device one month plan purchased.")
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "3", orderId, token)
                }
            } else if (sku == SKU_BK_ONE_MONTH_FIVE_DEVICE) {
                Log.d(TAG, "Five device one month plan purchased.")
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "5", orderId, token)
                }
            } else if (sku == SKU_BK_MONTHLY_PLAN_ID_18) {
                Log.d(TAG, "Single device one month plan purchased.")
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "18", orderId, token)
                }
            } else if (sku == SKU_BK_YEARLY_PLAN_ID_19) {
                Log.d(TAG, "Single device one year plan purchased.")
                token = purchase.purchaseToken
                val orderId = purchase.orderId
                Log.d(TAG, orderId)
                runOnUiThread {
                    updatePlanApi(userId, "19", orderId, token)
                }
            }
        }
    }

    /**
     * The three analytics events carry the current paramsMethod, paramsPlanName and paramsPlanId.
     * Set those first, as loadPurchaseUrlToWeb and the Google Play listener do.
     */
    fun purchaseTappedEvent() {
        val params = Bundle()
        params.putString("method", paramsMethod)
        params.putString("planName", paramsPlanName)
        params.putString("planId", paramsPlanId)
        NewUserEvent.trackEventForAll(this, "planPurchaseTapped", params)
    }

    /**
     * Sent from showErrorMsg only when the backend confirmed the plan. It also marks BKCash as
     * false.
     */
    fun purchaseSuccessEvent() {
        val params = Bundle()
        params.putString("method", paramsMethod)
        params.putString("planName", paramsPlanName)
        params.putString("planId", paramsPlanId)
        params.putBoolean("BKCash", false)
        NewUserEvent.trackEventForAll(this, "planPurchaseSuccess", params)
    }

    /**
     * Sent from showErrorMsg for every failed plan update, including a confirmed user whose call
     * still set errorStatus.
     */
    fun purchaseFailedEvent() {
        val params = Bundle()
        params.putString("method", paramsMethod)
        params.putString("planName", paramsPlanName)
        params.putString("planId", paramsPlanId)

        NewUserEvent.trackEventForAll(this, "planPurchaseFailed", params)
    }
}
