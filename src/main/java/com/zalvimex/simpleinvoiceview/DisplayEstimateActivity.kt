/*
 * Renders a purchase order or sales order as an HTML document in a WebView, built from a voucher's
 * header, party account and line items read through DataHelper and formatted with display
 * preferences. onCreate opens the database and preferences first, reads the voucher id and order
 * type from the launching intent, and only then calls loadHtmlToWeb, which needs both. Depending
 * on intent flags, the finished HTML is either returned to the caller at once or, after the page
 * finishes loading, printed to a PDF by export, whose path is returned as the activity result. The
 * order-type flag switches titles, number labels, footer preference and PDF file name together.
 */
package com.zalvimex.simpleinvoiceview

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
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

/**
 * Has no state of its own beyond the fields below; every display value is recomputed from the
 * database and preferences each time loadHtmlToWeb runs.
 */
class DisplayEstimateActivity : AppCompatActivity() {

    /**
     * Taken from the "order_id" extra; it must hold an integer, since the item query parses it
     * with Integer.parseInt.
     */
    internal var voucherId: String? = null
    private var dh: DataHelper? = null
    /**
     * Kept as a field only so onDestroy can dismiss an export dialog that is still showing.
     */
    private var progressDialog: ProgressDialog? = null
    private lateinit var binding: ActivityGenericWebviewBinding
    /**
     * True selects purchase-order titles, number label, footer preference and file name; false
     * selects the sales-order ones.
     */
    var purchaseOrder = false
    var prefs: SharedPreferences? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any WebView exists, so it comes before the layout inflation that creates
        // one; it lets the whole document be drawn rather than only the visible part, which the
        // PDF export relies on.
        WebView.enableSlowWholeDocumentDraw()

        binding = ActivityGenericWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        FlurryEvent().logEvent(this.javaClass.simpleName)

        // Both dh and prefs are force-unwrapped throughout loadHtmlToWeb, so they have to be set
        // here before it is called.
        initializeDatabase()
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        val extras = intent.extras
        if (extras != null) {
            voucherId = extras.getString("order_id")
            purchaseOrder = extras.getBoolean("purchase_order")
        }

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
        // The decimals preference is stored as a string and parsed below; it also feeds the
        // rounding of the totals.
        val noOfDec = prefs!!.getString("noOfDecimalPref", "2")
        val currencyFormat = prefs!!.getString("currencyFormatPref", "en_US")
        val showCompanyLogo = prefs!!.getBoolean("companyLogoPref", true)
        val showSign = prefs!!.getBoolean("companySignPref", true)
        val taxHeading = prefs!!.getString("taxAmountHeadingPref", getString(R.string.tax))


        // The currency preference must be a language and country separated by an underscore, e.g.
        // "en_US" gives ["en", "US"] and Locale("en", "US"); a value with no underscore leaves one
        // element and cur[1] throws.
        val cur = currencyFormat!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val nf = NumberFormat.getNumberInstance(Locale(cur[0], cur[1]))
        // Minimum and maximum are set to the same count, so with "2" a price of 1234.5 is shown as
        // "1,234.50" in en_US and every amount has exactly that many decimals.
        nf.minimumFractionDigits = Integer.parseInt(noOfDec!!)
        nf.maximumFractionDigits = Integer.parseInt(noOfDec)

        // Quantities use their own formatter, built from the same locale parts, so they can be
        // shown with a different precision from money values.
        val nff = BKConstants.numberFormatQty(prefs, cur)

        val sCurrency = prefs!!.getString("currencySymbolPref", "$")


        val company_name = dh!!.get_company_name()
        val cr = dh!!.db.query("company", null, null, null, null, null, null)

