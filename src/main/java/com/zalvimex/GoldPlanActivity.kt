/*
 * Shows the Gold or Diamond plan upgrade screen. onCreate reads the plan type from the launching
 * intent into glPlanType, which then sets the colour theme in initView, the feature list in
 * setUpRecyclerView and which server plan record fetchPriceFromServer prices. The stored login
 * plan id decides whether prices are fetched at all and which plan status text is shown. The price
 * fetch runs in a lifecycle coroutine that moves the blocking Retrofit call onto the IO dispatcher
 * and switches between the progress, price and retry views. Feature taps open other screens or
 * dialogs, gated by the admin flag, network state and the user's current plan, and two of them
 * request an audit link through BKOnlineApi.
 */
package com.zalvimex

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvimex.adapter.GoldPlanFeatureAdapter
import com.zalvimex.buybk.DisplayQRCodeActivity
import com.zalvimex.buybk.PurchaseHelper
import com.zalvimex.databinding.ActivityGoldPlanBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.loyalty.LoyaltyActivity
import com.zalvimex.model.GoldPlanModel
import com.zalvimex.preference_settings.CloseFinancialYearDetailsActivity
import com.zalvimex.preference_settings.LeadManagerIntegrationActivity
import com.zalvimex.preference_settings.MultiCurrencySettingActivity
import com.zalvimex.retrofit.APIInterface
import com.zalvimex.retrofit.ApiClient
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.simpleinvoiceview.toast
import com.zalvimex.upipayments.OnlinePaymentGateways
import com.google.gson.JsonObject

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Single screen that presents one plan at a time; the same layout is restyled for Gold or Diamond
 * rather than using separate layouts.
 */
class GoldPlanActivity : EdgeBaseActivity() {
    /**
     * Assigned first thing in onCreate, so every method that touches views must run after
     * setContentView.
     */
    lateinit var binding: ActivityGoldPlanBinding
    /**
     * Opened in initialization and closed in onDestroy; clickBulkSMSOption and callEditLogApi read
     * customer and company data through it while the screen is alive.
     */
    private var dh: DataHelper? = null
    /**
     * Read once in onCreate and never refreshed, so a change to the stored admin flag while this
     * screen is open takes effect only when it is reopened; it gates most feature taps and the
     * audit log calls.
     */
    private var isAdmin: Boolean = false

    /**
     * 1=Diamond, 2=Gold
     * */
    private var glPlanType = 2

