/*
 * Builds a trading account and a profit and loss statement for a chosen date range, shows it in a
 * WebView or an external browser, and exports it. onCreate sets up the screen and starts
 * LoadReport. LoadReport runs trading() on a worker thread. trading() nets account amounts from
 * four balance queries into one map, then walks the trading groups and the P&L groups, appending
 * each row in lockstep to an HTML string, a CSV string and, when asked for, a four-column PDF
 * table. It computes gross and net profit or loss as the balancing figures. Changing dates or
 * detail level restarts the activity with new intent extras, and the export menu writes files from
 * the stored myHTML and myCSV strings.
 */
package com.zalvimex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.dialogs.CommonNepaliDatePicker;
import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The activity's fields are shared between the UI thread and the LoadReport worker thread.
 * trading() writes op_month, cl_month, detail, myHTML and myCSV in the background. The click
 * handlers, the export menu and the WebView link handler read them afterwards.
 */
public class DisplayPLTrading extends ReportsBaseActivity {

    /**
     * These are the two values of the "detail" intent extra. The toggle button relaunches the
     * activity with the other value, and trading() picks row styles and columns from it.
     */
    protected static final int CONDENSED = 0;
    protected static final int DETAILED = 1;
    /**
     * This value serves as the request code when opening a ledger with startActivityForResult,
     * which onActivityResult matches. It is also passed to createCell as the style for header and
     * summary cells.
     */
    private static final short LEDGER_OPEN = 0;
    /**
     * These ids are passed to showDialog. onCreateDialog uses them to choose which stored date
     * seeds the platform date picker and which listener gets the result.
     */
    static final int DATE_DIALOG_ID_START = 0;
    static final int DATE_DIALOG_ID_END = 1;
    /**
     * cl_month and op_month hold the closing and opening dates from the "to_date" and "from_date"
     * extras. They are filled inside trading() on the worker thread and stay null until it has
     * read the intent.
     */
    String cl_month = null;
    String op_month = null;
    // remember the detailed or condensed report
    int detail = 0;

    /**
     * Both values are set by the date picker callbacks, in start-then-end order. checkDates
     * compares them as strings before relaunching the report.
     */
    String start_date = null, end_date = null;

    // To store net-profit as per trading and pl reports
    double glbNetProfitLoss = 0;

    /**
     * The database helper is created in initializeDatabase and used by trading() on the worker
     * thread. It is closed either by onDestroy or by LoadReport once the task ends.
     */
    private DataHelper dh;

    /**
     * trading() fills both strings in full before its UI-thread hand-off. The export menu writes
     * them to files, and the browser button passes myHTML to loadReportInBrowser.
     */
    String myHTML = null, myCSV = null;
    private WebView webView;
    /**
     * This holds the last date shown in or picked from a dialog. The month is kept zero-based, as
     * DatePickerDialog expects.
     */
    private int mYear, mMonth, mDay;

