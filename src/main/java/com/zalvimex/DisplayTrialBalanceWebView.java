/*
 * Builds a trial balance report for a date range, shows it, and lets the user export, print or
 * share it. onCreate opens the DataHelper and sets up the screen: an in-app WebView normally, or
 * an open-in-browser button when the isZenfone flag is set. It then starts LoadReport, whose
 * worker thread runs trial_balance. trial_balance reads the dates, the layout and the display
 * preferences, builds the HTML and CSV strings in myHTML and myCSV (and a PDF when asked), then
 * posts the HTML to the UI thread. Changing the dates, the layout or the settings relaunches the
 * activity or reruns the task, and the export menu works from the last built myHTML and myCSV.
 */
package com.zalvimex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.dialogs.CommonNepaliDatePicker;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Navigation reuses the launching Intent: most actions put new extras on getIntent() and start it
 * again. The same from_date, to_date, detail, create_pdf and cloud_print keys drive every run, so
 * a new caller must supply them the same way.
 */
public class DisplayTrialBalanceWebView extends ReportsBaseActivity {

    /**
     * Closing (to_date) and opening (from_date) dates of the report. They are set only when
     * trial_balance runs on the worker thread. The pickers, exports, ledger links and file names
     * all read them from these fields.
     */
    String cl_month = null;
    String op_month = null;
    /**
     * Dates picked in the start and end dialogs, built by dh.returnDate. checkDates compares them
     * as strings, so they rely on a fixed-width year-month-day form where text order matches date
     * order.
     */
    String start_date = null;
    String end_date = null;
    /**
     * Layout switch taken from the detail extra. CONDENSED shows one line per group; DETAILED also
     * lists each account under its group. A missing extra reads as 0, which is CONDENSED.
     */
    int detail = 0;
    protected static final int CONDENSED = 0;
    protected static final int DETAILED = 1;
    /**
     * Created only when isZenfone is false; every later use is guarded by that same flag.
     */
    private WebView webView;
    SharedPreferences prefs;
    /**
     * The running report task. The progress dialog's cancel listener cancels whichever task this
     * field holds, so loadReport replaces it before each run.
     */
    LoadReport myTask;
    /**
     * Read from shared preferences. When it is true, no WebView exists and the report is opened
     * through dh.loadReportInBrowser instead.
     */
    boolean isZenfone;
    /**
     * Column options copied from preferences by trial_balance. When all three display flags are
     * false, the two-column debit and credit report is built; otherwise the multi-column table is
     * built. exportButtonClicked checks the same combination to choose its PDF and CSV paths.
     */
    private boolean displayOpeningBalance;
    private boolean displayClosingBalance;
    private boolean displayTransactions;
    private boolean includeOpBal;
    /**
     * Nepali calendar picker, used instead of DatePickerDialog when nepaliDatePref is true. Both
     * pickers feed afterStartDateSelection and afterEndDateSelection.
     */
    CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private final static short LEDGER_OPEN = 0;
    private final static short CONFIGURE_SETTINGS = 1;

    /**
     * Opened in initializeDatabase and closed in onDestroy. trial_balance uses it from the worker
     * thread, while the UI uses it for exports and link handling.
     */
    private DataHelper dh;
    /**
     * Last built report. myHTML is shown in the WebView and saved or converted on export. myCSV
     * only gets rows in the two-column layout; in the multi-column layout it holds just the
     * company name line.
     */
    String myHTML = null;
    String myCSV = null;
    /**
     * Dialog ids for showDialog and onCreateDialog. The start dialog is always shown first, and
     * its listener leads to the end dialog.
     */
    static final int DATE_DIALOG_ID_START = 0;
    static final int DATE_DIALOG_ID_END = 1;

