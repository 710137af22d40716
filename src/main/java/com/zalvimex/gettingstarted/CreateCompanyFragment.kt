/*
 * Collects company details during the getting-started flow and passes them on to the next step.
 * onCreateView inflates the layout once and caches it, so inflation and initData happen only on
 * the first call, while click listeners are attached again on every call, including the one on the
 * next button that the activity owns. Tapping next runs clearFocus, then validateForm. Only when
 * every check passes does saveCompanyData copy the trimmed field texts into a CompanyModel and
 * open CreateFirstPartyFragment with it in a Bundle. The optional address and phone sections stay
 * hidden until their add links are tapped, or until a country error forces the address section
 * open.
 */
package com.zalvimex.gettingstarted

import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.model.CompanyModel
import com.google.android.material.textfield.TextInputLayout

class CreateCompanyFragment : Fragment(), View.OnClickListener {
    /**
     * Set in onCreateView, and every other method dereferences it with !!, so none of them may run
     * before the first onCreateView.
     */
    private var gettingActivity: GettingStartedActivity? = null
    /**
     * Cached root view that is reused across onCreateView calls, so the first inflation and its
     * initData setup are not repeated.
     */
    private var viewOfLayout: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast throws if the host activity is not a GettingStartedActivity.
        gettingActivity = activity as GettingStartedActivity
        // Runs on every call, not just the first, so the shared next button is reset each time
        // this screen's view is requested again.
        gettingActivity!!.hideCreateNextView(false)
        gettingActivity!!.changeCreateNextText(getString(R.string.next))
        if (viewOfLayout == null) {
            viewOfLayout = inflater.inflate(R.layout.fragment_create_company, container, false)
            initData()
        }
        viewOfLayout!!.findViewById<TextView>(R.id.tv_add_phone_num).setOnClickListener(this)
        viewOfLayout!!.findViewById<TextView>(R.id.tv_add_address).setOnClickListener(this)
        // The next button lives in the activity, so this listener replaces any handler set on it
        // earlier, and onClick routes its taps by id like the fragment's own views.
        gettingActivity!!.findViewById<CardView>(R.id.bt_create_next).setOnClickListener(this)
        return viewOfLayout
    }

    private fun initData() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Prefills the referral field from a stored preference, and a missing preference leaves
        // the field untouched.
        val code = prefs.getString("referrerCodePref", "")
        if (!code.equals("", false)) viewOfLayout!!.findViewById<EditText>(R.id.et_referral_code).setText(code)
        viewOfLayout!!.findViewById<AutoCompleteTextView>(R.id.et_country).setText(gettingActivity!!.country)
        val adapter = ArrayAdapter(activity!!, android.R.layout.simple_list_item_1, gettingActivity?.countryList!!)
        viewOfLayout!!.findViewById<AutoCompleteTextView>(R.id.et_country).setAdapter(adapter)
        // A threshold of 1 shows suggestions after the first typed character.
        viewOfLayout!!.findViewById<AutoCompleteTextView>(R.id.et_country).threshold = 1
        // Picking a suggestion reports the chosen name back to the activity, but typing without
        // picking does not, which is why validateForm checks the typed text against countryList.
        viewOfLayout!!.findViewById<AutoCompleteTextView>(R.id.et_country).onItemClickListener =
                AdapterView.OnItemClickListener { parent: AdapterView<*>, _: View?, position: Int, _: Long -> gettingActivity!!.updateCountryData(parent.getItemAtPosition(position) as String) }
        //fetch pin code

        if (gettingActivity!!.latitude != 0.0)
            // A latitude of exactly 0.0 is treated as no known location, so the pin code field is
            // left as it is.
            viewOfLayout!!.findViewById<EditText>(R.id.et_pincode).setText(BKConstants.getPinCode(activity, gettingActivity!!.latitude, gettingActivity!!.longitude))
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_add_address -> {
                // Turning the link into a plain label and making it unclickable makes the reveal
                // one-way, and validateForm repeats these same three steps when a country error
                // needs the address section.
                viewOfLayout!!.findViewById<TextView>(R.id.tv_add_address).text = getString(R.string.address)
                viewOfLayout!!.findViewById<TextView>(R.id.tv_add_address).isClickable = false
                viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_address_view).visibility = View.VISIBLE
            }
            R.id.tv_add_phone_num -> {
                viewOfLayout!!.findViewById<TextView>(R.id.tv_add_phone_num).text = getString(R.string.phone_num)
                viewOfLayout!!.findViewById<TextView>(R.id.tv_add_phone_num).isClickable = false
                viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_phone_view).visibility = View.VISIBLE
            }
            R.id.bt_create_next -> {
                // Old errors are cleared first, so only the single failure that validateForm finds
                // is shown.
                clearFocus()
                if (validateForm()) saveCompanyData()
            }
        }
    }

    /**
     * Reads every field, including those in sections never revealed, so untouched optional fields
     * are saved as empty strings.
     */
    private fun saveCompanyData() {
        val company = CompanyModel()
        company.companyName = viewOfLayout!!.findViewById<EditText>(R.id.et_company_name).text.toString().trim()
        company.phoneNumber = viewOfLayout!!.findViewById<EditText>(R.id.et_phone_num).text.toString().trim()
        company.emailID = viewOfLayout!!.findViewById<EditText>(R.id.et_email).text.toString().trim()
        company.street = viewOfLayout!!.findViewById<EditText>(R.id.et_street).text.toString().trim()
        company.city = viewOfLayout!!.findViewById<EditText>(R.id.et_city).text.toString().trim()
        company.state = viewOfLayout!!.findViewById<EditText>(R.id.et_state).text.toString().trim()
        company.pincode = viewOfLayout!!.findViewById<EditText>(R.id.et_pincode).text.toString().trim()
        company.country = viewOfLayout!!.findViewById<AutoCompleteTextView>(R.id.et_country).text.toString().trim()
        company.referralCode = viewOfLayout!!.findViewById<EditText>(R.id.et_referral_code).text.toString().trim()
        val bundle = Bundle()
        bundle.putSerializable(Keys.PARAM_COMPANY_INFO, company)
        gettingActivity!!.openFragment(CreateFirstPartyFragment(), bundle)
    }

    /**
     * Returns false at the first failing check, in this order: blank company name, special
     * characters in the company name, missing email when a referral code is given, bad email
     * format, unknown country, and wrong pin code length. Only that one error is shown and
     * focused.
     */
    fun validateForm(): Boolean {
        var isEmailEntered = false
        var isCountryValid = true
        val referralCode = viewOfLayout!!.findViewById<EditText>(R.id.et_referral_code)
        // This flag is true when the referral code has non-blank text, and it gates the
        // email-required check below.
        if (!isEmpty(referralCode)) isEmailEntered = true
        //company name should not be blank
        if (isEmpty(viewOfLayout!!.findViewById(R.id.et_company_name))) {
            viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_company_name).error = getString(R.string.company_name_blank)
            requestFocus(viewOfLayout!!.findViewById(R.id.et_company_name))
            return false
        }
        // The special-character test runs on the trimmed name, so leading or trailing spaces alone
        // never fail it.
        if (gettingActivity!!.containSpecialCharacters(viewOfLayout!!.findViewById<EditText>(R.id.et_company_name).text.toString().trim())) {
            viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_company_name).error = getString(R.string.no_special_characters)
            requestFocus(viewOfLayout!!.findViewById(R.id.et_company_name))
            return false
        }
        //If a referral code is entered, email should not be blank
        if (isEmailEntered) {
            if (isEmpty(viewOfLayout!!.findViewById(R.id.et_email))) {
                viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_email).error = getString(R.string.email_field_missing)
                requestFocus(viewOfLayout!!.findViewById(R.id.et_email))
                return false
            }
        }
        //If Email is not blank then it should be a valid email
        val isEmailValid = Patterns.EMAIL_ADDRESS
        val emailID = viewOfLayout!!.findViewById<EditText>(R.id.et_email).text.toString().trim()
        // A blank email skips the format check, so email is optional unless a referral code was
        // entered.
        if (emailID.length > 0)
            if (!isEmailValid.matcher(emailID).matches()) {
                viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_email).error = getString(R.string.invalid_email_format)
                requestFocus(viewOfLayout!!.findViewById(R.id.et_email))
                return false
            }
        // validate country Name with Country ListView
        if (gettingActivity!!.countryList != null)
            // This checks the text typed into et_country. When
            // countryList is null, any country passes.
            isCountryValid = gettingActivity!!.countryList!!.contains(viewOfLayout!!.findViewById<AutoCompleteTextView>(R.id.et_country).text.toString().trim())
        // If the address section is still hidden, it is revealed the same way as tapping its link
        // before focus moves to et_country.
        if (!isCountryValid) {
            viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_country).error = getString(R.string.country_name_invalid)
            if (viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_address_view).visibility == View.GONE) {
                viewOfLayout!!.findViewById<TextView>(R.id.tv_add_address).text = getString(R.string.address)
                viewOfLayout!!.findViewById<TextView>(R.id.tv_add_address).isClickable = false
                viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_address_view).visibility = View.VISIBLE
            }
            requestFocus(viewOfLayout!!.findViewById(R.id.et_country))
            return false
        }
        //validate Pin code for india
        if (gettingActivity!!.country == "India") {
            // The check keys off the activity's country value, not the et_country text. With that
            // value set to India, a 5-character pin such as 56001 fails, 560001 passes, and an
            // empty pin passes.
            if (viewOfLayout!!.findViewById<EditText>(R.id.et_pincode).text.toString().trim().length > 0) {
                if (viewOfLayout!!.findViewById<EditText>(R.id.et_pincode).text.toString().trim().length != 6) {
                    viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_pin_code).error = getString(R.string.pincode_length_msg)
                    requestFocus(viewOfLayout!!.findViewById(R.id.et_pincode))
                    return false
                }
            }
        }
        return true
    }

    fun clearFocus() {
        // Resets the error text, focus and error state on all four layouts that validateForm can
        // mark, so no error from an earlier attempt stays visible.
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_company_name).error = null
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_company_name).clearFocus()
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_company_name).isErrorEnabled = false
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_email).error = null
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_email).clearFocus()
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_email).isErrorEnabled = false
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_pin_code).error = null
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_pin_code).clearFocus()
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_pin_code).isErrorEnabled = false
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_country).error = null
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_country).clearFocus()
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_country).isErrorEnabled = false
    }

    /**
     * Only when focus is granted does it force the soft keyboard to stay visible for the
     * activity's window.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            view.requestFocus()
            activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Text made only of whitespace counts as empty, matching the trim applied when saving.
     */
    fun isEmpty(editText: EditText): Boolean {
        return editText.text.toString().trim().length == 0
    }
}