        var company_address: String
        company_address = ""
        // Only the first company row is read; each part is added only when present, and email and
        // phone are also skipped when stored as "0".
        if (cr.moveToFirst()) {
            var add1 = cr.getString(cr.getColumnIndex("address1"))
            val add2 = cr.getString(cr.getColumnIndex("address2"))
            val em = cr.getString(cr.getColumnIndex("email_id"))
            val ph = cr.getString(cr.getColumnIndex("phone"))

            if (add1 != null && add1.isNotEmpty()) {
                add1 = add1 + "\n"
                company_address = company_address + add1
            }

            if (add2 != null && add2.isNotEmpty()) {
                company_address = "$company_address $add2\n"
            }

            if (em != null && em != "" && em != "0") {
                company_address = company_address + em + "\n"
            }
            if (ph != null && ph != "" && ph != "0") {
                company_address = company_address + ph
            }
        }
        cr.close()
        val shopImage = dh!!.getLogoPath(null)
        val shopLogoSize = Integer.valueOf(prefs!!.getString("logoSizePref", "150")!!)
        var logoPath: String
        // The logo cell is filled only when logos are enabled and the stored path points to an
        // existing file; otherwise an empty cell keeps the three-column header aligned.
        logoPath = if (shopImage != null && shopImage.length > 0 && showCompanyLogo && File(shopImage).exists()) {
            "<!DOCTYPE html><html><head><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head><table width='100%'>" +
                    "<tr><td width='33%'><p style='text-align: left;'><img src=\"file://" + shopImage + BKConstants.randomCacheKey() + "\" width='" + shopLogoSize + "px' align=left /><br></p></td>"

        } else {
            "<!DOCTYPE html><html><head><style>body{'font-size: 16px;' font-family: helvetica, serif;}</style></head><table width='100%'>" +
                    "<tr><td width='33%'></td>"
        }
        if (purchaseOrder) {
            logoPath = logoPath + "<td width=34%  align=center><span style='font-size: 25px;'><b>" + getString(R.string.purchase_order) + "</b></span></td>"
        } else {
            logoPath = logoPath + "<td width=34%  align=center><span style='font-size: 25px;'><b>" + getString(R.string.sales_order) + "</b></span></td>"
        }
        // The company block is built with newline separators and converted here, after all parts
        // are joined, so one conversion covers every line.
        company_address = BKConstants.replaceNewLine(false, company_address)
        logoPath = logoPath + "<td width=33%><p style='text-align: right;'><b><span style='font-size: 18px;'>" + company_name + "</span></b><br />" + company_address + "</p></td>"
        logoPath = logoPath + "</tr>"
        logoPath = logoPath + "</table>"

        var party: String? = null
        var tdate: String? = null
        var tnarration: String? = null
        var tamount: Double
        var id: String? = ""

        // If the voucher is not found, party, date, narration and number stay at their initial
        // values and the rest of the page is still built.
        val pData = dh!!.getPoSoDetails(voucherId)
        if (pData.moveToFirst()) {
            party = pData.getString(pData.getColumnIndex("aname"))
            tdate = pData.getString(pData.getColumnIndex("date"))
            tamount = pData.getDouble(pData.getColumnIndex("amount"))
            tnarration = pData.getString(pData.getColumnIndex("narration"))
            id = pData.getString(pData.getColumnIndex("vch_no"))

        }
        pData.close()

        // The party name from the voucher is the lookup key; a null party is replaced with an
        // empty string so the query argument is never null.
        val acr = dh!!.db.query("account_detail", null, "aname=?", arrayOf(party ?: ""), null, null, null)

        var billTo: String?
        billTo = null
        var company_address_2A: String
        company_address_2A = ""
        if (acr.moveToFirst()) {

            val ad = acr.getString(acr.getColumnIndex("address"))
            val ad2 = acr.getString(acr.getColumnIndex("address2"))
            val em = acr.getString(acr.getColumnIndex("email_id"))
            val ph = acr.getString(acr.getColumnIndex("phone"))
            val shipAddress1 = acr.getString(acr.getColumnIndex("ship_addr_1"))
            val shipAddress2 = acr.getString(acr.getColumnIndex("ship_addr_2"))
            val display_name = acr.getString(acr.getColumnIndex("display_name"))
            val state = acr.getString(acr.getColumnIndex("state"))
            val country = acr.getString(acr.getColumnIndex("country"))
            val pincode = acr.getString(acr.getColumnIndex("pincode"))

            // Address parts are skipped when null or empty, and most also when "0"; state and
            // country are followed by ", " so they run on one line before the pincode.
            if (ad != null && ad != "" && ad != "0") {
                company_address_2A = company_address_2A + ad + "\n"
            }
            if (ad2 != null && ad2 != "" && ad2 != "0") {
                company_address_2A = company_address_2A + ad2 + "\n"
            }
            if (state != null && state != "") {
                company_address_2A = company_address_2A + state + ", "
            }
            if (country != null && country != "") {
                company_address_2A = company_address_2A + country + ", "
            }
            if (pincode != null && pincode != "" && pincode != "0") {
                company_address_2A = company_address_2A + pincode + "\n"
            }
            if (em != null && em != "" && em != "0") {
                company_address_2A = company_address_2A + em + "\n"
            }
            if (ph != null && ph != "" && ph != "0") {
                company_address_2A = company_address_2A + ph
            }
            // The account's display name is preferred for the Bill To heading; the raw account
            // name is used when it is null or empty.
            billTo = display_name
            if (billTo == null || billTo == "") {
                billTo = party!!
            }
        }
        acr.close()

