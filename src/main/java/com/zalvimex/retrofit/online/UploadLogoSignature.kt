/*
 * Uploads a company logo and then a signature, one after the other on Dispatchers.IO, while a
 * progress dialog is shown. Each upload is sent only when its string is non-empty, to a
 * server-configured URL or a fixed path under BKSYNC_URL. Failures are only printed. The dialog is
 * then dismissed and callback.callback() runs, carrying no result, whether the uploads succeeded,
 * failed or were skipped.
 */
package com.zalvimex.retrofit.online

import android.app.Activity
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.helper.DialogUtils
import com.zalvimex.retrofit.online.json.RequestJson
import com.google.gson.JsonObject
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

suspend fun uploadLogoSignatureInCoroutine(
    context: Activity,
    callback: CreateCompanyApi.Companion.LogoUploadCallback,
    logo: String?,
    signature: String?
) {
    val progressDialog = DialogUtils.showProgressDialog(context)
    var response: Response<JsonObject>? = null
    withContext(Dispatchers.IO) {
        if (!BKConstants.isEmpty(logo)) {
            // The third argument is true for the logo here and false for the signature below.
            val parameters = RequestJson.getLogoSignatureJson(
                context, logo!!,
                true
            )
            val client = ApiAdapter().apiClientForCreateCompany
            var url = BKConstants.getUrlFromServer(context, "url_companyLogo")
            // An empty configured URL falls back to the fixed "companylogo" path, so url is never
            // null when used below.
            if (BKConstants.isEmpty(url)) url =
                API_Constants.BKSYNC_URL + "companylogo"
            val logoSignatureCall = client.getLogoSignatureResponse(url!!, parameters)
            try {
                // An IOException is printed and does not stop the signature upload that follows.
                response = logoSignatureCall.execute()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        if (!BKConstants.isEmpty(signature)) {
            val parameters = RequestJson.getLogoSignatureJson(
                context, signature!!,
                false
            )
            val client = ApiAdapter().apiClientForCreateCompany
            var url = BKConstants.getUrlFromServer(context, "url_companysignature")
            if (BKConstants.isEmpty(url)) url =
                API_Constants.BKSYNC_URL + "companysignature"
            val logoSignatureCall = client.getLogoSignatureResponse(url!!, parameters)
            try {
                response = logoSignatureCall.execute()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    // Reached only after both uploads have finished or been skipped.
    if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
    callback.callback()
}
