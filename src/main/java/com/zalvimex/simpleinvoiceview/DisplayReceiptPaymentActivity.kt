/*
 * Builds a receipt or payment voucher as one HTML string and shows it in a WebView. It can also
 * hand the HTML, or a PDF made from it, back to the calling activity. onCreate opens the
 * DataHelper and preferences, reads the voucher id and type from the intent, configures the
 * WebView and calls loadHtmlToWeb. That method queries the company, the voucher, the party account
 * and the linked vouchers, then concatenates header, party block, line items, totals and signature
 * into the page. It either returns the HTML at once (print_report) or, once the page has rendered,
 * calls export (export_pdf) to print it to PDF.
 */
package com.zalvimex.simpleinvoiceview

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.FlurryEvent
import com.zalvimex.R
import com.zalvimex.databinding.ActivityGenericWebviewBinding
import java.io.File
import java.text.NumberFormat
import java.util.Locale

class DisplayReceiptPaymentActivity : AppCompatActivity() {

    /**
     * Database helper opened by initializeDatabase in onCreate and closed in onDestroy; every
     * query in this class dereferences it with !!.
     */
    private var dh: DataHelper? = null
    var prefs: SharedPreferences? = null
    /**
     * True when the intent's voucher_type equals the receipt type string. Any other value, or no
     * extras, is treated as a payment. It picks the titles, the file name and which side of the
     * voucher names the party.
     */
    private var receipt: Boolean = false
    private lateinit var binding: ActivityGenericWebviewBinding
    /**
     * Numeric voucher id parsed from the voucher_no extra; stays 0 when the intent has no extras.
     * It keys the voucher, linked-invoice and serial-number lookups.
     */
    internal var voucherId = 0
    /**
     * Kept in a field so onDestroy can dismiss a dialog that export left showing.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any WebView is created, which the inflate below does. It makes the
        // WebView draw the whole document rather than only the visible part, which printing the
        // page to PDF relies on.
        WebView.enableSlowWholeDocumentDraw()

        binding = ActivityGenericWebviewBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)

        FlurryEvent().logEvent(javaClass.simpleName)

        // Opens dh before loadHtmlToWeb runs, since that method uses it unchecked.
        initializeDatabase()

        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        // voucher_no arrives as a string and must parse as an integer.
        val bundle = intent.extras
        var voucherNo: String? = null
        if (bundle != null) {
            voucherNo = bundle.getString("voucher_no")
            voucherId = voucherNo!!.toInt()
            receipt = bundle.getString("voucher_type") == getString(R.string.v_type_receipt)
        }

        val actionbar = supportActionBar
        actionbar?.hide()

        with(binding.webview.settings) {
            builtInZoomControls = true
            displayZoomControls = false
            loadWithOverviewMode = true
            allowFileAccess = true
            defaultTextEncodingName = "UTF-8"
        }

        loadHtmlToWeb()
    }

    /**
     * Builds the page in a fixed order: header table (logo, voucher type, company), then the
     * party/date/number/amount row, then linked-voucher rows with remarks, then totals and
     * signature. The header's amount cell uses totalAmt, so it is appended only after the loop
     * that sums the linked rows.
     */
    fun loadHtmlToWeb() {

        // The decimal count is stored as a string. With "2" set as both minimum and maximum,
        // 1234.5 under en_US formats as 1,234.50, so amounts always show exactly that many
        // decimals.
        val noOfDecimal = prefs!!.getString("noOfDecimalPref", "2")

        var currencyFormat = prefs!!.getString("currencyFormatPref", "en_US")
        val companyLogoPref = prefs!!.getBoolean("companyLogoPref", true)
        val companySignPref = prefs!!.getBoolean("companySignPref", true)

        // "en_US" splits into ["en", "US"], giving Locale("en", "US") for grouping and decimal
        // separators; the stored value needs both parts.
        val separated = currencyFormat!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val nf = NumberFormat.getNumberInstance(Locale(separated[0], separated[1]))
        nf.minimumFractionDigits = noOfDecimal!!.toInt()
        nf.maximumFractionDigits = noOfDecimal.toInt()

        BKConstants.numberFormatQty(prefs, separated)

        val currencySymbol = prefs!!.getString("currencySymbolPref", "$")

        var companyName = dh!!.get_company_name()
        var companyAddress = ""

        // Only the first company row is read. Address lines, email and phone are joined with
        // newlines that later go through replaceNewLine, and an email or phone of "0" counts as
        // absent. Example: address1 "12 Main St", address2 "Unit 4" and phone "555" give "12 Main
        // St\n Unit 4\n555", with a space before the second line.
        val cursor = dh!!.db.query("company", null, null, null, null, null, null)
        if (cursor.moveToFirst()) {
            val splitregex = "\n"
            val address1 = cursor.getString(cursor.getColumnIndex("address1"))
            val address2 = cursor.getString(cursor.getColumnIndex("address2"))
            val emailID = cursor.getString(cursor.getColumnIndex("email_id"))
            val phone = cursor.getString(cursor.getColumnIndex("phone"))

            if (address1 != null && address1.isNotEmpty()) {
                companyAddress = companyAddress + address1 + splitregex
            }
            if (address2 != null && address2.isNotEmpty()) {
                companyAddress = "$companyAddress $address2$splitregex"
            }
            if (emailID != null && !emailID.equals("", ignoreCase = false) && !emailID.equals("0", ignoreCase = false)) {
                companyAddress = companyAddress + emailID + splitregex
            }
            if (phone != null && !phone.equals("", ignoreCase = false) && !phone.equals("0", ignoreCase = false)) {
                companyAddress += phone
            }
        }
        cursor.close()

        var logoPath = dh!!.getLogoPath(null)

        // Accumulates the entire document. Each branch below opens the html and the first table
        // row. The logo cell is filled only when a logo path is stored, the logo preference is on
        // and the file exists; otherwise the 33% cell stays empty so the three columns keep their
        // layout.
        var imgString = ""
        var logoWidth = prefs!!.getString("logoSizePref", "150")
        // Logo width in pixels, from preferences with a default of 150; the value must parse as an
        // integer.
        var width = logoWidth!!.toInt()

        if (logoPath != null && logoPath.isNotEmpty()) {
            if (companyLogoPref) {
                val file = File(logoPath)
                if (file.exists()) {
                    imgString =
                        "<!DOCTYPE html><html><head><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head>" +
                                "<table width='100%'><tr><td width='33%'>" +
                                "<p style='text-align: left;'><img src=\"file://$logoPath" + BKConstants.randomCacheKey() + "\" width='" +
                                width + "px' align=left /><br></p></td>"
                } else {
                    imgString =
                        "<!DOCTYPE html><html><head><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head><table width='100%'><tr><td width='33%'></td>";
                }
            } else {
                imgString =
                    "<!DOCTYPE html><html><head><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head><table width='100%'><tr><td width='33%'></td>";
            }
        } else {
            imgString =
                "<!DOCTYPE html><html><head><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head><table width='100%'><tr><td width='33%'></td>";
        }

        var vchType : String? = ""

        if (receipt) {
            vchType = getString(R.string.v_type_receipt)
        } else {
            vchType = getString(R.string.v_type_payment)
        }

        // The middle and right cells close the header row: the voucher type title is centred, and
        // the company name and address are right-aligned.
        imgString += ("<td width=34%  align=center><span style='font-size: 25px;'><b>" + vchType + "</b></span></td>")
        imgString +=
            "<td width=33%><p style='text-align: right;'><b><span style='font-size: 18px;'>" + companyName + "</span></b><br />" +
                    BKConstants.replaceNewLine(false, companyAddress) + "</p></td>"
        imgString += "</tr>"

        imgString = "$imgString</table>"

        // Only the first matching row is read. If none matches, amount stays 0.0 and debit,
        // credit, date and narration stay null.
        val vchCursor = dh!!.getVoucherDetails(voucherId.toString())
        var date: String? = null
        var debit: String? = null
        var credit: String? = null
        var vchNarration: String? = null
        var amount = 0.0
        var voucherno= ""
        if (vchCursor.moveToFirst()) {
            amount = vchCursor.getDouble(vchCursor.getColumnIndex("amount"))
            debit = vchCursor.getString(vchCursor.getColumnIndex("debit"))
            credit = vchCursor.getString(vchCursor.getColumnIndex("credit"))
            date = vchCursor.getString(vchCursor.getColumnIndex("date"))
            vchNarration = vchCursor.getString(vchCursor.getColumnIndex("narration"))
            voucherno = vchCursor.getString(vchCursor.getColumnIndex("vch_no"))
        }

        vchCursor.close()

        var partyName = ""
        var contact_person = ""
        var address_detail: String? = ""
        var state: String? = ""

        var country: String? = ""
        var pincode: String? = ""
        var email: String? = ""
        var phone: String?
        var shipAddress1: String?
        var shipAddress2: String?

        val cursor1 = dh!!.db.query("account_detail", null, "aname=?", arrayOf(if (receipt) credit else debit), null, null, null)

        // The party account was fetched by name: the voucher's credit side for a receipt, its
        // debit side for a payment. Blank or "0" parts of its address are skipped; state and
        // country end in ", " and the other parts end in newlines. Example: state "Ohio", country
        // "USA" and pincode "44101", with no email or phone, give "Ohio, USA, 44101\n".
        if (cursor1.moveToFirst()) {
            address_detail = cursor1.getString(cursor1.getColumnIndex("address"))
            val address2 = cursor1.getString(cursor1.getColumnIndex("address2"))
            email = cursor1.getString(cursor1.getColumnIndex("email_id"))
            phone = cursor1.getString(cursor1.getColumnIndex("phone"))
            shipAddress1 = cursor1.getString(cursor1.getColumnIndex("ship_addr_1"))
            shipAddress2 = cursor1.getString(cursor1.getColumnIndex("ship_addr_2"))
            contact_person = cursor1.getString(cursor1.getColumnIndex("display_name"))
            state = cursor1.getString(cursor1.getColumnIndex("state"))
            country = cursor1.getString(cursor1.getColumnIndex("country"))
            pincode = cursor1.getString(cursor1.getColumnIndex("pincode"))
            var address_view = ""
            if (address_detail != null && !address_detail.equals("", ignoreCase = false) && !address_detail.equals(
                    "0",
                    ignoreCase = false
                )
            ) {
                address_view = "$address_view$address_detail\n"
            }
            if (address2 != null && !address2.equals("", ignoreCase = false) && !address2.equals(
                    "0",
                    ignoreCase = false
                )
            ) {
                address_view = "$address_view$address2\n"
            }
            if (state != null && !state.equals("", ignoreCase = false)) {
                address_view = "$address_view$state, "
            }
            if (country != null && !country.equals("", ignoreCase = false)) {
                address_view = "$address_view$country, "
            }
            if (pincode != null && !pincode.equals("", ignoreCase = false) && !pincode.equals("0", ignoreCase = false)) {
                address_view = "$address_view$pincode\n"
            }
            if (email != null && !email.equals("", ignoreCase = false) && !email.equals("0", ignoreCase = false)) {
                address_view = "$address_view$email\n"
            }
            if (phone != null && !phone.equals("", ignoreCase = false) && !phone.equals("0", ignoreCase = false)) {
                address_view = "$address_view$phone"
            }

            address_detail = address_view
            // The display name wins. When it is blank, the party is shown by its account name from
            // the voucher.
            partyName = if (contact_person != null && !contact_person.equals("", ignoreCase = false)) {
                contact_person
            } else {
                if (receipt) credit!! else debit!!
            }
        }
        cursor1.close()

        var invoiceDetails = "";
        var displayVoucherType : String

        // Each row links this voucher to another voucher (b_v_id) with the amount applied to it.
        // That voucher is looked up for its number and reference, and each row becomes one table
        // row.
        val masterCursor = dh!!.getInvoiceDetailsGivenReceiptNo(voucherId)

        var totalAmt = 0.0

        if (masterCursor.moveToFirst()) {
            do {
                val vch_id = masterCursor.getInt(masterCursor.getColumnIndex("b_v_id"))
                val received_amount = masterCursor.getDouble(masterCursor.getColumnIndex("amount"))
                val vch_cursor = dh!!.getVoucherDetails("" + vch_id)
                var b_vch_no = ""
                var b_ref_no: String?

                if (vch_cursor.moveToFirst()) {
                    b_ref_no = vch_cursor.getString(vch_cursor.getColumnIndex("ref_no"))
                    b_vch_no = vch_cursor.getString(vch_cursor.getColumnIndex("vch_no"))
                } else {
                    b_ref_no = ""
                }
                vch_cursor.close()
                // A null reference would print as "null" in the string template, so it is blanked.
                if(b_ref_no == null){
                    b_ref_no = ""
                }

                // This running sum is the amount shown in the header, subtotal and total; for
                // example, rows of 100 and 250.5 give 350.5.
                totalAmt += received_amount

                invoiceDetails += "<tr>"
                invoiceDetails += "<td valign='top'>$b_vch_no</td>"
                invoiceDetails += "<td align='right' valign='top'>$b_ref_no</td>"
                invoiceDetails += "<td align='right' valign='top'>" + nf.format(received_amount) + "</td>"
                invoiceDetails += "</tr>"

            } while (masterCursor.moveToNext())
        }
        masterCursor.close()

        // Remarks go in a single-cell row appended after the linked-voucher rows.
        if (vchNarration != null && vchNarration.isNotEmpty()) {
            invoiceDetails += "<tr><td><br>Remarks :<br> $vchNarration</td></tr>"
        }

        if(receipt){
            displayVoucherType = getString(R.string.recvd_from)
            // The label closes the blue span opened in the party cell and opens the bold tag that
            // the text after partyName closes.
            displayVoucherType += "</span><br /><b>"
        }else{
            displayVoucherType = getString(R.string.paid_from_account)
            displayVoucherType += "</span><br /><b>"
        }

        var displayTitle = if(receipt) getString(R.string.receipt_no) else getString(R.string.payment_no)

        imgString += "<br>"

        imgString += "<table width='100%'>"
        imgString += "<tbody>"

        imgString += "<tr>"

        // The party cell spans two rows, and the date and number cells end with blank lines for
        // vertical spacing.
        imgString += "<td rowspan='2' valign='top' width='35%'>" +
                "<span style='color: #0d83de;'>$displayVoucherType" +
                "$partyName</b>" +
                "<br />${BKConstants.replaceNewLine(false, address_detail)}</td>"

        imgString += "<td width='20%'>" +
                "<span style='color: #0d83de;'>Date</span>" +
                "<br />${dh!!.dateSqliteToNormal(date)}<br /><br /></td>"

        imgString += "<td width='25%'>" +
                "<span style='color: #0d83de;'>$displayTitle</span>" +
                "<br />$voucherno" +
                "<br /><br /></td>"

        imgString += "<td style='text-align: right;' rowspan='2' valign='top' width='25%'>" +
                "<span style='color: #0d83de;'>Amount</span><br /><span style='font-size: x-large;'>" +
                "<strong>$currencySymbol ${nf.format(totalAmt)}</strong></span></td>"
        imgString += "</tr>"
        imgString += "</tbody>"
        imgString += "</table>"

        imgString += "<hr style='border: 1px solid #0d83de;' />"
        imgString += "<table width='100%'>"
        imgString += "<tbody>"
        imgString += "<tr>"

        imgString += "<td width='40%'>"
        imgString += "<p><span style='color: #0d83de;'>" + getString(R.string.description) + "</span></p>"
        imgString += "</td>"

        imgString += "<td align='right' width='35%'>" +
                "<span style='color: #0d83de;'>" + getString(R.string.reference_no) + "</span></td>"
        imgString += "<td align='right' width='25%'>" +
                "<span style='color: #0d83de;'>" + getString(R.string.amount) + "</span></td>"

        imgString += "</tr>"

        imgString += invoiceDetails

        imgString += "</tbody>"
        imgString += "</table>"
        imgString += "<hr style='border: 1px solid #eee;' />"
        imgString += "<table width='100%'>"
        imgString += "<tbody>"

        //invoice amounts table
        imgString += "<tr>"
        // This row of four non-breaking-space cells fixes the 55/15/15/15 column widths used by
        // the colspan cells in the totals rows below.
        imgString += "<td width='55%'>&nbsp;</td>"
        imgString += "<td align='right' width='15%'>&nbsp;</td>"
        imgString += "<td align='right' width='15%'>&nbsp;</td>"
        imgString += "<td align='right' width='15%'>&nbsp;</td>"

        imgString += "</tr>"


        imgString += "<tr>"
        imgString += "<td valign='top'>&nbsp;</td>"
        // Subtotal and total both show totalAmt; only the total carries the currency symbol.
        imgString += "<td colspan='2' align='right' valign='top'>${getString(R.string.sub_total)}</td>"
        imgString += "<td align='right' valign='top'>${nf.format(totalAmt)}</td>"
        imgString += "</tr>"

        imgString += "<tr>"
        imgString += "<td valign='top'>&nbsp;</td>"
        imgString += "<td colspan='3' align='right' valign='top'><hr style='border: 1px solid #eee;' /></td>"
        imgString += "</tr>"

        imgString += "<tr>"
        imgString += "<td valign='top'>&nbsp;</td>"
        imgString += "<td colspan='2' align='right' valign='top'><span style='color: #0d83de;'>" + getString(R.string.total_amt) + "</span></td>"
        imgString +=
            "<td align='right' valign='top'><strong>" + currencySymbol.toString() + " ${nf.format(totalAmt)}</strong></td>"
        imgString += "</tr>"

        imgString += "</tbody>"
        imgString += "</table>"

        //Signatory
        imgString += "<p>&nbsp;</p>"
        // The signature label comes from preferences, with the authorized signatory string as the
        // default, and its newlines go through replaceNewLine.
        val authorizedSignString = BKConstants.replaceNewLine(false,
            prefs!!.getString("authorizedSingatureLabelPref", getString(R.string.authorized_signatory))
        )

        val path = dh!!.signPath

        imgString += "<table width='100%'>"
        imgString +=
            "<tr><td width='50%' valign='top'></td><td style = valign:'top' align=right>"

        // The signature image appears only when a path is stored, the preference is on and the
        // file exists. The label is appended either way.
        if (path != null && path.length > 0) {
            if (companySignPref) {
                val file = File(path)
                if (file.exists()) {
                    imgString += "<img src=\"file://$path" + BKConstants.randomCacheKey() + "\" " + "width=150px><br>"
                }
            }
        }
        imgString += authorizedSignString

        imgString += "</td></tr>"
        imgString += "</table>"

        // Applied to the finished page, so the HTML returned for printing carries the same
        // escaping. Attribute values decode &#37; back to '%', so widths such as '100%' still take
        // effect.
        imgString = imgString.replace("%".toRegex(), "&#37;")

        binding.webview.loadDataWithBaseURL("", imgString, "text/html", "UTF-8", "")

        val extras = intent.extras
        // With print_report, the built HTML goes straight back to the caller under html_string.
        // The activity then finishes without waiting for the page to render.
        if (extras!!.getBoolean("print_report")) {
            val intent = Intent()
            intent.putExtra("html_string", imgString)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Returning true from shouldOverrideUrlLoading keeps the WebView on the generated page
        // when a link is tapped. onPageFinished starts the PDF export only when the export_pdf
        // extra is set, so the print job sees the rendered page.
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return true
            }

            override fun onPageFinished(view: WebView, url: String){
                val extras = intent.extras
                if (extras!!.getBoolean("export_pdf")) {
                    export(companyName, partyName)
                }
            }
        }
    }

    /**
     * Names the PDF from the company name and the voucher's serial number, for example "My
     * Shop_receipt_7.pdf". Each "/" becomes "_" so the name cannot add a directory level, and any
     * existing file with that name is deleted first. A non-cancelable progress dialog stays up
     * until the print job's callback runs.
     */
    fun export(companyName: String, party: String) {
        var filename = ""
        if(receipt){
            filename =  "${companyName}_receipt_${dh!!.getSerialVoucherNo(voucherId.toString())}.pdf"
        }else{
            filename =  "${companyName}_payment_${dh!!.getSerialVoucherNo(voucherId.toString())}.pdf"
        }

        val pdfFile = File(BKConstants.getExportPath(""), filename.replace("/", "_"))

        if (pdfFile.exists()) {
            pdfFile.delete()
        }
        val progressDialog = ProgressDialog(this@DisplayReceiptPaymentActivity)
        progressDialog.setMessage(getString(R.string.in_progress))
        progressDialog.setCancelable(false)
        progressDialog.isIndeterminate = true
        progressDialog.show()
        this.progressDialog = progressDialog

        // The callback handed to createWebPrintJob does nothing once the activity is finishing or
        // destroyed. Otherwise it dismisses the dialog, returns the file path, the party's email,
        // the voucher id and an empty message body as the result, and finishes.
        val optionsListener: () -> Unit = {

           if (!isDestroyed && !isFinishing) {
               if (progressDialog.isShowing) {
                   progressDialog.dismiss()
               }

               val intent = Intent()
               intent.putExtra("file_path", pdfFile.absolutePath)
               intent.putExtra("party_email", dh!!.getAccountEmail(party))
               intent.putExtra("v_id", "" + voucherId)
               intent.putExtra("msgBody", "")

               setResult(Activity.RESULT_OK, intent)
               finish()
           }
        }

        BKConstants.createWebPrintJob(this@DisplayReceiptPaymentActivity, binding.webview, pdfFile.absolutePath, optionsListener)
    }

    /**
     * Reads the database name from the default preferences, with an empty string as the default,
     * and opens a DataHelper on it with this activity as context.
     */
    fun initializeDatabase() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val database = prefs.getString("globalDatabaseName", "")
        dh = DataHelper(database!!, this)
    }

    override fun onDestroy() {
        Log.i("On Destroy","receipt")
        // Dismissing a dialog that is still showing avoids leaking its window when the activity
        // goes away. dh is closed last, after super.onDestroy.
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        super.onDestroy()
        dh?.close()
    }
}
