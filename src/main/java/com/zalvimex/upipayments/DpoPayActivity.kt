/*
 * Lets the user enter and save DPO payment credentials, a company token and a service id kept
 * together as one "token:serviceId" string. onCreate checks permissions, restores any saved pair
 * from default shared preferences, and shows the fetch-services button only while the token field
 * has text. Fetching posts the token to a server endpoint and, on success, attaches a filtering
 * dropdown of the returned services to the service id field, so picking an entry fills in its id.
 * Saving from the menu writes the pair and the preferred-mode flag to preferences, to the local
 * settings table through DataHelper and to the server, then finishes with RESULT_OK.
 */
package com.zalvimex.upipayments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Filter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.UserPermissions
import com.zalvimex.databinding.ActivityDpopayBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.model.DpoService
import com.zalvimex.retrofit.online.model.DpoServicesResponse
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.ArrayList

class DpoPayActivity : EdgeBaseActivity() {

    private lateinit var binding: ActivityDpopayBinding
    private lateinit var prefs: SharedPreferences
    /**
     * Stays null until initializeDatabase runs in onCreate; saveDetails dereferences it with !!,
     * so saving depends on onCreate having got past the permission check.
     */
    private var dh: DataHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The stored theme has to be applied before super.onCreate so the views built afterwards
        // use it; CustomActionBarTheme is the default when no "theme" entry exists.
        val theme = PreferenceManager.getDefaultSharedPreferences(this)
            .getInt("theme", R.style.CustomActionBarTheme)
        setTheme(theme)
        super.onCreate(savedInstanceState)

        // On a failed check the activity finishes before the layout is inflated, so binding, prefs
        // and dh are never set; the return keeps the rest of onCreate from touching them.
        if (!UserPermissions.checkUserPermissions(
                this::class.java.toString(), null, null, null, this
            )
        ) {
            finish()
            return
        }

