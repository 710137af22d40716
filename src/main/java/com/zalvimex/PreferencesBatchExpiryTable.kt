/*
 * Lets the user rename and switch on or off the batch, brand, manufacturing-date, expiry-date,
 * weight, height and count fields, and pick a date format for each date field. onCreate fills the
 * bound views from default SharedPreferences, falling back to string resources when a key is
 * absent. The save menu item runs saveSelections, which writes the same keys back, stores each
 * field as a row through DataHelper and, when online, sends the same rows to the server before
 * finishing. The DataHelper is opened in onCreate and closed in onDestroy, so saving depends on
 * onCreate having run.
 */
package com.zalvimex

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import com.zalvimex.databinding.PreferencesBatchExpiryTableBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.flurry.android.FlurryAgent
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.HashMap
import java.util.Locale
import java.util.Objects

class PreferencesBatchExpiryTable : EdgeBaseActivity() {
    /**
     * Set by initializeDatabase during onCreate and closed in onDestroy; saveSelections
     * dereferences it with !!, so it must be assigned before the save item can be used.
     */
    private var dh: DataHelper? = null
    private lateinit var prefs: SharedPreferences
    private lateinit var binding: PreferencesBatchExpiryTableBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        // The stored theme is applied before super.onCreate so it is in effect when the views are
        // inflated; CustomActionBarTheme is used when no "theme" key exists.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        super.onCreate(savedInstanceState)
        binding = PreferencesBatchExpiryTableBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        BKConstants.findViews(
            this,
            findViewById(android.R.id.content)
        )
        // Opened here so the DataHelper exists before the user can tap save.
        initializeDatabase()

        // requireNonNull throws if the theme gives no action bar; the up arrow enabled here
        // arrives in onOptionsItemSelected as android.R.id.home.
        Objects.requireNonNull<ActionBar>(supportActionBar).apply {
            this.setDisplayHomeAsUpEnabled(true)
            this.title = getString(R.string.title_batch_expiry)
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        // Every label defaults to a localized string resource and every toggle to false. Batch has
        // no toggle, because saveSelections always stores it as enabled.
        val batchLabel = prefs.getString("batchLabelPref", getString(R.string.batch))
        val brandLabel = prefs.getString("brandLabelPref", getString(R.string.brand))
        val brandStatus = prefs.getBoolean("brandPref", false)
        val mfgDateLabel = prefs.getString("mfgDateLabelPref", getString(R.string.mfg_date))
        // When nothing is stored, the manufacturing date defaults to day-month-year and the expiry
        // date below defaults to month-year.
        val mfgDateFormat =
            prefs.getString("mfgDateFormatPref", getString(R.string.format_dd_MM_yyyy))
        val mfgDateStatus = prefs.getBoolean("mfgDatePref", false)
        val expDateLabel = prefs.getString("expDateLabelPref", getString(R.string.exp_date))
        val expDateFormat =
            prefs.getString("expDateFormatPref", getString(R.string.format_MM_yyyy))
        val expDateStatus = prefs.getBoolean("expDatePref", false)
        val weightLabel = prefs.getString("weightLabelPref", getString(R.string.weight))
        val weightStatus = prefs.getBoolean("weightPref", false)
        val heightLabel = prefs.getString("heightLabelPref", getString(R.string.height))
        val heightStatus = prefs.getBoolean("heightPref", false)
        val countLabel = prefs.getString("countLabelPref", getString(R.string.count))
        val countStatus = prefs.getBoolean("countPref", false)

        binding.etBatch.setText(batchLabel)
        binding.etBrand.setText(brandLabel)
        binding.checkBrand.setChecked(brandStatus)
        binding.etMfgDate.setText(mfgDateLabel)
        // orEmpty turns a missing format into "", which matches neither pattern and so checks the
        // month-year button, leaving one button checked in each group.
        setDateFormatToCheckbox(mfgDateFormat.orEmpty(), true)
        binding.checkMfgDate.setChecked(mfgDateStatus)
        binding.etExpDate.setText(expDateLabel)
        setDateFormatToCheckbox(expDateFormat.orEmpty(), false)
        binding.checkExpDate.setChecked(expDateStatus)
        binding.etWeight.setText(weightLabel)
        binding.checkWeight.setChecked(weightStatus)
        binding.etHeight.setText(heightLabel)
        binding.checkHeight.setChecked(heightStatus)
        binding.etCount.setText(countLabel)
        binding.checkCount.setChecked(countStatus)
    }