        var htmlAppend = ""
        var subTotal = 0.0
        var totalDiscount = 0.0
        var taxValue = 0.0
        // Each item row adds to three running sums that are rounded only once, after the loop, so
        // per-line rounding differences do not build up.
        val itr = dh!!.getDetailsFromPoSoItemTable(Integer.parseInt(voucherId!!))
        if (itr.moveToFirst()) {
            do {
                var name = itr.getString(itr.getColumnIndex("item"))
                val qty = itr.getDouble(itr.getColumnIndex("units"))
                val price = itr.getDouble(itr.getColumnIndex("rate_per_unit"))
                val discount = itr.getDouble(itr.getColumnIndex("discount"))
                val taxScheme = itr.getString(itr.getColumnIndex("scheme_name"))
                var desc = itr.getString(itr.getColumnIndex("desc"))
                // Example: 3 units at 10.0 with a 5 percent discount give amount 30.0 and
                // discountValue 1.5; the tax for that row is computed on 28.5.
                val amount = qty * price
                val discountValue = discount / 100 * amount
                val taxPerc: Double
                // Lines without a tax scheme get a zero percentage rather than a lookup.
                taxPerc = if (taxScheme != null && taxScheme.isNotEmpty()) {
                    dh!!.getTaxPercentage(taxScheme)
                } else {
                    0.0
                }
                var cess = 0.0
                // Additional cess applies only when DataHelper reports GST and the item is not a
                // service; it is scaled by quantity before being passed to the tax computation.
                if (dh!!.isGst) {
                    if (!dh!!.itemIsService(name)) {
                        cess = dh!!.returnAdditionalCessForItem(name) * qty
                    }
                }

                taxValue = taxValue + dh!!.computeTaxValueFromSubtotal(taxScheme, amount - discountValue, taxPerc, noOfDec, true, cess)
                totalDiscount = totalDiscount + discountValue
                // The subtotal collects gross amounts before discount; the discount is subtracted
                // once, in the grand total.
                subTotal = subTotal + amount

                // A stored description of "0" is replaced by the catalogue description, taken from
                // the item or service record depending on what the name refers to.
                if (desc != null && desc == "0") {
                    desc = if (!dh!!.itemIsService(name)) {
                        dh!!.getItemDescription(name)
                    } else {
                        dh!!.getServiceDescription(name)
                    }
                }

                htmlAppend = htmlAppend + "<tr>"
                // Name and description are HTML-encoded so characters such as < or & in them
                // cannot break the table markup.
                htmlAppend = htmlAppend + "<td valign='top'>" + TextUtils.htmlEncode("$name") + "<br /><i>" + TextUtils.htmlEncode("$desc") + "</i></td>"
                htmlAppend = htmlAppend + "<td align='right' valign='top'>" + nff.format(qty) + "</td>"
                htmlAppend = htmlAppend + "<td align='right' valign='top'>" + nf.format(price) + "</td>"
                htmlAppend = htmlAppend + "<td align='right' valign='top'>" + nf.format(amount) + "</td>"
                htmlAppend = htmlAppend + "</tr>"
            } while (itr.moveToNext())
        }
        itr.close()
        // Remarks become an extra row at the end of the items table, only when the narration is
        // non-empty.
        if (tnarration != null && tnarration.length > 0) htmlAppend = "$htmlAppend<tr><td><br>Remarks :<br> $tnarration</td></tr>"
        taxValue = BKConstants.roundDouble(taxValue, noOfDec)
        totalDiscount = BKConstants.roundDouble(totalDiscount, noOfDec)
        subTotal = BKConstants.roundDouble(subTotal, noOfDec)
        var html: String
        html = logoPath
        html = html + "<br>"

        html = html + "<table width='100%'>"
        html = html + "<tbody>"

