/*
 * Hosts the LendingKart form screen and acts as the listener for its view model. onCreate applies
 * the saved theme, binds the layout and wires the view model and this activity into the binding.
 * It then pre-fills email and phone from the company database. submit() hands the bound model,
 * three spinners and the authorize checkbox state to validate. The remaining listener methods let
 * the view model show field errors, progress, toasts and tracking events, and close the screen.
 */
package com.zalvimex.vas.lendingkart

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityLendingKartBinding
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.simpleinvoiceview.toast

class LendingKartActivity : AppCompatActivity(), LendingKartListener {

    var binding: ActivityLendingKartBinding? = null
    var viewModel: LendingKartViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Falls back to CustomActionBarTheme when no "theme" key is stored. setTheme must run
        // before setContentView so the inflated views pick up the theme.
        val defaultTheme: Int = sharedPreferences.getInt("theme", R.style.CustomActionBarTheme)
        setTheme(defaultTheme)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_lending_kart)
        BKConstants.findViews(this, findViewById<View>(android.R.id.content))
        BKConstants.changeBackgroundColorCardView(this, findViewById<CardView>(R.id.cardProgress))
        viewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(LendingKartViewModel::class.java)
        // The listener is attached before the binding gets the view model, so layout-triggered
        // calls can already reach this activity.
        viewModel!!.setLendingKartListener(this)
        binding!!.viewModel = viewModel!!
        binding!!.activity = this

        setActionbar()
        initDataHelper()
    }

    fun initDataHelper() {
        // A missing preference yields an empty name rather than null.
        val databaseName = Singleton.getSharedPreferences(this).getString("globalDatabaseName", "")
        val dataHelper = DataHelper(databaseName!!, this)
        val businessEmail = dataHelper.getCompanyDataByColumnName("email_id")
        val businessPhone = dataHelper.getCompanyDataByColumnName("phone")
        // Only email and phone are pre-filled. Names, turnover and business age start empty and
        // are filled in through the binding.
        val lendingKart = LendingKart("", "", businessEmail, businessPhone, "", "")
        binding!!.lendingkart = lendingKart
        // Both values are read before the helper is closed.
        dataHelper.close()
    }

    fun setActionbar() {
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.title = "LendingKart"
    }

    override fun submit() {
        // Relies on lendingkart having been set in initDataHelper, otherwise !! throws.
        viewModel!!.validate(
            binding!!.lendingkart!!,
            findViewById<AppCompatSpinner>(R.id.spBusiness),
            findViewById<AppCompatSpinner>(R.id.spTurnover),
            findViewById<AppCompatSpinner>(R.id.spAgeOfBusiness),
            findViewById<AppCompatCheckBox>(R.id.cbAuthorize).isChecked
        )
    }

    override fun setError(id: Int, message: String) {
        // The id must belong to an AppCompatEditText in this layout.
        findViewById<AppCompatEditText>(id).error = message
    }

    override fun showProgress() {
        findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
    }

    /**
     * Accepts either text or a string resource id. Any other type shows nothing.
     */
    override fun showToastMessage(message: Any) {
        if (message is String) {
            toast(this, message.toString())
        } else if (message is Int) {
            toast(this, getString(message))
        }
    }

    override fun finishActivity() {
        // Closes the screen through back navigation, the same path as the up button.
        onBackPressed()
    }

    override fun mixpanel(value: String) {
        MixPanelUtils.track(this, "Lending Kart", "API Response", value)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
