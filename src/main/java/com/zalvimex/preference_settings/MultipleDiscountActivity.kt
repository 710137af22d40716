/*
 * Settings screen for multiple discounts: three editable discount labels plus two flags, one to
 * enable the feature and one to show it in a single column, all kept as settings2 rows read and
 * written through DataHelper. onCreate opens the helper, loads the rows into the fields and
 * checkboxes, and wires the visibility rules. The save menu item runs saveButton, which validates,
 * writes every row locally, and then either posts them to the online API, closing only on success,
 * or calls updateDropBoxDb and closes at once. The helper must be opened in onCreate before any
 * read and is closed in onDestroy.
 */
package com.zalvimex.preference_settings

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
import com.zalvimex.databinding.ActivityMultipleDiscountBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class MultipleDiscountActivity : EdgeBaseActivity() {

    /**
     * Set only by initialization; saveButton dereferences it with !!, so it depends on onCreate
     * having run first.
     */
    private var dh: DataHelper? = null
    private lateinit var binding: ActivityMultipleDiscountBinding
    /**
     * Taken from each row's remarks, or "20" when the row or value is missing; nothing on this
     * screen edits them, so saving writes the loaded width back unchanged.
     */
    lateinit var discountWidth1: String
    lateinit var discountWidth2:String
    lateinit var discountWidth3:String

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Called after super.onCreate but before setContentView so the layout inflates with the
        // stored theme; CustomActionBarTheme is used when no "theme" preference exists.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        binding = DataBindingUtil.setContentView(this, R.layout.activity_multiple_discount)
        binding.activity = this
        applyEdgeToEdgeInsets(binding.root)
        NewUserEvent.trackEventForAll(this, "MultipleDiscountSettingsOpen", null)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.multiple_discount_settings)
        actionBar?.elevation = 0f

        // Must precede the reads below; with dh still null every ?. call yields null and only
        // default labels and widths would appear.
        initialization()

        val enableMultiDiscount = dh?.getSettings2ByName("enable_multi_discount")
        val multiDiscountInSingleColumn = dh?.getSettings2ByName("multi_discount_in_single_column")
        val multiDiscount1 = dh?.getSettings2ByName("multiDiscount_1")
        val multiDiscount2 = dh?.getSettings2ByName("multiDiscount_2")
        val multiDiscount3 = dh?.getSettings2ByName("multiDiscount_3")

        // A missing row or a null label falls back to the localized default text, so the fields
        // are never blank on first open.
        binding.etDiscount1!!.setText(multiDiscount1?.label ?: getString(R.string.discount_1))
        binding.etDiscount2!!.setText(multiDiscount2?.label ?: getString(R.string.discount_2))
        binding.etDiscount3!!.setText(multiDiscount3?.label ?: getString(R.string.discount_3))
        discountWidth1 = multiDiscount1?.remarks ?: "20"
        discountWidth2 = multiDiscount2?.remarks ?: "20"
        discountWidth3 = multiDiscount3?.remarks ?: "20"

        // Enabled only when the row exists and its status is exactly 1; a missing row counts as
        // off.
        binding.cbEnableMultipleDiscount.isChecked = enableMultiDiscount != null && enableMultiDiscount.status == 1
        if (binding.cbEnableMultipleDiscount.isChecked) {
            binding.llCheckBoxDisplayMultipleDiscount.visibility = View.VISIBLE
            // The single-column box is restored only further down, so this reads its layout
            // default; the check after the restore hides the fields again when it turns out
            // checked.
            if (binding.cbDisplayMultipleDiscount.isChecked) {
                binding.llMainFields.visibility = View.GONE
            } else {
                binding.llMainFields.visibility = View.VISIBLE
            }
        } else {
            binding.llCheckBoxDisplayMultipleDiscount.visibility = View.GONE
            binding.llMainFields.visibility = View.GONE
        }

        // These states are set before the listeners are attached, so restoring them fires no
        // listener.
        binding.cbDisplayMultipleDiscount.isChecked = multiDiscountInSingleColumn?.status == 1
        if (binding.cbDisplayMultipleDiscount.isChecked) {
            binding.llMainFields.visibility = View.GONE
        }

        // Same rule as on load. Enabled with single column shows the option row and hides the
        // fields; enabled alone shows both; disabled hides both.
        binding.cbEnableMultipleDiscount.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.llCheckBoxDisplayMultipleDiscount.visibility = View.VISIBLE
                if (binding.cbDisplayMultipleDiscount.isChecked) {
                    binding.llMainFields.visibility = View.GONE
                } else {
                    binding.llMainFields.visibility = View.VISIBLE
                }
            } else {
                binding.llCheckBoxDisplayMultipleDiscount.visibility = View.GONE
                binding.llMainFields.visibility = View.GONE
            }
        }

        // This listener looks only at its own box, not at the enable box.
        binding.cbDisplayMultipleDiscount.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.llMainFields.visibility = View.GONE
            } else {
                binding.llMainFields.visibility = View.VISIBLE
            }
        }
    }

    private fun initialization() {
        // The database name is stored in default preferences; DataHelper is built from it on every
        // open of the screen.
        val name = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getString("globalDatabaseName", "")
        dh = DataHelper(name!!, this)
    }

    private fun saveButton() {
        val discount1 = binding.etDiscount1.text.toString()
        val discount2 = binding.etDiscount2.text.toString()
        val discount3 = binding.etDiscount3.text.toString()

        // Label checks run only when the feature is on and not in single-column mode. They stop at
        // the first empty field, showing its error and leaving later error views as they were;
        // otherwise empty labels are saved as they are.
        if (binding.cbEnableMultipleDiscount.isChecked) {
            if (!binding.cbDisplayMultipleDiscount.isChecked) {
                if (discount1.isEmpty()) {
                    binding.tvErrorDiscount1.visibility = View.VISIBLE
                    return
                } else {
                    binding.tvErrorDiscount1.visibility = View.GONE
                }

                if (discount2.isEmpty()) {
                    binding.tvErrorDiscount2.visibility = View.VISIBLE
                    return
                } else {
                    binding.tvErrorDiscount2.visibility = View.GONE
                }

                if (discount3.isEmpty()) {
                    binding.tvErrorDiscount3.visibility = View.VISIBLE
                    return
                } else {
                    binding.tvErrorDiscount3.visibility = View.GONE
                }
            }
        }

        // Checkbox states become 0/1 status ints for the flag rows.
        var enableMultiDiscount = 0
        var displayMultiDiscountInSingleColumn = 0
        if (binding.cbEnableMultipleDiscount.isChecked) {
            enableMultiDiscount = 1
        }
        if (binding.cbDisplayMultipleDiscount.isChecked) {
            displayMultiDiscountInSingleColumn = 1
        }

        NewUserEvent.trackEventForAll(this, "MultipleDiscountSettingsSaved", null)

        // Rows are re-read to choose insert or update: the first argument is true when a row is
        // missing, and only that case receives an empty HashMap.
        val multiDiscount1 = dh?.getSettings2ByName("multiDiscount_1")
        val multiDiscount2 = dh?.getSettings2ByName("multiDiscount_2")
        val multiDiscount3 = dh?.getSettings2ByName("multiDiscount_3")
        val enableMultiDiscountStatus = dh?.getSettings2ByName("enable_multi_discount")
        val multiDiscountInSingleColumnStatus = dh?.getSettings2ByName("multi_discount_in_single_column")

        // Label rows carry the text with status -1 and the width as remarks; flag rows carry empty
        // text and remarks with status 0 or 1. For example, enabled with single column writes
        // status 1 to both flag rows.
        dh!!.insertOrUpdateRowsInSetting2Table(multiDiscount1 == null, "multiDiscount_1", discount1, -1, discountWidth1, if (multiDiscount1 == null) HashMap() else null)
        dh!!.insertOrUpdateRowsInSetting2Table(multiDiscount2 == null, "multiDiscount_2", discount2, -1, discountWidth2, if (multiDiscount2 == null) HashMap() else null)
        dh!!.insertOrUpdateRowsInSetting2Table(multiDiscount3 == null, "multiDiscount_3", discount3, -1, discountWidth3, if (multiDiscount3 == null) HashMap() else null)
        dh!!.insertOrUpdateRowsInSetting2Table(enableMultiDiscountStatus == null, "enable_multi_discount", "", enableMultiDiscount, "", if (enableMultiDiscountStatus == null) HashMap() else null)
        dh!!.insertOrUpdateRowsInSetting2Table(multiDiscountInSingleColumnStatus == null, "multi_discount_in_single_column", "", displayMultiDiscountInSingleColumn, "", if (multiDiscountInSingleColumnStatus == null) HashMap() else null)

        // Local rows are already written here, whichever branch runs.
        if (Singleton.isOnline(this)) {
            val parameterObject = JsonObject()
            parameterObject.addProperty("company_key", Singleton.getCompanyKey(this))
            val settings2Array = JsonArray()
            settings2Array.add(RequestJson.getSettings2JsonObject("multiDiscount_1", discount1, -1, discountWidth1))
            settings2Array.add(RequestJson.getSettings2JsonObject("multiDiscount_2", discount2, -1, discountWidth2))
            settings2Array.add(RequestJson.getSettings2JsonObject("multiDiscount_3", discount3, -1, discountWidth3))
            settings2Array.add(RequestJson.getSettings2JsonObject("enable_multi_discount", "", enableMultiDiscount, ""))
            settings2Array.add(RequestJson.getSettings2JsonObject("multi_discount_in_single_column", "", displayMultiDiscountInSingleColumn, ""))
            // The names are added with single quotes inside the strings, exactly as the server
            // request receives them.
            val settings2NameArray = JsonArray()
            settings2NameArray.add("'multiDiscount_1'")
            settings2NameArray.add("'multiDiscount_2'")
            settings2NameArray.add("'multiDiscount_3'")
            settings2NameArray.add("'enable_multi_discount'")
            settings2NameArray.add("'multi_discount_in_single_column'")
            parameterObject.add("settings2", settings2Array)
            parameterObject.add("name", settings2NameArray)
            // The auth token goes through BKConstants.encryptPassword before it is sent as
            // internal_version.
            parameterObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(this)))
            // The screen closes and shows the toast only on success; failure does nothing, so the
            // user stays here with the local rows already saved.
            BKOnlineApi.updateSettings2ApiCallback(this, "", parameterObject, object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    finish()
                    Toast.makeText(this@MultipleDiscountActivity, getString(R.string.done), Toast.LENGTH_SHORT).show()
                }

                override fun failure() {

                }

            })
        } else {
            // Offline, the local change is passed to updateDropBoxDb and the screen closes without
            // waiting.
            dh!!.updateDropBoxDb()
            finish()
            Toast.makeText(
                    this,
                    getString(R.string.done),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The inflated save_menu supplies the R.id.save item that onOptionsItemSelected sends to
     * saveButton.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> saveButton()

            // The up arrow behaves like back and discards unsaved edits.
            android.R.id.home -> {
                onBackPressed()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onDestroy() {
        // The helper is closed before super.onDestroy; the ?. covers a destroy that happens before
        // initialization ran.
        dh?.close()
        super.onDestroy()
    }
}
