/*
 * Collects a customer's details during the getting-started flow, checks them and hands them to the
 * next screen along with company details received from the previous one. onCreateView inflates the
 * layout once, caches it, and fills the country box from the host GettingStartedActivity. It also
 * points the activity's shared next button at this fragment. Clicking that button runs clearFocus,
 * then validateForm, then saveCustomerData, which opens AddItemsFragment. The state field is shown
 * only for India, and whether it is visible decides if a state is saved.
 */
package com.zalvimex.gettingstarted

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.zalvimex.R
import com.zalvimex.model.CompanyModel
import com.zalvimex.model.CustomerModel
import com.google.android.material.textfield.TextInputLayout

import java.io.Serializable

class CreateFirstPartyFragment : Fragment(), View.OnClickListener {

    /**
     * The inflated view is cached, so when onCreateView runs again it returns the same view with
     * the text already entered instead of inflating a new one.
     */
    private var viewOfLayout: View? = null

    private var gettingActivity: GettingStartedActivity? = null
    private var companyModel: CompanyModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // This cast throws if the fragment is hosted by any other activity. Later code assumes the
        // host is set here.
        gettingActivity = activity as GettingStartedActivity
        gettingActivity!!.hideCreateNextView(false)
        gettingActivity!!.changeCreateNextText(getString(R.string.next))

        // Inflating the layout and reading the arguments happen only on the first call. If the
        // arguments bundle is null, the country box gets no text, no suggestions and no listener.
        if (viewOfLayout == null){
            viewOfLayout = inflater.inflate(R.layout.fragment_create_first_party, container, false)
            val args = arguments

            if (args != null){
                // The company info is not used on this screen and is only passed on in
                // saveCustomerData. It stays null when the key is absent.
                companyModel = args.getSerializable(Keys.PARAM_COMPANY_INFO) as CompanyModel?
                viewOfLayout!!.findViewById<AutoCompleteTextView>(R.id.et_country).setText(gettingActivity!!.country)
                // The state field only applies to India
                if (gettingActivity!!.country.equals("India")){
                    viewOfLayout!!.findViewById<EditText>(R.id.et_state).visibility = View.VISIBLE
                }else{
                    viewOfLayout!!.findViewById<EditText>(R.id.et_state).visibility = View.GONE
                }

                // countryList must be non-null or the !! throws here.
                val adapter: ArrayAdapter<String> = ArrayAdapter<String>(activity!!, android.R.layout.simple_list_item_1, gettingActivity?.countryList!!)
                viewOfLayout!!.findViewById<AutoCompleteTextView>(R.id.et_country).setAdapter(adapter)
                // With a threshold of 1, suggestions appear after the first typed character.
                viewOfLayout!!.findViewById<AutoCompleteTextView>(R.id.et_country).threshold = 1

                // Only picking a suggestion updates the state field. Typing "India" by hand
                // without choosing it leaves the visibility as it was.
                viewOfLayout!!.findViewById<AutoCompleteTextView>(R.id.et_country).setOnItemClickListener { parent, view, position, id ->
                    if (parent.getItemAtPosition(position).toString().equals("India")){
                        viewOfLayout!!.findViewById<EditText>(R.id.et_state).visibility = View.VISIBLE
                    }else{
                        viewOfLayout!!.findViewById<EditText>(R.id.et_state).visibility = View.GONE
                    }

                }
            }
        }


        viewOfLayout!!.findViewById<TextView>(R.id.tv_add_phone_num).setOnClickListener(this)
        viewOfLayout!!.findViewById<TextView>(R.id.tv_add_address).setOnClickListener(this)

        // This is rebound on every onCreateView, even with a cached view, because the button
        // belongs to the activity and must deliver clicks to this fragment.
        gettingActivity!!.findViewById<CardView>(R.id.bt_create_next)
            .setOnClickListener(this)

