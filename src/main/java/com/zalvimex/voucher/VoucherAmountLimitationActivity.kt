/*
 * Lets the user set a maximum invoice amount, kept as the "trans_amount_limitation" row of the
 * settings2 table with status 1 or 0 and the amount text in its label. onCreate opens a DataHelper
 * and loads that row into the checkbox and amount field, and the checkbox listener shows the input
 * only while it is checked. saveButton checks that an enabled limit is present and above zero,
 * then writes the row locally. Online, it posts the same row to the API and closes on success;
 * offline, it calls updateDropBoxDb and closes at once.
 */
package com.zalvimex.voucher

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
import com.zalvimex.databinding.ActivityVoucherAmountLimitationBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class VoucherAmountLimitationActivity : EdgeBaseActivity() {
    /**
     * Opened by initialization and closed in onDestroy.
     */
    private var dh: DataHelper? = null
    private lateinit var binding: ActivityVoucherAmountLimitationBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The theme has to be set before setContentView so that the inflated layout uses it.
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme))

        binding = DataBindingUtil.setContentView(this, R.layout.activity_voucher_amount_limitation)
        binding.activity = this
        applyEdgeToEdgeInsets(binding.root)
        initialization()
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        if (actionBar != null) {
            actionBar.title = "Invoice amount limitation"
        }
        actionBar?.elevation = 0F

        binding.cbEnableAmountLimitation.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.linearAmountInputView.visibility = View.VISIBLE
            } else {
                binding.linearAmountInputView.visibility = View.GONE
            }
        }

        val settingModel = dh?.getSettings2ByName("trans_amount_limitation")
        // A missing row (null) counts as disabled, the same as status 0.
        binding.cbEnableAmountLimitation.isChecked = (settingModel?.status == 1)
        // Needed because setting isChecked to the value it already has does not fire the listener,
        // so an unchecked start would keep the layout's default visibility.
        if (binding.cbEnableAmountLimitation.isChecked) {
            binding.linearAmountInputView.visibility = View.VISIBLE
        } else {
            binding.linearAmountInputView.visibility = View.GONE
        }
        // The stored limit is shown exactly as saved; a missing row leaves the field empty.
        binding.etAmount.setText(settingModel?.label ?: "")

        binding.btnSave.setOnClickListener {
            saveButton()
        }
    }


    private fun initialization() {
        // The database name comes from the "globalDatabaseName" preference, with the given default
        // used when the key is absent.
        dh = DataHelper(PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("globalDatabaseName", "")!!, this)
    }

    override fun onDestroy() {
        dh?.close()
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
        val enableAmountLimitation = binding.cbEnableAmountLimitation.isChecked
        val status = if (enableAmountLimitation) 1 else 0
        var label = binding.etAmount.text.toString()

        // The checks below apply only when the limit is enabled; a disabled limit saves whatever
        // the field holds as an empty label.
        if (enableAmountLimitation) {
            if (label.isBlank()) {
                binding.etAmount.error = getString(R.string.mandatory_fields_missing)
                return
            }

            // The amount must parse to more than zero: "0" or "-5" are rejected, while "12.5"
            // passes. The text itself, not the parsed number, is what gets stored.
            if (BKConstants.convertStringToDouble(label) <= 0.0) {
                binding.etAmount.error = "Amount should be grater than 0"
                return
            }
        }
        if (!enableAmountLimitation) {
            // Turning the limit off clears the stored amount, so status 0 is written with an empty
            // label.
            label = ""
        }

        val oldRecModel = dh?.getSettings2ByName("trans_amount_limitation")
        // Whether the row exists decides insert or update; an insert passes an empty map and an
        // update passes null.
        val isInsert = oldRecModel == null
        dh?.insertOrUpdateRowsInSetting2Table(isInsert, "trans_amount_limitation", label,
            status,"", if (isInsert) hashMapOf() else null )

        val context = this
        // The local row is already written here. The online path sends the same name, label and
        // status, and the screen closes only from the success callback.
        if (Singleton.isOnline(context)) {
            val companyKey = Singleton.getCompanyKey(context)
            val jsonObject = JsonObject()
            jsonObject.addProperty("company_key", companyKey)

            val array = JsonArray()
            array.add(RequestJson.getSettings2JsonObject("trans_amount_limitation", label, status, ""))

            val nameArray = JsonArray()
            // The single quotes are part of the string value that is sent.
            nameArray.add("'trans_amount_limitation'")

            jsonObject.add("settings2", array)
            jsonObject.add("name", nameArray)
            // internal_version carries the auth token after it passes through encryptPassword.
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            BKOnlineApi.updateSettings2ApiCallback(this, "", jsonObject, object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    finish()
                    Toast.makeText(this@VoucherAmountLimitationActivity,
                        getString(R.string.done), Toast.LENGTH_SHORT).show()
                }
                override fun failure() {
                }
            })

        } else {
            // Offline, updateDropBoxDb is called instead of the API and the screen closes at once;
            // the !! throws if dh is null.
            dh!!.updateDropBoxDb()
            finish()
            Toast.makeText(context, getString(R.string.done), Toast.LENGTH_SHORT).show()
        }
    }
}