        // Continuing the example with one line and a tax of 2.85: 2.85 + 30.0 - 1.5 = 31.35, the
        // value shown as the total with the currency symbol.
        val grandTotal = taxValue + subTotal - totalDiscount
        html = html + "<tr>"
        html = html + "<td rowspan='2' valign='top' width='40%'><span style='color: #0d83de;'>Bill To</span><br /><b>$billTo</b><br />" + BKConstants.replaceNewLine(false, company_address_2A) + "</td>"
        // The stored date is converted from its SQLite form by DataHelper before display.
        html = html + "<td width='30%' valign='top' align='center'><span style='color: #0d83de;'>Date of Issue</span><br />" + dh!!.dateSqliteToNormal(tdate) + "<br /><br /></td>"
        if (purchaseOrder) {
            html = html + "<td width='30%' valign='top' align='right'><span style='color: #0d83de;'>" + getString(R.string.purchase_order_no) + "</span><br />$id<br /><br /></td>"
        } else {
            html = html + "<td width='30%' valign='top' align='right'><span style='color: #0d83de;'>" + getString(R.string.sales_order) + " " + getString(R.string.no) + "</span><br />$id<br /><br /></td>"
        }
        html = html + "</tr>"

        html = html + "</tbody>"
        html = html + "</table>"

        html = html + "<hr style='border: 1px solid #0d83de;' />"
        html = html + "<table width='100%'>"
        html = html + "<tbody>"

        html = html + "<tr>"
        html = html + "<td width='55%'>"
        html = html + "<p><span style='color: #0d83de;'>" + getString(R.string.description) + "</span></p>"
        html = html + "</td>"
        html = html + "<td align='right' width='15%'><span style='color: #0d83de;'>" + getString(R.string.qty) + "</span></td>"
        html = html + "<td align='right' width='15%'><span style='color: #0d83de;'>" + getString(R.string.rate) + "</span></td>"
        html = html + "<td align='right' width='15%'><span style='color: #0d83de;'>" + getString(R.string.line_total) + "</span></td>"
        html = html + "</tr>"

        html = html + htmlAppend

        html = html + "</tbody>"
        html = html + "</table>"
        html = html + "<hr style='border: 1px solid #eee;' />"
        html = html + "<table width='100%'>"
        html = html + "<tbody>"

        html = html + "<tr>"
        html = html + "<td width='55%'>&nbsp;</td>"
        html = html + "<td align='right' width='15%'>&nbsp;</td>"
        html = html + "<td align='right' width='15%'>&nbsp;</td>"
        html = html + "<td align='right' width='15%'>&nbsp;</td>"
        html = html + "</tr>"
        html = html + "<tr>"
        html = html + "<td valign='top'>&nbsp;</td>"
        html = html + "<td colspan='2' align='right' valign='top'>" + getString(R.string.sub_total) + "</td>"
        html = html + "<td align='right' valign='top'>" + nf.format(subTotal) + "</td>"
        html = html + "</tr>"
        html = html + "<tr>"
        html = html + "<td valign='top'>&nbsp;</td>"
        html = html + "<td colspan='2' align='right' valign='top'>" + getString(R.string.discount) + "</td>"
        html = html + "<td align='right' valign='top'>-" + nf.format(totalDiscount) + "</td>"
        html = html + "</tr>"
        html = html + "<tr>"
        html = html + "<td valign='top'>&nbsp;</td>"
        html = html + "<td colspan='2' align='right' valign='top'>$taxHeading</td>"
        html = html + "<td align='right' valign='top'>" + nf.format(taxValue) + "</td>"
        html = html + "</tr>"
        html = html + "<tr>"
        html = html + "<td valign='top'>&nbsp;</td>"
        html = html + "<td colspan='3' align='right' valign='top'><hr style='border: 1px solid #eee;' /></td>"
        html = html + "</tr>"
        html = html + "<tr>"
        html = html + "<td valign='top'>&nbsp;</td>"
        html = html + "<td colspan='2' align='right' valign='top'>" + getString(R.string.total) + "</td>"
        html = html + "<td align='right' valign='top'><b>" + sCurrency + " " + nf.format(grandTotal) + "</b></td>"
        html = html + "</tr>"
        html = html + "</tbody>"
        html = html + "</table>"
        html = html + "<p>&nbsp;</p>"
        var footerPref: String
        // The footer text comes from a separate preference for each order type, with a string
        // resource as default.
        if (purchaseOrder) {
            footerPref = prefs!!.getString("footerPurchaseOrderPref", getString(R.string.purchase_order_footer_default))!!
        } else {
            footerPref = prefs!!.getString("footerSalesOrderPref", getString(R.string.sales_order_footer_default))!!
        }
        footerPref = BKConstants.replaceNewLine(false, footerPref)
        val authoriseText = BKConstants.replaceNewLine(false, prefs!!.getString("authorizedSingatureLabelPref", getString(R.string.authorized_signatory)))
        val signPath = dh!!.signPath
        html = html + "<table width='100%'>"
        html = html + "<tr><td width='50%' valign='top'>$footerPref</td>"
        html = html + "<td style = valign:'top' align=right>"
        // The signature image is added only when signatures are enabled and the stored path
        // exists; the label below it is always written.
        if (showSign && signPath != null && signPath.length > 0 && File(signPath).exists()) {
            html = html + "<img src=\"file://" + signPath + BKConstants.randomCacheKey() + "\" width=150px><br>"
        }
        html = html + authoriseText + "</td></tr></table>"
        // escape percent signs so they are not read as URL escapes by loadDataWithBaseURL
        html = html.replace("%".toRegex(), "&#37;")

