/*
 * Shows a batch-wise stock report as on a chosen end date and lets the user export it. onCreate
 * checks permissions, opens the database through initializeDatabase, and builds either a WebView
 * or an open-in-browser button, depending on the isZenfone preference. It then starts LoadReport,
 * whose worker thread runs loadWebView to build the HTML into myHTML and hand it to the UI thread.
 * The calendar button chains a start picker, an end picker and checkDates, which restarts the
 * activity with the new range in its extras. The export menu reads the shared myHTML and webView,
 * so it works only after loadWebView has filled them.
 */
package com.zalvimex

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
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.FileProvider
import com.zalvimex.dialogs.CommonNepaliDatePicker
import java.io.File
import java.io.FileOutputStream

/**
 * Top-level property, so one WebView is shared across the whole process. Each onCreate outside
 * isZenfone mode replaces it with a new one, and both loadWebView and the export menu read it from
 * here.
 */
var webView: WebView? = null

class InventoryTrackingReport : ReportsBaseActivity() {
    /**
     * Read from the isZenfone preference in onCreate. When true, no WebView is created, the report
     * goes to loadReportInBrowser instead, and PDF, print and image export refuse with a toast.
     */
    internal var isZenfone = false
    private var dh: DataHelper? = null
    /**
     * Set from the from_date and to_date intent extras in loadWebView. toDate fixes the as-on date
     * of the stock query, while fromDate only seeds the start picker; onCreateDialog splits both
     * on hyphens as year, month, day.
     */
    var fromDate = ""
    var toDate = ""
    /**
     * Holds the finished page after loadWebView and is null until then. The browser button, the
     * HTML export and the Zenfone display all read it.
     */
    var myHTML: StringBuilder? = null
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog; start is 0 and end is 1.
     */
    internal var DATE_DIALOG_ID_START = 0
        private set
    internal val DATE_DIALOG_ID_END = 1
    /**
     * Last picked date parts. mMonth is zero-based, like DatePickerDialog, so one is added before
     * returnDate.
     */
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0
    internal lateinit var prefs: SharedPreferences
    /**
     * Candidate range picked through the date dialogs; checkDates compares the two before they
     * replace the current extras.
     */
    var startDate = ""
    var endDate = ""

