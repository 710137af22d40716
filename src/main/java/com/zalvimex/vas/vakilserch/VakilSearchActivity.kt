/*
 * Collects a service request through a form prefilled with the stored company name, email, phone
 * and address, and offers city suggestions from cities.csv. onCreate sets the theme, binds the
 * layout and creates VakilSearchViewModel. It registers this activity as the view model's
 * VakilSearchListener before calling setActionbar, initDataHelper and readCityFromCsv. submit
 * checks the fields in a fixed order and passes them to the view model only when every check
 * passes and the device is online. The view model then reports back through the listener methods
 * for progress, messages, tracking and closing the screen.
 */
package com.zalvimex.vas.vakilserch

import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityVakilSearchBinding
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.simpleinvoiceview.toast
import com.zalvimex.vas.CsvRead
import java.util.ArrayList

class VakilSearchActivity : AppCompatActivity(), VakilSearchListener {

    var viewModel: VakilSearchViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        // The theme must be set before setContentView so the inflated views use it.
        // CustomActionBarTheme is used when no theme is stored.
        setTheme(pref.getInt("theme", R.style.CustomActionBarTheme))
        val binding: ActivityVakilSearchBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_vakil_search)
        BKConstants.findViews(this, findViewById(android.R.id.content))
        BKConstants.changeBackgroundColorCardView(
            this,
            findViewById<View>(R.id.cardProgress) as CardView
        )
        // The view model is created directly by the factory, so this activity holds its own
        // instance in the viewModel field.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(VakilSearchViewModel::class.java)
        // The listener is assigned before the layout receives the view model, so the activity is
        // ready for its callbacks.
        viewModel!!.vakilSearchListener = this
        binding.viewModel = viewModel!!
        binding.activity = this
        setActionbar()
        initDataHelper()
        readCityFromCsv()
    }

    override fun initDataHelper() {
        // The database name comes from shared preferences. The non-null default keeps getString
        // from returning null under the !! assertion.
        val db = Singleton.getSharedPreferences(this).getString("globalDatabaseName", "")!!
        val dh = DataHelper(db, this)
        val c_name = dh.getCompanyDataByColumnName("c_name")
        val email_id = dh.getCompanyDataByColumnName("email_id")
        val phone = dh.getCompanyDataByColumnName("phone")
        val address1 = dh.getCompanyDataByColumnName("address1")
        val address2 = dh.getCompanyDataByColumnName("address2")
        findViewById<AppCompatEditText>(R.id.etName).setText(c_name)
        findViewById<AppCompatEditText>(R.id.etEmailId).setText(email_id)
        findViewById<AppCompatEditText>(R.id.etPhone).setText(phone)
        // The address field ends up holding address1 alone, address2 alone, or both joined by a
        // space. For example, address1 "A" and address2 "B" give "A B", because the third check
        // overrides the first two.
        if (address1.isNotBlank()) findViewById<AppCompatEditText>(R.id.etAddress).setText(address1)
        if (address2.isNotBlank()) findViewById<AppCompatEditText>(R.id.etAddress).setText(address2)
        if (address1.isNotBlank() && address2.isNotBlank()) findViewById<AppCompatEditText>(
            R.id.etAddress
        )
            .setText("$address1 $address2")
        // Closed only after every company value has been read and applied.
        dh.close()
        val spinner = findViewById<AppCompatSpinner>(R.id.spServices)
        // The spinner fires once on setup; skip that initial selection
        var firstTime = true
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                if (!firstTime) {
                    val txt = adapterView.getItemAtPosition(position).toString()
                    // After setup, choosing the placeholder item shows the service error, and
                    // choosing any other item hides it.
                    if (txt == "Select Service") {
                        findViewById<AppCompatTextView>(R.id.tvErrorService).visibility = View.VISIBLE
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvErrorService).visibility = View.GONE
                    }
                }
                firstTime = false
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }

    fun setActionbar() {
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.title = "Vakil Search"
    }

    override fun readCityFromCsv() {
        val csv = CsvRead(this, object : CsvRead.CsvReadListener {
            override fun onFailure() {

            }

            override fun readComplete(dataList: List<Array<String>>?) {
                val listData: MutableList<String> = ArrayList<String>()
                // Row 0 is skipped, and each later row contributes its first column as a city. A
                // null list throws here.
                for (i in 1 until dataList!!.size) {
                    listData.add(dataList[i][0])
                }
                // Suggestions appear after one typed character.
                findViewById<AppCompatAutoCompleteTextView>(R.id.autoCity).threshold = 1
                val adapter =
                    ArrayAdapter(this@VakilSearchActivity, android.R.layout.simple_list_item_1, listData)
                findViewById<AppCompatAutoCompleteTextView>(R.id.autoCity).setAdapter(adapter)
            }

        }, "cities.csv")
        csv.execute()
    }
    override fun showProgress() {
        findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
    }
    fun submit () {
        val name = findViewById<AppCompatEditText>(R.id.etName).text.toString().trim()
        val email = findViewById<AppCompatEditText>(R.id.etEmailId).text.toString().trim()
        val address = findViewById<AppCompatEditText>(R.id.etAddress).text.toString().trim()
        val phoneNumber = findViewById<AppCompatEditText>(R.id.etPhone).text.toString().trim()
        val city = findViewById<AppCompatAutoCompleteTextView>(R.id.autoCity).text.toString().trim()
        val selectedService = findViewById<AppCompatSpinner>(R.id.spServices).selectedItem.toString()

        // Errors from the previous attempt are cleared first, so only the current failure is
        // shown.
        findViewById<AppCompatEditText>(R.id.etName).error = null
        findViewById<AppCompatEditText>(R.id.etEmailId).error = null
        findViewById<AppCompatEditText>(R.id.etPhone).error = null
        findViewById<AppCompatEditText>(R.id.etAddress).error = null
        findViewById<AppCompatAutoCompleteTextView>(R.id.autoCity).error = null
        findViewById<AppCompatTextView>(R.id.tvErrorService).visibility = View.GONE

        // Only the first failing check reports an error, in this order: name, blank email, email
        // format, blank phone, phone length, service, city, address, consent. For example, a blank
        // email together with a five-character phone shows only the email error.
        when {
            name.isBlank() -> {
                findViewById<AppCompatEditText>(R.id.etName).error = getString(R.string.name_cant_blank)
            }
            email.isBlank() -> {
                findViewById<AppCompatEditText>(R.id.etEmailId).error = getString(R.string.email_id_cant_blank)
            }
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                findViewById<AppCompatEditText>(R.id.etEmailId).error = getString(R.string.invalid_email_format)
            }
            phoneNumber.isBlank() -> {
                findViewById<AppCompatEditText>(R.id.etPhone).error = getString(R.string.phone_num_cant_blank)
            }
            // The length counts characters after trimming, so "98765" fails and any ten characters
            // pass.
            phoneNumber.length < 10 -> {
                findViewById<AppCompatEditText>(R.id.etPhone).error = getString(R.string.phone_num_length)
            }
            selectedService == "Select Service" -> {
                findViewById<AppCompatTextView>(R.id.tvErrorService).visibility = View.VISIBLE
            }
            city.isBlank() -> {
                findViewById<AppCompatAutoCompleteTextView>(R.id.autoCity).error = getString(R.string.city_cant_blank)
            }
            address.isBlank() -> {
                findViewById<AppCompatEditText>(R.id.etAddress).error = getString(R.string.address_cant_blank)
            }
            !findViewById<AppCompatCheckBox>(R.id.cbAuthorize).isChecked -> {
                toast(getString(R.string.auth_vakilsearch))
            }
            else -> {
                // Even with valid input nothing is sent while offline; the user sees only a toast.
                if (!BKConstants.isInternetConnected(this)) {
                    toast(getString(R.string.connect_internet))
                } else {
                    viewModel!!.submitData(
                        name,
                        email,
                        phoneNumber,
                        address,
                        selectedService,
                        city
                    )
                }
            }
        }
    }

    override fun mixpanel(value: String) {
        // Passes the value from the view model to MixPanelUtils under fixed event and property
        // names.
        MixPanelUtils.track(this, "Vakil Search", "API Response", value)
    }

    override fun showToastMessage(message: Any) {
        // Strings are shown as they are, and Ints are treated as string resource ids. Any other
        // type shows nothing.
        if (message is String) {
            toast(message)
        } else if (message is Int) {
            toast(getString(message))
        }
    }

    override fun finishActivity() {
        // Closes the screen through the same back navigation as the up button.
        onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
