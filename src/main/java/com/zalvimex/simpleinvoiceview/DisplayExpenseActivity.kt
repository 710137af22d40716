/*
 * Shows one payment or receipt voucher as an HTML page in a WebView, then prints that page to a
 * PDF file. onCreate opens the DataHelper database named in preferences and reads the voucher
 * number and type from the intent. It then sets up the WebView and calls loadHtmlToWeb. That
 * method builds the HTML from the company row, the voucher's rows and display preferences, then
 * loads it. When "print_report" is set, it returns the HTML to the caller through setResult. Otherwise
 * it installs a client whose onPageFinished calls export, which writes the PDF and returns its
 * path the same way.
 */
package com.zalvimex.simpleinvoiceview

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.FlurryEvent
import com.zalvimex.R
import com.zalvimex.databinding.ActivityGenericWebviewBinding
import com.zalvimex.helper.EdgeBaseActivity
import java.io.File
import java.text.NumberFormat
import java.util.Locale

class DisplayExpenseActivity : EdgeBaseActivity() {

    /**
     * Opened by initializeDatabase before any query runs. Every later method dereferences it with
     * !!, and onDestroy closes it.
     */
    private var dh: DataHelper? = null
    private var progressDialog: ProgressDialog? = null
    var prefs: SharedPreferences? = null
    var vchType: String? = null
    private lateinit var binding: ActivityGenericWebviewBinding
    /**
     * Stays 0 when the intent has no extras.
     */
    internal var voucherId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any WebView is created. It makes the WebView draw the whole
        // document rather than only the visible area, which the print job in export relies on.
        WebView.enableSlowWholeDocumentDraw()
        binding = ActivityGenericWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        // Send data to Flurry Analytics
        val flurry = FlurryEvent()
        flurry.logEvent(javaClass.simpleName)
        // Must come before loadHtmlToWeb, because every query there goes through dh.
        initializeDatabase()
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        val extras = intent.extras
        if (extras != null) {
            // The number arrives as a string extra. A missing value fails the !!, and a
            // non-numeric one makes parseInt throw.
            voucherId = Integer.parseInt(extras.getString("voucher_no")!!)
            vchType = extras.getString("voucher_type")
        }

        val supportActionBar = supportActionBar
        supportActionBar?.hide()
        val webSettings = binding.webview.settings
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.loadWithOverviewMode = true
        webSettings.allowFileAccess = true
        webSettings.defaultTextEncodingName = "UTF-8"

