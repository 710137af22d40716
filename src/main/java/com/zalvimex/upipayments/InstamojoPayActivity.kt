/*
 * Collects a client id and secret for the Instamojo online payment option, plus a preferred-mode
 * flag, and saves them. onCreate checks user permissions first; only when they pass does it build
 * the form, open the DataHelper and fill the fields from default shared preferences. The save menu
 * item runs validateField, which hands trimmed input to saveDetails. saveDetails writes shared
 * preferences, the local Setting2 table and the online settings API, then finishes with RESULT_OK.
 * The DataHelper opened in onCreate is released in onDestroy.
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
import com.zalvimex.databinding.ActivityInstamojoBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.retrofit.online.json.BKOnlineApi

class InstamojoPayActivity : EdgeBaseActivity() {

    private var dh: DataHelper? = null
    private var prefs: SharedPreferences? = null
    private lateinit var binding : ActivityInstamojoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // The stored theme is applied before super.onCreate so that it is in force when the views
        // are created.
        setTheme(sharedPref.getInt("theme", R.style.CustomActionBarTheme))

        super.onCreate(savedInstanceState)
        val callingActivity: String = javaClass.toString()
        // On a failed check the activity finishes without inflating binding, so code on this path
        // must not touch binding or prefs.
        if (!UserPermissions.checkUserPermissions(callingActivity, null, null, null, this)) {
            finish()
        } else {
            binding = ActivityInstamojoBinding.inflate(layoutInflater)
            setContentView(binding.root)

            applyEdgeToEdgeInsets(binding.root)

            // The non-null assertion relies on the theme supplying an action bar.
            val actionBar = supportActionBar!!
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title=getString(R.string.instamojo_setting)

            // Open database
            initializeDatabase()

            // Track event in mixpanel
            MixPanelUtils.track(this,"InstamojoSettingsOpen")

            // Get shared preferences
            prefs = PreferenceManager.getDefaultSharedPreferences(this)

            // Before any save the preference is absent, so the checkbox starts unchecked.
            binding.cbPrefferdMode.setChecked(
                prefs!!.getBoolean(
                    "onlinePaymentPreferredModePref", false
                )
            )
            // For a stored "abc:xyz", the client field gets "abc" and the secret field gets "xyz".
            val settingValue = prefs!!.getString("instamojo_api_key_pref", "")

            // Stored as "clientId:secretId"
            if (!settingValue.isNullOrBlank()) {
                val value = settingValue.split(":")
                binding.edClientId.setText(value[0])
                binding.edSecretId.setText(value[1])
            }
        }
    }

    private fun validateField(){
        // Trimming makes whitespace-only input count as blank and keeps spaces out of the stored
        // value.
        val clientId = binding.edClientId.getText().toString().trim()
        val secretId = binding.edSecretId.getText().toString().trim()
        if (clientId.isBlank() || secretId.isBlank()) {
            Toast.makeText(this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show()
        }else {
            saveDetails(clientId, secretId)
        }
    }

    private fun saveDetails(edClientId:String,edSecretId : String){
        // The old value is read before editing so saveDetails can tell whether the credentials
        // changed.
        val apiKeyPref = prefs!!.getString("instamojo_api_key_pref", "")
        val apiKey="$edClientId:$edSecretId"
        val editor = prefs!!.edit()
        editor.putString("instamojo_api_key_pref", apiKey)
        editor.putBoolean(
            "onlinePaymentPreferredModePref", binding.cbPrefferdMode.isChecked
        )
        // Credentials changed: drop the cached token
        if (!apiKeyPref.equals(apiKey,ignoreCase = false)){
            // The comparison is case-sensitive, so changing "a:b" to "A:b" also resets the expiry
            // and token preferences.
            editor.putInt("instamojo_token_expiry_time_pref", 0)
            editor.putString("instamojo_token_pref", "")
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply()

        // The same combined key goes to the local settings table and then to the online API,
        // stored under onlinePayment_Instmojo with integer 0.
        dh!!.insertOrUpdateRowsInSetting2Table(
            false, "onlinePayment_Instmojo",
            apiKey, 0,"",null
        )

        BKOnlineApi.updateSettings2Api(
            this, "onlinePayment_Instmojo",
            apiKey, 0,""
        )

        // The preferred mode travels as integer 1 or 0 with an empty string value, unlike the
        // credential rows.
        dh!!.insertOrUpdateRowsInSetting2Table(
            false, "onlinePaymentPreferredMode",
            "", if (binding.cbPrefferdMode.isChecked) 1 else 0,"",null
        )

        BKOnlineApi.updateSettings2Api(
            this, "onlinePaymentPreferredMode",
            "", if (binding.cbPrefferdMode.isChecked) 1 else 0,""
        )

        // Track event in mixpanel
        MixPanelUtils.track(this, "InstamojoSettingsSaved")
        // Finish the activity
        setResult(RESULT_OK, Intent())
        // Only a successful save sets RESULT_OK; leaving through home or back sets no result.
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The shared save menu also carries a search item, which is hidden here.
        this.menuInflater.inflate(R.menu.search_save_menu, menu)
        val searchItem = menu.findItem(R.id.search)
        searchItem.isVisible = false // hide search button
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation behaves like back and discards unsaved edits.
                onBackPressed()
                return true
            }
            R.id.save -> {
                validateField()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    fun initializeDatabase() {
        // Get the database name from preference (previously stored by user)
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val dbName = sharedPref.getString("globalDatabaseName", "")

        // Open database
        dh = DataHelper(dbName!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Close database
        if (dh != null) {
            // dh stays null when the permission check failed in onCreate, so the null check skips
            // closing in that case.
            dh!!.close()
        }
    }
}
