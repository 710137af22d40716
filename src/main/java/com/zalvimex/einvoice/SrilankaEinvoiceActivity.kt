/*
 * Shows a settings screen whose checkbox controls the srilanka_einv_enabled setting. onCreate
 * applies the saved theme, opens a DataHelper on the database named in preferences, and reads the
 * stored setting to set the checkbox and the notes panel. saveButton writes the toggle and a fixed
 * item_code_sku row of "Reference" to the local settings table and copies that value into shared
 * preferences. When online it posts both settings to the server and closes the screen on success;
 * when offline it calls updateDropBoxDb and closes at once.
 */
package com.zalvimex.einvoice

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivitySrilankaEinvoiceBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class SrilankaEinvoiceActivity : EdgeBaseActivity() {

    private lateinit var binding: ActivitySrilankaEinvoiceBinding
    private var dh: DataHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set before setContentView so the layout inflates with the user's chosen
        // style rather than the default.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val theme = sharedPreferences.getInt("theme", R.style.CustomActionBarTheme)
        setTheme(theme)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_srilanka_einvoice)
        // Handing the activity to the binding lets the layout's expressions refer back to this
        // screen.
        binding.activity = this
        applyEdgeToEdgeInsets(binding.root)

        // This must run before the settings read below, because every dh?. call silently does
        // nothing while dh is still null, which would leave the checkbox unchecked.
        initialization()

        val actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)
        actionbar?.title = "EInvoice Settings"
        actionbar?.elevation = 0f

        binding.cbEnableEInvoice.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) binding.linearNotes.visibility = View.VISIBLE
            else binding.linearNotes.visibility = View.GONE
        }

        // Load current state
        val settings = dh?.getSettings2ByName("srilanka_einv_enabled")
        // Only a stored status of exactly 1 counts as enabled; a missing row or any other status
        // leaves the box unchecked.
        binding.cbEnableEInvoice.isChecked = (settings?.status == 1)
        // The listener fires only on a change, so when the box stays unchecked nothing hides the
        // notes; visibility is therefore also set directly here.
        if (binding.cbEnableEInvoice.isChecked) binding.linearNotes.visibility = View.VISIBLE
        else binding.linearNotes.visibility = View.GONE

        binding.btnSave.setOnClickListener {
            saveButton()
        }
    }

    private fun initialization() {
        val shared = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The DataHelper made here is the one every method uses and is closed in onDestroy.
        val globalDbName = shared.getString("globalDatabaseName", "")!!
        dh = DataHelper(globalDbName, this)
    }

    override fun onDestroy() {
        if (dh != null) dh!!.close()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun saveButton() {
        val isEnabled = if (binding.cbEnableEInvoice.isChecked) 1 else 0

        // Save the toggle
        val existing = dh?.getSettings2ByName("srilanka_einv_enabled")
        // The first argument is true only when no row exists yet, and only then is a new HashMap
        // passed; an existing row gets null.
        dh?.insertOrUpdateRowsInSetting2Table(
            existing == null,
            "srilanka_einv_enabled",
            "",
            isEnabled,
            "",
            if (existing == null) HashMap() else null
        )

        // Force the SKU column for item codes to "Reference"
        val existingSku = dh?.getSettings2ByName("item_code_sku")
        // This row is written with value "Reference" and status 1 on every save, whether
        // e-invoicing is being turned on or off.
        dh?.insertOrUpdateRowsInSetting2Table(
            existingSku == null,
            "item_code_sku",
            "Reference",
            1,
            "",
            if (existingSku == null) HashMap() else null
        )
        // The same "Reference" column choice is mirrored into shared preferences.
        Singleton.getSharedPreferences(this).edit().apply {
            putString("skuColName", "Reference")
            putBoolean("skuColNamePref", true)
            apply()
        }

        if (Singleton.isOnline(this)) {
            val jsonObj = JsonObject()
            jsonObj.addProperty("company_key", Singleton.getCompanyKey(this))

            val jsonArray = JsonArray()
            jsonArray.add(RequestJson.getSettings2JsonObject("srilanka_einv_enabled", "", isEnabled, ""))
            jsonArray.add(RequestJson.getSettings2JsonObject("item_code_sku", "Reference", 1, ""))

            val jsonArray2 = JsonArray()
            // Each name is wrapped in single quotes, and the list also names template_style, which
            // has no entry in the settings2 array.
            jsonArray2.add("'srilanka_einv_enabled'")
            jsonArray2.add("'item_code_sku'")
            jsonArray2.add("'template_style'")

            jsonObj.add("settings2", jsonArray)
            jsonObj.add("name", jsonArray2)
            // internal_version is BKConstants.encryptPassword applied to the current auth token.
            jsonObj.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(this)))

            // The screen closes and shows the toast only on success; on failure nothing runs, so
            // the screen stays open with no message.
            BKOnlineApi.updateSettings2ApiCallback(this, "", jsonObj, object: BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    finish()
                    Toast.makeText(this@SrilankaEinvoiceActivity, getString(R.string.done), Toast.LENGTH_SHORT).show()
                }
                override fun failure() {}
            })
        } else {
            // Offline, the local changes are only followed by updateDropBoxDb before the screen
            // closes.
            dh!!.updateDropBoxDb()
            finish()
            Toast.makeText(this, getString(R.string.done), Toast.LENGTH_SHORT).show()
        }
    }
}