        // The document is loaded as inline data; the same string is what the print branch below
        // returns.
        binding.webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "")
        val extra = intent.extras!!
        // In print mode the caller receives the finished HTML under "html_string" and the activity
        // closes at once, without waiting for the page to render.
        val print = extra.getBoolean("print_report")
        if (print) {
            val intent = Intent()
            intent.putExtra("html_string", html)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Copies of the company and party names are taken for the page-finished callback, which
        // runs after this method has returned.
        val c = company_name
        val d = party
        binding.webview.webViewClient = object : WebViewClient() {
            // keep the webview on the generated document
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The PDF is started only after the page has finished loading, so the print job
                // captures the rendered document rather than an empty view.
                if (intent.extras!!.getBoolean("export_pdf")) {
                    export(c, d!!);
                }
            }
        }

    }

    /**
     * Writes the rendered WebView to a PDF in the export directory and returns its path, the
     * party's email and the voucher id as the activity result.
     */
    fun export(companyName: String, party: String) {
        var fileName: String
        val fileDirectory = ""
        if (purchaseOrder) {
            // The file name is built from the company name, the order type and the serial order
            // number from DataHelper.
            fileName = companyName + "_purchase_order_" + dh!!.getSerialOrderNo(voucherId) + ".pdf"
        } else {
            fileName = companyName + "_estimate_" + dh!!.getSerialOrderNo(voucherId) + ".pdf"
        }
        // Slashes in the company name or serial number would be read as directories, so they
        // become underscores; "A/B Ltd_estimate_12.pdf" becomes "A_B Ltd_estimate_12.pdf".
        fileName = fileName.replace("/".toRegex(), "_")
        val file = File(BKConstants.getExportPath(fileDirectory), fileName)

        // An older export of the same order is deleted so the print job writes a new file under
        // the same name.
        if (file.exists())
            file.delete()
        val progress = ProgressDialog(this)
        progress.setMessage(getString(R.string.in_progress))
        // The dialog cannot be cancelled, so it stays up until the print callback dismisses it.
        progress.setCancelable(false)
        progress.isIndeterminate = true
        progress.show()
        progressDialog = progress
        BKConstants.createWebPrintJob(this, binding.webview, file.absolutePath) {
            // The callback can arrive after the user has left; touching the dialog or finishing a
            // destroyed activity is skipped in that case.
            if (!isDestroyed && !isFinishing) {
                if (progress.isShowing)
                    progress.dismiss()
                val intent = Intent()
                intent.putExtra("file_path", file.absolutePath)
                // The party's email is looked up here, after the PDF is written, so a caller can
                // address the file to that account.
                intent.putExtra("party_email", dh!!.getAccountEmail(party))
                intent.putExtra("v_id", "" + voucherId)
                intent.putExtra("msgBody", "")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Opens DataHelper on the database name stored under "globalDatabaseName" in the default
     * preferences.
     */
    fun initializeDatabase() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val dbPath = prefs.getString("globalDatabaseName", "")
        dh = DataHelper(dbPath!!, this)
    }

    /**
     * Dismisses an export progress dialog that is still showing, so its window is not left
     * attached to a closing activity, then closes the DataHelper.
     */
    override fun onDestroy() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        if (dh != null) {
            Log.i("On Destroy", "estimate")
            super.onDestroy()
            dh!!.close()
        }
    }
}