    /**
     * Picker day, zero-based month and year. Both dialogs share these fields, and every selection
     * overwrites them.
     */
    private int mDay;
    private int mMonth;
    private int mYear;

    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the inflated views pick it up.
        SharedPreferences themePrefs = PreferenceManager.getDefaultSharedPreferences(this);
        int black = themePrefs.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(black);
        super.onCreate(savedInstanceState);
        // If either permission check fails, the activity closes before any layout or database
        // work. The return stops the rest of onCreate from running on a finishing activity.
        if (!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, this)) {
            finish();
            return;
        }
        if (!UserPermissions.checkReportPermissions("Trial Balance", this)) {
            finish();
            return ;
        }
        // Must be called before any WebView is created in the process. It makes the WebView draw
        // the whole page rather than only the visible part, which the share-as-image export needs
        // when it draws the full measured page into a bitmap.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_reports_generic);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.logEvent(this.getClass().getSimpleName());
        // The DataHelper must exist before LoadReport starts below, because trial_balance uses dh
        // straight away.
        initializeDatabase();
        getSupportActionBar().hide();
        Bundle extras = getIntent().getExtras();

        // detail is read here so the zoom button label is correct; trial_balance reads the same
        // extra again later.
        if (extras != null) {
            detail = extras.getInt("detail");
        }

        RelativeLayout ll_reports_main = (RelativeLayout) findViewById(R.id.ll_reports_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        isZenfone = prefs.getBoolean("isZenfone", false);
        // The WebView fills the space above the report_menu bar. It has pinch zoom without
        // on-screen zoom buttons, file access and UTF-8 as the default text encoding.
        if (!isZenfone) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlp.addRule(RelativeLayout.ABOVE, R.id.report_menu);
            webView = new WebView(this);
            ll_reports_main.addView(webView, rlp);
            final WebSettings setting = webView.getSettings();
            setting.setBuiltInZoomControls(true);
            setting.setDisplayZoomControls(false);
            setting.setAllowFileAccess(true);
            setting.setLoadWithOverviewMode(true);
            setting.setDefaultTextEncodingName("UTF-8");
        } else {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            Button openInBrowserBtn = new Button(this);
            openInBrowserBtn.setText(getString(R.string.open_in_browser));
            ll_reports_main.addView(openInBrowserBtn, rlp);
            openInBrowserBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dh.loadReportInBrowser(false, myHTML, DisplayTrialBalanceWebView.this, false);
                }
            });
        }

        // The report is built off the main thread. Using the thread pool executor lets this task
        // run alongside other AsyncTasks instead of queueing behind them.
        myTask = new LoadReport();
        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        TextView tv_zoom = (TextView) findViewById(R.id.bt_report_zoom);
        // The button names the layout it will switch to, not the current one.
        if (detail == CONDENSED) {
            tv_zoom.setText(getString(R.string.detailed));
        } else if (detail == DETAILED) {
            tv_zoom.setText(getString(R.string.condensed));
        }

        ImageButton bt_export = (ImageButton) findViewById(R.id.bt_report_export);
        ImageButton bt_calendar = (ImageButton) findViewById(R.id.bt_report_calendar);

        tv_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunches this activity with the opposite detail value and the current dates,
                // then finishes this instance so only one report stays on the back stack. Only one
                // of the two checks can match, because the detail field itself is not changed
                // here.
                Intent intent = new Intent(DisplayTrialBalanceWebView.this, DisplayTrialBalanceWebView.class);

                if (detail == CONDENSED) {
                    intent.putExtra("detail", DETAILED);
                }

                if (detail == DETAILED) {
                    intent.putExtra("detail", CONDENSED);
                }

                intent.putExtra("to_date", cl_month);
                intent.putExtra("from_date", op_month);
                intent.putExtra("create_pdf", false);
                intent.putExtra("cloud_print", false);
                startActivity(intent);
                finish();
            }
        });

        bt_export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export begins with a write-storage permission check rather than opening the
                // export menu directly.
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayTrialBalanceWebView.this);
            }
        });

        bt_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the two-step range pick. The start picker runs first, and the end picker
                // opens only if afterStartDateSelection accepts the start date.
                Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
                if (Singleton.INSTANCE.getSharedPreferences(DisplayTrialBalanceWebView.this).getBoolean("nepaliDatePref", false)) {
                    showNepaliStartDatePicker();
                } else {
                    showDialog(DATE_DIALOG_ID_START);
                }
            }
        });

        ImageButton bt_settings = (ImageButton) findViewById(R.id.bt_settings);
        bt_settings.setVisibility(View.VISIBLE);
        bt_settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the report settings for this class. Any return with CONFIGURE_SETTINGS
                // reruns the report so the new preferences take effect.
                Intent settingsActivity = new Intent(DisplayTrialBalanceWebView.this, PreferencesReports.class);
                settingsActivity.putExtra("class_name", DisplayTrialBalanceWebView.class.toString());
                settingsActivity.putExtra("title", getString(R.string.configure));
                startActivityForResult(settingsActivity, CONFIGURE_SETTINGS);
            }
        });
    }

    /**
     * Runs on the LoadReport worker thread. It reads preferences and intent extras, fills myHTML
     * and myCSV, writes a PDF when create_pdf is set, and then posts the HTML to the UI thread.
     * The display flags and date fields it sets are read later by exports and pickers, so they
     * always reflect the last completed run.
     */
    private void trial_balance() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean nepaliDate = prefs.getBoolean("nepaliDatePref", false);
        // noOfDecimalPref drives both formats. For "2", decimalFormat becomes "%.2f" for CSV
        // cells, so 1234.5 gives "1234.50" with no grouping. numberFormat shows exactly two
        // fraction digits with the locale's grouping, so en_US gives 1,234.50.
        String decimalPlaces = prefs.getString("noOfDecimalPref", "2");
        String decimalFormat = "%." + decimalPlaces + "f";
        displayOpeningBalance = prefs.getBoolean("displayOpBal", false);
        displayClosingBalance = prefs.getBoolean("displayClBal", false);
        displayTransactions = prefs.getBoolean("displayTransaction", false);
        includeOpBal = prefs.getBoolean("includeOpBal", false);
        String currencyFormatPref = prefs.getString("currencyFormatPref", "en_US");
        // The preference is expected in language_country form: "en_US" splits into "en" and "US"
        // to build the number locale.
        String[] currentLocale = currencyFormatPref.split("_");
        NumberFormat numberFormat = NumberFormat.getNumberInstance(new Locale(currentLocale[0], currentLocale[1]));
        numberFormat.setMinimumFractionDigits(Integer.valueOf(decimalPlaces));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(decimalPlaces));
        String currencySymbol = prefs.getString("currencySymbolPref", "$");
        // When this is false, detailed rows whose balance rounds to zero are hidden. Their amounts
        // still count toward the group subtotal.
        boolean zeroBalAccountsPref = prefs.getBoolean("zeroBalAccountsPref", true);
        Bundle extras = getIntent().getExtras();
        boolean create_pdf = false;
        File f = null;
        Document document = null;
        PdfPTable table = null;

        // These extras also refresh op_month, cl_month and detail, so a rerun through
        // restartActivity uses whatever the current intent carries.
        if (extras != null) {
            op_month = extras.getString("from_date");
            detail = extras.getInt("detail");
            cl_month = extras.getString("to_date");
            create_pdf = extras.getBoolean("create_pdf");
        }

        // A PDF is built only when the intent asks for one. It is written to the app directory
        // under a name made from the company and the closing date. A failure to create the writer
        // drops the PDF request and is told; the document is still opened.
        if (create_pdf) {
            document = new Document();
            String filename = dh.get_company_name() + "_TrialBalance_" + cl_month + ".pdf";
            File file = new File(BKConstants.getBKDirectoryPath(""));
            f = new File(file, filename);

            try {
                PdfWriter.getInstance(document, new FileOutputStream(f));
            } catch (Exception e) {
                e.printStackTrace();
                create_pdf = false;
                getIntent().putExtra("create_pdf", false);
                getIntent().putExtra("cloud_print", false);
                runOnUiThread(() -> Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
            }

            document.open();
            // The four columns match the HTML: name, account amount, debit total and credit total.
            table = new PdfPTable(4); // 4 columns.
            table.setWidthPercentage(100); // Width 100%
        }

        String company_name = dh.get_company_name();
        createPDF c = new createPDF(this);

        myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}a{color:#000;}</style></head><body style=\"font-family:Calibri\"><font style=\"color:004071;font-weight:bold;text-transform:uppercase\">" + company_name + "</font><br/>";
        // Start of the CSV output. Every CSV cell is wrapped in double quotes, and the company
        // name is upper-cased.
        myCSV = "\"" + company_name.toUpperCase() + "\"\n";

        if (create_pdf) {
            try {
                document.add(new Paragraph(company_name, c.textCompanyName));
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }

        String given_month_begin = op_month;
        String given_month = cl_month;

        // No extra columns chosen: build the classic trial balance of closing balances. Each
        // group's total goes under debit or credit according to its g_type.
        if (!displayOpeningBalance && !displayTransactions && !displayClosingBalance) {
            myHTML += "<font style=\"font-weight:bold;\">" + getString(R.string.trial_balance) + " " + getString(R.string.as_on) + " " + dh.dateSqliteToNormal(cl_month) + "</font>";
            myCSV += "\"" + getString(R.string.trial_balance) + " " + getString(R.string.as_on) + " " + dh.dateSqliteToNormal(cl_month) + "\"\n";
            myHTML += "<br>" + dh.dateSqliteToNormal(given_month_begin) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(given_month);
            if (nepaliDate) {
                myHTML += "<br/>" + "<font style=\"font-weight:bold;\">" + BKConstants.setNepaliDate(cl_month, nepaliDate, this) + "</font>";
                myCSV += "\""+BKConstants.setNepaliDate(cl_month, nepaliDate, this)+"\"\n\n";
            }
            if (create_pdf) {
                try {
                    Paragraph p;
                    p = new Paragraph(getString(R.string.trial_balance) + " " + getString(R.string.as_on) + " " + dh.dateSqliteToNormal(cl_month), c.textReportName);
                    // With Nepali dates on, the Gregorian title is added first and p is then
                    // replaced by the Nepali line, so both lines reach the PDF. Otherwise only the
                    // Gregorian title is added.
                    if (nepaliDate) {
                        document.add(p);
                        p = new Paragraph(BKConstants.setNepaliDate(cl_month, nepaliDate, this), c.textReportName);
                    }
                    document.add(p);
                    document.add(Chunk.NEWLINE);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }

            myHTML += "<table width=100&#37; cellpadding=3>";
            myHTML += "<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.particulars) + "</td><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"></td><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.debit) + "</td><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.credit) + "</td></tr>";
            myCSV += "\""+getString(R.string.particulars).toUpperCase()+"\",\"\",\""+ getString(R.string.debit).toUpperCase() + "\",\"" + getString(R.string.credit).toUpperCase()+"\"\n";

            if (create_pdf) {
                table.addCell(c.createCell(getString(R.string.particulars), (short) 0));
                table.addCell(c.createCell("", (short) 0));
                table.addCell(c.createCell(getString(R.string.debit), (short) 0));
                table.addCell(c.createCell(getString(R.string.credit), (short) 0));
            }

            boolean isUserBkWebLogined = BKConstants.isUserBkWebLogined(this);
            // ilaba is the opening inventory, heading_sum is a group's running subtotal, and the
            // two totals collect the group sums for each side.
            double ilaba = 0, total_debit = 0, heading_sum = 0, total_credit = 0, ledger_amount = 0;
            boolean heading;
            // A single query gives closing balances for the whole range, keyed by name. The
            // detailed branch looks up account names and "<group> (Bill to make)" entries in it;
            // the condensed branch looks up group names.
            HashMap<String, Double> closingBalanceMap = dh.getHashMapForAllAccountClosingBalance(op_month, cl_month, (detail == DETAILED), false);
            Cursor cursor = dh.getGroupDetails();
            if (cursor.moveToFirst()) {
                do {
                    // Groups are read in the order getGroupDetails returns them. A g_type of "d"
                    // puts the group on the debit side and "c" puts it on the credit side.
                    String group_name = cursor.getString(cursor.getColumnIndex("g_name"));
                    String grouping_type = cursor.getString(cursor.getColumnIndex("g_type"));
                    heading = false;
                    // Don't display the account if the permission is set to no
                    if (BKConstants.hasAccountPermissionNone(isUserBkWebLogined, group_name, null)) {
                        continue;
                    }
                    // heading records whether the group has any accounts. Only then are its
                    // header, account rows and subtotal row printed.
                    if (detail == DETAILED) {
                        Cursor cursor2 = dh.getAccountListGivenGroupName(group_name);
                        if (cursor2.moveToFirst()) {
                            heading = true;
                        }

                        if (detail == DETAILED && heading) {
                            myHTML += "<tr style=\"font-weight:bold;color:#808090;text-transform:uppercase\"><td>" + group_name + "</td><td /><td /><td /></tr>";
                            myCSV += "\""+group_name.toUpperCase()+"\"\n";
                            if (create_pdf) {
                                table.addCell(c.createCell(group_name, (short) 0));
                                table.addCell(c.createCell("", (short) 0));
                                table.addCell(c.createCell("", (short) 0));
                                table.addCell(c.createCell("", (short) 0));
                            }
                        }
                        // Each account's closing balance is added to heading_sum whether or not
                        // its row is printed. For both debit and credit groups the amount goes in
                        // the second column, leaving the two totals columns for the subtotal.
                        ledger_amount = 0;
                        if (cursor2.moveToFirst()) {
                            do {
                                String ledger_name = cursor2.getString(cursor2.getColumnIndex("aname"));
                                ledger_amount = closingBalanceMap.get(ledger_name);
                                heading_sum += ledger_amount;
                                if (detail == DETAILED && heading) {
                                    if ((zeroBalAccountsPref) || (!zeroBalAccountsPref && BKConstants.roundDouble(ledger_amount, decimalPlaces) != 0.00)) {
                                        if (grouping_type.equals("d")) {
                                            myHTML += "<tr><td style=\"padding-left:20px;\"><a href=\"bk://" + BKConstants.encodeUrl(ledger_name) + "\">" + ledger_name + "</a></td><td align='right'>" + numberFormat.format(ledger_amount) + "</td><td /><td /></tr>";
                                            myCSV += "\"   "+ledger_name +"\",\""+ String.format(decimalFormat, ledger_amount) + "\"\n";
                                            if (create_pdf) {
                                                table.addCell(c.createCell(ledger_name, (short) 1));
                                                table.addCell(c.createCell(numberFormat.format(ledger_amount), (short) 2));
                                                table.addCell(c.createCell("", (short) 1));
                                                table.addCell(c.createCell("", (short) 1));
                                            }
                                        }
                                        if (grouping_type.equals("c")) {
                                            myHTML += "<tr><td style=\"padding-left:20px;\"><a href=\"bk://" + BKConstants.encodeUrl(ledger_name) + "\">" + ledger_name + "</a></td><td align='right'>" + numberFormat.format(ledger_amount) + "</td><td /><td /></tr>";
                                            myCSV += "\"   "+ledger_name+"\",\""+ String.format(decimalFormat, ledger_amount) + "\"\n";
                                            if (create_pdf) {
                                                table.addCell(c.createCell(ledger_name, (short) 1));
                                                table.addCell(c.createCell(numberFormat.format(ledger_amount), (short) 2));
                                                table.addCell(c.createCell("", (short) 1));
                                                table.addCell(c.createCell("", (short) 1));
                                            }
                                        }
                                    }
                                }
                            } while (cursor2.moveToNext());
                        }
                        cursor2.close();
                        // Besides real accounts, a group can carry a pseudo entry named after it
                        // with " (Bill to make)" appended. A non-zero value joins the subtotal.
                        // Its row is printed only when the group has accounts, so for a group
                        // without accounts the amount reaches the side total without a row.
                        String group_name_with_bill_to_make = group_name + " (Bill to make)";
                        ledger_amount = 0;
                        if (!closingBalanceMap.isEmpty() && closingBalanceMap.containsKey(group_name_with_bill_to_make)
                                && closingBalanceMap.get(group_name_with_bill_to_make) != 0.00) {
                            ledger_amount = closingBalanceMap.get(group_name_with_bill_to_make);
                            heading_sum += ledger_amount;
                            // If heading is false, it will not to show bills to make
                            if (detail == DETAILED && heading) {
                                if ((zeroBalAccountsPref) || (!zeroBalAccountsPref && BKConstants.roundDouble(ledger_amount, decimalPlaces) != 0.00)) {
                                    if (grouping_type.equals("d")) {
                                        myHTML += "<tr><td style=\"padding-left:20px;\"><a href=\"bk://" + BKConstants.encodeUrl(group_name_with_bill_to_make)
                                                + "\">" + group_name_with_bill_to_make + "</a></td><td align='right'>"
                                                + numberFormat.format(ledger_amount) + "</td><td /><td /></tr>";
                                        myCSV += "\"   "+group_name_with_bill_to_make+"\",\""+ String.format(decimalFormat, ledger_amount) + "\"\n";
                                        if (create_pdf) {
                                            table.addCell(c.createCell(group_name_with_bill_to_make, (short) 1));
                                            table.addCell(c.createCell(numberFormat.format(ledger_amount), (short) 2));
                                            table.addCell(c.createCell("", (short) 1));
                                            table.addCell(c.createCell("", (short) 1));
                                        }
                                    }
                                    if (grouping_type.equals("c")) {
                                        myHTML += "<tr><td style=\"padding-left:20px;\"><a href=\"bk://" + BKConstants.encodeUrl(group_name_with_bill_to_make)
                                                + "\">" + group_name_with_bill_to_make + "</a></td><td align='right'>"
                                                + numberFormat.format(ledger_amount) + "</td><td /><td /></tr>";
                                        myCSV += "\"   "+group_name_with_bill_to_make+"\",\"" + String.format(decimalFormat, ledger_amount) + "\"\n";
                                        if (create_pdf) {
                                            table.addCell(c.createCell(group_name_with_bill_to_make, (short) 1));
                                            table.addCell(c.createCell(numberFormat.format(ledger_amount), (short) 2));
                                            table.addCell(c.createCell("", (short) 1));
                                            table.addCell(c.createCell("", (short) 1));
                                        }
                                    }
                                }
                            }
                        }
                        // Subtotal placement. The detailed layout prints the sum in bold in the
                        // debit column with a blank name; the condensed layout prints the group
                        // name beside the sum. For example, a "d" group with accounts of 300 and
                        // 200 adds 500 to total_debit.
                        if (grouping_type.equals("d")) {
                            if (heading) {
                                if (detail == DETAILED) {
                                    myHTML += "<tr style=\"font-weight:bold;\"><td /><td /><td align='right'>" + numberFormat.format(heading_sum) + "</td><td /></tr>";
                                    myCSV += "\"\",\"\",\"" + String.format(decimalFormat, heading_sum) + "\"\n";
                                    if (create_pdf) {
                                        table.addCell(c.createCell("", (short) 1));
                                        table.addCell(c.createCell("", (short) 1));
                                        table.addCell(c.createCell(numberFormat.format(heading_sum), (short) 3));
                                        table.addCell(c.createCell("", (short) 1));
                                    }
                                }
                                if (detail == CONDENSED) {
                                    myHTML += "<tr><td>" + group_name + "</td><td /><td align='right'>" + numberFormat.format(heading_sum) + "</td><td /></tr>";
                                    myCSV += "\""+group_name + "\",\"\",\"" + String.format(decimalFormat, heading_sum) + "\"\n";
                                    if (create_pdf) {
                                        table.addCell(c.createCell(group_name, (short) 1));
                                        table.addCell(c.createCell("", (short) 1));
                                        table.addCell(c.createCell(numberFormat.format(heading_sum), (short) 2));
                                        table.addCell(c.createCell("", (short) 1));
                                    }
                                }
                            }
                            total_debit += heading_sum;
                        }
                        // Mirror of the debit case: the sum goes in the fourth column and is added
                        // to total_credit.
                        if (grouping_type.equals("c")) {
                            if (heading) {
                                if (detail == DETAILED) {
                                    myHTML += "<tr style=\"font-weight:bold;\"><td /><td /><td /><td align='right'>" + numberFormat.format(heading_sum) + "</td></tr>";
                                    myCSV += "\"\",\"\",\"\",\""+ String.format(decimalFormat, heading_sum)+"\"\n";
                                    if (create_pdf) {
                                        table.addCell(c.createCell("", (short) 1));
                                        table.addCell(c.createCell("", (short) 1));
                                        table.addCell(c.createCell("", (short) 1));
                                        table.addCell(c.createCell(numberFormat.format(heading_sum), (short) 3));
                                    }
                                }
                                if (detail == CONDENSED) {
                                    myHTML += "<tr><td>" + group_name + "</td><td /><td /><td align='right'>" + numberFormat.format(heading_sum) + "</td></tr>";
                                    myCSV += "\""+group_name + "\",\"\",\"\",\"" + String.format(decimalFormat, heading_sum) + "\"\n";
                                    if (create_pdf) {
                                        table.addCell(c.createCell(group_name, (short) 1));
                                        table.addCell(c.createCell("", (short) 1));
                                        table.addCell(c.createCell("", (short) 1));
                                        table.addCell(c.createCell(numberFormat.format(heading_sum), (short) 2));
                                    }
                                }
                            }
                            total_credit += heading_sum;
                        }
                        // Reset so that the next group's subtotal starts from zero.
                        heading_sum = 0;
                    } else if (closingBalanceMap.containsKey(group_name)) {
                        ledger_amount = closingBalanceMap.get(group_name);
                        if (grouping_type.equals("d")) {
                            myHTML += "<tr><td>" + group_name + "</td><td /><td align='right'>" + numberFormat.format(ledger_amount) + "</td><td /></tr>";
                            myCSV += "\""+group_name + "\",\"\",\"" + String.format(decimalFormat, ledger_amount) + "\"\n";
                            if (create_pdf) {
                                table.addCell(c.createCell(group_name, (short) 1));
                                table.addCell(c.createCell("", (short) 1));
                                table.addCell(c.createCell(numberFormat.format(ledger_amount), (short) 2));
                                table.addCell(c.createCell("", (short) 1));
                            }
                            total_debit += ledger_amount;
                        } else if (grouping_type.equals("c")) {
                            myHTML += "<tr><td>" + group_name + "</td><td /><td /><td align='right'>" + numberFormat.format(ledger_amount) + "</td></tr>";
                            myCSV += "\""+group_name + "\",\"\",\"\",\"" + String.format(decimalFormat, ledger_amount) + "\"\n";
                            if (create_pdf) {
                                table.addCell(c.createCell(group_name, (short) 1));
                                table.addCell(c.createCell("", (short) 1));
                                table.addCell(c.createCell("", (short) 1));
                                table.addCell(c.createCell(numberFormat.format(ledger_amount), (short) 2));
                            }
                            total_credit += ledger_amount;
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            ilaba = dh.getInvValue(op_month, true);
            total_debit += ilaba;
            //inventry
            if (detail == DETAILED) {
                myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase\"><a href=\"bk://" + BKConstants.encodeUrl(getString(R.string.op_inv)) + "\">" + getString(R.string.op_inv) + "</a></td><td /><td align='right' style=\"font-weight:bold\">" + numberFormat.format(ilaba) + "</td><td /></tr>";
                myCSV += "\""+getString(R.string.op_inv).toUpperCase()+"\",\"\",\"" + String.format(decimalFormat, ilaba) + "\"\n";
                if (create_pdf) {
                    table.addCell(c.createCell(getString(R.string.op_inv), (short) 0));
                    table.addCell(c.createCell("", (short) 1));
                    table.addCell(c.createCell(numberFormat.format(ilaba), (short) 3));
                    table.addCell(c.createCell("", (short) 1));
                }
            } else {
                myHTML += "<tr><td>" + getString(R.string.op_inv) + "</td><td /><td align='right'>" + numberFormat.format(ilaba) + "</td><td /></tr>";
                myCSV += "\""+getString(R.string.op_inv)+"\",\"\",\"" + String.format(decimalFormat, ilaba) + "\"\n";
                if (create_pdf) {
                    table.addCell(c.createCell(getString(R.string.op_inv), (short) 1));
                    table.addCell(c.createCell("", (short) 1));
                    table.addCell(c.createCell(numberFormat.format(ilaba), (short) 2));
                    table.addCell(c.createCell("", (short) 1));
                }
            }

            // Any imbalance left after inventory appears as a difference-in-opening-balance line
            // on the smaller side, so the two totals below come out equal. For example, debit 1000
            // and credit 900 give a 100 row under credit, and both totals become 1000. The
            // difference is rounded to the configured places only to test it, so a gap that rounds
            // to zero adds no row.
            double tot_diff_op_bal = 0;
            if (total_debit > total_credit) {
                tot_diff_op_bal = total_debit - total_credit;
                BigDecimal bd = new BigDecimal(Double.toString(tot_diff_op_bal));
                bd = bd.setScale(Integer.valueOf(decimalPlaces), 4);
                if (bd.doubleValue() > 0) {
                    total_credit += tot_diff_op_bal;
                    myHTML += "<tr><td style=\"font-style:italic;\">" + getString(R.string.diff_op_bal) + "</td><td /><td /><td align='right'>" + numberFormat.format(tot_diff_op_bal) + "</td></tr>";
                    myCSV += "\""+getString(R.string.diff_op_bal) + "\",\"\",\"\",\"" + String.format(decimalFormat, tot_diff_op_bal) + "\"\n";
                    if (create_pdf) {
                        table.addCell(c.createCell(getString(R.string.diff_op_bal), (short) 8));
                        table.addCell(c.createCell("", (short) 1));
                        table.addCell(c.createCell("", (short) 1));
                        table.addCell(c.createCell(numberFormat.format(tot_diff_op_bal), (short) 2));
                    }
                }
            } else if (total_debit < total_credit) {
                tot_diff_op_bal = total_credit - total_debit;
                BigDecimal bd = new BigDecimal(Double.toString(tot_diff_op_bal));
                bd = bd.setScale(Integer.valueOf(decimalPlaces), 4);
                if (bd.doubleValue() > 0) {
                    total_debit += tot_diff_op_bal;
                    myHTML += "<tr><td style=\"font-style:italic;\">" + getString(R.string.diff_op_bal) + "</td><td /><td align='right'>" + numberFormat.format(tot_diff_op_bal) + "</td><td /></tr>";
                    myCSV += "\""+getString(R.string.diff_op_bal) + "\",\"\",\"" + String.format(decimalFormat, tot_diff_op_bal) + "\"\n";
                    if (create_pdf) {
                        table.addCell(c.createCell(getString(R.string.diff_op_bal), (short) 8));
                        table.addCell(c.createCell("", (short) 1));
                        table.addCell(c.createCell(numberFormat.format(tot_diff_op_bal), (short) 2));
                        table.addCell(c.createCell("", (short) 1));
                    }
                }
            }
            myCSV += "\n";
            // Only the totals row carries the currency symbol; the CSV totals use the plain
            // decimal format.
            myHTML += "<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.total) + "</td><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"></td><td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + currencySymbol + " " + numberFormat.format(total_debit) + "</td><td align='right' style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + currencySymbol + " " + numberFormat.format(total_credit) + "</td></tr>";
            myCSV += "\""+getString(R.string.total).toUpperCase() + "\",\"\",\"" + String.format(decimalFormat,total_debit) + "\",\"" + String.format(decimalFormat,total_credit)+"\"";
            if (create_pdf) {
                table.addCell(c.createCell(getString(R.string.total), (short) 0));
                table.addCell(c.createCell("", (short) 0));
                table.addCell(c.createCell(currencySymbol + " " + numberFormat.format(total_debit), (short) 3));
                table.addCell(c.createCell(currencySymbol + " " + numberFormat.format(total_credit), (short) 3));
            }
        }else{
                myHTML += "<font style=\"font-weight:bold;\">" + getString(R.string.trial_balance) + "</font><br>";
                myHTML += "<font>" + dh.dateSqliteToNormal(op_month) + " To " + dh.dateSqliteToNormal(cl_month) + "</font><br>";
                myHTML += "<table width='100%' cellpadding=3>";
                myHTML += "<thead><tr>";
                // The header spans two rows. Single columns span both rows, while Transactions
                // spans two columns and gets a Debit and Credit sub-row only when it is shown.
                myHTML += "<td rowspan=2 style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.particulars) + "</td>";

                if (displayOpeningBalance) {
                    myHTML += "<td rowspan=2 style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.opening_balance) + "</td>";
                }

                if (displayTransactions) {
                    myHTML += "<td colspan=2 style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.tab_transactions) + "</td>";
                }

                if (displayClosingBalance) {
                    myHTML += "<td rowspan=2 style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.closing_balance) + "</td>";
                }
                myHTML += "</tr>";

                if (displayTransactions) {
                    myHTML += "<tr>";
                    myHTML += "<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.debit) + "</td>";
                    myHTML += "<td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.credit) + "</td>";
                    myHTML += "</tr>";
                }

                myHTML += "</thead>";

                Cursor cursor = dh.getGroupDetails();

                String openingStartTag = "";
                String openingEndTag = "";

                // In the detailed layout, group figures are bold so that the account rows beneath
                // them stand out.
                if (detail == DETAILED) {
                    openingStartTag = "<b>";
                    openingEndTag = "</b>";
                }

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String group = cursor.getString(cursor.getColumnIndex("g_name"));
                            String type = cursor.getString(cursor.getColumnIndex("g_type"));
                            // Opening balances are taken as at the day before the start date.
                            String opening_date = dh.subADay(op_month);
                            double net_profit_loss = 0.00;
                            // Per-group flag from dh. When it is false, the opening balance column
                            // shows only any net profit or loss, and account opening balances stay
                            // at 0.
                            boolean includeOpeningBalanceOfExpenseAccounts = dh.includeOpeningBalanceOfExpenseAccounts("", group, prefs);
                            myHTML += "<tr>";
                            myHTML += "<td >" + openingStartTag + group + openingEndTag + "</td>";

                            // For the capital group, unless includeOpBal is set, net profit or
                            // loss is computed from the financial year start to the opening date.
                            // It uses inventory values at those two dates and is added to the
                            // group's opening and closing figures.
                            if (group.equals(getString(R.string.group_capital))) {
                                if(!includeOpBal) {
                                    String finYear = dh.getFinYear();
                                    double ilaba2 = dh.getInvValue(finYear, true);
                                    double ilaba1 = dh.getInvValue(opening_date, false);
                                    net_profit_loss = dh.computeNetProfitLoss(opening_date, finYear, true, ilaba2, ilaba1);
                                }
                            }

                            if (displayOpeningBalance) {
                                double balance = 0;

                                if (includeOpeningBalanceOfExpenseAccounts) {
                                    balance = dh.getClosingBalanceGivenGroupName(group, opening_date);
                                }
                                balance += net_profit_loss;

                                // The suffix comes from g_type: "d" gives " Dr" and "c" gives "
                                // Cr". The figure itself is not signed by side.
                                String crOrDr = " " + type.toUpperCase() + "r";
                                myHTML += "<td >" + openingStartTag + numberFormat.format(balance) + crOrDr + openingEndTag;
                            }

                            if (displayTransactions) {
                                // bal[0] is shown as the period's debits and bal[1] as its
                                // credits.
                                double[] bal = dh.getDebitCreditBalanceGivenGroupName(group, op_month, cl_month);
                                myHTML += "<td >" + openingStartTag + numberFormat.format(bal[0]) + openingEndTag + "</td>";
                                myHTML += "<td >" + openingStartTag + numberFormat.format(bal[1]) + openingEndTag + "</td>";
                            }

                            if (displayClosingBalance) {
                                double balance = dh.getClosingBalanceGivenGroupName(group, cl_month,
                                        includeOpeningBalanceOfExpenseAccounts, op_month);

                                balance += net_profit_loss;

                                String crOrDr = " " + type.toUpperCase() + "r";
                                myHTML += "<td >" + openingStartTag + numberFormat.format(balance) + crOrDr + openingEndTag + "</td>";
                            }

                            if (detail == DETAILED) {
                                String[] groupArray = new String[]{group, ""};
                                // The group's accounts come back as a list, and an empty string
                                // ends it. Nothing after the first blank entry is shown.
                                List<String> accountNames = dh.getGroupList(groupArray);

                                for (int i = 0; i < accountNames.size(); i++) {
                                    if (accountNames.get(i).equals(""))
                                        break;

                                    String account = accountNames.get(i);
                                    myHTML += "<tr>";
                                    myHTML += "<td><a href=\"bk://" + BKConstants.encodeUrl(account) + "\">" + account + "</a></td>";

                                    if (displayOpeningBalance) {
                                        double opBal = 0;
                                        if (includeOpeningBalanceOfExpenseAccounts) {
                                            opBal = dh.getOpeningOrClosingBalanceGivenDate(account, op_month, "", true,
                                                    includeOpeningBalanceOfExpenseAccounts,false);
                                        }

                                        // net_profit_loss is non-zero only for the capital group,
                                        // so this changes the figure only when the profit and loss
                                        // account is listed under that group.
                                        if (account.equals(getString(R.string.profit_loss))) {
                                            opBal = opBal + net_profit_loss;
                                        }
                                        myHTML += "<td >" + numberFormat.format(opBal) + "</td>";
                                    }

                                    if (displayTransactions) {
                                        double debitBal = dh.getDebitAmountGivenAccNameAndDateRange(account, op_month, cl_month);
                                        myHTML += "<td >" + numberFormat.format(debitBal) + "</td>";

                                        double creditBal = dh.getCreditAmountGivenAccNameAndDateRange(account, op_month, cl_month);
                                        myHTML += "<td>" + numberFormat.format(creditBal) + "</td>";
                                    }

                                    if (displayClosingBalance) {
                                        double closingBal = dh.getOpeningOrClosingBalanceGivenDate(account, op_month,
                                                cl_month, false, includeOpeningBalanceOfExpenseAccounts, false);

                                        if (account.equals(getString(R.string.profit_loss))) {
                                            closingBal = closingBal + net_profit_loss;
                                        }

                                        myHTML += "<td >" + numberFormat.format(closingBal) + "</td>";
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }


            // Both layouts end the document here.
            myHTML += "</table></body></html>";

            // Every literal percent sign becomes the &#37; entity before the HTML is displayed or
            // exported. The entity text contains no percent sign, so values already written that
            // way are not changed again.
            myHTML = myHTML.replaceAll("%", "&#37;");

            // The table is added only after all rows are in, and the document is then closed to
            // finish the file.
            if (create_pdf) {
                try {
                    document.add(table);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }

                document.close();
            }

            // WebView calls have to run on the UI thread, so the finished HTML is posted there
            // from the worker.
            runOnUiThread(new Runnable() {
                public void run() {
                    if(!isZenfone) {
                        webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
                        // Long clicks are consumed, so the WebView's default long-press handling
                        // never runs.
                        webView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return true;
                            }
                        });
                        webView.setWebViewClient(new WebViewClient()
                        {
                            public boolean shouldOverrideUrlLoading(WebView view, String url)
                            {
                                String[] str = url.split("//");
                                if(str.length<=1)
                                    return false;

                                String inventryPref = dh.getInventoryPref();
                                String ledgername = BKConstants.decodeUrl(str[1]);
                                // The opening inventory link opens the inventory summary for the
                                // day before the start date. If the inventory preference is "no",
                                // only a toast is shown instead.
                                if (ledgername.equals(getString(R.string.op_inv))) {
                                    if (inventryPref != null && inventryPref.equals("no")) {
                                        Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.enabled_stock_account) + " " + dh.dateSqliteToNormal(op_month), Toast.LENGTH_LONG).show();
                                    } else {
                                        Intent showLedger = new Intent(DisplayTrialBalanceWebView.this, InvSummaryWebView.class);
                                        showLedger.putExtra("from_date", dh.subADay(op_month));
                                        showLedger.putExtra("to_date", dh.subADay(op_month));
                                        showLedger.putExtra("begn", false);
                                        startActivity(showLedger);
                                    }
                                } else {
                                    // Any other name opens that account's ledger for the same date
                                    // range. onActivityResult may then reload the report when the
                                    // ledger returns.
                                    Intent showLedger = new Intent(DisplayTrialBalanceWebView.this, DisplayLedger.class);
                                    showLedger.putExtra("from_date", op_month);
                                    showLedger.putExtra("to_date", cl_month);
                                    showLedger.putExtra("account_name", ledgername);
                                    startActivityForResult(showLedger, LEDGER_OPEN);
                                }
                                return true;
                            }
                        });
                    }else {
                        // Browser path: the create_pdf extra is passed along to
                        // dh.loadReportInBrowser together with the finished HTML.
                        Bundle extras = getIntent().getExtras();
                        boolean create_pdf = false;
                        if (extras != null) {
                            create_pdf = extras.getBoolean("create_pdf");
                        }
                        dh.loadReportInBrowser(true, myHTML, DisplayTrialBalanceWebView.this, create_pdf);
                    }
                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dh != null) {
            Log.i("On Destroy", "trial balance");
            // While the report is still being built, LoadReport closes dh when it is cancelled.
            if (myTask != null && myTask.getStatus() != AsyncTask.Status.FINISHED)
                myTask.cancel(true);
            else
                dh.close();
        }
    }

    /**
     * Opens a DataHelper on the database whose name is stored as globalDatabaseName; an absent key
     * gives an empty name.
     */
    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String globalDatabaseName = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
        dh = new DataHelper(globalDatabaseName, this);
    }

    /**
     * Builds the Gregorian date pickers from the current range. Dates are split on "-" as year,
     * month and day. The month is lowered by one because DatePickerDialog counts months from 0, so
     * a month of 03 opens on index 2. Any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {

        String dateParts[];
        if (id == DATE_DIALOG_ID_START) {
            dateParts = op_month.split("-");
            mMonth = Integer.valueOf(dateParts[1]) - 1;
            mYear = Integer.valueOf(dateParts[0]);
            mDay = Integer.valueOf(dateParts[2]);
            return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);
        } else if (id == DATE_DIALOG_ID_END) {
            dateParts = cl_month.split("-");
            mMonth = Integer.valueOf(dateParts[1]) - 1;
            mYear = Integer.valueOf(dateParts[0]);
            mDay = Integer.valueOf(dateParts[2]);
            return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
        }

        return null;
    }

    /**
     * Both listeners pass the zero-based month on to the shared handlers, as the Nepali picker
     * callbacks also do.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerStart =
            (view, year, monthOfYear, dayOfMonth) -> afterStartDateSelection(year, monthOfYear, dayOfMonth);

    private DatePickerDialog.OnDateSetListener mDateSetListenerEnd =
            (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year, monthOfYear, dayOfMonth);

    /**
     * Only a mounted, writable state counts as available. A read-only mount is treated as
     * unavailable because every export writes files.
     */
    private boolean isExternalStorageAvail() {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }

    /**
     * Reapplies the chosen app language after a configuration change, so the languagePref setting
     * keeps applying to this screen.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * An empty languagePref leaves the configuration untouched. Any other value updates both the
     * default Locale and the resource configuration.
     */
    private void setLocale() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String lang = prefs.getString("languagePref", "en");
        Locale locale;
        Configuration config = getResources().getConfiguration();
        if (lang.length() > 0) {
            locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Menu items map to actions by index: 0 PDF, 1 CSV, 2 HTML, 3 print, 4 share as images. Every
     * action needs writable external storage. The web-print PDF goes to the export path and the
     * other files go to the app directory. CSV and HTML show the post-export dialog at the end,
     * the PDF shows it from its callback, and print and image share show none.
     */
    @Override
    public void exportButtonClicked() {
        final CharSequence[] items = {"PDF", "CSV/Excel", "HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                File f = null;

                if (isExternalStorageAvail()) {
                    File file = new File(BKConstants.getBKDirectoryPath(""));

                    if (!file.exists()) {
                        file.mkdirs();
                    }


                    if (item == 0) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String style = prefs.getString("webPrintStyleForReportPref", "Print Style 2");
                        // The built-in PDF is used only for the accounting app, Print Style 1 and
                        // the two-column layout. The activity restarts with create_pdf,
                        // trial_balance writes the file, and onPostExecute shows the export
                        // dialog.
                        if (Singleton.INSTANCE.isAccountingApplication(DisplayTrialBalanceWebView.this) &&
                                style.equals("Print Style 1") && !displayOpeningBalance && !displayTransactions &&
                                !displayClosingBalance) {
                            Intent intent = getIntent();
                            intent.putExtra("create_pdf", true);
                            intent.putExtra("cloud_print", false);
                            startActivity(intent);
                            finish();
                        } else {
                            // Otherwise the displayed WebView is printed to PDF. Slashes in the
                            // name become underscores so they are not read as path separators, and
                            // any old file with that name is deleted first.
                            String filename = dh.get_company_name() + "_TrialBalance_" + cl_month + ".pdf";
                            f = new File(BKConstants.getExportPath(""), filename.replace("/", "_"));
                            if (f.exists()) f.delete();
                            // This progress dialog cannot be cancelled and stays up until the
                            // print job's success callback. The callback skips all UI work if the
                            // activity is already gone.
                            final ProgressDialog pd = new ProgressDialog(DisplayTrialBalanceWebView.this);
                            pd.setMessage(getString(R.string.in_progress));
                            pd.setCancelable(false);
                            pd.setIndeterminate(true);
                            pd.show();
                            final File finalFile = f;
                            BKConstants.createWebPrintJob(DisplayTrialBalanceWebView.this, webView,
                                    f.getAbsolutePath(), new BKConstants.PdfCreateListener() {
                                        @Override
                                        public void success() {
                                            if (!isDestroyed() && !isFinishing()) {
                                                if (pd != null && pd.isShowing())
                                                    pd.dismiss();
                                                dh.postExportReportDialog(finalFile,
                                                        dh.get_company_name() + ": " + getString(R.string.trial_balance)
                                                                + " - " + dh.dateSqliteToNormal(cl_month),
                                                        items[item].toString(), DisplayTrialBalanceWebView.this);
                                            }
                                        }
                                    });
                        }
                    } else if (item == 3) {
                        // Printing needs the WebView, which does not exist when isZenfone is set.
                        if (isZenfone)
                            Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                        else
                            dh.createWebPrintJob(webView, DisplayTrialBalanceWebView.this);
                    } else if (item == 1) {
                        // The two-column layout already has CSV rows in myCSV. The multi-column
                        // layout has none, so its HTML table is converted instead. myCSV is
                        // written with getBytes, which uses the platform default charset.
                        if (!displayOpeningBalance && !displayTransactions &&
                                !displayClosingBalance) {
                            String filename = dh.get_company_name() + "_TrialBalance_" + cl_month + ".csv";
                            f = new File(file, filename);
                            FileOutputStream fos;
                            try {
                                fos = new FileOutputStream(f.getAbsolutePath());
                                fos.write(myCSV.getBytes());
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            String filename = dh.get_company_name() + "_TrialBalance_" + cl_month + ".csv";
                            f = new File(file, filename);
                            BKConstants.convertHtmlToCsv(myHTML, f);
                        }
                    } else if (item == 2) {
                        // The HTML is saved exactly as it was displayed, with percent signs
                        // already turned into entities.
                        String filename = dh.get_company_name() + "_TrialBalance_" + cl_month + ".html";
                        f = new File(file, filename);
                        FileOutputStream fos;
                        try {
                            fos = new FileOutputStream(f.getAbsolutePath());
                            fos.write(myHTML.getBytes());
                            fos.close();
                        } catch(Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (item == 4) {
                        if(isZenfone){
                            Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.images_cant_captured) ,Toast.LENGTH_SHORT).show();
                        }else {
                            // The WebView is measured with no size limit so its full content
                            // height is known. It is then laid out at that size and drawn into one
                            // bitmap of the whole page.
                            int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                            webView.measure(measuredWidth, measuredHeight);
                            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());

                            webView.setDrawingCacheEnabled(true);
                            webView.buildDrawingCache();
                            Bitmap bm = Bitmap.createBitmap(webView.getMeasuredWidth(),
                                    webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                            Canvas bigcanvas = new Canvas(bm);
                            Paint paint = new Paint();
                            int iHeight = bm.getHeight();
                            bigcanvas.drawBitmap(bm, 0, iHeight, paint);
                            webView.draw(bigcanvas);

                            // export each image
                            if (null != bm) {
                                try {
                                    //each page height 750px.
                                    ArrayList<Uri> myImageList = new ArrayList<Uri>();//ArrayList for imageuris
                                    int totalHeight = bm.getHeight();
                                    int startY = 0;
                                    int width = bm.getWidth();
                                    int pages = 0;
                                    // The image is cut into slices 750 pixels high. A height of
                                    // 1600 is not a multiple of 750, so pages = 2 + 1 = 3. The
                                    // slices start at 0, 750 and 1500, and the last one is 1600 -
                                    // 1500 = 100 pixels high.
                                    if (totalHeight % 750 == 0) {
                                        pages = Math.abs(totalHeight / 750);
                                    } else {
                                        pages = Math.abs(totalHeight / 750) + 1;
                                    }
                                    for (int i = 0; i < pages; i++) {
                                        Bitmap pageBitmap;
                                        if ((totalHeight - startY) < 750) {
                                            pageBitmap = Bitmap.createBitmap(bm, 0, 750 * i, width, totalHeight - startY);
                                        } else {
                                            pageBitmap = Bitmap.createBitmap(bm, 0, 750 * i, width, 750);
                                        }
                                        startY += 750;
                                        // Each slice is saved by dh.saveToJPEG as BKImage<i>.png
                                        // and recycled straight away. The content URI is built for
                                        // the same name in the app directory so other apps can
                                        // read the file.
                                        dh.saveToJPEG(pageBitmap, "BKImage" + i + ".png");
                                        pageBitmap.recycle();
                                        File file1 = new File(file, "BKImage" + i + ".png");
                                        Uri myUri = FileProvider.getUriForFile(DisplayTrialBalanceWebView.this,
                                                "com.zalvimex.provider", file1);
                                        myImageList.add(myUri);
                                    }
                                    bm.recycle();
                                    Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                    // All slices go into one multi-item share intent, with the
                                    // company name as the subject.
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                    shareIntent.setType("image/*");
                                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, myImageList);
                                    startActivity(shareIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // CSV and HTML writes finish synchronously, so the export dialog is shown at
                    // once with the written file.
                    if (item == 1 || item == 2) {
                        dh.postExportReportDialog(f, dh.get_company_name() + ": " + getString(R.string.trial_balance) + " - " + dh.dateSqliteToNormal(cl_month),
                                items[item].toString(), DisplayTrialBalanceWebView.this);
                    }
                } else
                    Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed), Toast.LENGTH_LONG).show();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returning from a ledger reloads the report only when the reloadView preference is true.
        // It restarts this intent without PDF or print, then clears the flag so later returns do
        // not reload.
        if (requestCode == LEDGER_OPEN) {
            if (prefs.getBoolean("reloadView", false)) {
                Intent intentLedger = getIntent();
                intentLedger.putExtra("create_pdf", false);
                intentLedger.putExtra("cloud_print", false);
                startActivity(intentLedger);
                finish();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("reloadView", false);
                editor.apply();
            }
        }else if (requestCode == CONFIGURE_SETTINGS) {
            // Settings may have changed any report preference, so the report is rebuilt in place
            // whatever the result code.
            restartActivity();
        }else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Blanks the WebView and reruns LoadReport in this same instance; trial_balance rereads the
     * preferences and the current intent extras.
     */
    public void restartActivity(){
        if (!isZenfone)
            webView.loadUrl("about:blank");
        loadReport();
    }

    private void loadReport() {
        myTask = new LoadReport();
        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Runs trial_balance in the background behind a progress dialog. doInBackground always returns
     * true, so the post-run PDF and print handling always takes place.
     */
    private class LoadReport extends AsyncTask<Void, Void, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(DisplayTrialBalanceWebView.this);

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage(getString(R.string.in_progress));
            this.dialog.setCancelable(true);
            // Cancelling the dialog cancels the current task and closes the report screen.
            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myTask.cancel(true);
                    finish();
                }
            });
            this.dialog.show();
        }

        @Override
        protected Boolean doInBackground(final Void... args) {
            trial_balance();
            return true;
        }

        @Override
        protected void onCancelled(Boolean result) {
            if (isDestroyed())
                dh.close();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (this.dialog.isShowing())
                this.dialog.dismiss();

            if (success) {
                boolean create_pdf = false;
                boolean cloud_print = false;
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    create_pdf = extras.getBoolean("create_pdf");
                    cloud_print = extras.getBoolean("cloud_print");
                }

                // Repeats the path that trial_balance wrote to, so f points at the PDF produced in
                // this run when create_pdf was set.
                String filename = dh.get_company_name() + "_TrialBalance_" + cl_month + ".pdf";
                File file = new File(BKConstants.getBKDirectoryPath(""));
                File f = new File(file, filename);

                // When the intent sets cloud_print, the PDF is handed to PrintDialogActivity as a
                // content URI. Otherwise a requested PDF gets the usual export dialog.
                if (cloud_print) {
                    Toast.makeText(DisplayTrialBalanceWebView.this, f.getAbsolutePath() + " " + getString(R.string.created), Toast.LENGTH_LONG).show();
                    Uri myUri = FileProvider.getUriForFile(DisplayTrialBalanceWebView.this,
                            "com.zalvimex.provider", f);
                    Intent intentPrint = new Intent(DisplayTrialBalanceWebView.this, PrintDialogActivity.class);
                    intentPrint.setDataAndType(myUri, "application/pdf");
                    intentPrint.putExtra("title", f.getAbsolutePath());
                    startActivity(intentPrint);
                }

                if (!cloud_print) {
                    if(create_pdf) {
                        dh.postExportReportDialog(f, dh.get_company_name() + ": " + getString(R.string.trial_balance) + " - " + dh.dateSqliteToNormal(cl_month),
                                "PDF", DisplayTrialBalanceWebView.this);
                    }
                }
            }
        }
    }

    /**
     * The Nepali pickers start from the current range and report back through the same handlers as
     * the Gregorian dialogs.
     */
    private void showNepaliStartDatePicker() {
        nepaliDatePicker.showDatePickerDialog(op_month, "StartDatePicker",
                (year, month, day) -> afterStartDateSelection(year, month, day));
    }

    private void showNepaliEndDatePicker() {
        nepaliDatePicker.showDatePickerDialog(cl_month, "EndDatePicker",
                (year, month, day) -> afterEndDateSelection(year, month, day));
    }

    /**
     * Validates the start date, which must be neither after today nor before the financial year
     * start. Only then is the end picker shown. month arrives zero-based and is raised by one for
     * returnDate, and both checks are string comparisons on the returned date text.
     */
    private void afterStartDateSelection(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;

        start_date = dh.returnDate(mYear, mMonth + 1, mDay);
        String finYear = dh.getFinYear();
        if (start_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
        } else if (start_date.compareTo(finYear) < 0) {
            Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.from_less_to_fin_yr) + " " + dh.dateSqliteToNormal(finYear), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
            boolean nepaliDate = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("nepaliDatePref", false);
            if (nepaliDate)
                showNepaliEndDatePicker();
            else
                showDialog(DATE_DIALOG_ID_END);
        }
    }

    /**
     * The end date only has to be no later than today; its order against the start date is checked
     * in checkDates.
     */
    private void afterEndDateSelection(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;

        end_date = dh.returnDate(mYear, mMonth + 1, mDay);
        if (end_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
        } else {
            checkDates();
        }
    }

    /**
     * With a valid range, the intent gets the new dates and clears the PDF and print flags. This
     * instance finishes and a fresh one starts with FLAG_ACTIVITY_CLEAR_TOP added. A start after
     * the end shows a toast and changes nothing.
     */
    private void checkDates() {
        if (start_date.compareTo(end_date) > 0) {
            Toast.makeText(DisplayTrialBalanceWebView.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = getIntent();
            intent.putExtra("from_date", start_date);
            intent.putExtra("to_date", end_date);
            intent.putExtra("create_pdf", false);
            intent.putExtra("cloud_print", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        }
    }
}
