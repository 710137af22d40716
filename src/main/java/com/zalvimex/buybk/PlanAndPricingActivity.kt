/*
 * Shows yearly subscription tiers and their prices for a chosen device count, and sells the
 * selected tier through Razorpay Checkout. On create it loads the plan list from the server into
 * three per-tier lists, then loads per-tier feature texts and merges them into rows for a
 * RecyclerView. The selected tier is held only in the buy button's text, which toPayView, buyPlan
 * and displayMoreFeatures compare with string resources, while selectedDevice picks the plan of
 * that device count from each list. A purchase runs buyPlan, startPayment, the SDK callback
 * onPaymentSuccess, capturePayment and then userPlaApi when a user id was passed, with
 * captureAmount, captureCurrency and selectedPlanModel carrying data between those steps.
 */
package com.zalvimex.buybk

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.adapter.PlanFeaturesListAdapter
import com.zalvimex.databinding.ActivityPlanAndPricingBinding
import com.zalvimex.dialogs.BillSummaryBottomSheetDialog
import com.zalvimex.dialogs.ChoosePlanBottomSheetDialog
import com.zalvimex.dialogs.PlanFeaturesBottomSheetDialog
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.PlanFeatureComparisionModel
import com.zalvimex.model.PlanFeatureModel
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Response

/**
 * Implements PaymentResultWithDataListener so that Checkout, opened with this activity, reports
 * the outcome to onPaymentSuccess or onPaymentError below.
 */
class PlanAndPricingActivity : AppCompatActivity(),PaymentResultWithDataListener {

    /**
     * Set in onCreate before any other method reads it; every view change in this class goes
     * through it.
     */
    private lateinit var binding: ActivityPlanAndPricingBinding
    /**
     * Read from the param_user_id extra in init; 0, the default, makes capturePayment skip plan
     * registration and offer a support mail instead.
     */
    private var userId:Int = 0
    /**
     * Device count whose plans are shown and bought; starts at 1, is replaced by the
     * param_no_of_device extra only when that extra is above 1, and is later overwritten by
     * showPlan.
     */
    var selectedDevice:Int = 1
    /**
     * Each tier list holds only 365-day plans, sorted by device count; showPlan, toPayView and
     * buyPlan need exactly one entry per offered device count in each list.
     */
    val oneYearSilverPlanList:ArrayList<PlanModel> = arrayListOf()
    val oneYearGoldPlanList:ArrayList<PlanModel> = arrayListOf()
    val oneYearDiamondPlanList:ArrayList<PlanModel> = arrayListOf()
    /**
     * Merged rows built by fetchFeaturesFromServer, each holding the diamond, gold and silver text
     * and status of one feature; every adapter made by setUpFeatureAdapter reads this same list.
     */
    val featureList:ArrayList<PlanFeatureModel> = arrayListOf()
    /**
     * Rows of the tier comparison table, rebuilt whenever the server sends a comparison entry, and
     * handed to the more-features sheet.
     */
    val featureComparisionList:ArrayList<PlanFeatureComparisionModel> = arrayListOf()
    /**
     * Amount in the smallest currency unit sent to Checkout, e.g. a price of 499.0 becomes
     * 49900.0; written by startPayment and read by capturePayment and paymentSuccessful, so it
     * reflects the last checkout that was opened.
     */
    var captureAmount: Double = 0.0
    /**
     * Either INR or USD, set together with captureAmount in startPayment.
     */
    var captureCurrency:String = ""
    /**
     * Plan passed to the last startPayment call; userPlaApi reads its id and prices from here.
     */
    var selectedPlanModel: PlanModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies the saved theme before setContentView so the inflated layout uses it; without a
        // saved value the custom action bar theme is used.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        supportActionBar?.hide()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_plan_and_pricing)
        // Exposes this activity to the layout's binding expressions.
        binding.activity = this
        NewUserEvent.trackEventForAll(this, "PlanScreenOpen",null)
        // A value of 1 or less, including a missing extra, keeps the default of one device.
        val deviceCount = intent.getIntExtra("param_no_of_device",1)
        if(deviceCount>1) selectedDevice = deviceCount

