/*
 * Collects a client id, secret and mid for the PayU online payment option, plus a preferred-mode
 * flag, and saves them. onCreate runs only after a permission check passes. It then opens the
 * DataHelper and fills the three fields and the checkbox from default shared preferences. The save
 * menu item goes through validateField to saveDetails. saveDetails writes preferences, the local
 * Setting2 table and the online settings API, and closes with RESULT_OK. onDestroy closes the
 * database.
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
import com.zalvimex.databinding.ActivityPayuBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.retrofit.online.json.BKOnlineApi

class PayUActivity : EdgeBaseActivity(){

    private var dh: DataHelper? = null
    private var prefs: SharedPreferences? = null
    private lateinit var binding : ActivityPayuBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // The theme must be set before super.onCreate so that the views inflate with it.
        setTheme(sharedPref.getInt("theme", R.style.CustomActionBarTheme))

        super.onCreate(savedInstanceState)
        val callingActivity: String = javaClass.toString()
        // When the check fails, binding is never initialized and the activity finishes at once.
        if (!UserPermissions.checkUserPermissions(callingActivity, null, null, null, this)) {
            finish()
        } else {
            binding = ActivityPayuBinding.inflate(layoutInflater)
            setContentView(binding.root)

            applyEdgeToEdgeInsets(binding.root)

            // The non-null assertion assumes the applied theme provides an action bar.
            val actionBar = supportActionBar!!
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title=getString(R.string.payu_settings)

            // Open database
            initializeDatabase()

            // Track event in mixpanel
            MixPanelUtils.track(this,"PayUSettingsOpen")

            // Get shared preferences
            prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val settingValue = prefs!!.getString("payu_api_key_pref", "")

            // The preferred-mode flag uses the same preference key as the Instamojo screen, so
            // saving either screen changes it for both.
            val preferredMode = prefs!!.getBoolean(
                "onlinePaymentPreferredModePref", false
            )
            binding.cbPrefferdMode.setChecked(preferredMode)

            // Stored as "clientId:secretId:mid"
            if (!settingValue.isNullOrBlank()) {
                // Because the exception is swallowed, a stored value with fewer than three parts
                // fills the fields it reaches and leaves the rest empty; "id:sec" fills only the
                // client and secret fields.
                try {
                    val value=settingValue.split(":")
                    binding.edClientId.setText(value[0])
                    binding.edSecretId.setText(value[1])
                    binding.edMidId.setText(value[2])
                } catch (e:java.lang.Exception){}
            }
        }
    }

    private fun validateField(){
        val clientId = binding.edClientId.getText().toString().trim()
        val secretId = binding.edSecretId.getText().toString().trim()
        // All three values are trimmed, and a blank one shows the missing-fields toast instead of
        // saving.
        val mid = binding.edMidId.getText().toString().trim()
        if (clientId.isBlank() || secretId.isBlank() || mid.isBlank()) {
            Toast.makeText(this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show()
        }else {
            saveDetails(clientId, secretId, mid)
        }
    }

    private fun saveDetails(edClientId:String,edSecretId : String, mid:String){
        // The previous combined key is read first so it can be compared with the new one.
        val apiKeyPref = prefs!!.getString("payu_api_key_pref", "")
        // For example, "c1", "s1" and "m1" give "c1:s1:m1".
        val apiKey="$edClientId:$edSecretId:$mid"
        val editor = prefs!!.edit()
        editor.putString("payu_api_key_pref", apiKey)
        editor.putBoolean(
            "onlinePaymentPreferredModePref", binding.cbPrefferdMode.isChecked
        )

        // Credentials changed: drop the cached token
        if (!apiKeyPref.equals(apiKey,ignoreCase = false)){
            // The case-sensitive comparison means any textual change clears the cached PayU token
            // and zeroes its expiry.
            editor.putInt("payu_token_expiry_time_pref", 0)
            editor.putString("payu_token_pref", "")
        }
        // apply commits to memory immediately and persists asynchronously.
        editor.apply()

        // The credential row is written locally and then sent online under onlinePayment_PayU with
        // integer -1, where the Instamojo screen uses 0.
        dh!!.insertOrUpdateRowsInSetting2Table(
            false, "onlinePayment_PayU",
            apiKey,-1,"",null
        )
        BKOnlineApi.updateSettings2Api(
            this, "onlinePayment_PayU",
            apiKey, -1,""
        )
        // The preferred mode is stored as 1 or 0 in the integer column, with an empty string
        // value.
        dh!!.insertOrUpdateRowsInSetting2Table(
            false, "onlinePaymentPreferredMode",
            "", if (binding.cbPrefferdMode.isChecked) 1 else 0,"",null
        )
        BKOnlineApi.updateSettings2Api(
            this, "onlinePaymentPreferredMode",
            "", if (binding.cbPrefferdMode.isChecked) 1 else 0,""
        )

        // Track event in mixpanel
        MixPanelUtils.track(this, "PayUSettingsSaved")
        // Finish the activity
        setResult(RESULT_OK, Intent())
        // setResult comes before finish so that the caller receives RESULT_OK.
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menuInflater.inflate(R.menu.search_save_menu, menu)
        // The search entry of the shared menu is hidden, which leaves only save visible.
        val searchItem = menu.findItem(R.id.search)
        searchItem.isVisible = false // hide search button
        // Returns true then menu is to be displayed
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up behaves like back, and the form is left without saving.
                this.onBackPressed()
                return true
            }

            R.id.save -> {
                this.validateField()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The database name comes from the globalDatabaseName preference, which is shared with the
     * rest of the app.
     */
    fun initializeDatabase() {
        // Get the database name from preference (previously stored by user)
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this.applicationContext)
        val dbName = sharedPref.getString("globalDatabaseName", "")

        // Open database
        dh = DataHelper(dbName!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Close database
        if (dh != null) {
            // The null check covers the path where onCreate finished before the database was
            // opened.
            dh!!.close()
        }
    }
}
