/*
 * Collects a user's name, company name, phone, email and tax number in a modal dialog, checks
 * them, asks for confirmation and posts them to a profile-update endpoint. onCreateDialog builds
 * the form and fills in the tax-number hint from preferences. It also wires the Save and Cancel
 * buttons once the dialog is shown. Save runs the field checks, then opens a yes/no dialog whose
 * Yes calls sendUserDetails. That method sends the JSON request through NetworkManager and
 * dismisses the form only when the request succeeds.
 */
package com.zalvimex

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.InputType
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zalvimex.databinding.UserProfileDetailsDialogBinding
import org.json.JSONObject

class UserProfileDetailsDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if the fragment was created without arguments; a missing key
        // gives null, so the title is blank and the username is sent as null.
        val title = requireArguments().getString("title")
        val username = requireArguments().getString("username")

        //Instantiate builder variable
        val builder = AlertDialog.Builder(requireActivity())

        // inflate and set the layout for the dialog
        val dialogLayoutBinding: UserProfileDetailsDialogBinding = UserProfileDetailsDialogBinding.inflate(requireActivity().layoutInflater)
        val dialogLayout = dialogLayoutBinding.getRoot()
        BKConstants.findViews(activity, dialogLayout)
        // Caps-characters input makes the keyboard offer upper case for the tax number field.
        dialogLayoutBinding.etGstin.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        val pref = PreferenceManager.getDefaultSharedPreferences(activity)
        // The tax number label comes from the saved "taxNoInvoicePref" value, and the
        // R.string.tax_no text is used when nothing is saved.
        val taxNo = pref.getString("taxNoInvoicePref", getString(R.string.tax_no))
        dialogLayoutBinding.tilGstin.hint = taxNo
        // The buttons get null listeners here and real ones in the show listener, so a failed
        // check can keep the dialog open instead of closing it on every press.
        builder.setView(dialogLayout)
            .setTitle(title)
            .setCancelable(false)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(R.string.cancel, null)
            .create()

        // Create the AlertDialog
        val alertDialog = builder.create()

        // getButton only returns the buttons after the dialog is shown, so both handlers are
        // attached here.
        alertDialog.setOnShowListener {
            val btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            btnPositive.setTextColor(BKConstants.getColorCode(activity))
            btnPositive.setOnClickListener { v ->
                if (dialogLayoutBinding.etName.text.isEmpty()) {
                    dialogLayoutBinding.etName.error = getString(R.string.name_blank)
                    dialogLayoutBinding.etName.requestFocus()
                } else if (dialogLayoutBinding.etPhone.text.isEmpty()) {
                    dialogLayoutBinding.etPhone.error = getString(R.string.phone_blank)
                    dialogLayoutBinding.etPhone.requestFocus()
                } else if (dialogLayoutBinding.etEmail.text.isEmpty()) {
                    dialogLayoutBinding.etEmail.error = getString(R.string.email_field_missing)
                    dialogLayoutBinding.etEmail.requestFocus()
                } else if (!dialogLayoutBinding.etEmail.text.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(
                        dialogLayoutBinding.etEmail.text.trim()
                    ).matches()
                ) {
                    dialogLayoutBinding.etEmail.error = getString(R.string.invalid_email2)
                    dialogLayoutBinding.etEmail.requestFocus()
                } else {
                    //Show dialog box for user confirmation
                    AlertDialog.Builder(requireActivity())
                        .setMessage(requireActivity().getString(R.string.confirm_details))
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.yes) { dialog, which ->
                            sendUserDetails(
                                alertDialog,
                                username,
                                dialogLayoutBinding
                            )
                        }
                        .create().show()
                }
            }
            val btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            btnNegative.setTextColor(BKConstants.getColorCode(activity))
            // The keyboard was forced open further down, so Cancel hides it before dismissing.
            btnNegative.setOnClickListener {
                //Dismiss keyboard
                dismissKeyboard(dialogLayoutBinding.etName)
                alertDialog.dismiss()
            }
        }

        //Set Focus to first EditText
        dialogLayoutBinding.etName.requestFocus()

        //Show KeyBoard on Dialog Window
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as Cancel and a
        // successful save both do.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        //Show dialog box
        alertDialog.show()
        // The dialog handed back to the fragment is one that has already been shown above.
        return alertDialog
    }

    //Dismiss KeyBoard From Dialog Window
    private fun dismissKeyboard(v: View) {
        val mgr = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mgr.hideSoftInputFromWindow(v.windowToken, 0)
    }

    //Call the API to send user details
    fun sendUserDetails(
        alertDialog: AlertDialog,
        username: String?,
        binding: UserProfileDetailsDialogBinding,
    ) {
        // The stored user country is turned into a country name before it is sent.
        val countryName =
            BKConstants.getCountryName(BKConstants.getUserCountry(activity))
        val apiConstants = API_Constants()

        //Bundle the body parameters
        val user = JSONObject()
        // Every text field is trimmed, and last_name takes the company name field.
        user.put("first_name", binding.etName.text.trim())
        user.put("last_name", binding.etCompanyName.text.trim())
        user.put("phone", binding.etPhone.text.trim())
        user.put("email", binding.etEmail.text.trim())
        user.put("tax_no", binding.etGstin.text.trim())
        user.put("username", username)
        user.put("country", countryName)

        // The server expects the user fields nested under a "User" key.
        val json = JSONObject()
        json.put("User", user)

        //Get an end point url
        val urlFromServer = BKConstants.getUrlFromServer(activity, "url_updateUserProfile")
        // A URL provided by the server under "url_updateUserProfile" takes priority, and the
        // built-in prefix plus path is used only when that value is empty.
        val url = if (BKConstants.isEmpty(urlFromServer)) {
            apiConstants.BKAPI_GENERAL_URL_PREFIX2() + apiConstants.BKAPI_UPDATE_USER_PROFILE()
        } else {
            urlFromServer
        }

        //Post params to server
        NetworkManager(activity, url, json, true, object : NetworkManager.CallbackResponse {
            //On success
            override fun onSuccess(jsonObject: JSONObject) {
                // On success the user sees a toast, the keyboard is hidden and the form closes.
                Toast.makeText(
                    alertDialog.context,
                    alertDialog.context.getString(R.string.msg_login),
                    Toast.LENGTH_SHORT
                )
                    .show()
                (alertDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(binding.etName.windowToken, 0)
                alertDialog.dismiss()
            }

            //Error occurred
            override fun onError(jsonObject: JSONObject) {
                // On error the form stays open, and a message appears only when the response has a
                // "name" field.
                if (jsonObject.has("name")) Toast.makeText(
                    activity,
                    jsonObject.getString("name"),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }).callService()
    }
}
