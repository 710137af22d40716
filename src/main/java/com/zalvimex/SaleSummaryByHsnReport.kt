/*
 * Builds an HTML sales summary grouped by HSN code for a date range taken from the launching
 * intent, then shows it in an embedded WebView or, when the isZenfone preference is set, hands it
 * to a browser. onCreate checks user permissions, opens the database, sets up number formats and
 * the display mode, then calls loadReport, which runs loadWebView off the main thread to fill
 * myHTML before displaying it. Choosing a new range chains two date dialogs; the end listener
 * checks the order and restarts this activity with the new dates in the same intent. The export
 * menu writes the markup to an HTML file, prints the WebView to PDF or a printer, or cuts a full
 * rendering of it into images to share. The DataHelper in dh is created in initializeDatabase and
 * closed in onDestroy.
 */
package com.zalvimex

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.DatePicker
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.zalvimex.databinding.DisplayInventoryBinding

import java.io.File
import java.io.FileOutputStream
import java.text.NumberFormat
import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaleSummaryByHsnReport : ReportsBaseActivity() {
    /**
     * Database helper used with !! by report building, date dialogs and exports, so
     * initializeDatabase must run before loadReport; it stays null when the permission check ends
     * onCreate early.
     */
    private var dh: DataHelper? = null
    /**
     * Report markup, rebuilt from scratch by loadWebView on the IO dispatcher and read on the main
     * thread by the WebView, the browser button and the HTML export.
     */
    var myHTML: StringBuilder? = null
    /**
     * Ids passed to showDialog and matched in onCreateDialog: 0 opens the start-date picker and 1
     * the end-date picker.
     */
    internal var DATE_DIALOG_ID_START = 0
        private set
    internal val DATE_DIALOG_ID_END = 1
    /**
     * Picker values shared by onCreateDialog and both listeners; mMonth is zero-based as
     * DatePicker uses it, so 1 is added before building a date string.
     */
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0
    /**
     * Range of the report shown, read from the "from_date" and "to_date" extras; onCreateDialog
     * splits them on "-" as year, month and day, so they must be set before a picker opens.
     */
    var fromDate = ""
    var toDate = ""
    /**
     * Range chosen in the pickers; it only affects the report once checkDates restarts the
     * activity with it.
     */
    var startDate = ""
    var endDate = ""
    /**
     * When true no WebView is created, so webView stays null, the report goes to a browser, and
     * PDF, print and image export show a message instead.
     */
    internal var isZenfone: Boolean = false
    internal lateinit var prefs: SharedPreferences
    /**
     * Quantity and amount formats built from preferences in onCreate.
     */
    var nfQty: NumberFormat? = null
    var numberFormat: NumberFormat? = null
    var webView: WebView? = null

    var vType = ""
    lateinit var binding: DisplayInventoryBinding

    /** Called when the activity is first created.  */
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate for it to apply to this activity; it falls
        // back to CustomActionBarTheme when no theme id is stored.
        val context: Context = this@SaleSummaryByHsnReport
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        val selectedTheme = sharedPreferences.getInt(
            "theme",
            R.style.CustomActionBarTheme
        )
        setTheme(selectedTheme)

        super.onCreate(savedInstanceState)

        // The permission key is Class.toString, which gives "class " followed by the full class
        // name; return right after finish so no layout or database work runs for a refused user.
        val permissionNameString = this.javaClass.toString()
        if (!UserPermissions.checkUserPermissions(permissionNameString, null, null, null, context)) {
            // user does not have permission so cancel
            finish()
            return
        }

        // Lets WebView draw the whole document rather than only the visible part, which the image
        // export depends on; it has to be called before any WebView is created.
        WebView.enableSlowWholeDocumentDraw()
        binding = DisplayInventoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        BKConstants.changeBackgroundColor(context, findViewById(R.id.report_menu))
        FlurryEvent().logEvent(this::class.java.simpleName)
        // Must come before loadReport and any listener, since they all reach the database through
        // dh.
        initializeDatabase()
        supportActionBar!!.hide()

        prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)
        isZenfone = prefs.getBoolean("isZenfone", false)
        // Decimal count as a string, "2" by default; Integer.valueOf below throws if the stored
        // value is not a whole number.
        val noOfDecimal = prefs.getString("noOfDecimalPref", "2")
        val delims = "_"

        val currencyFormat = prefs.getString("currencyFormatPref", "en_US")
        // The currency preference is language and country joined by "_", e.g. "en_US" gives
        // Locale("en", "US"); a value without "_" leaves no tokens[1] and throws.
        val tokens = currencyFormat!!.split(delims.toRegex()).toTypedArray()
        numberFormat = NumberFormat.getNumberInstance(Locale(tokens[0], tokens[1]))
        // Minimum and maximum fraction digits are equal, so with 2 a value prints as 1,234.50 and
        // never with more or fewer decimals.
        numberFormat?.minimumFractionDigits  = Integer.valueOf(noOfDecimal)
        numberFormat?.maximumFractionDigits  = Integer.valueOf(noOfDecimal)
        nfQty = BKConstants.numberFormatQty(prefs, tokens)

        // WebView fills the layout above the report menu, with pinch zoom but no on-screen zoom
        // buttons, and text decoded as UTF-8.
        if (!isZenfone) {
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.report_menu)
            webView = WebView(context)
            binding.llReportsMain.addView(webView, layoutParams)
            var webSettings = webView!!.settings
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
            webSettings!!.allowFileAccess = true
            webSettings.loadWithOverviewMode = true
            webSettings.defaultTextEncodingName = "UTF-8"
        } else {
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            val myButton = Button(context)
            myButton.text = getString(R.string.open_in_browser)
            binding.llReportsMain.addView(myButton, layoutParams)
            myButton.setOnClickListener(View.OnClickListener { dh!!.loadReportInBrowser(false, myHTML.toString(), this@SaleSummaryByHsnReport, false) })
        }

        loadReport()

        // Starts the chain start picker, start listener, end picker, end listener, restart with
        // new extras.
        binding.btReportCalendar.setOnClickListener {
            Toast.makeText(this@SaleSummaryByHsnReport, getString(R.string.start_date), Toast.LENGTH_SHORT).show()
            showDialog(DATE_DIALOG_ID_START)
        }

        // Only asks for write storage permission here; the export choices themselves live in
        // exportButtonClicked.
        binding.btReportExport.setOnClickListener {
            checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)
        }
    }

    private fun loadReport() {
        // Runs in lifecycleScope, so the work is cancelled when the activity is destroyed; the
        // non-cancelable progress dialog blocks input while the markup is built on the IO
        // dispatcher and is dismissed back on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            // Creating ProgressDialog
            val pd = ProgressDialog(this@SaleSummaryByHsnReport)
            pd.setMessage(getString(R.string.in_progress))
            pd.setCancelable(false)
            // Showing Dialog
            pd.show()
            withContext(Dispatchers.IO) {
                loadWebView()
            }
            if (!isZenfone) {
                // Markup is loaded as a string with an empty base URL, so it is not fetched from
                // any location.
                webView!!.loadDataWithBaseURL(
                    "", myHTML.toString(), "text/html", "UTF-8", ""
                )
                // Returning true consumes the long click, so no text selection or context menu
                // opens on the report.
                webView!!.setOnLongClickListener { true } // disable long click
            } else {
                // With isZenfone the browser opens automatically once the markup is ready; the
                // button set up in onCreate reopens it later.
                dh!!.loadReportInBrowser(true, myHTML.toString(), this@SaleSummaryByHsnReport, false) // launch browser
            }
            if (pd.isShowing) {
                pd.dismiss()
            }
        }
    }

    fun loadWebView() {
        // A new builder each call, so a rebuilt report never repeats earlier content.
        myHTML = StringBuilder()
        myHTML!!.append("")

        // Without extras the previous fromDate and toDate are kept; with extras each key must be
        // present or !! throws.
        val extras = intent.extras
        if (extras != null) {
            fromDate = extras.getString("from_date")!!
            toDate = extras.getString("to_date")!!
        }
        val from = dh!!.dateSqliteToNormal(fromDate)
        val to = dh!!.dateSqliteToNormal(toDate)

        val companyName = dh!!.get_company_name()
        myHTML!!.append("<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}a{color:#000;}</style></head><body style=\"font-family:Calibri\">" +
                "<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">" + companyName + "</font><br/>")
        myHTML!!.append("<font style=\"font-weight:bold;\"> " + "HSN Summary" + " </font><br/>")
        myHTML!!.append("<font style=\"font-weight:bold;\">" + from + " " + getString(R.string.to) + " " + to + " </font><br/>")
        // Flag derived from toDate by BKConstants.dateFrom1May2025 and passed to the summary
        // generator, which decides its effect.
        val gstTransition1May2025 = BKConstants.dateFrom1May2025(toDate)

        //Send empty maps, since we don't need the data here.
        val hsnSummary = BKConstants.generateHSNSummaryNew(fromDate, toDate,
            LinkedHashMap<String, GstrlHsnSummary>(), LinkedHashMap<String, GstrlHsnSummary>(),
            LinkedHashMap<String, GstrlHsnSummary>(), gstTransition1May2025,
            true, dh, this)
        // Only the first element of the generator's result is used here, followed by a closing
        // table tag.
        myHTML!!.append(hsnSummary[0] + "</table><br><br>")

        var html = myHTML!!.toString()
        // Every "%" becomes the entity "&#37;", e.g. "18%" becomes "18&#37;"; it still renders as
        // "%", and this escaped markup is what the WebView, browser and HTML export all receive.
        html = html.replace("%".toRegex(), "&#37;")
        myHTML = StringBuilder(html)
    }

    /** Create a new dialog for dates  */
    override fun onCreateDialog(id: Int): Dialog? {
        // With showDialog each id's dialog is created once per activity instance and then reused,
        // so the picker opens on the date current at first use; the restart after a valid range
        // gives a fresh instance.
        if (id == DATE_DIALOG_ID_START) {
            // open datepicker dialog.
            // set date picker to the current from date
            val dateData = fromDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            mMonth = Integer.valueOf(dateData[1]) - 1
            mYear = Integer.valueOf(dateData[0])
            mDay = Integer.valueOf(dateData[2])
            val year = mYear
            val month = mMonth
            val day = mDay

            // create a new DatePickerDialog with values you want to show
            return DatePickerDialog(
                this@SaleSummaryByHsnReport, mDateSetListenerStart, year, month, day
            )
        } else if (id == DATE_DIALOG_ID_END) {
            val dateData = toDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            mMonth = Integer.valueOf(dateData[1]) - 1
            mYear = Integer.valueOf(dateData[0])
            mDay = Integer.valueOf(dateData[2])
            val year = mYear
            val month = mMonth
            val day = mDay
            return DatePickerDialog(
                this@SaleSummaryByHsnReport, mDateSetListenerEnd, year, month, day
            )
        }
        // Any id other than the two date ids has no dialog.
        return null
    }

    // the call back received when the user "sets" the date in the dialog
    private val mDateSetListenerStart =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            mYear = year
            mMonth = monthOfYear
            mDay = dayOfMonth
            startDate = dh!!.returnDate(mYear, mMonth + 1, mDay)
            val fin_yr = dh!!.subADay(dh!!.finYear)
            val currentDate = dh!!.current_date()
            // A start after today or before dh.subADay(dh.finYear) is rejected with a message and
            // the end picker is not opened; startDate still keeps the rejected value.
            if (startDate.compareTo(currentDate) > 0) {
                Toast.makeText(
                    this@SaleSummaryByHsnReport, getString(R.string.from_less_today), Toast.LENGTH_SHORT
                ).show()
            } else if (startDate.compareTo(fin_yr) < 0) {
                val finYrAlertMsg = getString(R.string.from_less_to_fin_yr)
                Toast.makeText(
                    this@SaleSummaryByHsnReport,
                    finYrAlertMsg + " " + dh!!.dateSqliteToNormal(fin_yr),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(this@SaleSummaryByHsnReport, getString(R.string.end_date), Toast.LENGTH_SHORT)
                    .show()
                showDialog(DATE_DIALOG_ID_END)
            }
        }

    /**
     * Completes the chain: only an accepted start date opens this picker.
     */
    private val mDateSetListenerEnd =
        object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                mYear = year
                mMonth = monthOfYear
                mDay = dayOfMonth
                endDate = dh!!.returnDate(mYear, mMonth + 1, mDay)
                checkDates()
            }

            private fun checkDates() {
                // Equal start and end dates pass, since only a start later than the end is
                // refused; the end date is not compared with today.
                if (startDate.compareTo(endDate) > 0) {
                    Toast.makeText(
                        this@SaleSummaryByHsnReport, getString(R.string.from_less_to), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Reuses the launching intent with the new extras and restarts the activity,
                    // so onCreate and loadWebView run again for the new range.
                    val i = intent
                    i.putExtra("from_date", startDate)
                    i.putExtra("to_date", endDate)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    finish()
                    startActivity(i)
                }
            }
        }

    private val isExternalStorageAvail: Boolean
        get() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * Item positions 0 to 3 select PDF, HTML, print and image share, and items[item] supplies the
     * export label.
     */
    override fun exportButtonClicked() {
        val items = arrayOf<CharSequence>(
            "PDF", "HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image)
        ) // 0, 1, 2, 3
        val builder = AlertDialog.Builder(this@SaleSummaryByHsnReport)
        builder.setTitle(getString(R.string.export_as))
        builder.setItems(items) { dialog, item ->
            var myfile: File? = null
            // Every choice needs mounted external storage; the report directory is created first
            // if missing.
            if (isExternalStorageAvail) {
                val f = File(BKConstants.getBKDirectoryPath(""))
                if (!f.exists()) f.mkdirs()
                when (item) {
                    0 -> {
                        if (isZenfone) {
                            Toast.makeText(
                                this@SaleSummaryByHsnReport, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            val progressDialog = ProgressDialog(this)
                            progressDialog.setMessage(getString(R.string.in_progress))
                            progressDialog.setCancelable(false)
                            progressDialog.isIndeterminate = true
                            progressDialog.show()

                            // A "/" in the company name would add a path level, so it becomes "_",
                            // e.g. company "A/B" and toDate "2024-05-31" give
                            // "A_B_HsnSummary_2024-05-31.pdf"; an old file of the same name is
                            // deleted first.
                            val fileName = dh!!.get_company_name() + "_HsnSummary_" + toDate + ".pdf"
                            val pdfFile = File(f, fileName.replace("/", "_"))
                            if (pdfFile.exists()) pdfFile.delete()
                            val attachment = pdfFile.absolutePath
                            myfile = pdfFile
                            BKConstants.createWebPrintJob(this, webView, attachment) {
                                // The print callback may arrive after the user has left, so the
                                // dialog and post-export prompt are only touched while the
                                // activity is still alive.
                                if (!this@SaleSummaryByHsnReport.isDestroyed && !this@SaleSummaryByHsnReport.isFinishing) {
                                    if (progressDialog.isShowing) progressDialog.dismiss()
                                    dh!!.postExportReportDialog(
                                        pdfFile,
                                        dh!!.get_company_name() + ": " + getString(R.string.hsn_summary_report) + " - " + dh!!.dateSqliteToNormal(
                                            toDate
                                        ),
                                        items[item].toString(),
                                        this@SaleSummaryByHsnReport
                                    )
                                }
                            }
                        }
                    }

                    1 -> {
                        val fileName = dh!!.get_company_name() + "_HsnSummary_" + toDate + ".html"
                        myfile = File(f, fileName.replace("/", "_"))
                        try {
                            // use closes the stream even on failure; toByteArray encodes as UTF-8,
                            // matching the charset in the page's meta tag.
                            FileOutputStream(myfile!!.absolutePath).use { fOut ->
                                fOut.write(myHTML!!.toString().toByteArray())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this@SaleSummaryByHsnReport, getString(R.string.export_failed), Toast.LENGTH_LONG).show()
                            // Leaves the click handler early, so a failed write never reaches the
                            // post-export dialog below.
                            return@setItems
                        }
                    }

                    2 -> {
                        if (isZenfone) {
                            Toast.makeText(
                                this@SaleSummaryByHsnReport, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            dh!!.createWebPrintJob(webView, this)
                        }
                    }

                    3 -> {
                        if (isZenfone) {
                            Toast.makeText(
                                this@SaleSummaryByHsnReport, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // Measuring and laying out at the measured size lets the bitmap cover
                            // the whole report, not only the part on screen.
                            webView!!.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    View.MeasureSpec.UNSPECIFIED,
                                    View.MeasureSpec.UNSPECIFIED
                                ), View.MeasureSpec.makeMeasureSpec(
                                    View.MeasureSpec.UNSPECIFIED,
                                    View.MeasureSpec.UNSPECIFIED
                                )
                            )
                            webView!!.layout(0, 0, webView!!.measuredWidth, webView!!.measuredHeight)
                            webView!!.isDrawingCacheEnabled = true
                            webView!!.buildDrawingCache()
                            val bm = Bitmap.createBitmap(
                                webView!!.measuredWidth, webView!!.measuredHeight, Bitmap.Config.ARGB_8888
                            )
                            val bigcanvas = Canvas(bm)
                            val paint = Paint()
                            val iHeight = bm.height
                            bigcanvas.drawBitmap(bm, 0f, iHeight.toFloat(), paint)
                            webView!!.draw(bigcanvas)
                            try {
                                val finalList = ArrayList<Uri>()
                                // Images are slices 750 pixels tall and the count is rounded up,
                                // e.g. a height of 1600 gives 1600 / 750 = 2 with 100 left, so 3
                                // images of 750, 750 and 100 pixels.
                                val canvasHeight = 750
                                val noOfImagesInt: Int
                                if (iHeight % canvasHeight == 0) {
                                    noOfImagesInt = abs(iHeight / canvasHeight)
                                } else {
                                    noOfImagesInt = abs(iHeight / canvasHeight) + 1
                                }
                                var remainingHeight = 0
                                for (i in 0 until noOfImagesInt) {
                                    // Height still left for this slice; for 1600 at i = 2 it is
                                    // 1600 - 1500 = 100, under 750, so the last slice starts at y
                                    // = 1500 and is 100 tall.
                                    val heightForCurrentImg = iHeight - remainingHeight
                                    val subBitmap: Bitmap
                                    if (heightForCurrentImg < canvasHeight) {
                                        subBitmap = Bitmap.createBitmap(
                                            bm, 0, canvasHeight * i, bm.width, heightForCurrentImg
                                        )
                                    } else {
                                        subBitmap = Bitmap.createBitmap(
                                            bm, 0, canvasHeight * i, bm.width, canvasHeight
                                        )
                                    }
                                    dh!!.saveToJPEG(subBitmap, "BKImage$i.png")
                                    remainingHeight = remainingHeight + canvasHeight
                                    // Each slice is recycled once saved, and the full bitmap after
                                    // the loop, to limit memory use on tall reports.
                                    subBitmap.recycle()
                                    val file = File(f, "BKImage$i.png")
                                    // The authority must match the FileProvider declared for the
                                    // app, or getUriForFile throws and the catch below ends the
                                    // share.
                                    val bmpUri = FileProvider.getUriForFile(
                                        this, "com.zalvimex.provider", file
                                    ) // (app id + provider)
                                    finalList.add(bmpUri)
                                }
                                bm.recycle()

                                Toast.makeText(
                                    applicationContext, getString(R.string.images_captured_share_now), Toast.LENGTH_LONG
                                ).show()
                                // One share intent carries every slice URI, with the company name
                                // as subject.
                                val intent = Intent().apply {
                                    action = Intent.ACTION_SEND_MULTIPLE
                                    putExtra(Intent.EXTRA_SUBJECT, dh!!.get_company_name())
                                    type = "image/*"
                                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, finalList)
                                }
                                startActivity(intent)
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }
                    }
                }
                // Only the HTML export opens the post-export dialog here; PDF opens it from its
                // print callback, and print and image share have none.
                if (item == 1) dh!!.postExportReportDialog(
                    myfile,
                    dh!!.get_company_name() + ": " + getString(R.string.hsn_summary_report) + " - " + dh!!.dateSqliteToNormal(
                        toDate
                    ),
                    items[item].toString(),
                    this@SaleSummaryByHsnReport
                )
            } else {
                // Nothing is written when external storage is not mounted.
                Toast.makeText(
                    this@SaleSummaryByHsnReport,
                    getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        val alert = builder.create()
        alert.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // dh is null when onCreate finished early for a refused user, so it is only closed when it
        // was opened.
        if (dh != null) {
            Log.i("On Destroy", "hsn summary details")
            dh!!.close()
        }
    }

    fun initializeDatabase() {
        // The database name comes from default preferences, with an empty string when none is
        // stored, and the helper is built with this activity as its context.
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val globalDatabaseName = prefs.getString("globalDatabaseName", "")
        Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName!!)
        dh = DataHelper(globalDatabaseName, this)
    }


}