    /**
     * Order matters here: initView must run before setUpRecyclerView and goldPlanCheck, because it
     * replaces the default glPlanType with the intent extra, and both of those methods branch on
     * that value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gold_plan)
        // Passes the root view to the base activity so system bar insets are applied as padding
        // under edge-to-edge drawing.
        applyEdgeToEdgeInsets(binding.getRoot())
        supportActionBar?.hide()
        
        setStatusBarColorAndIcons()

        binding.toolbarGoldPlan.setOnClickListener {
            onBackPressed()
        }

        // Uses the app's own shared preferences from Singleton, unlike initialization, which reads
        // the default preferences.
        isAdmin =
            Singleton.getSharedPreferences(this@GoldPlanActivity).getBoolean("isAdmin", false)

        initialization()

        //TR-EVENT
        NewUserEvent.trackEventForAll(this, "GoldPlanScreen", "Status", "Screen Open")
        initView()
        setUpRecyclerView()
        goldPlanCheck()

        // Setting the strike-through flag by OR keeps the other paint flags already on the view,
        // so the MRP text shows crossed out next to the offer price.
        binding.tvMrp.setPaintFlags(binding.tvMrp.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        // Builds its flags from tvMrp's paint flags plus strike-through, so the second MRP view
        // ends up with tvMrp's flag set.
        binding.tvMrp2.setPaintFlags(
            binding.tvMrp.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
        )


        binding.tvCallEvent.setOnClickListener {
            NewUserEvent.trackEventForAll(this, "GoldPlanScreen", "Click", "Call")
            // The second argument is the number used when BKConstants has no support number
            // configured.
            val supportNumber = BKConstants.getSupportNumber(this, "+10000000000")
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call, so no call permission is needed.
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.setData(Uri.parse("tel:$supportNumber"))
            startActivity(callIntent)
        }
        binding.tvEmailEvent.setOnClickListener {
            NewUserEvent.trackEventForAll(this, "GoldPlanScreen", "Click", "Email")
            // ACTION_SENDTO with a bare mailto URI narrows the chooser to email apps, and the
            // recipient and subject go in as extras.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data =
                    Uri.parse("mailto:") // only email apps should handle this

                putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
                putExtra(Intent.EXTRA_SUBJECT, "Gold Plan Enquiry")
            }
            startActivity(intent)
        }

        // Both buy buttons lead to the same purchase flow; only the tracked event label differs so
        // the two positions on the screen can be told apart.
        binding.btnBuyGoldPlan1.setOnClickListener {
            //TR-EVENT
            NewUserEvent.trackEventForAll(
                this,
                "GoldPlanScreen",
                "Click",
                "Buy Gold Plan Button First"
            )
            buyGoldPlan()
        }

        binding.btnBuyGoldPlan2.setOnClickListener {
            //TR-EVENT
            NewUserEvent.trackEventForAll(
                this,
                "GoldPlanScreen",
                "Click",
                "Buy Gold Plan Button Second"
            )
            buyGoldPlan()
        }
    }

    /**
     * Paints the status bar black and asks for light status bar icons so they stay visible on the
     * dark bar.
     */
    fun setStatusBarColorAndIcons() {
        // Set status bar to black
        window.statusBarColor = Color.BLACK

        // API 30 and above uses WindowInsetsController: passing 0 as the value with
        // APPEARANCE_LIGHT_STATUS_BARS as the mask clears that appearance bit, which gives light
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            // Older APIs get the same result by clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from the
            // decor view's flags with an AND against its inverse, leaving the other visibility
            // flags unchanged.
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Opens the company database named in default preferences; if no name is stored, an empty
     * string is passed to DataHelper.
     */
    private fun initialization() {
        val db_name = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getString("globalDatabaseName", "")
        dh = DataHelper(db_name, this)
    }

    /**
     * Restyles the shared layout: glPlanType 2 applies the gold colours, drawables and labels, and
     * any other value, not just 1, falls into the diamond branch.
     */
    private fun initView() {
        // The extra is written by whichever screen opens this one; buyGoldPlan forwards the same
        // key onward, and 2 is used when the extra is absent.
        glPlanType = intent.getIntExtra("param_plan_type", 2)
        if (glPlanType == 2) {
            binding.planLogo.setImageResource(R.drawable.gold_crown)
            binding.tvGoldLabel.setText("GOLD")
            paintText(R.color.golden1, R.color.golden2)
            binding.tvSpecialPriceLabel.setBackgroundTintList(
                ContextCompat.getColorStateList(
                    this@GoldPlanActivity,
                    R.color.gold_bg
                )
            )
            binding.tvSpecialPrice2.setBackgroundTintList(
                ContextCompat.getColorStateList(
                    this@GoldPlanActivity,
                    R.color.gold_bg
                )
            )

            binding.tvActualPrice.setTextColor(
                ContextCompat.getColor(
                    this@GoldPlanActivity,
                    R.color.golden1
                )
            )
            binding.tvActualPrice2.setTextColor(
                ContextCompat.getColor(
                    this@GoldPlanActivity,
                    R.color.golden1
                )
            )
            binding.btnBuyGoldPlan1.setBackground(
                ContextCompat.getDrawable(
                    this@GoldPlanActivity,
                    R.drawable.gold_button_bg
                )
            )
            binding.btnBuyGoldPlan1.setText("Buy Gold Plan")

            binding.btnBuyGoldPlan2.setBackground(
                ContextCompat.getDrawable(
                    this@GoldPlanActivity,
                    R.drawable.gold_button_bg
                )
            )
            binding.btnBuyGoldPlan2.setText("Buy Gold Plan")

            binding.tvPlanBenifit.setText("GOLD PLAN BENEFITS")
            TextViewCompat.setCompoundDrawableTintList(
                binding.tvPlanBenifit,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this@GoldPlanActivity,
                        R.color.golden1
                    )
                )
            )
            binding.viewBottom.setBackgroundColor(
                ContextCompat.getColor(
                    this@GoldPlanActivity,
                    R.color.golden2
                )
            )
            // The cast assumes the pricing container's background is a GradientDrawable; only its
            // 1 px border colour is changed to match the plan.
            val background = binding.llPricingBg.background as GradientDrawable
            background.setStroke(
                1,
                ContextCompat.getColor(
                    this@GoldPlanActivity,
                    R.color.golden1
                )
            )
        } else {
            binding.planLogo.setImageResource(R.drawable.ic_diamond)
            binding.tvGoldLabel.setText("DIAMOND")
            paintText(R.color.diamond1, R.color.diamond2)
            binding.tvSpecialPriceLabel.setBackgroundTintList(
                ContextCompat.getColorStateList(
                    this@GoldPlanActivity,
                    R.color.diamond_bg
                )
            )
            binding.tvSpecialPrice2.setBackgroundTintList(
                ContextCompat.getColorStateList(
                    this@GoldPlanActivity,
                    R.color.diamond_bg
                )
            )
            binding.tvActualPrice.setTextColor(
                ContextCompat.getColor(
                    this@GoldPlanActivity,
                    R.color.diamond1
                )
            )
            binding.tvActualPrice2.setTextColor(
                ContextCompat.getColor(
                    this@GoldPlanActivity,
                    R.color.diamond1
                )
            )
            binding.btnBuyGoldPlan1.setBackground(
                ContextCompat.getDrawable(
                    this@GoldPlanActivity,
                    R.drawable.diamond_button_bg
                )
            )
            binding.btnBuyGoldPlan1.setText("Buy Diamond Plan")

            binding.btnBuyGoldPlan2.setBackground(
                ContextCompat.getDrawable(
                    this@GoldPlanActivity,
                    R.drawable.diamond_button_bg
                )
            )
            binding.btnBuyGoldPlan2.setText("Buy Diamond Plan")

            binding.tvPlanBenifit.setText("DIAMOND PLAN BENEFITS")
            TextViewCompat.setCompoundDrawableTintList(
                binding.tvPlanBenifit,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this@GoldPlanActivity,
                        R.color.diamond1
                    )
                )
            )
            binding.viewBottom.setBackgroundColor(
                ContextCompat.getColor(
                    this@GoldPlanActivity,
                    R.color.diamond2
                )
            )
            val background = binding.llPricingBg.background as GradientDrawable
            background.setStroke(
                1,
                ContextCompat.getColor(
                    this@GoldPlanActivity,
                    R.color.diamond1
                )
            )
        }
    }

    /**
     * Fills the plan label's text with a vertical gradient from color1 at the top to color2 at y =
     * 100 px; MIRROR tiling reflects the gradient back beyond that height instead of clamping it.
     */
    fun paintText(color1: Int, color2: Int) {
        // Runs once the lifecycle has reached at least CREATED, so the label's paint exists when
        // the shader is set.
        lifecycle.coroutineScope.launchWhenCreated {
            val linearGradient = LinearGradient(
                0.toFloat(),
                0.toFloat(),
                0.toFloat(),
                100.toFloat(),
                ContextCompat.getColor(this@GoldPlanActivity, color1),
                ContextCompat.getColor(this@GoldPlanActivity, color2),
                Shader.TileMode.MIRROR
            )
            val paint = binding.tvGoldLabel.paint
            // Changing the shader on the TextView's own paint does not redraw the view, so
            // invalidate follows to repaint the label with the gradient.
            paint.setShader(linearGradient)
            binding.tvGoldLabel.invalidate()
        }
    }

    /**
     * Get Current plan details
     */
    private fun goldPlanCheck() {
        // Defaults to "1" when nothing is stored, which setExpiryDate treats as a trial plan.
        val loginPlanId =
            Singleton.getSharedPreferences(this@GoldPlanActivity).getString("loginPlanId", "1")
        val loginPlanIdInt = BKConstants.convertStringToInt(loginPlanId)
        // Plan ids above 300 hide all pricing whichever plan is shown, for example "350". Ids 201
        // to 300 hide pricing only on the Gold screen, so "250" still fetches Diamond prices.
        // Everything else fetches prices from the server.
        if (loginPlanIdInt > 300) {
            binding.linearPriceView.visibility = View.GONE
            binding.tvSpecialPriceLabel.visibility = View.GONE
            binding.linearBottomView.visibility = View.GONE
        } else {
            if (loginPlanIdInt > 200 && glPlanType == 2) {
                binding.linearPriceView.visibility = View.GONE
                binding.tvSpecialPriceLabel.visibility = View.GONE
                binding.linearBottomView.visibility = View.GONE
            } else {
                fetchPriceFromServer()
            }
        }
        // Runs in every branch, so the status text is set even when pricing is hidden or still
        // loading.
        setExpiryDate(loginPlanId, loginPlanIdInt)
    }

    /**
     * Set current plan name and expiry date
     * */
    fun setExpiryDate(loginPlanId: String?, loginPlanIdInt: Int) {
        val gl_plan_expires_on = DataHelper.fileRead(BKConstants.glFileName, this)
        var planStatus: String
        if (gl_plan_expires_on != null) {
            val validDate = BKConstants.dateDisplay(gl_plan_expires_on)
            val calendar = Calendar.getInstance()
            // Calendar months are zero-based, so the stored month is reduced by one before it is
            // set. Only the date fields are replaced, so the calendar keeps the current time of
            // day.
            val planFinalDate = gl_plan_expires_on.split("-").toTypedArray()
            calendar[planFinalDate[0].toInt(), planFinalDate[1].toInt() - 1] =
                planFinalDate[2].toInt()
            val today = Calendar.getInstance()

            // Days left until the plan expires
            val day = (calendar.getTimeInMillis() - today.getTimeInMillis()) / (24 * 60 * 60 * 1000)
            if (day in 0..10) {
                planStatus = "Plan is about to expire on $validDate"
            } else {
                // Ids "1", "" and "200" count as trial even when an expiry date is stored.
                // Otherwise above 300 is Diamond, 201 to 300 is Gold and anything lower is Silver.
                planStatus = if (loginPlanId == "1" || loginPlanId == "" || loginPlanId == "200") {
                    "You are on Trial plan."
                } else {
                    if (loginPlanIdInt > 300) {
                        "Diamond Plan is Active,\nPlan expiry date: $validDate"
                    } else if (loginPlanIdInt > 200) {
                        "Gold Plan is Active,\nPlan expiry date: $validDate"
                    } else {
                        "Silver Plan is Active,\nPlan expiry date: $validDate"
                    }
                }
            }
        } else {
            planStatus = "You are on Trial plan."
        }
        binding.tvGoldPlanActive.text = planStatus
    }

    /**
     * To show progress bar for plan price
     */
    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
        binding.linearPriceView.visibility = View.INVISIBLE
        binding.linearBottomView.visibility = View.GONE
        binding.tvSpecialPriceLabel.visibility = View.GONE
        binding.btnRetry.visibility = View.GONE
    }

    /**
     * To hide progress bar for plan price
     */
    fun hideProgress() {
        binding.btnRetry.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.linearPriceView.visibility = View.VISIBLE
        binding.linearBottomView.visibility = View.VISIBLE
        binding.tvSpecialPriceLabel.visibility = View.VISIBLE
    }

    /**
     * To retry fetching plan price
     */
    fun retryView() {
        binding.progressBar.visibility = View.GONE
        binding.linearPriceView.visibility = View.INVISIBLE
        binding.linearBottomView.visibility = View.GONE
        binding.tvSpecialPriceLabel.visibility = View.GONE
        binding.btnRetry.visibility = View.VISIBLE

        binding.btnRetry.setOnClickListener {
            fetchPriceFromServer()
        }
    }

    /**
     * To fetch and set price for plan from backend
     * */
    fun fetchPriceFromServer() {
        showProgress()
        lifecycleScope.launchWhenCreated {
            val apiService = ApiClient.getClient(ApiClient.BaseUrlTag.BOOKKEEPER_API)
                .create(APIInterface::class.java)
            val urlFromServer = BKConstants.getUrlFromServer(
                this@GoldPlanActivity,
                "url_listplans"
            )
            // A plan-list URL configured on the server takes priority; otherwise the API
            // interface's default endpoint is used.
            val call = if (!urlFromServer.isNullOrBlank()) {
                apiService.planListApi(urlFromServer)
            } else {
                apiService.planListApi()
            }

            var finalResponse: Response<JsonObject?>? = null
            try {
                // call.execute blocks, so it runs on the IO dispatcher; the coroutine resumes on
                // the main thread afterwards to update the views.
                withContext(Dispatchers.IO) {
                    finalResponse = call.execute()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                retryView()
                return@launchWhenCreated
            }
            try {
                hideProgress()
                if (finalResponse != null && finalResponse!!.isSuccessful) {
                    val jsonObject = finalResponse!!.body()
                    // A missing "error" key counts as an error, so the response must carry
                    // error=false and a non-empty "plans" array to be used.
                    val error = jsonObject?.get("error")?.asBoolean ?: true
                    val plans = jsonObject?.get("plans")?.asJsonArray
                    if (error || plans == null || plans.size() <= 0) {
                        retryView()
                        return@launchWhenCreated
                    }
                } else {
                    retryView()
                    
                    return@launchWhenCreated
                }

                // Outside India, isDollar is true only when PurchaseHelper reports the user's
                // country as supported. It switches the USD prices to the "_devp" fields, and it
                // is always false inside India.
                val isDollar = if (!BKConstants.isIndia(this@GoldPlanActivity)) {
                    val getUserCountry = BKConstants.getUserCountry(this@GoldPlanActivity)
                    val userCountryName = BKConstants.getCountryName(this@GoldPlanActivity)
                    PurchaseHelper.isCountrySupported(userCountryName, getUserCountry)
                } else {
                    false
                }


                var planValidity: Int
                var deviceLimit: Int
                var priceInr: Double
                var priceInrWithoutGst: Double
                var priceUsd: Double
                var pricePlan: Double
                var jsonObject: JsonObject

                // Every plan is examined, but only one 365-day, single-device plan whose type
                // matches glPlanType writes prices. If several match, the last one wins. If none
                // match, the price views keep their layout text while still visible.
                for (jsonElement in finalResponse!!.body()?.get("plans")!!.asJsonArray) {
                    jsonObject = jsonElement.asJsonObject.get("Plan").asJsonObject
                    val planType = jsonObject["plan_type"].asString
                    planValidity = jsonObject["validity"].asInt
                    deviceLimit = jsonObject["device_limit"].asInt

                    var currencySymbol = "₹"
                    // glPlanType 2 accepts only "Gold" and 1 only "Diamond", compared ignoring
                    // case. Any other glPlanType matches nothing here.
                    if ((glPlanType == 2 && planType.equals(
                            "Gold",
                            true
                        ) && planValidity == 365 && deviceLimit == 1)
                    ) {
                        priceInr = jsonObject["mrp_inr"].asDouble
                        priceUsd =
                            jsonObject["mrp_usd"].asDouble
                        priceInrWithoutGst = jsonObject["price_inr_without_gst"].asDouble
                        pricePlan = jsonObject["price"].asDouble

                        if (isDollar) {
                            priceUsd =
                                jsonObject["mrp_USD_devp"].asDouble
                            pricePlan = jsonObject["offer_USD_devp"].asDouble
                        }
                    } else if ((glPlanType == 1 && planType.equals(
                            "Diamond",
                            true
                        ) && planValidity == 365 && deviceLimit == 1)
                    ) {
                        priceInr = jsonObject["mrp_inr"].asDouble
                        priceUsd =
                            jsonObject["mrp_usd"].asDouble
                        priceInrWithoutGst = jsonObject["price_inr_without_gst"].asDouble
                        pricePlan = jsonObject["price"].asDouble

                        if (isDollar) {
                            priceUsd =
                                jsonObject["mrp_USD_devp"].asDouble
                            pricePlan = jsonObject["offer_USD_devp"].asDouble
                        }
                    } else {
                        continue
                    }
                    // Indian users see rupee MRP and the price without GST. Everyone else sees a
                    // dollar sign with the USD MRP and offer price, which are the "_devp" values
                    // when isDollar is set.
                    if (!BKConstants.isIndia(this@GoldPlanActivity)) {
                        currencySymbol = "$"
                    }
                    if (BKConstants.isIndia(this@GoldPlanActivity)) {
                        binding.tvMrp.text = currencySymbol + convertPlanPrice(priceInr)
                        binding.tvActualPrice.text =
                            currencySymbol + convertPlanPrice(priceInrWithoutGst)
                        binding.tvMrp2.text = currencySymbol + convertPlanPrice(priceInr)
                        binding.tvActualPrice2.text =
                            currencySymbol + convertPlanPrice(priceInrWithoutGst)
                    } else {
                        binding.tvMrp.text = currencySymbol + convertPlanPrice(priceUsd)
                        binding.tvActualPrice.text =
                            currencySymbol + convertPlanPrice(pricePlan)
                        binding.tvMrp2.text = currencySymbol + convertPlanPrice(priceUsd)
                        binding.tvActualPrice2.text =
                            currencySymbol + convertPlanPrice(pricePlan)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                retryView()
            }
        }
    }

    /**
     * Drops a zero fraction for display: 499.0 becomes "499", while 499.5 stays "499.5" through
     * Double.toString. The check compares the value with its truncated Int form.
     */
    private fun convertPlanPrice(doubleNumber: Double): String {
        return if (doubleNumber - doubleNumber.toInt() == 0.0) {
            (doubleNumber.toInt()).toString()
        } else {
            doubleNumber.toString()
        }
    }

    /**
     * Display Features in recycler view for currently selected plan
     * */
    fun setUpRecyclerView() {
        val llm = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
        binding.recyclerView.layoutManager = llm
        val list: List<GoldPlanModel> =
            BKConstants.getPlanDetails(this, this.glPlanType)
        val adapter =
            GoldPlanFeatureAdapter(
                this, list, this.glPlanType, object : GoldPlanFeatureAdapter.Callback {
                    override fun onItemClickListener(
                        position: Int,
                        goldPlanModel: GoldPlanModel
                    ) {
                        if (Singleton.isGoldOrDiamondPlan(this@GoldPlanActivity)) {
                            // Dispatches on the feature id. Online-only features show an
                            // "available on web" toast when offline, and admin-only features show
                            // a not-permitted toast for other users. Ids with no branch here, such
                            // as 4, 9, 11 and 12, do nothing.
                            when (goldPlanModel.id) {
                                1 -> {
                                    //TR-EVENT
                                    NewUserEvent.trackEventForAll(
                                        this@GoldPlanActivity,
                                        "GoldPlanScreen",
                                        "Click",
                                        "15+ Invoice Templates"
                                    )
                                    val intent =
                                        Intent(this@GoldPlanActivity, TempleteChooserActivity::class.java)
                                    intent.putExtra(
                                        "isFromGold",
                                        true
                                    )
                                    startActivity(intent)
                                }
                                2 -> {
                                    if (Singleton.isOnline(this@GoldPlanActivity)) {
                                        if (isAdmin) {
                                            //TR-EVENT
                                            NewUserEvent.trackEventForAll(
                                                this@GoldPlanActivity,
                                                "GoldPlanScreen",
                                                "Click",
                                                "Restore Deleted Vouchers"
                                            )
                                            val intent = Intent(
                                                this@GoldPlanActivity,
                                                DeletedVouchersActivity::class.java
                                            )
                                            startActivity(intent)
                                        } else {
                                            Toast.makeText(
                                                this@GoldPlanActivity,
                                                getString(R.string.not_permitted_perform),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    } else {
                                        Toast.makeText(
                                            this@GoldPlanActivity,
                                            getString(R.string.available_on_bk_web),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                3 -> {
                                    if (isAdmin) {
                                        //TR-EVENT
                                        NewUserEvent.trackEventForAll(
                                            this@GoldPlanActivity,
                                            "GoldPlanScreen",
                                            "Click",
                                            "Send Bulk SMS"
                                        )
                                        clickBulkSMSOption()
                                    } else {
                                        Toast.makeText(
                                            this@GoldPlanActivity,
                                            getString(R.string.not_permitted_perform),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                5 -> {
                                    if (Singleton.isOnline(this@GoldPlanActivity)) {
                                        if (isAdmin) {
                                            //TR-EVENT
                                            NewUserEvent.trackEventForAll(
                                                this@GoldPlanActivity,
                                                "GoldPlanScreen",
                                                "Click",
                                                "Sync Your Account and Companies"
                                            )
                                            // Assigns the activity's own intent property rather
                                            // than a new local, so getIntent() returns this Intent
                                            // afterwards. glPlanType was already read in initView,
                                            // so the plan type on this screen is unaffected.
                                            intent = Intent(
                                                this@GoldPlanActivity,
                                                DisplayQRCodeActivity::class.java
                                            )
                                            startActivity(intent)
                                        } else {
                                            Toast.makeText(
                                                this@GoldPlanActivity,
                                                getString(R.string.not_permitted_perform),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    } else {
                                        Toast.makeText(
                                            this@GoldPlanActivity,
                                            getString(R.string.available_on_bk_web),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                6 -> {
                                    if (Singleton.isOnline(this@GoldPlanActivity)) {
                                        if (isAdmin) {
                                            //TR-EVENT
                                            NewUserEvent.trackEventForAll(
                                                this@GoldPlanActivity,
                                                "GoldPlanScreen",
                                                "Click",
                                                "Save Sales Voucher as Draft"
                                            )
                                            intent = Intent(
                                                this@GoldPlanActivity,
                                                SaveSaleVoucherDraftActivity::class.java
                                            )
                                            // Started for a result with request code 0, but this
                                            // activity does not override onActivityResult, so the
                                            // result is not handled here.
                                            startActivityForResult(intent, 0)
                                        } else {
                                            Toast.makeText(
                                                this@GoldPlanActivity,
                                                getString(R.string.not_permitted_perform),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    } else {
                                        Toast.makeText(
                                            this@GoldPlanActivity,
                                            getString(R.string.available_on_bk_web),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                7 -> {
                                    //TR-EVENT
                                    NewUserEvent.trackEventForAll(
                                        this@GoldPlanActivity,
                                        "GoldPlanScreen",
                                        "Click",
                                        "Multiple Payment Gateways"
                                    )
                                    intent = Intent(this@GoldPlanActivity, OnlinePaymentGateways::class.java)

                                    intent.putExtra("isFromGold", true)
                                    startActivity(intent)
                                }
                                8 -> {
                                    if (isAdmin) {
                                        //TR-EVENT
                                        NewUserEvent.trackEventForAll(
                                            this@GoldPlanActivity,
                                            "GoldPlanScreen",
                                            "Click",
                                            "Lead Manager and CRM Integration"
                                        )
                                        val intent = Intent(
                                            this@GoldPlanActivity,
                                            LeadManagerIntegrationActivity::class.java
                                        )
                                        startActivity(intent)
                                    } else {
                                        Toast.makeText(
                                            this@GoldPlanActivity,
                                            getString(R.string.not_permitted_perform),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                10 -> {
                                    //TR-EVENT
                                    NewUserEvent.trackEventForAll(
                                        this@GoldPlanActivity,
                                        "GoldPlanScreen",
                                        "Click",
                                        "App Themes"
                                    )
                                    DialogUtils.displayColorDialog(
                                        this@GoldPlanActivity,
                                        true
                                    )
                                }
                                13 -> {
                                    if (Singleton.isOnline(this@GoldPlanActivity)) {
                                        if (isAdmin) {
                                            //TR-EVENT
                                            NewUserEvent.trackEventForAll(
                                                this@GoldPlanActivity,
                                                "GoldPlanScreen",
                                                "Click",
                                                "Close Financial Year"
                                            )
                                            val intent = Intent(
                                                this@GoldPlanActivity,
                                                CloseFinancialYearDetailsActivity::class.java
                                            )
                                            startActivity(intent)
                                        } else {
                                            Toast.makeText(
                                                this@GoldPlanActivity,
                                                getString(R.string.not_permitted_perform),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    } else {
                                        Toast.makeText(
                                            this@GoldPlanActivity,
                                            getString(R.string.available_on_bk_web),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                14 -> {
                                    // Opens a sales voucher entry preset for creating a delivery
                                    // challan. Unlike most branches, it has no admin or network
                                    // check.
                                    intent = Intent(this@GoldPlanActivity, EnterVoucher::class.java)
                                    intent.putExtra(
                                        "voucher_type",
                                        getString(R.string.v_type_sales)
                                    )
                                    intent.putExtra("create_delivery_challan", true)
                                    startActivity(intent)
                                }
                                15 -> {
                                    // Requests the audit link with log type 1. When any condition
                                    // fails the tap is ignored silently, with no toast.
                                    if (isAdmin && Singleton.isOnline(this@GoldPlanActivity) && Singleton.isGoldOrDiamondPlan(
                                            this@GoldPlanActivity
                                        )
                                    ) {
                                        callEditLogApi(1)
                                    }
                                }

                                in 100..200 -> {
                                    // Ids 100 to 200 are handled by this nested when. Most of them
                                    // also require a Diamond plan, and ids in that range without a
                                    // branch do nothing.
                                    when (goldPlanModel.id) {
                                        106 -> {
                                            //TR-EVENT
                                            NewUserEvent.trackEventForAll(
                                                this@GoldPlanActivity,
                                                "GoldPlanScreen",
                                                "Click",
                                                "Multi currency"
                                            )
                                            // The event is tracked before the check, so a tap by a
                                            // non-Diamond or non-admin user is still recorded even
                                            // though nothing opens.
                                            if (Singleton.isDiamondPlan(this@GoldPlanActivity) && isAdmin) {
                                                val intent = Intent(
                                                    this@GoldPlanActivity,
                                                    MultiCurrencySettingActivity::class.java
                                                )
                                                startActivity(intent)
                                            }
                                        }
                                        107 -> {
                                            if (Singleton.isDiamondPlan(this@GoldPlanActivity)) {
                                                //TR-EVENT
                                                NewUserEvent.trackEventForAll(
                                                    this@GoldPlanActivity,
                                                    "GoldPlanScreen",
                                                    "Click",
                                                    "App Themes"
                                                )
                                                DialogUtils.displayColorDialog(
                                                    this@GoldPlanActivity,
                                                    true
                                                )
                                            }
                                        }
                                        108 -> {
                                            if (isAdmin && Singleton.isOnline(this@GoldPlanActivity) && Singleton.isDiamondPlan(
                                                    this@GoldPlanActivity
                                                )
                                            ) {
                                                //TR-EVENT
                                                NewUserEvent.trackEventForAll(
                                                    this@GoldPlanActivity,
                                                    "GoldPlanScreen",
                                                    "Click",
                                                    "Loyalty Point"
                                                )
                                                val intent = Intent(
                                                    this@GoldPlanActivity,
                                                    LoyaltyActivity::class.java
                                                )
                                                startActivity(intent)
                                            }
                                        }
                                        109 -> {
                                            //TR-EVENT
                                            NewUserEvent.trackEventForAll(
                                                this@GoldPlanActivity,
                                                "GoldPlanScreen",
                                                "Click",
                                                "Display Account - Active, Inactive, Both"
                                            )
                                            DialogUtils.showAccountFilterDialog(
                                                this@GoldPlanActivity
                                            )
                                        }
                                        110 -> {
                                            if (isAdmin && Singleton.isOnline(this@GoldPlanActivity) && Singleton.isDiamondPlan(
                                                    this@GoldPlanActivity
                                                )
                                            ) {
                                                // Same audit link request as id 15 but with log type
                                                // 3, and it also requires a Diamond plan.
                                                callEditLogApi(3)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
        binding.recyclerView.adapter = adapter
    }

    /*To send Bulk SMS*/
    private fun clickBulkSMSOption() {
        val list = dh!!.getCustomerList(getString(R.string.group_debtors))
        if (list != null) {
            DialogUtils.displayChooseCustomerDialog(this, list)
        }
    }

    /**
     * Handles the toolbar's up arrow the same way as the custom toolbar click in onCreate, by
     * going back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Forwards the plan type under the same key initView reads, so the registration flow knows
     * whether Gold or Diamond is being bought.
     */
    fun buyGoldPlan() {
        val intent = Intent(this, UserRegistration::class.java)
        intent.putExtra("param_plan_type", glPlanType)
        startActivity(intent)
    }

    /**
     * Closes the database helper before the base class tears the activity down. The safe call
     * covers dh still being null.
     */
    override fun onDestroy() {
        dh?.close()
        super.onDestroy()
    }

    /**
     * Posts the company name and log type to the audit-URL endpoint and opens the returned
     * "invoice_url" in a viewer. If the server has no URL configured, it falls back to the sync
     * base URL plus the endpoint name.
     */
    fun callEditLogApi(logType: Int) {
        val jsonObject = RequestJson.editLogJson(this, dh?.get_company_name(), logType)
        var url = BKConstants.getUrlFromServer(
            this@GoldPlanActivity,
            "url_generateAndShareAuditURL"
        )
        if (BKConstants.isEmpty(url)) {
            url = API_Constants.BKSYNC_URL + "generateAndShareAuditURL"
        }

        BKOnlineApi.commonApi(
            activity = this,
            jsonApi = jsonObject!!,
            url = url,
            isPostApi = true,
            apiCallback = object : BKOnlineApi.Companion.ApiCallbackType2 {
                override fun success(apiResponse: Any) {
                    // The response is cast to a JsonObject and must carry "error" and "message";
                    // with error=false it must also carry "invoice_url".
                    val response = apiResponse as JsonObject

                    val error = response["error"].asBoolean
                    val message = response["message"].asString
                    if (!error) {
                        val url = response.get("invoice_url").asString
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            // NEW_TASK starts the viewer as a separate task from this screen.
                            // resolveActivity is checked first so a device with no handler gets a
                            // toast instead of an ActivityNotFoundException.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (intent.resolveActivity(packageManager) != null) {
                                startActivity(intent)
                            } else {
                                toast(this@GoldPlanActivity, "No application can handle this request.")
                            }
                        } catch (ex: java.lang.Exception) {
                        }
                    } else {
                        toast(this@GoldPlanActivity, message)
                        return
                    }
                }

                // Blank failure messages are skipped, so a failure without a message shows
                // nothing.
                override fun failure(message: String) {
                    if (message.isNotBlank()) {
                        toast(this@GoldPlanActivity, message)
                    }
                }

            }
        )

    }

}