    /**
     * Both the Gregorian and the Nepali pickers feed the same after-selection methods, so each
     * date is validated in one place.
     */
    private val mDateSetListenerStart = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        afterStartDateSelection(year, monthOfYear, dayOfMonth)
    }

    private val mDateSetListenerEnd = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        afterEndDateSelection(year, monthOfYear, dayOfMonth)
    }
    val nepaliDatePicker = CommonNepaliDatePicker(supportFragmentManager, Singleton.getDateConverterInstance())
    override fun onCreate(savedInstanceState: Bundle?) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The theme has to be set before super.onCreate so that views pick it up; the stored theme
        // id defaults to CustomActionBarTheme.
        setTheme(preferences.getInt("theme", R.style.CustomActionBarTheme))

        super.onCreate(savedInstanceState)

        // Either failed permission check ends the activity before the database is opened, which is
        // why onDestroy guards against a null dh.
        if (!UserPermissions.checkUserPermissions(javaClass.toString(), null, null, null, this)!!) {
            finish()
            return
        }
        if (!UserPermissions.checkReportPermissions("Inventory Tracking Report", this)!!) {
            finish()
            return
        }
        // Must run before any WebView exists. It makes draw() render the whole document rather
        // than only the visible part, which the image export's full-height capture depends on.
        WebView.enableSlowWholeDocumentDraw()
        setContentView(R.layout.display_inventory)

        applyEdgeToEdgeInsets(findViewById(android.R.id.content))

        FlurryEvent().logEvent(this.javaClass.simpleName)
        initializeDatabase()

        supportActionBar!!.hide()

        val prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)
        this.prefs = prefs
        isZenfone = this.prefs.getBoolean("isZenfone", false)

        val ll_webview = findViewById<View>(R.id.ll_reports_main) as RelativeLayout

        if (!isZenfone) {
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            // Anchored above the report_menu view so the page sits over it instead of covering it.
            params.addRule(RelativeLayout.ABOVE, R.id.report_menu)

            webView = WebView(this)
            ll_webview.addView(webView, params)
            val webSettings = webView!!.settings

            webSettings.setBuiltInZoomControls(true)
            webSettings.displayZoomControls = false

            webSettings.allowFileAccess = true
            webSettings.loadWithOverviewMode = true
            // Matches the charset declared in the page's meta tag.
            webSettings.defaultTextEncodingName = "UTF-8"
        } else {

            val displayInBrowserparams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            displayInBrowserparams.addRule(RelativeLayout.CENTER_IN_PARENT)

            val displayInBrowserButton = Button(this)
            displayInBrowserButton.text = getString(R.string.open_in_browser)
            ll_webview.addView(displayInBrowserButton, displayInBrowserparams)
            // Opens whatever loadWebView last built. The first argument is false here, while
            // loadWebView passes true when it opens the page itself.
            displayInBrowserButton.setOnClickListener { dh!!.loadReportInBrowser(false, myHTML.toString(), this@InventoryTrackingReport, false) }
        }

        // Runs after the view setup above, so webView already exists when loadWebView posts the
        // page to it.
        loadReport()

        val export = findViewById<View>(R.id.bt_report_export) as ImageButton
        val calendar = findViewById<View>(R.id.bt_report_calendar) as ImageButton

        // Starts the two-step range selection: the Nepali picker when nepaliDatePref is set,
        // otherwise dialog DATE_DIALOG_ID_START.
        calendar.setOnClickListener {
            Toast.makeText(this, getString(R.string.start_date), Toast.LENGTH_SHORT).show()
            val prefs = Singleton.getSharedPreferences(this)
            if (prefs.getBoolean("nepaliDatePref", false)) {
                showNepaliStartDatePicker()
            } else {
                showDialog(DATE_DIALOG_ID_START)
            }
        }

        export.setOnClickListener {
            // Goes through the base class's permission check for write storage;
            // exportButtonClicked below overrides the base class's export hook.
            checkForPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, this@InventoryTrackingReport)
        }

    }

    private fun loadReport() {
        LoadReport().execute()
    }

    /**
     * Escapes HTML special characters in labels and cell text. A null value becomes the text null,
     * because Kotlin's toString on null returns that.
     */
    private fun htmlText(value: Any?): String = TextUtils.htmlEncode(value.toString())

    /**
     * Runs loadWebView off the main thread behind a non-cancelable progress dialog. Any exception
     * is printed and the result is false, so onPostExecute tells the user the report did not load.
     */
    private inner class LoadReport : AsyncTask<Void, Void, Boolean>() {
        private val dialog = ProgressDialog(this@InventoryTrackingReport)

        override fun onPreExecute() {
            dialog.setMessage(getString(R.string.in_progress))
            dialog.setCancelable(false)
            dialog.show()
        }

        override fun doInBackground(vararg args: Void): Boolean? {
            try {
                loadWebView()
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

            return true
        }

        override fun onPostExecute(result: Boolean?) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            if (result != true) {
                Toast.makeText(this@InventoryTrackingReport, getString(R.string.some_error_try_later), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Builds the report page into myHTML and shows it. It reads the range from the intent extras
     * and the column labels and optional-column switches from prefs. It then writes a header row
     * and one row per cursor record, escapes percent signs, and finally posts to the UI thread.
     * Runs on LoadReport's worker thread.
     */
    fun loadWebView() {
        // A fresh builder on each run means a rebuilt page never keeps old rows.
        myHTML = StringBuilder()
        myHTML!!.append("")

        val extras = intent.extras
        if (extras != null) {
            fromDate = extras.getString("from_date")!!
            toDate = extras.getString("to_date")!!
        }

        // These formats are only appended to the column headings; the cell values are formatted by
        // dateSqliteToNormalForBatchExpiry, with true for manufacture dates and false for expiry
        // dates.
        val mfgDateFormat = prefs.getString("mfgDateFormatPref", getString(R.string.format_dd_MM_yyyy))
        val expDateFormat = prefs.getString("expDateFormatPref", getString(R.string.format_MM_yyyy))

        val batchLabel = prefs.getString("batchLabelPref", getString(R.string.batch))
        val brandLabel = prefs.getString("brandLabelPref", getString(R.string.brand))
        val mfgDateLabel = prefs.getString("mfgDateLabelPref", getString(R.string.mfg_date))
        val mfgDateLabelFull = "$mfgDateLabel($mfgDateFormat)"
        val expDateLabel = prefs.getString("expDateLabelPref", getString(R.string.exp_date))
        val expDateLabelFull = "$expDateLabel($expDateFormat)"
        val weightLabel = prefs.getString("weightLabelPref", getString(R.string.weight))
        val heightLabel = prefs.getString("heightLabelPref", getString(R.string.height))
        val countLabel = prefs.getString("countLabelPref", getString(R.string.count))

        // Each flag adds one header cell here and one matching cell per row below. The two blocks
        // must stay in the same order, or values shift under the wrong heading.
        val isBrandRequired = prefs.getBoolean("brandPref", false)
        val isMfgDateRequired = prefs.getBoolean("mfgDatePref", false)
        val isExpDateRequired = prefs.getBoolean("expDatePref", false)
        val isWeightRequired = prefs.getBoolean("weightPref", false)
        val isHeightRequired = prefs.getBoolean("heightPref", false)
        val isCountRequired = prefs.getBoolean("countPref", false)

        val toDateDis = dh!!.dateSqliteToNormal(toDate)
        val companyName = dh!!.get_company_name()

        myHTML!!.append("<html><head><meta http-equiv=\"content-type\" content=" +
                "\"text/html; charset=UTF-8\">" +
                "<style>" +
                "body{font-size:15px;}table,p{font-size:12px;}a{color:#000;}" +
                "</style>" +
                "</head>" +
                "<body style=\"font-family:Calibri\">" +
                "<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">" + htmlText(companyName) + "</font>" + "<br/>")

        myHTML!!.append("<font style=\"font-weight:bold;\"> " + getString(R.string.inv_tracking) + " </font>" + "<br/>")
        myHTML!!.append("<font style=\"font-weight:bold;\">" + getString(R.string.as_on) + " " + toDateDis + " </font>" + "<br/>")

        //nepali date
        val isNepaliDateRequired = Singleton.getSharedPreferences(this).getBoolean("nepaliDatePref",false)
        // When nepaliDatePref is set, a second as-on line shows toDate through
        // BKConstants.setNepaliDate.
        if (isNepaliDateRequired) {
            myHTML!!.append("<font style=\"font-weight:bold;\">" + getString(R.string.as_on) + " " + BKConstants.setNepaliDate(toDate,isNepaliDateRequired,this) + " </font>" + "<br/>")
        }

        // The width percent is already written as the &#37; entity, matching the replacement at
        // the end.
        myHTML!!.append("<table width=100&#37; cellpadding=3>")

        myHTML!!.append("<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td> " + getString(R.string.item_name) + " </td>")
        // Batch is always present. The item name and units-left headings come from string
        // resources and are not escaped.
        myHTML!!.append("<td>" + htmlText(batchLabel) + "</td>")

        if (isBrandRequired)
            myHTML!!.append("<td>" + htmlText(brandLabel) + "</td>")

        if (isMfgDateRequired)
            myHTML!!.append("<td>" + htmlText(mfgDateLabelFull) + "</td>")

        if (isExpDateRequired)
            myHTML!!.append("<td>" + htmlText(expDateLabelFull) + "</td>")

        if (isWeightRequired)
            myHTML!!.append("<td>" + htmlText(weightLabel) + "</td>")

        if (isHeightRequired)
            myHTML!!.append("<td>" + htmlText(heightLabel) + "</td>")

        if (isCountRequired)
            myHTML!!.append("<td>" + htmlText(countLabel) + "</td>")


        myHTML!!.append("<td>  " + getString(R.string.units_left) + "  </td></tr>")

        // One row per record returned for toDate. Columns are read by name, so the query must
        // supply item, batch, brand, mfg_date, exp_date, weight, height, count and stockAvl.
        val cursor = dh!!.getItemUnitsLeftBatchWise(toDate)

        // An empty cursor skips the loop and leaves a header-only table.
        if (cursor.moveToFirst()) {
            do {
                val item_name = cursor.getString(cursor.getColumnIndex("item"))
                val batch = cursor.getString(cursor.getColumnIndex("batch"))
                val brand = cursor.getString(cursor.getColumnIndex("brand"))
                val mfgDate = cursor.getString(cursor.getColumnIndex("mfg_date"))
                val expDate = cursor.getString(cursor.getColumnIndex("exp_date"))
                val weight = cursor.getDouble(cursor.getColumnIndex("weight"))
                val height = cursor.getDouble(cursor.getColumnIndex("height"))
                val count = cursor.getInt(cursor.getColumnIndex("count"))

                // Read as a string, so the value is printed exactly as the query returns it.
                val stock_available = cursor.getString(cursor.getColumnIndex("stockAvl"))

                myHTML!!.append("<tr><td> " + htmlText(item_name) + " </td>")
                myHTML!!.append("<td>" + htmlText(batch) + "</td>")
                if (isBrandRequired)
                    myHTML!!.append("<td>" + htmlText(brand) + "</td>")

                if (isMfgDateRequired) {
                    // An empty date string gives an empty cell instead of being passed to the
                    // converter.
                    if (mfgDate == "")
                        myHTML!!.append("<td>" + "" + "</td>")
                    else
                        myHTML!!.append("<td>" + htmlText(dh!!.dateSqliteToNormalForBatchExpiry(mfgDate, true)) + "</td>")
                }

                if (isExpDateRequired) {
                    if (expDate == "")
                        myHTML!!.append("<td>" + "" + "</td>")
                    else
                        myHTML!!.append("<td>" + htmlText(dh!!.dateSqliteToNormalForBatchExpiry(expDate, false)) + "</td>")
                }

                if (isWeightRequired)
                    // Numeric cells are appended as Kotlin's default number text, so a weight of 2
                    // prints as 2.0, and they are not escaped.
                    myHTML!!.append("<td align='right'>" + weight + "</td>")

                if (isHeightRequired)
                    myHTML!!.append("<td align='right'>" + height + "</td>")

                if (isCountRequired)
                    myHTML!!.append("<td align='right'>" + count + "</td>")

                myHTML!!.append("<td align='right'>  " + htmlText(stock_available) + "  </td></tr>")

            } while (cursor.moveToNext())
        }

        // Closed before the UI hand-off, since the cursor is not used afterwards.
        cursor.close()

        myHTML!!.append("</body></html>")

        // Every percent sign, including any in database text, becomes the &#37; entity, which
        // renders as the same character. myHTML itself is replaced, so the browser view and the
        // HTML export get the escaped page too.
        myHTML = StringBuilder(myHTML.toString().replace("%".toRegex(), "&#37;"))

        // WebView calls must happen on the main thread, so the finished string is posted there.
        runOnUiThread {
            if (isDestroyed) return@runOnUiThread
            if (!isZenfone) {
                webView!!.loadDataWithBaseURL("", myHTML.toString(), "text/html", "UTF-8", "")
                // Returning true consumes long presses, so the WebView's own long-press handling
                // doesn't start.
                webView!!.setOnLongClickListener { true }
            } else {
                dh!!.loadReportInBrowser(true, myHTML.toString(), this@InventoryTrackingReport, false)
            }
        }
    }

    /**
     * Activity's managed-dialog mechanism calls this only the first time an id is shown and then
     * reuses the dialog; the restart in checkDates gives each new range fresh dialogs. Dates are
     * split on hyphens as year, month, day, and the month is made zero-based for DatePickerDialog.
     * Unknown ids return null.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        when (id) {
            DATE_DIALOG_ID_START -> {
                val st = fromDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                mMonth = Integer.parseInt(st[1]) - 1
                mYear = Integer.parseInt(st[0])
                mDay = Integer.parseInt(st[2])
                return DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay)
            }
            DATE_DIALOG_ID_END -> {
                val end = toDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                mMonth = Integer.parseInt(end[1]) - 1
                mYear = Integer.parseInt(end[0])
                mDay = Integer.parseInt(end[2])
                return DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay)
            }
        }

        return null
    }

    /**
     * True only when the storage state is MEDIA_MOUNTED, meaning the storage can be both read and
     * written.
     */
    private fun isExternalStorageAvail(): Boolean {
        var isAvail = false
        val extStorageState = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == extStorageState)
            isAvail = true

        return isAvail
    }

    /**
     * Offers PDF, HTML, print and image sharing. Every choice needs mounted external storage and
     * first makes sure the export directory exists. file starts as that directory and, for PDF and
     * HTML, becomes the output file inside it.
     */
    override fun exportButtonClicked() {
        val items = arrayOf<CharSequence>("PDF", "HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image))
        var file: File?

        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.export_as))

        builder.setItems(items) { dialog, which ->
            if (isExternalStorageAvail()) {
                file = File(BKConstants.getBKDirectoryPath(""))

                if (!file!!.exists())
                    file!!.mkdirs()

                var uri: Uri? = null
                when (which) {
                    0 -> {
                        // Without a WebView there is nothing to print, so in isZenfone mode PDF,
                        // print and image export stop with a toast.
                        if (isZenfone) {
                            Toast.makeText(this@InventoryTrackingReport, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show()
                            return@setItems
                        } else {
                            val loadingDialog = ProgressDialog(this)
                            loadingDialog.setMessage(getString(R.string.in_progress))
                            loadingDialog.setCancelable(false)
                            loadingDialog.isIndeterminate = true
                            loadingDialog.show()
                            // The name is company, report and toDate. Slashes become underscores
                            // so that File cannot read a slash in the company name as a directory
                            // separator.
                            var shortMessage = dh!!.get_company_name() + "_InventoryTracking_" + toDate + ".pdf"
                            shortMessage = shortMessage.replace("/", "_")
                            file = File(file, shortMessage)
                            // An older export with the same name is deleted first, so the print
                            // job writes a new file.
                            if (file!!.exists()) {
                                file!!.delete()
                            }

                            // Asynchronous. The callback dismisses the spinner and offers the
                            // post-export dialog, but only while the activity is still alive,
                            // since no dialog can be shown on a finished activity.
                            BKConstants.createWebPrintJob(this, webView, file!!.absolutePath) {
                                if (!isDestroyed && !isFinishing) {
                                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                                        loadingDialog.dismiss()
                                    }
                                    dh!!.postExportReportDialog(file!!, "${dh!!.get_company_name()}: ${getString(R.string.inv_tracking)} - ${dh!!.dateSqliteToNormal(toDate)}", items[which].toString(), this@InventoryTrackingReport)
                                }
                            }
                        }
                    }

                    1 -> {
                        // Writes myHTML as it stands, so the file keeps the escaped percent signs;
                        // toByteArray uses UTF-8, matching the page's meta charset. A write
                        // failure shows a toast and skips the post-export dialog after the when
                        // block.
                        val htmlFileName = dh!!.get_company_name() + "_InventoryTracking_" + toDate + ".html"
                        file = File(file, htmlFileName.replace("/", "_"))
                        try {
                            FileOutputStream(file!!.absolutePath).use { fileOutputStream ->
                                fileOutputStream.write(myHTML!!.toString().toByteArray())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this@InventoryTrackingReport, getString(R.string.export_failed), Toast.LENGTH_LONG).show()
                            return@setItems
                        }

                    }

                    2 -> {
                        if (isZenfone) {
                            Toast.makeText(this@InventoryTrackingReport, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show()
                            return@setItems
                        } else {
                            // Hands the WebView to the print call. file is cleared because nothing
                            // is written here.
                            dh!!.createWebPrintJob(webView, this)
                            file = null
                        }
                    }

                    3 -> {
                        if (isZenfone) {
                            Toast.makeText(this@InventoryTrackingReport, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show()
                            return@setItems
                        } else {
                            // Measuring with UNSPECIFIED lets the WebView report its full content
                            // size rather than its screen size, and layout applies that size
                            // before drawing into the bitmap.
                            webView!!.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                            webView!!.layout(0, 0, webView!!.measuredWidth, webView!!.measuredHeight)

                            webView!!.isDrawingCacheEnabled = true
                            webView!!.buildDrawingCache()

                            // ARGB_8888 takes four bytes per pixel, so a long report makes a large
                            // bitmap; it is recycled once it has been sliced.
                            val bm = Bitmap.createBitmap(webView!!.measuredWidth, webView!!.measuredHeight, Bitmap.Config.ARGB_8888)
                            val bigcanvas = Canvas(bm)
                            val paint = Paint()
                            bigcanvas.drawBitmap(bm, 0f, bm.height.toFloat(), paint)
                            webView!!.draw(bigcanvas)

                            try {

                                val imageUris = ArrayList<Uri>()

                                //Image split
                                val bitmapHeight = bm.height
                                val bitmapWidth = bm.width

                                var noImagesToBeCreated: Int
                                // Slices are 750 pixels tall, and any remainder adds one shorter
                                // slice. For a 1600-pixel page, 1600 % 750 is 100, so 1600 / 750 =
                                // 2 plus 1 gives 3 slices: at y 0 and 750, each 750 tall, and at y
                                // 1500, 100 tall. A 1500-pixel page gives exactly 2 slices.
                                val fixedImageHeight = 750
                                if (bitmapHeight % fixedImageHeight == 0) {
                                    noImagesToBeCreated = Math.abs(bitmapHeight / fixedImageHeight)
                                } else {
                                    noImagesToBeCreated = Math.abs(bitmapHeight / fixedImageHeight) + 1
                                }

                                var yAxi = 0 // Start at first coordinate
                                var imageHeight = 0

                                for (i in 0 until noImagesToBeCreated) {
                                    // Rows left below this slice's top. When fewer than 750
                                    // remain, only those rows are copied, so createBitmap stays
                                    // within bm.
                                    imageHeight = bitmapHeight - yAxi

                                    val imageBitmap: Bitmap

                                    if (imageHeight < fixedImageHeight) {
                                        imageBitmap = Bitmap.createBitmap(bm, 0, fixedImageHeight * i, bitmapWidth, imageHeight)
                                    } else {
                                        imageBitmap = Bitmap.createBitmap(bm, 0, fixedImageHeight * i, bitmapWidth, fixedImageHeight)
                                    }

                                    // Slice i is saved as BKImage<i>.png. The URI below is built
                                    // from the same name inside the export directory, so the two
                                    // must agree.
                                    dh!!.saveToJPEG(imageBitmap, "BKImage$i.png")

                                    yAxi += fixedImageHeight // Increase y-coordinate

                                    imageBitmap.recycle()

                                    val tempFile = File(file, "BKImage$i.png")
                                    // FileProvider URIs let the receiving app read the images; the
                                    // com.zalvimex.provider authority must match the provider
                                    // declared in the app's manifest.
                                    uri = FileProvider.getUriForFile(this@InventoryTrackingReport, "com.zalvimex.provider", tempFile)
                                    imageUris.add(uri!!)
                                }

                                bm.recycle()

                                Toast.makeText(applicationContext, getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show()
                                val intent = Intent()
                                // ACTION_SEND_MULTIPLE with an EXTRA_STREAM list shares all slices
                                // at once, with the company name as the subject.
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE)
                                intent.putExtra(Intent.EXTRA_SUBJECT, dh!!.get_company_name())
                                intent.type = "image/*"
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
                                startActivity(intent)

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                }

                // Only the HTML export gets its post-export dialog here. The PDF export shows it
                // from the print callback, and the print and image choices show none.
                if (which == 1)
                    dh!!.postExportReportDialog(file!!, dh!!.get_company_name() + ": " + getString(R.string.inv_tracking) + " - " + dh!!.dateSqliteToNormal(toDate), items[which].toString(), this@InventoryTrackingReport)

            } else {
                // Nothing is exported when storage isn't mounted.
                Toast.makeText(this@InventoryTrackingReport, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed), Toast.LENGTH_LONG).show()
            }
        }

        builder.create().show()
    }

    /**
     * dh is null when onCreate ended early on a permission check, so the database is closed only
     * if initializeDatabase ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (webView != null && webView!!.context === this) {
            webView!!.destroy()
            webView = null
        }
        if (dh != null) {
            Log.i("On Destroy", "inv item details")
            dh!!.close()
        }
    }

    /**
     * Opens DataHelper on the database named by globalDatabaseName; an absent preference yields an
     * empty name. Must run before loadReport and any date handling, which all use dh.
     */
    fun initializeDatabase() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val databaseName = sharedPrefs.getString("globalDatabaseName", "")!!
        Log.i("globalDatabaseName from SharedPreferences", databaseName)
        dh = DataHelper(databaseName, this)
    }

    /**
     * Opens the Nepali picker at the current fromDate and feeds the result into the same check as
     * the Gregorian dialog.
     */
    private fun showNepaliStartDatePicker()
    {
        nepaliDatePicker.showDatePickerDialog(fromDate, "StartDatePicker") { year, monthOfYear, dayOfMonth ->
            afterStartDateSelection(year, monthOfYear, dayOfMonth)
        }
    }

    /**
     * Opens the Nepali picker at the current toDate and passes the result on to
     * afterEndDateSelection.
     */
    private fun showNepaliEndDatePicker()
    {
        nepaliDatePicker.showDatePickerDialog(toDate, "EndDatePicker") { year, monthOfYear, dayOfMonth ->
            afterEndDateSelection(year, monthOfYear, dayOfMonth)
        }
    }

    /**
     * Validates the start date and only then opens the end picker. startDate must not be after
     * today, nor before the day that subADay returns for finYear. On either failure a toast
     * explains why and the chain stops, so no end picker appears. Dates are compared as strings,
     * so the check follows date order only when all values share a fixed-width, year-first layout.
     */
    private fun afterStartDateSelection(year: Int, monthOfYear: Int, dayOfMonth: Int)
    {
        mYear = year
        mMonth = monthOfYear
        mDay = dayOfMonth

        // returnDate takes a one-based month, hence the +1 on the picker's zero-based value.
        startDate = dh!!.returnDate(mYear, mMonth + 1, mDay)

        val finYearStart = dh!!.subADay(dh!!.finYear)
        val today = dh!!.current_date()

        if (startDate!!.compareTo(today) > 0) {
            Toast.makeText(this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show()
            return
        }

        if (startDate!!.compareTo(finYearStart!!) < 0) {
            Toast.makeText(this, getString(R.string.from_less_to_fin_yr) + " " + dh!!.dateSqliteToNormal(finYearStart), Toast.LENGTH_SHORT).show()
            return
        }

        Toast.makeText(this, getString(R.string.end_date), Toast.LENGTH_SHORT).show()
        val prefs = Singleton.getSharedPreferences(this)
        if (prefs.getBoolean("nepaliDatePref", false)) {
            showNepaliEndDatePicker()
        } else {
            showDialog(DATE_DIALOG_ID_END)
        }
    }

    /**
     * Stores the end date and goes straight to checkDates. Unlike the start date, it is not
     * checked against today or the financial year here.
     */
    private fun afterEndDateSelection(year: Int, monthOfYear: Int, dayOfMonth: Int)
    {
        mYear = year
        mMonth = monthOfYear
        mDay = dayOfMonth

        endDate = dh!!.returnDate(mYear, mMonth + 1, mDay)
        checkDates()
    }

    /**
     * A reversed range only shows a toast and keeps the current report. Otherwise the activity's
     * own intent gets the new extras and is restarted with CLEAR_TOP, finishing first, so
     * loadWebView rereads from_date and to_date in the new instance.
     */
    private fun checkDates()
    {
        // Check for negative date range
        if (startDate!!.compareTo(endDate!!) > 0) {
            Toast.makeText(this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show()
        } else {
            val intent = intent
            intent.putExtra("from_date", startDate)
            intent.putExtra("to_date", endDate)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            finish()
            startActivity(intent)
        }
    }
}
