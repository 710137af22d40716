/*
 * Renders one contra (banking) voucher as an HTML page in a WebView, then prints that page to a
 * PDF and returns the file path to the caller. onCreate reads the voucher id, opens the DataHelper
 * and preferences, configures the WebView and calls loadHtmlToWeb, which builds the page from
 * company, voucher and signature data. When the "print_report" extra is true, the HTML string
 * itself is returned and the activity finishes. Otherwise the WebViewClient waits for the page to
 * finish loading and calls export, which writes the PDF and finishes with its path. The DataHelper
 * opened in initializeDatabase is shared by every step and closed in onDestroy.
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

/**
 * This activity builds the HTML view of a contra voucher and shows it in a WebView
 */
class DisplayContraActivity : EdgeBaseActivity() {
    private lateinit var binding: ActivityGenericWebviewBinding
    /**
     * Assigned in initializeDatabase, which onCreate runs before loadHtmlToWeb; every later dh!!
     * depends on that order.
     */
    private var dh: DataHelper? = null
    private var progressDialog: ProgressDialog? = null
    var prefs: SharedPreferences? = null
    /**
     * Stays 0 when the activity is started without extras.
     */
    internal var voucherId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any WebView exists, so it comes before the layout is inflated; it lets
        // the whole page, not just the visible part, be drawn for printing.
        WebView.enableSlowWholeDocumentDraw()
        binding = ActivityGenericWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        FlurryEvent().logEvent(javaClass.simpleName)
        // Both the database and prefs must be ready before loadHtmlToWeb, which dereferences them
        // with !!.
        initializeDatabase()
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        // getting voucher id
        val extras = intent.extras
        if (extras != null) {
            val s = extras.getString("voucher_no")
            // A missing or non-numeric "voucher_no" value throws here.
            voucherId = Integer.parseInt(s!!)
        }
        supportActionBar?.hide()

