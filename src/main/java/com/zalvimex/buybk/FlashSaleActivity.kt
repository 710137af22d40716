/*
 * Shows a time-limited sale screen whose plans, features, prices and sale window come from a JSON
 * string fetched through Firebase Remote Config. onCreate starts the fetch, and its completion
 * hands the JSON to displayOperation. That method parses the JSON, starts the countdown, then
 * fills up to three plan cards through setPricing and the feature list through setAdapter. Tapping
 * a card stores its plan in selectedPlanListModel, and the buy button passes that plan and the
 * parsed conversion rate to RegistrationDialog. The countdown, an expired window or a false
 * sale_start flag all close the screen with a toast.
 */
package com.zalvimex.buybk

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.adapter.FeaturesListAdapter
import com.zalvimex.databinding.ActivityFlashSaleBinding
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.model.FeatureModel
import com.zalvimex.model.PlanListModel
import com.zalvimex.simpleinvoiceview.toast
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import org.json.JSONArray
import org.json.JSONObject

/**
 * Its state is filled in asynchronously, so fields read by click handlers hold their defaults
 * until the remote JSON has been parsed.
 */
class FlashSaleActivity : AppCompatActivity() {

    lateinit var binding: ActivityFlashSaleBinding
    var errorMsg: String? = null
    var selectedPlanListModel: PlanListModel? = null
    var countDownTimer: CountDownTimer? = null
    var currencyConversionResultInUsd: String? = null
    /**
     * Stays 0.0 until displayOperation reads it from the JSON, so a buy click before then passes
     * 0.0 to the dialog.
     */
    var USD_INR_Conversion_rate = 0.0

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFlashSaleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // Returns at once; the screen's content arrives later in the fetch callback, so the
        // buttons below are wired before any plan exists.
        remoteConfig()
        binding.btnBack.setOnClickListener { finish() }
        // selectedPlanListModel is whatever card was last selected, or null if the plan cards have
        // not been filled yet.
        binding.btnBuyPlan.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("plan_id", selectedPlanListModel?.plan_id)
            NewUserEvent.trackNew(this, "saleBuyPlanClicked", bundle)
            RegistrationDialog.newInstance(selectedPlanListModel, USD_INR_Conversion_rate)
                .show(supportFragmentManager, "RegistrationDialog")
        }
    }

    /**
     * Values are cached for at least 60 seconds between fetches; within that interval
     * fetchAndActivate reuses the stored config instead of contacting the server.
     */
    @SuppressLint("WrongConstant")
    private fun remoteConfig() {
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(60)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // The listener is bound to this activity, so it is dropped if the activity stops before
        // the fetch completes.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) {
                // The listener runs on failure as well as success, in which case this reads the
                // previously activated value or the one from remote_config_defaults.
                val operation: String = remoteConfig.getString("sale")
                displayOperation(operation)
            }
    }


    /**
     * Every lookup uses the throwing JSONObject getters, so any missing or mistyped key jumps to
     * the catch block and leaves the screen as far as it got.
     */
    private fun displayOperation(json: String) {
        try {
            val jsonObject = JSONObject(json)
            // A false flag closes the screen before the rate, plans, features or timer are read.
            if (!jsonObject.getBoolean("sale_start")) {
                // Sale has ended
                toast(this, "Sale Finished")
                finish()
                return
            }

            USD_INR_Conversion_rate = jsonObject.getDouble("USD_INR_Conversion_rate")
            var planArray: JSONArray = jsonObject.getJSONArray("plan")
            // Both arrays are read before the timer starts, so a missing "features" key stops
            // parsing without any countdown running.
            var featureArray: JSONArray = jsonObject.getJSONArray("features")

            val startTime = jsonObject.getLong("sale_start_time")
            val endTime = jsonObject.getLong("sale_end_time")

            // finish() inside startTimer only schedules the close, so the plan and feature parsing
            // below still runs after an expired window.
            startTimer(startTime,endTime)

            var planList = ArrayList<PlanListModel>()

            // Each plan object must carry all twelve string keys; one missing key aborts the whole
            // loop and no pricing is shown.
            for (i in 0 until planArray.length()) {
                val jsonObject = planArray.getJSONObject(i)
                planList.add(
                    PlanListModel(
                        jsonObject.getString("plan_id"),
                        jsonObject.getString("plan_name"),
                        jsonObject.getString("plan_original_price_india"),
                        jsonObject.getString("plan_original_price_usa"),
                        jsonObject.getString("plan_discount"),
                        jsonObject.getString("plan_new_price_india"),
                        jsonObject.getString("plan_new_price_usa"),
                        jsonObject.getString("plan_type"),
                        jsonObject.getString("no_of_devices"),
                        jsonObject.getString("validity"),
                        jsonObject.getString("india_url"),
                        jsonObject.getString("outside_india_url"),
                    )
                )
            }
            // Pricing is set before the feature list, and setAdapter is what makes rlPricing
            // visible.
            setPricing(planList)

            var featureList = ArrayList<FeatureModel>()

            // Each feature needs both "heading" and "sub_heading"; a failure here leaves the plan
            // cards filled but rlPricing not yet shown.
            for (i in 0 until featureArray.length()) {
                val jsonObject = featureArray.getJSONObject(i)
                featureList.add(
                    FeatureModel(
                        jsonObject.getString("heading"),
                        jsonObject.getString("sub_heading"),
                    )
                )
            }

            setAdapter(featureList)

        } catch (e: Exception) {
            e.printStackTrace()
            val op = Unit
            System.out.print(op)
        }
    }

    @SuppressLint("WrongConstant")
    fun setAdapter(featureList: ArrayList<FeatureModel>) {
        // Reveals the pricing area only after the plans and features parsed without error.
        binding.rlPricing.visibility = View.VISIBLE
        // With nested scrolling off, the list does not scroll independently and scroll gestures
        // are left to the enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        val mAdapter = FeaturesListAdapter(this, featureList)
        binding.recyclerView.adapter = mAdapter
    }

    /**
     * Fills at most three fixed card slots by index; plans past index 2 are ignored, and the card
     * count decides which slots are visible.
     */
    private fun setPricing(planList: ArrayList<PlanListModel>) {
        for (i in 0 until planList.size) {
            var planListModel: PlanListModel = planList[i]

            if (i == 0) {
                // The discount is shown as given plus a suffix, for example "40" becomes "40%
                // Off".
                binding.tvOffPlan1.setText(planListModel.plan_discount + "% Off")
                binding.tvPlanName1.setText(planListModel.plan_name)
                // The currency symbol and the india or usa price field are both picked from
                // BKConstants.isIndia, checked afresh for each label.
                if (BKConstants.isIndia(this))
                    binding.tvOriginalPrice1.text = "₹" + planListModel.plan_original_price_india
                else
                    binding.tvOriginalPrice1.text = "$" + planListModel.plan_original_price_usa
                // Strikes through the original price so it reads as the pre-sale price next to
                // tvNewPrice1.
                binding.tvOriginalPrice1.paintFlags =
                    binding.tvOriginalPrice1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                if (BKConstants.isIndia(this))
                    binding.tvNewPrice1.text = "₹" + planListModel.plan_new_price_india
                else
                    binding.tvNewPrice1.text = "$" + planListModel.plan_new_price_usa
            }

            if (i == 1) {
                binding.tvOffPlan2.setText(planListModel.plan_discount + "% Off")
                binding.tvPlanName2.setText(planListModel.plan_name)
                if (BKConstants.isIndia(this))
                    binding.tvOriginalPrice2.text = "₹" + planListModel.plan_original_price_india
                else
                    binding.tvOriginalPrice2.text = "$" + planListModel.plan_original_price_usa

                binding.tvOriginalPrice2.paintFlags =
                    binding.tvOriginalPrice1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                if (BKConstants.isIndia(this))
                    binding.tvNewPrice2.text = "₹" + planListModel.plan_new_price_india
                else
                    binding.tvNewPrice2.text = "$" + planListModel.plan_new_price_usa
            }

            if (i == 2) {
                binding.tvOffPlan3.setText(planListModel.plan_discount + "% Off")
                binding.tvPlanName3.setText(planListModel.plan_name)
                if (BKConstants.isIndia(this))
                    binding.tvOriginalPrice3.text = "₹" + planListModel.plan_original_price_india
                else
                    binding.tvOriginalPrice3.text = "$" + planListModel.plan_original_price_usa

                binding.tvOriginalPrice3.paintFlags =
                    binding.tvOriginalPrice1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                if (BKConstants.isIndia(this))
                    binding.tvNewPrice3.text = "₹" + planListModel.plan_new_price_india
                else
                    binding.tvNewPrice3.text = "$" + planListModel.plan_new_price_usa
            }
        }

        // Only sizes one to three change visibility; any other size leaves the cards as the layout
        // declares them.
        if (planList.size == 1) {
            binding.cardPlan1.visibility = View.VISIBLE
            binding.cardPlan2.visibility = View.GONE
            binding.cardPlan3.visibility = View.GONE

        } else if (planList.size == 2) {
            binding.cardPlan1.visibility = View.VISIBLE
            binding.cardPlan2.visibility = View.VISIBLE
            binding.cardPlan3.visibility = View.GONE

        } else if (planList.size == 3) {
            binding.cardPlan1.visibility = View.VISIBLE
            binding.cardPlan2.visibility = View.VISIBLE
            binding.cardPlan3.visibility = View.VISIBLE
        }

        // Selecting a card paints it with invoice_status_partial and white text and resets the
        // other two cards to white with black text, so exactly one card looks selected.
        binding.cardPlan1.setOnClickListener {
            binding.cardPlan1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.invoice_status_partial))
            binding.tvPlanName1.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvOriginalPrice1.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvNewPrice1.setTextColor(ContextCompat.getColor(this, R.color.white))

            binding.cardPlan2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.tvPlanName2.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvOriginalPrice2.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvNewPrice2.setTextColor(ContextCompat.getColor(this, R.color.black))

            binding.cardPlan3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.tvPlanName3.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvOriginalPrice3.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvNewPrice3.setTextColor(ContextCompat.getColor(this, R.color.black))

            // Builds the pay label from the new price and plan type, for example a plan with india
            // price "499" and type "Yearly" gives "₹499/Yearly".
            if (BKConstants.isIndia(this))
                binding.tvPayAmount.setText(
                    "₹" + planList.get(0).plan_new_price_india + "/" + planList.get(0).plan_type
                )
            else
                binding.tvPayAmount.setText(
                    "$" + planList.get(0).plan_new_price_usa + "/" + planList.get(0).plan_type
                )
            // This is the value the buy button later sends to RegistrationDialog.
            selectedPlanListModel = planList.get(0)
        }

        // Same highlighting scheme as card one, but selects planList index 1.
        binding.cardPlan2.setOnClickListener {
            binding.cardPlan1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.tvPlanName1.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvOriginalPrice1.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvNewPrice1.setTextColor(ContextCompat.getColor(this, R.color.black))

            binding.cardPlan2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.invoice_status_partial))
            binding.tvPlanName2.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvOriginalPrice2.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvNewPrice2.setTextColor(ContextCompat.getColor(this, R.color.white))

            binding.cardPlan3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.tvPlanName3.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvOriginalPrice3.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvNewPrice3.setTextColor(ContextCompat.getColor(this, R.color.black))

            if (BKConstants.isIndia(this))
                binding.tvPayAmount.setText(
                    "₹" + planList.get(1).plan_new_price_india + "/" + planList.get(1).plan_type
                )
            else
                binding.tvPayAmount.setText(
                    "$" + planList.get(1).plan_new_price_usa + "/" + planList.get(1).plan_type
                )
            selectedPlanListModel = planList.get(1)
        }

        // Same highlighting scheme as card one, but selects planList index 2.
        binding.cardPlan3.setOnClickListener {
            binding.cardPlan1.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.tvPlanName1.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvOriginalPrice1.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvNewPrice1.setTextColor(ContextCompat.getColor(this, R.color.black))

            binding.cardPlan2.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.tvPlanName2.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvOriginalPrice2.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvNewPrice2.setTextColor(ContextCompat.getColor(this, R.color.black))

            binding.cardPlan3.setCardBackgroundColor(ContextCompat.getColor(this, R.color.invoice_status_partial))
            binding.tvPlanName3.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvOriginalPrice3.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvNewPrice3.setTextColor(ContextCompat.getColor(this, R.color.white))

            if (BKConstants.isIndia(this))
                binding.tvPayAmount.setText(
                    "₹" + planList.get(2).plan_new_price_india + "/" + planList.get(2).plan_type
                )
            else
                binding.tvPayAmount.setText(
                    "$" + planList.get(2).plan_new_price_usa + "/" + planList.get(2).plan_type
                )
            selectedPlanListModel = planList.get(2)
        }

        // Selects the first plan by default so the pay label and selectedPlanListModel are set
        // without a tap.
        binding.cardPlan1.performClick()
    }

    /**
     * Times are treated as seconds, since the remaining difference is multiplied by 1000 to give
     * the milliseconds CountDownTimer expects.
     */
    private fun startTimer(startTime: Long, endTime: Long) {

        // Get the current Unix epoch time
        val currentUnixEpochTime = BKConstants.getUnixEpochTimeStamp()

        // Check if the current time is within the sale period
        if (startTime + 1 <= currentUnixEpochTime && currentUnixEpochTime < endTime ) {
            // Sale is ongoing, start the countdown timer

            countDownTimer = object : CountDownTimer((endTime - currentUnixEpochTime) * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // For 3599000 ms left, seconds is 3599, giving hours 0, minutes 59 and secs
                    // 59, displayed as "00", "59" and "59".
                    val seconds = millisUntilFinished / 1000
                    // Hours are not wrapped at 24, so a sale 30 hours from its end shows "30".
                    val hours = seconds / 3600
                    val minutes = seconds % 3600 / 60
                    val secs = seconds % 60
                    // Values under ten get a leading zero so each field shows at least two digits.
                    val time = (if (hours < 10) "0$hours" else hours).toString()
                    val time1 = (if (minutes < 10) "0$minutes" else minutes).toString()
                    val time2 = (if (secs < 10) "0$secs" else secs).toString()
                    binding.tvHours.text = time
                    binding.tvMinutes.text = time1
                    binding.tvSeconds.text = time2
                }

                // Zeroes the display before the toast because the last tick may have left one
                // second showing.
                override fun onFinish() {
                    binding.tvHours.text = "00"
                    binding.tvMinutes.text = "00"
                    binding.tvSeconds.text = "00"
                    toast(this@FlashSaleActivity, "Sale Finished")
                    finish()
                }
            }
            countDownTimer?.start()
        } else {
            //Sale has ended
            toast(this@FlashSaleActivity, "Sale Finished")
            finish()
        }

    }

    /**
     * countDownTimer is null when the sale window was already over, so the check avoids cancelling
     * a timer that was never created.
     */
    private fun cancelTimer() {
        if (countDownTimer != null) countDownTimer!!.cancel()
    }

    override fun onDestroy() {
        // Cancelling here stops ticks from writing to the destroyed layout and keeps onFinish from
        // calling finish() on a dead activity.
        cancelTimer()
        super.onDestroy()
    }

    /**
     * Restores the buy button and hides the spinner; showProgress does the reverse, so only one of
     * the two is visible at a time.
     */
    fun hideProgress() {
        binding.btnBuyPlan.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Hides the buy button while progress is shown so the plan cannot be submitted twice.
     */
    fun showProgress() {
        binding.btnBuyPlan.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

}