        loadHtmlToWeb()
    }

    fun loadHtmlToWeb() {

        // The same value sets both the minimum and maximum fraction digits. With 2, the amount 5
        // shows as "5.00" and 1.234 as "1.23".
        val dcml = prefs!!.getString("noOfDecimalPref", "2")!!.toInt()
        // A value such as "en_US" splits into language "en" and country "US". A value with no
        // underscore leaves index 1 missing, so the next line throws.
        val localeString = prefs!!.getString("currencyFormatPref", "en_US")!!.split("_".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
        val formatter = NumberFormat.getNumberInstance(Locale(localeString[0], localeString[1]))
        formatter.minimumFractionDigits = dcml
        formatter.maximumFractionDigits = dcml
        val prefixCurrencySymbol = prefs!!.getString("currencySymbolPref", "$")


        // Builds the contact block from the first company row. Each present part ends with a
        // newline, and address2 gets a leading space. Email or phone values that are empty or
        // exactly "0" are skipped. For example, address1 "A", address2 empty, email "E" and phone
        // "0" give "A\nE\n".
        val coName = dh!!.company_name
        var coContact:kotlin.String = ""
            var address1:kotlin.String? = ""
            var address2:kotlin.String? = ""
            var email:kotlin.String? = ""
            var phone:kotlin.String? = ""
        val company = dh!!.db.query("company", null, null, null, null, null, null)
        if (company.moveToFirst()) {
            address1 = company.getString(company.getColumnIndex("address1"))
            address2 = company.getString(company.getColumnIndex("address2"))
            email = company.getString(company.getColumnIndex("email_id"))
            phone = company.getString(company.getColumnIndex("phone"))
            if (address1 == null || address1.isEmpty()) {
                coContact = ""
            } else
                coContact = address1 + "\n"
            if (address2 != null && address2.isNotEmpty())
                coContact += " " + address2 + "\n"
            if (email != null && !email.equals("", ignoreCase = false) && !email.equals("0", ignoreCase = false))
                coContact += email + "\n"
            if (phone != null && !phone.equals("", ignoreCase = false) && !phone.equals("0", ignoreCase = false))
                coContact += phone

        }
        company.close()

        val companyLogoPath = dh!!.getLogoPath(null)
        // Used below as the logo's width attribute in px, not as a height. A non-numeric
        // preference throws.
        val companyLogoMaxHeightPref = Integer.valueOf(prefs!!.getString("logoSizePref", "150")!!)
        val showCompanyLogoPref = prefs!!.getBoolean("companyLogoPref",true)
        val showCompanySignPref = prefs!!.getBoolean("companySignPref",true)
        // The header is a three-column table: the logo on the left, the voucher title in the
        // middle, and the company name and contact on the right.
        var imgString = "<!DOCTYPE html><html><head><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head><table width='100%'><tr>"
        // The logo cell is filled only when the path is set, the preference is on and the file
        // exists. Otherwise an empty 33% cell keeps the layout.
        if (companyLogoPath != null && companyLogoPath.isNotEmpty() && showCompanyLogoPref && File(companyLogoPath).exists()) {
            imgString += "<td width='33%'><p style='text-align: left;'>" +
                    "<img src=\"file://$companyLogoPath" + BKConstants.randomCacheKey() + "\" " +
                    "width='" + companyLogoMaxHeightPref + "px' align=left />" +
                    "<br></p></td>"

        } else {
            imgString += "<td width='33%'></td>"
        }

        // A payment is titled Expense and a receipt Income. Any other type adds no middle cell.
        if (vchType == getString(R.string.v_type_payment)) {
            imgString += "<td width=34%  align=center><span style='font-size: 25px;'><b>" +
                    getString(R.string.expense) + "</b></span></td>"
        } else if (vchType == getString(R.string.v_type_receipt)) {
            imgString += "<td width=34%  align=center><span style='font-size: 25px;'><b>" +
                    getString(R.string.income) + "</b></span></td>"
        }


        imgString +=
                "<td width=33%><p style='text-align: right;'><b><span style='font-size: 18px;'>" +
                        coName + "</span></b><br />" + BKConstants.replaceNewLine(false,coContact) + "</p></td>"
        imgString += "</tr>"
        imgString += "</table>"

        val srlString = dh!!.getSerialVoucherNo(voucherId.toString() + "")
        val date = dh!!.getVoucherDate(voucherId.toString() + "")
        imgString += "<p>" + srlString + "<br />" + dh!!.dateSqliteToNormal(date) + "</p>"
        imgString += "<hr style='border: 1px solid #0d83de;' />"

        imgString += "<table width='100%'>"
        imgString += "<tbody>"
        imgString += "<tr>"
        imgString += "<td width='50%'> </td>"
        imgString += "<td align='right' width='50%'> </td>"
        imgString += "</tr>"

        var products = ""
        var paidFrom = ""
        var variable = 0.0
        // Every row adds its amount to the running total. products and paidFrom are overwritten on
        // each row, so the Paid or Received label below shows the last row's accounts.
        val details = dh!!.getDetailsFromAllVouchersTableGivenVoucherId(voucherId.toString() + "")
        if (details.moveToFirst()) {
            do {
                products = details.getString(details.getColumnIndex("debit"))
                paidFrom = details.getString(details.getColumnIndex("credit"))
                var vchamount = details.getDouble(details.getColumnIndex("amount"))
                variable = variable+vchamount
                imgString += "<tr>"
                // A payment row shows the debit account and a receipt row shows the credit
                // account.
                if (vchType == getString(R.string.v_type_payment)) {
                    imgString += "<td valign='top'>" + products + "</td>"
                } else if (vchType == getString(R.string.v_type_receipt)) {
                    imgString += "<td valign='top'>" + paidFrom + "</td>"
                }
                // Row amounts go through the formatter, as do the totals further down.
                imgString += "<td align='right' valign='top'>" + formatter.format(vchamount) + "</td>"
                imgString += "</tr>"
            } while (details.moveToNext())
        }
        details.close()
        imgString += "</tbody>"
        imgString += "</table>"

        imgString += "<hr style='border: 1px solid #eee;' />"

        imgString += "<table width='100%'>"
        imgString += "<tbody>"
        imgString += "<tr>"
        imgString += "<td width='55%'> </td>"
        imgString += "<td align='right' width='15%'> </td>"
        imgString += "<td align='right' width='15%'> </td>"
        imgString += "<td align='right' width='15%'> </td>"
        imgString += "</tr>"

        imgString += "<tr>"
        imgString += "<td valign='top'> </td>"
        imgString += "<td colspan='2' align='right' valign='top'>" + getString(R.string.total) + "</td>"
        // The Total line and the Paid or Received line both show the same summed value.
        imgString += "<td align='right' valign='top'>" + prefixCurrencySymbol + " " + formatter.format(variable) + "</td>"
        imgString += "</tr>"
        imgString += "<tr>"
        imgString += "<td valign='top'> </td>"
        // A payment names the last credit account it was paid from. A receipt names the last debit
        // account it was received into.
        if (vchType == getString(R.string.v_type_payment)) {
        imgString += "<td colspan='2' align='right' valign='top'>" +"<span style='color: #0d83de;'>" + getString(R.string.paid) + " (" + paidFrom + ")</span></td>"
        } else if (vchType == getString(R.string.v_type_receipt)) {
            imgString += "<td colspan='2' align='right' valign='top'>" +"<span style='color: #0d83de;'>" + getString(R.string.received) + " (" + products + ")</span></td>"
        }
        imgString += "<td align='right' valign='top'>" + prefixCurrencySymbol + " " + formatter.format(variable) + "</td>"
        imgString += "</tr>"
        imgString += "<tr>"
        imgString += "<td valign='top'> </td>"
        imgString += "<td colspan='3' align='right' valign='top'><hr style='border: 1px solid #eee;' /></td>"
        imgString += "</tr>"

        imgString += "<tr>"
        imgString += "<td valign='top'> </td>"
        imgString += "<td colspan='2' align='right' valign='top'>" + getString(R.string.amount_due) + "</td>"
        // The amount due is written as a fixed 0 rather than computed.
        imgString += "<td align='right' valign='top'><strong>0</strong></td>"
        imgString += "</tr>"
        imgString += "</tbody>"
        imgString += "</table>"

        // The signatory label comes from a preference, and the app's authorized_signatory string
        // is the default.
        var authorizedSignatoryName = BKConstants.replaceNewLine(false,prefs!!.getString("authorizedSingatureLabelPref", getString(R.string.authorized_signatory)))

        val signImagePath = dh!!.signPath

        imgString += "<br><br>"
        imgString += "<table width='100%'>"
        imgString +=
            "<tr><td width='50%' valign='top'></td>" +
                    "<td style = valign:'top' align=right>"
        // The signature image appears only under the same three conditions as the logo, checked
        // against the sign preference. The label is added either way.
        if (signImagePath != null && signImagePath.isNotEmpty() && showCompanySignPref && File(signImagePath).exists())
            imgString += "<img src=\"file://$signImagePath" + BKConstants.randomCacheKey() + "\" width=150px><br>"
        imgString += authorizedSignatoryName+"</td></tr></table>"


        // Every percent sign becomes the &#37; entity before loading, including those in width
        // attributes such as '100%'.
        imgString =imgString.replace("%", "&#37;")

        binding.webview.loadDataWithBaseURL("", imgString, "text/html", "UTF-8", "")

        // Callers that set "print_report" get the HTML back in "html_string". The !! throws if the
        // activity was started without extras.
        if (intent.extras!!.getBoolean("print_report")) {
            val returnIntent = Intent()
            returnIntent.putExtra("html_string", imgString)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
            return
        }
        // A local class so onPageFinished can capture coName and hand it to export once the page
        // has rendered.
        class LoadHtmlWebViewClient : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Links open inside this WebView rather than being handed to another app.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                export(coName)
            }
        }
        binding.webview.webViewClient = LoadHtmlWebViewClient()
    }

    /**
     * Names the file company_Payment_serial.pdf or company_Income_serial.pdf, and any other type
     * leaves the name empty. Slashes become underscores, so a serial "PV/7" yields "..._PV_7.pdf",
     * a single file in the export directory. Any existing file of that name is deleted first.
     */
    fun export(companyName: String) {
        var pdfPath = ""
        if (vchType == getString(R.string.v_type_payment))
            pdfPath = companyName +"_"+"Payment_" + dh!!.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf"
        else if (vchType == getString(R.string.v_type_receipt))
            pdfPath = companyName +"_"+"Income_" + dh!!.getSerialVoucherNo(Integer.toString(voucherId)) + ".pdf"
        val wrapped = "/".toRegex().replace(pdfPath, "_")
        val file = File(BKConstants.getExportPath(""), wrapped)
        if (file.exists()) {
            file.delete()
        }

        // The dialog cannot be cancelled and stays up until the print callback dismisses it.
        val progress = ProgressDialog(this)
        progress.setMessage(getString(R.string.in_progress))
        progress.setCancelable(false)
        progress.isIndeterminate = true
        progress.show()
        progressDialog = progress
        val activity: Activity = this
        BKConstants.createWebPrintJob(activity,binding.webview, file.absolutePath){
            // The callback may arrive after the activity has gone. Only a live activity dismisses
            // the dialog and returns "file_path", "v_id" and empty "party_email" and "msgBody".
            if (!isDestroyed && !isFinishing) {
                if (progress != null && progress.isShowing)
                    progress.dismiss()
                val returnIntent = Intent()
                returnIntent.putExtra("file_path", file.absolutePath)
                returnIntent.putExtra("party_email", "")
                returnIntent.putExtra("v_id", "" + voucherId)
                returnIntent.putExtra("msgBody", "")
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    /**
     * Uses the database name stored under "globalDatabaseName". The default is an empty string,
     * and a null would fail the !!.
     */
    fun initializeDatabase() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val dbName = prefs.getString("globalDatabaseName", "")
        dh = DataHelper(dbName!!, this)
    }

    /**
     * Both super.onDestroy and closing the database run only when dh is non-null.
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
