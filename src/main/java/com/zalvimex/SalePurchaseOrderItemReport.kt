/*
 * Builds an HTML report that totals quantity and discounted amount per item across sales or
 * purchase order vouchers in a date range, then shows, exports, prints or shares it. onCreate
 * checks user permissions, opens the DataHelper, sets up number formats and either a WebView or an
 * open-in-browser button, then starts LoadReport. LoadReport runs loadWebView off the UI thread,
 * and loadWebView posts the finished HTML back to the UI thread. The calendar button chains a
 * start picker and an end picker, and a valid range relaunches this activity with new date extras.
 * The shared myHTML, webView and toDate fields feed every export choice.
 */
package com.zalvimex

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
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
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.DatePicker
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.FileProvider

import com.zalvimex.databinding.DisplayInventoryBinding
import com.zalvimex.model.PosoItemsModel
import com.lowagie.text.DocumentException

import java.io.File
import java.io.FileOutputStream
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern

/**
 * The same activity serves both order types; the v_type extra picks which vouchers are read and
 * which title is shown.
 */
class SalePurchaseOrderItemReport : ReportsBaseActivity() {

    internal lateinit var prefs: SharedPreferences
    /**
     * Created in initializeDatabase and closed in onDestroy; stays null when the permission check
     * ends onCreate early.
     */
    private var dh: DataHelper? = null
    var webView: WebView? = null
    /**
     * Picker state shared by both date listeners and onCreateDialog; mMonth is 0-based as
     * DatePicker uses it.
     */
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0
    /**
     * Rebuilt by each loadWebView call and read later by the browser button and the HTML export,
     * so it holds whatever the last load produced.
     */
    var myHTML: StringBuilder? = null
    var numberFormat: NumberFormat? = null
    var nfQty: NumberFormat? = null

    /**
     * The current report range in year-month-day form, taken from the from_date and to_date
     * extras; onCreateDialog splits these on dashes.
     */
    var fromDate = ""
    var toDate = ""
    /**
     * Pending picker choices; they only become fromDate and toDate after the relaunch in
     * checkDates.
     */
    var startDate = ""
    var endDate = ""
    var vType = ""
    internal var DATE_DIALOG_ID_START = 0
    internal val DATE_DIALOG_ID_END = 1
    /**
     * When true, no WebView is created, so every WebView-based action below must check this flag
     * first.
     */
    internal var isZenfone = false
    lateinit var binding: DisplayInventoryBinding

    /**
     * Adds 1 to the 0-based month before building the date string. The comparisons are on strings,
     * so they follow the calendar only because the year-first form has fixed width.
     */
    private val mDateSetListenerStart = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        mYear = year
        mMonth = monthOfYear
        mDay = dayOfMonth

        startDate = dh!!.returnDate(mYear, mMonth + 1, mDay)
        val finYear = dh!!.subADay(dh!!.finYear)
        val todayDate = dh!!.current_date()// get todays date
        if (startDate > todayDate) { // check date > c_date
            Toast.makeText(this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show()
        } else if (startDate < finYear) { // from date before financial year start

            Toast.makeText(this, getString(R.string.from_less_to_fin_yr) + " " + dh!!.dateSqliteToNormal(finYear),
                    Toast.LENGTH_SHORT).show()

        } else {
            Toast.makeText(this, getString(R.string.end_date), Toast.LENGTH_SHORT).show()
            // The end picker opens only after a valid start; on a rejected start nothing further
            // happens until the calendar button is tapped again.
            showDialog(DATE_DIALOG_ID_END)
        }
    }