        val mWebSettings = binding.webview.settings
        mWebSettings.builtInZoomControls = true
        mWebSettings.displayZoomControls = false
        mWebSettings.allowFileAccess = true
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.defaultTextEncodingName = "UTF-8"
        loadHtmlToWeb()

    }

    fun loadHtmlToWeb() {

        // The same count sets both minimum and maximum fraction digits, so amounts always show
        // exactly that many decimals; with "2" and en_US, 1500 formats as 1,500.00.
        val noDecimal = prefs!!.getString("noOfDecimalPref", "2")
        val currencyStr = prefs!!.getString("currencyFormatPref", "en_US")
        val showLogo = prefs!!.getBoolean("companyLogoPref", true)
        val showSign = prefs!!.getBoolean("companySignPref", true)
        // "en_US" splits into ["en", "US"] for the Locale; the stored value must contain an
        // underscore because index 1 is read unconditionally.
        val arrCurrency = currencyStr!!.split("_".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
        val nf = NumberFormat.getNumberInstance(
            Locale(
                arrCurrency[0],
                arrCurrency[1]
            )
        )
        nf.minimumFractionDigits = Integer.parseInt(noDecimal!!)
        nf.maximumFractionDigits = Integer.parseInt(noDecimal)
        BKConstants.numberFormatQty(prefs, arrCurrency)
        val currencySymbol = prefs!!.getString("currencySymbolPref", "$")
        // variables

        var companyName: Any? = null
        var companyAddress: String? = ""

        // getting company name and address

        companyName = dh!!.get_company_name()
        // Only the first company row is used; with no rows the address stays empty.
        val cursor = dh!!.db.query("company", null, null, null, null, null, null)
        if (cursor.moveToFirst()) {
            val address1 = cursor.getString(cursor.getColumnIndex("address1"))
            val address2 = cursor.getString(cursor.getColumnIndex("address2"))
            val emailId = cursor.getString(cursor.getColumnIndex("email_id"))
            val phone = cursor.getString(cursor.getColumnIndex("phone"))
            // Worked example: address1 "12 Main St", address2 "Suite 4", email "0", phone "555"
            // gives "12 Main St\n Suite 4\n555"; an email or phone of "0" counts as empty.
            companyAddress = ""
            if (address1 != null && address1.length != 0) {
                companyAddress = companyAddress + address1 + "\n"
            }
            if (address2 != null && address2.length != 0) {
                companyAddress = companyAddress + " " + address2 + "\n"
            }
            if (emailId != null && !emailId.equals("", ignoreCase = true) && !emailId.equals(
                    "0",
                    ignoreCase = true
                )
            ) {
                companyAddress += emailId + "\n"
            }
            if (phone != null && !phone.equals("", ignoreCase = true) && !phone.equals(
                    "0",
                    ignoreCase = true
                )
            ) {
                companyAddress += phone
            }
        }
        cursor.close()
        // get company logo path
        val logoPath = dh!!.getLogoPath(null)

        // Logo width in pixels; the preference must hold an integer string.
        val logoRequiredWidth = Integer.parseInt(prefs!!.getString("logoSizePref", "150")!!)

        var htmlstr = ""
        // The logo appears only when a path exists, the logo preference is on and the file is
        // present; otherwise an empty 33% cell keeps the three-column header aligned.
        if (logoPath != null && logoPath.length > 0 && showLogo && File(logoPath).exists()) {
            htmlstr =
                "<!DOCTYPE html><html><head><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head><table width='100%'><tr><td width='33%'><p style='text-align: left;'><img src=\"file://" + logoPath + BKConstants.randomCacheKey() + "\" width='" + logoRequiredWidth + "px' align=left /><br></p></td>"

        } else {
            htmlstr =
                "<!DOCTYPE html><html><head><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head><table width='100%'><tr><td width='33%'></td>"

        }
        htmlstr =
            htmlstr + "<td width=34%  align=center><span style='font-size: 25px;'><b>Banking Voucher</b></span></td>"
        htmlstr =
            htmlstr + "<td width=33%><p style='text-align: right;'><b><span style='font-size: 18px;'>" + companyName + "</span></b><br />" + BKConstants.replaceNewLine(
                false,
                companyAddress
            ) + "</p></td>"
        htmlstr = htmlstr + "</tr>"
        htmlstr = htmlstr + "</table>"

        // end company address
        val cur = dh!!.getVoucherDetails(voucherId.toString() + "")
        var amount = 0.0
        var debit: String? = null
        var credit: String? = null
        var vDate: String? = null
        var narration: String? = null
        var serialNo: String? = ""


        if (cur.moveToFirst()) {
            amount = cur.getDouble(cur.getColumnIndex("amount"))
            debit = cur.getString(cur.getColumnIndex("debit"))
            credit = cur.getString(cur.getColumnIndex("credit"))
            vDate = cur.getString(cur.getColumnIndex("date"))
            narration = cur.getString(cur.getColumnIndex("narration"))
            serialNo = cur.getString(cur.getColumnIndex("vch_no"))
        }
        cur.close()
        var narrationStr = ""
        // The remarks row is added to the details table only for non-empty narration.
        if (narration != null && narration.length > 0) {
            narrationStr = "<tr><td><br>Remarks :<br> " + narration + "</td></tr>"
        }
        htmlstr = htmlstr + "<br>"

        htmlstr = htmlstr + "<table width='100%'>"
        htmlstr = htmlstr + "<tbody>"
        htmlstr = htmlstr + "<tr>"
        // This empty cell and the amount cell span two rows, leaving date and number in the middle
        // columns.
        htmlstr = htmlstr + "<td rowspan='2' valign='top' width='35%'>&nbsp;</td>"
        htmlstr =
            htmlstr + "<td width='20%'><span style='color: #0d83de;'>Date</span><br />" + dh!!.dateSqliteToNormal(
                vDate
            ) + "<br /><br /></td>"
        htmlstr =
            htmlstr + "<td width='25%'><span style='color: #0d83de;'>Contra No.</span><br />" + serialNo + "<br /><br /></td>"
        htmlstr =
            htmlstr + "<td style='text-align: right;' rowspan='2' valign='top' width='25%'><span style='color: #0d83de;'>Amount</span><br />" + "<span style='font-size: x-large;'><strong>" + currencySymbol + " " + nf.format(
                amount
            ) + "</strong></span></td>"
        htmlstr = htmlstr + "</tr>"
        htmlstr = htmlstr + "</tbody>"
        htmlstr = htmlstr + "</table>"
        // voucher date end

        // add line

        htmlstr = htmlstr + "<hr style='border: 1px solid #0d83de;' />"

        // details table
        htmlstr = htmlstr + "<table width='100%'>"
        htmlstr = htmlstr + "<tbody>"
        htmlstr = htmlstr + "<tr>"
        htmlstr = htmlstr + "<td width='50%'>"

        htmlstr =
            htmlstr + "<p><span style='color: #0d83de;'>Transferred From</span></p>"
        htmlstr = htmlstr + "</td>"
        htmlstr =
            htmlstr + "<td align='right' width='50%'><span style='color: #0d83de;'>Transferred To</span></td>"
        htmlstr = htmlstr + "</tr>"
        htmlstr = htmlstr + "<tr>"
        htmlstr = htmlstr + "<td>"
        // The credited account is shown as the source and the debited account as the destination
        // of the transfer.
        htmlstr = htmlstr + credit
        htmlstr = htmlstr + "</td>"
        htmlstr = htmlstr + "<td align='right'>"
        htmlstr = htmlstr + debit
        htmlstr = htmlstr + "</td>"
        htmlstr = htmlstr + "</tr>"
        htmlstr = htmlstr + narrationStr
        htmlstr = htmlstr + "</tbody>"
        htmlstr = htmlstr + "</table>"

        // add line

        htmlstr = htmlstr + "<hr style='border: 1px solid #eee;' />"
        htmlstr = htmlstr + "<table width='100%'>"
        htmlstr = htmlstr + "<tbody>"
        htmlstr = htmlstr + "<tr>"
        htmlstr = htmlstr + "<td width='55%'>&nbsp;</td>"
        htmlstr = htmlstr + "<td align='right' width='15%'>&nbsp;</td>"
        htmlstr = htmlstr + "<td align='right' width='15%'>&nbsp;</td>"
        htmlstr = htmlstr + "<td align='right' width='15%'>&nbsp;</td>"
        htmlstr = htmlstr + "</tr>"
        htmlstr = htmlstr + "<tr>"
        htmlstr = htmlstr + "<td valign='top'>&nbsp;</td>"

        htmlstr =
            htmlstr + "<td colspan='2' align='right' valign='top'><span style='color: #0d83de;'>" + getString(R.string.total_amt) + "</span></td>"

        // The total repeats the single voucher amount, since a contra has one debit and one
        // credit.
        htmlstr =
            htmlstr + "<td align='right' valign='top'><strong>" + currencySymbol + " " + nf.format(amount) + "</strong></td>"
        htmlstr = htmlstr + "</tr>"
        htmlstr = htmlstr + "</tbody>"
        htmlstr = htmlstr + "</table>"
        htmlstr = htmlstr + "<p>&nbsp;</p>"

        // The label comes from the preference, falling back to the string resource when unset.
        val authorizedSignatoryName = BKConstants.replaceNewLine(
            false,
            prefs!!.getString("authorizedSingatureLabelPref", getString(R.string.authorized_signatory))
        )
        val imagespath = dh!!.signPath

        htmlstr = htmlstr + "<table width='100%'>"
        htmlstr = htmlstr + "<tr><td width='50%' valign='top'></td>"
        htmlstr = htmlstr + "<td style = valign:'top' align=right>"

        // The signature image follows the same three conditions as the logo: non-empty path,
        // preference on, file present.
        if (imagespath != null && imagespath.length > 0 && showSign && File(imagespath).exists()) {
            htmlstr =
                htmlstr + "<img src=\"file://" + imagespath + BKConstants.randomCacheKey() + "\" width=" + 150 + "px><br>"
        }
        htmlstr = htmlstr + authorizedSignatoryName + "</td></tr></table>"

        // Every literal percent becomes an HTML entity, including those in attributes; width='33%'
        // becomes width='33&#37;', which the HTML parser decodes back to the same value.
        htmlstr = htmlstr.replace("%".toRegex(), "&#37;")

        binding.webview.loadDataWithBaseURL("", htmlstr, "text/html", "UTF-8", "")

        // Requires the activity to be started with extras, since extras!! throws otherwise. In
        // print mode the raw HTML is handed back to the caller instead of a PDF.
        if (intent.extras!!.getBoolean("print_report")) {

            val data = Intent()
            data.putExtra("html_string", htmlstr)
            setResult(Activity.RESULT_OK, data)
            finish()
            return

        }
        // once the page is rendered, export it as a PDF
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // A null company name becomes the text "null" in the file name.
                export(companyName.toString())
            }
        }
    }


    fun export(companyName: String) {

        // Slashes in the name are replaced so it cannot form subdirectories; company "A/B Traders"
        // with serial "7" gives "A_B Traders_contra_7.pdf".
        val file = File(
            BKConstants.getExportPath(""), (companyName + "_contra_"
                    + dh!!.getSerialVoucherNo(voucherId.toString() + "") + ".pdf").replace(("/").toRegex(), "_")
        )

        // An older export with the same name is removed first, so the print job writes a fresh
        // file.
        if (file.exists()) {
            file.delete()
        }

        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage(getString(R.string.in_progress))
        // Not cancelable, so the user cannot dismiss it before the print callback runs.
        progressDialog.setCancelable(false)
        progressDialog.isIndeterminate = true
        progressDialog.show()
        this.progressDialog = progressDialog

        BKConstants.createWebPrintJob(this, binding.webview, file.absolutePath) {
            // The callback may arrive after the user has left, so results are set only while the
            // activity is still alive.
            if (!isDestroyed && !isFinishing) {
                if (progressDialog != null && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                val data = Intent()
                data.putExtra("file_path", file.absolutePath)
                // Email and message body are returned empty; the caller gets only the file path
                // and voucher id to work with.
                data.putExtra("party_email", "")
                data.putExtra("v_id", "" + voucherId)
                data.putExtra("msgBody", "")
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }

    }

    fun initializeDatabase() {
        // Falls back to an empty database name when the preference was never set.
        val databaseName = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            .getString("globalDatabaseName", "")!!
        dh = DataHelper(databaseName, this)
    }

    override fun onDestroy() {
        Log.i("On Destroy", "contra")
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        super.onDestroy()
        // Guards against onDestroy running before initializeDatabase assigned the helper.
        if (null != dh)
            dh!!.close()
    }


}
