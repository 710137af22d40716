/*
 * Builds JSON payloads for Saudi e-invoices, Saudi e-invoice settings, e-way bills, e-invoices and
 * GSTR-1, and posts them all through BKOnlineApi.zraApi to one endpoint. That endpoint is read
 * from server settings, with a fixed path under BKSYNC_URL as the fallback. The Saudi invoice path
 * first gathers voucher, account, company and settings data from DataHelper. The other paths take
 * ready-made JSON strings from the caller. On success, the response's "invoice_url" is opened in a
 * Custom Tab, or in BkWebActivity for the settings call; when the error flag is set, the server's
 * message is shown as a toast. The object keeps no state between calls.
 */
package com.zalvimex.einvoice

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.JsonExportImport
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.bkweb.BkWebActivity
import com.zalvimex.helper.DialogUtils
import com.zalvimex.preference_settings.EWayBillSettingActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.simpleinvoiceview.toast
import com.zalvimex.vas.CsvReadWriteOperation
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object EInvoiceHelper {

    /**
     * Builds the voucher JSON for vid and adds seller, buyer, HTML, multi-currency, credential and
     * sales-return details. It then wraps the result under "jsondata" and posts it. A sales return
     * whose set-off array is missing, or has more than one entry, stops with a toast before any
     * request is made.
     */
    fun callSaudiEInvoiceApi(context: Activity, dh: DataHelper, vid: String?, htmlJson : String?) {
        val jsonExportImport = JsonExportImport(context)
        val m_jsonObject = BKConstants.getJsonObjectForApi(
            context,
            jsonExportImport.createVoucherJson(dh, vid, null, EInvoiceCountry.SAUDI_ARABIA)
        )

        // Get optional fields from the selected account
        // For Sales Return (sr) the selected account is under "credit" column
        // For other vouchers, the selected account is under "debit" column
        val vType = dh.getVoucherColumnDataStringType(vid, "v_type")
        val accountVid: String = if (vType != null && vType == context.getString(R.string.v_type_sr)) {
            dh.getVoucherColumnDataStringType(vid, "credit") // Sales Return - selected account in credit
        } else {
            dh.getVoucherColumnDataStringType(vid, "debit") // Other vouchers - selected account in debit
        }
        // The account type, currency flag, country and buyer details all come from this one
        // account, so the credit/debit choice above decides whose data is sent.
        val accountType = dh.getAccountType(accountVid)
        val isMultiCurrencyEnabled = dh.isMultipleCurrencyOn(accountVid)

        val accountCountry = dh.getAccountCountry(accountVid)

        // When the lookup returns null, the code becomes an empty string, so InvoiceCurrencyCode
        // can be sent empty.
        val customerCurrencyCode = CsvReadWriteOperation.getCountryCodeByCountryName(accountCountry) ?: ""
        println("isMultiCurrencyEnabled:$isMultiCurrencyEnabled , accCountry:$accountCountry , customerCurrencyCode:$customerCurrencyCode")

        val sellerDetails = dh.getCompanyDataByColumnName("seller_details")
        val buyerDetails = dh.getAccountColumn(accountVid, "buyer_details")
        
        // Add detailed information to main json
        m_jsonObject.addProperty("seller_data", sellerDetails)
        m_jsonObject.addProperty("buyer_data", buyerDetails)
        // Gson stores a null String passed to addProperty as JSON null, so a null htmlJson or
        // buyer_details still produces the key.
        m_jsonObject.addProperty("html_data", htmlJson)
        m_jsonObject.addProperty("einvoice_country", "SAUDI ARABIA")

        // Collects the Saudi-specific fields. They are attached under "einvoice_details" only
        // after the sales-return check, so an early return leaves nothing half-sent.
        val einvoiceDetails = JsonObject()
        
        // Multi-currency info
        if (isMultiCurrencyEnabled) {
            // These three keys appear only when the account has multiple currencies on. The
            // invoice currency follows the account's country, while the tax currency is always
            // "SAR".
            einvoiceDetails.addProperty("isMultiCurrencyEnabled", 1)
            einvoiceDetails.addProperty("InvoiceCurrencyCode", customerCurrencyCode)
            einvoiceDetails.addProperty("TaxCurrencyCode", "SAR")
        }
        
        // Load all required settings
        val saudiCdKeySetting = dh.getSettings2ByName("saudi_einv_cd_key")
        val saudiClientIdSetting = dh.getSettings2ByName("saudi_einv_client_id")
        val saudiClientSecretSetting = dh.getSettings2ByName("saudi_einv_client_secret")

        // Handle Sales Return (sr) voucher - copy the set-off voucher's number and date to einvoice_details
        if (vType != null && vType == context.getString(R.string.v_type_sr)) {
            // The array comes from the voucher JSON built above. A missing array and two or more
            // entries both abort, while an empty array passes with no original-invoice fields
            // added.
            val billReceiptPayment = m_jsonObject.getAsJsonArray("bill_receipt_payment")
            if (billReceiptPayment == null || billReceiptPayment.size() > 1) {
                Toast.makeText(context, "Only one set-off voucher is allowed for e-invoice.", Toast.LENGTH_SHORT).show()
                return
            }
            else {
                // For example, one set-off entry with b_v_id "42" copies voucher 42's vch_no and
                // date. If either of them is empty, neither key is written.
                if (billReceiptPayment.size() > 0) {
                    val billReceiptPaymentObj = billReceiptPayment[0].asJsonObject
                    val bVid = billReceiptPaymentObj.get("b_v_id").asString
                    // Get v_no and date from bVid into einvoiceDetails using original_invoice_number and original_invoice_date keys
                    val originalInvoiceNumber = dh.getVoucherColumnDataStringType(bVid, "vch_no")
                    val originalInvoiceDate = dh.getVoucherColumnDataStringType(bVid, "date") // Date
                    if (!BKConstants.isEmpty(originalInvoiceNumber) && !BKConstants.isEmpty(originalInvoiceDate)) {
                        einvoiceDetails.addProperty("original_invoice_number", originalInvoiceNumber)
                        einvoiceDetails.addProperty("original_invoice_date", originalInvoiceDate)
                    }
                }
            }
        }
        // Add voucher ID to einvoice_details
        einvoiceDetails.addProperty("v_id", vid)
        // Missing or blank setting labels become empty strings, so cd_key, client_id and
        // client_secret are always present in the payload.
        val saudiCdKey= saudiCdKeySetting?.label?.takeIf { it.isNotBlank() } ?: ""
        einvoiceDetails.addProperty("cd_key", saudiCdKey)
        val saudiClientId = saudiClientIdSetting?.label?.takeIf { it.isNotBlank() } ?: ""
        einvoiceDetails.addProperty("client_id", saudiClientId)
        val saudiClientSecret = saudiClientSecretSetting?.label?.takeIf { it.isNotBlank() } ?: ""
        einvoiceDetails.addProperty("client_secret", saudiClientSecret)
        einvoiceDetails.addProperty("a_type", accountType)
        // Add einvoice details to main JSON
        m_jsonObject.add("einvoice_details", einvoiceDetails)

        // Create the final JSON object with jsondata and country fields
        val finalJson = JsonObject()
        // The enriched voucher goes under "jsondata", with the "SAUDI ARABIA" label beside it at
        // the top level, the same shape the settings call uses with its own label.
        finalJson.add("jsondata", m_jsonObject)
        finalJson.addProperty("country", "SAUDI ARABIA")
        // Get server URL from settings
        val baseUrl = BKConstants.getUrlFromServer(context, "url_default_base_server")

        // The base server URL travels inside the payload itself, in addition to being used to
        // reach the endpoint.
        finalJson.addProperty("url_default_base_server", baseUrl)

        val urlGenerateTransIdAndURL = BKConstants.getUrlFromServer(context, "url_generateTransIdAndURL")

        // An empty configured URL falls back to BKSYNC_URL plus "generatetransIdandURL"; the other
        // three senders below resolve the URL the same way.
        val mURL = if (BKConstants.isEmpty(urlGenerateTransIdAndURL)) {
            API_Constants.BKSYNC_URL + "generatetransIdandURL"
        } else {
            urlGenerateTransIdAndURL
        }

        BKOnlineApi.zraApi(
            context, mURL, finalJson, true,
            object : BKOnlineApi.Companion.ApiCallback {
                // The response is cast to JsonObject. A false "error" flag opens "invoice_url" in
                // a Custom Tab; otherwise "message" is shown as a toast.
                override fun success(apiResponse: Any) {
                    val jsonObj = apiResponse as JsonObject
                    if (!jsonObj.get("error").asBoolean) {
                        val invoiceUrl = jsonObj.get("invoice_url").asString
                        // Open invoice URL in Chrome Custom Tabs
                        val customTabsIntent = androidx.browser.customtabs.CustomTabsIntent.Builder().build()
                        customTabsIntent.launchUrl(context, android.net.Uri.parse(invoiceUrl))
                    } else {
                        // Show error message
                        val errorMessage = jsonObj.get("message").asString
                        com.zalvimex.simpleinvoiceview.toast(context, errorMessage)
                    }
                }

                // No action is taken in this callback on failure.
                override fun failure() {
                }
            }
        )


    }

    /**
     * Calls the Saudi E-Invoice Settings API with the provided form data.
     *
     * @param context The activity context.
     * @param einv_enabled Whether E-Invoice is enabled (checkbox)
     * @param cd_key CD Key from EditText
     * @param client_id Client ID from EditText
     * @param client_secret Client Secret from EditText
     */
    fun callSaudiEInvoiceSettingsApi(
        context: Activity,
        einv_enabled: Int?,
        cd_key: String?,
        client_id: String?,
        client_secret: String?
    ) {
        // Build JSON data object
        val jsonData = JsonObject()
        // Null inputs are sent as 0 or empty strings, so every key is always present. The company
        // key links these settings to the current company.
        jsonData.addProperty("einv_enabled", einv_enabled ?: 0)
        jsonData.addProperty("cd_key", cd_key ?: "")
        jsonData.addProperty("client_id", client_id ?: "")
        jsonData.addProperty("client_secret", client_secret ?: "")
        jsonData.addProperty("company_key", Singleton.getCompanyKey(context))

        // Final JSON payload
        val finalJson = JsonObject().apply {
            add("jsondata", jsonData)
            // This label differs from the "SAUDI ARABIA" label of invoice uploads, though both
            // requests go to the same URL.
            addProperty("country", "SAUDI SETTINGS")
            addProperty("url_default_base_server", BKConstants.getUrlFromServer(context, "url_default_base_server"))
        }

        // Use server or fallback to default
        val defaultUrl = BKConstants.getUrlFromServer(context, "url_generateTransIdAndURL")

        val mURL = if (BKConstants.isEmpty(defaultUrl)) {
            API_Constants.BKSYNC_URL + "generatetransIdandURL"
        } else {
            defaultUrl
        }

        // API call
        BKOnlineApi.zraApi(
            context, mURL, finalJson, true,
            object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    val jsonObj = apiResponse as JsonObject

                    // Unlike the invoice paths, the returned URL opens inside BkWebActivity with
                    // show_settings set to false, not in a Custom Tab.
                    if (!jsonObj.get("error").asBoolean) {
                        val invoiceUrl = jsonObj.get("invoice_url").asString
                        val intent = Intent(context, BkWebActivity::class.java).apply {
                            putExtra("url", invoiceUrl)
                            putExtra("show_settings", false)
                        }
                        context.startActivity(intent)

                    } else {
                        val errorMessage = jsonObj.get("message").asString
                        toast(context, errorMessage)
                    }
                }

                override fun failure() {
                }
            }
        )
    }

    /**
     * Wraps the form JSON under "jsondata" with the country label "INDIA EWAY BILL" before
     * sending.
     */
    fun callEWayBillApi(context: Activity, jsonData: String) {
        // Parse the form data JSON string
        val m_jsonObject = try {
            // Malformed or non-object JSON throws here and is replaced by an empty object, so a
            // request is still sent with empty jsondata.
            JsonParser.parseString(jsonData).asJsonObject
        } catch (e: Exception) {
            JsonObject()
        }

        // Create the final JSON object with jsondata and country fields
        val finalJson = JsonObject()
        finalJson.add("jsondata", m_jsonObject)
        finalJson.addProperty("country", "INDIA EWAY BILL")

        println("Json is :$finalJson")

        sendJsonDataToServer(context, finalJson)
    }

    /**
     * Unlike callEWayBillApi, this sends the parsed object as it is, with no "jsondata" wrapper or
     * country label, so any such fields must already be in jsonData.
     */
    fun callEInvoiceApi(context: Activity, jsonData: String) {
        // Parse the form data JSON string
        val m_jsonObject = try {
            JsonParser.parseString(jsonData).asJsonObject
        } catch (e: Exception) {
            JsonObject()
        }


        println("Json is :$m_jsonObject")
        sendJsonDataToServer(context,m_jsonObject)
    }

    /**
     * Handles input exactly like callEInvoiceApi: invalid JSON becomes an empty object, and the
     * object is sent unwrapped.
     */
    fun callGstr1Api(context: Activity, jsonData: String) {
        // Parse the form data JSON string
        val m_jsonObject = try {
            JsonParser.parseString(jsonData).asJsonObject
        } catch (e: Exception) {
            JsonObject()
        }
        println("Json is :$m_jsonObject")
        sendJsonDataToServer(context,m_jsonObject)
    }

    /**
     * Shared sender for the e-way bill, e-invoice and GSTR-1 paths. It posts jsonMain unchanged
     * and handles the response just as callSaudiEInvoiceApi does: the invoice URL opens in a
     * Custom Tab, or the message is toasted.
     */
    fun sendJsonDataToServer(context: Activity, jsonMain: JsonObject) {
        val urlGenerateTransIdAndURL = BKConstants.getUrlFromServer(context, "url_generateTransIdAndURL")

        val mURL = if (BKConstants.isEmpty(urlGenerateTransIdAndURL)) {
            API_Constants.BKSYNC_URL + "generatetransIdandURL"
        } else {
            urlGenerateTransIdAndURL
        }

        BKOnlineApi.zraApi(
            context, mURL, jsonMain, true,
            object : BKOnlineApi.Companion.ApiCallback {
                override fun success(apiResponse: Any) {
                    val jsonObj = apiResponse as JsonObject
                    if (!jsonObj.get("error").asBoolean) {
                        val invoiceUrl = jsonObj.get("invoice_url").asString
                        // Open invoice URL in browser
                        val customTabsIntent = androidx.browser.customtabs.CustomTabsIntent.Builder().build()
                        customTabsIntent.launchUrl(context, android.net.Uri.parse(invoiceUrl))
                    } else {
                        // Show error message
                        val errorMessage = jsonObj.get("message").asString
                        com.zalvimex.simpleinvoiceview.toast(context, errorMessage)
                    }
                }


                override fun failure() {
                }
            }
        )
    }

    /**
     * Shows a dialog built from string resources formatted with data. Which dialog appears depends
     * on the "isAdmin" shared preference, which defaults to false.
     */
    fun alertDialog(context: Activity, data: String) {
        if (Singleton.getSharedPreferences(context).getBoolean("isAdmin", false)) {
            // Admins get a two-button dialog whose positive choice opens EWayBillSettingActivity;
            // choosing cancel does nothing further here.
            DialogUtils.showDialogWithCallback(context,context.getString(R.string.not_found, data),
                context.getString(R.string.input_data, data,data),
                context.getString(R.string.goto_settings),
                context.getString(R.string.cancel),
                object : DialogUtils.Companion.DialogCallback {
                    override fun yes() {
                        val intent = Intent(context, EWayBillSettingActivity::class.java)
                        context.startActivity(intent)
                    }
                }
                )
        } else {
            // Non-admins get a plain dialog telling them to contact an admin, with no route to the
            // settings screen.
            DialogUtils.showDialog(context,context.getString(R.string.not_found, data),
                context.getString(R.string.contact_to_admin_for_ewaybill_settings))
        }
    }
}
