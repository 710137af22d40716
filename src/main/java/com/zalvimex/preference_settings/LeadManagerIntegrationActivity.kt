/*
 * Shows and saves the lead manager integration settings: an on/off switch, a reference key, a
 * company email, a lead status and a lead source. onCreate opens a DataHelper and fills the form
 * from five named settings2 rows. The save menu item runs saveButton, which checks the fields,
 * writes the rows locally and then either syncs them to the server or updates the local copy. The
 * same five setting names appear in loading, local saving and the server request, so they must
 * stay in step.
 */
package com.zalvimex.preference_settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityLeadManagerIntegrationBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.NewUserEvent
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The screen keeps one DataHelper open from onCreate to onDestroy, and both loading and saving go
 * through it.
 */
class LeadManagerIntegrationActivity : EdgeBaseActivity() {

    private lateinit var binding: ActivityLeadManagerIntegrationBinding
    /**
     * Stays null until initialization runs. Every read before then falls back to the form
     * defaults, because the calls use safe-call access.
     */
    private var dh: DataHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val theme = prefs.getInt("theme", R.style.CustomActionBarTheme)
        // setTheme comes before setContentView so the saved theme applies when the layout is
        // inflated.
        setTheme(theme)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_lead_manager_integration)
        binding.activity = this
        applyEdgeToEdgeInsets(binding.root)

        NewUserEvent.trackEventForAll(this, "LeadManagerIntegrationSettingsOpen", null)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(R.string.lead_manager_integration))
            elevation = 0f
        }

        // Must come before the "Load saved values" block, which reads through dh.
        initialization()

        // Show/hide fields based on checkbox
        binding.cbEnableLeadManagerIntegration.setOnCheckedChangeListener { _, isChecked ->
            binding.llMailFields.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        // Setup autocomplete
        val statusList = resources.getStringArray(R.array.status_list)
        val sourceList = resources.getStringArray(R.array.lead_source_list)
        binding.etStatus.setAdapter(
            ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, statusList)
        )
        binding.etLeadSource.setAdapter(
            ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, sourceList)
        )

        // Load saved values
        val enable = dh?.getSettings2ByName("lm_enable_integration")
        // A missing row or any status other than 1 leaves the box unchecked.
        binding.cbEnableLeadManagerIntegration.isChecked = enable?.status == 1
        // Visibility is set here directly because setting isChecked to its current value does not
        // fire the listener above.
        binding.llMailFields.visibility = if (binding.cbEnableLeadManagerIntegration.isChecked) View.VISIBLE else View.GONE

        val refKey = dh?.getSettings2ByName("lm_reference_key")
        // The text settings keep their value in the row's label, while the switch keeps its value
        // in status.
        binding.etReferenceKey.setText(refKey?.label ?: "")

        val companyEmail = dh?.getSettings2ByName("lm_company_email")
        binding.etCompanyEmail.setText(companyEmail?.label ?: "")

        val status = dh?.getSettings2ByName("lm_lead_status")
        // When no row exists, a fixed default is shown, and saving writes that default as a new
        // row.
        binding.etStatus.setText(status?.label ?: "New Lead")

        val leadSource = dh?.getSettings2ByName("lm_lead_source")
        binding.etLeadSource.setText(leadSource?.label ?: "BookKeeper")

        // Help button
        binding.btnHelp.setOnClickListener {
            var url = BKConstants.getUrlFromServer(this, "url_LM_general8")
            // If the server gives no help URL, a built-in address is used instead.
            if (BKConstants.isEmpty(url))
                url = "https://www.help.example/general-8"

            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            startActivity(intent)
        }
    }

    private fun initialization() {
        val databaseName = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getString("globalDatabaseName", "")!!
        dh = DataHelper(databaseName, this)
    }

    /**
     * Field checks apply only when the integration is enabled. When it is disabled, all five
     * values are saved as they are, even if empty.
     */
    private fun saveButton() {
        // Validation
        val enable = binding.cbEnableLeadManagerIntegration.isChecked
        val refKey = binding.etReferenceKey.text.toString()
        val companyEmail = binding.etCompanyEmail.text.toString()
        val status = binding.etStatus.text.toString()
        val leadSource = binding.etLeadSource.text.toString()

        if (enable) {
            // The checks stop at the first empty field. For example, if both the key and the email
            // are empty, only the key error shows. Error views for later fields keep whatever
            // state they had from an earlier save.
            if (refKey.isEmpty()) {
                binding.tvErrorReferenceKey.visibility = View.VISIBLE
                binding.tvErrorReferenceKey.error = getString(R.string.reference_key_can_t_be_empty)
                return
            } else binding.tvErrorReferenceKey.visibility = View.GONE

            if (companyEmail.isEmpty()) {
                binding.tvErrorCompanyEmail.visibility = View.VISIBLE
                binding.tvErrorCompanyEmail.error = getString(R.string.company_email_can_t_be_empty)
                return
            } else binding.tvErrorCompanyEmail.visibility = View.GONE

            if (status.isEmpty()) {
                binding.tvErrorStatus.visibility = View.VISIBLE
                binding.tvErrorStatus.error = getString(R.string.status_can_t_be_empty)
                return
            } else binding.tvErrorStatus.visibility = View.GONE

            if (leadSource.isEmpty()) {
                binding.tvErrorLeadSource.visibility = View.VISIBLE
                binding.tvErrorLeadSource.error = getString(R.string.status_can_t_be_empty)
                return
            } else binding.tvErrorLeadSource.visibility = View.GONE
        }

        NewUserEvent.trackEventForAll(this, "LeadManagerIntegrationSettingsSaved", null)

        // Look up existing rows; missing ones are inserted below
        val enableIntegration = dh?.getSettings2ByName("lm_enable_integration")
        val refKeyObj = dh?.getSettings2ByName("lm_reference_key")
        val companyEmailObj = dh?.getSettings2ByName("lm_company_email")
        val statusObj = dh?.getSettings2ByName("lm_lead_status")
        val leadSourceObj = dh?.getSettings2ByName("lm_lead_source")

        // The first argument is true when the lookup found no row, and a new HashMap goes with it
        // only in that case. The switch is stored as status 1 or 0 with an empty label, and the
        // text fields as labels with status 0, matching how onCreate reads them back.
        dh!!.insertOrUpdateRowsInSetting2Table(enableIntegration == null, "lm_enable_integration", "", if (enable) 1 else 0, "", if (enableIntegration == null) HashMap() else null)
        dh!!.insertOrUpdateRowsInSetting2Table(refKeyObj == null, "lm_reference_key", refKey, 0, "", if (refKeyObj == null) HashMap() else null)
        dh!!.insertOrUpdateRowsInSetting2Table(companyEmailObj == null, "lm_company_email", companyEmail, 0, "", if (companyEmailObj == null) HashMap() else null)
        dh!!.insertOrUpdateRowsInSetting2Table(statusObj == null, "lm_lead_status", status, 0, "", if (statusObj == null) HashMap() else null)
        dh!!.insertOrUpdateRowsInSetting2Table(leadSourceObj == null, "lm_lead_source", leadSource, 0, "", if (leadSourceObj == null) HashMap() else null)

        // Sync to server when online
        if (Singleton.isOnline(this)) {
            val jsonObject = JsonObject().apply {
                addProperty("company_key", Singleton.getCompanyKey(this@LeadManagerIntegrationActivity))

                val jsonArray1 = JsonArray().apply {
                    // The entries follow the same name, label and status layout as the local rows
                    // above.
                    add(RequestJson.getSettings2JsonObject("lm_enable_integration", "", if (enable) 1 else 0, ""))
                    add(RequestJson.getSettings2JsonObject("lm_reference_key", refKey, 0, ""))
                    add(RequestJson.getSettings2JsonObject("lm_company_email", companyEmail, 0, ""))
                    add(RequestJson.getSettings2JsonObject("lm_lead_status", status, 0, ""))
                    add(RequestJson.getSettings2JsonObject("lm_lead_source", leadSource, 0, ""))
                }

                val jsonArray2 = JsonArray().apply {
                    // The names are sent wrapped in single quotes, exactly as written, alongside
                    // the values array.
                    add("'lm_enable_integration'")
                    add("'lm_reference_key'")
                    add("'lm_company_email'")
                    add("'lm_lead_status'")
                    add("'lm_lead_source'")
                }

                add("settings2", jsonArray1)
                add("name", jsonArray2)
                // Carries the auth token after it passes through BKConstants.encryptPassword.
                addProperty("internal_version", BKConstants.encryptPassword(Singleton.getAuthToken(this@LeadManagerIntegrationActivity)))
            }

            // The screen closes only in the success callback. If the call fails, the activity
            // stays open and the local rows keep the new values.
            BKOnlineApi.updateSettings2ApiCallback(this,"",jsonObject, object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    finish()
                    Toast.makeText(this@LeadManagerIntegrationActivity, getString(R.string.done), Toast.LENGTH_SHORT).show()
                }
                override fun failure() { }
            })
        } else {
            // When offline, updateDropBoxDb is called before the screen closes.
            dh!!.updateDropBoxDb()
            finish()
            Toast.makeText(this, getString(R.string.done), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // save_menu supplies the R.id.save item that onOptionsItemSelected sends to saveButton.
        inflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow turned on in onCreate acts like the back button, so it leaves without
            // saving.
            android.R.id.home -> onBackPressed()
            R.id.save -> saveButton()
            else -> return super.onOptionsItemSelected(item)
        }
        // Both handled items end up here and report the event as consumed.
        return true
    }

    override fun onDestroy() {
        // Closes the helper opened in initialization. The safe call covers the case where it was
        // never created.
        dh?.close()
        super.onDestroy()
    }
}
