/*
 * Lets the user turn on a password for deleting vouchers, kept as the "trans_delete_password" row
 * of the settings2 table with status 1 or 0 and the password in its label. onCreate opens a
 * DataHelper and loads that row into the checkbox and password field, and the checkbox listener
 * shows the input only while it is checked. saveButton validates the input and writes the row
 * locally first. It then either sends the same row to the online API and closes on success, or,
 * when offline, calls updateDropBoxDb and closes at once.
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
import com.zalvimex.databinding.ActivityPasswordDeleteTransSettingsBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class PasswordForDeleteTransSettingsActivity : EdgeBaseActivity() {
    /**
     * Opened by initialization and closed in onDestroy.
     */
    private var dh: DataHelper? = null
    private lateinit var binding: ActivityPasswordDeleteTransSettingsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The theme has to be set before setContentView so that the inflated layout uses it;
        // CustomActionBarTheme is the fallback when no "theme" int is stored.
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme))

        binding = DataBindingUtil.setContentView(this, R.layout.activity_password_delete_trans_settings)
        binding.activity = this
        applyEdgeToEdgeInsets(binding.root)
        initialization()
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        if (actionBar != null) {
            actionBar.title = "Password for Delete vouchers"
        }
        actionBar?.elevation = 0F

        binding.cbEnablePasswordForDeleteTrans.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.linearPasswordInputView.visibility = View.VISIBLE
            } else {
                binding.linearPasswordInputView.visibility = View.GONE
            }
        }

        val settingModel = dh?.getSettings2ByName("trans_delete_password")
        // A missing row (null) counts as disabled, the same as status 0.
        binding.cbEnablePasswordForDeleteTrans.isChecked = (settingModel?.status == 1)
        // Needed because setting isChecked to the value it already has does not fire the listener,
        // so an unchecked start would keep the layout's default visibility.
        if (binding.cbEnablePasswordForDeleteTrans.isChecked) {
            binding.linearPasswordInputView.visibility = View.VISIBLE
        } else {
            binding.linearPasswordInputView.visibility = View.GONE
        }
        // The label holds the password; a missing row leaves the field empty.
        binding.etPassword.setText(settingModel?.label ?: "")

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
            // The up arrow acts like the back button.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun saveButton() {
        val enablePasswordForDeleteTrans = binding.cbEnablePasswordForDeleteTrans.isChecked
        val status = if (enablePasswordForDeleteTrans) 1 else 0
        var label = binding.etPassword.text.toString()

        // Enabled with blank input (empty or whitespace only) puts an error on the field and saves
        // nothing.
        if (enablePasswordForDeleteTrans && label.isBlank()) {
            binding.etPassword.error = getString(R.string.mandatory_fields_missing)
            return
        }
        // Turning the feature off also clears the stored password, so status 0 is written with an
        // empty label.
        if (!enablePasswordForDeleteTrans) {
            label = ""
        }

        val oldRecModel = dh?.getSettings2ByName("trans_delete_password")
        // Whether the row exists decides insert or update; an insert passes an empty map and an
        // update passes null.
        val isInsert = oldRecModel == null
        dh?.insertOrUpdateRowsInSetting2Table(isInsert, "trans_delete_password", label,
            status,"", if (isInsert) hashMapOf() else null)

        val context = this
        // The local row is already written here. The online path sends the same name, label and
        // status, and the screen closes only from the success callback.
        if (Singleton.isOnline(context)) {
            val companyKey = Singleton.getCompanyKey(context)
            val jsonObject = JsonObject()
            jsonObject.addProperty("company_key", companyKey)

            val array = JsonArray()
            array.add(RequestJson.getSettings2JsonObject("trans_delete_password", label, status, ""))

            val nameArray = JsonArray()
            // The single quotes are part of the string value that is sent.
            nameArray.add("'trans_delete_password'")

            jsonObject.add("settings2", array)
            jsonObject.add("name", nameArray)
            // internal_version carries the auth token after it passes through encryptPassword.
            jsonObject.addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(context)))
            BKOnlineApi.updateSettings2ApiCallback(this, "", jsonObject, object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    finish()
                    Toast.makeText(this@PasswordForDeleteTransSettingsActivity,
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
