/*
 * Lets the user switch a single, server-registered sales invoice series on or off, and shows a
 * preview of the next sequence number as they type. onCreate builds the view and opens a
 * DataHelper. If a series is already saved in preferences, it fills and locks the fields from that
 * series; otherwise it fills editable fields from the highest sales voucher id in the local
 * database. Saving with the box checked first registers a composite company key through the online
 * API. Only when that call succeeds does it write the flag, key and name to preferences, the local
 * settings2 table and, when online, the server. Saving unchecked clears those same places at once,
 * and resetButton only unlocks the form without persisting anything.
 */
package com.zalvimex.voucher

import android.annotation.SuppressLint
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityVoucherSeriesBinding
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.online.json.RequestJson
import com.zalvimex.simpleinvoiceview.toast
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.app.AlertDialog

class VoucherSeriesActivity : EdgeBaseActivity() {
    /**
     * Opened in initialization and closed in onDestroy; every use goes through ?., so calls
     * silently do nothing while it is null.
     */
    private var dh: DataHelper? = null
    lateinit var binding: ActivityVoucherSeriesBinding
    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored theme is applied before setContentView so the inflated layout uses it;
        // CustomActionBarTheme is the fallback when no "theme" value is saved.
        setTheme(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("theme", R.style.CustomActionBarTheme)
        )
        binding = DataBindingUtil.setContentView(this, R.layout.activity_voucher_series)
        // Lets layout binding expressions reference this activity's public members.
        binding.activity = this
        applyEdgeToEdgeInsets(binding.root)
        // Must run before the branch below, because the unchecked case reads the max sales voucher
        // id through dh.
        initialization()
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.voucher_series)
        actionBar?.elevation = 0F
        val isChecked = Singleton.getSharedPreferences(this).getBoolean("enableSingleSeriesForInvoicing",false)
        binding.cbEnableSeries.isChecked = isChecked
        val salesSeriesName = Singleton.getSharedPreferences(this).getString("salesSeriesName","")
            // For a registered series the number field shows a non-numeric label, so the toLong in
            // setNextSequenceNumber fails and the preview stays hidden.
            if (isChecked) {
                binding.etSeriesName.setText(salesSeriesName)
                binding.etSeriesNumber.setText(getString(R.string.auto_generated))
            } else {
                val lastDataId = dh?.getMaxVoucherIdByVType(getString(R.string.v_type_sales))
                binding.etSeriesName.setText("INV")
                binding.etSeriesNumber.setText("" + lastDataId)
                // Called explicitly because the text watchers are attached only further down, so
                // the setText calls above trigger no preview.
                setNextSequenceNumber(
                    binding.etSeriesName.text.toString(),
                    binding.etSeriesNumber.text.toString()
                )
            }
        if (isChecked) {
            val vatGccEnabled=Singleton.getSharedPreferences(this).getBoolean("vatGcc_pref", false)
            val vatGccEnabledValue=Singleton.getSharedPreferences(this).getString("companyCountry", null)
            // The reset button is hidden only when the GCC VAT preference is on and the company
            // country equals "SAUDI ARABIA" ignoring case; otherwise a registered series can be
            // reset.
            if (vatGccEnabled && vatGccEnabledValue != null && vatGccEnabledValue.equals("SAUDI ARABIA",true))
            {
                binding.btReset.visibility = View.GONE
            }
            else
            {
                binding.btReset.visibility = View.VISIBLE
            }
            // A registered series is read-only here; only resetButton re-enables these controls.
            binding.cbEnableSeries.isEnabled = false
            binding.etSeriesName.isEnabled = false
            binding.etSeriesNumber.isEnabled = false
        } else
            binding.btReset.visibility = View.GONE

        // Each watcher recomputes the preview using the other field's current text, so editing
        // either field keeps the preview in step.
        binding.etSeriesName.onTextChanged { value ->
            setNextSequenceNumber(value, binding.etSeriesNumber.text.toString())
        }
        binding.etSeriesNumber.onTextChanged { value ->
            setNextSequenceNumber(binding.etSeriesName.text.toString(), value)
        }

        //Check Srilanka country
        if (BKConstants.isSrilankaEInvoiceEnabled(this, dh)) {
            binding.tvSalesSeriesHint.visibility = View.VISIBLE
            // Fixed branch code "00001" and serial 1 give a prefill of two-digit year, upper-case
            // month abbreviation, then _00001_00001.
            binding.tvSalesSeriesHint.text = generateInvoiceNo("00001", 1)
        }
    }
    /**
     * The preview is the name followed by the number plus one. For example, name "INV" and number
     * "41" give "Your next sequence will be INV42". A blank number hides it, and a non-numeric or
     * out-of-Long-range number is caught and also hides it.
     */
    private fun setNextSequenceNumber(name: String, number: String) {
        if (number.isNotBlank()) {
            try {
                val nextSequenceNumbe = number.toLong() + 1
                binding.tvNextSequenceNumber.text =
                    "Your next sequence will be $name$nextSequenceNumbe"
                binding.tvNextSequenceNumber.visibility = View.VISIBLE
            } catch (e: Exception) {
                binding.tvNextSequenceNumber.visibility = View.GONE
            }
        } else
            binding.tvNextSequenceNumber.visibility = View.GONE
    }

    private fun initialization() {
        // The database name comes from the "globalDatabaseName" default preference, with an empty
        // string as the default.
        dh = DataHelper(
            PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getString("globalDatabaseName", "")!!, this
        )
    }

    override fun onDestroy() {
        // Releases the helper opened in initialization.
        dh?.close()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation behaves like back, so unsaved edits are dropped.
                onBackPressed()
            }

            R.id.save -> {
                saveButton()
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        // Both home and save report the item as handled.
        return true
    }

    private fun saveButton() {
        // The checked path only validates input and calls registrationApi; nothing is stored until
        // the API reports success.
        if (binding.cbEnableSeries.isChecked) {
            val emailId = Singleton.getSharedPreferences(this).getString("loginEmail","")
            // A login email is required because it forms the first part of the company key.
            if (emailId.isNullOrBlank()){
                toast("Login first")
                return
            }
            else{
                if (binding.etSeriesNumber.text.toString().isBlank()){
                    toast("Enter series Number")
                    return
                }
                else{
                    val refinedMail=emailId.replace("@","_")
                    var key=Singleton.getSharedPreferences(this).getString("globalDatabaseName","")!!
                    if (key.contains("."))
                        key = key.substring(0, key.lastIndexOf('.'))
                    val compkey="${refinedMail}_${key}_${BKConstants.getUnixEpochTimeStamp()}"

                    val salesSeriesName = binding.etSeriesName.text.toString().trim()
                    val salesSeriesNumber = binding.etSeriesNumber.text.toString().trim()
                    println("Formatted Name : $compkey")
                    registrationApi(compkey,salesSeriesName,salesSeriesNumber)
                }
            }
        } else {
            // The unchecked path clears the series immediately, with no server call to unregister.
            // It blanks the three preferences and writes both settings2 rows with value 0.
            Singleton.getSharedPreferences(this).edit().putBoolean("enableSingleSeriesForInvoicing",false).apply()
            Singleton.getSharedPreferences(this).edit().putString("companyKey","").apply()
            Singleton.getSharedPreferences(this).edit().putString("salesSeriesName","").apply()
            dh?.insertOrUpdateRowsInSetting2Table(false,"enableSingleSeriesForInvoicing","",0,"",null)
            dh?.insertOrUpdateRowsInSetting2Table(false,"sales_series_name","",0,"",null)
            // The server copy is updated only when online; offline, only local storage is cleared
            // here.
            if (Singleton.isOnline(this)) {
                val setting2RequestJsonArray = JsonArray()
                setting2RequestJsonArray.add(
                    RequestJson.getSettings2JsonObject(
                        "enableSingleSeriesForInvoicing", "", 0, ""
                    )
                )
                setting2RequestJsonArray.add(
                    RequestJson.getSettings2JsonObject(
                        "sales_series_name", "", 0, ""
                    )
                )

                val setting2RequestNameJsonArray = JsonArray()
                // Names are sent wrapped in single quotes and in the same order as the settings2
                // entries above.
                setting2RequestNameJsonArray.add("'enableSingleSeriesForInvoicing'")
                setting2RequestNameJsonArray.add("'sales_series_name'")
                updateSettings2Api(setting2RequestJsonArray, setting2RequestNameJsonArray)
            }
            // The database sync runs before the activity closes, whether or not the server update
            // was sent.
            dh?.updateDropBoxDb()
            finish()
        }
    }

    private fun registrationApi(
        compkey: String,
        salesSeriesName: String,
        salesSeriesNumber: String
    ) {
        // The network call is asynchronous; every persistence step lives in the success callback.
        BKOnlineApi.registrationVoucherSeriesApi(
            this,
            "saveVoucherSeries",
            compkey,
            salesSeriesName,
            salesSeriesNumber,
            object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    // Writes the same three preference keys and two settings2 rows as the disable
                    // path, but with the company key, the series name and value 1.
                    Singleton.getSharedPreferences(this@VoucherSeriesActivity).edit().putBoolean("enableSingleSeriesForInvoicing",true).apply()
                    Singleton.getSharedPreferences(this@VoucherSeriesActivity).edit().putString("companyKey",compkey).apply()
                    Singleton.getSharedPreferences(this@VoucherSeriesActivity).edit().putString("salesSeriesName",salesSeriesName).apply()
                    //data updating
                    dh?.insertOrUpdateRowsInSetting2Table(false,"enableSingleSeriesForInvoicing",compkey,1,"",null)
                    dh?.insertOrUpdateRowsInSetting2Table(false,"sales_series_name",salesSeriesName,1,"",null)
                    if (Singleton.isOnline(this@VoucherSeriesActivity)) {
                        val setting2RequestJsonArray = JsonArray()
                        setting2RequestJsonArray.add(
                            RequestJson.getSettings2JsonObject(
                                "enableSingleSeriesForInvoicing", compkey, 1, ""
                            )
                        )
                        setting2RequestJsonArray.add(
                            RequestJson.getSettings2JsonObject(
                                "sales_series_name", salesSeriesName, 1, ""
                            )
                        )

                        val setting2RequestNameJsonArray = JsonArray()
                        setting2RequestNameJsonArray.add("'enableSingleSeriesForInvoicing'")
                        setting2RequestNameJsonArray.add("'sales_series_name'")
                        updateSettings2Api(setting2RequestJsonArray, setting2RequestNameJsonArray)
                    }
                    dh?.updateDropBoxDb()
                    finish()
                }

                // On failure the screen stays open and nothing is saved, so the user can retry.
                override fun failure() {
                }
            })
    }

    fun updateSettings2Api(
        jsonArray: JsonArray,
        jsonArrayName: JsonArray
    ) {
        val requestJson = JsonObject()
        // Both arrays are wrapped with the company key into one request, sent without a callback,
        // so its result is never checked.
        requestJson.addProperty("company_key", Singleton.getCompanyKey(this))
        requestJson.add("settings2", jsonArray)
        requestJson.add("name", jsonArrayName)
        BKOnlineApi.updateSettings2ApiWithoutCallback(this, "updateSetting2", requestJson)
    }

    /**
     * Reset only unlocks and unchecks the form. The stored series remains until the user saves
     * with the box unchecked.
     */
    fun resetButton() {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage("Are you sure, you want to reset invoice series?")
        dialog.setPositiveButton(getString(R.string.yes)) { dialog, which ->
            binding.cbEnableSeries.isEnabled = true
            binding.etSeriesName.isEnabled = true
            binding.etSeriesNumber.isEnabled = true
            binding.cbEnableSeries.isChecked = false
            binding.btReset.visibility = View.GONE
            val lastDataId = dh?.getMaxVoucherIdByVType(getString(R.string.v_type_sales))
            // Refilling the number fires its watcher, so the preview reappears as the max sales
            // voucher id plus one.
            binding.etSeriesNumber.setText(""+lastDataId)
            dialog.dismiss()
        }
        dialog.setNegativeButton(getString(R.string.no)) { dialog, which ->
            dialog.dismiss()
        }
        dialog.create().show()
    }
    /**
     * Only afterTextChanged is forwarded, with the whole current text. As a member extension it is
     * usable only inside this activity.
     */
    fun EditText.onTextChanged(afterTextChanged: (String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                afterTextChanged.invoke(editable.toString())
            }
        })
    }
    /**
     * Builds hint text from a two-digit year, an upper-case month abbreviation, the branch code
     * and the serial zero-padded to five digits, so serial 7 becomes "00007". Locale.ENGLISH keeps
     * the month abbreviation in English whatever the device language.
     */
    fun generateInvoiceNo(branchCode: String, serialNo: Int): String {
        val currentDate = Date()
        val yearFormat = SimpleDateFormat("yy", Locale.ENGLISH)
        val year = yearFormat.format(currentDate)

        val monthFormat = SimpleDateFormat("MMM", Locale.ENGLISH)
        val month = monthFormat.format(currentDate).uppercase(Locale.ROOT)

        val formattedSerialNo = String.format("%05d", serialNo)

        return "Recommendation: YYMMM_QQQQ_XXXX\nPrefil:${year}${month}_${branchCode}_${formattedSerialNo}"
    }

}