    private val mDateSetListenerEnd = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int,
                               dayOfMonth: Int) {
            mYear = year
            mMonth = monthOfYear
            mDay = dayOfMonth

            endDate = dh!!.returnDate(mYear, mMonth + 1, mDay)
            checkDates()
        }

        // Equal start and end dates are accepted, giving a one-day report.
        private fun checkDates() {
            if (startDate > endDate) { // start date after end date
                Toast.makeText(this@SalePurchaseOrderItemReport, getString(R.string.from_less_to),
                        Toast.LENGTH_SHORT).show()
            } else {
                // Reuses the launching intent so v_type and other extras carry over, and only the
                // two dates are replaced.
                val intent = intent
                intent.putExtra("from_date", startDate)
                intent.putExtra("to_date", endDate)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Finishing and restarting recreates the activity, so onCreate reloads the report
                // from the new extras.
                finish()
                startActivity(intent)
            }

        }

    }

    /**
     * The theme must be applied before super.onCreate for it to take effect on this activity's
     * views.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val theme = sharedPreferences.getInt("theme", R.style.CustomActionBarTheme)
        setTheme(theme)
        super.onCreate(savedInstanceState)
        if (!UserPermissions.checkUserPermissions(javaClass.toString(), null, null,
                        null, this)) {
            finish()
            return
        }
        // Must run before any WebView is created; it lets webView.draw capture the whole page for
        // the image export rather than only the visible part.
        WebView.enableSlowWholeDocumentDraw()
        binding = DisplayInventoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu))
        val mFlurryEvent = FlurryEvent()
        mFlurryEvent.logEvent(javaClass.simpleName)

        // Must precede loadReport and the listeners, since all of them dereference dh with !!.
        initializeDatabase()

        supportActionBar!!.hide()

        prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)
        isZenfone = prefs.getBoolean("isZenfone", false)
        val noOfDecim = prefs.getString("noOfDecimalPref", "2")
        val currencyFormat = prefs.getString("currencyFormatPref", "en_US")
        // Expects a language_country value; for example "en_US" gives Locale("en", "US").
        val parts = currencyFormat!!.split("_".toRegex()).toTypedArray()
        numberFormat = NumberFormat.getNumberInstance(Locale(parts[0], parts[1]))
        // Setting minimum and maximum to the same count fixes the decimals; with "2" and en_US,
        // 1234.5 prints as 1,234.50.
        numberFormat?.minimumFractionDigits = Integer.valueOf(noOfDecim!!)
        numberFormat?.maximumFractionDigits = Integer.valueOf(noOfDecim!!)

        nfQty = BKConstants.numberFormatQty(prefs, parts)

        if (!isZenfone) {
            val report_body_params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            // Keeps the report above the menu bar holding the calendar and export buttons.
            report_body_params.addRule(RelativeLayout.ABOVE, R.id.report_menu)
            webView = WebView(this)
            binding.llReportsMain.addView(webView, report_body_params)

            val webSettings = webView!!.settings
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
            webSettings.allowFileAccess = true
            webSettings.loadWithOverviewMode = true
            webSettings.defaultTextEncodingName = "UTF-8"
        } else {
            val report_body_params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            report_body_params.addRule(RelativeLayout.CENTER_IN_PARENT)
            val button = Button(this)
            button.text = getString(R.string.open_in_browser)
            binding.llReportsMain.addView(button, report_body_params)
            // Reads myHTML at click time, so it opens whatever the last loadWebView produced.
            button.setOnClickListener { dh!!.loadReportInBrowser(false, myHTML.toString(), this@SalePurchaseOrderItemReport, false) }
        }

        // Called after webView is attached, because loadWebView's UI-thread step loads into it.
        loadReport()

        binding.btReportCalendar.setOnClickListener {

            Toast.makeText(this@SalePurchaseOrderItemReport, getString(R.string.start_date),
                    Toast.LENGTH_SHORT).show()
            showDialog(DATE_DIALOG_ID_START)
        }

        // Export goes through the base class permission check for writing to external storage.
        binding.btReportExport.setOnClickListener { checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this) }
    }

    private fun loadReport() {
        LoadReport().execute()
    }

    /**
     * Runs on LoadReport's background thread. When an extras bundle is present, all three keys
     * must be set, or the !! throws.
     */
    fun loadWebView() {
        myHTML = StringBuilder("")

        val extras = intent.extras
        if (extras != null) {
            fromDate = extras.getString("from_date")!!
            toDate = extras.getString("to_date")!!
            vType = extras.getString("v_type")!!
        }

        val starDate = dh!!.dateSqliteToNormal(fromDate)
        val endDate = dh!!.dateSqliteToNormal(toDate)
        var reportName = getString(R.string.sales_order)
        // Any v_type other than the purchase_order2 string is titled as a sales order.
        if (vType == getString(R.string.purchase_order2))
            reportName = getString(R.string.purchase_order)

        val company_name = dh!!.get_company_name()
        myHTML!!
                .append("<html><head>"
                        + "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">"
                        + "<style>body{font-size:15px;}table,p"
                        + "{font-size:12px;}a{color:#000;}</style>"
                        + "</head><body style=\"font-family:Calibri\">")

        myHTML!!.append("<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">$company_name</font><br/>")

        myHTML!!.append("<font style=\"font-weight:bold;\"> " + reportName + " </font><br/>")

        myHTML!!.append("<font style=\"font-weight:bold;\">" + starDate + " " + getString(R.string.to) + " " + endDate + " </font><br/>")

        myHTML!!.append("<table width=100&#37; cellpadding=3>")
        myHTML!!.append("<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td> " + getString(R.string.item_name) + " </td>")
        myHTML!!.append("<td>" + getString(R.string.qty) + "</td>")
        myHTML!!.append("<td>  " + getString(R.string.amount) + "  </td></tr>")

        var totalQuantity = 0.0
        var totalAmount = 0.0
        // Keyed by item name, so the same item on many vouchers merges into one row. HashMap
        // iteration gives no fixed row order.
        val itemMap = HashMap<String, PosoItemsModel>()
        val allVidsCursor = dh!!.getVidFromPOSOVouchers(fromDate, toDate, vType)

        // Step 1 - generate unique item list
        if (allVidsCursor != null && allVidsCursor.isNotEmpty()) {
            for (vid in allVidsCursor) {
                val cursorItems = dh!!.getPOSOitemsFromVid(vid)
                // Vouchers with no item rows are skipped by the moveToFirst check.
                if (cursorItems.moveToFirst()) {
                    do {
                        val itemName = cursorItems.getString(cursorItems.getColumnIndex("item"))
                        val rate = cursorItems.getDouble(cursorItems.getColumnIndex("rate_per_unit"))
                        val quantity = cursorItems.getDouble(cursorItems.getColumnIndex("units"))
                        val itemDiscount = cursorItems.getDouble(cursorItems.getColumnIndex("discount"))
                        // The discount is a percentage of the line total; rate 50, units 4 and
                        // discount 10 give 200 - 20 = 180.
                        var netRate = rate * quantity
                        val discAmt = if (itemDiscount == 0.0) 0.0 else netRate * itemDiscount / 100
                        netRate -= discAmt
                        // Adds to the running totals of an item already seen on an earlier row or
                        // voucher.
                        if (itemMap.containsKey(itemName)) {
                            val posoItems = itemMap[itemName]
                            posoItems!!.totalRate = posoItems.totalRate + netRate
                            posoItems.totalUnits = posoItems.totalUnits + quantity
                            itemMap[itemName] = posoItems
                        } else {
                            itemMap[itemName] = PosoItemsModel(netRate, quantity)
                        }
                    } while (cursorItems.moveToNext())
                }
                // Each voucher's cursor is closed before the next one is opened.
                cursorItems.close()
            }
        }

        // The grand totals are summed from the merged rows, so they match the printed per-item
        // values before rounding.
        if (itemMap.size > 0) {
            for (eachItem in itemMap.keys) {
                val posoItems = itemMap[eachItem]
                totalQuantity += posoItems!!.totalUnits
                totalAmount += posoItems.totalRate
                myHTML!!.append("<tr><td>$eachItem</td>")
                myHTML!!.append("<td>" + nfQty?.format(posoItems.totalUnits) + "</td>")
                myHTML!!.append("<td align='right'>" + numberFormat?.format(posoItems.totalRate) + "</td></tr>")
            }
        }

        myHTML!!.append("<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td> " + getString(R.string.total) + " </td>")
        myHTML!!.append("<td>" + nfQty?.format(totalQuantity) + "</td>")
        myHTML!!.append("<td align='right'> " + numberFormat?.format(totalAmount) + "  </td></tr>")

        myHTML!!.append("</body></html>")

        // Escape percent signs as HTML entities
        val replacePercent = Pattern.compile("%")
        val replaceString = replacePercent.matcher(
                myHTML!!.toString()).replaceAll("&#37;")
        myHTML = StringBuilder(replaceString)

        // WebView calls must run on the UI thread, and this method runs in doInBackground.
        runOnUiThread {
            if (!isZenfone) {
                webView!!.loadDataWithBaseURL("", myHTML!!.toString(), "text/html", "UTF-8", "")
                // Consuming long clicks stops text selection and its context menu on the report.
                webView!!.setOnLongClickListener { true }
            } else {
                // With no WebView, the report opens straight in the browser once it is built.
                dh!!.loadReportInBrowser(true, myHTML.toString(), this@SalePurchaseOrderItemReport, false)

            }
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onCreateDialog(id: Int): Dialog? {
        if (id == DATE_DIALOG_ID_START) {
            val parts = fromDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            mMonth = Integer.parseInt(parts[1]) - 1
            mYear = Integer.parseInt(parts[0])
            mDay = Integer.parseInt(parts[2])
            return DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay)
        }
        if (id == DATE_DIALOG_ID_END) {
            val parts = toDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            mMonth = Integer.parseInt(parts[1]) - 1
            mYear = Integer.parseInt(parts[0])
            mDay = Integer.parseInt(parts[2])
            return DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay)
        }
        return null
    }

    /**
     * True only for a mounted, writable state; a read-only mount counts as unavailable.
     */
    private val isExternalStorageAvail: Boolean
        get() {
            var isAvail = false
            val state = Environment.getExternalStorageState()

            if (Environment.MEDIA_MOUNTED == state) {
                isAvail = true
            }
            return isAvail
        }

    /**
     * The item index selects the action: 0 PDF, 1 HTML, 2 print, 3 share as images.
     */
    override fun exportButtonClicked() {
        val print = getString(R.string.print_via_google_cloud)
        val share = getString(R.string.share_image)
        val items = arrayOf<CharSequence>("PDF", "HTML", print, share)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.export_as))
        builder.setItems(items) { _, item ->
            if (isExternalStorageAvail) {
                // Creates the export folder on first use so the file writes below have a
                // directory.
                val myDir = File(BKConstants.getBKDirectoryPath(""))

                if (!myDir.exists()) {
                    myDir.mkdirs()
                }

                var myFile: File? = null
                when (item) {
                    0 -> {
                        // PDF, print and image capture all render from the WebView, which this
                        // mode never creates.
                        if (isZenfone) {
                            Toast.makeText(this, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show()
                            return@setItems
                        }
                        val pd = ProgressDialog(this)
                        pd.setMessage(getString(R.string.in_progress))
                        pd.setCancelable(false)
                        pd.setIndeterminate(true) // Set Circle for it
                        pd.show()

                        val company_name = dh!!.get_company_name()
                        // Slashes are replaced so a company name or date containing them does not
                        // create subfolders; an older file with the same name is deleted first.
                        var receipt = company_name + "_OrderItem_" + toDate + ".pdf"
                        receipt = receipt.replace("/".toRegex(), "_")
                        myFile = File(myDir, receipt)

                        if (myFile.exists())
                            myFile.delete()

                        // Print the WebView into the PDF file
                        BKConstants.createWebPrintJob(this, webView, myFile.absolutePath) {
                            // The print callback can arrive after the user has left, so it does
                            // nothing once the activity is finishing or destroyed.
                            if (isDestroyed || isFinishing)
                                return@createWebPrintJob
                            if (pd.isShowing) {
                                pd.dismiss()
                            }
                            val company = dh!!.get_company_name()
                            val subject = getString(R.string.poso_order_item_reports)
                            dh!!.postExportReportDialog(myFile, "$company: $subject - ${dh!!.dateSqliteToNormal(toDate)}", items[item].toString(), this)
                        }

                    }
                    1 -> {
                        val company_name = dh!!.get_company_name()
                        var receipt = company_name + "_OrderItem_" + toDate + ".html"

                        receipt = receipt.replace("/".toRegex(), "_")
                        myFile = File(myDir, receipt)
                        try {
                            // String.toByteArray defaults to UTF-8, matching the charset in the
                            // page's meta tag; use closes the stream even if the write throws.
                            val out = FileOutputStream(myFile.absolutePath)
                            val html = myHTML!!.toString().toByteArray()
                            out.use { it.write(html) }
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
                        // Hands the WebView to the system print flow; no file is written here.
                        dh!!.createWebPrintJob(webView, this)
                    }
                    3 -> {
                        if (isZenfone) {
                            Toast.makeText(this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show()
                            return@setItems
                        }
                        // Unspecified measure specs give the full content size rather than the
                        // screen size, and layout applies it so draw renders the whole page.
                        webView!!.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                        val specifiedWidth = webView!!.measuredWidth
                        webView!!.layout(0, 0, specifiedWidth, webView!!.measuredHeight)

                        webView!!.isDrawingCacheEnabled = true
                        webView!!.buildDrawingCache()
                        val bitmap = Bitmap.createBitmap(webView!!.measuredWidth,
                                webView!!.measuredHeight, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val paint = Paint()
                        val iHeight = bitmap.height
                        canvas.drawBitmap(bitmap, 0f, iHeight.toFloat(), paint)
                        webView!!.draw(canvas)

                        try {
                            val uris = ArrayList<Uri>()
                            val noOfImages: Int
                            // Splits the page into 750-pixel strips, rounding up. A 1600-pixel
                            // page gives 1600 / 750 = 2 with remainder 100, so 3 images of 750,
                            // 750 and 100 pixels.
                            if (iHeight % 750 == 0) {
                                noOfImages = Math.abs(iHeight / 750)
                            } else {
                                noOfImages = Math.abs(iHeight / 750) + 1
                            }
                            var j = 0
                            for (k in 0 until noOfImages) {
                                var b: Bitmap
                                // The last strip takes only the rows left, tracked by j, so it
                                // does not read past the bitmap's bottom edge.
                                if (iHeight - j < 750) {
                                    b = Bitmap.createBitmap(bitmap, 0, 750 * k,
                                            bitmap.width, iHeight - j)
                                } else {
                                    b = Bitmap.createBitmap(bitmap, 0, 750 * k,
                                            bitmap.width, 750)
                                }
                                j = j + b.height
                                dh!!.saveToJPEG(b, "BKImage$k.png")
                                // Each strip is recycled once saved, and the full bitmap after the
                                // loop, to free their pixel memory.
                                b.recycle()
                                val imagePath = File(myDir,
                                        "BKImage$k.png")
                                // File URIs from FileProvider let the share targets read files in
                                // this app's folder.
                                val imageUri = FileProvider.getUriForFile(this,
                                        "com.zalvimex.provider", imagePath)
                                uris.add(imageUri)
                            }
                            bitmap.recycle()

                            Toast.makeText(applicationContext,
                                    getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show()

                            val shareIntent = Intent()
                            shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh!!.get_company_name())
                            shareIntent.type = "image/*"
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                            // Sends all strips in one multi-item share, with the company name as
                            // subject.
                            startActivity(shareIntent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }


                // HTML is written synchronously, so its follow-up dialog can run here. PDF shows
                // its dialog from the print callback instead. A failed write returned above.
                if (item == 1) {
                    val company = dh!!.get_company_name()
                    val subject = getString(R.string.poso_order_item_reports)
                    dh!!.postExportReportDialog(myFile, "$company: $subject - ${dh!!.dateSqliteToNormal(toDate)}", items[item].toString(), this)
                }

            } else {
                // No file is written when storage is unavailable.
                Toast.makeText(this, getString(R.string.extern_storage_not_available) + " "
                        + getString(R.string.export_failed), Toast.LENGTH_LONG).show()
            }
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * dh is null here when the permission check ended onCreate before initializeDatabase ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dh != null) {
            Log.i("On Destroy", "inv item details")
            dh!!.close()
        }
    }

    fun initializeDatabase() {
        val sp = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The database file name is kept in preferences under this key, and DataHelper opens that
        // name.
        val dbName = sp.getString("globalDatabaseName", "")!!
        Log.i("globalDatabaseName from SharedPreferences", dbName)
        dh = DataHelper(dbName, this)
    }

    /**
     * The progress dialog is built when the task is constructed on the UI thread, and shown in
     * onPreExecute.
     */
    private inner class LoadReport : AsyncTask<Void, Void, Boolean>() {

        private val dialog = ProgressDialog(this@SalePurchaseOrderItemReport)
        override fun onPreExecute() {
            dialog.setMessage(getString(R.string.in_progress)) // set message
            dialog.setCancelable(false)
            dialog.show()
        }

        /**
         * Only DocumentException is caught, and the result is always true; onPostExecute ignores
         * it.
         */
        override fun doInBackground(vararg params: Void): Boolean? {
            try {
                loadWebView()
            } catch (e: DocumentException) {
                e.printStackTrace()
            }

            return true
        }

        /**
         * Dismisses only if still showing; the report itself was already posted to the UI thread
         * by loadWebView.
         */
        override fun onPostExecute(success: Boolean?) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
