/*
 * Builds and shows a cash in and cash out report for a date range as an HTML table, and lets the
 * user pick a new range or export the report. onCreate runs the access checks, sets up number
 * formatting and either a WebView or an open-in-browser button, then starts LoadReport, which
 * calls loadWebView off the main thread. loadWebView reads the range from the intent extras, fills
 * myHTML from the cash vouchers in that range, and hands the page to the WebView or to the browser
 * on the UI thread. Picking dates chains the start picker into the end picker, then checkDates
 * restarts the activity with the new extras. exportButtonClicked reuses myHTML and the rendered
 * WebView for PDF, HTML, print and image exports.
 */
package com.zalvimex

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams
import android.widget.Toast

import androidx.core.content.FileProvider

import com.zalvimex.databinding.DisplayInventoryBinding
import com.zalvimex.dialogs.CommonNepaliDatePicker
import com.zalvimex.simpleinvoiceview.toast
import com.lowagie.text.DocumentException

import java.io.File
import java.io.FileOutputStream
import java.text.NumberFormat
import java.util.Locale

/**
 * Every date string and myHTML are shared across the activity's methods, and dh must be created
 * before any of them runs.
 */
class CashInOutReport : ReportsBaseActivity() {
    private var dh: DataHelper? = null
    internal var isZenfone = false
    internal val DATE_DIALOG_ID_START = 0
    internal val DATE_DIALOG_ID_END = 1
    /**
     * The range the report is built from, read from the intent extras; onCreateDialog and the
     * Nepali pickers also use them as the picker's starting date.
     */
    var fromDate: String = ""
    var toDate: String = ""
    /**
     * Dates chosen in the pickers; they reach the report only after checkDates puts them into the
     * intent and restarts the activity.
     */
    var startDate: String = ""
    var endDate: String = ""
    /**
     * The finished report page, filled by loadWebView; the browser button and the HTML export read
     * it, so both see nothing useful until loading ends.
     */
    var myHTML: StringBuilder? = null
    internal lateinit var prefs: SharedPreferences
    var numberFormat: NumberFormat? = null
    var webView: WebView? = null

    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0
    lateinit var binding: DisplayInventoryBinding

