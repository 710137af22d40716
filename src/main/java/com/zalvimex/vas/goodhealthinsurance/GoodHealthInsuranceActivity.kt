/*
 * Shows a GoodHealth insurance enquiry form and submits it through GoodHealthInsuranceViewModel.
 * The form is prefilled with the company's name, email and phone from the local database. onCreate
 * binds the layout, creates the view model, registers this activity as its
 * GoodHealthInsuranceListener, and gives both objects to the binding. Through the listener methods
 * the view model can toggle the progress overlay, show messages, log Mixpanel events and close the
 * screen. validateFieldAndSubmit acts as the gate: it reports only the first failing check and
 * calls submitData only when every field passes and the device is online.
 */
package com.zalvimex.vas.goodhealthinsurance

import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityGoodHealthInsuranceBinding
import com.zalvimex.helper.MixPanelUtils
import com.zalvimex.simpleinvoiceview.toast

class GoodHealthInsuranceActivity : AppCompatActivity(), GoodHealthInsuranceListener {

    var viewModel : GoodHealthInsuranceViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme))
        val binding = DataBindingUtil.setContentView<ActivityGoodHealthInsuranceBinding>(this, R.layout.activity_good_health_insurance)
        BKConstants.findViews(this,findViewById(android.R.id.content))
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(GoodHealthInsuranceViewModel::class.java)
        // This registration is what lets the view model reach showProgress, hideProgress,
        // showToastMessage, mixpanel and finishActivity below.
        viewModel!!.goodHealthInsuranceListener = this
        binding.viewModel = viewModel!!
        binding.activity = this
        setActionbar()
        initDataHelper()
    }

    fun setActionbar() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "GoodHealth"
    }

    fun initDataHelper(){
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N). Older
        // devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            findViewById<AppCompatTextView>(R.id.tvHealthTxt1).text = Html.fromHtml(getString(R.string.goodhealthtxt1),Html.FROM_HTML_MODE_LEGACY)
            findViewById<AppCompatTextView>(R.id.tvHealthTxt2).text = Html.fromHtml(getString(R.string.goodhealthtxt2),Html.FROM_HTML_MODE_LEGACY)

        } else {
            findViewById<AppCompatTextView>(R.id.tvHealthTxt1).text = Html.fromHtml(getString(R.string.goodhealthtxt1))
            findViewById<AppCompatTextView>(R.id.tvHealthTxt2).text = Html.fromHtml(getString(R.string.goodhealthtxt2))

        }
        // Opens the database named by the globalDatabaseName preference and reads three company
        // columns. The helper is closed before the views are filled.
        val database = Singleton.getSharedPreferences(this).getString("globalDatabaseName","")!!
        val dataHelper = DataHelper(database,this)
        val careComName = dataHelper.getCompanyDataByColumnName("c_name")
        val careProEmail = dataHelper.getCompanyDataByColumnName("email_id")
        val carePhone = dataHelper.getCompanyDataByColumnName("phone")
        dataHelper.close()

        // Only business name, email and phone are prefilled; the contact person's name is left for
        // the user to type.
        findViewById<AppCompatEditText>(R.id.etBusinessName).setText(careComName)
        findViewById<AppCompatEditText>(R.id.etContactPerEmail).setText(careProEmail)
        findViewById<AppCompatEditText>(R.id.etContactPerPhone).setText(carePhone)
    }


    override fun validateFieldAndSubmit() {
        val businessName = findViewById<AppCompatEditText>(R.id.etBusinessName).text.toString().trim()
        val contactPerName = findViewById<AppCompatEditText>(R.id.etContactPerName).text.toString().trim()
        val contactPerEmail = findViewById<AppCompatEditText>(R.id.etContactPerEmail).text.toString().trim()
        val contactPerPhone = findViewById<AppCompatEditText>(R.id.etContactPerPhone).text.toString().trim()

        // Checks run top to bottom and stop at the first failure. For example, an empty business
        // name plus a bad email shows only the business-name error. Likewise, phone "98765" passes
        // the blank check but fails the length check, because 5 < 10.
        when {
            businessName.isBlank() -> findViewById<AppCompatEditText>(R.id.etBusinessName).error = "Business name can't be empty"
            contactPerName.isBlank() -> findViewById<AppCompatEditText>(R.id.etContactPerName).error = "Contact person name can't be empty"
            contactPerEmail.isBlank() -> findViewById<AppCompatEditText>(R.id.etContactPerEmail).error = "Contact person email can't be empty"
            !Patterns.EMAIL_ADDRESS.matcher(contactPerEmail).matches() -> findViewById<AppCompatEditText>(R.id.etContactPerEmail).error = getString(R.string.invalid_email_format)
            contactPerPhone.isBlank() -> findViewById<AppCompatEditText>(R.id.etContactPerPhone).error = "Contact person phone can't be empty"
            // Length counts every character left after trim, including inner spaces or symbols, so
            // "12 345 678" (10 characters) passes.
            contactPerPhone.length < 10 -> findViewById<AppCompatEditText>(R.id.etContactPerPhone).error = getString(R.string.phone_num_length)
            // The connectivity check comes last, so field errors still show when the device is
            // offline.
            !BKConstants.isInternetConnected(this) -> toast(this, getString(R.string.connect_internet))

            else -> {
                // The label of the checked radio button is sent as the plan. If none is checked,
                // an empty string is sent, since the plan is not validated above.
                val selectedPlan = when {
                    findViewById<RadioButton>(R.id.rbAssetProtection).isChecked -> findViewById<RadioButton>(R.id.rbAssetProtection).text.toString()
                    findViewById<RadioButton>(R.id.rbHealthBenefits).isChecked -> findViewById<RadioButton>(R.id.rbHealthBenefits).text.toString()
                    findViewById<RadioButton>(R.id.rbAssetsHealthBenefitsBoth).isChecked -> findViewById<RadioButton>(R.id.rbAssetsHealthBenefitsBoth).text.toString()
                    else -> ""
                }

                viewModel!!.submitData(businessName,contactPerName,contactPerEmail,contactPerPhone,selectedPlan)
            }
        }
    }

    override fun showProgress() {
        findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
    }

    override fun showToastMessage(message: Any) {
        // A String is shown as it is, and an Int is treated as a string resource id. Any other
        // type is ignored without a message.
        if (message is String){
            toast(this, message.toString())
        }else if (message is Int){
            toast(this, getString(message))
        }

    }

    /**
     * Closing goes through onBackPressed, the same path as the up button in onOptionsItemSelected.
     */
    override fun finishActivity() {
        onBackPressed()
    }

    override fun mixpanel(value : String) {
        MixPanelUtils.track(this,"Good Health Insurance","API Response",value)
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
