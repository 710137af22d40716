/*
 * Shows a plan-purchase screen whose prices come from a remote-config JSON string, and passes the
 * chosen plan to a payment activity. onCreate sets up the layout for pro or lite mode from an
 * intent extra, shows a progress dialog and starts the remote-config fetch. When the fetch
 * completes, displayOperation parses the plan arrays into four lists and calls showPrice(1). After
 * that, the device radio group calls showPrice with 1 to 5, the plan cards set planClicked, and
 * the pay button uses planClicked, isProPlan and the checked radio index to pick a PlanModel. The
 * lists are filled only inside the fetch callback, so pricing and payment depend on that callback
 * having run.
 */
package com.zalvimex.buybk

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.zalvimex.BKConstants
import com.zalvimex.FlurryEvent
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.customdatepicker.Keys
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import java.util.Locale

import org.json.JSONObject

class FirebasePurchasePlanActivity : AppCompatActivity() {

    /**
     * Created by showProgress and dismissed by hideProgress once the remote-config callback
     * reaches displayOperation.
     */
    var progressDialog: ProgressDialog? = null
    val TAG = "BkPurchasePlanActivity2"
    /**
     * The three plan codes are only compared with planClicked, never used in arithmetic.
     */
    val ONE_YEAR_PLAN = 1
    val THREE_YEAR_PLAN = 3
    val LIFETIME_PLAN = 10
    /**
     * Holds the selected plan card. In pro mode ONE_YEAR_PLAN, THREE_YEAR_PLAN and LIFETIME_PLAN
     * pick the one-year, three-year and lifetime lists. In lite mode ONE_YEAR_PLAN picks
     * litePlanList[0] with "1 Month" and THREE_YEAR_PLAN picks litePlanList[1] with "1 Year".
     */
    var planClicked = 1
    /**
     * The pro lists are read at index deviceCount - 1 in showPrice and at the checked radio index
     * in onClick, so both must line up with the device options. litePlanList is read only at fixed
     * positions 0 and 1.
     */
    val oneYearPlanList= arrayListOf<PlanModel>()
    val threeYearPlanList= arrayListOf<PlanModel>()
    val lifetimePlanList= arrayListOf<PlanModel>()
    val litePlanList= arrayListOf<PlanModel>()
    /**
     * Read once from the launching intent in onCreate, then consulted by showPrice and the pay
     * button to choose between the pro lists and litePlanList.
     */
    var isProPlan = false
    /**
     * The stored theme is applied before setContentView so that it reaches the inflated views.
     * super.onCreate runs only after the layout is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val sharedPref= PreferenceManager.getDefaultSharedPreferences(this)
        setTheme(sharedPref.getInt("theme", R.style.CustomActionBarTheme))
        setContentView(R.layout.activity_bk_purchase_plan)
        super.onCreate(savedInstanceState)
        BKConstants.findViews(this, findViewById(android.R.id.content))
        FlurryEvent().logEvent(this.javaClass.simpleName)

        val actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)
        actionbar?.setTitle(getString(R.string.v_type_purchase))
        actionbar?.elevation = 0F
        showProgress()
        isProPlan = intent.getBooleanExtra(Keys.PARAM_IS_PRO_PLAN, false)
        // Pro mode relabels the first two cards as one and three years and hides the four- and
        // five-device options, so only the first three device choices can be checked.
        if(isProPlan){
            findViewById<LinearLayout>(R.id.llProPlanUI).visibility = View.VISIBLE
            findViewById<TextView>(R.id.monthLabel).setText("1 Year")
            findViewById<TextView>(R.id.yearLabel).setText("3 Years")
            findViewById<RadioButton>(R.id.radio_button_four_device).visibility = View.GONE
            findViewById<RadioButton>(R.id.radio_button_five_device).visibility = View.GONE
            planClicked = ONE_YEAR_PLAN
        }else{
            findViewById<ImageView>(R.id.ivLitePlan).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cardLifeTimeSelected).visibility = View.GONE
            planClicked = THREE_YEAR_PLAN
        }
        findViewById<Button>(R.id.btnPayNow).setText(getString(R.string.continue_text))
        // The three cards and the pay button all route to onClick, which branches on the view id.
        findViewById<CardView>(R.id.llMonthly).setOnClickListener {
            onClick(it)
        }
        findViewById<CardView>(R.id.llYearlyPrice).setOnClickListener {
            onClick(it)
        }
        findViewById<CardView>(R.id.llLifeTime).setOnClickListener {
            onClick(it)
        }
        findViewById<Button>(R.id.btnPayNow).setOnClickListener {
            onClick(it)
        }
        findViewById<AppCompatTextView>(R.id.tv_cancel_manage_subscription).visibility=View.GONE
        val radioGroupForDeviceSelect = findViewById<RadioGroup>(R.id.radio_group)
        radioGroupForDeviceSelect.setOnCheckedChangeListener(onCheckedChangeListenerForDeviceSelect)
        // The fetch is asynchronous, so prices appear only when its completion listener calls
        // displayOperation.
        remoteConfig()
        // performClick runs onClick's llMonthly branch, which reassigns ONE_YEAR_PLAN and paints
        // the first card as selected. Lite mode skips this, so its cards keep their layout colours
        // until one is tapped.
        if(isProPlan)
        {
            findViewById<CardView>(R.id.llMonthly).performClick()
        }
    }
    /**
     * The dialog is always built and stored, but shown only when checkOnlineState is true. This
     * lets hideProgress dismiss it in both cases.
     */
    fun showProgress() {

        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(this.getString(R.string.in_progress))
        progressDialog!!.setCancelable(false)
        if (!checkOnlineState()) {
            // Not cancelable, so the only way out is OK, which dismisses the alert and finishes
            // the activity.
            AlertDialog.Builder(this).setMessage(getString(R.string.connect_internet)).setCancelable(false)
                .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.create().show()
        } else{
        progressDialog!!.show()
        }
    }
    /**
     * Any exception thrown by dismiss is caught and printed, so displayOperation keeps going and
     * still renders prices.
     */
    fun hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * A 60-second minimum fetch interval means that calls within that window reuse the cached
     * values instead of hitting the network. The XML defaults supply bk_plan_details until fetched
     * values are activated.
     */
    private fun remoteConfig(){
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val settings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .build()
        remoteConfig.setConfigSettingsAsync(settings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // addOnCompleteListener fires on both success and failure, so displayOperation always runs
        // with whatever value is active. Passing the activity scopes the listener to it, and the
        // listener is removed when the activity stops.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this) { _ ->
                    val remoteConfigStr = remoteConfig.getString("bk_plan_details")
                    displayOperation(remoteConfigStr)
                }

    }
    /**
     * Parses the config JSON. The keys bk_purchase_new, one_year_plan, lifetime_plan and lite_plan
     * are read with get calls, which throw when a key is absent; three_year_plan is optional. Any
     * JSON error jumps to the catch, and entries added before the failure stay in their lists.
     * Progress is hidden first and showPrice(1) runs afterwards regardless of the outcome.
     */
    private fun displayOperation(paramString: String) {
        hideProgress()
        try {
            val localObject = JSONObject(paramString)
            val newPurchase = localObject.getBoolean("bk_purchase_new")
            // Stores the flag under bk_purchase_new_pref for other readers. apply() writes
            // asynchronously.
            Singleton.getSharedPreferences(this).edit().putBoolean("bk_purchase_new_pref",newPurchase).apply()
            val oneYearPlan = localObject.getJSONArray("one_year_plan")
            for (i in 0 until oneYearPlan.length()) {
                // Each element is converted to text and parsed again as its own JSONObject before
                // its fields are read.
                val  planObj= JSONObject(oneYearPlan.get(i).toString())
                // Every field is required, and any missing one throws out of the whole parse.
                // Non-lite plans are always built with visible = true.
                val planModel = PlanModel(planObj.getDouble("plan_original_price_india"),planObj.getDouble("plan_original_price_usa"),planObj.getInt("no_of_devices"),planObj.getString("india_payment_button_id"),planObj.getString("outside_india_payment_button_id"),true)
                oneYearPlanList.add(planModel)
            }
            // When three_year_plan is absent, threeYearPlanList stays empty.
            if(localObject.has("three_year_plan")){
                val threeYearPlan = localObject.getJSONArray("three_year_plan")
                for (i in 0 until threeYearPlan.length()) {
                    val planObj = JSONObject(threeYearPlan.get(i).toString())
                    val planModel = PlanModel(planObj.getDouble("plan_original_price_india"),planObj.getDouble("plan_original_price_usa"),planObj.getInt("no_of_devices"),planObj.getString("india_payment_button_id"),planObj.getString("outside_india_payment_button_id"),true)
                    threeYearPlanList.add(planModel)
                }
            }
            val lifetimePlan = localObject.getJSONArray("lifetime_plan")
            for (i in 0 until lifetimePlan.length()) {
                val planObj = JSONObject(lifetimePlan.get(i).toString())
                val planModel = PlanModel(planObj.getDouble("plan_original_price_india"),planObj.getDouble("plan_original_price_usa"),planObj.getInt("no_of_devices"),planObj.getString("india_payment_button_id"),planObj.getString("outside_india_payment_button_id"),true)
                lifetimePlanList.add(planModel)
            }
            val litePlan = localObject.getJSONArray("lite_plan")
            for (i in 0 until litePlan.length()) {
                val planObj = JSONObject(litePlan.get(i).toString())
                // Only lite plans read "visible". showPrice checks this flag to decide whether to
                // fill each lite card.
                val planModel = PlanModel(planObj.getDouble("plan_original_price_india"),planObj.getDouble("plan_original_price_usa"),planObj.getInt("no_of_devices"),planObj.getString("india_payment_button_id"),planObj.getString("outside_india_payment_button_id"),planObj.getBoolean("visible"))
                litePlanList.add(planModel)
            }
        } catch (e: Exception) {
            Log.i(TAG, "message " + e.message)
            e.printStackTrace()
        }


        // Always renders the one-device prices (list index 0), whatever the radio group currently
        // shows.
        showPrice(1)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun checkOnlineState(): Boolean {
        val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo

        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        return if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
            true
        } else false
    }