    /**
     * Both listeners send the picked date into the same handlers the Nepali pickers use, so the
     * two calendars share one validation path.
     */
    private val mDateSetListenerStart = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth -> afterStartDateSelection(year, monthOfYear, dayOfMonth) }
    private val mDateSetListenerEnd = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth -> afterEndDateSelection(year, monthOfYear, dayOfMonth) }

    /**
     * One picker instance serves both the Nepali start and end dialogs; each call passes its own
     * tag and callback.
     */
    val nepaliDatePicker = CommonNepaliDatePicker(
        supportFragmentManager,
        Singleton.getDateConverterInstance()
    )

    override fun onCreate(savedInstanceState: Bundle?) {

        // The saved theme is applied before super.onCreate so it is in force when the window is
        // built.
        val themeName = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme)
        setTheme(themeName)

        super.onCreate(savedInstanceState)

        // Each of the three access checks finishes the activity and returns early on failure, so
        // nothing below runs, and no layout or database is set up, for a user without access.
        UserPermissions.checkUserPermissions(this::class.java.toString(), null, null, null, this).also { if (!it) { finish();return } }
        UserPermissions.checkReportPermissions("Cash Flow Statement", this).also { if (!it) { finish();return } }
        BKConstants.hasAccountPermissionNone(BKConstants.isUserBkWebLogined(this), getString(R.string.group_cash), null).also { if (it) { toast(getString(R.string.not_permitted_perform));finish();return } }

        // Lets the WebView draw the whole page rather than only its visible part, which the image
        // and PDF exports depend on; it takes effect only when called before any WebView is
        // created.
        WebView.enableSlowWholeDocumentDraw()

        binding = DisplayInventoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)

        FlurryEvent().logEvent(this::class.java.simpleName)
        // Opens dh, which loadReport and the click handlers below rely on, so this call must come
        // before them.
        initializeDatabase()

        // remove the action bar
        supportActionBar!!.hide()

        prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)
        isZenfone = prefs.getBoolean("isZenfone", false)

        //find which decimal places to be converted
        val decimalCount = prefs.getString("noOfDecimalPref", "2")
        val formatValue = prefs.getString("currencyFormatPref", "en_US")
        // The locale preference is split at the underscore into language and country, so it must
        // hold both parts; the default en_US gives Locale("en", "US").
        val valueStr: List<String> = formatValue!!.split("_".toRegex())
        numberFormat = NumberFormat.getNumberInstance(Locale(valueStr[0], valueStr[1]))
        // Minimum and maximum fraction digits are both set from the preference, so every amount
        // shows exactly that many places; with "2", 1234.5 prints as 1,234.50 under en_US.
        numberFormat?.minimumFractionDigits = decimalCount!!.toInt()
        numberFormat?.maximumFractionDigits = decimalCount!!.toInt()

        val layout: LayoutParams
        // When isZenfone is false the report is shown in a WebView placed above the report menu;
        // otherwise only a button is shown that opens myHTML in a browser.
        if (!isZenfone) {
            layout = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            layout.addRule(RelativeLayout.ABOVE, R.id.report_menu)
            webView = WebView(this)
            binding.llReportsMain.addView(webView, layout)
            webView?.settings?.let { setting ->
                setting.builtInZoomControls = true
                setting.displayZoomControls = false
                setting.allowFileAccess = true
                setting.loadWithOverviewMode = true
                setting.defaultTextEncodingName = "UTF-8"
            }
        } else {
            layout = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layout.addRule(RelativeLayout.CENTER_IN_PARENT)
            val openInBrowser = Button(this)
            openInBrowser.text = getString(R.string.open_in_browser)
            binding.llReportsMain.addView(openInBrowser, layout)
            openInBrowser.setOnClickListener { dh!!.loadReportInBrowser(false, myHTML.toString(),this, false) }
        }

        // Starts the background load; the calendar and export handlers are attached right after,
        // while the report may still be loading.
        loadReport()

        // The start picker opens first, and a valid start date opens the end picker from
        // afterStartDateSelection.
        binding.btReportCalendar.setOnClickListener {
            Toast.makeText(this, getString(R.string.start_date), Toast.LENGTH_SHORT).show()
            if (Singleton.getSharedPreferences(this).getBoolean("nepaliDatePref", false)) {
                showNepaliStartDatePicker()
            } else {
                showDialog(DATE_DIALOG_ID_START)
            }
        }

        binding.btReportExport.setOnClickListener { checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this) }
    }

    private fun loadReport() {
        LoadReport().execute()
    }

    /**
     * Runs on the LoadReport background thread, so it only builds strings and reads the database;
     * every view change is posted with runOnUiThread at the end.
     */
    fun loadWebView() {
        myHTML = StringBuilder("")
        val extras = intent.extras
        // With no extras, fromDate and toDate keep their earlier values, which are empty strings
        // on first launch.
        if (extras != null) {
            fromDate = extras.getString("from_date")!!
            toDate = extras.getString("to_date")!!
        }
        val dateFrom = dh!!.dateSqliteToNormal(fromDate)
        val dateTo = dh!!.dateSqliteToNormal(toDate)
        val companyName = dh!!.get_company_name()
        myHTML?.append("<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" + "<style>" +
                "body{" + "font-size:15px;" + "}" + "table,p{" + "font-size:12px;" + "}" + "a{" + "color:#000;" + "}" +
                "</style>" + "</head>" + "<body style=\"font-family:Calibri\">" + "<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">$companyName</font><br/>")

        myHTML?.append("<font style=\"font-weight:bold;\"> ${getString(R.string.cash_in_out)} </font><br/>")
        myHTML?.append("<font style=\"font-weight:bold;\">$dateFrom " + getString(R.string.to) + " $dateTo </font><br/>")

        val context = this

        val isNepaliDateSelect =
            Singleton.getSharedPreferences(context).getBoolean("nepaliDatePref", false)

        // With the Nepali date preference on, a second range line in converted dates is added
        // under the regular one.
        if (isNepaliDateSelect) {
            myHTML?.append(
                "<font style=\"font-weight:bold;\">${BKConstants.setNepaliDate(
                    fromDate,
                    isNepaliDateSelect,
                    context
                )} ${getString(R.string.to)} ${BKConstants.setNepaliDate(
                    toDate,
                    isNepaliDateSelect,
                    context
                )} </font><br/>"
            )
        }


        myHTML?.append("<table width=100&#37; cellpadding=3>")
        myHTML?.append("<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td> ${getString(R.string.date)} </td>")
        myHTML?.append("<td>${getString(R.string.particulars)}</td>")
        myHTML?.append("<td>  ${getString(R.string.v_type)}  </td>")
        myHTML?.append("<td>  ${getString(R.string.cash_in)}  </td>")
        myHTML?.append("<td>  ${getString(R.string.cash_out)}  </td></tr>")

        var totalDebit = 0.0
        var totalCredit = 0.0

        // The cash group name selects the ledgers that count as cash; a voucher appears only when
        // one of its sides is one of these ledgers.
        val group = arrayOf(getString(R.string.group_cash))

        val userName = Singleton.getUserName(this)
        val permission = BKConstants.isUserReportPermissionAllowed(this)
        val isWeblogin = BKConstants.isUserBkWebLogined(this)

        val ledgerList = dh!!.getGroupList(group)
        // Vouchers in the range; each row carries its debit and credit ledger names, amount, date,
        // type and remarks.
        val cur: Cursor = dh!!.getCashInOutVch(fromDate, toDate)
        if (cur.moveToFirst()) {
            do {
                val id = cur.getInt(cur.getColumnIndex("v_id"))
                val particular = cur.getString(cur.getColumnIndex("credit"))
                val particular1 = cur.getString(cur.getColumnIndex("debit"))
                val amount = cur.getDouble(cur.getColumnIndex("amount"))
                val date = cur.getString(cur.getColumnIndex("date"))
                val vType = cur.getString(cur.getColumnIndex("v_type"))


                // In Kotlin a continue inside do-while jumps to the while condition, so a skipped
                // voucher still advances the cursor.
                if (isWeblogin) {

                    // For a web login, a voucher is dropped when either of its non-blank ledgers
                    // fails shouldShowVoucher.
                    if (!particular1.isNullOrBlank()
                        && !BKConstants.shouldShowVoucher(dh, isWeblogin, particular1)
                    ) {
                        continue
                    }

                    if (!particular.isNullOrBlank()
                        && !BKConstants.shouldShowVoucher(dh, isWeblogin, particular)
                    ) {
                        continue
                    }

                }

                // Without report permission, a voucher is dropped only when both the user name and
                // the remarks are non-blank and differ ignoring case; blank values keep the
                // voucher.
                if (!permission) {
                    val remarks = cur.getString(cur.getColumnIndex("remarks"))

                    if (!userName.isNullOrBlank()
                        && !remarks.isNullOrBlank()
                        && !userName.equals(remarks, true)
                    ) continue
                }

                // particular holds the credit ledger and particular1 the debit ledger. A cash
                // debit is cash in and shows the credit ledger, for example debit Cash and credit
                // Sales for 500 gives a Sales row with 500 in cash in. Cash on both sides gives
                // two rows and adds the amount to both totals. Vouchers with no cash side are left
                // out.
                if (ledgerList.contains(particular1) && ledgerList.contains(particular)) {
                    totalDebit += amount
                    myHTML?.append(getTempHTML(date, particular, vType, numberFormat?.format(amount) ?: "", "", isNepaliDateSelect))
                    totalCredit += amount
                    myHTML?.append(getTempHTML(date, particular1, vType, "", numberFormat?.format(amount) ?: "", isNepaliDateSelect))
                } else if (ledgerList.contains(particular1)) {
                    totalDebit += amount
                    myHTML?.append(getTempHTML(date, particular, vType, numberFormat?.format(amount) ?: "", "", isNepaliDateSelect))
                } else if (ledgerList.contains(particular)) {
                    totalCredit += amount
                    myHTML?.append(getTempHTML(date, particular1, vType, "", numberFormat?.format(amount) ?: "", isNepaliDateSelect))
                }
            } while (cur.moveToNext())
        }
        // The cursor is closed only on normal completion; an exception thrown in the loop leaves
        // it open.
        cur.close()

        myHTML?.append("<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td> ${getString(R.string.total)} </td>")
        myHTML?.append("<td></td><td></td>")
        // totalDebit fills the cash in column and totalCredit the cash out column, matching the
        // header order.
        myHTML?.append("<td align='right'> ${numberFormat?.format(totalDebit)}  </td>")
        myHTML?.append("<td align='right'> ${numberFormat?.format(totalCredit)}  </td></tr>")

        myHTML?.append("</body></html>")
        // Every percent sign in the finished page becomes the &#37; entity, and myHTML is replaced
        // with that text, so the WebView, the browser and the HTML export all get the escaped
        // version.
        val report = myHTML.toString().replace("%".toRegex(), "&#37;")
        myHTML = StringBuilder(report)
        // WebView calls must happen on the main thread, and this method runs on a background
        // thread.
        runOnUiThread {
            if (!isZenfone) {
                webView!!.loadDataWithBaseURL("", myHTML.toString(), "text/html", "UTF-8", "")
                // Consuming long clicks stops the WebView's default text selection from appearing
                // on the report.
                webView!!.setOnLongClickListener { true }
            } else
                dh!!.loadReportInBrowser(true, myHTML.toString(), this, false)

        }
    }

    /**
     * Builds one table row: the date in Nepali or regular form, the ledger, the voucher type, and
     * an amount in exactly one of the two amount columns, with the other passed as an empty
     * string.
     */
    fun getTempHTML(date: String, particular: String, vType: String, debitAmt: String, creditAmt: String, isNepaliDateSelect: Boolean): String {
        val html = StringBuilder()
        if (isNepaliDateSelect) {
            html.append("<tr><td>${BKConstants.setNepaliDate(date, isNepaliDateSelect, this)}</td>")
        } else {
            html.append("<tr><td>" + dh!!.dateSqliteToNormal(date) + "</td>")
        }
        html.append("<td>$particular</td>")
        html.append("<td>$vType</td>")
        html.append("<td align='right'>$debitAmt</td>")
        html.append("<td align='right'>$creditAmt</td>")
        return html.toString()
    }

    /**
     * The activity keeps managed dialogs after their first creation, so each picker opens at the
     * fromDate or toDate in force when it was first shown.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        if (id == DATE_DIALOG_ID_START) {
            // fromDate is split on hyphens as year, month and day; the picker wants a 0-based
            // month, so a month part of 4 becomes 3.
            val date = fromDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            mMonth = date[1].toInt() - 1
            mYear = date[0].toInt()
            mDay = date[2].toInt()
            return DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay)
        }

        if (id == DATE_DIALOG_ID_END) {
            val date = toDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            mMonth = date[1].toInt() - 1
            mYear = date[0].toInt()
            mDay = date[2].toInt()
            return DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay)
        }
        return null
    }

    /**
     * Counts storage as usable only when it is mounted for read and write; a read-only mount fails
     * the export.
     */
    private val isExternalStorageAvail: Boolean
        get() {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state
        }

    /**
     * Choice positions map to PDF, HTML, printing and sharing images in that order; the when
     * branches and the item == 1 check below depend on this order.
     */
    override fun exportButtonClicked() {
        val items = arrayOf("PDF", "HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image))

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.export_as))
        builder.setItems(items) { _, item ->
            if (isExternalStorageAvail) {
                // The export folder is created on first use, and every branch writes its files
                // into it.
                val storageDir = File(BKConstants.getBKDirectoryPath(""))
                if (!storageDir.exists()) {
                    storageDir.mkdirs()
                }
                var file: File? = null
                when (item) {
                    0 -> {
                        // PDF, printing and image capture all need the WebView, which exists only
                        // when isZenfone is false, so those choices stop here with a message.
                        if (isZenfone) {
                            Toast.makeText(this, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show()
                            return@setItems
                        }
                        val dialog = ProgressDialog(this)
                        dialog.setMessage(getString(R.string.in_progress))
                        dialog.setCancelable(false)
                        dialog.isIndeterminate = true
                        dialog.show()
                        // The company name and the end date make the file name; any slash is
                        // replaced with an underscore so the name cannot add directory levels.
                        val filePath = "${dh!!.get_company_name()}_cashinout_${toDate}.pdf".replace("/", "_")
                        file = File(storageDir, filePath)
                        // Any earlier export of the same range is deleted first, so the print job
                        // writes a new file.
                        if (file.exists()) {
                            file.delete()
                        }

                        val context = this
                        val outputFile = file.absolutePath

                        // The PDF is written asynchronously; the progress dialog stays up until
                        // the callback runs, and the callback does nothing if the activity is
                        // already closing.
                        BKConstants.createWebPrintJob(context, webView, outputFile) {
                            if (isDestroyed || isFinishing) return@createWebPrintJob
                            if (dialog.isShowing) dialog.dismiss()

                            dh!!.postExportReportDialog(
                                file,
                                "${dh!!.get_company_name()}: " +
                                        "${getString(R.string.cash_in_out)} -" +
                                        " ${dh!!.dateSqliteToNormal(toDate)}",
                                items[item].toString(),
                                context as Activity
                            )
                        }
                    }
                    1 -> {
                        // The HTML export writes myHTML as it stands, with its percent signs
                        // already escaped; a write error shows a message and skips the
                        // post-export dialog after the when.
                        val filePath = "${dh!!.get_company_name()}_cashinout_${toDate}.html"
                        file = File(storageDir, filePath.replace("/", "_"))
                        try {
                            val outStream = FileOutputStream(file.absolutePath)
                            val report = myHTML.toString().toByteArray()
                            outStream.write(report)
                            outStream.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this, getString(R.string.export_failed), Toast.LENGTH_LONG).show()
                            return@setItems
                        }
                    }
                    2 -> {
                        if (isZenfone) {
                            Toast.makeText(this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show()
                            return@setItems
                        }
                        dh!!.createWebPrintJob(webView, this)
                    }
                    3 -> {
                        if (isZenfone) {
                            Toast.makeText(this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show()
                            return@setItems
                        }
                        // Measuring with UNSPECIFIED sizes the WebView to its full content instead
                        // of the screen, so the bitmap below holds the whole report.
                        webView!!.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED))
                        webView!!.layout(0, 0, webView!!.measuredWidth, webView!!.measuredHeight)
                        webView!!.isDrawingCacheEnabled = true
                        webView!!.buildDrawingCache()
                        val bitmap = Bitmap.createBitmap(webView!!.measuredWidth, webView!!.measuredHeight, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val paint = Paint()
                        val y = bitmap.height.toFloat()
                        canvas.drawBitmap(bitmap, 0f, y, paint)
                        webView!!.draw(canvas)
                        try {

                            var junctionBmp: Bitmap
                            val uris = ArrayList<Uri>()

                            val baseHeight = 750
                            val height = bitmap.height
                            val width = bitmap.width

                            // The page is cut into strips 750 pixels tall, rounding up. A
                            // 1600-pixel page gives 1600 / 750 = 2 with remainder 100, so 3
                            // strips: rows 0 to 750, 750 to 1500, and a last strip of 100.
                            val totalImages = if (height % baseHeight == 0) {
                                Math.abs(height / baseHeight)
                            } else {
                                Math.abs(height / baseHeight) + 1
                            }

                            var heightTotal = 0
                            for (imgCount in 0 until totalImages) {
                                val heightRemaining = height - heightTotal
                                // Only the last strip can be shorter than 750, and its height is
                                // whatever is left of the page.
                                if (heightRemaining < baseHeight) {
                                    junctionBmp = Bitmap.createBitmap(bitmap, 0, baseHeight * imgCount, width, heightRemaining)
                                } else {
                                    junctionBmp = Bitmap.createBitmap(bitmap, 0, baseHeight * imgCount, width, baseHeight)
                                }
                                // Each strip is freed right after saving; its share URI is built
                                // from storageDir, so saveToJPEG must write into that same folder
                                // under the same name.
                                dh!!.saveToJPEG(junctionBmp, "BKImage$imgCount.png")
                                heightTotal += baseHeight
                                junctionBmp.recycle()

                                file = File(storageDir, "BKImage$imgCount.png")
                                // The content URIs come from the app's FileProvider authority,
                                // which lets the receiving app read files from the private export
                                // folder.
                                uris.add(FileProvider.getUriForFile(this, "com.zalvimex.provider", file))
                            }
                            bitmap.recycle()

                            Toast.makeText(applicationContext, getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show()

                            val sharingIntent = Intent()
                            sharingIntent.action = Intent.ACTION_SEND_MULTIPLE // setting the share intent
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, dh!!.get_company_name())
                            sharingIntent.type = "image/*"
                            sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                            startActivity(sharingIntent) // calling startActivity() to share
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Only the HTML branch shows the export dialog here; the PDF branch shows it from
                // its print callback, and print and image sharing show none.
                if (item == 1) {
                    // manage a dialog to prompt export
                    dh!!.postExportReportDialog(file, "${dh!!.get_company_name()}: " +
                            "${getString(R.string.cash_in_out)} -" +
                            " ${dh!!.dateSqliteToNormal(toDate)}",
                        items[item].toString(), this)
                }
            } else {
                val errMsg = "${getString(R.string.extern_storage_not_available)} ${getString(R.string.export_failed)}"
                Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show()
            }
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Closes the database helper when the activity ends; the report load and the dialogs need it
     * open until then.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dh != null) {
            Log.i("On Destroy", "cash in put report")
            dh!!.close()
        }
    }

    fun initializeDatabase() {
        // The database file name comes from the shared preference, with an empty string when none
        // is saved.
        val globalDbName = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("globalDatabaseName", "")
        Log.i("globalDatabaseName from SharedPreferences", globalDbName!!)
        dh = DataHelper(globalDbName, this)
    }
    /**
     * Starts the Nepali calendar at the current fromDate and sends the pick to the same handler as
     * the regular picker.
     */
    private fun showNepaliStartDatePicker() {
        nepaliDatePicker.showDatePickerDialog(
            fromDate,
            "StartDatePicker"
        ) { year, month, day ->
            afterStartDateSelection(year, month, day)
        }
    }
    private fun showNepaliEndDatePicker() {
        nepaliDatePicker.showDatePickerDialog(
            toDate,
            "EndDatePicker"
        ) { year, month, day ->
            afterEndDateSelection(year, month, day)
        }
    }

    /**
     * The picker's 0-based month is turned into a calendar month before returnDate builds the date
     * string.
     */
    private fun afterStartDateSelection(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        mYear = year
        mMonth = monthOfYear
        mDay = dayOfMonth
        startDate = dh!!.returnDate(mYear, mMonth + 1, mDay)
        val finYear = dh!!.subADay(dh!!.getFinYear())
        // Dates are compared as plain strings, so the strings from dh must sort in calendar order.
        // A start after today, or before the day ahead of the financial year start, is rejected
        // and the end picker is not opened.
        if (startDate.compareTo(dh!!.current_date()) > 0) {
            Toast.makeText(this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show()
            return
        } else if (startDate.compareTo(finYear) < 0) {
            Toast.makeText(this, "${getString(R.string.from_less_to_fin_yr)} ${dh!!.dateSqliteToNormal(finYear)}", Toast.LENGTH_SHORT).show()
            return
        }

        Toast.makeText(this, getString(R.string.end_date), Toast.LENGTH_SHORT).show()
        if (Singleton.getSharedPreferences(this).getBoolean("nepaliDatePref", false)) {
            showNepaliEndDatePicker()
        } else {
            showDialog(DATE_DIALOG_ID_END)
        }
    }

    /**
     * The end date is kept and then checked against the start date before the report reloads.
     */
    private fun afterEndDateSelection(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        mYear = year
        mMonth = monthOfYear
        mDay = dayOfMonth
        endDate = dh!!.returnDate(mYear, mMonth + 1, mDay)
        checkDates()
    }

    /**
     * An end date earlier than the start stops here with a message and leaves the current report
     * unchanged.
     */
    private fun checkDates() {
        if (startDate.compareTo(endDate) > 0) {
            Toast.makeText(this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show()
            return
        }

        // The launching intent is reused with new range extras; finishing and then starting it
        // rebuilds the activity, so loadWebView reads the new dates.
        val intent = intent
        intent.putExtra("from_date", startDate)
        intent.putExtra("to_date", endDate)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        finish()
        startActivity(intent)
    }

    /**
     * Shows a non-cancelable progress dialog while loadWebView runs in the background and hides it
     * when the task ends.
     */
    private inner class LoadReport : AsyncTask<Void, Void, Boolean>() {

        private val dialog = ProgressDialog(this@CashInOutReport)

        override fun onPreExecute() {
            dialog.setMessage(getString(R.string.in_progress))
            dialog.setCancelable(false)
            dialog.show()
        }

        /**
         * Only DocumentException is caught here, and the task always returns true; onPostExecute
         * ignores the result and only hides the dialog.
         */
        override fun doInBackground(vararg voids: Void): Boolean? {

            try {
                loadWebView()
            } catch (e: DocumentException) {
                e.printStackTrace()
            }

            return true
        }

        override fun onPostExecute(response: Boolean?) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

    }
}
