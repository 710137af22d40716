/*
 * Shows and submits the ZRA e-invoice for one stored voucher (sales, purchase, credit note or
 * debit note), picked by the "voucher_no" intent extra. onCreate opens the DataHelper before
 * setUpDataOnField, which reads the voucher and its party, fills the form and wires the generate
 * button. The button builds a JSON request from the exported voucher, the form choices and the
 * settings, then passes it to eInvoiceApi. On a "000" result, eInvoiceApi has updateInvoiceInDb
 * write the response back to the vouchers row and then opens the printable invoice. The stored
 * response is what setUpDataOnField later reads to show the success card and hide the generate
 * button.
 */
package com.zalvimex.ewaybill.zambia_einvoice

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvimex.API_Constants
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.JsonExportImport
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.databinding.ActivityZraEinvoiceBinding
import com.zalvimex.einvoice.EInvoiceCountry
import com.zalvimex.helper.EdgeBaseActivity
import com.zalvimex.retrofit.online.json.BKOnlineApi
import com.zalvimex.vas.CsvReadWriteOperation
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File

class ZRA_EInvoiceActivity : EdgeBaseActivity() {

    /**
     * Inflated in onCreate before any other view access; every widget below is reached through it.
     */
    lateinit var binding: ActivityZraEinvoiceBinding
    /**
     * Voucher id from the "voucher_no" extra. It keys every lookup and the final update, and is
     * parsed with toInt for the service-sales and receipt queries, so those paths need a numeric
     * id.
     */
    var editVoucherNo: String? = null
    /**
     * Opened by initializeDatabase on the database named in shared preferences and closed in
     * onDestroy; null only before onCreate has run.
     */
    var dh: DataHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZraEinvoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Must come before setUpDataOnField, which reads the voucher through dh.
        initializeDatabase()
        setUpDataOnField()
    }

    private fun setUpDataOnField() {
        editVoucherNo = intent.getStringExtra("voucher_no")

        // If the cursor is null or has no rows, every local below keeps its default: a sales type,
        // empty invoice number and party, no stored response, no multi-currency.
        val voucherDetailsCursor: Cursor? = dh?.getVoucherDetails(editVoucherNo)

        var vType: String = getString(R.string.v_type_sales)
        var invoiceNo = ""
        var responseJson: String? = null
        var supplierTPIN: String? = ""
        var transporterName: String? = null
        var partyName = ""
        var isMultiCurrency = false
        var currencyCode = ""
        var countryIsoCode = ""

        if (voucherDetailsCursor != null && voucherDetailsCursor.moveToFirst()){
            val idxVType = voucherDetailsCursor.getColumnIndex("v_type")
            vType = voucherDetailsCursor.getString(idxVType)

            val idxVchNo = voucherDetailsCursor.getColumnIndex("vch_no")
            invoiceNo = voucherDetailsCursor.getString(idxVchNo)

            val idxResJson = voucherDetailsCursor.getColumnIndex("e_invoice_signed_invoice")
            responseJson = voucherDetailsCursor.getString(idxResJson)

            val idxTransporterName = voucherDetailsCursor.getColumnIndex("transporter_name")
            transporterName = voucherDetailsCursor.getString(idxTransporterName)

            val idxDbtAccId = voucherDetailsCursor.getColumnIndex("debit")
            val dbtAccId = voucherDetailsCursor.getString(idxDbtAccId)

            val idxCrAccId = voucherDetailsCursor.getColumnIndex("credit")
            val crAccId = voucherDetailsCursor.getString(idxCrAccId)

            // Sales and debit notes take the party from the debit account; credit notes and
            // purchases take it from the credit account. partyName holds that account value, which
            // is then used for the party lookups.
            if (vType == getString(R.string.v_type_sales) || vType == getString(R.string.v_type_pr)) {
                supplierTPIN = dh!!.getAccountColumn(dbtAccId, "tax_regn")
                partyName = dbtAccId
            } else if (vType == getString(R.string.v_type_sr) || vType == getString(R.string.v_type_purchase)) {
                supplierTPIN = dh!!.getAccountColumn(crAccId, "tax_regn")
                partyName = crAccId
            }
            // A debit or credit note that already has price-difference service lines starts with
            // the price-difference box ticked.
            if (vType == getString(R.string.v_type_pr) || vType == getString(R.string.v_type_sr)) {
                if (dh!!.getNumberOfServiceInSalesForPriceDiff(editVoucherNo)>0) {
                    binding.cbPriceDiff.isChecked = true
                }
            }
            // Any TPIN that is blank or not exactly ten characters after trimming is replaced by
            // the fixed ten-digit value, so the request always carries a ten-character number.
            if (supplierTPIN.isNullOrBlank() || supplierTPIN.trim().length!=10) {
                supplierTPIN = "1000000000"
            }
            // Multi-currency, currency code and destination ISO code all come from the party's
            // account and country, and are only used when isMultiCurrency is true.
            isMultiCurrency = dh!!.isMultipleCurrencyOn(partyName)
            val accountCountry = dh!!.getAccountCountry(partyName)
            val countryName = CsvReadWriteOperation.getCountryCodeByCountryName(accountCountry)
            currencyCode = BKConstants.getCurrencyCode(dh, partyName, countryName ?: "")
            countryIsoCode = CsvReadWriteOperation.getCountryIsoCodeByCountryName(accountCountry) ?: ""
        }
        voucherDetailsCursor?.close()

        setActionbarTitle(vType)

        // Set only for a debit note whose party is in the debtors group; such a debit note is then
        // handled like a sales-side document below and gets the original bill's signed invoice
        // attached.
        var showPurchaseEinvoiceSuccessView = false
        if (vType == getString(R.string.v_type_pr)) {
            if (!partyName.isNullOrBlank()) {
                val accType = dh?.getAccountType(partyName)
                println("Test Pr : accType:$accType")
                if (!accType.isNullOrBlank() && accType == getString(R.string.group_debtors)) {
                    showPurchaseEinvoiceSuccessView = true
                }
            }
        }

        // Purchases and ordinary debit notes do not store a receipt object. A successful
        // submission saves the voucher type string as the response instead, so finding that string
        // here means the voucher was already submitted; the card is shown without details and both
        // buttons are hidden.
        if(!vType.isNullOrBlank() && (vType==getString(R.string.v_type_purchase) || vType==getString(
                R.string.v_type_pr)) && !showPurchaseEinvoiceSuccessView){

            if (!responseJson.isNullOrBlank() && (responseJson == getString(R.string.v_type_purchase) || responseJson == getString(R.string.v_type_pr))) {
                binding.cardEinvoiceCreatedSuccessView.visibility = View.VISIBLE
                binding.tvDetails.text = ""
                binding.btnOpenReceipt.visibility = View.GONE
                binding.btnAutoGenerate.visibility = View.GONE
            }
        }
        else{
            if(!responseJson.isNullOrBlank()){
                try {
                    // The stored response must be a JSON object holding every field read below. If
                    // any is missing or the string does not parse, the exception is caught before
                    // the card is shown or the generate button hidden, so the form stays ready to
                    // submit.
                    val responseObj = Gson().fromJson(responseJson, JsonObject::class.java)
                    val receiptNo = responseObj.get("rcptNo").asInt
                    val internalData = responseObj.get("intrlData").asString
                    val receiptSignature = responseObj.get("rcptSign").asString
                    val invoiceCreatedDate = responseObj.get("vsdcRcptPbctDate").asString
                    val sdcId = responseObj.get("sdcId").asString
                    val mrcNo = responseObj.get("mrcNo").asString
                    val qrCodeUrl = responseObj.get("qrCodeUrl").asString

                    binding.tvDetails.text = "Receipt No : $receiptNo\nReceipt Sign : $receiptSignature\nSDC ID : $sdcId"
                    binding.cardEinvoiceCreatedSuccessView.visibility = View.VISIBLE
                    // Opens the receipt's QR code URL in a browser, or shows a toast when no
                    // activity can handle the link.
                    binding.btnOpenReceipt.setOnClickListener { view: View? ->
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(qrCodeUrl))
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        } else {
                            Toast.makeText(this, "No browser installed!", Toast.LENGTH_SHORT).show()
                        }
                    }
                    binding.btnAutoGenerate.visibility = View.GONE
                }
                catch (_ : Exception){
                    val jsonResArr = JsonArray()
                }
            }
        }

        // The TPIN shown is the supplier's for purchases and debit notes, and the customer's for
        // the other types.
        if(!vType.isNullOrBlank() && (vType==getString(R.string.v_type_purchase) || vType==getString(R.string.v_type_pr))){
            binding.tvLabelTPin.text = getString(R.string.supplier_tpin)
        }
        else{
            binding.tvLabelTPin.text = getString(R.string.customer_tpin)
        }

        binding.tvCustTpin.text = supplierTPIN ?: ""
        binding.tvCISInvNum.text = invoiceNo

        // The spinner shows the map's keys; the click handler sends the value mapped to the chosen
        // key as pmtTyCd.
        val spPaymentMethods = ZRA_EInvoice.getPaymentMethod()
        val adapter = ArrayAdapter(this, R.layout.simple_spinner, ArrayList<String>(spPaymentMethods.keys))
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_item)
        binding.spPaymentMethod.adapter = adapter

        // Only credit and debit notes carry a reason. Credit notes use the credit-note code table
        // and debit notes the debit-note one; for other types the row and its divider are hidden
        // and the map stays null.
        var reasonCodesMapping: LinkedHashMap<String, String>? = null
        if(!vType.isNullOrBlank() && (vType==getString(R.string.v_type_sr) || vType==getString(R.string.v_type_pr))){

            reasonCodesMapping = if(vType == getString(R.string.v_type_sr))
                ZRA_EInvoice.getCreditNoteReasonCode()
            else
                ZRA_EInvoice.getDebitNoteReasonCode()

            val reasonCodeList = ArrayList<String>(reasonCodesMapping.keys)
            val adapter2 = ArrayAdapter(this, R.layout.simple_spinner, reasonCodeList)
            adapter2.setDropDownViewResource(R.layout.spinner_drop_down_item)
            binding.spRefundReason.adapter = adapter2

        }else{
            binding.linearRefundReason.visibility = View.GONE
            binding.viewRefundReason.visibility = View.GONE
        }

        // Each click rebuilds the whole request from the database and the current form, so a
        // failed attempt can be retried after changing the spinners.
        binding.btnAutoGenerate.setOnClickListener {view: View? ->

            if(isMultiCurrency){
                // Multi-currency parties may only use these codes. For example, a party whose
                // currency resolves to "INR" gets the alert and no request is sent.
                val zambiaAllowedCurrencyCodes = listOf<String>("ZMW","USD","GBP","EUR","CNY","ZAR")

                if(!zambiaAllowedCurrencyCodes.contains(currencyCode)){
                    BKConstants.openAlertDialog(this, "Invalid currency: use only these "+
                            "currency codes for export transactions: $zambiaAllowedCurrencyCodes")
                    return@setOnClickListener
                }
            }

            // Exports the voucher to a JSON file in the Zambia format and reads it back as the
            // base request object that the steps below amend.
            val inventoryJsonFile: File = JsonExportImport(applicationContext).createVoucherJson(
                dh, editVoucherNo, null, EInvoiceCountry.ZAMBIA)

            var jsonRequest: JsonObject = BKConstants.getJsonObjectForApi(applicationContext, inventoryJsonFile)

            // A blank taxRegNo from the export is replaced with the TPIN resolved when the screen
            // opened.
            if(BKConstants.isEmpty(jsonRequest.get("taxRegNo").asString)){
                jsonRequest.remove("taxRegNo")
                jsonRequest.addProperty("taxRegNo", supplierTPIN)
            }
            if(!BKConstants.isEmpty(transporterName)){
                if(vType == getString(R.string.v_type_purchase)){
                    jsonRequest.addProperty("transporter_name", transporterName)
                }
            }
            // With price difference ticked on a credit or debit note, service lines named as an
            // existing item plus a trailing "." are moved out of service_sales. For a debit note
            // they go into sales and for a credit note into purchases, as item lines built from
            // the service row and the item's own data.
            if(!vType.isNullOrBlank() && binding.cbPriceDiff.isChecked){
                if(vType == getString(R.string.v_type_sr) || vType == getString(R.string.v_type_pr)){
                    val jsonSaleItemArr = JsonArray()
                    val jsonPurchaseItemArr = JsonArray()
                    // The index i walks service_sales in step with the cursor, so the code relies
                    // on the exported array listing the rows in cursor order.
                    val serviceItems: Cursor = dh!!.getVoucherDetailsFromServiceSales(editVoucherNo!!.toInt())
                    if (serviceItems.moveToFirst()) {
                        val i_date = jsonRequest.get("date").asString
                        var i = 0
                        do {
                            val i_item = serviceItems.getString(serviceItems.getColumnIndex("service"))
                            val i_units = serviceItems.getDouble(serviceItems.getColumnIndex("units"))
                            val i_rate_per_unit = serviceItems.getDouble(serviceItems.getColumnIndex("rate_per_unit"))
                            val i_desc = serviceItems.getString(serviceItems.getColumnIndex("desc"))
                            val i_discount = serviceItems.getDouble(serviceItems.getColumnIndex("discount"))
                            val i_scheme_name = serviceItems.getString(serviceItems.getColumnIndex("scheme_name"))
                            val i_mrp = serviceItems.getDouble(serviceItems.getColumnIndex("mrp"))
                            val i_rate_local_currency =
                                serviceItems.getDouble(serviceItems.getColumnIndex("rate_local_currency"))

                            // remove . at the end of service
                            val serItem = i_item.removeSuffix(".")
                            // Lines that are not price-difference items stay in service_sales; i
                            // moves past them. For example, "Freight" is kept, while "Widget." is
                            // moved when an item named "Widget" exists.
                            if (!i_item.endsWith(".") || !dh!!.itemExists(serItem)) {
                                i++
                                continue
                            }

                            var itemJsonObj = JsonObject()
                            itemJsonObj.addProperty("item", serItem)
                            itemJsonObj.addProperty("units", i_units)
                            // A debit note line carries a selling price and a credit note line a
                            // cost, each equal to the service rate.
                            if (vType == getString(R.string.v_type_pr)) itemJsonObj.addProperty(
                                "sp_per_unit",
                                i_rate_per_unit
                            )
                            else itemJsonObj.addProperty("cost_per_unit", i_rate_per_unit)
                            itemJsonObj.addProperty("desc", i_desc)
                            itemJsonObj.addProperty("rate1", i_rate_per_unit)
                            itemJsonObj.addProperty("rate_type", "0")
                            itemJsonObj.addProperty("date", i_date)
                            itemJsonObj.addProperty("discount", i_discount)
                            // Written as the discount followed by "%", e.g. a discount of 5.0
                            // gives "5.0%".
                            itemJsonObj.addProperty("qty_type", "$i_discount%")
                            itemJsonObj.addProperty("scheme_name", i_scheme_name)
                            itemJsonObj.addProperty("mrp", i_mrp)
                            itemJsonObj.addProperty("rate_local_currency", i_rate_local_currency)

                            val invSKU = dh!!.getItemSKU(serItem)
                            var invDetail2 = dh!!.getItemColumnValue(serItem, "invDetail2", "")
                            // An item with no invDetail2 value is sent as "BA".
                            if (invDetail2.isNullOrBlank()) {
                                invDetail2 = "BA"
                            }
                            val invSymbol = dh!!.getSymbol(serItem)
                            val invUnitsLeft =
                                dh!!.getItemUnitsLeft(
                                    serItem,
                                    dh!!.current_date(),
                                    true,
                                    null
                                )
                            val rrpTaxType = dh!!.getItemColumnValue(serItem, "rrp_tax_type", 0)
                            val itemClsCd = dh!!.getItemColumnValue(serItem, "itemClsCd", "")

                            itemJsonObj.addProperty("sku", invSKU)
                            itemJsonObj.addProperty("invDetail2", invDetail2)
                            itemJsonObj.addProperty("symbol", invSymbol)
                            itemJsonObj.addProperty("unit_left", invUnitsLeft)
                            itemJsonObj.addProperty("rrp_tax_type", rrpTaxType)
                            itemJsonObj.addProperty("itemClsCd", itemClsCd)

                            if (vType == getString(R.string.v_type_pr))
                                jsonSaleItemArr.add(itemJsonObj)
                            else
                                jsonPurchaseItemArr.add(itemJsonObj)

                            // the removal shifts the following entries down, so i already points at the next one
                            jsonRequest["service_sales"].asJsonArray.remove(i)
                        } while (serviceItems.moveToNext())
                    }
                    serviceItems.close()

                    // Both arrays are appended even when empty, so the export must contain "sales"
                    // and "purchases" arrays.
                    jsonRequest["sales"].asJsonArray.addAll(jsonSaleItemArr)
                    jsonRequest["purchases"].asJsonArray.addAll(jsonPurchaseItemArr)
                }
            }

            // The request carries the voucher's own id in a "delete" array.
            val delArr = JsonArray()
            val delObj = JsonObject()
            delObj.addProperty("v_id", editVoucherNo)
            delArr.add(delObj)
            jsonRequest.add("delete", delArr)

            // attach the signed invoice of the original bill
            if(!vType.isNullOrBlank() && vType == getString(R.string.v_type_sr) || showPurchaseEinvoiceSuccessView){
                val invoiceCur = dh!!.getInvoiceDetailsGivenReceiptNo(editVoucherNo!!.toInt())
                if(invoiceCur.moveToFirst()) {
                    val billVoucherID = invoiceCur.getInt(invoiceCur.getColumnIndex("b_v_id"))
                    val signedInvoiceRes = dh!!.getVoucherColumnDataStringType(billVoucherID.toString(), "e_invoice_signed_invoice")
                    jsonRequest.addProperty("e_invoice_signed_invoice", signedInvoiceRes)
                }
                invoiceCur.close()
            }

            // Everything below goes into "einvoice_details": ZRA settings, form choices, currency
            // data and formatting options.
            jsonRequest.addProperty("einvoice_country", "Zambia")

            // Einvoice details
            val einvoiceObj = JsonObject()
            val zraTpinSetting = dh!!.getSettings2ByName("zra_tpin")
            val zraBranchIdSetting = dh!!.getSettings2ByName("zra_branch_id")

            // A TPIN or branch ID setting that is missing or only whitespace is left out of the
            // request.
            if (zraTpinSetting != null && zraTpinSetting.label.trim { it <= ' ' }.isNotEmpty()) {
                einvoiceObj.addProperty("zra_tpin", zraTpinSetting.label)
            }

            if (zraBranchIdSetting != null && zraBranchIdSetting.label.trim { it <= ' ' }.isNotEmpty()) {
                einvoiceObj.addProperty("zra_branch_id", zraBranchIdSetting.label)
            }

            einvoiceObj.addProperty("pmtTyCd", spPaymentMethods[binding.spPaymentMethod.selectedItem.toString()])

            // The refund reason code comes from the same map used to fill the spinner; a debit
            // note to a debtor is also tagged with the debtors group name.
            if(!vType.isNullOrBlank() && (vType==getString(R.string.v_type_sr) || vType==getString(R.string.v_type_pr))){
                val selectedRefundReason = binding.spRefundReason.selectedItem.toString()
                einvoiceObj.addProperty("rfdRsnCd", reasonCodesMapping?.get(selectedRefundReason))
                if(showPurchaseEinvoiceSuccessView)
                    einvoiceObj.addProperty("accType", getString(R.string.group_debtors))
            }
            // Export fields are sent only for multi-currency parties, whose currency has already
            // passed the allowed-code check.
            if(isMultiCurrency){
                einvoiceObj.addProperty("isMultiCurrencyEnabled", 1)
                einvoiceObj.addProperty("currencyTyCd", currencyCode)
                einvoiceObj.addProperty("destnCountryCd", countryIsoCode)
            }

            // Quantities and amounts both ask for four decimal places.
            val max_decimal_places = 4
            einvoiceObj.addProperty("decimal_places_qty", max_decimal_places)
            einvoiceObj.addProperty("decimal_places_amt", max_decimal_places)
            einvoiceObj.addProperty("test_mode", BKConstants.getTestMode())
            // Credit and debit notes always send price_diff as 1 or 0; other types omit it.
            if(!vType.isNullOrBlank() && (vType==getString(R.string.v_type_sr) || vType==getString(R.string.v_type_pr)))
                einvoiceObj.addProperty("price_diff", if(binding.cbPriceDiff.isChecked) 1 else 0)
            jsonRequest.add("einvoice_details", einvoiceObj)

            print("Full Json->> $jsonRequest")

            // vType is passed on so the success path knows how to build the narration and what to
            // store.
            eInvoiceApi(jsonRequest, vType)
        }
    }

    /**
     * Builds the title from the user's custom heading for the voucher type, falling back to the
     * default resource string. For example, a sales voucher with no saved heading gives the
     * e-invoice label, a space and the tax-invoice text in brackets. Any other type gets only the
     * label and a trailing space.
     */
    private fun setActionbarTitle(vchType: String?){
        val taxInvoicePref = Singleton.getSharedPreferences(this)
            .getString("headingTaxInvoicePref", getString(R.string.tax_invoice))
        val purchaseHeadingPref = Singleton.getSharedPreferences(this)
            .getString("purchaseHeadingPref", getString(R.string.v_type_purchase))
        val debitNoteHeadingPref = Singleton.getSharedPreferences(this)
            .getString("debitNoteHeadingPref", getString(R.string.debit_note))
        val creditNoteHeadingPref = Singleton.getSharedPreferences(this)
            .getString("creditNoteHeadingPref", getString(R.string.credit_note))

        var actionBarTitle = getString(R.string.einvoice_details) + " "

        if(vchType==getString(R.string.v_type_sales))
            actionBarTitle += "($taxInvoicePref)"
        else if(vchType==getString(R.string.v_type_purchase))
            actionBarTitle += "($purchaseHeadingPref)"
        else if(vchType==getString(R.string.v_type_sr))
            actionBarTitle += "($creditNoteHeadingPref)"
        else if(vchType==getString(R.string.v_type_pr))
            actionBarTitle += "($debitNoteHeadingPref)"

        // Without an action bar the title is simply not set.
        val actionBar = supportActionBar ?: return
        actionBar.title = actionBarTitle
    }

    /**
     * Sends the request to the URL configured on the server, or to the built-in ZRA endpoint when
     * that is empty. It then handles three outcomes: a wrapper error, a non-"000" ZRA result, or
     * success, which is stored and followed by a non-cancelable dialog leading to the invoice
     * view.
     */
    fun eInvoiceApi(jsonRequest: JsonObject, vchType: String){

        val urlEInvoice = BKConstants.getUrlFromServer(this, "url_eInvoiceJson")
        val url = if(BKConstants.isEmpty(urlEInvoice)) API_Constants.ZRA_BK_URL+"eInvoiceJson/" else urlEInvoice

        BKOnlineApi.zraApi(this, url, jsonRequest, true,
            object : BKOnlineApi.Companion.ApiCallback{
                override fun success(apiResponse: Any) {

                    val jsonResponse: JsonObject = apiResponse as JsonObject
                    var apiBalanceInfo = ""

                    // Usage counts that are missing default to 0, and the usage text is appended
                    // to whichever message is shown next.
                    if(jsonResponse.has("apiData")){
                        val apiData = jsonResponse.getAsJsonObject("apiData")
                        val totalApis = apiData?.get("total_einvoice_api")?.takeIf { apiData!=null }?.asInt ?: 0
                        val usedApis = apiData?.get("used_einvoice_api")?.takeIf { apiData!=null }?.asInt ?: 0

                        apiBalanceInfo = "\n\nAPI Usage:\nUsed: $usedApis\nAllocated: $totalApis"
                    }

                    // A true "error" flag means the wrapper itself rejected the request; its
                    // message is shown and nothing is stored.
                    val error: Boolean = jsonResponse.get("error").asBoolean
                    if (error) {
                        val errorMsg = jsonResponse.get("message").asString
                        BKConstants.openAlertDialog(this@ZRA_EInvoiceActivity,errorMsg+apiBalanceInfo)
                    } else {
                        val zraWrapperResObj: JsonObject = jsonResponse.get("zraResponse").asJsonObject

                        val zraResponseCode: String = zraWrapperResObj.get("resultCd").asString
                        val msg: String = zraWrapperResObj.get("resultMsg").asString+apiBalanceInfo

                        // Only result code "000" counts as success; any other code shows ZRA's
                        // message and leaves the voucher unchanged.
                        if (zraResponseCode == "000") {

                            val ddata = zraWrapperResObj["data"]
                            // A "data" value that is absent or not an object makes responseObj
                            // null; the voucher type is then stored instead, which
                            // setUpDataOnField recognizes for purchases and debit notes.
                            val responseObj: JsonObject? = if(ddata!=null && ddata.isJsonObject) ddata.asJsonObject else null

                            var creditDebitRefundNarration = ""

                            // For credit and debit notes the chosen reason is added to the
                            // narration as "code : label". For example, the narration "Goods
                            // returned" with label L and code C becomes "Goods returned" followed
                            // by a new line and "C : L".
                            if(!vchType.isNullOrBlank() && (vchType==getString(R.string.v_type_sr) || vchType==getString(R.string.v_type_pr))){

                                val originalNarration = jsonRequest.get("narration").asString

                                val selectedRefundReason = binding.spRefundReason.selectedItem.toString()
                                val reasonCodesMapping = if(vchType == getString(R.string.v_type_sr))
                                    ZRA_EInvoice.getCreditNoteReasonCode()
                                else
                                    ZRA_EInvoice.getDebitNoteReasonCode()
                                val selectedRefundReasonCodeNo = reasonCodesMapping?.get(selectedRefundReason)

                                creditDebitRefundNarration = if(originalNarration.isNullOrBlank()){
                                    "$selectedRefundReasonCodeNo : $selectedRefundReason"
                                }else{
                                    "$originalNarration\n$selectedRefundReasonCodeNo : $selectedRefundReason"
                                }

                            }

                            if(responseObj!=null)
                                updateInvoiceInDb(responseObj.toString(), creditDebitRefundNarration)
                            else
                                updateInvoiceInDb(vchType, creditDebitRefundNarration)


                            // Dismissing is only possible through the button, which opens the
                            // invoice view and finishes this screen.
                            AlertDialog.Builder(this@ZRA_EInvoiceActivity)
                                .setCancelable(false)
                                .setTitle(R.string.zra_einvoice_details)
                                .setMessage(msg)
                                .setPositiveButton(
                                    getString(R.string.view_print)
                                ) { di, i ->
                                    viewInvoiceReceiptCrNote(
                                        editVoucherNo!!,
                                        false,
                                        false
                                    )
                                }
                                .show()

                        } else {
                           BKConstants.openAlertDialog(this@ZRA_EInvoiceActivity,msg)
                        }
                    }

                }

                override fun failure() {
                }

            })
    }

    /**
     * Writes the response string and the "ORIGINAL" vehicle number to the vouchers row whose v_id
     * is editVoucherNo. The narration is replaced only when a refund reason text is given, so
     * sales and purchases keep theirs.
     */
    fun updateInvoiceInDb(responseJson: String, refundReasonText: String?) {
        val cv = ContentValues()
        cv.put("e_invoice_signed_invoice", responseJson)
        cv.put("vehicle_number",
            "ORIGINAL"
        )

        if (!refundReasonText.isNullOrBlank())
            cv.put("narration", refundReasonText)

        dh?.db?.update("vouchers", cv, "v_id=?", arrayOf(editVoucherNo))
    }

    /**
     * An empty database name from preferences is passed to DataHelper as it is.
     */
    fun initializeDatabase() {
        val globalDatabaseName = Singleton.getSharedPreferences(this)
            .getString("globalDatabaseName", "")
        dh = DataHelper(globalDatabaseName, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dh?.close()
    }

    /**
     * Reuses the settings menu but hides its settings item, so only the up arrow acts.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.settings_menu, menu)
        menu.findItem(R.id.bt_settings).isVisible = false
        return true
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

    /**
     * When the screen was opened with an "event" extra, that event is broadcast locally as a
     * "TransactionEvent" before closing, so a listener can react to the transaction.
     */
    override fun onBackPressed() {
        val event = intent.getStringExtra("event")
        if (!event.isNullOrBlank()) {
            val intent = Intent("TransactionEvent")
            intent.putExtra("event", event)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Opens the invoice view built by BKConstants, forwarding the caller's event or
     * "edit_voucher". Export and print use request codes 4 and 5; a plain view uses 27 when Zambia
     * is set and the device is online, otherwise no result is awaited.
     */
    private fun viewInvoiceReceiptCrNote(voucher_no: String, export_pdf: Boolean, print_report: Boolean) {
        val event = intent.getStringExtra("event")
        val invoice_new: Intent? = BKConstants.viewInvoiceReceiptCrNote(voucher_no,export_pdf,print_report,dh,this)
        if (invoice_new != null) {
            invoice_new.putExtra("export_pdf", export_pdf)
            invoice_new.putExtra("print_report", print_report)
            if (event != null)
                invoice_new.putExtra("event", event)
            else
                invoice_new.putExtra("event", "edit_voucher")

            if(export_pdf)
                startActivityForResult(invoice_new, 4)
            else if(print_report)
                startActivityForResult(invoice_new, 5)
            else{
                if(BKConstants.isZambia(this) && Singleton.isOnline(this)) {
                    startActivityForResult(invoice_new, 27)
                } else
                    startActivity(invoice_new)
            }
        }
        // Runs even when no view intent was built, so this screen always closes here.
        finish()
    }
}
