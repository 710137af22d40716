/*
 * Handles the result of a GSTIN validation call for the dialog. Both success and failure show the
 * validate button again and hide the progress bar. On success, a server-side error only sets the
 * message on the input layout. Otherwise it builds an HTML summary from the response data: name,
 * GSTIN and registration type, then address, phone and email sections. Each section is added only
 * when its field is not blank, and the text is rendered into the info view.
 */
package com.zalvimex.helper

import android.os.Build
import android.text.Html
import android.util.Log
import android.view.View

import com.zalvimex.databinding.DialogValidateGstinBinding
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.pojo.ValidateGstinResponse

class GstinCallback(
    private val binding: DialogValidateGstinBinding
) : BKOnlineApi.Companion.ApiCallback {
    /**
     * The button and progress bar are restored first, so the UI recovers even if the cast or field
     * access below throws. Any exception is logged and reported on the input field.
     */
    override fun success(apiResponse: Any) {
        try {
            binding.btnValidateGstIn.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            val res = apiResponse as ValidateGstinResponse
            // When the error flag is set, the info view keeps whatever text it had before.
            if (res.error)
                binding.tilGstin.error = res.message
            else {
                var display =
                    "<b><font color = '#58C473'>GST Number is valid.</font></b><br><b>${res.data.trade_name}</b>"
                display = "$display<br>${res.data.gstin}"
                display = "$display<br>(${res.data.gst_registration_type})"
                // Sections are chained with <br>; e.g. blank addresses with a non-blank phone give
                // the valid header, name, GSTIN, (type), then a "Phone Number" heading and the
                // number.
                if (res.data.corr_addr.isNotBlank()) {
                    display = "$display<br><b>Current Address</b>"
                    display = "$display<br>${res.data.corr_addr}, ${res.data.adadr_pncd}"
                }
                if (res.data.perm_addr.isNotBlank()) {
                    display = "$display<br><b>Permanent Address</b>"
                    display = "$display<br>${res.data.perm_addr}, ${res.data.pradr_pncd}"
                }
                if (res.data.phoneno.isNotBlank()) {
                    display = "$display<br><b>Phone Number</b>"
                    display = "$display<br>${res.data.phoneno}"
                }
                if (res.data.emailid.isNotBlank()) {
                    display = "$display<br><b>Email Id</b>"
                    display = "$display<br>${res.data.emailid}"
                }
                // API 24 and above take the mode flag; older releases use the single-argument
                // overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    binding.tvGstInfo.text =
                        Html.fromHtml(display, Html.FROM_HTML_MODE_COMPACT)
                else binding.tvGstInfo.text = Html.fromHtml(display)
            }
        } catch (e: Exception) {
            Log.e("GstinCallback", "Unexpected GSTIN validation response", e)
            binding.tilGstin.error = "Unable to validate GSTIN"
        }
    }

    /**
     * Failure only restores the controls and sets no error text on the input field.
     */
    override fun failure() {
        try {
            binding.btnValidateGstIn.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        } catch (e: Exception) {
        }
    }
}
