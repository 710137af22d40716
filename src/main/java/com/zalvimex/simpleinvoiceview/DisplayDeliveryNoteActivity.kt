/*
 * Builds a delivery note as one HTML string from the company, voucher, customer and line-item
 * records read through DataHelper, and shows it in a WebView. onCreate opens the database, reads
 * the voucher number from the intent extras and sets up the WebView before loadHtmlToWeb queries
 * the data and renders the page, so dh and prefs must be set before that call. Depending on intent
 * flags, the activity either hands the HTML back to its caller or, once the page has loaded,
 * exports it to a PDF and returns the file path as its result. The options menu offers printing
 * and the same PDF export by hand, and onDestroy closes the database handle.
 */
package com.zalvimex.simpleinvoiceview

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.util.Log
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.databinding.ActivityGenericWebviewBinding
import java.io.File

/**
 * Reads the extras voucher_no, print_report and export_pdf; the print-report and PDF paths finish
 * the activity with RESULT_OK and the HTML or the file path in the result intent.
 */
class DisplayDeliveryNoteActivity : AppCompatActivity() {
    private lateinit var binding: ActivityGenericWebviewBinding
    /**
     * Opened by initializeDatabase during onCreate and closed in onDestroy; every query in this
     * activity goes through it.
     */
    private var dh: DataHelper? = null
    /**
     * Kept so onDestroy can dismiss an export dialog that is still on screen.
     */
    private var progressDialog: ProgressDialog? = null
    var prefs: SharedPreferences? = null
    /**
     * Stays 0 when the intent has no extras; it is the key for every voucher query and part of the
     * exported file name.
     */
    internal var voucherId = 0
    /**
     * Set from the voucher's debit account while the page is built; exportPdf reads it to find the
     * recipient e-mail, so it only holds a party after loadHtmlToWeb has run.
     */
    private var partyName : String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any WebView is created so that printing can draw the whole document and
        // not only the part on screen.
        WebView.enableSlowWholeDocumentDraw()
        binding = ActivityGenericWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.delivery_note)
        // The database must be open before loadHtmlToWeb, which dereferences dh with !!.
        initializeDatabase()
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val b = intent.extras
        if (b != null)
            voucherId = b.getInt("voucher_no")
        // Starts at 220 percent zoom; pinch zoom still works because the built-in controls are on
        // while their on-screen buttons are hidden.
        binding.webview.setInitialScale(220)
        val webSettings = binding.webview.settings
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.loadWithOverviewMode = true
        webSettings.allowFileAccess = true
        webSettings.defaultTextEncodingName = "UTF-8"
        loadHtmlToWeb()
    }

    /**
     * Assembles the page in four blocks: a header with logo, title and company details, a table
     * with recipient, dates and numbers, the goods and service quantity rows, and a footer with
     * terms and signature. Each cursor is closed as soon as its rows are read.
     */
    fun loadHtmlToWeb() {
        val currencyFormat = prefs!!.getString("currencyFormatPref", "en_US")!!
        val printLogo = prefs!!.getBoolean("companyLogoPref", true)
        val printSign = prefs!!.getBoolean("companySignPref", true)
        // One label is printed in front of both the company's and the customer's tax registration;
        // it defaults to the tax_no string resource.
        val tax_no = prefs!!.getString("taxNoInvoicePref", getString(R.string.tax_no)).toString()

        // For en_US this gives [en, US]; dropLastWhile removes trailing empty parts, so en_ gives
        // just [en]. The parts pick the quantity formatter.
        val words = currencyFormat.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val df = BKConstants.numberFormatQty(prefs, words)


        val isGst = dh!!.isGst
        BKConstants.getCountryName(BKConstants.getUserCountry(this))
        val companyName = dh!!.get_company_name()
        val nameTobeShownOnDoc = companyName
        var companyAddress = ""
        var company_tax_no = ""
        // Only the first row of the company table is used.
        val c = dh!!.db.query("company", null, null, null, null, null, null)
        if (c.moveToFirst()) {
            val address = c.getString(c.getColumnIndex("address1"))
            val address2 = c.getString(c.getColumnIndex("address2"))
            val companyEmail = c.getString(c.getColumnIndex("email_id"))
            val companyPhone = c.getString(c.getColumnIndex("phone"))
            val tax_regn = c.getString(c.getColumnIndex("tax_regn"))
            // A registration of "0" counts as none and leaves company_tax_no empty, which hides
            // the tax line in the header.
            if (tax_regn != null &&
                    tax_regn != "0" &&
                    tax_regn.length > 0) {
                company_tax_no = "$tax_no: $tax_regn\n"
            }
            // Each part ends with a newline that replaceNewLine later turns into markup, and the
            // phone comes last without one. For address1 "A", email "E" and phone "P" the text is
            // "A\nE\nP".
            if (address != null && address.isNotEmpty())
                companyAddress += address + "\n"
            if (address2 != null && address2.isNotEmpty())
                companyAddress += " " + address2 + "\n"
            if (companyEmail != null && companyEmail != "" && companyEmail != "0")
                companyAddress += companyEmail + "\n"
            if (companyPhone != null && companyPhone != "" && companyPhone != "0")
                companyAddress += companyPhone
        }
        c.close()
        val sb = StringBuilder()

        var html_string = """<html><head><meta http-equiv="content-type" content="text/html; charset=UTF-8"><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head>"""
        html_string += "<body>"
        val imgLink = dh!!.getLogoPath(null)
        val imgSize = prefs!!.getString("logoSizePref", "150")
        // Integer.valueOf throws NumberFormatException when the stored logo size is not a whole
        // number.
        val imgLogoSize = Integer.valueOf(imgSize!!)
        // The logo cell is filled only when a path is stored, the logo preference is on and the
        // file exists; otherwise an empty cell of the same width keeps the title centred.
        if (imgLink != null && imgLink.isNotEmpty() && printLogo) {
            val imgFile = File(imgLink)
            if (imgFile.exists())
                html_string += "<table width='100%'><tr><td width='33%'><p style='text-align: left;'><img src=\"file://" + imgLink + BKConstants.randomCacheKey()+ "\" width='" + imgLogoSize + "px' align=left /><br></p></td>"
            else
                html_string += "<table width='100%'><tr><td width='33%'></td>"
        } else
            html_string += "<table width='100%'><tr><td width='33%'></td>"
        // The three header cells split the width 33/34/33 percent: logo on the left, title in the
        // middle, company block on the right.
        html_string += "<td width=34%  align=center><span style='font-size: 25px;'><b>" + getString(R.string.delivery_note) + "</b></span></td>"
        html_string += "<td width=33%><p style='text-align: right;'><b><span style='font-size: 18px;'>" + nameTobeShownOnDoc + "</span></b>"
        html_string += "<br />" + BKConstants.replaceNewLine(false, companyAddress)
        if (company_tax_no.isNotEmpty()) {
            html_string += "<br /><b><span style='font-size: 16px;'>" + BKConstants.replaceNewLine(false, company_tax_no) + "</span></b>"
        }
        html_string += "</p></td>"
        html_string += "</tr>"
        html_string += "</table>"
        sb.append(html_string)
        var nameOfParty: String? = null
        val fees = StringBuilder()
        var vch_number: String? = ""
        var orderNumber: String? = null
        var date: String? = null
        var narration: String? = null
        var dueDate: String? = null
        var displayName: String? = null
        var customerCountry: String? = null
        var customerPhone: String?
        var customerAddress = ""
        var placeOfSupply = ""
        var customerEmail: String? = null
        var customerGst: String? = ""

        // Only the first voucher row is read. Its debit account becomes the party on the note and
        // the key for the account_detail lookup below.
        val allData = dh!!.getVoucherDetails(Integer.toString(voucherId))
        if (allData.moveToFirst()) {
            nameOfParty = allData.getString(allData.getColumnIndex("debit"))
            allData.getString(allData.getColumnIndex("credit"))
            date = allData.getString(allData.getColumnIndex("date"))
            narration = allData.getString(allData.getColumnIndex("narration"))
            orderNumber = allData.getString(allData.getColumnIndex("ref_no"))
            vch_number = allData.getString(allData.getColumnIndex("vch_no"))
            partyName = nameOfParty
        }
        allData.close()

        // The due date comes back as a string; when it is null or blank, the due-date cell is left
        // out of the second header row.
        val cursor = dh!!.getVoucherDueDate(voucherId)
        dueDate = cursor

        // When no voucher row was found, nameOfParty is null and the query runs with an empty
        // name, so the customer block below is skipped.
        val customerDetails = dh!!.db.query("account_detail",
                null, "aname=?",
                arrayOf(nameOfParty ?: ""), null, null, null)
        if (customerDetails.moveToFirst()) {
            val customerAddress1 = customerDetails.getString(customerDetails.getColumnIndex("address"))
            val customerAddress2 = customerDetails.getString(customerDetails.getColumnIndex("address2"))
            customerEmail = customerDetails.getString(customerDetails.getColumnIndex("email_id"))
            customerPhone = customerDetails.getString(customerDetails.getColumnIndex("phone"))
            displayName = customerDetails.getString(customerDetails.getColumnIndex("display_name"))
            val customerState = customerDetails.getString(customerDetails.getColumnIndex("state"))
            customerCountry = customerDetails.getString(customerDetails.getColumnIndex("country"))
            val customerPinCode = customerDetails.getString(customerDetails.getColumnIndex("pincode"))
            customerGst = customerDetails.getString(customerDetails.getColumnIndex("tax_regn"))
            // As with the company, "0" or empty means no registration; otherwise the label is
            // prefixed, so label "Tax" and value "123" give "Tax: 123".
            if (customerGst != null &&
                    customerGst != "0" &&
                    customerGst.length > 0) {
                customerGst = "$tax_no: $customerGst"
            } else {
                customerGst = ""
            }
            // Each address line gets its own newline, state and country each get a trailing ", ",
            // and the pincode ends that line. E-mail and phone each start a new line. With only
            // state S, country C and pincode 9 the text is "S, C, 9".
            if (customerAddress1 != null && customerAddress1 != "" && customerAddress1 != "0") {
                customerAddress = customerAddress1 + "\n"
            }
            if (customerAddress2 != null && customerAddress2 != "" && customerAddress2 != "0") {
                customerAddress += customerAddress2 + "\n"
            }
            if (customerState != null && customerState != "") {
                customerAddress += "$customerState, "
            }
            if (customerCountry != null && customerCountry != "") {
                customerAddress += "$customerCountry, "
            }
            if (customerPinCode != null && customerPinCode != "" && customerPinCode != "0") {
                customerAddress += customerPinCode
            }
            if (customerEmail != null && customerEmail != "" && customerEmail != "0") {
                customerAddress += "\n" + customerEmail
            }
            if (customerPhone != null && customerPhone != "" && customerPhone != "0") {
                customerAddress += "\n" + customerPhone
            }
            // Place of supply appears only for GST companies: the state name is turned into a code
            // and then into a combined code-and-name label.
            if (isGst && customerState != null && customerState.isNotEmpty()) {
                val returnState = BKConstants.returnStateCodeWithStateName(BKConstants.returnStateCode(customerState))
                placeOfSupply = "${getString(R.string.place_of_supply)}: $returnState"
            }
            // Fall back to the ledger name when no display name is set
            if (displayName == null || displayName == "") {
                displayName = nameOfParty!!
            }
        }
        customerDetails.close()
        // Goods rows come first, then service rows. Both loops append the same two-column row to
        // fees: the name with an italic description, and the formatted quantity.
        val allDataFromSales = dh!!.getVoucherDetailsFromSales(voucherId)
        if (allDataFromSales.moveToFirst()) {
            do {
                val item = allDataFromSales.getString(allDataFromSales.getColumnIndex("item"))
                val unit = allDataFromSales.getDouble(allDataFromSales.getColumnIndex("units"))
                var itemDesc = allDataFromSales.getString(allDataFromSales.getColumnIndex("desc"))
                // A stored description that is null, empty or "0" falls back to the item master's
                // description.
                if (itemDesc == null || itemDesc == "0" || itemDesc == "")
                    itemDesc = dh!!.getItemDescription(item)
                itemDesc?.let {
                    itemDesc = BKConstants.replaceNewLine(false, itemDesc!!)
                }
                fees.append("<tr>")
                fees.append("<td valign='top'>$item<br /><i>$itemDesc</i></td>")
                // Quantities use the formatter built from the currency preference; no prices or
                // totals appear on this document.
                fees.append("<td align='right' valign='top'>").append(df.format(unit)).append("</td>")
                fees.append("</tr>")
            } while (allDataFromSales.moveToNext())
        }
        allDataFromSales.close()
        val allDataServiceFromSales = dh!!.getVoucherDetailsFromServiceSales(voucherId)
        if (allDataServiceFromSales.moveToFirst()) {
            do{
                val item = allDataServiceFromSales.getString(allDataServiceFromSales.getColumnIndex("service"))
                val unit = allDataServiceFromSales.getDouble(allDataServiceFromSales.getColumnIndex("units"))
                var itemDesc = allDataServiceFromSales.getString(allDataServiceFromSales.getColumnIndex("desc"))
                // Same fallback as for goods, but taken from the service master.
                if (itemDesc == null || itemDesc == "0" || itemDesc == "")
                    itemDesc = dh!!.getServiceDescription(item)
                itemDesc?.let {
                    itemDesc = BKConstants.replaceNewLine(false, itemDesc!!)
                }
                fees.append("<tr>")
                fees.append("<td valign='top'>$item<br /><i>$itemDesc</i></td>")
                fees.append("<td align='right' valign='top'>").append(df.format(unit)).append("</td>")
                fees.append("</tr>")
            }while (allDataServiceFromSales.moveToNext())
        }
        allDataServiceFromSales.close()
        // Remarks go into fees after the last line item, so they appear inside the item table.
        if (narration != null && narration.isNotEmpty())
            fees.append("<tr><td><br>Remarks :<br> $narration</td></tr>")
        sb.append("<br>")
        sb.append("<table width='100%'>")
        sb.append("<tbody>")
        sb.append("<tr>")

        // The recipient cell spans both header rows; the date and number cells sit to its right in
        // the first row, and the due date and order number in the second.
        sb.append("<td rowspan='2' valign='top' width='35%'><span style='color: #0d83de;'>").append(getString(R.string.send_to)).append("</span><br /><b>").append(displayName).append("</b><br />").append(BKConstants.replaceNewLine(false, customerAddress))
        if (!customerGst.isNullOrEmpty())
            sb.append("<br/><b>").append(BKConstants.replaceNewLine(false, customerGst)).append("</b>")
        if (placeOfSupply.isNotEmpty())
            sb.append("<br/>").append(BKConstants.replaceNewLine(false, placeOfSupply))
        sb.append("</td>")
        sb.append("<td width='20%' align='center'  valign='top'><span style='color: #0d83de;'>").append(getString(R.string.date_of_issue)).append("</span><br />").append(dh!!.dateSqliteToNormal(date)).append("<br /><br /></td>")
        sb.append("<td width='25%' align='right'  valign='top'><span style='color: #0d83de;'>").append(getString(R.string.invoice_no)).append("</span><br />").append(vch_number).append("<br /><br /></td>")
        sb.append("</tr>")
        sb.append("<tr>")
        // Without a due date, the second row holds only the order-number cell.
        if (dueDate != null && !dueDate.isBlank())
            sb.append("<td align='center'><span style='color: #0d83de;'>").append(getString(R.string.due_date)).append("</span><br />").append(dh!!.dateSqliteToNormal(dueDate)).append("<br /><br /></td>")
        sb.append("<td align='right'><span style='color: #0d83de;'>").append(getString(R.string.purchase_order_no)).append("</span><br />").append(orderNumber).append("<br /><br /></td>")
        sb.append("</tr>")
        sb.append("</tbody>")
        sb.append("</table>")
        sb.append("<hr style='border: 1px solid #0d83de;' />")
        sb.append("<table width='100%'>")
        sb.append("<tbody>")
        sb.append("<tr>")
        sb.append("<td width='55%'>")
        sb.append("<p><span style='color: #0d83de;'>").append(getString(R.string.description)).append("</span></p>")
        sb.append("</td>")
        sb.append("<td align='right' width='15%'><span style='color: #0d83de;'>").append(getString(R.string.qty)).append("</span></td>")
        sb.append("</tr>")
        sb.append(fees.toString())
        sb.append("</tbody>")
        sb.append("</table>")
        sb.append("<hr style='border: 1px solid #eee;' />")

        // Both footer texts come from preferences with string-resource defaults, and their
        // newlines are converted the same way as the address blocks.
        val deliveryTermsAndCondition = BKConstants.replaceNewLine(false, prefs!!.getString("deliveryFooterPref", getString(R.string.delivery_footer_default)))
        val authorizedSignatoryLabel = BKConstants.replaceNewLine(false, prefs!!.getString("authorizedSingatureLabelPref", getString(R.string.authorized_signatory)))
        val authorizedSignLink = dh!!.getSignPath()?:""
        sb.append("<table width='100%'>")
        sb.append("<tr><td width='50%' valign='top'>$deliveryTermsAndCondition</td>")
        sb.append("<td style = valign:'top' align=right>")
        // The signature image is added only when a path is stored, the sign preference is on and
        // the file exists; the signatory label is printed in every case.
        if (authorizedSignLink.isNotEmpty() && printSign){
            val imgFile = File(authorizedSignLink)
            if (imgFile.exists())
                sb.append("<img src=\"file://").append(authorizedSignLink).append(BKConstants.randomCacheKey()).append("\" width=150px><br>")
        }
        sb.append(authorizedSignatoryLabel)
        sb.append("</td></tr>")
        sb.append("</table>")
        sb.append("</body></html>")
        // Every percent sign becomes the entity &#37;, including those in width attributes. The
        // HTML parser decodes these back to a percent sign, so the layout does not change.
        val htmlTekst = sb.toString().replace("%".toRegex(), "&#37;")
        binding.webview.loadDataWithBaseURL("", htmlTekst, "text/html", "UTF-8", "")
        // In print-report mode, the finished HTML goes back to the caller in the result and the
        // activity finishes without waiting for the page to render.
        if (intent.extras!!.getBoolean("print_report")) {
            val _data = Intent()
            _data.putExtra("html_string", htmlTekst)
            setResult(Activity.RESULT_OK, _data)
            finish()
        }
        // The client is attached after the load call. onPageFinished starts the PDF export only
        // when export_pdf is true, so the PDF is made from a fully loaded page.
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (intent.extras!!.getBoolean("export_pdf")) {
                    export(companyName!!, nameOfParty!!)
                }
            }

            // Returning true keeps any link in the document from navigating the WebView away.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return true
            }
        }

    }

    /**
     * Writes the loaded page to a PDF named from the company and the voucher's serial number.
     * Slashes become underscores so the name stays a single file in the export folder, and an
     * existing file of that name is deleted first.
     */
    fun export(companyName: String, party: String) {
        val fileName = companyName + "_delivery_note_" + dh!!.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf"
        val f = File(BKConstants.getExportPath(""), fileName.replace("/", "_"))
        if (f.exists())
            f.delete()
        // The dialog is not cancelable, so the user waits until the print job calls back.
        val progress = ProgressDialog(this)
        progress.setMessage(getString(R.string.in_progress))
        progress.setCancelable(false)
        progress.isIndeterminate = true
        progress.show()
        progressDialog = progress
        // The callback can arrive after the user has left the screen. The isDestroyed/isFinishing
        // check makes it return the path, party e-mail and voucher id only to a live activity.
        BKConstants.createWebPrintJob(this, binding.webview, f.absolutePath) {
            if (!isDestroyed && !isFinishing) {
                if (progress.isShowing) {
                    progress.dismiss()
                }
                val _data = Intent()
                _data.putExtra("file_path", f.absolutePath)
                _data.putExtra("party_email", dh!!.getAccountEmail(party))
                _data.putExtra("v_id", "" + voucherId)
                _data.putExtra("msgBody", "")
                setResult(Activity.RESULT_OK, _data)
                finish()
            }
        }
    }

    /**
     * Opens the database named by the globalDatabaseName preference; this must happen before any
     * use of dh.
     */
    fun initializeDatabase() {
        val dbName = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("globalDatabaseName", "")
        dh = DataHelper(dbName!!, this)
    }

    /**
     * Dismisses an export dialog that is still showing so it is not left attached to the closing
     * window, then closes the database after the superclass teardown.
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

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.delivery_note_menu, menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow behaves like the back button.
            android.R.id.home -> onBackPressed()
            R.id.menu_print -> {
                // Printing uses DataHelper's own print helper, while PDF export uses the
                // BKConstants helper with a completion callback.
                dh!!.createWebPrintJob(binding.webview, this)
            }
            R.id.menu_pdf -> {
                exportPdf()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }


    /**
     * Opens a share chooser with the file attached through the FileProvider authority
     * "com.zalvimex.provider". Any fileType other than "PDF" is sent as text/plain.
     */
    private fun sendInvoice(f: File, emailSubject: String?, fileType: String?, mContext: Activity, emailTo: String?,messageBody: String?) {
        val email = Intent(Intent.ACTION_SEND)
        if (fileType == "PDF") {
            email.type = "application/pdf"
        } else {
            email.type = "text/plain"
        }
        val emailPattern = Patterns.EMAIL_ADDRESS
        // The recipient is filled in only when it matches the platform e-mail pattern; otherwise
        // the user chooses one in the mail app.
        if (emailTo != null && emailPattern.matcher(emailTo).matches()) {
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailTo))
        }
        email.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        // FROM_HTML_MODE_LEGACY exists from API 24 (N); older versions use the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(messageBody, Html.FROM_HTML_MODE_LEGACY))
        } else {
            email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(messageBody))
        }
        // The attachment is passed as a content URI from FileProvider, so the receiving app does
        // not need direct access to the file path.
        email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@DisplayDeliveryNoteActivity, "com.zalvimex.provider", f))
        mContext.startActivity(Intent.createChooser(email, "Send via"))
        BKConstants.appReviewReminder(mContext, false)
    }

    /**
     * Same steps and result as export, but it reads the company name itself and takes the
     * recipient from partyName, so it depends on loadHtmlToWeb having run first.
     */
    private fun exportPdf(){
        val companyName = dh!!.get_company_name()
        val fileName =companyName +  "_delivery_note_" + dh!!.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf"
        val f = File(BKConstants.getExportPath(""), fileName.replace("/", "_"))
        if (f.exists())
            f.delete()
        val progress = ProgressDialog(this@DisplayDeliveryNoteActivity)
        progress.setMessage(getString(R.string.in_progress))
        progress.setCancelable(false)
        progress.isIndeterminate = true
        progress.show()
        progressDialog = progress
        BKConstants.createWebPrintJob(this@DisplayDeliveryNoteActivity,
                binding.webview, f.absolutePath) {
            if (!isDestroyed && !isFinishing) {
                if (progress.isShowing) {
                    progress.dismiss()
                }
                val _data = Intent()
                _data.putExtra("file_path", f.absolutePath)
                _data.putExtra("party_email", dh!!.getAccountEmail(partyName))
                _data.putExtra("v_id", "" + voucherId)
                _data.putExtra("msgBody", "")
                setResult(Activity.RESULT_OK, _data)
                finish()
            }
        }
    }

}
