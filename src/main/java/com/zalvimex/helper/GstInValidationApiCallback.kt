/*
 * Handles the result of a GSTIN validation request by updating a dialog's views. Both success and
 * failure show the validate button again and hide the progress bar. On success the code then
 * either sets the response message as the tilGstin error or builds an HTML summary of the
 * registration for tvGstInfo. Any exception, including a failed cast of the response, is
 * logged and reported on the input field.
 */
package com.zalvimex.helper

import android.os.Build
import android.text.Html
import android.util.Log
import android.view.View
import com.zalvimex.databinding.DialogValidateGstinBinding
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.retrofit.pojo.ValidateGstinResponse

class GstInValidationApiCallback(private val binding: DialogValidateGstinBinding) :
    BKOnlineApi.Companion.ApiCallback {

    override fun success(apiResponse: Any) {
        try {
            binding.let { binding ->
                binding.btnValidateGstIn.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                // If the response is not a ValidateGstinResponse, this cast throws. The button and
                // progress bar have already been restored at that point, and the catch reports it.
                val gstinResp = apiResponse as ValidateGstinResponse
                if (gstinResp.error) {
                    binding.tilGstin.error = gstinResp.message
                } else {
                    // Example: with corr_addr set and perm_addr, phoneno and emailid blank, the
                    // text is the green "valid" line, then the trade name, GSTIN, registration
                    // type in brackets, then "Current Address" with corr_addr followed by a comma
                    // and adadr_pncd.
                    var printData =
                        "<b><font color = '#58C473'>GST Number is valid.</font></b><br><b>" + gstinResp.data.trade_name + "</b>"
                    printData += "<br>" + gstinResp.data.gstin
                    printData += "<br>(" + gstinResp.data.gst_registration_type + ")"
                    // Each optional section is added only when its field is non-blank, and its
                    // pincode follows the address after a comma.
                    if (gstinResp.data.corr_addr.isNotBlank()) {
                        printData += "<br><b>Current Address</b>"
                        printData += "<br>" + gstinResp.data.corr_addr + ", " + gstinResp.data.adadr_pncd
                    }
                    if (gstinResp.data.perm_addr.isNotBlank()) {
                        printData += "<br><b>Permanent Address</b>"
                        printData += "<br>" + gstinResp.data.perm_addr + ", " + gstinResp.data.pradr_pncd
                    }

                    if (gstinResp.data.phoneno.isNotBlank()) {
                        printData += "<br><b>Phone Number</b>"
                        printData += "<br>" + gstinResp.data.phoneno
                    }

                    if (gstinResp.data.emailid.isNotBlank()) {
                        printData += "<br><b>Email Id</b>"
                        printData += "<br>" + gstinResp.data.emailid
                    }

                    // The two-argument fromHtml exists only from API 24 (N); older versions fall
                    // back to the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        binding.tvGstInfo.text = Html.fromHtml(printData, Html.FROM_HTML_MODE_COMPACT)
                    }else{
                        binding.tvGstInfo.text = Html.fromHtml(printData)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("GstInValidationApiCallback", "Unexpected GSTIN validation response", e)
            binding.tilGstin.error = "Unable to validate GSTIN"
        }
    }

    override fun failure() {
        try {
            binding.let { binding ->
                binding.btnValidateGstIn.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE

            }
        } catch (e: Exception) {
        }
    }
}
