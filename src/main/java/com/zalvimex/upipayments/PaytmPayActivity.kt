/*
 * Lets the user enter a Paytm merchant ID and merchant key and choose whether online payment is
 * the preferred mode. After the permission check, onCreate fills the form from the "paytm_key"
 * preference. On save, validateField checks the input before saveDetails runs. saveDetails writes
 * the joined "id:key" value and the preferred-mode flag to preferences, the local settings table
 * and the online settings API, then closes the screen with RESULT_OK. The DataHelper opened in
 * onCreate is closed in onDestroy.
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
import com.zalvimex.databinding.ActivityPaytmPayBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.retrofit.online.json.BKOnlineApi

class PaytmPayActivity : EdgeBaseActivity() {

    private lateinit var binding: ActivityPaytmPayBinding
    /**
     * Stays null if the permission check fails, which is why onDestroy closes it with a safe call.
     */
    private var dh: DataHelper? = null
    private var prefs: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the views created afterwards pick it up.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        super.onCreate(savedInstanceState)
        // If permission is refused, the activity finishes without inflating binding, opening the
        // database or reading preferences.
        if (!UserPermissions.checkUserPermissions(javaClass.toString(), null, null, null, this))
            finish()
        else {
            binding = ActivityPaytmPayBinding.inflate(layoutInflater)
            setContentView(binding.root)
            applyEdgeToEdgeInsets(binding.root)
            MixPanelUtils.track(this, "PaytmSettingsOpen")
            val bar = supportActionBar!!
            bar.setDisplayHomeAsUpEnabled(true)
            bar.title = getString(R.string.paytm_setting)
            initializeDatabase()
            prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val pTMKey = prefs!!.getString("paytm_key", "")
            val onlinePaymentPreferredMode = prefs!!.getBoolean("onlinePaymentPreferredModePref", false)
            binding.cbPrefferdMode.isChecked= onlinePaymentPreferredMode
            // If the key was never saved, the default empty string skips this block and both
            // fields stay blank.
            if (!pTMKey.isNullOrEmpty()) {
                try {
                    // Stored as "merchantId:merchantKey"
                    val strArray = pTMKey.split(":")
                    // A stored value with no colon yields a one-element array, so strArray[1]
                    // throws. The catch swallows it, leaving the ID filled and the key blank.
                    binding.edMerchantId.setText(strArray[0])
                    binding.edMerchantKey.setText(strArray[1])
                } catch (exp: Exception) {
                }
            }
        }
    }

    private fun validateField() {
        val merchantId = binding.edMerchantId.text.toString().trim()
        val merchantKey = binding.edMerchantKey.text.toString().trim()
        if (merchantId.isNotBlank() && merchantKey.isNotBlank()) {
            // Rejecting colons in either part keeps the saved "id:key" splitting back into exactly
            // two pieces in onCreate.
            if (!merchantId.contains(":") && !merchantKey.contains(":")) {
                saveDetails()
            } else
                Toast.makeText(this, "Invalid merchant details.", Toast.LENGTH_SHORT).show()
        } else
            Toast.makeText(this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show()
    }

    private fun saveDetails() {

        // For example, ID "M1" and key "K9" are saved as "M1:K9".
        val paytmKey = binding.edMerchantId.text.toString().trim() + ":" + binding.edMerchantKey.text.toString().trim()
        val edit = prefs!!.edit()
        edit.putString("paytm_key", paytmKey)
        edit.putBoolean("onlinePaymentPreferredModePref",  binding.cbPrefferdMode.isChecked)
        // apply() writes asynchronously, so the local table and API calls below do not wait for
        // it.
        edit.apply()

        dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePayment_PayTM", paytmKey, -1, "", null)
        BKOnlineApi.updateSettings2Api(this, "onlinePayment_PayTM", paytmKey, -1, "")

        // The preferred-mode flag goes in the numeric column as 1 or 0 with an empty string value,
        // while the key row above uses the string column with -1.
        dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePaymentPreferredMode", "", if(binding.cbPrefferdMode.isChecked) 1 else 0, "", null)
        BKOnlineApi.updateSettings2Api(this, "onlinePaymentPreferredMode", "", if(binding.cbPrefferdMode.isChecked) 1 else 0, "")
        MixPanelUtils.track(this, "PaytmSettingsSaved")
        setResult(RESULT_OK, Intent())
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.search_save_menu, menu)
        val searchItem = menu.findItem(R.id.search)
        searchItem.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.save -> validateField()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    fun initializeDatabase() {
        // getString returns the "" default when the name is missing, so the !! does not throw
        // here.
        val predefinedDatabase = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("globalDatabaseName", "")!!
        dh = DataHelper(predefinedDatabase, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dh?.close()
    }
}