    /**
     * The platform picker's start-date result goes through the same validation as the Nepali
     * picker's result.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerStart = (view, year, monthOfYear, dayOfMonth) -> afterStartDateSelection(year,monthOfYear,dayOfMonth);

    /**
     * The end-date result is validated and then compared with the start date in checkDates.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year,monthOfYear,dayOfMonth);

    /**
     * The running report task is kept here so the progress dialog can cancel it and onDestroy can
     * check whether it has finished before closing the database.
     */
    LoadReport myTask ;
    SharedPreferences prefs;
    /**
     * When this preference is true, no WebView is created and webView stays null. For that reason
     * the print, web-PDF and image export paths return early with a toast.
     */
    boolean isZenfone;
    /**
     * The Nepali date picker wrapper is built at field initialisation with the activity's fragment
     * manager and the shared date converter. It is used only when the nepaliDatePref preference is
     * on.
     */
    CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());


    /**
     * The order of steps matters. The theme is applied before super.onCreate so the layout
     * inflates with it. The permission check may finish the activity before any view or database
     * work happens. The database must be open before LoadReport starts, because trading() uses it
     * immediately.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));

        super.onCreate(savedInstanceState);

        // If the user lacks permission for this report, the activity closes at once. The early
        // return skips all layout, database and task setup.
        if(!UserPermissions.checkUserPermissions(this.getClass().toString(),null,null,null,DisplayPLTrading.this)){
            finish();
            return;
        }

        // let the web view draw the whole page, for printing and image capture
        WebView.enableSlowWholeDocumentDraw();
        // The layout supplies the bottom report menu and the main RelativeLayout into which the
        // report view is added by code below.
        setContentView(R.layout.display_reports_generic);

        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));


        // An analytics event named after this activity class is logged on every launch.
        new FlurryEvent().logEvent(this.getClass().getSimpleName());

        this.initializeDatabase();
        // The action bar is hidden, so the bottom menu holds the only controls on this screen.
        getSupportActionBar().hide();

        // get message from intent
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle leaves detail at 0, which is CONDENSED. getInt also returns 0
        // when the key is absent, so a launch without "detail" shows the condensed view.
        if (extras != null) {
            detail = extras.getInt("detail");
        }

        RelativeLayout rl = findViewById(R.id.ll_reports_main);

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        isZenfone = prefs.getBoolean("isZenfone", false);
        // On most devices the report is rendered in an in-app WebView. When isZenfone is set, a
        // single centered button opens the HTML in a browser instead.
        if (!isZenfone) {

            RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Anchoring the WebView above report_menu keeps the bottom buttons visible and
            // untouched by the scrolling report.
            webLayoutParams.addRule(RelativeLayout.ABOVE, R.id.report_menu);
            webView = new WebView(this);
            rl.addView(webView, webLayoutParams);

            WebSettings webSettings = webView.getSettings();
            // Pinch zoom is enabled while the on-screen zoom buttons are hidden. Overview mode
            // lets the wide four-column table fit the screen when first loaded.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
        } else {

            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            final Button browserOpener = new Button(this);
            browserOpener.setText(getString(R.string.open_in_browser));
            rl.addView(browserOpener, buttonLayoutParams);
            browserOpener.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first argument is false here, while the worker thread's automatic
                    // browser launch passes true. The button reuses whatever myHTML holds at the
                    // moment it is tapped.
                    dh.loadReportInBrowser(false, myHTML,DisplayPLTrading.this,false);
                }
            });
        }

            myTask = new LoadReport();
            // The thread-pool executor runs this task in parallel rather than on the default
            // serial executor, so other queued tasks don't delay the report.
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            TextView bt_report_zoom = findViewById(R.id.bt_report_zoom);
            // The button label names the mode the user would switch to, not the current one.
            if(detail == CONDENSED)
                bt_report_zoom.setText(getString(R.string.detailed));
            else if(detail == DETAILED)
                bt_report_zoom.setText(getString(R.string.condensed));

            ImageButton bt_report_export = findViewById(R.id.bt_report_export);
            ImageButton bt_report_calendar = findViewById(R.id.bt_report_calendar);

            bt_report_zoom.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Switching mode restarts this activity with the same dates and the opposite
                    // detail value. create_pdf and cloud_print are forced to false so the new
                    // instance does not repeat an export, and finish() removes the old instance
                    // from the back stack.
                    Intent i = new Intent(DisplayPLTrading.this, DisplayPLTrading.class);

                    //for detailed
                    if(detail == CONDENSED)
                        i.putExtra("detail", DETAILED);

                    //for condensed
                    if(detail == DETAILED)
                        i.putExtra("detail", CONDENSED);

                    i.putExtra("to_date", cl_month);
                    i.putExtra("from_date", op_month);
                    i.putExtra("create_pdf",false);
                    i.putExtra("cloud_print",false);
                    startActivity(i);
                    finish();
                }
            });

            bt_report_calendar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Picking a range is a two-step flow: this toast asks for the start date, and
                    // the end-date picker is opened only after the start date passes validation in
                    // afterStartDateSelection.
                    Toast.makeText(DisplayPLTrading.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();

                    SharedPreferences sharedPreferences = Singleton.INSTANCE.getSharedPreferences(DisplayPLTrading.this);
                    boolean isNepaliDatePref = sharedPreferences.getBoolean("nepaliDatePref", false);
                    if (isNepaliDatePref) {
                        showNepaliStartDatePicker();
                    } else {
                        DisplayPLTrading.this.showDialog(DATE_DIALOG_ID_START);
                    }
                }
            });
            bt_report_export.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Export is routed through a write-storage permission check before the export
                    // choices can be used.
                    checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayPLTrading.this);
                }
            });
    }

    /**
     * This runs on the LoadReport worker thread and does all report computation. Every visible row
     * is emitted three times, to myHTML, myCSV and the PDF table, so a change to one output must
     * be mirrored in the other two. Each PDF row must add exactly four cells, or the four-column
     * table shifts out of alignment. Only the final rendering step is posted to the UI thread.
     */
    private void trading() throws DocumentException {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isNepaliDatePref = prefs.getBoolean("nepaliDatePref", false);
        // The decimal-place preference drives both formats. With "2", decStr becomes "%.2f" for
        // the CSV, and nf is fixed at exactly two fraction digits for HTML and PDF, so 1234.5
        // prints as 1234.50 in CSV and as 1,234.50 under en_US grouping.
        String noOfDecimal = prefs.getString("noOfDecimalPref", "2");
        String decStr = "%." + noOfDecimal + "f";
        // The currency-format preference is split on "_" into language and country. The default
        // "en_US" gives Locale("en", "US"). A value without an underscore would leave format_curr
        // with one element.
        String[] format_curr = prefs.getString("currencyFormatPref", "en_US").split("_");
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale(format_curr[0], format_curr[1]));
        nf.setMinimumFractionDigits(Integer.valueOf(noOfDecimal));
        nf.setMaximumFractionDigits(Integer.valueOf(noOfDecimal));
        String currency = prefs.getString("currencySymbolPref", "$");
        // When zeroBalAccountsPref is true, every account row is printed. When it is false,
        // account rows whose rounded amount is zero are hidden in detailed mode, but their amounts
        // still count toward group totals.
        boolean zeroBal = prefs.getBoolean("zeroBalAccountsPref", true);
        String company_name = dh.get_company_name();

        // get message from intent
        boolean create_pdf = false;
        // The intent is the single source of the report parameters. Each relaunch (mode toggle,
        // new dates, PDF export, ledger reload) edits these extras and restarts the activity.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            op_month = extras.getString("from_date");
            cl_month = extras.getString("to_date");
            detail = extras.getInt("detail");
            create_pdf = extras.getBoolean("create_pdf");
        }

        PdfPTable table = null;
        Document doc = null;
        // The PDF lands in the app directory as company_Trading&PL_op - cl.pdf. onPostExecute
        // rebuilds the same name to find and share the file, so both expressions must change
        // together.
        if(create_pdf) {

            doc = new Document();
            String file_name = dh.get_company_name() + "_Trading&PL_" + op_month + " - " + cl_month + ".pdf";
            File file = new File(BKConstants.getBKDirectoryPath(""), file_name);

            try {
                PdfWriter.getInstance(doc, new FileOutputStream(file));
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the flag locally stops further PDF rows from being written. Clearing it
                // in the intent stops onPostExecute from offering to share a file that was not
                // produced. The toast must be posted to the UI thread because this code runs in
                // the background.
                create_pdf = false;
                getIntent().putExtra("create_pdf", false);
                getIntent().putExtra("cloud_print", false);
                runOnUiThread(() -> Toast.makeText(DisplayPLTrading.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
            }

            doc.open();
            // The four columns are particulars, per-account amount, debit and credit. Every row
            // below adds four cells in that order.
            table = new PdfPTable(4);
            table.setWidthPercentage(100);
        }
        // The pct helper supplies the fonts used for the title paragraphs and builds each table
        // cell through createCell with a style code.
        createPDF pct = new createPDF(this);

        // The HTML header fixes UTF-8 and small table fonts. Anchor colour is set to black so
        // account links look like plain text while staying tappable.
        myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}a{color:#000;}</style></head><body style=\"font-family:Calibri\">";
        myCSV = "";
        myHTML =  myHTML + "<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">" + company_name + "</font><br/>";
        // Each CSV field is wrapped in double quotes so names containing commas stay in one
        // column. The company name is upper-cased only in the CSV.
        myCSV = myCSV + "\"" + company_name.toUpperCase() + "\"" + "\n";
        /*
         * Retrieve op_date, cl_date which is from_date and to_date as
         * selected by the user from query string
         */
        myHTML += "<font style=\"font-weight:bold;\">" + getString(R.string.p_l) + "<br/>"
                + dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) +
                " " + dh.dateSqliteToNormal(cl_month) + "</font>";
        // The CSV gets the title and the date range on separate lines, matching the two lines of
        // the HTML heading.
        myCSV += "\"" + getString(R.string.p_l) + "\""+ "\n";
        myCSV += "\"" + dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) +
                " " + dh.dateSqliteToNormal(cl_month) +  "\"" + "\n";

        // With the Nepali date preference on, a second range line shows both dates converted by
        // setNepaliDate, in HTML, CSV and PDF alike.
        if(isNepaliDatePref) {
            myHTML += "<br/><font style=\"font-weight:bold;\">" +
                    BKConstants.setNepaliDate(op_month, isNepaliDatePref, this) + " " + getString(R.string.to) + " " +
                    BKConstants.setNepaliDate(cl_month, isNepaliDatePref, this) + "</font>";
            myCSV +=  "\"" + BKConstants.setNepaliDate(op_month, isNepaliDatePref, this) +
                    " " + getString(R.string.to) + " " +
                    BKConstants.setNepaliDate(cl_month, isNepaliDatePref, this) + "\"" + "\n\n";
        }

        if(create_pdf){
            // The PDF title block is company name, report name and date range as paragraphs.
            // Chunk.NEWLINE separates it from the table.
            doc.add(new Paragraph(company_name, pct.textCompanyName));

            doc.add(new Paragraph(getString(R.string.p_l), pct.textReportName));
            doc.add(new Paragraph(dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) +
                    " " + dh.dateSqliteToNormal(cl_month), pct.textReportName));

            if(isNepaliDatePref)
                doc.add(new Paragraph(BKConstants.setNepaliDate(op_month, isNepaliDatePref, this) + " " + getString(R.string.to) + " " +
                        BKConstants.setNepaliDate(cl_month, isNepaliDatePref, this), pct.textReportName));

            doc.add(Chunk.NEWLINE);

        }

        // The width is written as the entity &#37; rather than a percent sign. It contains no
        // literal %, so the final replacement of % characters leaves it unchanged.
        myHTML += "<table width=100&#37; cellpadding=3>";
        myHTML += "<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+ getString(R.string.particulars) +"</td><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"></td><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+ getString(R.string.debit) +"</td><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">"+ getString(R.string.credit) +"</td></tr>";
        if(create_pdf) {
            // The header row uses the LEDGER_OPEN style in all four PDF cells, mirroring the grey
            // uppercase HTML header row.
            table.addCell(pct.createCell(getString(R.string.particulars),LEDGER_OPEN));
            table.addCell(pct.createCell("",LEDGER_OPEN));
            table.addCell(pct.createCell(getString(R.string.debit),LEDGER_OPEN));
            table.addCell(pct.createCell(getString(R.string.credit),LEDGER_OPEN));
        }
        // The CSV header upper-cases its labels, and the second column has an empty label, like
        // the HTML header.
        myCSV += "\"" + getString(R.string.particulars).toUpperCase() + "\"" + "," +
                "\"" + "" + "\"" + "," + "\"" + getString(R.string.debit).toUpperCase() + "\"" + "," +
                "\"" + getString(R.string.credit).toUpperCase() + "\"" + "\n";

        // amounts of all accounts in the trading and P & L groups, keyed by account name
        HashMap<String, Double> map = new HashMap<>();

        // Gross figures come from the trading section and net figures from the P&L section. Only
        // one of each pair becomes nonzero, depending on which side of the section is larger.
        double gross_profit = 0, gross_loss = 0, net_profit = 0, net_loss = 0;
        String grp_name = null;
        String acc_name = null;
        Cursor cur1, cur2;

        double grp_tot = 0, trade_dr_tot = 0, trade_cr_tot = 0, trade_dr_final_tot = 0, trade_cr_final_tot = 0;

        /*Collect the names of the trading and P & L groups, then load the
         * amounts of all their accounts into the map. */
        boolean isCompositionPref = dh.isCompositionOn();

        // This builds a comma-separated, single-quoted list of group names, for example
        // 'A','B','C', holding every trading group followed by every P&L group. It is passed as
        // one string to the balance query so the map covers accounts of both sections.
        String tradingDrAndCrGroups = "";

        // Trading groups are limited by the composition setting, while P&L groups are fetched with
        // false. The same filters are repeated when the sections are printed, so the map and the
        // printed groups match.
        Cursor tradingDrCr = dh.getGroupDetailsGivenTwoGroupPost("t_d", "t_c", isCompositionPref);
        if (tradingDrCr.moveToNext()) {

            do {
                String gname = tradingDrCr.getString(tradingDrCr.getColumnIndex("g_name"));
                if (!tradingDrAndCrGroups.isEmpty())
                    tradingDrAndCrGroups += ",";

                tradingDrAndCrGroups += "'" + gname + "'";

            } while (tradingDrCr.moveToNext());

        }
        tradingDrCr.close();

        Cursor plDrCr = dh.getGroupDetailsGivenTwoGroupPost("pl_d", "pl_c", false);
        if (plDrCr.moveToNext()) {
            do {
                String gname = plDrCr.getString(plDrCr.getColumnIndex("g_name"));
                if (!tradingDrAndCrGroups.isEmpty())
                    tradingDrAndCrGroups += ",";

                tradingDrAndCrGroups += "'" + gname + "'";

            } while (plDrCr.moveToNext());

        }
        plDrCr.close();

        // The map holds one signed amount per account name, built from four queries in a fixed
        // order. The first query sets the base value and keeps only the first row per name. The
        // second adds to it, and the third and fourth subtract. For example, 500 from the first,
        // 100 added by the second, then 150 and 50 subtracted, leaves 400.
        Cursor dcOb = dh.getOpeningOrClosingBalanceForAllAccountGivenDate(op_month, cl_month, false, true, tradingDrAndCrGroups, false);
        if (dcOb.moveToNext()) {
            do {
                String grp = dcOb.getString(dcOb.getColumnIndex("grpAcc"));
                double amt = dcOb.getDouble(dcOb.getColumnIndex("amt"));

                // Rows with a null or empty name are dropped. A repeated name in this first query
                // keeps its first amount and ignores the later ones.
                if (grp != null && !grp.isEmpty()) {
                    if (!map.containsKey(grp))
                        map.put(grp, amt);
                }
            } while (dcOb.moveToNext());
        }
        dcOb.close();

        // This adds the delivery-challan amounts for the sales group up to the closing date. A
        // name already in the map has its amount summed; a new name is inserted as is.
        dcOb = dh.getOpeningOrClosingBalanceForDeliveryChallanAccountGivenDate("", cl_month, false, true, "'" + getString(R.string.group_sales) + "'", true);
        if (dcOb.moveToNext()) {
            do {
                String grp = dcOb.getString(dcOb.getColumnIndex("grpAcc"));
                double amt = dcOb.getDouble(dcOb.getColumnIndex("amt"));

                if (grp != null && !grp.isEmpty()) {
                    if (!map.containsKey(grp)) {
                        map.put(grp, amt);
                    } else {
                        amt += map.get(grp);
                        map.put(grp, amt);
                    }
                }

            } while (dcOb.moveToNext());
        }
        dcOb.close();


        // The same query is repeated with only the opening date and the third flag set to true.
        // Its amounts are subtracted, and a name seen for the first time is stored as the negative
        // of its amount.
        dcOb = dh.getOpeningOrClosingBalanceForAllAccountGivenDate(op_month, "", true, true, tradingDrAndCrGroups, false);
        if (dcOb.moveToNext()) {
            do {
                String grp = dcOb.getString(dcOb.getColumnIndex("grpAcc"));
                double amt = dcOb.getDouble(dcOb.getColumnIndex("amt"));

                if (grp != null && !grp.isEmpty()) {
                    if (!map.containsKey(grp))
                        map.put(grp, -1 * amt);
                    else
                        map.put(grp, map.get(grp) - amt);
                }
            } while (dcOb.moveToNext());
        }
        dcOb.close();


        // This is the delivery-challan counterpart of the subtraction step, limited to the sales
        // group as in the second query. It must run after the additions so existing entries are
        // reduced rather than replaced.
        dcOb = dh.getOpeningOrClosingBalanceForDeliveryChallanAccountGivenDate(op_month, "", true, true, "'" + getString(R.string.group_sales) + "'", true);
        if (dcOb.moveToNext()) {
            do {
                String grp = dcOb.getString(dcOb.getColumnIndex("grpAcc"));
                double amt = dcOb.getDouble(dcOb.getColumnIndex("amt"));

                if (grp != null && !grp.isEmpty()) {
                    if (!map.containsKey(grp)) {
                        map.put(grp, -1 * amt);
                    } else {
                        amt = map.get(grp) - amt;
                        map.put(grp, amt);
                    }
                }

            } while (dcOb.moveToNext());
        }
        dcOb.close();
        /*Start: Print and csv export of the trading groups */

        // Boolean to show header for every debit and credit group - detailed mode
        boolean show = false;

        // The trading groups are walked again, this time to print them. Each group gets a header
        // (detailed mode only), its account rows, an optional bill-to-make row and a total. The
        // total goes to the debit or credit side according to g_type.
        cur1 = dh.getGroupDetailsGivenTwoGroupPost("t_d", "t_c", dh.isCompositionOn());
        if(cur1.moveToFirst()){

            do{
                // The group total must be reset for each group because the same variable is reused
                // across the trading and P&L loops.
                grp_tot = 0;
                grp_name = cur1.getString(cur1.getColumnIndex("g_name"));
                String grpType = cur1.getString(cur1.getColumnIndex("g_type"));
                //show group name as header
                cur2 = dh.getAccountListGivenGroupName(grp_name);
                // A group is printed only if it has at least one account. A group with no accounts
                // still passes its bill-to-make amount and its zero account sum into the section
                // totals.
                show = cur2.moveToFirst();
                if (detail == DETAILED && show) {
                    myHTML += "<tr style=\"font-weight:bold;color:#808090;text-transform:uppercase\"><td>" + grp_name + "</td><td /><td /><td /></tr>";
                    myCSV += "\"" + grp_name.toUpperCase() + "\"" + "\n";

                    if (create_pdf) {
                        table.addCell(pct.createCell(grp_name, LEDGER_OPEN));
                        table.addCell(pct.createCell("", (short) 1));
                        table.addCell(pct.createCell("", (short) 1));
                        table.addCell(pct.createCell("", (short) 1));

                    }

                }
                if (cur2.moveToFirst()) {
                    do {
                        acc_name = cur2.getString(cur2.getColumnIndex("aname"));
                        // Each account's amount comes from the map built above by account name.
                        // The account list and the balance queries must therefore agree on the
                        // account names.
                        Double amt = map.get(acc_name);

                        // The amount joins the group total before the zero-balance filter is
                        // applied. Hiding a zero row therefore never changes a total.
                        grp_tot += amt;
                        if (detail == DETAILED && show) {

                            // When zeroBal is on, every row passes. When it is off, a row is shown
                            // only if roundDouble to the configured decimals gives a nonzero
                            // value.
                            if (zeroBal || (!zeroBal && (BKConstants.roundDouble(amt, noOfDecimal) != 0.0))) {
                                myHTML += "<tr><td style=\"padding-left:20px;\"><a href=\"bk://" + BKConstants.encodeUrl(acc_name) + "\">" + acc_name + "</a></td><td align='right'>" + nf.format(amt) + "</td><td /><td /></tr>";
                                if (create_pdf) {

                                    table.addCell(pct.createCell(acc_name, (short) 1));
                                    table.addCell(pct.createCell(nf.format(amt), (short) 2));
                                    table.addCell(pct.createCell("", (short) 1));
                                    table.addCell(pct.createCell("", (short) 1));

                                }
                                myCSV += "\"" + acc_name + "\"" + "," + "\"" + String.format(decStr, amt) + "\"" + "\n";

                            }
                        }

                    } while (cur2.moveToNext());
                }
                // The account cursor is closed for each group before the bill-to-make lookup,
                // because the next group opens a new one.
                cur2.close();

                //---> Start: To accommodate bill to make account of the group
                String accountBalance = grp_name + " (Bill to make)";
                // An extra map entry named after the group with " (Bill to make)" appended is
                // shown as a separate account row and added to the group total. It is used only
                // when present and nonzero, and only in the trading section.
                if (!map.isEmpty() && map.containsKey(accountBalance) && map.get(accountBalance) != 0) {
                    Double amt = map.get(accountBalance);
                    if (detail == DETAILED && show) {

                        if (zeroBal || (!zeroBal && (BKConstants.roundDouble(amt, noOfDecimal) != 0.0))) {
                            myHTML += "<tr><td style=\"padding-left:20px;\"><a href=\"bk://" + BKConstants.encodeUrl(accountBalance) + "\">" + accountBalance + "</a></td><td align='right'>" + nf.format(amt) + "</td><td /><td /></tr>";
                            if (create_pdf) {

                                table.addCell(pct.createCell(accountBalance, (short) 1));
                                table.addCell(pct.createCell(nf.format(amt), (short) 2));
                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell("", (short) 1));

                            }
                            myCSV += "\"" + accountBalance + "\"" + "," + "\"" + String.format(decStr, amt) + "\"" + "\n";

                        }
                    }

                    // This addition happens whether or not the row was displayed, so the
                    // bill-to-make amount always counts in the group total.
                    grp_tot += amt;
                }
                //<--- End: To accommodate bill to make account

                if (grpType.equals("d")) {
                    // A group total is printed only for groups that have accounts. In detailed
                    // mode it is a bold row in the debit column under the account rows; in
                    // condensed mode it is a single row carrying the group name.
                    if (show) {
                        //grand total
                        if (detail == DETAILED) {
                            myHTML += "<tr style=\"font-weight:bold;\"><td /><td /><td align='right'>" + nf.format(grp_tot) + "</td><td /></tr>";
                            myCSV += "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, grp_tot) + "\"" + "\n";

                            if (create_pdf) {

                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell(nf.format(grp_tot), (short) 3));
                                table.addCell(pct.createCell("", (short) 1));

                            }
                        } else if (detail == CONDENSED) {
                            myHTML += "<tr><td>" + grp_name + "</td><td /><td align='right'>" + nf.format(grp_tot) + "</td><td /></tr>";
                            myCSV += "\"" + grp_name + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, grp_tot) + "\"" + "\n";

                            if (create_pdf) {

                                table.addCell(pct.createCell(grp_name, (short) 1));
                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell(nf.format(grp_tot), (short) 2));
                                table.addCell(pct.createCell("", (short) 1));

                            }
                        }
                    }
                    // Debit-type trading groups feed trade_dr_tot even when show is false. Groups
                    // whose g_type is neither "d" nor "c" are printed as accounts but join neither
                    // side.
                    trade_dr_tot += grp_tot;
                }
                if (grpType.equals("c")) {
                    if (show) {
                        //grand total
                        if (detail == DETAILED) {
                            myHTML += "<tr style=\"font-weight:bold;\"><td /><td /><td /><td align='right'>" + nf.format(grp_tot) + "</td></tr>";
                            myCSV += "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, grp_tot) + "\"" + "\n";

                            if (create_pdf) {

                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell(nf.format(grp_tot), (short) 3));

                            }
                        } else if (detail == CONDENSED) {
                            myHTML += "<tr><td>" + grp_name + "</td><td /><td /><td align='right'>" + nf.format(grp_tot) + "</td></tr>";
                            myCSV += "\"" + grp_name + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, grp_tot) + "\"" + "\n";

                            if (create_pdf) {

                                table.addCell(pct.createCell(grp_name, (short) 1));
                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell(nf.format(grp_tot), (short) 2));

                            }
                        }
                    }
                    // Credit-type trading groups accumulate into trade_cr_tot the same way,
                    // including unshown groups.
                    trade_cr_tot += grp_tot;
                }

            }while(cur1.moveToNext());

        }
        cur1.close();

        /* End */

        // opening inventory value, on the debit side
        double val = dh.getInvValue(op_month, true);
        // The opening inventory counts as a debit in the trading section. It is valued at the
        // opening date with the flag true, and the closing inventory below uses the flag false.
        trade_dr_tot += val;

        // In detailed mode the inventory row is a bold link. Tapping it opens the inventory
        // summary through the WebViewClient, where its name is matched against R.string.op_inv.
        if(detail == DETAILED){
            //row for opening inventory
            myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase\"><a href=\"bk://" + BKConstants.encodeUrl(getString(R.string.op_inv)) + "\">" +  getString(R.string.op_inv) + "</a></td>" +
                    "<td />" +
                    "<td align='right' style=\"font-weight:bold\">" + nf.format(val) + "</td>" +
                    "<td /></tr>";
            myCSV += "\"" + getString(R.string.op_inv).toUpperCase() + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, val) + "\"" + "\n";


            if(create_pdf) {
                //row for opening inventory
                table.addCell(pct.createCell(getString(R.string.op_inv),LEDGER_OPEN));
                table.addCell(pct.createCell("",(short) 1));
                table.addCell(pct.createCell(nf.format(val), (short) 3));
                table.addCell(pct.createCell("",(short) 1));

            }
        }else{
            // In condensed mode the inventory row is plain text without a link, so it cannot be
            // tapped.
            myHTML += "<tr><td>" + getString(R.string.op_inv) + "</td><td /><td align='right'>" + nf.format(val) + "</td><td /></tr>";
            myCSV += "\"" + getString(R.string.op_inv) + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, val) + "\"" + "\n";

            if(create_pdf) {

                table.addCell(pct.createCell(getString(R.string.op_inv),(short) 1));
                table.addCell(pct.createCell("",(short) 1));
                table.addCell(pct.createCell(nf.format(val), (short) 2));
                table.addCell(pct.createCell("",(short) 1));

            }
        }

        // closing inventory value, on the credit side
        val = dh.getInvValue(cl_month, false);
        // The closing inventory is added to the credit side before the gross figure is computed,
        // so it affects whether the section shows a profit or a loss.
        trade_cr_tot += val;

        if(detail == DETAILED){
            //row to show inventory value
            myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase\"><a href=\"bk://" + BKConstants.encodeUrl(getString(R.string.cl_inv)) + "\">" +  getString(R.string.cl_inv) + "</a></td>" +
                    "<td />" + "<td />" +
                    "<td align='right' style=\"font-weight:bold\">" + nf.format(val) + "</td></tr>";
            myCSV += "\"" + getString(R.string.cl_inv).toUpperCase() + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, val) + "\"" + "\n";


            if(create_pdf) {

                table.addCell(pct.createCell(getString(R.string.cl_inv),LEDGER_OPEN));
                table.addCell(pct.createCell("",(short) 1));
                table.addCell(pct.createCell("",(short) 1));
                table.addCell(pct.createCell(nf.format(val), (short) 3));

            }
        }else{
            myHTML += "<tr><td>" + getString(R.string.cl_inv) + "</td><td />" + "<td />" +
                    "<td align='right'>" + nf.format(val) + "</td></tr>";
            myCSV += "\"" + getString(R.string.cl_inv) + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, val) + "\"" + "\n";

            if(create_pdf) {
                table.addCell(pct.createCell(getString(R.string.cl_inv),(short) 1));
                table.addCell(pct.createCell("",(short) 1));
                table.addCell(pct.createCell("",(short) 1));
                table.addCell(pct.createCell(nf.format(val), (short) 2));

            }
        }

		/*Code to print "Gross Profit C/O"*/
        if (trade_cr_tot >= trade_dr_tot) {

            // When credits are at least equal to debits, the difference is a gross profit placed
            // on the debit side to balance the section. Equal totals give a profit of zero rather
            // than a loss. For example, debits of 800 and credits of 1000 give a gross profit of
            // 200.
            gross_profit = trade_cr_tot - trade_dr_tot;
            if (detail == DETAILED) {
                myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase\">" + getString(R.string.g_profit_co) + "</td>" +
                        "<td />" + "<td align='right' style=\"font-weight:bold\">" + nf.format(gross_profit) + "</td>" +
                        "<td /></tr>";

                myCSV += "\"" + getString(R.string.g_profit_co).toUpperCase() + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, gross_profit) + "\"" + "\n";

                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.g_profit_co), LEDGER_OPEN));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell(nf.format(gross_profit), (short) 3));
                    table.addCell(pct.createCell("", (short) 1));

                }
            } else {
                myHTML += "<tr><td>" + getString(R.string.g_profit_co) + "</td><td />" +
                        "<td align='right'>" + nf.format(gross_profit) + "</td><td /></tr>";

                myCSV += "\"" + getString(R.string.g_profit_co) + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, gross_profit) + "\"" + "\n";

                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.g_profit_co), (short) 1));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell(nf.format(gross_profit), (short) 2));
                    table.addCell(pct.createCell("", (short) 1));

                }
            }

        } else {

            // When debits exceed credits, the gross loss goes on the credit side. For example,
            // debits of 1000 and credits of 800 give 200 in the credit column.
            gross_loss = trade_dr_tot - trade_cr_tot;
            if (detail == DETAILED) {
                myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase\">" + getString(R.string.g_loss_co) + "</td>" +
                        "<td />" + "<td />" +
                        "<td align='right' style=\"font-weight:bold\">" + nf.format(gross_loss) + "</td></tr>";

                myCSV += "\"" + getString(R.string.g_loss_co).toUpperCase() + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, gross_loss) + "\"" + "\n";

                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.g_loss_co), LEDGER_OPEN));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell(nf.format(gross_loss), (short) 3));

                }
            } else {
                myHTML += "<tr><td>" + getString(R.string.g_loss_co) + "</td>" +
                        "<td />" + "<td />" +
                        "<td align='right'>" + nf.format(gross_loss) + "</td></tr>";

                myCSV += "\"" + getString(R.string.g_loss_co) + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, gross_loss) + "\"" + "\n";

                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.g_loss_co), (short) 1));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell(nf.format(gross_loss), (short) 2));

                }
            }

        }


        /*Code to print total trading debit and credit*/

        trade_dr_final_tot = trade_dr_tot + gross_profit; //bottom of debit
        // Both bottom totals come out equal because the gross figure fills the gap. With debits
        // 800, credits 1000 and profit 200, both totals show 1000; with a loss of 200 instead,
        // both show 1000 as well.
        trade_cr_final_tot = trade_cr_tot + gross_loss; //bottom of credit
        myHTML += "<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.total) + "</td>" +
                "<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"></td>" +
                "<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + currency + " " + nf.format(trade_dr_final_tot) + "</td>" +
                "<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + currency + " " + nf.format(trade_cr_final_tot) + "</td></tr>";


        myCSV += "\"" + getString(R.string.total).toUpperCase() + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, trade_dr_final_tot) + "\""
                + "," + "\"" + String.format(decStr, trade_cr_final_tot) + "\"" + "\n\n";

        //Printing an empty row
        myHTML += "<tr><td colspan=4></td></tr>";

        if(create_pdf) {
            // The currency symbol appears only on the total rows. The blank row after it spans all
            // four columns with no border, to separate the trading and P&L sections in the PDF.
            table.addCell(pct.createCell(getString(R.string.total),LEDGER_OPEN));
            table.addCell(pct.createCell("",LEDGER_OPEN));
            table.addCell(pct.createCell(currency + " " + nf.format(trade_dr_final_tot), (short) 3));
            table.addCell(pct.createCell(currency + " " + nf.format(trade_cr_final_tot), (short) 3));

            PdfPCell blank = pct.createCell("",(short) 1);
            blank.setColspan(4);
            blank.setBorder(Rectangle.NO_BORDER);
            table.addCell(blank);
        }

        // The gross figure is carried into the P&L section on the opposite side. A profit is
        // brought forward as a credit, and a loss as a debit.
        if (trade_cr_tot >= trade_dr_tot) {

            //Code to print "Gross profit b/f"
            if (detail == DETAILED) {
                myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase\">" + getString(R.string.g_profit_bf) + "</td>" +
                        "<td /><td /><td align='right' style=\"font-weight:bold\">" + nf.format(gross_profit) + "</td></tr>";


                myCSV += "\"" + getString(R.string.g_profit_bf).toUpperCase() + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, gross_profit) + "\"" + "\n";

                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.g_profit_bf), LEDGER_OPEN));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell(nf.format(gross_profit), (short) 3));

                }
            } else {
                myHTML += "<tr><td>" + getString(R.string.g_profit_bf) + "</td><td /><td /><td align='right'>" + nf.format(gross_profit) + "</td></tr>";

                myCSV += "\"" + getString(R.string.g_profit_bf) + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, gross_profit) + "\"" + "\n";

                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.g_profit_bf), (short) 1));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell(nf.format(gross_profit), (short) 2));

                }
            }

        } else {

            //Code to print "Gross loss b/f"
            if (detail == DETAILED) {
                myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase\">" + getString(R.string.g_loss_bf) + "</td>" + "<td />" +
                        "<td align='right' style=\"font-weight:bold\">" + nf.format(gross_loss) + "</td><td /></tr>";

                myCSV += "\"" + getString(R.string.g_loss_bf).toUpperCase() + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, gross_loss) + "\"" + "\n";

                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.g_loss_bf), LEDGER_OPEN));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell(nf.format(gross_loss), (short) 3));
                    table.addCell(pct.createCell("", (short) 1));

                }
            } else {
                myHTML += "<tr><td>" + getString(R.string.g_loss_bf) + "</td>" + "<td />" +
                        "<td align='right'>" + nf.format(gross_loss) + "</td><td /></tr>";

                myCSV += "\"" + getString(R.string.g_loss_bf) + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, gross_loss) + "\"" + "\n";

                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.g_loss_bf), (short) 1));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell(nf.format(gross_loss), (short) 2));
                    table.addCell(pct.createCell("", (short) 1));

                }
            }

        }

        /*Code to print the P & L credit and P & L debit balances*/
        double gr_dr_pl_credit = 0, gr_cr_pl_credit = 0;

        // The P&L sums start from the carried gross figure. Despite their names, gr_cr_pl_credit
        // collects the debit side (gross loss plus "d" groups) and gr_dr_pl_credit collects the
        // credit side (gross profit plus "c" groups).
        gr_cr_pl_credit = gross_loss;
        gr_dr_pl_credit = gross_profit;


        // P&L groups are fetched with the composition flag false, matching the query that built
        // the map. This loop has no bill-to-make step.
        cur1 = dh.getGroupDetailsGivenTwoGroupPost("pl_d", "pl_c", false);
        if (cur1.moveToFirst()) {
            /*
             * A block of code to print all the groups under P & L debit and
             * credit with their balances
             */

            do {
                grp_tot = 0;
                grp_name = cur1.getString(cur1.getColumnIndex("g_name"));
                String grpType = cur1.getString(cur1.getColumnIndex("g_type"));
                // show group name as header
                cur2 = dh.getAccountListGivenGroupName(grp_name);
                // As in the trading section, a P&L group with no accounts prints nothing and adds
                // zero to its side.
                show = cur2.moveToFirst();

                if (detail == DETAILED && show) {
                    myHTML += "<tr style=\"font-weight:bold;color:#808090;text-transform:uppercase\"><td>" + grp_name + "</td><td /><td /><td /></tr>";
                    myCSV += "\"" + grp_name.toUpperCase() + "\"" + "\n";

                    if (create_pdf) {

                        table.addCell(pct.createCell(grp_name, LEDGER_OPEN));
                        table.addCell(pct.createCell("", (short) 1));
                        table.addCell(pct.createCell("", (short) 1));
                        table.addCell(pct.createCell("", (short) 1));

                    }
                }
                //end - show group name as header
                if (cur2.moveToFirst()) {
                    do {
                        acc_name = cur2.getString(cur2.getColumnIndex("aname"));

                        // P&L account amounts come from the same map as the trading accounts. That
                        // is why the group list for the map included both sections.
                        Double amt = map.get(acc_name);

                        // The amount is summed before the zero-balance check, so hidden rows still
                        // count toward the group total.
                        grp_tot += amt;
                        if (detail == DETAILED && show) {

                            if (zeroBal || (!zeroBal && (BKConstants.roundDouble(amt, noOfDecimal) != 0.0))) {
                                myHTML += "<tr><td style=\"padding-left:20px;\"><a href=\"bk://" + BKConstants.encodeUrl(acc_name) + "\">" + acc_name + "</a></td><td align='right'>" + nf.format(amt) + "</td><td /><td /></tr>";
                                myCSV += "\"" + acc_name + "\"" + "," + "\"" + String.format(decStr, amt) + "\"" + "\n";

                                if (create_pdf) {

                                    table.addCell(pct.createCell(acc_name, (short) 1));
                                    table.addCell(pct.createCell(nf.format(amt), (short) 2));
                                    table.addCell(pct.createCell("", (short) 1));
                                    table.addCell(pct.createCell("", (short) 1));

                                }
                            }
                        }

                    } while (cur2.moveToNext());
                }
                // The cursor is closed each pass before the total row, because the next group
                // reopens the account list.
                cur2.close();
                if (grpType.equals("d")) {

                    if (show) {
                        //grand total
                        if (detail == DETAILED) {
                            // In detailed mode the debit group total goes in the third column on
                            // its own bold row. In the condensed check that follows, the group
                            // name and total share one row.
                            myHTML += "<tr style=\"font-weight:bold;\"><td /><td /><td align='right'>" + nf.format(grp_tot) + "</td><td /></tr>";
                            myCSV += "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, grp_tot) + "\"" + "\n";

                            if (create_pdf) {

                                table.addCell(pct.createCell("", LEDGER_OPEN));
                                table.addCell(pct.createCell("", LEDGER_OPEN));
                                table.addCell(pct.createCell(nf.format(grp_tot), (short) 3));
                                table.addCell(pct.createCell("", LEDGER_OPEN));

                            }
                        }
                        if (detail == CONDENSED) {
                            myHTML += "<tr><td>" + grp_name + "</td><td /><td align='right'>" + nf.format(grp_tot) + "</td><td /></tr>";
                            myCSV += "\"" + grp_name + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, grp_tot) + "\"" + "\n";

                            if (create_pdf) {

                                table.addCell(pct.createCell(grp_name, (short) 1));
                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell(nf.format(grp_tot), (short) 2));
                                table.addCell(pct.createCell("", (short) 1));

                            }
                        }
                    }
                    // total group
                    gr_cr_pl_credit += grp_tot;

                }

                if (grpType.equals("c")) {
                    if (show) {
                        //grand total
                        if (detail == DETAILED) {
                            myHTML += "<tr style=\"font-weight:bold;\"><td /><td /><td /><td align='right'>" + nf.format(grp_tot) + "</td></tr>";
                            // Credit group totals go in the fourth column, mirroring the debit
                            // layout, with one trailing empty CSV field fewer than there are
                            // columns.
                            myCSV += "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, grp_tot) + "\"" + "\n";

                            if (create_pdf) {

                                table.addCell(pct.createCell("", LEDGER_OPEN));
                                table.addCell(pct.createCell("", LEDGER_OPEN));
                                table.addCell(pct.createCell("", LEDGER_OPEN));
                                table.addCell(pct.createCell(nf.format(grp_tot), (short) 3));

                            }
                        }
                        if (detail == CONDENSED) {
                            myHTML += "<tr><td>" + grp_name + "</td><td /><td /><td align='right'>" + nf.format(grp_tot) + "</td></tr>";
                            myCSV += "\"" + grp_name + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, grp_tot) + "\"" + "\n";

                            if (create_pdf) {
                                table.addCell(pct.createCell(grp_name, (short) 1));
                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell("", (short) 1));
                                table.addCell(pct.createCell(nf.format(grp_tot), (short) 2));

                            }
                        }
                    }
                    //total group
                    gr_dr_pl_credit += grp_tot;
                }

            }while(cur1.moveToNext());
        }
        cur1.close();

        /*
         * code to calculate the net profit or net loss
         */

        //Code to print the "Net Profit" amount
        if (gr_dr_pl_credit >= gr_cr_pl_credit) {
            // The net profit is what the credit side exceeds the debit side by, and
            // glbNetProfitLoss stores it as a positive number. For example, a credit side of 1200
            // against a debit side of 900 gives 300, shown on the debit side.
            glbNetProfitLoss = gr_dr_pl_credit - gr_cr_pl_credit;
            net_profit = gr_dr_pl_credit - gr_cr_pl_credit;
            if (detail == DETAILED) {
                myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase\">" + getString(R.string.net_profit) + "</td><td /><td align='right' style=\"font-weight:bold\">" + nf.format(net_profit) + "</td><td /></tr>";
                myCSV += "\"" + getString(R.string.net_profit).toUpperCase() + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, net_profit) + "\"" + "\n";

                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.net_profit), LEDGER_OPEN));
                    table.addCell(pct.createCell("", LEDGER_OPEN));
                    table.addCell(pct.createCell(nf.format(net_profit), (short) 3));
                    table.addCell(pct.createCell("", LEDGER_OPEN));

                }
            } else {
                myHTML += "<tr><td>" + getString(R.string.net_profit) + "</td><td /><td align='right'>" + nf.format(net_profit) + "</td><td /></tr>";
                myCSV += "\"" + getString(R.string.net_profit) + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, net_profit) + "\"" + "\n";

                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.net_profit), (short) 1));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell(nf.format(net_profit), (short) 2));
                    table.addCell(pct.createCell("", (short) 1));

                }
            }

        } else {

            //Code to print the "Net Loss" amount
            net_loss = gr_cr_pl_credit - gr_dr_pl_credit;
            // A net loss is stored in glbNetProfitLoss as a negative number. For example, a debit
            // side of 1100 against a credit side of 900 gives a net loss of 200 and a stored value
            // of -200.
            glbNetProfitLoss = 0 - net_loss;
            if (detail == DETAILED) {
                myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase\">" + getString(R.string.net_loss) + "</td>" +
                        "<td />" + "<td />" + "<td align='right' style=\"font-weight:bold\">" + nf.format(net_loss) + "</td></tr>";
                myCSV += "\"" + getString(R.string.net_loss).toUpperCase() + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, net_loss) +
                        "\"" + "\n";
                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.net_loss), LEDGER_OPEN));
                    table.addCell(pct.createCell("", LEDGER_OPEN));
                    table.addCell(pct.createCell("", LEDGER_OPEN));
                    table.addCell(pct.createCell(nf.format(net_loss), (short) 3));

                }
            } else {
                myHTML += "<tr><td>" + getString(R.string.net_loss) + "</td>" +
                        "<td />" + "<td />" + "<td align='right'>" + nf.format(net_loss) + "</td></tr>";
                myCSV += "\"" + getString(R.string.net_loss) + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, net_loss) +
                        "\"" + "\n\n";
                if (create_pdf) {

                    table.addCell(pct.createCell(getString(R.string.net_loss), (short) 1));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell("", (short) 1));
                    table.addCell(pct.createCell(nf.format(net_loss), (short) 2));

                }
            }
        }

        /*Printing the "Total" i.e. the bottom credit and debit balances of P & L account*/
        double dr_cl_bal = gr_cr_pl_credit + net_profit; //bottom of debit
        // Each bottom total adds the net figure to its side, so both columns match. With 1200
        // credit and 900 debit, the debit total is 900 + 300 = 1200 and the credit total stays at
        // 1200.
        double cr_cl_bal = gr_dr_pl_credit + net_loss; //bottom of credit
        myHTML += "<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.total) + "</td>" +
                "<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"></td>" +
                "<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + currency + " " + nf.format(dr_cl_bal) + "</td>" +
                "<td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + currency + " " + nf.format(cr_cl_bal) + "</td></tr>";

        // The last CSV row has no trailing newline, and the CSV is complete at this point. The
        // later % encoding affects only myHTML, so the CSV keeps literal % characters.
        myCSV += "\"" + getString(R.string.total).toUpperCase() +  "\"" + "," + "\"" + "" + "\"" + "," + "\"" + String.format(decStr, dr_cl_bal) + "\""
                + "," + "\"" + String.format(decStr, cr_cl_bal) + "\"";

        if(create_pdf) {
            table.addCell(pct.createCell(getString(R.string.total),LEDGER_OPEN));
            table.addCell(pct.createCell("",LEDGER_OPEN));
            table.addCell(pct.createCell(currency + " " + nf.format(dr_cl_bal), (short) 3));
            table.addCell(pct.createCell(currency + " " + nf.format(cr_cl_bal), (short) 3));
        }

        myHTML += "</table></body></html>";

        if(create_pdf) {
            // The table is added to the document in one step after all rows exist. Closing the
            // document finishes writing the file that onPostExecute shares.
            doc.add(table);
            doc.close();
        }

        //code to encode % sign
        myHTML = myHTML.replaceAll("%", "&#37;");

        // Before this hand-off, every literal % in myHTML, such as one inside an account name, has
        // been replaced with &#37;, and the exported HTML file gets the same encoded text. The
        // rest must run on the UI thread because it touches the WebView or starts another
        // activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isZenfone) {
                    webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");

                    // Returning true consumes long presses, so the WebView's own long-press
                    // handling does not run on the report.
                    webView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });

                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView web, String url) {
                            String[] str = url.split("//");
                            if (str.length > 1) {

                                String accName = BKConstants.decodeUrl(str[1]);
                                String inv = dh.getInventoryPref();
                                // Both inventory rows check the inventory preference. When it is
                                // "no", a toast mentions the relevant date. Otherwise the
                                // inventory summary opens for a single day: the day before the
                                // opening date for opening stock, and the closing date itself for
                                // closing stock.
                                if (accName.equals(getString(R.string.op_inv))) {
                                    if (inv != null && inv.equals("no")) {
                                        Toast.makeText(DisplayPLTrading.this, getString(R.string.enabled_stock_account) +
                                                " " + dh.dateSqliteToNormal(op_month), Toast.LENGTH_LONG).show();
                                    } else {
                                        Intent inv_ws = new Intent(DisplayPLTrading.this, InvSummaryWebView.class);
                                        inv_ws.putExtra("from_date", dh.subADay(op_month));
                                        inv_ws.putExtra("to_date", dh.subADay(op_month));
                                        inv_ws.putExtra("begn", false);
                                        startActivity(inv_ws);
                                    }
                                } else if (accName.equals(getString(R.string.cl_inv))) {
                                    if (inv != null && inv.equals("no")) {
                                        Toast.makeText(DisplayPLTrading.this, getString(R.string.enabled_stock_account) +
                                                " " + dh.dateSqliteToNormal(cl_month), Toast.LENGTH_LONG).show();
                                    } else {
                                        Intent inv_ws = new Intent(DisplayPLTrading.this, InvSummaryWebView.class);
                                        inv_ws.putExtra("from_date", cl_month);
                                        inv_ws.putExtra("to_date", cl_month);
                                        inv_ws.putExtra("begn", false);
                                        startActivity(inv_ws);
                                    }

                                } else {
                                    // If the name from decodeUrl does not match an account, the
                                    // raw path segment is decoded again with Uri.decode and that
                                    // result is used as the account name.
                                    if(!dh.accountExists(accName)) {
                                        accName = Uri.decode(str[1]);
                                    }
                                    // move to display ledger:--
                                    Intent in = new Intent(DisplayPLTrading.this, DisplayLedger.class);

                                    //to send op date as from_date & cl date as to_date
                                    in.putExtra("from_date", op_month);
                                    // The ledger opens for the same range as this report. Starting
                                    // it for a result lets onActivityResult rebuild this report
                                    // when the ledger asks for a reload.
                                    in.putExtra("to_date", cl_month);

                                    in.putExtra("account_name", accName);
                                    startActivityForResult(in, LEDGER_OPEN);
                                }

                                // Returning true for every bk link keeps the WebView on the report
                                // page after the tap is handled.
                                return true;
                            }
                            return false;
                        }
                    });
                } else {
                    // Without a WebView, the finished HTML goes straight to the browser helper,
                    // with the create_pdf extra passed along.
                    Bundle extras = getIntent().getExtras();
                    boolean create_pdf = false;
                    if (extras != null) {
                        create_pdf = extras.getBoolean("create_pdf");
                    }

                    dh.loadReportInBrowser(true, myHTML, DisplayPLTrading.this, create_pdf);
                }
            }
        });
    }

    /**
     * The database must not be closed while trading() may still be running on the worker thread.
     * If the task is unfinished, its onCancelled or onPostExecute closes dh after checking that
     * the activity was destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dh != null) {
            Log.i("On Destroy", "p&l account");
            // While the report is still being built, LoadReport closes dh when it ends.
            if (myTask == null || myTask.getStatus() == AsyncTask.Status.FINISHED)
                dh.close();
        }

    }

    /**
     * The database name comes from the globalDatabaseName preference, shared across screens. A new
     * DataHelper is opened here for each activity instance.
     */
    public void initializeDatabase() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String globalDbName = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", globalDbName);
        dh = new DataHelper(globalDbName, this);
    }


    /**
     * The dialog is seeded from the stored opening or closing date, split on "-" into year, month
     * and day parts. One is subtracted from the month because DatePickerDialog counts months from
     * zero. Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_START: {
                String months[] = op_month.split("-");
                mMonth = Integer.valueOf(months[1]) - 1;
                mYear = Integer.valueOf(months[0]);
                mDay = Integer.valueOf(months[2]);
                return new DatePickerDialog(DisplayPLTrading.this, mDateSetListenerStart, mYear, mMonth, mDay);
            }
            case DATE_DIALOG_ID_END: {
                String months[] = cl_month.split("-");
                mMonth = Integer.valueOf(months[1]) - 1;
                mYear = Integer.valueOf(months[0]);
                mDay = Integer.valueOf(months[2]);
                return new DatePickerDialog(DisplayPLTrading.this, mDateSetListenerEnd, mYear, mMonth, mDay);
            }
        }
        return null;
    }

    /**
     * Only the MEDIA_MOUNTED state counts as available. Read-only or removed storage makes every
     * export option show the storage-failure toast.
     */
    private boolean isExternalStorageAvail() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    // To change app language in case of locale change
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The language preference is reapplied after the framework's own configuration handling,
        // so resources keep the user's chosen language instead of the system one.
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * The locale comes from languagePref, defaulting to "en". It sets the JVM default locale and
     * updates the resource configuration. An empty preference skips both steps.
     */
    private void setLocale() {

        String language = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        Locale locale;
        if (language.length() > 0) {
            locale = new Locale(language);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        }
    }

    /**
     * The three report-menu tips are shown one after another: the zoom tip, then the export tip
     * when the zoom tip is dismissed, then the calendar tip. The preference flag is cleared only
     * once the third tip is shown, so an interrupted chain runs again next time.
     */
    private void configureToolTip() {

        final SharedPreferences toolTipPrefs = getSharedPreferences(BKConstants.ToolTipPref, Context.MODE_PRIVATE);
        boolean showToolTip =  toolTipPrefs.getBoolean(BKConstants.ToolTipPrefReports, true);
        if(showToolTip) {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.ll_reports_main);

            ViewTreeObserver vto = layout.getViewTreeObserver();
            // A global layout listener waits until the buttons have positions to anchor the popups
            // to. It removes itself on its first call so the chain starts only once.
            vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Computation based on coordinates (using View)
                    View zoom = findViewById(R.id.bt_report_zoom);
                    if(zoom != null) {
                        ChromeHelpPopup popZoom = new ChromeHelpPopup(DisplayPLTrading.this, getString(R.string.report1), BKConstants.ToolTipColor4);
                        popZoom.show(zoom);

                        popZoom.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {

                                View export = findViewById(R.id.bt_report_export);
                                if(export != null) {
                                    ChromeHelpPopup popCfo = new ChromeHelpPopup(DisplayPLTrading.this, getString(R.string.report2), BKConstants.ToolTipColor4);
                                    popCfo.show(export);

                                    popCfo.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                        @Override
                                        public void onDismiss() {
                                            View calendar = findViewById(R.id.bt_report_calendar);
                                            if (calendar != null) {
                                                ChromeHelpPopup popEdit = new ChromeHelpPopup(DisplayPLTrading.this, getString(R.string.report3), BKConstants.ToolTipColor4);
                                                popEdit.show(calendar);

                                                SharedPreferences.Editor editor = toolTipPrefs.edit();
                                                editor.putBoolean(BKConstants.ToolTipPrefReports, false);
                                                editor.apply();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }

                    // The observer is fetched again from the layout instead of reusing vto,
                    // because isAlive must be checked before the listener is removed.
                    if(layout.getViewTreeObserver().isAlive()) {
                        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Log.d("Test", "Removing listener");
                    }
                }
            });
        }
    }

    /**
     * The option index selects the export: 0 is PDF, 1 is CSV, 2 is HTML, 3 is print and 4 is
     * image share. The branch conditions below compare against these positions, so reordering this
     * array changes behaviour.
     */
    @Override
    public void exportButtonClicked() {
        final CharSequence[] operations = {"PDF", "CSV/Excel", "HTML", getString(R.string.print_via_google_cloud),getString(R.string.share_image)};

        AlertDialog.Builder ad = new AlertDialog.Builder(DisplayPLTrading.this);
        ad.setTitle(getString(R.string.export_as));
        ad.setItems(operations, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every option first needs mounted external storage. The app directory is created
                // if missing so the file-writing branches can create files in it.
                if (isExternalStorageAvail()) {
                    Map<String, String> eventMap = new HashMap<String, String>();
                    File f, home;
                    home = new File(BKConstants.getBKDirectoryPath(""));
                    if (!home.exists())
                        home.mkdirs();
                    if (which == 0) {
                        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String webPrintStyle = prefs.getString("webPrintStyleForReportPref", "Print Style 2");

                        // There are two PDF routes. The accounting-app route with a print style
                        // other than "Print Style 2" relaunches this activity with create_pdf set,
                        // so trading() writes an iText PDF and onPostExecute offers it. Every
                        // other case prints the WebView into a PDF file.
                        if(Singleton.INSTANCE.isAccountingApplication(DisplayPLTrading.this) && !webPrintStyle.equals("Print Style 2")){
                            eventMap.put("Profit_Loss_Export_As", "PDF");
                            Intent printReport = getIntent();
                            printReport.putExtra("create_pdf", true);
                            printReport.putExtra("cloud_print",false);
                            startActivity(printReport);
                            finish();
                            f = null;

                        }else {
                            if (isZenfone) {
                                Toast.makeText(DisplayPLTrading.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            final ProgressDialog pd = new ProgressDialog(DisplayPLTrading.this);
                            pd.setMessage(getString(R.string.in_progress));
                            pd.setCancelable(false);
                            pd.setIndeterminate(true);
                            pd.show();

                            // For the web-print PDF, all hyphens in the name, including those
                            // inside the dates and the " - " separator, become underscores. This
                            // name therefore differs from the iText PDF name.
                            String file_name = (dh.get_company_name() + "_Trading&PL_" + op_month + " - " + cl_month + ".pdf").replace("-", "_");
                            f = new File(home, file_name);
                            // Any previous file of the same name is deleted before the print job
                            // writes a fresh one.
                            if (f.exists())
                                f.delete();
                            final File file = f;

                            BKConstants.createWebPrintJob(DisplayPLTrading.this, webView, file.getAbsolutePath(), new BKConstants.PdfCreateListener() {
                                @Override
                                public void success() {
                                    // The print callback may arrive after the user has left.
                                    // Touching the dialog or showing the share dialog is skipped
                                    // once the activity is destroyed or finishing.
                                    if (!DisplayPLTrading.this.isDestroyed() && !DisplayPLTrading.this.isFinishing()) {
                                        if (pd != null && pd.isShowing())
                                            pd.dismiss();

                                        dh.postExportReportDialog(file, dh.get_company_name() + ": " + getString(R.string.p_l) + " - "
                                                + dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) +
                                                " " + dh.dateSqliteToNormal(cl_month), operations[which].toString(), DisplayPLTrading.this);

                                    }
                                }
                            });
                        }
                    } else if (which == 3) {
                        if (isZenfone) {
                            Toast.makeText(DisplayPLTrading.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        eventMap.put("Profit_Loss_Export_As", "PRINT");
                        // Printing sends the rendered WebView to the print helper. It needs no
                        // file here, so f stays null and the shared post-export dialog below is
                        // skipped.
                        dh.createWebPrintJob(webView, DisplayPLTrading.this);
                        f = null;
                    } else if (which == 1) {
                        eventMap.put("Profit_Loss_Export_As", "CSV/Excel");
                        // The CSV and HTML exports write the stored strings as-is, using the
                        // platform default charset for getBytes. A write failure toasts and
                        // returns before any analytics or share dialog.
                        String file_name = dh.get_company_name() + "_Trading&PL_" + op_month + " - " + cl_month + ".csv";
                        f = new File(home, file_name);
                        try {
                            FileOutputStream fos;
                            fos = new FileOutputStream(f.getAbsolutePath());
                            fos.write((myCSV).getBytes());
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayPLTrading.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (which == 2) {
                        eventMap.put("Profit_Loss_Export_As", "HTML");
                        String file_name = dh.get_company_name() + "_Trading&PL_" + op_month + " - " + cl_month + ".html";
                        f = new File(home, file_name);
                        try {
                            FileOutputStream fos;
                            fos = new FileOutputStream(f.getAbsolutePath());
                            fos.write((myHTML).getBytes());
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayPLTrading.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if(which == 4) {

                        if (isZenfone) {
                            Toast.makeText(DisplayPLTrading.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        eventMap.put("Profit_Loss_Export_As", "IMAGE");

                        // An unspecified measure spec lets the WebView report its full content
                        // height, not just the visible part. The layout call then sizes it to that
                        // height so draw() renders the whole report into one tall bitmap.
                        webView.measure(View.MeasureSpec.makeMeasureSpec(
                                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                        webView.layout(0 ,0 ,webView.getMeasuredWidth(), webView.getMeasuredHeight());

                        webView.setDrawingCacheEnabled(true);
                        webView.buildDrawingCache();
                        final Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
                                webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
                        webView.draw(canvas);

                        if (bitmap != null) {
                            try {

                                int y = 0;
                                int screenHeight = 750; //TODO : This need to changed according to the resolution of device
                                ArrayList<Uri> uri = new ArrayList<Uri>();
                                int noOfViews;
                                // The number of strips is the height divided by 750, rounded up. A
                                // 1600-pixel bitmap gives 2 full strips plus 100 pixels left over,
                                // so 3 strips; a height of exactly 1500 gives 2.
                                if (bitmap.getHeight() % screenHeight == 0) {
                                    noOfViews = Math.abs(bitmap.getHeight() / screenHeight);
                                } else {
                                    noOfViews = Math.abs(bitmap.getHeight() / screenHeight) + 1;
                                }

                                for (int i = 0; i < noOfViews; i++) {

                                    Bitmap bitmapNew;

                                    // The last strip takes only the remaining height. At 1600
                                    // pixels, the third pass starts at y = 1500 and cuts a
                                    // 100-pixel strip, while earlier passes cut full 750-pixel
                                    // strips.
                                    if (bitmap.getHeight() - y < screenHeight)
                                        bitmapNew = Bitmap.createBitmap(bitmap, 0, i * screenHeight, bitmap.getWidth(), bitmap.getHeight() - y);
                                    else
                                        bitmapNew = Bitmap.createBitmap(bitmap, 0, i * screenHeight, bitmap.getWidth(), screenHeight);

                                    // Each strip is saved as BKImage0.png, BKImage1.png and so on
                                    // in the app directory and recycled once saved. Its content
                                    // URI comes from the app's FileProvider so other apps can read
                                    // it.
                                    dh.saveToJPEG(bitmapNew, "BKImage" + i + ".png");
                                    y += screenHeight;
                                    bitmapNew.recycle();

                                    File bookKeeperImage = new File(home, "BKImage" + i + ".png");
                                    uri.add(FileProvider.getUriForFile(DisplayPLTrading.this, "com.zalvimex.provider", bookKeeperImage));
                                }
                                bitmap.recycle();
                                Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                // All strips are shared in one multi-item send intent with the
                                // company name as the subject.
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                share.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                share.setType("image/*");
                                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(share);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        f = null;
                    } else {
                        f = null;
                    }

                    // Only CSV and HTML use the shared post-export dialog here. The PDF routes
                    // show theirs from the print callback or from onPostExecute, and the print and
                    // image routes need none.
                    if (which == 1 || which == 2)
                        dh.postExportReportDialog(f, dh.get_company_name() + ": " + getString(R.string.p_l) + " - "
                                + dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) +
                                " " + dh.dateSqliteToNormal(cl_month), operations[which].toString(), DisplayPLTrading.this);
                    // Analytics are sent only when a branch recorded an export type. The web-print
                    // PDF route records none, so it logs nothing here.
                    if (eventMap.size() > 0) {
                        FlurryAgent.logEvent("Reports", eventMap);

                        MixPanelUtils.Companion.track(DisplayPLTrading.this, "Reports", eventMap);

                    }
                } else {
                    Toast.makeText(DisplayPLTrading.this, (getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed)), Toast.LENGTH_LONG).show();
                }
            }
        });
        ad.create().show();
    }

    /**
     * This request code is matched for results from the ledger screen. When the reloadView
     * preference is true, the report restarts with its current intent, minus any export flags, so
     * the figures reflect changes made in the ledger.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Check which request has come? This request code is what
            // you have provided while calling startActivityForResult().
            case LEDGER_OPEN:
                // Check if reloadView key is true; if so, reload this report.
                if (prefs.getBoolean("reloadView", false)) {

                    // getIntent() is reused so the dates and detail level carry over. Only the
                    // export flags are reset, to avoid producing a PDF again on reload.
                    Intent result = getIntent();

                    result.putExtra("create_pdf",false);
                    result.putExtra("cloud_print",false);

                    startActivity(result);
                    finish();

                    // Update preference.
                    SharedPreferences.Editor editor = prefs.edit();
                    // The flag is cleared after the relaunch is started, so a later return from a
                    // ledger without changes does not trigger another reload.
                    editor.putBoolean("reloadView", false);
                    editor.apply();
                }
                break;

            // Default case: If no valid request code is specified,
            // just call the super method.
            default:
                // Any other request code is handed to the base class unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The Nepali picker starts from the current opening date and feeds the same start-date
     * validation as the platform picker.
     */
    private void showNepaliStartDatePicker() {
        nepaliDatePicker.showDatePickerDialog(op_month, "StartDatePicker", (year, monthOfYear, dayOfMonth) ->
                afterStartDateSelection(year, monthOfYear, dayOfMonth)
        );
    }

    /**
     * The end picker starts from the current closing date and ends in the same end-date
     * validation.
     */
    private void showNepaliEndDatePicker() {
        nepaliDatePicker.showDatePickerDialog(cl_month, "EndDatePicker", (year, monthOfYear, dayOfMonth) ->
                afterEndDateSelection(year, monthOfYear, dayOfMonth)
        );
    }

    /**
     * The picker's zero-based month is turned one-based for returnDate. Dates are then compared as
     * strings, which matches calendar order only for a fixed-width year-month-day form. A start
     * date after today or before the financial-year start is rejected; otherwise the end-date
     * picker opens.
     */
    private void afterStartDateSelection(int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;

        start_date = dh.returnDate(year, monthOfYear + 1, dayOfMonth);
        String fin_yr = dh.getFinYear();
        if (start_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(DisplayPLTrading.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
        } else if (start_date.compareTo(fin_yr) < 0) {
            Toast.makeText(DisplayPLTrading.this, getString(R.string.from_less_to_fin_yr) + " " +
                    dh.dateSqliteToNormal(fin_yr), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(DisplayPLTrading.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
            SharedPreferences sharedPreferences = Singleton.INSTANCE.getSharedPreferences(DisplayPLTrading.this);
            boolean isNepaliDatePref = sharedPreferences.getBoolean("nepaliDatePref", false);
            if (isNepaliDatePref) {
                showNepaliEndDatePicker();
            } else {
                showDialog(DATE_DIALOG_ID_END);
            }
        }

    }

    /**
     * Only a future end date is rejected here. The ordering against the start date is checked in
     * checkDates.
     */
    private void afterEndDateSelection(int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        end_date = dh.returnDate(year, monthOfYear + 1, dayOfMonth);
        if (end_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(DisplayPLTrading.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
        } else {
            checkDates();
        }
    }

    /**
     * A start date after the end date is rejected. Otherwise the current intent is reused with the
     * new dates and cleared export flags, so the detail level carries over. The activity finishes
     * and restarts so LoadReport rebuilds the report for the new range.
     */
    private void checkDates() {
        if (start_date.compareTo(end_date) > 0) {
            Toast.makeText(DisplayPLTrading.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
        } else {
            Intent ledgerAccounts = getIntent();
            ledgerAccounts.putExtra("from_date", start_date);
            ledgerAccounts.putExtra("to_date", end_date);
            ledgerAccounts.putExtra("create_pdf", false);
            ledgerAccounts.putExtra("cloud_print", false);
            // CLEAR_TOP removes any copy of this activity above an existing one in the task
            // instead of stacking another.
            ledgerAccounts.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Kill this activity.
            finish();
            // Now, finally, start the activity.
            startActivity(ledgerAccounts);
        }
    }

    /**
     * The report is built off the main thread, with a cancelable progress dialog. Its end
     * callbacks share the job of closing the database with onDestroy.
     */
    private class LoadReport extends AsyncTask<Void ,Void, Boolean>{

        private final ProgressDialog dialog = new ProgressDialog(DisplayPLTrading.this);

        @Override
        protected void onPreExecute(){
            this.dialog.setMessage(getString(R.string.in_progress));
            this.dialog.setCancelable(true);
            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task and closes the screen. The running
                    // trading() call is not stopped by this; its outputs are simply not delivered
                    // through onPostExecute.
                    myTask.cancel(true);
                    finish();
                }
            });
            this.dialog.show();
        }

        /**
         * The result is always true: a DocumentException from the PDF library is only printed. The
         * post-execute export steps therefore still run after a PDF failure.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                trading();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onCancelled(Boolean result) {
            // When the task is cancelled, this callback replaces onPostExecute. If the activity
            // was destroyed meanwhile, onDestroy skipped closing dh because the task was
            // unfinished, so it is closed here.
            if (isDestroyed())
                dh.close();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            // create_pdf is read again from the intent, where trading() clears it if the PDF
            // writer failed to open. A failed PDF is therefore not offered for sharing.
            if(result){
                Bundle extras = getIntent().getExtras();
                boolean create_pdf = false;
                boolean cloud_print = false;
                if (extras != null) {
                    create_pdf = extras.getBoolean("create_pdf");
                    cloud_print = extras.getBoolean("cloud_print");
                }

                // This rebuilds the file name exactly as trading() wrote it, with hyphens kept, to
                // locate the generated PDF.
                String file_name = dh.get_company_name() + "_Trading&PL_" + op_month + " - " + cl_month + ".pdf";
                File file = new File(BKConstants.getBKDirectoryPath(""), file_name);

                if(cloud_print){

                    Toast.makeText(DisplayPLTrading.this, file.getAbsolutePath() + " " + getString(R.string.created), Toast.LENGTH_LONG).show();
                    // The PDF is exposed through the app's FileProvider and handed to
                    // PrintDialogActivity as application/pdf, with the file path as its title.
                    Uri shareUri = FileProvider.getUriForFile(DisplayPLTrading.this, "com.zalvimex.provider", file);
                    Intent cloudPrint = new Intent(DisplayPLTrading.this, PrintDialogActivity.class);
                    cloudPrint.setDataAndType(shareUri, "application/pdf");
                    cloudPrint.putExtra("title", file.getAbsolutePath());
                    DisplayPLTrading.this.startActivity(cloudPrint);
                }

                // Without cloud printing, a freshly generated PDF goes to the shared post-export
                // dialog, the same one used by the other export routes.
                if (!cloud_print && create_pdf) {
                    dh.postExportReportDialog(file, dh.get_company_name() + ": " + getString(R.string.p_l) + " - "
                            + dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) +
                            " " + dh.dateSqliteToNormal(cl_month), "PDF", DisplayPLTrading.this);
                }
            }
            // If the activity was destroyed while the report was still building, onDestroy left dh
            // open, so it is closed here instead.
            if (isDestroyed())
                dh.close();
        }
    }
}
