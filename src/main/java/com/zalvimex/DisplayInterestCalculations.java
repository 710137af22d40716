/*
 * Builds an interest report for one account and then shows, exports, prints or shares it. onCreate
 * sets up either a WebView or an open-in-browser button and starts LoadReport. Its background
 * step, interest_calculations, reads the request from the intent extras and walks the account's
 * voucher dates between the two dates. For each period it computes simple interest on the balance,
 * producing HTML and CSV text in the shared fields myHTML and myCSV and, when create_pdf is set, a
 * PDF file through iText. The export menu works from those fields, while new dates or an iText PDF
 * relaunch the activity with changed extras. The database helper dh is opened in onCreate and
 * closed either in onDestroy or, if the task is still running, in its onCancelled.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.helper.MixPanelUtils;
import com.zalvimex.helper.NewUserEvent;
import com.flurry.android.FlurryAgent;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DisplayInterestCalculations extends ReportsBaseActivity {

    /**
     * Sets the saved theme before super.onCreate so the window is built with it, then finishes at
     * once if UserPermissions refuses this screen. The database helper is created before
     * LoadReport starts, since all the background work reads through dh.
     */
    public void onCreate(Bundle savedInstanceState) {
        Context context;
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = prefs.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);

        if(!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, this)){
            finish();
            return;
        }

        // Must run before any WebView is created in the process; it lets the WebView draw the
        // whole page rather than only its visible part, which the image capture and print exports
        // rely on.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_reports_generic);
        View v = findViewById(android.R.id.content);
        BKConstants.findViews(this, v);

        v = findViewById(R.id.report_menu);
        BKConstants.changeBackgroundColor(this, v);

        FlurryEvent logEvent = new FlurryEvent();
        logEvent.logEvent(this.getClass().getSimpleName());
        initializeDatabase();

        getSupportActionBar().hide();
        RelativeLayout mainLayout = findViewById(R.id.ll_reports_main);

        // The isZenfone preference picks the display: false puts a WebView above the report menu,
        // and true puts a centred button that hands the report to a browser instead. Several
        // export choices below treat the missing WebView specially.
        context = getBaseContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        isZenfone = prefs.getBoolean("isZenfone", false);
        if (!isZenfone) {
            // The WebView fills all the space above the report menu bar.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ABOVE, R.id.report_menu);
            webView = new WebView(this);
            mainLayout.addView(webView, lp);
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            Button openInBrowser = new Button(this);
            openInBrowser.setText(getString(R.string.open_in_browser));
            mainLayout.addView(openInBrowser, lp);
            openInBrowser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean includeCreation = false;
                    // Sends the HTML built by LoadReport; this button passes false as the first
                    // argument, while the automatic hand-off after loading passes true.
                    dh.loadReportInBrowser(false, myHTML, DisplayInterestCalculations.this, includeCreation);
                }
            });
        }

        // interest_calculations runs on the thread pool, and its UI work comes back through
        // runOnUiThread and onPostExecute.
        myTask = new LoadReport();
        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // This report offers no zoom control, only export and date picking.
        TextView zoom = findViewById(R.id.bt_report_zoom);
        ImageButton export = findViewById(R.id.bt_report_export);
        ImageButton calendar = findViewById(R.id.bt_report_calendar);

        zoom.setVisibility(View.GONE);

        export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the write-storage permission to the base class's checkForPermissions,
                // since most export choices write files under the app directory.
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayInterestCalculations.this);
            }
        });

        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date selection is a chain: the start picker's listener opens the end picker, and
                // the end listener relaunches the report.
                Toast.makeText(DisplayInterestCalculations.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
                showDialog(DATE_DIALOG_ID_START);

            }
        });
        // The same parameter map is sent to Flurry, Mixpanel and NewUserEvent, so all three record
        // the same report name.
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("Report_Opened", "Interest Calculations");
        FlurryAgent.logEvent("Reports", eventParams);
        MixPanelUtils.Companion.track(this, "Reports", eventParams);
        NewUserEvent.Companion.trackMap(this, "Reports", eventParams);
    }

    /**
     * Dates are in year-month-day form, as onCreateDialog splits them. op_month and cl_month come
     * from the from_date and to_date extras and may be moved to the account's creation month,
     * while start_date and end_date hold the picker choices until the relaunch.
     */
    String op_month = null, cl_month = null, account_name = null, start_date = null, end_date = null;
    /**
     * Kept so onDestroy and the progress dialog's cancel handler can cancel it.
     */
    LoadReport myTask;
    /**
     * Filled by interest_calculations on the background thread, then read by the WebView, the
     * browser hand-off and the export menu.
     */
    String myHTML = null, myCSV = null;
    private WebView webView;
    private DataHelper dh;
    /**
     * Rate settings from the int_percent and int_days extras: intPercent percent is charged per
     * intDays days, and both are passed on again when the dates change.
     */
    double intPercent, intDays;
    boolean isZenfone;
    /**
     * Last date shown or picked; the month is zero-based, as DatePickerDialog uses it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Ids for showDialog; managed dialogs are created once per id, so a picker keeps the date it
     * was first opened with.
     */
    static final int DATE_DIALOG_ID_START = 0;
    static final int DATE_DIALOG_ID_END = 1;

    /**
     * Builds the report in three forms at once, row by row: HTML for display, CSV text for export
     * and, when create_pdf is set, an iText table written to a PDF file. Runs on the LoadReport
     * background thread and hands the HTML to the UI thread at the end. A failure to open the PDF
     * file surfaces as DocumentException.
     */
    private void interest_calculations() throws DocumentException {
        createPDF createPDF;
        Document document = null;
        PdfPTable table = null;
        PdfPCell cell = null;
        // Decimals and locale come from preferences. With noOfDecimalPref "2", decimalFormat is
        // "%.2f" and nf shows exactly two fraction digits, so 1234.5 appears as 1,234.50 under
        // en_US. The currency preference must hold a language and a country joined by an
        // underscore, since both parts are indexed.
        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String noOfDecimalPref = appPrefs.getString("noOfDecimalPref", "2");
        String decimalFormat = "%." + noOfDecimalPref + "f";
        String currencySymbolPref = appPrefs.getString("currencyFormatPref", "en_US");
        String[] myLocale = currencySymbolPref.split("_");
        Locale locale = new Locale(myLocale[0], myLocale[1]);
        NumberFormat nf = NumberFormat.getNumberInstance(locale);
        nf.setMinimumFractionDigits(Integer.valueOf(noOfDecimalPref));
        nf.setMaximumFractionDigits(Integer.valueOf(noOfDecimalPref));

        String currencySymbol = appPrefs.getString("currencySymbolPref", "$");
        String company_name = dh.get_company_name();

        String pdf_name;
        boolean generate_pdf = false;
        // Every request value comes from the launching intent, including create_pdf, which the
        // export menu's relaunch sets.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            op_month = extras.getString("from_date");
            cl_month = extras.getString("to_date");
            account_name = extras.getString("account_name");
            intPercent = extras.getDouble("int_percent");
            intDays = extras.getDouble("int_days");
            generate_pdf = extras.getBoolean("create_pdf");
        }

        if (generate_pdf == true) {
            document = new Document();
            // The name uses the dates as requested, before the adjustment below, and matches the
            // name onPostExecute rebuilds from the same extras. Slashes become underscores so that
            // no part of the name turns into a path separator.
            pdf_name = dh.get_company_name() + "_Interest_Calculations_" + account_name
                    + "_" + op_month + "_" + cl_month + ".pdf";

            File pdfPath = new File(BKConstants.getBKDirectoryPath(""));
            File mPdfFile = new File(pdfPath, pdf_name.replace("/", "_"));
            try {
                // Any failure while opening the file is rethrown as DocumentException, which makes
                // doInBackground return false and leads to the export-failed message.
                PdfWriter.getInstance(document, new FileOutputStream(mPdfFile));
            } catch (Exception e) {
                e.printStackTrace();
                throw new DocumentException(e);
            }
            // The document must be open before the heading paragraphs are added to it.
            document.open();
        }

        // Dates are compared as strings, which follows calendar order for fixed-width
        // year-month-day text. A start before the account's creation date moves to the first day
        // of the creation month, and an end before it moves to that month's last day.
        String tmpDate = dh.getAccountCreationDate(account_name);
        if (op_month.compareTo(tmpDate) < 0)
            op_month = dh.getFirstDateOfMonth(tmpDate);

        if (cl_month.compareTo(tmpDate) < 0)
            cl_month = dh.getLastDateOfMonth(tmpDate);

        createPDF = new createPDF(DisplayInterestCalculations.this);

        // clBal holds the running total of interest, not a balance; it feeds the total row.
        double opBal = 0.0, clBal = 0.0, interest = 0.0;

        if (generate_pdf) {
            document.add(new Paragraph(company_name, createPDF.textCompanyName));
            document.add(new Paragraph(getString(R.string.interest_calculations) + ": " + nf.format(intPercent) + " " + getString(R.string.percent_per) + " " + nf.format(intDays) + " " + getString(R.string.days)
                    , createPDF.textReportName));
            document.add(new Paragraph(account_name, createPDF.textReportName));
            document.add(new Paragraph(dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) + " "
                    + dh.dateSqliteToNormal(cl_month), createPDF.textReportName));
            document.add(Chunk.NEWLINE);
        }

        // The heading is written with the same parts in HTML, CSV and PDF: company, rate per days,
        // account and date range.
        myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}</style></head><body style=\"font-family:Calibri\"><font " + "style=\"color:004071;font-weight:bold;text-transform:uppercase\">" + company_name + "</font><br/><font " + "style=\"font-weight:bold;\">" + getString(R.string.interest_calculations) + ": " + nf.format(intPercent) + " " + getString(R.string.percent_per) + " " + nf.format(intDays) + " " + getString(R.string.days) + "<br/>" + account_name + "<br/>" + dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(cl_month) + "</font>";

        // Each CSV field is wrapped in double quotes so commas inside names or grouped numbers
        // stay in one cell. CSV numbers use String.format in the default locale with no grouping,
        // so "%.2f" turns 1234.5 into 1234.50.
        myCSV = "\"" + company_name.toUpperCase() + "\"" + "\n";
        myCSV += "\"" + getString(R.string.interest_calculations) + ": " + String.format(decimalFormat, intPercent) + " " + getString(R.string.percent_per)
                + " " + String.format(decimalFormat, intDays) + " " + getString(R.string.days) + "\"" + "\n";
        myCSV += "\"" + account_name + "\"" + "\n";
        myCSV += "\"" + dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(cl_month) + "\"" + "\n\n";

        // The width uses the &#37; entity instead of a bare percent sign, as every later percent
        // sign will after the replacement near the end.
        myHTML += "<table width=100&#37; cellpadding=3>";
        myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td>" + getString(R.string.start_date) + "</td><td>" + getString(R.string.end_date) + "</td><td>" + getString(R.string.balance) + "</td><td>" + getString(R.string.days) + "</td><td>" + getString(R.string.interest) + "</td></tr>";
        myCSV += "\"" + getString(R.string.start_date).toUpperCase() + "\",\"" + getString(R.string.end_date).toUpperCase() + "\",\"" + getString(R.string.balance).toUpperCase() + "\",\"" + getString(R.string.days).toUpperCase() + "\",\"" + getString(R.string.interest).toUpperCase() + "\"\n";

        if (generate_pdf) {
            // The five columns match the HTML and CSV headers. The short argument to createCell is
            // 0 for headers, 1 for dates and days, 2 for amounts and 3 for the total row.
            table = new PdfPTable(5);
            table.setWidthPercentage(100);
            table.addCell(createPDF.createCell(getString(R.string.start_date), (short) 0));
            table.addCell(createPDF.createCell(getString(R.string.end_date), (short) 0));
            table.addCell(createPDF.createCell(getString(R.string.balance), (short) 0));
            table.addCell(createPDF.createCell(getString(R.string.days), (short) 0));
            table.addCell(createPDF.createCell(getString(R.string.interest), (short) 0));
        }

        // The opening balance is taken on the day before op_month. That day is also the first
        // period's start, so the first row runs from it up to the first voucher date.
        opBal = dh.getOpeningOrClosingBalanceGivenDate(account_name, null, dh.subADay(op_month), false, true, false);
        String startDate = dh.subADay(op_month);
        String endDate = null;

        // Each distinct voucher date in the range ends one period, and each period's interest uses
        // the balance fetched at its start.
        List<String> details1 = dh.getDistinctVoucherDatesGivenAccNameDateRange(account_name, op_month, cl_month);

        // When cl_month is not already the last voucher date it is appended, so the final period
        // runs through the end of the range; the check relies on the list ending with its latest
        // date. For voucher dates A and B in the range, the rows run from the day before op_month
        // to A, from A to B, and from B to cl_month.
        if (details1.size() > 0) {
            if (!(details1.get(details1.size() - 1).equals(cl_month)))
                details1.add(cl_month);
            for (String eachDate : details1) {
                endDate = eachDate.toString();
                myHTML += "<tr>";
                myHTML += "<td align=left>" + dh.dateSqliteToNormal(startDate);
                myHTML += "<td align=left>" + dh.dateSqliteToNormal(endDate);
                // days comes from getDateDiff between the period's end date and its start date.
                long days = dh.getDateDiff(endDate, startDate);
                myHTML += "<td align=right>" + nf.format(opBal);
                myHTML += "<td align=right>" + days;
                // Simple interest is the balance times the rate percent, scaled by the period's
                // share of intDays. With opBal 10000, intPercent 12, days 30 and intDays 365:
                // 10000 × 12 / 100 = 1200, × 30 = 36000, and / 365 ≈ 98.63.
                interest = (opBal * intPercent / 100) * days / intDays;
                clBal += interest;
                myHTML += "<td align=right>" + nf.format(interest);

                myCSV += "\"" + dh.dateSqliteToNormal(startDate) + "\",\"" + dh.dateSqliteToNormal(endDate) + "\",\"" + String.format(decimalFormat, opBal) + "\",\"" + days + "\",\"" + String.format(decimalFormat, interest) + "\"" + "\n";
                // PDF rows carry the same five values as the HTML and CSV rows.
                if (generate_pdf) {
                    table.addCell(createPDF.createCell(dh.dateSqliteToNormal(startDate), (short) 1));
                    table.addCell(createPDF.createCell(dh.dateSqliteToNormal(endDate), (short) 1));
                    table.addCell(createPDF.createCell(nf.format(opBal), (short) 2));
                    table.addCell(createPDF.createCell(Long.toString(days), (short) 1));
                    table.addCell(createPDF.createCell(nf.format(interest), (short) 2));
                }
                // The balance at this period's end date becomes the next period's balance, and the
                // end date becomes its start.
                opBal = dh.getOpeningOrClosingBalanceGivenDate(account_name, null, endDate, false, true, false);
                startDate = endDate;
                myHTML += "</tr>";

            }
        } else {
            // With no voucher dates in the range there is a single row from the day before
            // op_month to cl_month. It is priced on the balance fetched at cl_month, and clBal is
            // that one interest amount.
            myHTML += "<tr>";
            opBal = dh.getOpeningOrClosingBalanceGivenDate(account_name, null, cl_month, false, true, false);
            myHTML += "<td align=left>" + dh.dateSqliteToNormal(startDate);
            myHTML += "<td align=left>" + dh.dateSqliteToNormal(cl_month);
            long days = dh.getDateDiff(cl_month, startDate);
            myHTML += "<td align=right>" + nf.format(opBal);
            myHTML += "<td align=right>" + days;
            interest = (opBal * intPercent / 100) * days / intDays;
            clBal = interest;
            myHTML += "<td align=right>" + nf.format(interest);
            myHTML += "</tr>";

            myCSV += "\"" + dh.dateSqliteToNormal(startDate) + "\",\"" + dh.dateSqliteToNormal(cl_month) + "\",\"" + String.format(decimalFormat, opBal) + "\",\"" + days + "\",\"" + String.format(decimalFormat, interest) + "\"" + "\n";
            if (generate_pdf) {
                table.addCell(createPDF.createCell(dh.dateSqliteToNormal(startDate), (short) 1));
                table.addCell(createPDF.createCell(dh.dateSqliteToNormal(cl_month), (short) 1));
                table.addCell(createPDF.createCell(nf.format(opBal), (short) 2));
                table.addCell(createPDF.createCell(Long.toString(days), (short) 1));
                table.addCell(createPDF.createCell(nf.format(interest), (short) 2));
            }
        }

        // The total row's label spans the first four columns, and the summed interest with the
        // currency symbol goes in the fifth. In the CSV row the label sits in the fourth field
        // instead.
        myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td colspan=4>" + getString(R.string.total) + "</td><td align='right'>" + currencySymbol + " " + nf.format(clBal) + "</td></tr>";
        myCSV += "\"\",\"\",\"\",\"" + getString(R.string.total).toUpperCase() + "\",\"" + String.format(decimalFormat, clBal) + "\"" + "\n";
        if (generate_pdf) {
            cell = createPDF.createCell(getString(R.string.total), (short) 3);
            cell.setColspan(4);
            table.addCell(cell);
            table.addCell(createPDF.createCell(currencySymbol + " " + nf.format(clBal), (short) 3));
        }
        myHTML += "</table></body></html>";

        // Closing the document writes out the table and completes the file, so nothing can be
        // added after this.
        if (generate_pdf) {
            document.add(table);
            document.close();
        }

        // Every literal percent sign, such as one from the rate text, becomes the &#37; entity
        // before the HTML reaches the WebView or the export files. This keeps any percent sign
        // from being read as a URL escape when the page is loaded as data.
        myHTML = myHTML.replaceAll("%", "&#37;");
        // WebView calls must happen on the UI thread, while this method runs inside
        // doInBackground.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isZenfone) {
                    webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
                    // Consuming the long click keeps the WebView's default long-press action from
                    // starting.
                    webView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                } else {
                    // Without a WebView the finished HTML goes to the browser at once, and
                    // includeCreation follows the create_pdf extra.
                    boolean includeCreation = false;
                    Intent myIntent = getIntent();
                    Bundle extras = myIntent.getExtras();
                    if (extras != null) {
                        includeCreation = extras.getBoolean("create_pdf");
                    }
                    dh.loadReportInBrowser(true, myHTML, DisplayInterestCalculations.this, includeCreation);
                }
            }
        });

    }

    /**
     * Seeds the pickers from the loaded report dates. The year-month-day text is split on dashes
     * and the month is reduced by one, so a month part of 03 becomes index 2, as DatePickerDialog
     * expects. Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_START:
                String[] from_date = op_month.split("-");
                mMonth = Integer.valueOf(from_date[1]) - 1;
                mYear = Integer.valueOf(from_date[0]);
                mDay = Integer.valueOf(from_date[2]);
                return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);

            case DATE_DIALOG_ID_END:
                String[] end_date = cl_month.split("-");
                mMonth = Integer.valueOf(end_date[1]) - 1;
                mYear = Integer.valueOf(end_date[0]);
                mDay = Integer.valueOf(end_date[2]);
                return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dh != null) {
            Log.i("On Destroy", "display interest calculations");
            if (myTask != null && myTask.getStatus() != AsyncTask.Status.FINISHED) {
                myTask.cancel(true);
            } else {
                dh.close();
            }
        }
    }

    /**
     * Initialize the DataHelper object for Database creation and Data
     * manipulation
     */
    public void initializeDatabase() {
        Context context = getApplicationContext();
        SharedPreferences appPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String databaseName = appPrefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", databaseName);
        dh = new DataHelper(databaseName, this);
    }

    /* Check if external storage is mounted */
    private boolean isExternalStorageAvail() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the saved language after each configuration change.
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * Sets both the default Java locale and the resources' locale from languagePref, and an empty
     * preference leaves both unchanged. Because String.format uses the default locale, this also
     * decides the decimal separator in the CSV.
     */
    private void setLocale() {
        Context context = getApplicationContext();
        SharedPreferences appPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String language = appPrefs.getString("languagePref", "en");
        Configuration config;
        config = getResources().getConfiguration();
        if (language.length() > 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    @Override
    public void exportButtonClicked() {
        final CharSequence[] items = {"PDF", "CSV/Excel", "HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                String destination;
                File myFile = null, mPdfFile = null;
                // Tallest image slice, in pixels, for the share-as-image choice.
                int MAX_HEIGHT = 750;
                File myPath;

                if (isExternalStorageAvail()) {
                    destination = BKConstants.getBKDirectoryPath("");
                    myPath = new File(destination);
                    if (!myPath.exists()) {
                        myPath.mkdirs();
                    }

                    if ((item == 0)) {
                        boolean createPdfPageBreaks = false;
                        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String browserPrint = appPrefs.getString("webPrintStyleForReportPref", "Print Style 2");
                        // For these print styles, and on the isZenfone path, which has no WebView,
                        // the activity relaunches itself with create_pdf set, so iText builds the
                        // PDF in LoadReport. Otherwise the WebView is printed straight to a PDF file.
                        if (isZenfone || (Singleton.INSTANCE.isAccountingApplication(DisplayInterestCalculations.this) && !(browserPrint.equals("Print Style 2")))) {
                            createPdfPageBreaks = true;
                        }

                        // The relaunched instance regenerates the report with create_pdf set, and
                        // its onPostExecute posts the export dialog; this instance finishes.
                        if (createPdfPageBreaks) {
                            Intent intent = getIntent();
                            intent.putExtra("create_pdf", true);
                            intent.putExtra("cloud_print", false);
                            startActivity(intent);
                            finish();
                        } else {
                            // Printing the WebView to a file is asynchronous, so the
                            // non-cancelable progress dialog stays up until the success callback.
                            final ProgressDialog pd = new ProgressDialog(DisplayInterestCalculations.this);
                            pd.setMessage(getString(R.string.in_progress));
                            pd.setCancelable(false);
                            pd.setIndeterminate(true);
                            pd.show();

                            String pdf_name = dh.get_company_name() + "_Interest_Calculations_"
                                    + account_name + "_" + op_month + "_" + cl_month + ".pdf";
                            // Unlike the name on the iText path, this name also turns dashes into
                            // underscores. Any older file with the same name is deleted so the
                            // print job writes a fresh one.
                            pdf_name = pdf_name.replace("-", "_").replace("/", "_");
                            mPdfFile = new File(myPath, pdf_name);
                            if (mPdfFile.exists()) {
                                mPdfFile.delete();
                            }
                            final File finalPdfFile = mPdfFile;
                            BKConstants.createWebPrintJob(DisplayInterestCalculations.this, webView,
                                    mPdfFile.getAbsolutePath(), new BKConstants.PdfCreateListener() {
                                        @Override
                                        public void success() {
                                            // The callback can arrive after the user has left; if
                                            // the activity is finishing or destroyed, nothing is
                                            // shown.
                                            if (isDestroyed() || isFinishing()) {
                                                return;
                                            }
                                            if (pd != null && pd.isShowing()) {
                                                pd.dismiss();
                                            }
                                            String notificationSubText = dh.get_company_name() + ": " + getString(
                                                    R.string.interest_calculations) + " - " + account_name + " - "
                                                    + dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) + " "
                                                    + dh.dateSqliteToNormal(cl_month);
                                            // items[item] is "PDF" here and is passed along with
                                            // the file as its label.
                                            dh.postExportReportDialog(finalPdfFile, notificationSubText, items[item].toString(), DisplayInterestCalculations.this);
                                        }
                                    });

                        }
                    } else if (item == 3) {
                        if (isZenfone) {
                            Toast.makeText(DisplayInterestCalculations.this, getString(R.string.print_msg_zenfone),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Hands the on-screen WebView to dh's print job; the Zenfone layout
                            // has no WebView, so it only gets a message.
                            dh.createWebPrintJob(webView, DisplayInterestCalculations.this);
                        }
                    } else if (item == 1) {
                        String csv_name = dh.get_company_name() + "_Interest_Calculations_"
                                + account_name + "_" + op_month + "_" + cl_month + ".csv";
                        // The CSV and HTML exports write the prepared strings with getBytes, which
                        // uses the platform default charset, UTF-8 on Android. On failure the
                        // handler shows a message and returns before the shared export dialog.
                        myFile = new File(myPath, csv_name.replace("/", "_"));
                        try {
                            FileOutputStream out = new FileOutputStream(myFile.getAbsolutePath());
                            out.write(myCSV.getBytes());
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayInterestCalculations.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (item == 2) {
                        String html_name = dh.get_company_name() + "_Interest_Calculations_"
                                + account_name + "_" + op_month + "_" + cl_month + ".html";
                        myFile = new File(myPath, html_name.replace("/", "_"));
                        try {
                            FileOutputStream out = new FileOutputStream(myFile.getAbsolutePath());
                            out.write(myHTML.getBytes());
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayInterestCalculations.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (item == 4) {
                        if (isZenfone) {
                            Toast.makeText(DisplayInterestCalculations.this, getString(R.string.images_cant_captured),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Measuring with UNSPECIFIED lets the WebView report its full content
                            // size instead of the screen size. Laying it out at that size lets
                            // draw capture the whole page into one bitmap.
                            webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
                            webView.setDrawingCacheEnabled(true);
                            webView.buildDrawingCache();
                            Bitmap b = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(b);
                            Paint paint = new Paint();
                            int iHeight = b.getHeight();
                            c.drawBitmap(b, 0, iHeight, paint);
                            webView.draw(c);
                            if (b != null) {
                                try {
                                    File imagePath = new File(BKConstants.getBKDirectoryPath(""));
                                    int imagesCount;
                                    int left = 0;
                                    int top = 0;
                                    int width = b.getWidth();
                                    int lastHeight;

                                    ArrayList<Uri> list = new ArrayList<>();

                                    // Split the captured page into slices of at most MAX_HEIGHT pixels
                                    imagesCount = (iHeight % MAX_HEIGHT == 0) ? Math.abs(iHeight / MAX_HEIGHT) : (Math.abs(iHeight / MAX_HEIGHT) + 1);
                                    for (int page = 0; page < imagesCount; page++) {
                                        lastHeight = iHeight - top;
                                        Bitmap slicedBitmap;
                                        if (lastHeight < MAX_HEIGHT) {
                                            slicedBitmap = Bitmap.createBitmap(b, left, MAX_HEIGHT * page, width, lastHeight);
                                        } else {
                                            slicedBitmap = Bitmap.createBitmap(b, left, MAX_HEIGHT * page, width, MAX_HEIGHT);
                                        }
                                        // Each slice is saved under BKImage plus its index and
                                        // then recycled. The same name in the app directory is
                                        // then turned into a FileProvider content URI that another
                                        // app can read.
                                        dh.saveToJPEG(slicedBitmap, "BKImage" + page + ".png");
                                        top += MAX_HEIGHT;
                                        slicedBitmap.recycle();
                                        slicedBitmap = null;

                                        File imageFile = new File(imagePath, "BKImage" + page + ".png");
                                        Uri uri = FileProvider.getUriForFile(DisplayInterestCalculations.this, "com.zalvimex.provider", imageFile);
                                        list.add(uri);
                                    }

                                    b.recycle();
                                    b = null;

                                    Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                    // Shares all the slices in one ACTION_SEND_MULTIPLE intent,
                                    // with the company name as subject.
                                    Intent sendIntent = new Intent();
                                    //sending image to other applications
                                    sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                    sendIntent.setType("image/*");
                                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
                                    startActivity(sendIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                    // Only CSV and HTML reach this shared export dialog; PDF posts it from its own
                    // callback or from the relaunched instance.
                    if ((item == 1) || (item == 2)) {
                        String notificationSubText = dh.get_company_name() + ": " + getString(R.string.interest_calculations) + " - " + account_name + " - " + dh.dateSqliteToNormal(op_month) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(cl_month);
                        dh.postExportReportDialog(myFile, notificationSubText, items[item].toString(), DisplayInterestCalculations.this);
                    }
                } else {
                    // No export is attempted without mounted external storage.
                    Toast.makeText(DisplayInterestCalculations.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Start-date listener: stores the pick and formats it with the month raised back to one-based.
     * It opens the end picker only when the date is not after today and not before the financial
     * year start, and both checks are string comparisons of the formatted dates.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            start_date = dh.returnDate(mYear, mMonth + 1, mDay);

            String finYear = dh.getFinYear();
            if (start_date.compareTo(dh.current_date()) > 0) {
                Toast.makeText(DisplayInterestCalculations.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
            } else if (start_date.compareTo(finYear) < 0) {
                Toast.makeText(DisplayInterestCalculations.this, getString(R.string.from_less_to_fin_yr) + " " + dh.dateSqliteToNormal(finYear), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DisplayInterestCalculations.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
                showDialog(DATE_DIALOG_ID_END);
            }
        }
    };

    /**
     * End-date listener: rejects a date after today, then leaves the order check against the start
     * date to checkDates.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            end_date = dh.returnDate(mYear, mMonth + 1, mDay);

            if (end_date.compareTo(dh.current_date()) > 0) {
                Toast.makeText(DisplayInterestCalculations.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
            } else {
                checkDates();
            }
        }

        // Equal start and end dates are accepted. The current intent is reused, so account_name
        // carries over, while the dates, rate and days are set again and create_pdf and
        // cloud_print are set to false. Calling finish and then startActivity replaces this
        // instance with a freshly loaded report.
        private void checkDates() {
            if (start_date.compareTo(end_date) > 0) {
                Toast.makeText(DisplayInterestCalculations.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
            } else {
                Intent myIntent = getIntent();
                myIntent.putExtra("from_date", start_date);
                myIntent.putExtra("to_date", end_date);
                myIntent.putExtra("create_pdf", false);
                myIntent.putExtra("cloud_print", false);
                myIntent.putExtra("int_percent", intPercent);
                myIntent.putExtra("int_days", intDays);

                // CLEAR_TOP removes any activities above a matching instance in the task.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(myIntent);
            }
        }
    };

    /**
     * Runs interest_calculations behind a cancelable progress dialog; cancelling the dialog
     * cancels the task and finishes the activity.
     */
    private class LoadReport extends AsyncTask<Void, Void, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(
                DisplayInterestCalculations.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.in_progress));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myTask.cancel(true);
                    finish();
                }
            });
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voidParams) {
            try {
                // A DocumentException is printed and the task returns false, so onPostExecute
                // skips its PDF and print branch.
                interest_calculations();
            } catch (DocumentException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onCancelled(Boolean result) {
            // Closes dh only once the activity is destroyed, which is the case where onDestroy
            // left the closing to the task.
            if (isDestroyed() && dh != null) {
                dh.close();
            }
        }

        /**
         * On success, cloud_print sends the generated PDF to PrintDialogActivity, while create_pdf
         * without cloud_print offers the usual export dialog. A false result shows the
         * export-failed message.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result) {
                boolean generate_pdf = false;
                boolean cloudPrint = false;
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    generate_pdf = extras.getBoolean("create_pdf");
                    cloudPrint = extras.getBoolean("cloud_print");
                }
                String pdf_name;
                File pdfPath, mPdfFile;
                // The PDF was named with the dates as asked, before they were moved to the
                // account's creation month.
                pdf_name = dh.get_company_name() + "_Interest_Calculations_"
                        + account_name + "_" + getIntent().getStringExtra("from_date") + "_" + getIntent().getStringExtra("to_date") + ".pdf";
                pdfPath = new File(BKConstants.getBKDirectoryPath(""));
                mPdfFile = new File(pdfPath, pdf_name.replace("/", "_"));
                if (cloudPrint) {
                    Toast.makeText(DisplayInterestCalculations.this, mPdfFile.getAbsolutePath() + " " +
                            getString(R.string.created), Toast.LENGTH_LONG).show();
                    // The file goes out as a FileProvider content URI so the print screen can read
                    // it.
                    Uri uri = FileProvider.getUriForFile(DisplayInterestCalculations.this, "com.zalvimex.provider", mPdfFile);
                    Intent printIntent = new Intent(DisplayInterestCalculations.this, PrintDialogActivity.class);
                    printIntent.setDataAndType(uri, "application/pdf");
                    printIntent.putExtra("title", mPdfFile.getAbsolutePath());
                    startActivity(printIntent);
                }
                if (!cloudPrint && generate_pdf) {
                    String notificationSubText = dh.get_company_name() + ": " + getString(
                            R.string.interest_calculations) + " - " + account_name + " - " + dh.dateSqliteToNormal(op_month)
                            + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(cl_month);
                    dh.postExportReportDialog(mPdfFile, notificationSubText, "PDF", DisplayInterestCalculations.this);
                }
            } else {
                Toast.makeText(DisplayInterestCalculations.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
            }
        }
    }
}
