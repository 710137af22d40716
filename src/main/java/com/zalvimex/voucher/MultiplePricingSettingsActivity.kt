/*
 * Lets the user switch multiple pricing on or off and name and enable up to seven price levels,
 * each stored as a row in a settings2 table under the keys trans_multiple_rate and
 * trans_multiple_rate_type_1 to trans_multiple_rate_type_7. onCreate opens a DataHelper on the
 * database named in shared preferences and reads every row to fill a checkbox and a label field.
 * The master checkbox shows or hides the block of levels. The save menu item runs saveButton,
 * which checks the plan, validates labels, and writes all eight rows locally. Online, it then
 * posts the same rows to the API and closes only on success; offline, it calls updateDropBoxDb and
 * closes at once.
 */
package com.zalvimex.voucher

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityMultiplePricingSettingsBinding
import com.zalvimex.helper.DialogUtils
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.HashMap

class MultiplePricingSettingsActivity : EdgeBaseActivity() {

    /**
     * Assigned in onCreate before any other member reads it; saveButton and the checkbox listener
     * both depend on it being set.
     */
    private lateinit var binding: ActivityMultiplePricingSettingsBinding

    /**
     * Null until initialization runs, and shared by onCreate, saveButton and onDestroy; most calls
     * go through ?. so a missing helper skips the reads and writes instead of throwing.
     */
    private var dh: DataHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored theme must be applied before setContentView inflates the layout, or the views
        // keep the default theme; with no "theme" key the CustomActionBarTheme style is used.
        setTheme(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("theme", R.style.CustomActionBarTheme)
        )
        binding = DataBindingUtil.setContentView(/* activity = */ this, R.layout.activity_multiple_pricing_settings)
        binding.activity = this
        applyEdgeToEdgeInsets(binding.root)