    /**
     * The action-bar up arrow behaves like the back button and consumes the event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){


            android.R.id.home ->{

                onBackPressed()

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reapplies the stored language after a configuration change, so the chosen locale is not
     * replaced by the system one.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setLocale()
    }

    /**
     * Reads languagePref with "en" as the default. An empty stored value leaves the configuration
     * untouched. Otherwise it sets both the JVM default locale and the resources' locale; only
     * text loaded after this call picks up the change.
     */
    fun setLocale(){
        val sharedPreferences= PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val KEY_PREF_LANG = "languagePref"
        var lang=sharedPreferences.getString(KEY_PREF_LANG, "en")
        val res: Resources = resources
        val conf: Configuration = res.getConfiguration()
        if (lang!!.isNotEmpty()) {
            val locale = Locale(lang)
            Locale.setDefault(locale)
            conf.locale = locale
            res.updateConfiguration(conf, res.getDisplayMetrics())
        }
    }

    /**
     * Turns the checked button's position in the group into a device count by adding one. For
     * example, the third child gives index 2, which shows ic_device_three and calls showPrice(3),
     * and showPrice reads list index 2. A cleared group reports id -1, which gives index -1 and
     * matches no branch.
     */
    private val onCheckedChangeListenerForDeviceSelect = RadioGroup.OnCheckedChangeListener { group, checkedId ->
            val radioButton = group.findViewById<View>(checkedId)
            val selectedIndex = group.indexOfChild(radioButton)
        setRadioTextColor(selectedIndex)
        when (selectedIndex) {
            0 -> {
                Log.i(TAG, "1 Device selected")
                findViewById<ImageView>(R.id.image_view_device).setImageResource(R.drawable.ic_device_one)
                showPrice(1)
            }
            1 -> {
                Log.i(TAG, "2 Device selected")
                findViewById<ImageView>(R.id.image_view_device).setImageResource(R.drawable.ic_device_two)
                showPrice(2)
            }
            2 -> {
                Log.i(TAG, "3 Device selected")
                findViewById<ImageView>(R.id.image_view_device).setImageResource(R.drawable.ic_device_three)
                showPrice(3)
            }
            3 -> {
                Log.i(TAG, "4 Device selected")
                findViewById<ImageView>(R.id.image_view_device).setImageResource(R.drawable.ic_device_four)
                showPrice(4)
            }
            4 -> {
                Log.i(TAG, "5 Device selected")
                findViewById<ImageView>(R.id.image_view_device).setImageResource(R.drawable.ic_device_five)
                showPrice(5)
            }
        }
    }