        binding = ActivityDpopayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        val actionBar: ActionBar = supportActionBar!!
        actionBar.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.dpo_pay_setting)
        }

        // The database helper is created before any save can happen and is closed again in
        // onDestroy.
        initializeDatabase()
        MixPanelUtils.track(this, "DPOSettingsOpen")

        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        binding.cbPrefferdMode.isChecked =
            prefs.getBoolean("onlinePaymentPreferredModePref", false)

        // Stored as "companyToken:serviceId"
        val currentKey = prefs.getString("dpo_key", "")
        // The button starts hidden and is shown only when a pair was saved before; after that the
        // text watcher below keeps its visibility in step with the token field.
        binding.btnGetServices.visibility = View.GONE

        if (!currentKey.isNullOrBlank()) {
            // A saved value such as "abc123:5525" splits into the token "abc123" and the service
            // id "5525", the same format saveDetails writes.
            val parts = currentKey.split(":")
            binding.edCompanyToken.setText(parts[0])
            binding.edServiceId.setText(parts[1])
            binding.btnGetServices.visibility = View.VISIBLE
        }

        binding.edCompanyToken.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
                // Whitespace-only input counts as blank, so typing only spaces also hides the
                // button.
                binding.btnGetServices.visibility =
                    if (s.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        })

        binding.btnGetServices.setOnClickListener {
            val token = binding.edCompanyToken.text.toString().trim()
            if (token.isBlank()) {
                Toast.makeText(
                    this,
                    getString(R.string.mandatory_fields_missing),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            fetchDpoServices(token)
        }
    }

    private fun fetchDpoServices(companyToken: String) {
        // Disabling blocks repeat taps while a request is in flight; both the success and the
        // failure callbacks enable it again.
        binding.btnGetServices.isEnabled = false

        // The request body carries the company token plus an "internal_version" value made by
        // BKConstants.encryptPassword from the current auth token.
        val postData = JsonObject().apply {
            addProperty("company_token", companyToken)
            addProperty(
                "internal_version",
                BKConstants.encryptPassword(Singleton.getAuthToken(this@DpoPayActivity))
            )
        }

        // The endpoint comes from the server-provided setting "url_getDPOServices"; when that is
        // empty the built-in BKSYNC_URL plus "getDPOServices" is used.
        val apiUrl = BKConstants.getUrlFromServer(this, "url_getDPOServices")
            .let { if (BKConstants.isEmpty(it)) API_Constants.BKSYNC_URL + "getDPOServices" else it }

        BKOnlineApi.commonApi(
            this,
            postData,
            apiUrl,
            true,
            object : BKOnlineApi.Companion.ApiCallbackType2 {
                override fun success(response: Any) {
                    // The callback's response is cast to JsonObject and mapped by Gson onto
                    // DpoServicesResponse.
                    val result = Gson().fromJson(
                        response as JsonObject as JsonElement,
                        DpoServicesResponse::class.java
                    )
                    binding.btnGetServices.isEnabled = true
                    // Three outcomes: an error flag shows the server's message, no error with an
                    // empty list suggests a wrong token, and a non-empty list becomes the
                    // dropdown.
                    if (!result.error) {
                        val services = result.services
                        if (services.isEmpty()) {
                            toast(this@DpoPayActivity, "Please check the Company Token. Service not found.")
                            return
                        }
                        toast(this@DpoPayActivity, "Service Id fetched successfully")
                        setupAdapter(binding.edServiceId, services)
                    } else {
                        toast(this@DpoPayActivity, result.message)
                    }
                }

                override fun failure(errorMessage: String) {
                    binding.btnGetServices.isEnabled = true
                    // A blank failure message is replaced by generic text so the user always sees
                    // a toast.
                    if (errorMessage.isNotBlank()) {
                        toast(this@DpoPayActivity, errorMessage)
                    } else {
                        toast(this@DpoPayActivity, "Something went wrong")
                    }
                }
            }
        )
    }

    /**
     * Turns the service id field into a searchable dropdown over serviceList, showing "id - name"
     * rows while leaving only the id in the field once an entry is picked.
     */
    fun setupAdapter(
        view: AutoCompleteTextView,
        serviceList: List<DpoService>
    ) {
        // fullServiceList is the fixed copy every query searches, while filteredList is what the
        // adapter shows and publishResults clears and refills; without the separate copy, a narrow
        // query would drop items that a later wider query needs.
        val fullServiceList: List<DpoService> = serviceList.toList()
        val filteredList = ArrayList(serviceList)

        val adapter = object : ArrayAdapter<DpoService>(
            this@DpoPayActivity,
            android.R.layout.simple_list_item_1,
            filteredList
        ) {

            override fun getView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val itemView = super.getView(position, convertView, parent) as TextView
                val item = getItem(position)
                // Each row reads "id - name", for example "5525 - Hotel Booking"; getDropDownView
                // formats the dropdown rows the same way.
                itemView.text = "${item?.service_id} - ${item?.service_name}"
                return itemView
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val itemView = super.getDropDownView(position, convertView, parent) as TextView
                val item = getItem(position)
                itemView.text = "${item?.service_id} - ${item?.service_name}"
                return itemView
            }

            // Matches the query against both service name and service id
            override fun getFilter(): Filter {
                // Android's Filter runs performFiltering on a worker thread and publishResults on
                // the UI thread, so only publishResults touches the adapter.
                return object : Filter() {
                    override fun performFiltering(constraint: CharSequence?): FilterResults {
                        val results = FilterResults()
                        val filtered = ArrayList<DpoService>()

                        // An empty constraint brings back every service; with threshold 0 this
                        // full list is what appears when the field is touched before typing.
                        if (constraint.isNullOrEmpty()) {
                            filtered.addAll(fullServiceList)
                        } else {
                            // Matching is a case-insensitive substring test on trimmed input: "
                            // HOT " becomes "hot" and matches "Hotel Booking", while "55" matches
                            // the id "5525".
                            val query = constraint.toString().trim().lowercase()
                            for (service in fullServiceList) {
                                if (service.service_name.lowercase().contains(query)
                                    || service.service_id.lowercase().contains(query)
                                ) {
                                    filtered.add(service)
                                }
                            }
                        }

                        results.values = filtered
                        results.count = filtered.size
                        return results
                    }

                    override fun publishResults(
                        constraint: CharSequence?,
                        results: FilterResults?
                    ) {
                        // Replaces the shown items with the filtered ones and redraws the
                        // dropdown.
                        clear()
                        @Suppress("UNCHECKED_CAST")
                        addAll(results?.values as List<DpoService>)
                        notifyDataSetChanged()
                    }

                    /**
                     * Supplies the "id - name" text AutoCompleteTextView writes into the field on
                     * a pick; the item click listener below then overwrites it with the bare id.
                     */
                    override fun convertResultToString(resultValue: Any?): CharSequence {
                        return if (resultValue is DpoService)
                            "${resultValue.service_id} - ${resultValue.service_name}"
                        else ""
                    }
                }
            }
        }

        // Threshold 0 lets the dropdown open with an empty field instead of waiting for typed
        // characters.
        view.threshold = 0
        view.setAdapter(adapter)

        // Every touch opens the full dropdown; returning false lets the normal touch handling,
        // such as focus and cursor placement, continue.
        view.setOnTouchListener { _, _ ->
            view.showDropDown()
            false
        }

        view.setOnItemClickListener { parent, _, position, _ ->
            val selected = parent.getItemAtPosition(position) as DpoService
            // Keeps only the id in the field, matching what saveDetails stores, and moves the
            // cursor to its end.
            view.setText(selected.service_id)
            view.setSelection(selected.service_id.length)
        }
    }

    /**
     * Both fields must be non-blank after trimming; otherwise nothing is saved and the activity
     * stays open.
     */
    private fun validateField() {
        val companyToken = binding.edCompanyToken.text.toString().trim()
        val serviceId = binding.edServiceId.text.toString().trim()

        if (companyToken.isNotBlank() && serviceId.isNotBlank()) {
            saveDetails(companyToken, serviceId)
        } else {
            Toast.makeText(
                this,
                getString(R.string.mandatory_fields_missing),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun saveDetails(companyToken: String, serviceId: String) {
        // Same "token:serviceId" format that onCreate splits when restoring the fields.
        val keyValue = "$companyToken:$serviceId"
        prefs.edit().apply {
            putString("dpo_key", keyValue)
            putBoolean("onlinePaymentPreferredModePref", binding.cbPrefferdMode.isChecked)
            apply()
        }

        // The pair is stored under "onlinePayment_DpoPay" in the local settings table and sent to
        // the server with the same key and value, so both copies hold the same pair.
        dh!!.insertOrUpdateRowsInSetting2Table(
            false,
            "onlinePayment_DpoPay",
            keyValue,
            0,
            "",
            null
        )

        BKOnlineApi.updateSettings2Api(
            this@DpoPayActivity,
            "onlinePayment_DpoPay",
            keyValue,
            0,
            ""
        )

        // The preferred-mode checkbox goes to the settings table and the server as the int 1 or 0,
        // with an empty string value.
        dh!!.insertOrUpdateRowsInSetting2Table(
            false,
            "onlinePaymentPreferredMode",
            "",
            if (binding.cbPrefferdMode.isChecked) 1 else 0,
            "",
            null
        )

        BKOnlineApi.updateSettings2Api(
            this@DpoPayActivity,
            "onlinePaymentPreferredMode",
            "",
            if (binding.cbPrefferdMode.isChecked) 1 else 0,
            ""
        )

        MixPanelUtils.track(this, "DpoPaySettingsSaved")
        // Tells the caller the settings were saved; the Intent carries no extras.
        setResult(RESULT_OK, Intent())
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_save_menu, menu)
        // The shared menu also has a search item that this screen hides, leaving only save.
        menu.findItem(R.id.search).isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The action bar's up arrow acts like the back button.
                onBackPressed()
                true
            }
            R.id.save -> {
                validateField()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun initializeDatabase() {
        // The database name is read from the default preferences under "globalDatabaseName".
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val dbName = prefs.getString("globalDatabaseName", "")!!
        dh = DataHelper(dbName, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A safe call because dh stays null when onCreate finished early after a failed permission
        // check.
        dh?.close()
    }
}