    /**
     * Compares the stored format with the format resource strings using a case-sensitive match,
     * and checks the matching button in the manufacturing or expiry group according to isMfg. Any
     * other value checks the month-year button. saveSelections stores the checked button's visible
     * text, so a saved format only maps back to the same button while that text equals these
     * resource strings.
     */
    private fun setDateFormatToCheckbox(format: String, isMfg: Boolean) {
        when {
            format.equals(getString(R.string.format_MM_dd_yyyy), false) -> {
                if (isMfg)
                    binding.rbMfgMMDdYyyy.setChecked(true)
                else
                    binding.rbExpMMDdYyyy.setChecked(true)
            }
            format.equals(getString(R.string.format_dd_MM_yyyy), false) -> {
                if (isMfg)
                    binding.rbMfgDdMMYyyy.setChecked(true)
                else
                    binding.rbExpDdMMYyyy.setChecked(true)
            }
            else -> {
                if (isMfg)
                    binding.rbMfgMMYyyy.setChecked(true)
                else
                    binding.rbExpMMYyyy.setChecked(true)
            }
        }
    }

    /**
     * Home goes back without saving any edits; only the save item persists them. Other items go to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            R.id.save -> {
                saveSelections()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Saving runs in this order: preferences, local settings rows, the optional server update,
     * updateDropBoxDb, finishing the screen, the toast, and analytics.
     */
    private fun saveSelections() {
        val editor = prefs.edit()
        editor.putString("batchLabelPref", binding.etBatch.getText().toString().trim())
        editor.putString("brandLabelPref", binding.etBrand.getText().toString().trim())
        editor.putBoolean("brandPref", binding.checkBrand.isChecked())
        editor.putString("mfgDateLabelPref", binding.etMfgDate.getText().toString().trim())
        // The format comes from the checked button's text, not its id. This needs one button in
        // the group to be checked, which setDateFormatToCheckbox arranges in onCreate.
        @SuppressLint("ResourceType") val mfgDateFormat = findViewById<RadioButton>(
            binding.rgMfgDate.getCheckedRadioButtonId()
        ).getText().toString()
        editor.putString("mfgDateFormatPref", mfgDateFormat)
        editor.putBoolean("mfgDatePref", binding.checkMfgDate.isChecked())
        editor.putString("expDateLabelPref", binding.etExpDate.getText().toString().trim())
        @SuppressLint("ResourceType") val expDateFormat = findViewById<RadioButton>(
            binding.rgExpDate.getCheckedRadioButtonId()
        ).getText().toString()
        editor.putString("expDateFormatPref", expDateFormat)
        editor.putBoolean("expDatePref", binding.checkExpDate.isChecked())
        editor.putString("weightLabelPref", binding.etWeight.getText().toString().trim())
        editor.putBoolean("weightPref", binding.checkWeight.isChecked())
        editor.putString("heightLabelPref", binding.etHeight.getText().toString().trim())
        editor.putBoolean("heightPref", binding.checkHeight.isChecked())
        editor.putString("countLabelPref", binding.etCount.getText().toString().trim())
        editor.putBoolean("countPref", binding.checkCount.isChecked())
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply()
        dh!!.apply {
            // Each row gets the field key, the trimmed label, 1 or 0 from its checkbox and a
            // format string. Batch is always 1, and only the two date rows carry a non-empty
            // format.
            insertOrUpdateRowsInSetting2Table(false, "batch", binding.etBatch.getText().toString().trim(), 1, "", null)
            val brand = binding.etBrand.getText().toString().trim()
            insertOrUpdateRowsInSetting2Table(false, "brand", brand, if (binding.checkBrand.isChecked)  1 else 0, "", null)
            val mfgDate = binding.etMfgDate.getText().toString().trim()
            insertOrUpdateRowsInSetting2Table(false, "mfg_date", mfgDate, if (binding.checkMfgDate.isChecked)  1 else 0, mfgDateFormat, null)
            val expDate = binding.etExpDate.getText().toString().trim()
            insertOrUpdateRowsInSetting2Table(false, "exp_date", expDate, if (binding.checkExpDate.isChecked) 1 else 0, expDateFormat, null)
            val weight = binding.etWeight.getText().toString().trim()
            insertOrUpdateRowsInSetting2Table(false, "weight", weight, if (binding.checkWeight.isChecked )1 else 0, "", null)
            val height = binding.etHeight.getText().toString().trim()
            insertOrUpdateRowsInSetting2Table(false, "height", height, if (binding.checkHeight.isChecked) 1 else 0, "", null)
            val count = binding.etCount.getText().toString().trim()
            insertOrUpdateRowsInSetting2Table(false, "count", count, if (binding.checkCount.isChecked) 1 else 0, "", null)

            // When offline, only the preferences and the local rows change here.
            if (Singleton.isOnline(this@PreferencesBatchExpiryTable)) {
                val masterObj = JsonObject()
                // The request carries the company key, the settings2 array of the same seven rows
                // written locally, and a "name" array listing their keys.
                masterObj.addProperty("company_key", Singleton.getCompanyKey(this@PreferencesBatchExpiryTable))
                val settings2 = JsonArray()
                settings2.add(RequestJson.getSettings2JsonObject("batch", binding.etBatch.getText().toString().trim(), 1, ""))
                settings2.add(RequestJson.getSettings2JsonObject("brand", binding.etBrand.getText().toString().trim(), if (binding.checkBrand.isChecked) 1 else 0, ""))
                settings2.add(RequestJson.getSettings2JsonObject("mfg_date", binding.etMfgDate.getText().toString().trim(), if (binding.checkMfgDate.isChecked) 1 else 0, mfgDateFormat))
                settings2.add(RequestJson.getSettings2JsonObject("exp_date", binding.etExpDate.getText().toString().trim(), if (binding.checkExpDate.isChecked) 1 else 0, expDateFormat))
                settings2.add(RequestJson.getSettings2JsonObject("weight", binding.etWeight.getText().toString().trim(), if (binding.checkWeight.isChecked) 1 else 0, ""))
                settings2.add(RequestJson.getSettings2JsonObject("height", binding.etHeight.getText().toString().trim(), if (binding.checkHeight.isChecked) 1 else 0, ""))
                settings2.add(RequestJson.getSettings2JsonObject("count", binding.etCount.getText().toString().trim(), if (binding.checkCount.isChecked) 1 else 0, ""))

                // Each key is wrapped in single quotes, e.g. 'batch', unlike the unquoted keys
                // inside settings2; the seven names match the rows above one for one.
                val flag = JsonArray()
                flag.add("'batch'")
                flag.add("'brand'")
                flag.add("'mfg_date'")
                flag.add("'exp_date'")
                flag.add("'weight'")
                flag.add("'height'")
                flag.add("'count'")
                masterObj.add("settings2", settings2)
                masterObj.add("name", flag)
                // There is no callback, so finishing below does not wait for the server.
                BKOnlineApi.updateSettings2ApiWithoutCallback(this@PreferencesBatchExpiryTable, "saveClicked", masterObj)
            }
            updateDropBoxDb()

            // The toast is shown after finish; it still appears because it is built from the
            // activity context, which is still valid at this point.
            finish()
            Toast.makeText(this@PreferencesBatchExpiryTable, getString(R.string.done), Toast.LENGTH_SHORT).show()
        };val flurryEvent = HashMap<String, String>()
        flurryEvent["Enable_Batch_Expiry"] = "True"
        FlurryAgent.logEvent("Inventory", flurryEvent)
        MixPanelUtils.track(this, "Inventory", flurryEvent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.save_menu, menu)
        return true
    }

    /**
     * A configuration change can reset the app to the system language, so the stored language is
     * applied again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setLocale()
    }

    /**
     * Reads "languagePref", defaulting to "en"; an empty stored value leaves the configuration as
     * it is. Locale.setDefault changes the default locale for the whole process, not just this
     * screen.
     */
    private fun setLocale() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val prefLang = prefs.getString("languagePref", "en")
        val config = resources.configuration
        if (prefLang!!.isNotEmpty()) {
            val myLocale = Locale(prefLang)
            Locale.setDefault(myLocale)
            config.locale = myLocale
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }


    /**
     * Opens a DataHelper on the database name stored under "globalDatabaseName". Calling this
     * again replaces dh without closing the previous helper.
     */
    fun initializeDatabase() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val databaseName = prefs.getString("globalDatabaseName", "")
        dh = DataHelper(databaseName!!, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips close when dh was never assigned.
        dh?.close()
    }
}