    /**
     * The pay branch builds the payment intent. In pro mode the list index is the checked radio
     * index, the same index showPrice used for the prices on screen. In lite mode the plan is
     * fixed by planClicked alone, because lite shows no device choice.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.btnPayNow ->{
                var planModel: PlanModel? = null
                var validity = ""
                if(isProPlan) {
                    val radioGroupForDeviceSelect = findViewById<RadioGroup>(R.id.radio_group)
                    val selectedId = radioGroupForDeviceSelect.checkedRadioButtonId
                    val radioButton = radioGroupForDeviceSelect.findViewById<View>(selectedId)
                    val selectedIndex = findViewById<RadioGroup>(R.id.radio_group).indexOfChild(radioButton)
                    if (planClicked == ONE_YEAR_PLAN) {
                        planModel = oneYearPlanList.get(selectedIndex)
                        validity = "1 Year"
                    } else if (planClicked == THREE_YEAR_PLAN) {
                        planModel = threeYearPlanList.get(selectedIndex)
                        validity = "3 Years"
                    } else if (planClicked == LIFETIME_PLAN) {
                        planModel = lifetimePlanList.get(selectedIndex)
                        validity = "Lifetime"
                    }
                    val intent = Intent(this, FirebaseWebViewPaymentActivity::class.java)
                    // The cast selects the Parcelable overload of putExtra, so PlanModel must
                    // implement Parcelable for this call to succeed.
                    intent.putExtra("param_plan_model", planModel as Parcelable?)
                    intent.putExtra(Keys.PARAM_IS_PRO_PLAN, isProPlan)
                    // The validity string travels with the plan so the payment screen receives the
                    // label chosen here.
                    intent.putExtra("param_plan_validity", validity)
                    startActivity(intent)
                }else{
                    if (planClicked == ONE_YEAR_PLAN) {
                        planModel = litePlanList.get(0)
                        validity = "1 Month"
                    } else if (planClicked == THREE_YEAR_PLAN) {
                        planModel = litePlanList.get(1)
                        validity = "1 Year"
                    }
                    val intent = Intent(this, FirebaseWebViewPaymentActivity::class.java)
                    intent.putExtra("param_plan_model", planModel as Parcelable?)
                    intent.putExtra(Keys.PARAM_IS_PRO_PLAN, isProPlan)
                    intent.putExtra("param_plan_validity", validity)
                    startActivity(intent)
                }

            }
            // Each card branch records its plan code and recolours the three selection cards, with
            // btn_color marking the selected one. The yearly card takes titlebackgroundcolor when
            // it is not selected, while the other two take white.
            R.id.llMonthly ->{
                planClicked = ONE_YEAR_PLAN
                findViewById<CardView>(R.id.cardMonthlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.btn_color))
                findViewById<CardView>(R.id.cardYearlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.titlebackgroundcolor))
                findViewById<CardView>(R.id.cardLifeTimeSelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
            R.id.llYearlyPrice ->{
                planClicked = THREE_YEAR_PLAN
                findViewById<CardView>(R.id.cardMonthlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
                findViewById<CardView>(R.id.cardYearlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.btn_color))
                findViewById<CardView>(R.id.cardLifeTimeSelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
            R.id.llLifeTime ->{
                planClicked = LIFETIME_PLAN
                findViewById<CardView>(R.id.cardMonthlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
                findViewById<CardView>(R.id.cardYearlySelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.titlebackgroundcolor))
                findViewById<CardView>(R.id.cardLifeTimeSelected).setCardBackgroundColor(ContextCompat.getColor(this, R.color.btn_color))
            }
        }
    }

    /**
     * deviceCount is 1-based and becomes a 0-based list index below. Each price is first read in
     * USD and then replaced by the India price when BKConstants.isIndia is true. The same check
     * chooses the currency symbol, so symbol and amount always match.
     */
    private fun showPrice(deviceCount: Int) {
        var noOfDevices = deviceCount
        findViewById<LinearLayout>(R.id.llmain).visibility = View.VISIBLE
        if(isProPlan)
            findViewById<RelativeLayout>(R.id.rlThreeYearlyPlan).visibility = View.GONE
        else
            findViewById<RelativeLayout>(R.id.rlThreeYearlyPlan).visibility = View.VISIBLE

        // One device reads index 0 and five devices read index 4.
        noOfDevices -= 1
        val currency = if (BKConstants.isIndia(this)) "₹" else "$"

        if(isProPlan){
            findViewById<CardView>(R.id.llMonthly).setVisibility(View.VISIBLE)
            var oneYearPrice = oneYearPlanList.get(noOfDevices).plan_original_price_usa
            if(BKConstants.isIndia(this))
                 oneYearPrice = oneYearPlanList.get(noOfDevices).plan_original_price_india
            val tvMonthlyyPrice = findViewById<TextView>(R.id.tvMonthlyPrice)
            tvMonthlyyPrice?.let {
                // Shows the one-year price spread over twelve months. A price of 24 gives 2 before
                // BKConstants.roundDouble formats it.
                tvMonthlyyPrice.text = currency + BKConstants.roundDouble(oneYearPrice.div(12.0),"2") + "/month"
            }
            val tvYearlyPrice = findViewById<TextView>(R.id.tvMonthlyPriceTotal)
            tvYearlyPrice?.let {
                // toInt drops the fraction, so 24.99 is shown as 24.
                tvYearlyPrice.text = currency + oneYearPrice.toInt()
            }
        }else{
            // The first lite card is shown and filled only when litePlanList[0] is visible. Its
            // price is printed as a raw Double, so 5 appears as "5.0/month".
            if(litePlanList.get(0).visible){
                findViewById<CardView>(R.id.llMonthly).setVisibility(View.VISIBLE)
                var oneYearPrice = litePlanList.get(0).plan_original_price_usa
                if(BKConstants.isIndia(this))
                    oneYearPrice = litePlanList.get(0).plan_original_price_india
                val tvMonthlyyPrice = findViewById<TextView>(R.id.tvMonthlyPrice)
                tvMonthlyyPrice?.let {
                    tvMonthlyyPrice.text = currency + oneYearPrice + "/month"
                }
                val tvYearlyPrice = findViewById<TextView>(R.id.tvMonthlyPriceTotal)
                tvYearlyPrice?.let {
                    tvYearlyPrice.text = currency + oneYearPrice.toInt()
                }
            }
        }


        if (isProPlan) {
            if (findViewById<RelativeLayout>(R.id.rlThreeYearlyPlan).visibility == View.VISIBLE) {
                var oneYearPrice = oneYearPlanList.get(noOfDevices).plan_original_price_usa
                var yearlyPrice = threeYearPlanList.get(noOfDevices).plan_original_price_usa
                if(BKConstants.isIndia(this)) {
                    oneYearPrice = oneYearPlanList.get(noOfDevices).plan_original_price_india
                    yearlyPrice = threeYearPlanList.get(noOfDevices).plan_original_price_india
                }
                val tvYearlyMonthlyyPrice = findViewById<TextView>(R.id.tvMonthlyPriceForYearPlan)
                tvYearlyMonthlyyPrice?.let {
                    tvYearlyMonthlyyPrice.text = currency + BKConstants.roundDouble(yearlyPrice.div(3.0),"2") + "/year"
                }
                val tvYearlyPrice = findViewById<TextView>(R.id.tvYearlyPrice)
                tvYearlyPrice?.let {
                    tvYearlyPrice.text = currency + yearlyPrice.toInt()
                }


                var percentage = Math.round(100 - ((yearlyPrice / (3.0 *  oneYearPrice)) * 100)).toInt()

                findViewById<TextView>(R.id.tvLiteSavePercentage).text = "SAVE $percentage%"
            }

        } else{
            // The second lite card is filled only when litePlanList[1] is visible; otherwise its
            // texts keep their layout values.
            if(litePlanList.get(1).visible){
                var oneYearPrice = litePlanList.get(0).plan_original_price_usa
                var yearlyPrice = litePlanList.get(1).plan_original_price_usa
                if(BKConstants.isIndia(this)) {
                    oneYearPrice = litePlanList.get(0).plan_original_price_india
                    yearlyPrice = litePlanList.get(1).plan_original_price_india
                }
                val tvYearlyMonthlyyPrice = findViewById<TextView>(R.id.tvMonthlyPriceForYearPlan)
                tvYearlyMonthlyyPrice?.let {
                    // The yearly lite price is divided by 12 for a per-month figure. A yearly
                    // price of 48 gives 4 per month.
                    tvYearlyMonthlyyPrice.text = currency + BKConstants.roundDouble(yearlyPrice.div(12.0),"2") + "/month"
                }
                val tvYearlyPrice = findViewById<TextView>(R.id.tvYearlyPrice)
                tvYearlyPrice?.let {
                    tvYearlyPrice.text = currency + yearlyPrice.toInt()
                }
                // The saving compares the yearly price with twelve monthly payments. With a
                // monthly price of 5 and a yearly price of 48, 48 / 60 = 0.8, so the label reads
                // "SAVE 20%".
                val percentage = Math.round(100 - ((yearlyPrice / (12.0 * oneYearPrice)) * 100)).toInt()

                findViewById<TextView>(R.id.tvLiteSavePercentage).text = "SAVE $percentage%"

            }
        }


        // Lifetime prices are filled only in pro mode, since lite hides the lifetime card.
        if(isProPlan){
            var oneYearPrice = oneYearPlanList.get(noOfDevices).plan_original_price_usa
            var lifeTimePrice = lifetimePlanList.get(noOfDevices).plan_original_price_usa
            if(BKConstants.isIndia(this)) {
                lifeTimePrice = lifetimePlanList.get(noOfDevices).plan_original_price_india
                oneYearPrice = oneYearPlanList.get(noOfDevices).plan_original_price_india
            }
            // Spreads the lifetime price over ten years. A price of 120 gives 12 before rounding.
            findViewById<TextView>(R.id.tvLifeTimeMonthlyPrice).text = currency + BKConstants.roundDouble(lifeTimePrice.div(10.0),"2") + "/year"
            findViewById<TextView>(R.id.tvLifeTimePriceTotal).text = currency + lifeTimePrice.toInt()
            // Compares lifetime with ten one-year purchases. With a one-year price of 20 and a
            // lifetime price of 120, 120 / 200 = 0.6, so the label reads "SAVE 40%".
            val percentage = Math.round(100 - ((lifeTimePrice / (10.0 * oneYearPrice)) * 100)).toInt()
            findViewById<TextView>(R.id.tvLifeTimeSavePercentage).text  = "SAVE $percentage%"
        }
    }

    // Highlights the text of the selected device option in white, the rest in grey
    fun setRadioTextColor(index: Int) {
        // The index uses the same child positions as the radio listener. Any value outside 0 to 4
        // changes no colours. The four- and five-device buttons are recoloured even when they are
        // hidden.
        when (index) {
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
}
