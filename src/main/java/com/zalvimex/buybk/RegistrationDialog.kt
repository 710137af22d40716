/*
 * Collects an email in a dialog, registers a user on a server with it, and then opens a payment
 * web view for a chosen plan. newInstance packs the plan and a conversion rate into arguments, and
 * onViewCreated reads them back before it fills in the email field and wires the button. A button
 * tap checks the email and calls userRegistrationFromDeviceApi, which builds a JSON body and sends
 * it through NetworkManager. Its success callback stores the user id in shared preferences, and
 * both callbacks and local failures end in showErrorMsg. On success, showErrorMsg picks a
 * subscription URL by region and starts WebViewPaymentActivity.
 */
package com.zalvimex.buybk

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.NetworkManager
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.WebViewPaymentActivity
import com.zalvimex.databinding.DialogRegistrationBinding
import com.zalvimex.model.PlanListModel
import org.json.JSONException
import org.json.JSONObject

class RegistrationDialog : DialogFragment() {
    lateinit var binding: DialogRegistrationBinding
    var selectedPlanListModel: PlanListModel? = null
    /**
     * Set only when the success response contains encrypted_user_id. While it is null,
     * showErrorMsg only hides the progress bar and does not open payment.
     */
    var encryptedUserId: String? = null
    /**
     * Holds -1 until onSuccess copies the server's isAlreadyRegistered value into it. showErrorMsg
     * treats -1 as "no answer yet" and will not proceed.
     */
    var isAlreadyResigtered: Int = -1
    /**
     * Nullable because it is read with arguments?.getDouble, which yields null when there are no
     * arguments. The price fallback in showErrorMsg treats null as 0.0.
     */
    var USD_INR_Conversion_rate:Double? = 0.0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,

    ): View? {
        // attachToRoot is false because the DialogFragment attaches the returned root view itself.
        binding = DialogRegistrationBinding.inflate(inflater, container, false)
        return binding.root
    }
    companion object {
        const val TAG = "RegistrationDialog"
        private const val PLAN_MODEL = "plan_model"
        private const val USD_INR_CONVERSION_RATE = "USD_INR_Conversion_rate"

        /**
         * Values go into the arguments bundle rather than fields, so the framework restores them
         * when it re-creates the fragment.
         */
        fun newInstance(selectedPlanListModel: PlanListModel?,USD_INR_Conversion_rate : Double): RegistrationDialog {
            val args = Bundle()
            args.putParcelable(PLAN_MODEL, selectedPlanListModel)
            args.putDouble(USD_INR_CONVERSION_RATE, USD_INR_Conversion_rate)
            val fragment = RegistrationDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedPlanListModel = arguments?.getParcelable(PLAN_MODEL)
        // The key must match the one used in newInstance. A missing key reads back as 0.0, which
        // later blocks the converted-price URL.
        USD_INR_Conversion_rate = arguments?.getDouble(USD_INR_CONVERSION_RATE)
        setupView()
        setupClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then. It stretches the dialog to
        // full width and keeps its height fitted to the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun hideProgress() {
        // Swapping the button for the spinner means the button cannot be tapped again while a
        // request is in flight.
        binding.btnContinue.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    fun showProgress() {
        binding.btnContinue.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun setupView() {
        val prefs = Singleton.getSharedPreferences(requireContext())
        // Pre-fills the email saved by an earlier successful registration; the field is empty if
        // none was saved.
        val authorizedEmailPref = prefs.getString("authorizedEmailPref", "")
        binding.etEmail.setText(authorizedEmailPref)
    }

    private fun setupClickListeners() {
        binding.btnContinue.setOnClickListener {
            // The trim predicate strips every character up to and including space, so control
            // characters at either end are removed too.
            val emailAddress = binding.etEmail.text.toString().trim { it <= ' ' }

            if (emailAddress.isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.mandatory_fields_missing),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.invalid_email_format),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            userRegistrationFromDeviceApi(emailAddress)

        }
    }

    private fun userRegistrationFromDeviceApi(emailId: String) {
        showProgress()
        val apiConstants = API_Constants()

        try {
            // The helper returns an array whose index 0 is used as the company name and index 1 as
            // the phone number.
            val companyNamePhoneNumber = BKConstants.getCompanyNamePhoneNumber(requireContext())
            val companyName: String = companyNamePhoneNumber[0]
            val companyPhnNo: String = companyNamePhoneNumber[1]

            val json = JSONObject()
            val obj = JSONObject()
            val username = emailId.substring(0, emailId.indexOf('@'))
            obj.put("username", emailId)
            obj.put("password", username)
            obj.put("email", emailId)
            obj.put("plan_id", "1")
            obj.put("phone", companyPhnNo)
            obj.put("first_name", companyName)
            obj.put("last_name", companyName)
            obj.put("sex", "")
            obj.put("country", BKConstants.getCountryName(requireContext()))
            json.put("User", obj)

            if (BKConstants.isInternetConnected(requireContext())) {
                var url = BKConstants.getUrlFromServer(
                    activity,
                    "url_userRegistration"
                )
                // When the server-provided URL is empty, the built-in prefix and suffix are joined
                // to form the endpoint.
                if (BKConstants.isEmpty(url)) {
                    url = apiConstants.BKAPI_GENERAL_URL_PREFIX2() +
                            apiConstants.BKAPI_USERADD_URL_SUFFIX()
                }
                NetworkManager(
                    requireActivity(),
                    url, json, false,
                    object : NetworkManager.CallbackResponse {
                        override fun onSuccess(responseJson: JSONObject) {
                            try {
                                val jsonObject1 = responseJson.getJSONObject("User")
                                // The casts assume the server sends these fields as JSON integers.
                                isAlreadyResigtered =
                                    jsonObject1.get("isAlreadyRegistered") as Int
                                val user_ID = jsonObject1["id"] as Int
                                if (jsonObject1.has("encrypted_user_id")) {
                                    encryptedUserId = jsonObject1.get("encrypted_user_id") as String
                                }

                                //auth email
                                val prefs = Singleton.getSharedPreferences(requireContext())
                                val authEmail = prefs.getString("authorizedEmailPref", "")
                                // Only the first registered email is saved, so later registrations
                                // never overwrite it.
                                if (authEmail == "") {
                                    prefs.edit().putString("authorizedEmailPref", emailId).apply()
                                }
                                prefs.edit().putInt("loginUserid", user_ID).apply()

                                // The arguments true, false mean success, which tells showErrorMsg
                                // to move on to payment.
                                showErrorMsg(true, false, "")

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        override fun onError(responseJson: JSONObject) {
                            try {
                                // The server's message is taken from the "name" field. If that
                                // lookup throws a JSONException, an empty toast is shown instead.
                                val errorMsg = responseJson["name"] as String
                                showErrorMsg(false, true, errorMsg)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                showErrorMsg(false, true, "")
                            }
                        }
                    }).callService()
            } else {
                showErrorMsg(false, true, getString(R.string.connect_internet))
            }
        } catch (e: Exception) {
            showErrorMsg(false, true, getString(R.string.unable_connect_server))
            e.printStackTrace()
        }
    }


    /**
     * result=true with errorStatus=false leads to payment. result=false shows errorMsg as a toast.
     * Every path first restores the Continue button.
     */
    private fun showErrorMsg(
        result: Boolean,
        errorStatus: Boolean,
        errorMsg: String,
    ) {
        hideProgress()
        if (result) {
            if (!errorStatus) {
                // Both values come from onSuccess, so this branch runs only after a successful
                // response that included an encrypted id.
                if (encryptedUserId != null && isAlreadyResigtered != -1) {

                    var isIndia: Boolean = BKConstants.isIndia(requireContext())

                    var APIurl = ""
                    if (isIndia) {
                        // A plan-specific URL is used when it is present; otherwise a URL is built
                        // from the plan's fields.
                        if (selectedPlanListModel?.india_url.isNullOrBlank() == false) {
                            APIurl = selectedPlanListModel?.india_url!!
                        } else {
                            APIurl =
                                "https://bookkeeper.example/subscription-yearly-lifetime/?user_id=" + encryptedUserId + "&currency=INR" +
                                        "&no_of_devices=" + selectedPlanListModel?.no_of_devices + "&validity=" + selectedPlanListModel?.validity +
                                        "&priceINR=" + selectedPlanListModel?.plan_new_price_india + "&priceUSD=" + selectedPlanListModel?.plan_new_price_india + "&planId=" + selectedPlanListModel?.plan_id
                        }
                    } else {
                        if (selectedPlanListModel?.outside_india_url.isNullOrBlank() == false) {
                            APIurl = selectedPlanListModel?.outside_india_url!!
                        } else {
                            // Fallback for non-India users: the USD price is converted with the
                            // passed rate and sent as both prices.
                            var actualUsaPrice = 0.00
                            if (selectedPlanListModel != null && selectedPlanListModel?.plan_new_price_usa != null) {
                                // Convert to double; multiplied by the conversion rate below
                                actualUsaPrice = selectedPlanListModel?.plan_new_price_usa?.toDouble() ?: 0.00

                            }
                            // For example, a USD price of 10 with a rate of 83.0 gives 830.0. A
                            // missing price or rate leaves the result at 0.0.
                            actualUsaPrice = actualUsaPrice * (USD_INR_Conversion_rate ?: 0.00)
                            // A zero product means the price or rate was absent or zero, so no URL
                            // is built and an error toast is shown.
                            if (actualUsaPrice == 0.00) {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.some_error_try_later),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                APIurl =
                                    "https://bookkeeper.example/subscription-yearly-lifetime/?user_id=" + encryptedUserId + "&currency=INR" +
                                            "&no_of_devices=" + selectedPlanListModel?.no_of_devices + "&validity=" + selectedPlanListModel?.validity +
                                            "&priceINR=" + actualUsaPrice + "&priceUSD=" + actualUsaPrice + "&planId=" + selectedPlanListModel?.plan_id
                            }
                        }

                    }

                    // The extras carry the email, the registration flag, the chosen URL and the
                    // plan details that the payment screen reads.
                    val intent = Intent(requireContext(), WebViewPaymentActivity::class.java)
                    intent.putExtra(
                        "emailId",
                        binding.etEmail.text.toString().trim { it <= ' ' }
                    )
                    intent.putExtra("isAlreadyResigtered", isAlreadyResigtered)
                    intent.putExtra(
                        "subscription_api",
                        APIurl
                    )
                    intent.putExtra("discount_amt", 0)

                    // The total shown matches the region chosen above: the India price for India,
                    // otherwise the raw USD price.
                    if (BKConstants.isIndia(requireContext())) {
                        intent.putExtra("grand_total", selectedPlanListModel?.plan_new_price_india)
                    } else {
                        intent.putExtra("grand_total", selectedPlanListModel?.plan_new_price_usa)
                    }
                    intent.putExtra(
                        "is_wallet_using",
                        false
                    )
                    intent.putExtra("params_method", "website")
                    intent.putExtra("params_plan_name", selectedPlanListModel?.plan_name)
                    intent.putExtra("params_plan_id", selectedPlanListModel?.plan_id)
                    startActivity(
                        intent
                    )

                    // The dialog closes once the payment screen has been launched, so returning
                    // does not reopen the form.
                    dismiss()
                }
            }
        } else {
            // This runs for network errors, no connectivity and caught exceptions alike, each with
            // its own message.
            Toast.makeText(
                requireContext(),
                errorMsg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }


}
