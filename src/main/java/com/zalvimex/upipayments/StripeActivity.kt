/*
 * Settings screen for the Stripe key and for whether online payment is the preferred mode.
 * onCreate checks the user's permission, fills the form from default preferences and opens a
 * DataHelper on the database named in "globalDatabaseName". The save menu item validates the key
 * and writes both values to preferences, to the local settings table and to the online settings
 * API, then finishes with RESULT_OK. The DataHelper is closed in onDestroy.
 */
package com.zalvimex.upipayments

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityStripeBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.retrofit.online.json.BKOnlineApi

class StripeActivity() : EdgeBaseActivity() {
    lateinit var binding: ActivityStripeBinding
    private var prefs: SharedPreferences? = null
    private var dh: DataHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the window; the default is
        // CustomActionBarTheme.
        val theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme)
        setTheme(theme)
        super.onCreate(savedInstanceState)

        // Without permission, the activity finishes before the layout is inflated, so binding,
        // prefs and dh stay unset; the null check in onDestroy covers dh.
        if (!UserPermissions.checkUserPermissions(javaClass.toString(), null, null, null, this)) {
            finish()
            return
        }

        binding = ActivityStripeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        val bar = supportActionBar!!
        bar.setDisplayHomeAsUpEnabled(true)
        bar.setTitle(getString(R.string.stripe_setting))
        // The database has to be open before saveDetails runs, because saveDetails dereferences dh
        // with !!.
        initializeDatabase()

        MixPanelUtils.track(this, "StripeSettingsOpen")

        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val razorPayKey = prefs?.getString("stripe_key", "")
        binding.edKeySecret.setText(razorPayKey)
        // When nothing has been saved yet, the key field starts empty and the checkbox starts
        // unchecked.
        binding.cbPrefferdMode.setChecked(prefs!!.getBoolean("onlinePaymentPreferredModePref", false))
    }

    private fun validateField() {
        // The input is trimmed, so a whitespace-only key counts as missing: a toast is shown and
        // the screen stays open.
        val keySecret = binding.edKeySecret.text.toString().trim()
        if (keySecret.isBlank()) {
            Toast.makeText(this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show()
        } else {
            saveDetails(keySecret)
        }
    }

    private fun saveDetails(keySecret: String) {
        val editor = prefs!!.edit()
        editor.putString("stripe_key", keySecret)
        editor.putBoolean("onlinePaymentPreferredModePref", binding.cbPrefferdMode.isChecked)
        editor.apply()

        // Each setting is saved locally and then sent to BKOnlineApi. The key goes in the string
        // column with 0, and the preferred mode goes as 1 or 0 in the integer column with an empty
        // string.
        dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePayment_Stripe", keySecret, 0, "", null)
        BKOnlineApi.updateSettings2Api(this, "onlinePayment_Stripe", keySecret, 0, "")
        dh!!.insertOrUpdateRowsInSetting2Table(
            false,
            "onlinePaymentPreferredMode",
            "",
            (if (binding.cbPrefferdMode.isChecked) 1 else 0),
            "",
            null,
        )
        BKOnlineApi.updateSettings2Api(
            this,
            "onlinePaymentPreferredMode",
            "",
            (if (binding.cbPrefferdMode.isChecked) 1 else 0),
            "",
        )

        MixPanelUtils.track(this, "RazorPaySettingsSaved")

        // An empty result intent tells the caller that the settings were saved.
        val returnIntent = Intent()
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.search_save_menu, menu)
        // The shared menu includes a search item, which this screen hides so that only save
        // remains.
        menu.findItem(R.id.search).setVisible(false)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation behaves like back and saves nothing.
            android.R.id.home -> onBackPressed()
            R.id.save -> validateField()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    fun initializeDatabase() {
        val globalDatabaseName = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("globalDatabaseName", "")
        dh = DataHelper(globalDatabaseName!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dh != null) {
            dh!!.close()
        }
    }
}