        // Must run before the settings reads below, because dh stays null until here and every
        // read would yield null, leaving all boxes unchecked with default labels.
        initialization()

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.multiple_pricing)
            elevation = 0f
        }

        // The listener only fires when the checked state actually changes, so the explicit
        // visibility block after isChecked is set still covers the case where loading leaves the
        // box in its current state.
        binding.cbEnableMultiplePricing.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.linearLevels.visibility = View.VISIBLE
            } else {
                binding.linearLevels.visibility = View.GONE
            }
        }

        val multipleRate = dh?.getSettings2ByName("trans_multiple_rate")
        // A missing row or any status other than 1 counts as disabled, so a row with status 0
        // leaves the box unchecked.
        binding.cbEnableMultiplePricing.isChecked = multipleRate != null && multipleRate.status == 1
        if (binding.cbEnableMultiplePricing.isChecked) {
            binding.linearLevels.visibility = View.VISIBLE
        } else {
            binding.linearLevels.visibility = View.GONE
        }

        val rateType1 = dh?.getSettings2ByName("trans_multiple_rate_type_1")
        binding.cbLevel1.isChecked = rateType1 != null && rateType1.status == 1
        // The default label is used only when the row or its label is null; a stored empty label
        // is shown as empty. The same rule holds for levels 2 to 7.
        binding.etLevel1.setText(rateType1?.label ?: "Customer")

        val rateType2 = dh?.getSettings2ByName("trans_multiple_rate_type_2")
        binding.cbLevel2.isChecked = rateType2 != null && rateType2.status == 1
        binding.etLevel2.setText(rateType2?.label ?: "Distributor")

        val rateType3 = dh?.getSettings2ByName("trans_multiple_rate_type_3")
        binding.cbLevel3.isChecked = rateType3 != null && rateType3.status == 1
        binding.etLevel3.setText(rateType3?.label ?: "Retailer")

        val rateType4 = dh?.getSettings2ByName("trans_multiple_rate_type_4")
        binding.cbLevel4.isChecked = rateType4 != null && rateType4.status == 1
        binding.etLevel4.setText(rateType4?.label ?: "Wholesaler")

        val rateType5 = dh?.getSettings2ByName("trans_multiple_rate_type_5")
        binding.cbLevel5.isChecked = rateType5 != null && rateType5.status == 1
        binding.etLevel5.setText(rateType5?.label ?: "Stockist")

        val rateType6 = dh?.getSettings2ByName("trans_multiple_rate_type_6")
        binding.cbLevel6.isChecked = rateType6 != null && rateType6.status == 1
        binding.etLevel6.setText(rateType6?.label ?: "Rate6")

        val rateType7 = dh?.getSettings2ByName("trans_multiple_rate_type_7")
        binding.cbLevel7.isChecked = rateType7 != null && rateType7.status == 1
        binding.etLevel7.setText(rateType7?.label ?: "Rate7")
    }

    private fun initialization() {
        // getString returns the given default when the key is absent, so the non-null assertion
        // does not fail on a missing entry.
        val db = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("globalDatabaseName", "")!!

        dh = DataHelper(db, this)
    }

    override fun onDestroy() {
        // The helper is closed before the superclass teardown so the database is released as the
        // activity ends.
        dh?.close()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // save_menu supplies the R.id.save item that onOptionsItemSelected routes to saveButton.
        inflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow behaves like the back key and leaves without saving.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.save -> {
                saveButton()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The steps run in order: plan gate, read fields, validate, local write of all eight rows,
     * then either the online sync or the offline path. An early return at the gate or at
     * validation leaves every stored row unchanged.
     */
    fun saveButton() {
        val enableMultiplePricingState = (if (binding.cbEnableMultiplePricing.isChecked) 1 else 0)

        var dataInvalidFlag = false

        // The plan check applies only when enabling, so turning multiple pricing off always
        // passes; when it blocks, the upgrade dialog shows and nothing is saved.
        if (enableMultiplePricingState == 1
            && BKConstants.hideFeatureBefore_1Nov2024_PlanPurchase(this)
        ) {
            DialogUtils.showUpgradeDialog(this, getString(R.string.gold_diamond_plan_required), 2)
            return
        }

        // Trimming makes a label of only spaces count as blank in validation and stores labels
        // without edge whitespace.
        val level1 = binding.etLevel1.text.toString().trim()
        val level1State = if (binding.cbLevel1.isChecked) 1 else 0
        val level2 = binding.etLevel2.text.toString().trim()
        val level2State = if (binding.cbLevel2.isChecked) 1 else 0
        val level3 = binding.etLevel3.text.toString().trim()
        val level3State = if (binding.cbLevel3.isChecked) 1 else 0
        val level4 = binding.etLevel4.text.toString().trim()
        val level4State = if (binding.cbLevel4.isChecked) 1 else 0
        val level5 = binding.etLevel5.text.toString().trim()
        val level5State = if (binding.cbLevel5.isChecked) 1 else 0
        val level6 = binding.etLevel6.text.toString().trim()
        val level6State = if (binding.cbLevel6.isChecked) 1 else 0
        val level7 = binding.etLevel7.text.toString().trim()
        val level7State = if (binding.cbLevel7.isChecked) 1 else 0

        // Labels are checked only when the master switch is on and that level is ticked. Every
        // failing field is marked rather than stopping at the first one; for example, levels 2 and
        // 5 ticked with blank names both get the error, and nothing is saved.
        if (enableMultiplePricingState == 1) {
            if(level1State == 1 && level1.isNullOrBlank()) {
                dataInvalidFlag = true
                binding.etLevel1.error = getString(R.string.mandatory_fields_missing)
            }
            if(level2State == 1 && level2.isNullOrBlank()) {
                dataInvalidFlag = true
                binding.etLevel2.error = getString(R.string.mandatory_fields_missing)
            }
            if(level3State == 1 && level3.isNullOrBlank()) {
                dataInvalidFlag = true
                binding.etLevel3.error = getString(R.string.mandatory_fields_missing)
            }
            if(level4State == 1 && level4.isNullOrBlank()) {
                dataInvalidFlag = true
                binding.etLevel4.error = getString(R.string.mandatory_fields_missing)
            }
            if(level5State == 1 && level5.isNullOrBlank()) {
                dataInvalidFlag = true
                binding.etLevel5.error = getString(R.string.mandatory_fields_missing)
            }
            if(level6State == 1 && level6.isNullOrBlank()) {
                dataInvalidFlag = true
                binding.etLevel6.error = getString(R.string.mandatory_fields_missing)
            }
            if(level7State == 1 && level7.isNullOrBlank()) {
                dataInvalidFlag = true
                binding.etLevel7.error = getString(R.string.mandatory_fields_missing)
            }
        }


        if (dataInvalidFlag) return


        // The rows are read again here to choose insert or update per key: a null row passes true
        // and an empty HashMap, an existing row passes false and null.
        val multipleRate = dh?.getSettings2ByName("trans_multiple_rate")
        val rateType1 = dh?.getSettings2ByName("trans_multiple_rate_type_1")
        val rateType2 = dh?.getSettings2ByName("trans_multiple_rate_type_2")
        val rateType3 = dh?.getSettings2ByName("trans_multiple_rate_type_3")
        val rateType4 = dh?.getSettings2ByName("trans_multiple_rate_type_4")
        val rateType5 = dh?.getSettings2ByName("trans_multiple_rate_type_5")
        val rateType6 = dh?.getSettings2ByName("trans_multiple_rate_type_6")
        val rateType7 = dh?.getSettings2ByName("trans_multiple_rate_type_7")

        // The master row holds only its status; its label is written as an empty string.
        dh?.insertOrUpdateRowsInSetting2Table(
            multipleRate == null,
            "trans_multiple_rate",
            "",
            enableMultiplePricingState,
            "",
            if (multipleRate == null) HashMap() else null
        )
        // Level rows are written even when the master switch is off, so their labels and ticks are
        // kept for the next time pricing is enabled.
        dh?.insertOrUpdateRowsInSetting2Table(
            rateType1 == null,
            "trans_multiple_rate_type_1",
            level1,
            level1State,
            "",
            if (rateType1 == null) HashMap() else null
        )
        dh?.insertOrUpdateRowsInSetting2Table(
            rateType2 == null,
            "trans_multiple_rate_type_2",
            level2,
            level2State,
            "",
            if (rateType2 == null) HashMap() else null
        )
        dh?.insertOrUpdateRowsInSetting2Table(
            rateType3 == null,
            "trans_multiple_rate_type_3",
            level3,
            level3State,
            "",
            if (rateType3 == null) HashMap() else null
        )
        dh?.insertOrUpdateRowsInSetting2Table(
            rateType4 == null,
            "trans_multiple_rate_type_4",
            level4,
            level4State,
            "",
            if (rateType4 == null) HashMap() else null
        )
        dh?.insertOrUpdateRowsInSetting2Table(
            rateType5 == null,
            "trans_multiple_rate_type_5",
            level5,
            level5State,
            "",
            if (rateType5 == null) HashMap() else null
        )
        dh?.insertOrUpdateRowsInSetting2Table(
            rateType6 == null,
            "trans_multiple_rate_type_6",
            level6,
            level6State,
            "",
            if (rateType6 == null) HashMap() else null
        )
        dh?.insertOrUpdateRowsInSetting2Table(
            rateType7 == null,
            "trans_multiple_rate_type_7",
            level7,
            level7State,
            "",
            if (rateType7 == null) HashMap() else null
        )

        // The local rows are already written by this point; the online branch sends the same
        // values so the server matches them.
        if (Singleton.isOnline(this)) {
            val obj = JsonObject()
            obj.addProperty("company_key", Singleton.getCompanyKey(this))

            // Eight objects in the same key order as the local writes, each built from the same
            // label and state values.
            val arrr: JsonArray = JsonArray()
            arrr.add(
                RequestJson.getSettings2JsonObject(
                    "trans_multiple_rate",
                    "",
                    enableMultiplePricingState,
                    ""
                )
            )
            arrr.add(
                RequestJson.getSettings2JsonObject(
                    "trans_multiple_rate_type_1",
                    level1,
                    level1State,
                    ""
                )
            )
            arrr.add(
                RequestJson.getSettings2JsonObject(
                    "trans_multiple_rate_type_2",
                    level2,
                    level2State,
                    ""
                )
            )
            arrr.add(
                RequestJson.getSettings2JsonObject(
                    "trans_multiple_rate_type_3",
                    level3,
                    level3State,
                    ""
                )
            )
            arrr.add(
                RequestJson.getSettings2JsonObject(
                    "trans_multiple_rate_type_4",
                    level4,
                    level4State,
                    ""
                )
            )
            arrr.add(
                RequestJson.getSettings2JsonObject(
                    "trans_multiple_rate_type_5",
                    level5,
                    level5State,
                    ""
                )
            )
            arrr.add(
                RequestJson.getSettings2JsonObject(
                    "trans_multiple_rate_type_6",
                    level6,
                    level6State,
                    ""
                )
            )
            arrr.add(
                RequestJson.getSettings2JsonObject(
                    "trans_multiple_rate_type_7",
                    level7,
                    level7State,
                    ""
                )
            )

            // The same eight keys again, each wrapped in single quotes inside the string itself.
            val nameJsonArray = JsonArray()
            nameJsonArray.add("'trans_multiple_rate'")
            nameJsonArray.add("'trans_multiple_rate_type_1'")
            nameJsonArray.add("'trans_multiple_rate_type_2'")
            nameJsonArray.add("'trans_multiple_rate_type_3'")
            nameJsonArray.add("'trans_multiple_rate_type_4'")
            nameJsonArray.add("'trans_multiple_rate_type_5'")
            nameJsonArray.add("'trans_multiple_rate_type_6'")
            nameJsonArray.add("'trans_multiple_rate_type_7'")

            obj.add("settings2", arrr)
            obj.add("name", nameJsonArray)
            // The value is the auth token passed through BKConstants.encryptPassword.
            obj.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(this)))

            BKOnlineApi.updateSettings2ApiCallback(
                this,
                "",
                obj,
                object : BKOnlineApi.Companion.ApiCallback {
                    // The screen closes and the done toast shows only after the API reports
                    // success.
                    override fun success(apiResponse: Any) {
                        finish()

                        Toast.makeText(
                            this@MultiplePricingSettingsActivity,
                            getString(R.string.done),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // On failure nothing runs: the screen stays open and the local rows already
                    // written are kept.
                    override fun failure() {}
                }
            )
        } else {
            // With no connection the database is handed to updateDropBoxDb, then the screen closes
            // and the toast shows without waiting for any reply.
            dh!!.updateDropBoxDb()
            finish()
            Toast.makeText(this, getString(R.string.done), Toast.LENGTH_SHORT).show()
        }
    }
}
