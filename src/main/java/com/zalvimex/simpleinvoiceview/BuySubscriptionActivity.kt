/*
 * Shows the purchase screen with a Lite plan and a Pro plan, logs analytics when the screen opens
 * and when a plan is picked, and passes the chosen plan to UserRegistration. onCreate applies the
 * theme, makes this activity the one OnClickListener for all five clickable views, and then
 * decides which sections start visible. onClick branches on the view id to expand or collapse the
 * detail panels, start registration, or close the screen. The two methods share no fields; onClick
 * reads the panels' current visibility to decide which way to toggle.
 */
package com.zalvimex.simpleinvoiceview

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.UserRegistration
import com.zalvimex.customdatepicker.Keys
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.helper.NewUserEvent
import com.flurry.android.FlurryAgent

class BuySubscriptionActivity : AppCompatActivity(), View.OnClickListener {

    internal val TAG = "BuySubscriptionActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme comes from the "theme" key in default shared preferences, with
        // CustomActionBarTheme as the fallback. It has to be set before super.onCreate and
        // setContentView so the inflated views use it.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_subscription)
        BKConstants.changeBackgroundColor(this,findViewById<RelativeLayout>(R.id.rlMain))
        val actionBar=supportActionBar
        actionBar?.hide()
        // statusBarColor exists only from Lollipop (API 21), and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. Older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.titlebackgroundcolor)
        }

        NewUserEvent.track(this, "purchaseScreenLoaded", null)

        // All clickable views share this activity as their listener. A new button needs a matching
        // branch in onClick, or its taps do nothing.
        findViewById<TextView>(R.id.btnViewMore).setOnClickListener(this)
        findViewById<TextView>(R.id.btnViewMoreLite).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_view_back).setOnClickListener(this)
        findViewById<Button>(R.id.btnBuyLitePlan).setOnClickListener(this)
        findViewById<Button>(R.id.btnBuyProPlan).setOnClickListener(this)

        // In the accounting app the Lite section is removed and the Pro details start expanded.
        // The view-more text is set to "hide" so it matches the VISIBLE state that onClick checks.
        if (Singleton.isAccountingApplication(this)) {
            findViewById<LinearLayout>(R.id.linearLiteView).visibility = View.GONE
            findViewById<TextView>(R.id.tvlabel).text = getString(R.string.plan)
            findViewById<LinearLayout>(R.id.llViewMore).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnViewMore).text = getString(R.string.hide)
        } else {
            // Outside the accounting app, the Keys.PARAM_UPGRADE_PLAN extra (false when absent)
            // gives the same expanded, Pro-only layout with an upgrade title. Without it, both
            // plans show with the layout's default visibility.
            if (intent.getBooleanExtra(Keys.PARAM_UPGRADE_PLAN, false)) {
                findViewById<TextView>(R.id.tvlabel).text = getString(R.string.upgrade_pro_plan_title)
                findViewById<LinearLayout>(R.id.linearLiteView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llViewMore).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btnViewMore).text = getString(R.string.hide)
            }
        }

        // Flurry and Mixpanel both get the event name BK_Purchase with one key. Only the value
        // tells apart the page display, the Lite choice and the Pro choice.
        val params = HashMap<String, String>()
        params["Buy Subscription Page"] = "Display"
        FlurryAgent.logEvent("BK_Purchase", params)
        MixPanelUtils.track(this, "BK_Purchase", params)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // VISIBLE collapses to GONE and shows "view more". Any other state, GONE or INVISIBLE,
            // expands and shows "hide", so text and panel stay in step.
            R.id.btnViewMore -> if (findViewById<LinearLayout>(R.id.llViewMore).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.llViewMore).visibility = View.GONE
                findViewById<TextView>(R.id.btnViewMore).text = getString(R.string.view_more)
            } else {
                findViewById<LinearLayout>(R.id.llViewMore).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btnViewMore).text = getString(R.string.hide)
            }
            R.id.btnViewMoreLite -> if (findViewById<LinearLayout>(R.id.llViewMoreLite).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.llViewMoreLite).visibility = View.GONE
                findViewById<TextView>(R.id.btnViewMoreLite).text = getString(R.string.view_more)
            } else {
                findViewById<LinearLayout>(R.id.llViewMoreLite).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btnViewMoreLite).text = getString(R.string.hide)
            }
            R.id.btnBuyLitePlan -> {

                //Flurry
                val params = java.util.HashMap<String, String>()
                params["Buy Subscription Page"] = "Choose Lite"
                FlurryAgent.logEvent("BK_Purchase", params)
                MixPanelUtils.track(this, "BK_Purchase", params)

                // PARAM_IS_PRO_PLAN set to false marks the Lite choice. This activity is not
                // finished, so leaving registration returns to this screen.
                val intent = Intent(this, UserRegistration::class.java)
                intent.putExtra(Keys.PARAM_IS_PRO_PLAN, false)
                startActivity(intent)
                // Called right after startActivity so the new screen slides up while this one
                // stays in place, replacing the default transition.
                overridePendingTransition(R.anim.slide_up, R.anim.stay)

            }

            R.id.btnBuyProPlan -> {

                //Flurry
                val params = java.util.HashMap<String, String>()
                params["Buy Subscription Page"] = "Choose Pro"
                FlurryAgent.logEvent("BK_Purchase", params)
                MixPanelUtils.track(this, "BK_Purchase", params)

                val intent = Intent(this, UserRegistration::class.java)
                intent.putExtra(Keys.PARAM_IS_PRO_PLAN, true)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_up, R.anim.stay)
            }

            R.id.img_view_back -> {
                finish()
            }
        }
    }
}