        // init runs first so userId is set and the MRP views already have strike-through when
        // prices are written.
        init()
        fetchPriceFromServer()
    }


    /**
     * Reads the user id, calls Checkout.preload ahead of any purchase, and adds strike-through to
     * the MRP and to-pay MRP views.
     */
    fun init(){
        userId = intent.getIntExtra("param_user_id",0)

        Checkout.preload(this.applicationContext)

        // OR-ing keeps the view's existing paint flags and only adds strike-through.
        binding.tvGoldMrp.paintFlags = binding.tvGoldMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvSilverMrp.paintFlags = binding.tvSilverMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvDiamondMrp.paintFlags = binding.tvSilverMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.tvToPayMrp.paintFlags = binding.tvSilverMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Replaces the adapter with a new one over the shared featureList; displayFeature is passed
     * through unchanged, and callers use 1 with the diamond view, 2 with gold and 3 with silver.
     */
    fun setUpFeatureAdapter(displayFeature:Int){
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        val adapter = PlanFeaturesListAdapter(this, featureList,displayFeature)
        binding.recyclerView.adapter =adapter
    }

    @SuppressLint("SetTextI18n")
    private fun fetchPriceFromServer(){
        // launchWhenCreated runs this block on the main thread once the activity is at least
        // created; only the blocking call below moves to the IO dispatcher.
        lifecycleScope.launchWhenCreated{
            showLoader()
            val apiInterface =
                ApiClient.getClient(ApiClient.BaseUrlTag.BOOKKEEPER_API).create(
                    APIInterface::class.java)
            // A non-blank URL stored under url_listplans overrides the default endpoint of
            // planListApi.
            val urlFromServer = BKConstants.getUrlFromServer(this@PlanAndPricingActivity, "url_listplans")
            val call = if (!urlFromServer.isNullOrBlank()){
                apiInterface.planListApi(urlFromServer)
            }else{
                apiInterface.planListApi()
            }
            try {
                var response: Response<*>? = null
                // execute blocks until the response arrives, so it runs on IO and the result is
                // handed back through the captured response variable.
                withContext(Dispatchers.IO) {
                    response = call.execute()
                }
                if (response?.isSuccessful == true) {
                    // The cast throws when the body is not a JsonObject, which ends in the catch
                    // and the retry view; a missing error field counts as an error.
                    val obj = response?.body() as JsonObject?
                    val error: Boolean = obj?.get("error")?.asBoolean ?: true
                    val arrayPlans = obj?.get("plans")?.asJsonArray
                    // An error flag, a missing plans array or an empty one all lead to the same
                    // retry view as an HTTP failure.
                    if (!error && arrayPlans != null && arrayPlans.size() > 0) {
                        // Outside India, a country PurchaseHelper reports as supported switches
                        // both the USD MRP and the USD offer price to the devp fields; in India
                        // the INR fields are shown instead, so this flag does not matter there.
                        var useDevpPrice = false
                        if (!BKConstants.isIndia(this@PlanAndPricingActivity)) {
                            val userCountry = BKConstants.getUserCountry(this@PlanAndPricingActivity)
                            val countryName = BKConstants.getCountryName(this@PlanAndPricingActivity)
                            val isCountrySupported = PurchaseHelper.isCountrySupported(countryName, userCountry)
                            if (isCountrySupported) {
                                useDevpPrice = true
                            }
                        }

                        // Every field read below must be present; a missing one makes get return
                        // null, the chained call throws, and parsing stops in the catch with the
                        // retry view.
                        for (item in arrayPlans) {
                            val objPlan = item.asJsonObject.get("Plan").asJsonObject
                            val validity = objPlan.get("validity").asInt
                            val type = objPlan.get("plan_type").asString
                            var mrpUSA = objPlan.get("mrp_usd").asDouble
                            var offerUSA = objPlan.get("price").asDouble

                            if (useDevpPrice){
                                mrpUSA = objPlan.get("mrp_USD_devp").asDouble
                                offerUSA = objPlan.get("offer_USD_devp").asDouble
                            }

                            val planModel = PlanModel(
                                plan_original_price_india = objPlan.get("price_inr").asDouble,
                                plan_original_price_usa = offerUSA,
                                plan_mrp_price_india = objPlan.get("mrp_inr").asDouble,
                                plan_mrp_price_usa = mrpUSA,
                                price_inr_without_gst = objPlan.get("price_inr_without_gst").asDouble,
                                no_of_devices = objPlan.get("device_limit").asInt,
                                india_payment_button_id = objPlan.get("india_payment_button_id").asString,
                                outside_india_payment_button_id = objPlan.get("outside_india_payment_button_id").asString,
                                description = objPlan.get("description").asString,
                                plan_id = objPlan.get("id").asInt,
                                true
                            )
                            // Only 365-day plans are kept, and a plan type other than Silver, Gold
                            // or Diamond, compared ignoring case, is dropped.
                            if (validity == 365) {
                                if (type.equals("Silver", ignoreCase = true)) {
                                    oneYearSilverPlanList.add(planModel)
                                }
                                if (type.equals("Gold", ignoreCase = true)) {
                                    oneYearGoldPlanList.add(planModel)
                                }
                                if (type.equals("Diamond", ignoreCase = true)) {
                                    oneYearDiamondPlanList.add(planModel)
                                }
                            }
                        }

                        // Orders each tier from fewest to most devices; the lookups elsewhere
                        // filter by count, so they do not rely on this order.
                        oneYearSilverPlanList.sortWith(compareBy { it.no_of_devices })
                        oneYearGoldPlanList.sortWith(compareBy { it.no_of_devices })
                        oneYearDiamondPlanList.sortWith(compareBy { it.no_of_devices })
                        // Prices appear before features load; features have their own loader and
                        // retry view, so a feature failure leaves the prices visible.
                        hideLoaderView()
                        fetchFeaturesFromServer()
                        
                        // Plan type 1 starts on the diamond view; any other value, including the
                        // default 2, leaves the tier views unchanged.
                        val planType = intent.getIntExtra("param_plan_type", 2)
                        if (planType == 1) {
                            setUpDiamondView()
                        }
                        // Fills in prices for the starting device count; if a tier lacks exactly
                        // one plan for that count, single throws here and the catch shows the
                        // retry view.
                        resultBack(selectedDevice)
                        // With param_open_razorpay_automatic set, checkout opens right after
                        // prices load, for the tier and device count just shown.
                        if (intent.getBooleanExtra("param_open_razorpay_automatic", false)) {
                            buyPlan()
                        }
                    } else {
                        showRetry("Something went wrong.Please try again!", "Try Again!")
                    }
                } else {
                    showRetry("Something went wrong.Please try again!", "Try Again!")
                }
            } catch (e: Exception) {
                // Any exception above, including parse and lookup failures, ends on the plan retry
                // view.
                e.printStackTrace()
                showRetry("Something went wrong.Please try again!", "Try Again!")
            }
        }
    }

    /**
     * Loads each tier's feature texts and the comparison table, merges the three tier lists row by
     * row into featureList and shows them; started after plans load and restarted alone from its
     * own retry view.
     */
    private fun fetchFeaturesFromServer(){
        lifecycleScope.launchWhenCreated{
            showLoaderForFeature()
            val apiInterface =
                ApiClient.getClient(ApiClient.BaseUrlTag.BOOKKEEPER_API).create(
                    APIInterface::class.java)
            // A non-blank url_getconfig value overrides the default planFeaturesApi endpoint.
            val urlFromServer = BKConstants.getUrlFromServer(this@PlanAndPricingActivity, "url_getconfig")
            val call = if (!urlFromServer.isNullOrBlank()){
                apiInterface.planFeaturesApi(urlFromServer)
            }else{
                apiInterface.planFeaturesApi()
            }
            try {
                var response: Response<*>? = null
                withContext(Dispatchers.IO) {
                    response = call.execute()
                }
                if (response?.isSuccessful == true) {
                    val obj = response?.body() as JsonObject?
                    val error: Boolean = obj?.get("error")?.asBoolean ?: true
                    val arrayData = obj?.get("data")?.asJsonArray
                    // Each data entry pairs a meta_key with a meta_value; the four keys below are
                    // handled and any other key is ignored.
                    if (!error && arrayData != null && arrayData.size() > 0) {
                        val diamondFeatureList = arrayListOf<PlanFeatureModel>()
                        val goldFeatureList = arrayListOf<PlanFeatureModel>()
                        val silverFeatureList = arrayListOf<PlanFeatureModel>()
                        for (item in arrayData) {
                            val objItem = item.asJsonObject
                            // meta_value is a JSON array stored as a string, so it is parsed a
                            // second time with Gson into a list of maps with string fields.
                            val meta_key = objItem.get("meta_key").asString
                            if (meta_key.equals("silver_plan")) {
                                val objDetail = objItem.get("meta_value")?.asString
                                val gson = Gson()
                                val detailList =
                                    gson.fromJson(objDetail, ArrayList::class.java) as List<Map<String, String>>
                                // getValue throws when detail or type is missing and toInt throws
                                // on a non-numeric type, either way ending in showRetryForFeature;
                                // a silver row keeps its text and status in the third slots and
                                // leaves the other slots empty or 0.
                                for (feature in detailList) {
                                    val detail = feature.getValue("detail")
                                    val type = feature.getValue("type")
                                    silverFeatureList.add(
                                        PlanFeatureModel(
                                            "", "", detail,
                                            0, 0, type.toInt()
                                        )
                                    )
                                }
                            }
                            if (meta_key.equals("gold_plan")) {
                                val objDetail = objItem.get("meta_value")?.asString
                                val gson = Gson()
                                val detailList =
                                    gson.fromJson(objDetail, ArrayList::class.java) as List<Map<String, String>>
                                // Gold rows use the second text and status slots, so the merge
                                // below can take each tier's value from its own slot.
                                for (feature in detailList) {
                                    val detail = feature.getValue("detail")
                                    val type = feature.getValue("type")
                                    goldFeatureList.add(
                                        PlanFeatureModel(
                                            "", detail, "",
                                            0, type.toInt(), 0
                                        )
                                    )
                                }
                            }
                            if (meta_key.equals("diamond_plan")) {
                                val objDetail = objItem.get("meta_value")?.asString
                                val gson = Gson()
                                val detailList =
                                    gson.fromJson(objDetail, ArrayList::class.java) as List<Map<String, String>>
                                // Diamond rows use the first text and status slots.
                                for (feature in detailList) {
                                    val detail = feature.getValue("detail")
                                    val type = feature.getValue("type")
                                    diamondFeatureList.add(
                                        PlanFeatureModel(
                                            detail, "", "",
                                            type.toInt(), 0, 0
                                        )
                                    )
                                }
                            }
                            if (meta_key.equals("silver_gold_diamond_comparison")) {
                                // Clearing first means the table holds only the rows of the last
                                // comparison entry received, even across retries.
                                featureComparisionList.clear()
                                val objDetail = objItem.get("meta_value")?.asString
                                val gson = Gson()
                                val detailList =
                                    gson.fromJson(objDetail, ArrayList::class.java) as List<Map<String, String>>
                                // A missing detail or tier column casts null to String and throws,
                                // which ends in the feature retry view.
                                for (feature in detailList) {
                                    val detail = feature["detail"] as String
                                    val silver = feature["Silver"] as String
                                    val gold = feature["Gold"] as String
                                    val diamond = feature["Diamond"] as String
                                    featureComparisionList.add(
                                        PlanFeatureComparisionModel(
                                            detail, silver, gold, diamond
                                        )
                                    )
                                }
                            }
                        }

                        val goldFeatureListSize = goldFeatureList.size
                        val silverFeatureListSize = silverFeatureList.size
                        val diamondFeatureListSize = diamondFeatureList.size

                        // Merge the three plans' features row by row, up to the shortest list
                        val minSize =
                            listOf(diamondFeatureListSize, goldFeatureListSize, silverFeatureListSize).minOrNull()
                        // Index i walks all three lists in step. Example: diamond 5, gold 4 and
                        // silver 6 rows give minSize 4, which equals the gold size, so the gold
                        // branch runs and adds 4 merged rows.
                        var i = 0
                        if (minSize != null && minSize == goldFeatureListSize) {
                            for (feature in goldFeatureList) {
                                featureList.add(
                                    PlanFeatureModel(
                                        diamondFeatureList[i].diamondFeature,
                                        goldFeatureList[i].goldFeature,
                                        silverFeatureList[i].silverFeature,
                                        diamondFeatureList[i].diamondStatus,
                                        goldFeatureList[i].goldStatus,
                                        silverFeatureList[i].silverStatus
                                    )
                                )
                                i++
                            }
                        } else if (minSize != null && minSize == silverFeatureListSize) {
                            for (feature in silverFeatureList) {
                                featureList.add(
                                    PlanFeatureModel(
                                        diamondFeatureList[i].diamondFeature,
                                        goldFeatureList[i].goldFeature,
                                        silverFeatureList[i].silverFeature,
                                        diamondFeatureList[i].diamondStatus,
                                        goldFeatureList[i].goldStatus,
                                        silverFeatureList[i].silverStatus
                                    )
                                )
                                i++
                            }
                        } else {
                            for (feature in diamondFeatureList) {
                                featureList.add(
                                    PlanFeatureModel(
                                        diamondFeatureList[i].diamondFeature,
                                        goldFeatureList[i].goldFeature,
                                        silverFeatureList[i].silverFeature,
                                        diamondFeatureList[i].diamondStatus,
                                        goldFeatureList[i].goldStatus,
                                        silverFeatureList[i].silverStatus
                                    )
                                )
                                i++
                            }
                        }

                        hideLoaderViewForFeature()
                        val planType = intent.getIntExtra("param_plan_type", 2)
                        // The adapter starts on the tier code from param_plan_type, default 2, the
                        // same codes setUpFeatureAdapter's callers use.
                        setUpFeatureAdapter(planType)

                    } else {
                        showRetryForFeature("Something went wrong.Please try again!", "Try Again!")
                    }
                } else {
                    showRetryForFeature("Something went wrong.Please try again!", "Try Again!")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception in parsing or merging ends on the feature retry view and leaves
                // the plan section as it was.
                showRetryForFeature("Something went wrong.Please try again!", "Try Again!")
            }
        }
    }

    /**
     * Stores the device count, looks up the one plan of that count in each tier and writes each
     * tier's price and MRP, then refreshes the to-pay box; single throws unless each tier has
     * exactly one plan with noOfDevices devices. In India the tier price shown is
     * price_inr_without_gst, while the to-pay box shows the full INR price.
     */
    private fun showPlan(noOfDevices:Int){
        selectedDevice = noOfDevices
        // The symbol follows the same isIndia check that picks INR or USD fields below, so symbol
        // and amounts agree.
        val currency = if (BKConstants.isIndia(this)){
            "₹"
        }else{
            "$"
        }
        val diamondPlan = oneYearDiamondPlanList.filter { it.no_of_devices == noOfDevices }.single()
        val goldPlan = oneYearGoldPlanList.filter { it.no_of_devices == noOfDevices }.single()
        val silverPlan = oneYearSilverPlanList.filter { it.no_of_devices == noOfDevices }.single()
        if (BKConstants.isIndia(this)){
            binding.tvDiamondPrice.text = "$currency${convertPlanPrice(diamondPlan.price_inr_without_gst)}"
            binding.tvDiamondMrp.text = "$currency${convertPlanPrice(diamondPlan.plan_mrp_price_india)}"

            binding.tvGoldPrice.text = "$currency${convertPlanPrice(goldPlan.price_inr_without_gst)}"
            binding.tvGoldMrp.text = "$currency${convertPlanPrice(goldPlan.plan_mrp_price_india)}"

            binding.tvSilverPrice.text = "$currency${convertPlanPrice(silverPlan.price_inr_without_gst)}"
            binding.tvSilverMrp.text = "$currency${convertPlanPrice(silverPlan.plan_mrp_price_india)}"

        }else{
            binding.tvDiamondPrice.text = "$currency${convertPlanPrice(diamondPlan.plan_original_price_usa)}"
            binding.tvDiamondMrp.text = "$currency${convertPlanPrice(diamondPlan.plan_mrp_price_usa)}"

            binding.tvGoldPrice.text = "$currency${convertPlanPrice(goldPlan.plan_original_price_usa)}"
            binding.tvGoldMrp.text = "$currency${convertPlanPrice(goldPlan.plan_mrp_price_usa)}"

            binding.tvSilverPrice.text = "$currency${convertPlanPrice(silverPlan.plan_original_price_usa)}"
            binding.tvSilverMrp.text = "$currency${convertPlanPrice(silverPlan.plan_mrp_price_usa)}"
        }
        toPayView()
    }

    @SuppressLint("SetTextI18n")
    private fun toPayView(){
        val currency = if (BKConstants.isIndia(this)){
            "₹"
        }else{
            "$"
        }
        val diamondPlan = oneYearDiamondPlanList.filter { it.no_of_devices == selectedDevice }.single()
        val goldPlan = oneYearGoldPlanList.filter { it.no_of_devices == selectedDevice }.single()
        val silverPlan = oneYearSilverPlanList.filter { it.no_of_devices == selectedDevice }.single()
        if (BKConstants.isIndia(this)){
            // The to-pay figure in India is plan_original_price_india, the same price startPayment
            // charges, so the tvIncGst label is shown.
            binding.tvIncGst.visibility = View.VISIBLE
            if (binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_gold)){
                binding.toPayAmt.text = "$currency${convertPlanPrice(goldPlan.plan_original_price_india)}"
                binding.tvToPayMrp.text = "$currency${convertPlanPrice(goldPlan.plan_mrp_price_india)}"
                val saving = convertPlanPrice(goldPlan.plan_mrp_price_india - goldPlan.plan_original_price_india)
                binding.tvSaving.text = "Saving: $currency$saving"
            }else if (binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_diamond)){
                binding.toPayAmt.text = "$currency${convertPlanPrice(diamondPlan.plan_original_price_india)}"
                binding.tvToPayMrp.text = "$currency${convertPlanPrice(diamondPlan.plan_mrp_price_india)}"
                val saving = convertPlanPrice(diamondPlan.plan_mrp_price_india - diamondPlan.plan_original_price_india)
                binding.tvSaving.text = "Saving: $currency$saving"
            }else{
                binding.toPayAmt.text = "$currency${convertPlanPrice(silverPlan.plan_original_price_india)}"
                binding.tvToPayMrp.text = "$currency${convertPlanPrice(silverPlan.plan_mrp_price_india)}"
                val saving = convertPlanPrice(silverPlan.plan_mrp_price_india - silverPlan.plan_original_price_india)
                binding.tvSaving.text = "Saving: $currency$saving"
            }

            // The listener captures the three plans of this call but reads the tier at click time;
            // every toPayView call sets it again, so a new device count replaces the captured
            // plans.
            binding.rlToPay.setOnClickListener {
                val planModelGold = if (binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_gold)){
                    goldPlan
                }else if (binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_diamond)){
                    diamondPlan
                }else{
                    silverPlan
                }
                BillSummaryBottomSheetDialog.newInstance(planModelGold).show(supportFragmentManager, "dialog")
            }
        }else{
            // Outside India there is no bill summary: the GST label and arrow are hidden and no
            // click listener is set here.
            binding.tvIncGst.visibility = View.GONE
            binding.imgNextArrow.visibility = View.INVISIBLE
            binding.imgNextArrow.setImageDrawable(null)
            if (binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_gold)){
                binding.toPayAmt.text = "$currency${convertPlanPrice(goldPlan.plan_original_price_usa)}"
                binding.tvToPayMrp.text = "$currency${convertPlanPrice(goldPlan.plan_mrp_price_usa)}"
                val saving = convertPlanPrice(goldPlan.plan_mrp_price_usa - goldPlan.plan_original_price_usa)
                binding.tvSaving.text = "Saving: $currency$saving"
            }else if (binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_diamond)){
                binding.toPayAmt.text = "$currency${convertPlanPrice(diamondPlan.plan_original_price_usa)}"
                binding.tvToPayMrp.text = "$currency${convertPlanPrice(diamondPlan.plan_mrp_price_usa)}"
                val saving = convertPlanPrice(diamondPlan.plan_mrp_price_usa - diamondPlan.plan_original_price_usa)
                binding.tvSaving.text = "Saving: $currency$saving"
            }else{
                binding.toPayAmt.text = "$currency${convertPlanPrice(silverPlan.plan_original_price_usa)}"
                binding.tvToPayMrp.text = "$currency${convertPlanPrice(silverPlan.plan_mrp_price_usa)}"
                val saving = convertPlanPrice(silverPlan.plan_mrp_price_usa - silverPlan.plan_original_price_usa)
                binding.tvSaving.text = "Saving: $currency$saving"
            }
        }
    }

    /**
     * Drops the fraction only when it is zero: 499.0 gives 499, while 499.5 gives 499.5 through
     * Double.toString. Values beyond Int range saturate in toInt, leave a nonzero difference and
     * also print through Double.toString, e.g. 3.0E9.
     */
    private fun convertPlanPrice(doubleNumber:Double):String{
        val intValue = doubleNumber.toInt()
        return if(doubleNumber - intValue == 0.0) {
            intValue.toString()
        }else{
            doubleNumber.toString()
        }
    }

    /**
     * Switches the screen to the diamond tier: logs the click, highlights the diamond button and
     * prices, greys the others, sets the buy button text that toPayView, buyPlan and
     * displayMoreFeatures read, shows the premium heading and rebuilds the adapter with code 1.
     * The button text must be set before toPayView, which picks the tier from it.
     */
    fun setUpDiamondView(){
        NewUserEvent.trackEventForAll(this, "PlanScreen", "Click", "Diamond Plan Selected")
        binding.rlMainLayout.background = ContextCompat.getDrawable(this,R.drawable.gradient_diamond)
        binding.btnGold.background = ContextCompat.getDrawable(this,R.drawable.shape_white_with_border)
        binding.btnSilver.background = ContextCompat.getDrawable(this,R.drawable.shape_white_with_border)
        binding.btnDiamond.background = ContextCompat.getDrawable(this,R.drawable.gradient_btn_diamond)

        binding.tvGoldPrice.setTextColor(ContextCompat.getColor(this,R.color.grey_color))
        binding.tvGoldMrp.setTextColor(ContextCompat.getColor(this,R.color.grey_color))
        binding.tvSilverPrice.setTextColor(ContextCompat.getColor(this,R.color.grey_color))
        binding.tvSilverMrp.setTextColor(ContextCompat.getColor(this,R.color.grey_color))

        binding.tvDiamondPrice.setTextColor(ContextCompat.getColor(this,R.color.black))
        binding.tvDiamondMrp.setTextColor(ContextCompat.getColor(this,R.color.black))

        binding.btnBuyPlan.text = getString(R.string.buy_diamond)
        binding.premiumFeatureHeading.visibility = View.VISIBLE
        setUpFeatureAdapter(1)
        toPayView()
    }

    /**
     * Same steps as setUpDiamondView for the gold tier, with adapter code 2.
     */
    fun setUpGoldView(){
        NewUserEvent.trackEventForAll(this, "PlanScreen", "Click", "Gold Plan Selected")
        binding.rlMainLayout.background = ContextCompat.getDrawable(this,R.drawable.gradient_gold)
        binding.btnGold.background = ContextCompat.getDrawable(this,R.drawable.gradient_btn_gold)
        binding.btnSilver.background = ContextCompat.getDrawable(this,R.drawable.shape_white_with_border)
        binding.btnDiamond.background = ContextCompat.getDrawable(this,R.drawable.shape_white_with_border)

        binding.tvGoldPrice.setTextColor(ContextCompat.getColor(this,R.color.black))
        binding.tvGoldMrp.setTextColor(ContextCompat.getColor(this,R.color.black))
        binding.tvSilverPrice.setTextColor(ContextCompat.getColor(this,R.color.grey_color))
        binding.tvSilverMrp.setTextColor(ContextCompat.getColor(this,R.color.grey_color))

        binding.tvDiamondPrice.setTextColor(ContextCompat.getColor(this,R.color.grey_color))
        binding.tvDiamondMrp.setTextColor(ContextCompat.getColor(this,R.color.grey_color))

        binding.btnBuyPlan.text = getString(R.string.buy_gold)
        binding.premiumFeatureHeading.visibility = View.VISIBLE
        setUpFeatureAdapter(2)
        toPayView()
    }

    /**
     * Same steps for silver with adapter code 3, except the premium heading becomes invisible,
     * which keeps its space in the layout.
     */
    fun setUpSilverView(){
        NewUserEvent.trackEventForAll(this, "PlanScreen", "Click", "Silver Plan Selected")
        binding.rlMainLayout.background = ContextCompat.getDrawable(this,R.drawable.gradient_silver)
        binding.btnGold.background = ContextCompat.getDrawable(this,R.drawable.shape_white_with_border)
        binding.btnSilver.background = ContextCompat.getDrawable(this,R.drawable.gradient_btn_silver)
        binding.btnDiamond.background = ContextCompat.getDrawable(this,R.drawable.shape_white_with_border)

        binding.tvGoldPrice.setTextColor(ContextCompat.getColor(this,R.color.grey_color))
        binding.tvGoldMrp.setTextColor(ContextCompat.getColor(this,R.color.grey_color))
        binding.tvSilverPrice.setTextColor(ContextCompat.getColor(this,R.color.black))
        binding.tvSilverMrp.setTextColor(ContextCompat.getColor(this,R.color.black))

        binding.tvDiamondPrice.setTextColor(ContextCompat.getColor(this,R.color.grey_color))
        binding.tvDiamondMrp.setTextColor(ContextCompat.getColor(this,R.color.grey_color))

        binding.btnBuyPlan.text = getString(R.string.buy_silver)
        binding.premiumFeatureHeading.visibility = View.INVISIBLE
        setUpFeatureAdapter(3)
        toPayView()
    }

    /**
     * Opens the device picker at the current count; its callback goes through resultBack so the
     * label, tier prices and to-pay box update together.
     */
    fun changeDevice(){
        NewUserEvent.trackEventForAll(this, "PlanScreen", "Click", "Change Plan Devices")
        ChoosePlanBottomSheetDialog.newInstance(selectedDevice, object : ChoosePlanBottomSheetDialog.DialogCallback {
            override fun onResult(noOfDevices: Int) {
                resultBack(noOfDevices)
            }
        }).show(supportFragmentManager, "dialog")
    }

    /**
     * Writes the device label, e.g. 3 Device Plan, and then shows that count's prices; also called
     * once after the plan list loads with the starting count.
     */
    fun resultBack(noOfDevices: Int) {
        binding.tvDeviceType.text = "$noOfDevices Device Plan"
        showPlan(noOfDevices)
    }

    /**
     * Maps the button text to the tier codes used elsewhere, diamond 1, gold 2 and silver 3,
     * falling back to 2 when nothing matches, and hands all three plan lists and the comparison
     * rows to the sheet.
     */
    fun displayMoreFeatures(){
        NewUserEvent.trackEventForAll(this, "PlanScreen", "Click", "15+ More Features")
        val planType = if (binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_gold)){
            2
        }else if (binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_silver)){
            3
        }else if (binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_diamond)){
            1
        } else 2
        PlanFeaturesBottomSheetDialog.newInstance(selectedDevice, oneYearDiamondPlanList, oneYearSilverPlanList,
            oneYearGoldPlanList,featureComparisionList,planType).show(supportFragmentManager, "dialog")
    }

    /**
     * Looks up the three plans at selectedDevice and pays for the one named on the buy button,
     * silver when neither gold nor diamond text matches; all three lookups run first, so a tier
     * lacking that count throws before checkout opens.
     */
    fun buyPlan(){
        val diamondPlan = oneYearDiamondPlanList.filter { it.no_of_devices == selectedDevice }.single()
        val goldPlan = oneYearGoldPlanList.filter { it.no_of_devices == selectedDevice }.single()
        val silverPlan = oneYearSilverPlanList.filter { it.no_of_devices == selectedDevice }.single()
        when {
            binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_gold) -> {
                startPayment(goldPlan)
                NewUserEvent.trackEventForAll(this, "PlanScreen", "Click", "Buy Gold")
            }
            binding.btnBuyPlan.text.toString().trim() == getString(R.string.buy_diamond) -> {
                startPayment(diamondPlan)
                NewUserEvent.trackEventForAll(this, "PlanScreen", "Click", "Buy Diamond")
            }
            else -> {
                startPayment(silverPlan)
                NewUserEvent.trackEventForAll(this, "PlanScreen", "Click", "Buy Silver")
            }
        }

    }

    /**
     * Each of the three plan-section states sets the retry view, loader and main layout together
     * so exactly one of them is visible.
     */
    private fun showLoader(){
        binding.retryView.visibility = View.GONE
        binding.loaderView.visibility = View.VISIBLE
        binding.rlMainLayout.visibility = View.GONE
    }

    private fun hideLoaderView(){
        binding.retryView.visibility = View.GONE
        binding.loaderView.visibility = View.GONE
        binding.rlMainLayout.visibility = View.VISIBLE
    }

    /**
     * The retry listener is replaced on each call; it refetches plans only when a connection is
     * present and otherwise shows a toast.
     */
    private fun showRetry(message:String,btnText:String){
        binding.retryView.visibility = View.VISIBLE
        binding.loaderView.visibility = View.GONE
        binding.rlMainLayout.visibility = View.GONE
        binding.tvMessage.text = message
        binding.btnRetry.text = btnText
        binding.btnRetry.setOnClickListener {
            if (!BKConstants.isInternetConnected(this)){
                Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            fetchPriceFromServer()
        }
    }

    /**
     * The feature section has its own three states over its retry view, progress bar and list,
     * independent of the plan section.
     */
    private fun showLoaderForFeature(){
        binding.retryViewFeature.visibility = View.GONE
        binding.progressBarFeature.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    private fun hideLoaderViewForFeature(){
        binding.retryViewFeature.visibility = View.GONE
        binding.progressBarFeature.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun showRetryForFeature(message:String,btnText:String){
        binding.retryViewFeature.visibility = View.VISIBLE
        binding.progressBarFeature.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.tvMessageFeature.text = message
        binding.btnRetryFeature.text = btnText
        binding.btnRetryFeature.setOnClickListener {
            if (!BKConstants.isInternetConnected(this)){
                Toast.makeText(this, getString(R.string.connect_internet), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            fetchFeaturesFromServer()
        }
    }

    /**
     * Records the plan, builds the Checkout options and opens checkout; the amount is the full
     * price times 100, e.g. 499.0 INR becomes 49900.0, and the same value stays in captureAmount
     * for capturePayment to send.
     */
    private fun startPayment(planModel: PlanModel) {
        selectedPlanModel = planModel
        val checkout = Checkout()

        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID")

        try {
            val options = JSONObject()

            options.put("name", "Acme Ledger App")
            options.put("description", planModel.description)
            options.put("image", "https://play-lh.googleusercontent.com/7JSR_v17Nj12LbUgxL6fNttrnLJCsD0JHGm8t6b-PM0m-dHIhyk09yEzi12yj2smc5s") // URL to the logo

            // INR is charged plan_original_price_india, the price that userPlaApi later splits
            // into sub-total and tax.
            if(BKConstants.isIndia(this)){
                options.put("currency", "INR")
                captureCurrency = "INR"
                captureAmount = planModel.plan_original_price_india * 100 // Amount in paise
                options.put("amount", captureAmount)
            }else {
                options.put("currency", "USD")
                captureCurrency = "USD"
                captureAmount = planModel.plan_original_price_usa * 100
                options.put("amount", captureAmount)
            }
            options.put("send_sms_hash", true)
            // The param_email extra both prefills checkout and is kept in the notes under
            // activation_email.
            val userEmail = intent.getStringExtra("param_email")
            options.put("prefill.email", userEmail) // Pre-filled email address
            options.put("prefill.contact", "") // Pre-filled contact number
            val notes = JSONObject()
            notes.put("activation_email", userEmail)
            options.put("notes", notes)

            // Opening the checkout page with the defined options
            val s = "Json request : $options"
            System.out.print(s)
            checkout.open(this, options)

        } catch (e: Exception) {
            Toast.makeText(this, "Error in payment: ${e.message}", Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    /**
     * Sends captureAmount and captureCurrency with the payment id to the capture API. On success a
     * user with a non-zero id goes on to plan registration; otherwise the checkout user data is
     * cleared and a dialog offers a support mail. On failure the dialog's positive button retries
     * the capture with the same id and amount.
     */
    fun capturePayment(razorpayPaymentId:String){
        val jsonObject = JsonObject()
        jsonObject.addProperty("amount",captureAmount)
        jsonObject.addProperty("currency",captureCurrency)

        BKOnlineApi.captureRazorPayPaymentApi(this, jsonObject, razorpayPaymentId, object : BKOnlineApi.Companion.ApiCallbackType2 {
            override fun success(apiResponse: Any) {
                if (userId!= 0){
                    userPlaApi(razorpayPaymentId)
                }else{
                    Checkout.clearUserData(this@PlanAndPricingActivity)
                    val message = getString(R.string.capture_message_success)
                    val negativeBtnText = getString(R.string.cancel)
                    DialogUtils.showDialogWithCallback(this@PlanAndPricingActivity,
                        "Payment Successful, Activation Pending",
                        message, "Send Mail",
                        negativeBtnText, object : DialogUtils.Companion.DialogCallback {
                            override fun yes() {
                                sendMailIntent(razorpayPaymentId)
                            }
                        })
                }
            }

            override fun failure(message: String) {
                Checkout.clearUserData(this@PlanAndPricingActivity)
                val negativeBtnText = getString(R.string.cancel)
                DialogUtils.showDialogWithCallback(this@PlanAndPricingActivity, "Payment Failed", message,
                    "Retry", negativeBtnText, object : DialogUtils.Companion.DialogCallback {
                        override fun yes() {
                            capturePayment(razorpayPaymentId)
                        }
                    })
            }

        })
    }

    /**
     * Opens a mail app with a prefilled activation request carrying the param_email extra and the
     * payment id; if no app handles the intent the exception is printed and nothing opens.
     */
    fun sendMailIntent(paymentid:String) {
        val userEmail = intent.getStringExtra("param_email")
        val subject = "Request for Plan Activation – Payment Completed via Razorpay"

        // trimIndent removes the common leading indent so each body line starts at column zero.
        val message = """
                Dear Acme Ledger Support Team,
                
                I have successfully completed the payment for the subscription using Razorpay on my Android device. Please find the payment details below:

                - Activation Email: $userEmail
                - Payment ID: $paymentid
                
                I kindly request you to activate my plan at the earliest.
                
                Thank you for your support.
                
                Best regards,  
            """.trimIndent()

        val recipientEmail = "support@acmeledger.example"

        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:") // Strictly email only
            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipientEmail))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, message)
        }

        try {
            startActivity(emailIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers the bought plan for userId. In India the tax is the full INR price minus
     * price_inr_without_gst, e.g. 590.0 - 500.0 gives tax_amt INR 90.0; outside India the USD
     * price is both sub-total and total with zero tax. Prices go out as a currency code plus the
     * Double text, e.g. INR 590.0.
     */
    fun userPlaApi(razorpayPaymentId: String){

        val jsonObject = JsonObject()
        if (BKConstants.isIndia(this)){
            // With no selected plan the tax falls back to 0.0.
            val gstAmount =  selectedPlanModel?.let { it.plan_original_price_india - it.price_inr_without_gst }?:0.0
            jsonObject.addProperty("gst_india","yes")
            jsonObject.addProperty("local_interstate","1")
            jsonObject.addProperty("order_id","")
            jsonObject.addProperty("plan_id", selectedPlanModel?.plan_id)
            jsonObject.addProperty("plan_price", "INR ${selectedPlanModel?.plan_original_price_india}")
            jsonObject.addProperty("purchase_token", razorpayPaymentId)
            jsonObject.addProperty("sub_total", "INR ${selectedPlanModel?.price_inr_without_gst}")
            jsonObject.addProperty("tax_amt", "INR $gstAmount")
            jsonObject.addProperty("total_amt", "INR ${selectedPlanModel?.plan_original_price_india}")
            jsonObject.addProperty("user_id", userId)
        }else{
            jsonObject.addProperty("gst_india","no")
            jsonObject.addProperty("order_id","")
            jsonObject.addProperty("plan_id", selectedPlanModel?.plan_id)
            jsonObject.addProperty("plan_price", "USD ${selectedPlanModel?.plan_original_price_usa}")
            jsonObject.addProperty("purchase_token", razorpayPaymentId)
            jsonObject.addProperty("sub_total", "USD ${selectedPlanModel?.plan_original_price_usa}")
            jsonObject.addProperty("tax_amt", "USD 0.00")
            jsonObject.addProperty("total_amt", "USD ${selectedPlanModel?.plan_original_price_usa}")
            jsonObject.addProperty("user_id", userId)
        }

        val urlFromServer = BKConstants.getUrlFromServer(this, "url_userPlan")
        // An empty stored URL falls back to the base URL plus userPlan.
        val routeUrl = if (BKConstants.isEmpty(urlFromServer)) API_Constants.BK_API_BASE_URL + "userPlan" else urlFromServer

        BKOnlineApi.commonApi(this, jsonObject, routeUrl!!, true, object : BKOnlineApi.Companion.ApiCallbackType2 {
            override fun success(apiResponse: Any) {
                val obj = apiResponse as JsonObject
                val error: Boolean = obj.get("error").asBoolean
                // A server-reported error and a failed call both show the same three-button
                // dialog: retry registration with the same payment id, cancel, or send the support
                // mail.
                if(!error){
                    paymentSuccessful()
                }else{
                    val message = getString(R.string.validate_message_failed)
                    val negativeBtnText = getString(R.string.cancel)
                    DialogUtils.showDialogWithThreeOptions(this@PlanAndPricingActivity,
                        "Payment Successful, Activation Pending",
                        message, "Retry",
                        negativeBtnText, "Send Email", object : DialogUtils.Companion.ThreeButtonDialogCallback {
                            override fun onPositive() {
                                userPlaApi(razorpayPaymentId)
                            }

                            override fun onNeutral() {
                                sendMailIntent(razorpayPaymentId)
                            }
                        }
                    )
                }
            }

            override fun failure(message: String) {
                // The API's failure text is replaced by the fixed validate_message_failed string.
                val message = getString(R.string.validate_message_failed)
                val negativeBtnText = getString(R.string.cancel)
                DialogUtils.showDialogWithThreeOptions(this@PlanAndPricingActivity,
                    "Payment Successful, Activation Pending",
                    message, "Retry",
                    negativeBtnText, "Send Email", object : DialogUtils.Companion.ThreeButtonDialogCallback {
                        override fun onPositive() {
                            userPlaApi(razorpayPaymentId)
                        }

                        override fun onNeutral() {
                            sendMailIntent(razorpayPaymentId)
                        }
                    }
                )
            }
        })
    }

    /**
     * Converts captureAmount back from the smallest unit for the success dialog, e.g. 49900.0
     * shows as ₹499.0, since the division keeps a Double.
     */
    fun paymentSuccessful(){
        val currency = if(captureCurrency=="INR"){
            "₹"
        }else{
            "$"
        }
        val amountText = "$currency${captureAmount/100}"
        BKConstants.openAlertDialog(this,"Payment Successful!",getString(R.string.activation_message, amountText))
    }

    /**
     * Called by Checkout after payment; a null id makes !! throw, which is caught and printed, so
     * no capture runs.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, data: PaymentData?) {
        try {
            capturePayment(razorpayPaymentId!!)
        } catch (e: Exception) {
           e.printStackTrace()
        }
    }

    /**
     * Turns the Checkout error code into a message: codes 0, 2, 3 and 6 get fixed texts, and any
     * other code keeps Payment failed: followed by the SDK's response, or Unknown error when that
     * is null.
     */
    override fun onPaymentError(errorCode: Int, response: String?, data: PaymentData?) {
        try {
            var errorMessage = "Payment failed: ${response ?: "Unknown error"}"

            when (errorCode) {
                0 -> {
                    errorMessage = "Payment was cancelled by you."
                }
                2 -> {
                    errorMessage = "Network error occurred. Please check your internet connection and try again."
                }
                3 -> {
                    errorMessage = "Something went wrong with the payment setup. Please try again later."
                }
                6 -> {
                    errorMessage = "This device does not support secure payments. Please try using a different device."
                }
            }

            BKConstants.openAlertDialog(this,errorMessage)

        } catch (e: Exception) {
           e.printStackTrace()
        }
    }
}
