/*
 * Lets the user enter a Razorpay key ID and key secret and set the preferred online-payment mode.
 * It follows the same flow as the Paytm screen: a permission gate, form prefill from the
 * "razorpay_key" preference, validation on the save menu item, and saving to preferences, the
 * local settings table and the online settings API before finishing with RESULT_OK. It shares the
 * "onlinePaymentPreferredModePref" preference and the "onlinePaymentPreferredMode" setting row
 * with that screen, so either screen overwrites the same flag.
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
import com.zalvimex.databinding.ActivityRazorpayBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi

class RazorPayActivity : EdgeBaseActivity() {

    private lateinit var binding: ActivityRazorpayBinding
    private var dh: DataHelper? = null
    private var prefs: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setting the theme before super.onCreate ensures it takes effect on the inflated layout.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        super.onCreate(savedInstanceState)
        // On refusal, binding, dh and prefs are never initialised and the activity simply
        // finishes.
        if (!UserPermissions.checkUserPermissions(javaClass.toString(), null, null, null, this))
            finish()
        else {
            binding = ActivityRazorpayBinding.inflate(layoutInflater)
            setContentView(binding.root)
            applyEdgeToEdgeInsets(binding.root)
            val bar = supportActionBar!!
            bar.setDisplayHomeAsUpEnabled(true)
            bar.title = getString(R.string.razor_pay_setting)
            initializeDatabase()
            prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val razorPayKey = prefs!!.getString("razorpay_key", "")
            val onlinePaymentPreferredMode = prefs!!.getBoolean("onlinePaymentPreferredModePref", false)
            binding.cbPrefferdMode.isChecked= onlinePaymentPreferredMode
            if (!razorPayKey.isNullOrEmpty()) {
                try {
                    // Stored as "keyId:keySecret"
                    val strArray = razorPayKey.split(":")
                    binding.edKeyId.setText(strArray[0])
                    binding.edKeySecret.setText(strArray[1])
                } catch (exp: Exception) {
                }
            }
        }
    }

    private fun validateField() {
        val keyId = binding.edKeyId.text.toString().trim()
        val keySecret = binding.edKeySecret.text.toString().trim()
        // This only checks for emptiness after trimming, so whitespace-only input counts as
        // missing, and colons are not checked.
        if (keyId.isEmpty() || keySecret.isEmpty())
            Toast.makeText(this, getString(R.string.mandatory_fields_missing), Toast.LENGTH_SHORT).show()
        else
            saveDetails(keyId, keySecret)
    }

    private fun saveDetails(keyId: String, keySecret: String) {
        val edit = prefs!!.edit()
        // The same "keyId:keySecret" string goes to preferences, the local table and the server,
        // so all three hold identical values.
        edit.putString("razorpay_key", "$keyId:$keySecret")
        edit.putBoolean("onlinePaymentPreferredModePref", binding.cbPrefferdMode.isChecked)
        edit.apply()
        dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePayment_RazorPay", "$keyId:$keySecret", -1, "", null)
        BKOnlineApi.updateSettings2Api(this, "onlinePayment_RazorPay", "$keyId:$keySecret", -1, "")

        // The checkbox becomes 1 or 0 in the numeric column, and the string value is left empty.
        dh!!.insertOrUpdateRowsInSetting2Table(false, "onlinePaymentPreferredMode", "", if(binding.cbPrefferdMode.isChecked) 1 else 0, "", null)
        BKOnlineApi.updateSettings2Api(this, "onlinePaymentPreferredMode", "", if(binding.cbPrefferdMode.isChecked) 1 else 0, "")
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
        // A missing database name falls back to "", so the !! never fails on a stored default.
        val predefinedDatabase = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("globalDatabaseName", "")!!
        dh = DataHelper(predefinedDatabase, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers the case where onCreate finished before initializeDatabase ran.
        dh?.close()
    }
}