        return viewOfLayout
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.bt_create_next -> {
                clearFocus()
                // Customer data is saved and navigation happens only when every check passes.
                if (validateForm()){
                    saveCustomerData()
                }
            }
            R.id.tv_add_address -> {
                viewOfLayout!!.findViewById<TextView>(R.id.tv_add_address).text = (getString(R.string.address))
                // Turning off clicks makes the link a one-time action: it becomes the section
                // heading and shows the address fields once.
                viewOfLayout!!.findViewById<TextView>(R.id.tv_add_address).isClickable = false
                viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_address_view).visibility = View.VISIBLE
            }
            R.id.tv_add_phone_num -> {
                viewOfLayout!!.findViewById<TextView>(R.id.tv_add_phone_num).text = (getString(
                    R.string.phone_num))
                viewOfLayout!!.findViewById<TextView>(R.id.tv_add_phone_num).isClickable = false
                viewOfLayout!!.findViewById<LinearLayout>(R.id.linear_layout_phone_view).visibility = View.VISIBLE
            }
        }
    }

    private fun saveCustomerData() {
        val customerModel = CustomerModel()
        customerModel.customerName = viewOfLayout!!.findViewById<EditText>(R.id.et_customer_name).text.toString().trim()
        customerModel.phoneNumber = viewOfLayout!!.findViewById<EditText>(R.id.et_phone_num).text.toString().trim()
        customerModel.emailID = viewOfLayout!!.findViewById<EditText>(R.id.et_email).text.toString().trim()
        customerModel.street = viewOfLayout!!.findViewById<EditText>(R.id.et_street).text.toString().trim()
        customerModel.city = viewOfLayout!!.findViewById<EditText>(R.id.et_city).text.toString().trim()
        customerModel.country = viewOfLayout!!.findViewById<AutoCompleteTextView>(R.id.et_country).text.toString().trim()
        customerModel.pincode = viewOfLayout!!.findViewById<EditText>(R.id.et_pincode).text.toString().trim()
        // Visibility decides the value, not the text. A state typed before switching away from
        // India is saved as an empty string.
        if (viewOfLayout!!.findViewById<EditText>(R.id.et_state).visibility == View.GONE){
            customerModel.state = ""
        }else{
            customerModel.state = viewOfLayout!!.findViewById<EditText>(R.id.et_state).text.toString().trim()
        }

        val bundle = Bundle()
        bundle.putSerializable(Keys.PARAM_CUSTOMER_INFO, customerModel as Serializable)
        // A null companyModel is stored as null under its key.
        bundle.putSerializable(Keys.PARAM_COMPANY_INFO, companyModel as Serializable?)

        gettingActivity!!.openFragment(AddItemsFragment(), bundle)
    }

    /**
     * Checks run in order, customer name and then email, and stop at the first failure, so only
     * one error and one focus request happen per click. Email is optional: an empty value passes,
     * but a non-empty value without an '@', such as "abc", fails.
     */
    fun validateForm(): Boolean {

        // isEmpty trims the text, so a name made only of spaces counts as blank.
        if (isEmpty(viewOfLayout!!.findViewById(R.id.et_customer_name))) {
            viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_customer_name).error = (getString(R.string.customer_name_blank))
            requestFocus(viewOfLayout!!.findViewById(R.id.et_customer_name))
            return false
        }

        val EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS
        var emailID = viewOfLayout!!.findViewById<EditText>(R.id.et_email).text.toString().trim()

        if (emailID.isNotEmpty() && !EMAIL_ADDRESS_PATTERN.matcher(emailID).matches()){
            viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_email).error = (getString(R.string.invalid_email_format))
            requestFocus(viewOfLayout!!.findViewById(R.id.et_email))
            return false
        }

        return true
    }

    /**
     * Clears the customer-name and email errors before validation runs again.
     */
    fun clearFocus() {
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_customer_name).error = null
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_customer_name).clearFocus()
        // Turning error mode off removes the error area. Setting an error again in validateForm
        // turns it back on.
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_customer_name).isErrorEnabled = false
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_email).error = null
        viewOfLayout!!.findViewById<TextInputLayout>(R.id.til_email).isErrorEnabled = false
    }

    fun requestFocus(view: View) {
        // The keyboard is forced visible only when the view actually accepts focus.
        if (view.requestFocus()) {
            view.requestFocus()
            activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    fun isEmpty(editText: EditText): Boolean {
        // Trimming means a field that holds only whitespace is treated as empty.
        val value = editText.text.toString().trim()
        return value.isEmpty()
    }
}
