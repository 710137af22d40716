/*
 * Renders one stored sales or purchase voucher as an HTML invoice inside a WebView. It can also
 * hand the result back to the calling screen, either as the HTML string or as an exported PDF.
 * onCreate opens the database helper, reads the voucher number and type from the launching intent,
 * configures the WebView and calls loadHtmlToWeb. That method reads formatting preferences,
 * queries company, voucher, party, item and service rows, sums subtotal, discount and tax, and
 * concatenates one page in one of two template layouts. With the print_report extra the page
 * string is returned at once; with export_pdf the WebViewClient's onPageFinished calls export,
 * which prints the rendered page to a PDF and returns its path, the party's email and a message
 * body.
 */
package com.zalvimex.simpleinvoiceview

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.databinding.ActivityGenericWebviewBinding
import com.zalvimex.helper.MixPanelUtils
import com.flurry.android.FlurryAgent

import java.io.File
import java.text.NumberFormat
import java.util.Locale

/**
 * Shows a single voucher; voucherId and voucherType, taken from the intent extras, steer every
 * query, label and footer choice made while building the page.
 */
class DisplayInvoicePurchaseActivity : AppCompatActivity() {
    /**
     * Database helper opened by initializeDatabase; every query in loadHtmlToWeb and export goes
     * through it, so it must be set before either runs, and onDestroy closes it.
     */
    private var dh: DataHelper? = null
    /**
     * Default shared preferences, assigned in onCreate before loadHtmlToWeb, which reads decimal
     * places, locale, template style, colour, labels and footer text from it.
     */
    var prefs: SharedPreferences? = null
    /**
     * Numeric voucher key parsed from the voucher_no extra; it stays 0 when the intent carries no
     * extras.
     */
    internal var voucherId: Int = 0
    /**
     * Compared against the sales voucher-type string everywhere; any value other than that string
     * takes the purchase branch for queries, rate column, labels and footer.
     */
    internal var voucherType: String? = null
    private lateinit var binding: ActivityGenericWebviewBinding
    /**
     * Kept in a field so onDestroy can dismiss the export dialog if the activity is torn down
     * while the PDF is still being written.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This static switch must run before any WebView is created in the process; it makes the
        // WebView draw the whole document rather than only the visible part, which the PDF print
        // job needs to capture every page.
        WebView.enableSlowWholeDocumentDraw()
        binding = ActivityGenericWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Opens dh before loadHtmlToWeb, which dereferences it with !! on its first query.
        initializeDatabase()
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val extras = intent.extras
        if (extras != null) {
            // voucher_no arrives as a string and is parsed to an int here; a missing extra or
            // non-numeric text throws at this point.
            voucherId = extras.getString("voucher_no")!!.toInt()
            voucherType = extras.getString("voucher_type")
        }
        supportActionBar?.hide()
        val webSettings = binding.webview.settings
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(false)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setAllowFileAccess(true)
        webSettings.defaultTextEncodingName = "UTF-8"
        loadHtmlToWeb()
    }

    /**
     * Builds the whole page in one pass: header, optional centred logo, party and date block, item
     * and service table with totals, then a footer with signature and UPI QR; it ends by loading
     * the page, possibly returning it to the caller, and installing the WebViewClient that drives
     * PDF export.
     */
    fun loadHtmlToWeb() {
        val nDecimal = prefs!!.getString("noOfDecimalPref", "2")
        val currencyFormat = prefs!!.getString("currencyFormatPref", "en_US")
        val showCompanyLogo = prefs!!.getBoolean("companyLogoPref", true)
        val showCompanySign = prefs!!.getBoolean("companySignPref", true)
        // Declared var because it is narrowed twice: first by country or GST just below, then by
        // the drawer, balance and voucher-type checks before any QR code is built.
        var isUPIPaymentEnable = prefs!!.getBoolean("isUpiPaymentEnablePref", false)
        val taxNoString = prefs!!.getString("taxNoInvoicePref", getString(R.string.tax_no))
        val taxAmtString = prefs!!.getString("taxAmountHeadingPref", getString(R.string.tax))

        // Splits a locale pref such as en_US into [en, US]; dropLastWhile strips trailing empty
        // pieces, and the next line needs at least two pieces or the index lookup throws.
        val currencyArray = currencyFormat!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val number: NumberFormat =
            NumberFormat.getNumberInstance(Locale(currencyArray[0], currencyArray[1]))
        number.minimumFractionDigits = nDecimal!!.toInt()
        number.maximumFractionDigits = nDecimal.toInt()

        // Quantities are printed with this separate formatter, while rates, amounts and totals use
        // number.
        val numQty = BKConstants.numberFormatQty(prefs, currencyArray)
        val currencySymbolString = prefs!!.getString("currencySymbolPref", "\$")
        val liteTemplateStyle = prefs!!.getInt("lite_template_style", 1)
        val colorPrimaryHex = prefs!!.getString("lite_template_color", "#0d83de")

        val isGSTApplicable = dh!!.isGst

        val userCountry = BKConstants.getCountryName(BKConstants.getUserCountry(this))
        // UPI stays enabled only if the pref is on and either the user's country resolves to India
        // or the books use GST.
        isUPIPaymentEnable =
            isUPIPaymentEnable && (userCountry != null && userCountry == "India" || isGSTApplicable)

        var coTaxRegNo = ""
        var coAddress = ""
        //get details of company and store them
        val coName = dh!!.get_company_name()
        // Only the first company row is read; when the table is empty, the address and tax-number
        // strings stay empty and only the company name is printed.
        val cCompany = dh!!.db.query("company", null, null, null, null, null, null)
        if (cCompany.moveToFirst()) {
            var coAddress1 = cCompany.getString(cCompany.getColumnIndex("address1"))
            var coAddress2 = cCompany.getString(cCompany.getColumnIndex("address2"))
            val coEmail = cCompany.getString(cCompany.getColumnIndex("email_id"))
            val coPhone = cCompany.getString(cCompany.getColumnIndex("phone"))
            val coTaxRegn = cCompany.getString(cCompany.getColumnIndex("tax_regn"))

            // A tax number stored as "0" is treated the same as a blank one, and the same "0" rule
            // is applied to the party fields further down.
            if (coTaxRegn != null && coTaxRegn != "0" && coTaxRegn.isNotEmpty()) {
                coTaxRegNo = taxNoString + ": " + coTaxRegn + "\n"
            } else {
                coTaxRegNo = ""
            }

            // Address parts are joined with newlines that are later passed through replaceNewLine;
            // e.g. address1 A, address2 B and phone P give "A\n B\nP", with the leading space
            // before B coming from the next branch.
            if (coAddress1 != null && coAddress1.isNotEmpty()) {
                coAddress = coAddress1 + "\n"
            } else {
                coAddress1 = ""
                coAddress = coAddress1
            }

            if (coAddress2 != null && coAddress2.isNotEmpty()) {
                coAddress += " $coAddress2\n"
            }

            if (coEmail != null && coEmail != "" && coEmail != "0") {
                coAddress += coEmail + "\n"
            }
            if (coPhone != null && coPhone != "" && coPhone != "0") {
                coAddress += coPhone
            }
        }
        cCompany.close()

        //get company logo
        val logoPath = dh!!.getLogoPath(null)
        val logoSize = prefs!!.getString("logoSizePref", "150")
        // Logo width in pixels for template 1 only; template 2 uses a fixed 300px, and a
        // non-numeric pref value throws here.
        val logoImageSize = logoSize!!.toInt()
        val htmlHeaderSection: String
        // Style 1 produces a three-column header of logo, document title and company; any other
        // value produces a coloured banner with the company details in white, while the logo goes
        // into a separate centred section below.
        if (liteTemplateStyle == 1) {
            //header
            val htmlHeader1 =
                "<!DOCTYPE html><html><head><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head>" +
                        "<table width='100%'><tr>"

            val htmlHeaderLogo: String
            //logo
            if (logoPath != null && logoPath.isNotEmpty() && showCompanyLogo && File(logoPath).exists()) {

                // The logo cell is filled only when a path is set, the logo pref is on and the
                // file exists; otherwise an empty cell keeps the 33/34/33 column split aligned.
                htmlHeaderLogo = "<td width='33%'>" + "<p style='text-align: left;'>" +
                        "<img src=\"file://" + logoPath + BKConstants.randomCacheKey() + "\" width='" + logoImageSize +
                        "px' align=left />" + "<br></p>" + "</td>"
            } else {
                htmlHeaderLogo = "<td width='33%'></td>"
            }

            //invoice
            var name_of_this_doc = if (voucherType!! == getString(R.string.v_type_sales)) {
                getString(
                    R.string.invoice
                )
            } else {
                getString(
                    R.string.v_type_purchase
                )
            }
            // The title cell shows the invoice string for sales and the purchase string for every
            // other voucher type.
            var htmlDocumentName =
                "<td width=34%  align=center><span style='font-size: 25px;'><b>$name_of_this_doc</b></span></td>"

            //company
            var htmlCompanyDetails =
                "<td width=33%><p style='text-align: right;'><b><span style='font-size: 18px;'>$coName</span></b><br />"
            // The company address is passed through replaceNewLine before being put into HTML, as
            // every multi-line text on this page is.
            htmlCompanyDetails += BKConstants.replaceNewLine(false, coAddress)
            if (coTaxRegNo.isNotEmpty()) {
                htmlCompanyDetails += "<br /><b><span style='font-size: 16px;'>${
                    BKConstants.replaceNewLine(
                        false,
                        coTaxRegNo
                    )
                }</span></b>"
            }

            htmlCompanyDetails += "</p></td>"

            htmlHeaderSection = htmlHeader1 + htmlHeaderLogo + htmlDocumentName +
                    htmlCompanyDetails + "</tr>" + "</table>"
        } else {
            //Template Type - 2
            val htmlHeader2 =
                "<!DOCTYPE html><html><head><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head>" +
                        "<table style='background-color: $colorPrimaryHex;' width='100%' cellspacing='10'>"

            // Template 2 banner row: the company name sits left, and the address sits right in a
            // cell left open so the tax number can be added before it closes.
            val htmlCompanyDetailsTemplate2: String =
                "<tbody>" + "<tr>" + "<td align='left' width='50%'>" + "<h2>" +
                        "<span style='color: white;'> ${coName}</span>" + "</h2>" + "</td>" + "<td align='right' width='50%'>" +
                        "<span style='color: white;'>${BKConstants.replaceNewLine(false, coAddress)} </span>"

            // When present, the tax number goes into that same right-hand cell; both branches then
            // close the cell, row, body and table.
            htmlHeaderSection = if (coTaxRegNo.isNotEmpty()) {
                htmlHeader2 + htmlCompanyDetailsTemplate2 + "<br /><b><span style='font-size: 16px; color: white;'>${
                    BKConstants.replaceNewLine(
                        false,
                        coTaxRegNo
                    )
                } </span></b>" + "</td>" + "</tr>" + "</tbody>" + "</table>"
            } else {
                htmlHeader2 + htmlCompanyDetailsTemplate2 + "</td>" + "</tr>" + "</tbody>" + "</table>"
            }
        }

        val htmlHeaderLogoSection: String
        //Logo Template 2
        if (logoPath != null && logoPath.isNotEmpty() && showCompanyLogo && liteTemplateStyle != 1 && File(
                logoPath
            ).exists()
        ) {
            // Template 2 only: the logo is shown centred at 300px below the banner, because
            // template 1 has already placed it inside the header.
            htmlHeaderLogoSection = "<table width='100%' cellspacing='10'>" + "<tbody>" +
                    "<tr><td align = 'center'><img src=\"file://" + logoPath + BKConstants.randomCacheKey() + "\" width='300px'/>" +
                    "</tr>" + "</tbody>" + "</table>"
        } else {
            htmlHeaderLogoSection = ""
        }


        // Party fields start out empty or null, so the page still renders when the account_detail
        // lookup below finds no row.
        var customerName: String? = null
        var customerCompanyName: String? = null
        var customerAddress = ""
        var placeOfSupply = ""
        var customerTaxRegNo = ""

        // Get Account Name (row x-id = voucherId)
        val vouchers = dh!!.getVoucherDetails(voucherId.toString())

        val orderId: String?
        var accountName: String? = null
        var vDate: String? = null
        var narration: String? = null
        var refNo: String? = null
        var voucherNumber: String? = ""

        // Only the first voucher row is read; the debit account is kept as customerCompanyName and
        // the credit account as accountName.
        if (vouchers.moveToFirst()) {
            //dr
            customerCompanyName = vouchers.getString(vouchers.getColumnIndex("debit"))
            accountName = vouchers.getString(vouchers.getColumnIndex("credit"))
            vDate = vouchers.getString(vouchers.getColumnIndex("date"))
            narration = vouchers.getString(vouchers.getColumnIndex("narration"))
            refNo = vouchers.getString(vouchers.getColumnIndex("ref_no"))
            voucherNumber = vouchers.getString(vouchers.getColumnIndex("vch_no"))
        }
        vouchers.close()

        //fetching due date
        orderId = dh!!.getVoucherDueDate(voucherId)
        // Chooses the party whose details are printed: the debit account for a sales voucher, the
        // credit account otherwise; both branches use !!, so a voucher without a matching row
        // throws here.
        accountName =
            if (voucherType == getString(R.string.v_type_sales)) customerCompanyName!! else accountName!!

        //get account_detail details of the party
        val vDetails = dh!!.db.query(
            "account_detail", null, "aname=?",
            arrayOf(accountName), null, null, null
        )
        // The party address is built as address, address2, then state, country and pincode on one
        // line, then email and phone; e.g. state S, country C and pincode 123 give "S, C, 123",
        // and when the pincode is missing the trailing ", " remains.
        if (vDetails.moveToFirst()) {
            val customerAddress1 = vDetails.getString(vDetails.getColumnIndex("address"))
            val customerAddress2 = vDetails.getString(vDetails.getColumnIndex("address2"))
            val customerEmail = vDetails.getString(vDetails.getColumnIndex("email_id"))
            val customerPhone = vDetails.getString(vDetails.getColumnIndex("phone"))
            customerName = vDetails.getString(vDetails.getColumnIndex("display_name"))
            val customerState = vDetails.getString(vDetails.getColumnIndex("state"))
            val customerCountry = vDetails.getString(vDetails.getColumnIndex("country"))
            val customerPincode = vDetails.getString(vDetails.getColumnIndex("pincode"))

            val customerTaxRegn = vDetails.getString(vDetails.getColumnIndex("tax_regn"))

            if (customerTaxRegn != null && customerTaxRegn != "0"
                && customerTaxRegn.isNotEmpty()
            ) {
                customerTaxRegNo = taxNoString + ": " + customerTaxRegn
            } else {
                customerTaxRegNo = ""
            }

            if (customerAddress1 != null && customerAddress1 != ""
                && customerAddress1 != "0"
            ) {
                customerAddress = customerAddress1 + "\n"
            }

            if (customerAddress2 != null && customerAddress2 != ""
                && customerAddress2 != "0"
            ) {
                customerAddress += customerAddress2 + "\n"
            }
            if (customerState != null && customerState != "") {
                customerAddress += "$customerState, "
            }
            if (customerCountry != null && customerCountry != "") {
                customerAddress += "$customerCountry, "
            }
            if (customerPincode != null && customerPincode != ""
                && customerPincode != "0"
            ) {
                customerAddress += customerPincode
            }
            if (customerEmail != null && customerEmail != ""
                && customerEmail != "0"
            ) {
                customerAddress += "\n" + customerEmail
            }
            if (customerPhone != null && customerPhone != ""
                && customerPhone != "0"
            ) {
                customerAddress += "\n" + customerPhone
            }
            // add the place of supply.
            if (isGSTApplicable && customerState != null && customerState.isNotEmpty()) {
                // Place of supply is added only for GST books with a state: the state name is
                // turned into a code, and the code into a code-with-name label.
                val stateCodeString = BKConstants.returnStateCode(customerState)
                val la = BKConstants.returnStateCodeWithStateName(stateCodeString)
                placeOfSupply = getString(R.string.place_of_supply) + ": $la"
            }
        }
        vDetails.close()
        // With no display name, the printed name falls back to the voucher's debit account for
        // sales or to the chosen account otherwise.
        if (customerName == null || customerName == "") {
            customerName =
                if (voucherType == getString(R.string.v_type_sales)) customerCompanyName else accountName
        }

        //sql query to get the details of the item sold
        val iDetails =
            if (voucherType == getString(R.string.v_type_sales)) dh!!.getVoucherDetailsFromSales(
                voucherId
            ) else dh!!.getDetailsFromPurchasesGivenVoucherID(voucherId)
        // These loop variables are shared by the item and service loops; subtotal_i, tax_total and
        // discount_total keep accumulating across both.
        var cItemName: String?
        var cQty: Double
        var cRate: Double
        var cDiscount: Double
        var stored_amt: Double
        var subtotal_i = 0.0
        var tax_total = 0.0
        var discount_total = 0.0
        var additionalCessAmount = 0.0
        var csellingScheme: String?
        var htmlTableBodyRows = ""
        var itemDescription: String?
        var total_amt: Double

        // One table row per item line; sales read the rate from sp_per_unit and purchases from
        // cost_per_unit.
        if (iDetails.moveToFirst()) {
            do {
                cItemName = iDetails.getString(iDetails.getColumnIndex("item"))
                cQty = iDetails.getDouble(iDetails.getColumnIndex("units"))
                cRate =
                    if (voucherType == getString(R.string.v_type_sales)) iDetails.getDouble(
                        iDetails.getColumnIndex("sp_per_unit")
                    ) else iDetails.getDouble(
                        iDetails.getColumnIndex("cost_per_unit")
                    )

                cDiscount = iDetails.getDouble(iDetails.getColumnIndex("discount"))
                csellingScheme = iDetails.getString(iDetails.getColumnIndex("scheme_name"))
                itemDescription = iDetails.getString(iDetails.getColumnIndex("desc"))

                //price of each item subtotals
                stored_amt = cQty * cRate
                // The discount is a percentage of the gross line amount; e.g. 3 units at 50 with
                // discount 10 give stored_amt 150 and discountAmount 15.
                val discountAmount = (cDiscount / 100) * stored_amt

                /**
                 * the item Description is fetched from the table
                 * if not taken from items table using getItemDescription method
                 * above stored desc is used below
                 */
                if (csellingScheme != null && csellingScheme.isNotEmpty()) {
                    // total_amt receives the scheme's tax percentage from getTaxPercentage rather
                    // than an amount; a line with no scheme uses 0.
                    total_amt = dh!!.getTaxPercentage(csellingScheme)
                } else {
                    total_amt = 0.0
                }

                //check if additional cess is present for item.
                additionalCessAmount =
                    if (isGSTApplicable && !dh!!.itemIsService(cItemName)) dh!!
                        .returnAdditionalCessForItem(cItemName) * cQty else 0.0

                //tax value for the product
                tax_total += dh!!.computeTaxValueFromSubtotal(
                    csellingScheme, (stored_amt - discountAmount),
                    total_amt, nDecimal, true, additionalCessAmount
                )


                // The gross amount goes into the subtotal and the discount into its own total,
                // while the tax above was computed on the net amount; the 150 line above adds 150
                // to the subtotal, 15 to the discount total, and the tax on 135.
                discount_total += discountAmount
                subtotal_i += stored_amt

                // A stored description that is null, "0" or blank falls back to the item's
                // description from getItemDescription.
                itemDescription =
                    if (itemDescription == null || itemDescription == "0" || itemDescription == "") {
                        dh!!.getItemDescription(cItemName)
                    } else {
                        itemDescription
                    }
                //format descriptions for html
                if (itemDescription != null) {
                    itemDescription = BKConstants.replaceNewLine(false, itemDescription)
                }

                // The line-total column shows the gross qty × rate; discounts appear only in the
                // totals block below.
                htmlTableBodyRows += "<tr>" +
                        "<td valign='top'>${cItemName}" + "<br /><i>${itemDescription}</i></td>" +
                        "<td align='right' valign='top'>${numQty.format(cQty)}</td>" +
                        "<td align='right' valign='top'>${
                            number.format(cRate)
                        }</td>" +
                        "<td align='right' valign='top'>${
                            number.format(stored_amt)
                        }</td>" +
                        "</tr>"
            } while (iDetails.moveToNext())
        }
        iDetails.close()

        //service lines of the voucher
        val serviceDetails = dh!!.getVoucherDetailsFromServiceSales(voucherId)
        // Service lines of the same voucher are read after the items, for either voucher type, and
        // feed the same rows and totals; their rate comes from rate_per_unit.
        if (serviceDetails.moveToFirst()) {
            do {
                cItemName = serviceDetails.getString(serviceDetails.getColumnIndex("service"))
                cQty = serviceDetails.getDouble(serviceDetails.getColumnIndex("units"))
                cRate = serviceDetails.getDouble(serviceDetails.getColumnIndex("rate_per_unit"))

                cDiscount = serviceDetails.getDouble(serviceDetails.getColumnIndex("discount"))
                csellingScheme = serviceDetails.getString(serviceDetails.getColumnIndex("scheme_name"))
                itemDescription = serviceDetails.getString(serviceDetails.getColumnIndex("desc"))

                //price of each item subtotals
                stored_amt = cQty * cRate
                // Same percentage discount rule as the item loop, applied to the service's gross
                // amount.
                val discountAmount = (cDiscount / 100) * stored_amt

                if (csellingScheme != null && csellingScheme.isNotEmpty()) {
                    total_amt = dh!!.getTaxPercentage(csellingScheme)
                } else {
                    total_amt = 0.0
                }

                //check if additional cess is present for item.
                additionalCessAmount =
                    if (isGSTApplicable && !dh!!.itemIsService(cItemName)) dh!!
                        .returnAdditionalCessForItem(cItemName) * cQty else 0.0

                //tax value for the product
                tax_total += dh!!.computeTaxValueFromSubtotal(
                    csellingScheme, (stored_amt - discountAmount),
                    total_amt, nDecimal, true, additionalCessAmount
                )


                discount_total += discountAmount
                subtotal_i += stored_amt

                // A missing, "0" or blank service description falls back to getServiceDescription
                // instead of the item lookup.
                if (itemDescription == null || itemDescription == "0" || itemDescription == "") {
                    itemDescription = dh!!.getServiceDescription(cItemName)
                }
                //format descriptions for html
                if (itemDescription != null) {
                    itemDescription = BKConstants.replaceNewLine(false, itemDescription)
                }

                htmlTableBodyRows += "<tr>" +
                        "<td valign='top'>${cItemName}" + "<br /><i>${itemDescription}</i></td>" +
                        "<td align='right' valign='top'>${numQty.format(cQty)}</td>" +
                        "<td align='right' valign='top'>${
                            number.format(cRate)
                        }</td>" +
                        "<td align='right' valign='top'>${
                            number.format(stored_amt)
                        }</td>" +
                        "</tr>"
            } while (serviceDetails.moveToNext())
        }
        serviceDetails.close()

        // The narration, if any, is appended as a single-cell Remarks row after the last item and
        // service rows.
        if (narration != null && narration.isNotEmpty()) {
            htmlTableBodyRows += "<tr><td><br>Remarks :<br> ${narration}</td></tr>"
        }

        //calculate the grand total
        val grandTotalRaw = subtotal_i + tax_total - discount_total
        // Example: subtotal 150, tax 24.3 and discount 15 give a raw total of 159.3, which is then
        // rounded to nDecimal places.
        val grandTotalAmt = BKConstants.roundDouble(grandTotalRaw, nDecimal)
        val grandTotalRounded: Double
        val roundOffAmt: Double
        // When the voucher has a non-zero stored round-off, the total is rounded to the nearest
        // whole unit and the difference is printed; e.g. 159.3 becomes 159 with round-off -0.3,
        // and 159.5 becomes 160 with 0.5. Otherwise the decimal-rounded total is used and
        // round-off is 0.
        if (dh!!.getRoundOffAmount(voucherId.toString()) == 0.0) {
            grandTotalRounded = grandTotalAmt
            roundOffAmt = 0.0
        } else {
            grandTotalRounded = Math.round(grandTotalRaw).toDouble()
            roundOffAmt = grandTotalRounded - grandTotalRaw
        }

        // The outstanding balance drives both Amount Due figures and the UPI amount; paid is
        // derived from it, e.g. a total of 159 with 59 outstanding shows 100 paid.
        val balanceAmount = dh!!.getOutstandingAmountGivenVchNo(voucherId.toString())
        val paidAmount = (grandTotalRounded - balanceAmount) // already paid amount

        val labelTo: String
        val orderNoTxt: String
        val refNoTxt: String
        // Labels switch between billed-to, invoice number and purchase order for sales, and
        // bill-from, purchase number and supplier invoice otherwise.
        if (voucherType!! == getString(R.string.v_type_sales)) {
            labelTo = getString(R.string.billed_to)
            orderNoTxt = getString(R.string.invoice_no)
            refNoTxt = getString(R.string.purchase_order_no)
        } else {
            labelTo = getString(R.string.bill_from)
            orderNoTxt = getString(R.string.purchase_no)
            refNoTxt = getString(R.string.supplier_invoice_no)
        }

        //======================================================================================================================
        // create a buffer variable with the formatted html
        var htmlPage = htmlHeaderSection + htmlHeaderLogoSection + "<br>"
        // htmlTableSection carries the body in both templates; htmlSideTableSection is filled only
        // for template 2, where it later becomes the right-hand column.
        var htmlTableSection = ""
        var htmlSideTableSection: String
        // Template 1 puts the party block, issue date, voucher number, Amount Due, due date and
        // reference in one two-row table above a coloured rule.
        if (liteTemplateStyle == 1) {
            htmlTableSection = "<table width='100%'>" +

                    "<tbody>" + "<tr>"
            val customerAddress1 = BKConstants.replaceNewLine(false, customerAddress)

            htmlTableSection += "<td rowspan='2' valign='top' width='35%'><span style='color: $colorPrimaryHex;'>" +
                    labelTo + "</span><br /><b>" + customerName + "</b><br />" +
                    customerAddress1 + ""
            if (customerTaxRegNo.isNotEmpty()) {
                htmlTableSection += "<br/><b>${
                    BKConstants.replaceNewLine(
                        false,
                        customerTaxRegNo
                    )
                }</b>"
            }

            if (placeOfSupply.isNotEmpty()) {
                htmlTableSection += "<br/>${
                    BKConstants.replaceNewLine(
                        false,
                        placeOfSupply
                    )
                }"
            }
            htmlTableSection += "</td>"


            htmlTableSection += "<td width='20%'><span style='color: $colorPrimaryHex;'>" +
                    getString(R.string.date_of_issue) + "</span><br />" +
                    dh!!.dateSqliteToNormal(vDate) + "<br /><br /></td>" +
                    "<td width='25%'><span style='color: $colorPrimaryHex;'>" +
                    orderNoTxt + "</span><br />" + voucherNumber + "<br /><br /></td>" +
                    "<td style='text-align: right;' rowspan='2' valign='top' width='25%'><span style='color: $colorPrimaryHex;'>Amount Due</span>" +
                    "<br /><span style='font-size: x-large;'><strong>$currencySymbolString " + number.format(
                balanceAmount
            ) + "</strong></span></td>" +
                    "</tr>" +


                    "<tr>"
            // The due-date cell is added only for a non-blank due date; otherwise the reference
            // cell takes the first slot of the second row.
            if (orderId != null && orderId.isNotBlank()) {
                htmlTableSection += "<td><span style='color: $colorPrimaryHex;'>" +
                        getString(R.string.due_date) + "</span><br />" +
                        dh!!.dateSqliteToNormal(orderId) + "<br /><br /></td>"
            }
            htmlTableSection += "<td><span style='color: $colorPrimaryHex;'>" +
                    refNoTxt + "</span><br />" + refNo + "<br /><br /></td>" +

                    "</tr>" +
                    "</tbody>" + "</table>" +
                    "<hr style='border: 1px solid $colorPrimaryHex;' />"


            htmlSideTableSection = ""
        } else {
            // Template 2 side column: Amount Due at the top, then the party block, issue date,
            // voucher number, due date and reference, all right-aligned in one-cell rows.
            htmlSideTableSection = "<br/>" + "<table width='100%'>" +
                    "<tbody>" + "<tr>" +
                    "<td style='text-align: right;' ><span style='color: $colorPrimaryHex;'>Amount Due</span><br /><span style='font-size: x-large;'>" +
                    "<strong>" + currencySymbolString + " " + number.format(balanceAmount) + "</strong></span><br /><br /></td></tr>"
            //"Billed To" Address, tax reg no, and place of supply
            var htmlSideTableSectionTemp =
                htmlSideTableSection + "<tr><td  style='text-align: right;'><span style='color: $colorPrimaryHex;'>" +
                        labelTo + "</span><br /><b>" + customerName + "</b><br />" +
                        BKConstants.replaceNewLine(
                            false,
                            customerAddress
                        )


            if (customerTaxRegNo.isNotEmpty()) {
                htmlSideTableSectionTemp += "<br/><b>${
                    BKConstants.replaceNewLine(
                        false,
                        customerTaxRegNo
                    )
                }</b>"
            }

            if (placeOfSupply.isNotEmpty()) {
                htmlSideTableSectionTemp += "<br/>${
                    BKConstants.replaceNewLine(
                        false,
                        placeOfSupply
                    )
                }"
            }

            // Closing the table row
            htmlSideTableSectionTemp += "<br /><br /></td></tr>"

            htmlSideTableSectionTemp +=  //Date of Issue
                "<tr><td style='text-align: right;'><span style='color: $colorPrimaryHex;'>" +
                        getString(R.string.date_of_issue) + "</span><br />" +
                        "" + dh!!.dateSqliteToNormal(vDate) +
                        "<br /><br /></td></tr>" +

                        //Invoice no
                        "<tr><td style='text-align: right;'><span style='color: $colorPrimaryHex;'>" +
                        orderNoTxt + "</span><br />" +
                        "$voucherNumber" +
                        "<br /><br /></td></tr>"

            // In this template, any non-null due date adds a row, and the date is shown through
            // dateSqliteToNormal.
            if (orderId != null) {
                htmlSideTableSectionTemp +=  //DUe date
                    "<tr><td style='text-align: right;'><span style='color: $colorPrimaryHex;'>" +
                            getString(R.string.due_date) + "</span><br />" +
                            "" + dh!!.dateSqliteToNormal(orderId) +
                            "<br /><br /></td></tr>"
            }

            htmlSideTableSectionTemp +=  //ref no (po no)
                "<tr><td style='text-align: right;'><span style='color: $colorPrimaryHex;'>" +
                        refNoTxt + "</span><br />" +
                        "" + refNo + "<br /><br /></td></tr>"

            htmlSideTableSectionTemp += "</tbody>" +
                    "</table>"

            htmlSideTableSection = htmlSideTableSectionTemp
        }


        //Template Type - 2
        if (liteTemplateStyle != 1) {
            // Template 2 wraps the item table in the left 70% cell of an outer table; this must be
            // opened before the item table is appended, and it is closed after the Amount Due row
            // together with the side column.
            htmlTableSection += "<table width='100%'>" +
                    "<tbody>" + "<tr>" +
                    "<td style='border-right: 3px solid $colorPrimaryHex; padding-right: 10px;' align='right' valign='top' width='70%'>"
        }


        // Item table: header row, the accumulated item, service and remarks rows, then sub total,
        // discount with a leading minus, tax, round-off, total and paid; the Amount Due row and
        // the table close are appended separately below.
        htmlTableSection += "<table width='100%'>" +
                "<tbody>" + "<tr>" +
                "<td width='55%'>" + "<p><span style='color: $colorPrimaryHex;'>" +
                getString(R.string.description) + "</span></p>" + "</td>" +
                "<td align='right' width='15%'><span style='color: $colorPrimaryHex'>" +
                getString(R.string.qty) + "</span></td>" +
                "<td align='right' width='15%'><span style='color: $colorPrimaryHex'>" +
                getString(R.string.rate) + "</span></td>" +
                "<td align='right' width='15%'><span style='color: $colorPrimaryHex'>" +
                getString(R.string.line_total) + "</span></td>" +
                "</tr>" + htmlTableBodyRows +
                "</tbody>" + "</table>" +

                "<hr style='border: 1px solid #eee;' />" +

                "<table width='100%'>" + "<tbody>" + "<tr>" +
                "<td width='55%'>&nbsp;</td>" +
                "<td align='right' width='15%'>&nbsp;</td>" +
                "<td align='right' width='15%'>&nbsp;</td>" +
                "<td align='right' width='15%'>&nbsp;</td>" +
                "</tr>" +
                "<tr>" +
                "<td valign='top'>&nbsp;</td>" +
                "<td colspan='2' align='right' valign='top'>" + getString(
            R.string.sub_total
        ) + "</td>" +
                "<td align='right' valign='top'>${
                    number.format(
                        subtotal_i
                    )
                }" + "</td>" + "</tr>" +
                "<tr>" +
                "<td valign='top'>&nbsp;</td>" +
                "<td colspan='2' align='right' valign='top'>" + getString(
            R.string.discount
        ) + "</td>" +
                "<td align='right' valign='top'>-${
                    number.format(
                        discount_total
                    )
                }" + "</td>" + "</tr>" +
                "<tr>" +
                "<td valign='top'>&nbsp;</td>" +
                "<td colspan='2' align='right' valign='top'>" + taxAmtString + "</td>" +
                "<td align='right' valign='top'>${
                    number.format(
                        tax_total
                    )
                }" + "</td>" + "</tr>" +
                "<tr>" +
                "<td valign='top'>&nbsp;</td>" +
                "<td colspan='2' align='right' valign='top'>" + getString(
            R.string.round_off_sale
        ) + "</td>" +
                "<td align='right' valign='top'>${
                    number.format(
                        roundOffAmt
                    )
                }" + "</td>" + "</tr>" +

                //<!-- Total Amount-->
                "<tr>" + "<td valign='top'>&nbsp;</td>" +
                "<td colspan='3' align='right' valign='top'><hr style='border: 1px solid #eee;' /></td>" +
                "</tr>" +
                "<tr>" +
                "<td valign='top'>&nbsp;</td>" +
                "<td colspan='2' align='right' valign='top'>" + getString(
            R.string.total
        ) + "</td>" +
                "<td align='right' valign='top'>${
                    number.format(
                        grandTotalRounded
                    )
                }" + "</td>" + "</tr>" +

                //<!-- Amount Paid -->
                "<tr>" +
                "<td valign='top'>&nbsp;</td>" +
                "<td colspan='2' align='right' valign='top'>" + getString(
            R.string.paid_amt
        ) + "</td>" +
                "<td align='right' valign='top'>${
                    number.format(
                        paidAmount
                    )
                }" + "</td>" + "</tr>" +


                "<tr>" +
                "<td valign='top'>&nbsp;</td>" +
                "<td colspan='3' align='right' valign='top'><hr style='border: 1px solid #eee;' /></td>" +
                "</tr>"

        //<!-- Amount Due-->
        htmlTableSection += "<tr>" + "<td valign='top'>&nbsp;</td>" +
                "<td colspan='2' align='right' valign='top'><span style='color: $colorPrimaryHex;'>" +
                getString(R.string.amount_due) + "</span></td>" +
                "<td align='right' valign='top'>" +
                "<strong>$currencySymbolString ${
                    number.format(
                        balanceAmount
                    )
                }</strong></td>" +
                "</tr>" +
                "</tbody>" + "</table>"
        //HTML for sideSection

        if (liteTemplateStyle != 1) {
            // Closes the 70% cell, adds the side column at 30%, and closes the outer template 2
            // table opened above.
            htmlTableSection += "</td>" + "<td  valign='top' width='30%'>" +
                    htmlSideTableSection + "</td></tr></table>"
        }


        //<!--payment message-->
        val paymentMessage = "<p>&nbsp;</p>"

        // The body and a spacer paragraph follow the header and logo sections.
        htmlPage += htmlTableSection + paymentMessage

        //======================================================================================================================

        //======================================================================================================================
        //Company Footer
        val companyFooterString =
            if (voucherType == getString(R.string.v_type_sales)) prefs!!.getString(
                "footerInvoicePref",
                getString(R.string.invoice_footer_default)
            ) else prefs!!.getString(
                "purchaseFooterPref",
                getString(R.string.invoice_footer_default)
            )
        // Footer text comes from the invoice footer pref for sales and from the purchase footer
        // pref otherwise, and both default to the same string.
        val htmlCompanyFooter = BKConstants.replaceNewLine(
            false,
            companyFooterString!!
        )

        val authoriseSign = BKConstants.replaceNewLine(
            false,
            prefs!!.getString(
                "authorizedSingatureLabelPref",
                getString(R.string.authorized_signatory)
            )
        )
        // Signature image path; it is printed only when set, the file exists and the signature
        // pref is on.
        val signPath = dh!!.signPath

        //======================================================================================================================
        //UPI Payment Request
        //no payment request for cash or bank drawers, settled bills and purchases
        val drawer = dh!!.getAccountType(customerCompanyName)
        if (isUPIPaymentEnable && drawer == getString(R.string.group_cash) || drawer == getString(R.string.group_bank)
            || balanceAmount == 0.0 || voucherType == getString(R.string.v_type_purchase)
        ) {
            isUPIPaymentEnable = false
        }

        // qrCodePath and deepLink stay empty unless UPI is still enabled after every check above.
        var qrCodePath: String?
        var deepLink = ""
        var payNowImagePath = ""
        // The pay URI is built twice from the balance, company name and serial voucher number:
        // once for the QR image, and once with the last flag set for the deep link, which is
        // prefixed with a fixed web address and has its spaces encoded as %20.
        if (isUPIPaymentEnable) {
            val vchNumber = dh!!.getSerialVoucherNo(voucherId.toString())
            //Display Company Name in Sale Bill Pay and
            //Display Voucher Serial Number
            qrCodePath = BKConstants.createQRCodeImage(
                BKConstants.getUpiPayUrI(
                    balanceAmount.toString(),
                    coName, vchNumber, prefs, false
                ), null
            )
            deepLink =
                BKConstants.getUpiPayUrI(balanceAmount.toString(), coName, vchNumber, prefs, true)
                    .toString()
            deepLink = "https://ledger-app.example/upipay/$deepLink"
            deepLink = deepLink.replace(" ".toRegex(), "%20")

            // The pay-now image is written into the app directory only when it is missing, and
            // reused on later renders.
            val f = File(BKConstants.getBKDirectoryPath(""), "paynow.jpg")
            if (!f.exists()) {
                //not yet added to media directory
                BKConstants.createPayNowImage(
                    this@DisplayInvoicePurchaseActivity,
                    "paynow.jpg",
                    R.drawable.upi_logo_pay_now
                )
            }
            payNowImagePath = f.absolutePath

            // Every time a QR code is shown, a Transactions event with UPI_QR_CODE set to Display
            // is sent to both analytics trackers.
            val map = HashMap<String, String>()
            map["UPI_QR_CODE"] = "Display"
            FlurryAgent.logEvent("Transactions", map)
            MixPanelUtils.track(this@DisplayInvoicePurchaseActivity, "Transactions", map)
        } else {
            qrCodePath = ""
        }

        // The QR image, when created, and the pay-now image are each wrapped in a link to the deep
        // link at 100px wide; without UPI the block is empty.
        val htmlQRCode = if (isUPIPaymentEnable) {
            (if (qrCodePath != null && qrCodePath != "") "<a href=$deepLink>" + "<img src=\"file://" +
                    qrCodePath + BKConstants.randomCacheKey() + "\" width=100px/></a><br>"
            else "") + "<a href=$deepLink><img src=\"file://" +
                    payNowImagePath + BKConstants.randomCacheKey() + "\" width=100px/></a>"
        } else ""

        // Footer table: footer text in the left half, with the signature, signatory label and UPI
        // block in a right-aligned cell.
        htmlPage += "<table width='100%'>" +

                "<tr>" +

                //company footer
                "<td width='50%' valign='top'>" + htmlCompanyFooter + "</td>" +


                //Signature
                "<td style = valign:'top' align=right>"
        // The signature image appears only when the path is set, the signature pref is on and the
        // file exists; the label is printed either way.
        if (signPath != null && signPath.isNotEmpty() && showCompanySign && File(
                signPath
            ).exists()
        ) {
            htmlPage += "<img src=\"file://" + signPath + BKConstants.randomCacheKey() + "\" width=150px><br>"
        }

        htmlPage = htmlPage + authoriseSign + "<br>" + htmlQRCode + "</td>" +

                "</tr>" +
                "</table>"


        // Every percent sign, including the %20 escapes in the deep link, is written as the HTML
        // entity &#37;, which the page decodes back to a percent sign in both text and attribute
        // values.
        htmlPage = Regex("%").replace(htmlPage, "&#37;")

        //loading the created model to webview
        binding.webview.loadDataWithBaseURL("", htmlPage, "text/html", "UTF-8", "")

        // In print mode the finished HTML string is returned as html_string and the activity
        // finishes right away, without waiting for the WebView to render it.
        if (intent.extras!!.getBoolean("print_report")) {
            val a = Intent()
            a.putExtra("html_string", htmlPage)
            setResult(RESULT_OK, a)
            finish()
        }

        // This client is installed after loadDataWithBaseURL; export runs only from
        // onPageFinished, so the PDF is taken from a page the WebView has finished loading.
        binding.webview.setWebViewClient(object : WebViewClient() {
            // Returning true keeps the WebView on this page when a link, such as the UPI anchors,
            // is tapped.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {

                // In export mode, finishing the page load starts the PDF export with the company,
                // party and balance values computed above.
                if (intent.extras!!.getBoolean("export_pdf")) {
                    export(
                        coName, customerName!!, customerCompanyName!!,
                        balanceAmount.toString(), isUPIPaymentEnable
                    )

                }
            }
        })

    }

    /**
     * Prints the loaded WebView to a PDF in the export directory, shows a blocking progress dialog
     * meanwhile, and on completion returns the file path, the party email, the voucher id and a
     * UPI message body to the caller.
     */
    fun export(
        companyName: String, displayName: String, party: String,
        pendingAmount: String, upiPaymentEnable: Boolean
    ) {
        val initFileName: String
        // The file name joins company name, a fixed middle part and the serial voucher number;
        // slashes become underscores, e.g. company A/B with serial 7 gives
        // A_B_sales_invoice_7.pdf, so a slash cannot name a sub-directory.
        initFileName = companyName + "_sales_invoice_" +
                dh!!.getSerialVoucherNo(voucherId.toString()) + ".pdf"
        var file = File(
            BKConstants.getExportPath(""),
            initFileName.replace("/", "_")
        )
        // Any earlier file with the same name is deleted, so the print job writes a fresh file.
        if (file.exists()) {
            file.delete()
        }

        // The dialog cannot be cancelled and is stored in progressDialog, so onDestroy can dismiss
        // it if the activity dies first.
        var mDialog = ProgressDialog(this)
        mDialog.setMessage(getString(R.string.in_progress))
        mDialog.setCancelable(false)
        mDialog.isIndeterminate = true
        mDialog.show()
        progressDialog = mDialog

        //create pdf
        BKConstants.createWebPrintJob(
            this, binding.webview, file.absolutePath,
            {
                // The completion callback may arrive after the activity is closing; the guard
                // keeps it from touching the dialog or setting a result then.
                if (!isDestroyed && !isFinishing) {
                    if (mDialog.isShowing) {
                        mDialog.dismiss()
                    }
                    val a = Intent()
                    //create upi message body
                    val msgBody = BKConstants.createUPIMessageBody(
                        this, displayName, companyName, dh, voucherId, pendingAmount, upiPaymentEnable,
                        false, ""
                    )
                    //return the pdf details to the caller
                    a.putExtra("file_path", file.absolutePath)
                    // The party email is looked up by the party account name passed in, and the
                    // voucher id is sent back as a string.
                    a.putExtra("party_email", dh!!.getAccountEmail(party))
                    a.putExtra("v_id", "" + voucherId)
                    a.putExtra("msgBody", msgBody)
                    // The result is set before finish so the caller receives the PDF details when
                    // this activity closes.
                    setResult(RESULT_OK, a)
                    finish()
                }
            })

    }

    /**
     * Opens DataHelper on the database named in the globalDatabaseName pref; it must run before
     * any dh access.
     */
    fun initializeDatabase() {
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val data_base_name: String = defaultPrefs.getString("globalDatabaseName", "")!!
        dh = DataHelper(data_base_name, this)
    }

    /**
     * Dismisses a still-showing export dialog, then calls the superclass and closes the database
     * helper.
     */
    override fun onDestroy() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        if (dh != null) {
            Log.i("On Destroy", "sales invoice")
            super.onDestroy()
            if (dh != null) {
                dh!!.close()
            }
        }
    }
}
