/*
 * Builds a GSTR4 report of purchase and purchase-return vouchers for a date range carried in the
 * launching intent, then shows and exports it. onCreate opens a DataHelper, adds either a WebView
 * or an open-in-browser button, and starts LoadReport. Its worker thread runs gstr4, where four
 * query passes fill keyed Gstr2Type maps that are rendered as HTML tables into myHTML and handed
 * back to the UI thread. A start picker chains into an end picker, and an accepted range
 * relaunches the activity with new extras so the whole pipeline runs again. exportButtonClicked
 * reuses myHTML and the WebView.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Report screen built on ReportsBaseActivity, which supplies checkForPermissions and the
 * exportButtonClicked hook. The fields below are shared between the UI thread and the LoadReport
 * worker: the worker writes op_month, cl_month and myHTML, and the UI reads them afterwards.
 */
public class DisplayGSTR4 extends ReportsBaseActivity {
    /**
     * Database helper created by initializeDatabase in onCreate and closed in onDestroy. gstr4
     * uses its raw db handle from the worker thread, along with its helpers for dates, tax rates,
     * taxable values and places of supply.
     */
    private DataHelper dh;
    /**
     * Report start and end bounds, read by gstr4 from the intent extras "from_date" and "to_date".
     * They bound every query, name the exported HTML file and seed the two date pickers in
     * onCreateDialog.
     */
    String op_month = null;
    String cl_month = null;
    /**
     * Picker results in the same stored date layout. Both are set only when the user picks dates,
     * and checkDates copies them into the intent as the next bounds.
     */
    String start_date = null, end_date = null;
    private WebView webView;
    /**
     * The whole report page, assigned and appended to by gstr4 on the worker thread. It is then
     * read for the WebView, for the browser hand-off and by every export option.
     */
    String myHTML = null, myCSV = null;
    /**
     * Read once from preferences in onCreate. When true, no WebView is created, so every path
     * below that touches webView tests this flag first.
     */
    boolean isZenfone;

    /**
     * Ids passed to showDialog and switched on in onCreateDialog; they only have to differ from
     * each other.
     */
    static final int DATE_DIALOG_ID_START = 0;
    static final int DATE_DIALOG_ID_END = 1;

    /**
     * Scratch date parts shared by both pickers. onCreateDialog fills them from op_month or
     * cl_month, and each listener overwrites them with the picked date, with mMonth zero-based as
     * DatePicker reports it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Handles the start picker. It turns the picked day into a date string, rejects a date after
     * today or before the financial year start, and otherwise opens the end picker. The checks use
     * String.compareTo, so they order dates correctly only while all strings share one zero-padded
     * year-month-day layout, the layout onCreateDialog splits on '-'.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            // DatePicker months run from 0 to 11, so adding one gives the calendar month that
            // returnDate expects. For example, the fourth month arrives as 3 and is passed as 4.
            start_date = dh.returnDate(mYear, mMonth + 1, mDay);
            String fin_year = dh.getFinYear();
            // A positive result means the start sorts after today's date. start_date is already
            // overwritten, but no picker opens, so the user has to tap the calendar again.
            if ((start_date.compareTo(dh.current_date())) > 0) {
                Toast.makeText(DisplayGSTR4.this,getString(R.string.from_less_today),Toast.LENGTH_SHORT).show();
            } else if ((start_date.compareTo(fin_year)) < 0) {
                Toast.makeText(DisplayGSTR4.this, getString(R.string.from_less_to_fin_yr) + " " + dh.dateSqliteToNormal(fin_year), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DisplayGSTR4.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
                // The end picker is opened only from here, so the end listener always works with a
                // start that has just been accepted.
                showDialog(DATE_DIALOG_ID_END);
            }
        }
    };

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = new DatePickerDialog.OnDateSetListener() {
        // Stores the picked end date with the same one-based month conversion as the start
        // listener. An end after today is refused before the range order is checked.
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            end_date = dh.returnDate(mYear, mMonth + 1, mDay);
            if ((end_date.compareTo(dh.current_date())) > 0) {
                Toast.makeText(DisplayGSTR4.this,getString(R.string.to_less_last_date_month),Toast.LENGTH_SHORT).show();
            } else {
                checkDates();
            }
        }
        // Accepts the range only when start_date does not sort after end_date; equal strings give
        // a one-day report. On success the activity's own intent receives the new bounds and is
        // relaunched, so onCreate and the whole report run again with those extras.
        private void checkDates() {
            if ((start_date.compareTo(end_date)) > 0) {
                Toast.makeText(DisplayGSTR4.this, getString(R.string.from_less_to),Toast.LENGTH_SHORT).show();
            } else {
                Intent i = getIntent();
                i.putExtra("from_date", start_date);
                i.putExtra("to_date", end_date);
                // finish() runs before startActivity, so this instance closes and a fresh one,
                // built from the same intent with the new extras, takes its place on the stack.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(i);
            }
        }
    };

    /**
     * Sets up the screen and starts the report: first the theme and the permission gate, then the
     * report view, then the background load and the two button listeners. The report is not built
     * here; LoadReport runs gstr4 on a worker thread so the database work stays off the UI thread.
     */
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DisplayGSTR4.this);
        // setTheme has to run before super.onCreate and setContentView for the stored theme to
        // reach the views. R.style.CustomActionBarTheme is used when no theme was saved.
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));

        super.onCreate(savedInstanceState);

        // When the check fails, the activity finishes and returns before any database is opened.
        // onDestroy then finds dh null and skips closing it.
        if(!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, DisplayGSTR4.this)){
            finish();
            return;
        }

        // This static WebView switch has to be called before any WebView is created in the
        // process. It makes a WebView draw its whole page rather than only the visible part, which
        // the image export relies on when it draws the measured page into a bitmap.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_inventory);
        BKConstants.findViews(DisplayGSTR4.this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(DisplayGSTR4.this, findViewById(R.id.report_menu));

        final FlurryEvent fe = new FlurryEvent();
        fe.logEvent(getClass().getSimpleName());

        // The database has to be open before LoadReport starts, because gstr4 reads dh from the
        // worker thread right away.
        initializeDatabase();
        getSupportActionBar().hide();
        final RelativeLayout RL = (RelativeLayout) findViewById(R.id.ll_reports_main);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        isZenfone = preferences.getBoolean("isZenfone", false);
        // Exactly one of two views is created: a full-size WebView placed above the report menu
        // bar, or, in the isZenfone case, a centred button that hands myHTML to
        // dh.loadReportInBrowser.
        if(!isZenfone){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ABOVE, R.id.report_menu);
            webView = new WebView(DisplayGSTR4.this);
            RL.addView(webView, lp);
            WebSettings ws = webView.getSettings();
            ws.setBuiltInZoomControls(true);
            ws.setDisplayZoomControls(false);
            // File access and the UTF-8 default encoding match how gstr4 later loads the page with
            // loadDataWithBaseURL. Overview mode opens the page zoomed out to fit, and pinch zoom
            // stays usable while the on-screen zoom buttons are hidden.
            ws.setAllowFileAccess(true);
            ws.setLoadWithOverviewMode(true);
            ws.setDefaultTextEncodingName("UTF-8");
        } else {
            RelativeLayout.LayoutParams lpb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpb.addRule(RelativeLayout.CENTER_IN_PARENT);
            Button btn_open_in_browser = new Button(DisplayGSTR4.this);
            btn_open_in_browser.setText(getString(R.string.open_in_browser));
            RL.addView(btn_open_in_browser, lpb);
            btn_open_in_browser.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This manual open differs from the automatic open at the end of gstr4 only in
                    // the first argument, which is false here and true there.
                    dh.loadReportInBrowser(false, myHTML, DisplayGSTR4.this, false);
                }
            });
        }

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        ImageButton exportReportbt = (ImageButton) findViewById(R.id.bt_report_export);
        ImageButton captureDatesbt = (ImageButton) findViewById(R.id.bt_report_calendar);
        // Opening the start picker begins the start-then-end chain handled by the two date
        // listeners.
        captureDatesbt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(DisplayGSTR4.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
                showDialog(DATE_DIALOG_ID_START);
            }
        });

        exportReportbt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export first asks the base class for write access to external storage. The
                // export choices themselves are offered in exportButtonClicked.
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayGSTR4.this);
            }
        });
    }

    /**
     * Builds each picker preset to the current report bound. It splits the stored year-month-day
     * string on '-' and turns the month back to zero-based, so a month part of 07 opens the picker
     * on index 6. With activity-managed showDialog, this runs only the first time each id is
     * shown, and the same dialog object is reused after that.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_START:
                // op_month has to hold a date here, and it is assigned only in gstr4 from the
                // extras. Integer.valueOf accepts zero-padded parts such as "07".
                String[] fd_arr = op_month.split("-");
                mMonth = Integer.valueOf(fd_arr[1]) - 1;
                mYear = Integer.valueOf(fd_arr[0]);
                mDay = Integer.valueOf(fd_arr[2]);
                return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);

            case DATE_DIALOG_ID_END:
                String[] td_arr = cl_month.split("-");
                mMonth = Integer.valueOf(td_arr[1]) - 1;
                mYear = Integer.valueOf(td_arr[0]);
                mDay = Integer.valueOf(td_arr[2]);
                return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
        }
        // Any other id yields no dialog.
        return null;
    }

    /**
     * Closes the database helper when one was opened. The null check covers the early finish in
     * onCreate when the permission check fails.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dh != null) {
            Log.i("On Destroy", "gstr4");
            dh.close();
        }
    }

    /**
     * Opens the company database whose name was saved under globalDatabaseName. Every query in
     * gstr4 and every dh helper call go through the DataHelper created here.
     */
    public void initializeDatabase() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String selectedDatabaseName = preferences.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", selectedDatabaseName);

        dh = new DataHelper(selectedDatabaseName, DisplayGSTR4.this);
    }

    /**
     * Export is attempted only when external storage reports MEDIA_MOUNTED; read-only or removed
     * storage counts as unavailable.
     */
    private boolean isExternalStorageAvail() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds the whole report in myHTML in four query passes followed by rendering. Purchases with
     * tax postings feed 4A, purchases without them feed 4B and 4C, purchase returns with tax
     * postings feed 5B, and returns without them feed 5C. Each pass fills a HashMap of Gstr2Type
     * entries plus an ArrayList of keys in insertion order, and tables are printed in the list's
     * order, not the map's. It runs on the LoadReport worker and passes the finished page to the
     * UI thread at the end.
     */
    private void gstr4() {
        // Initially empty everything.
        double invoice_amount = 0, invoice_amount_test = 0, tax_amount = 0, taxable_value = 0, cessRate = 0, rate = 0;
        // These working values are declared once for the whole method. rate and cessRate carry
        // over between rows and between passes, while cgst, sgst, igst and cess are zeroed before
        // each tax row.
        double cess = 0, igst = 0, cgst = 0, sgst = 0;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String currencyFormat = preferences.getString("currencyFormatPref", "en_US");
        String[] curCode = currencyFormat.split("_");
        // currencyFormatPref has to be a language and a country joined by '_', such as the default
        // en_US. With exactly two fraction digits forced, that locale prints 1234.5 as 1,234.50.
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale(curCode[0], curCode[1]));
        nf.setMinimumFractionDigits(Integer.valueOf("2"));
        nf.setMaximumFractionDigits(Integer.valueOf("2"));

        // Getting values from Bundle which we got while intent.
        Bundle extras = getIntent().getExtras();
        // Without extras, the bounds keep whatever the fields already held.
        if (extras != null) {
            op_month = extras.getString("from_date");
            cl_month = extras.getString("to_date");
        }

        // The page header shows the company name and the range, converted from the stored layout
        // by dateSqliteToNormal. Every later section is appended to this string.
        myHTML = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'><style>body{font-size:15px;}table,p{font-size:12px;}</style></head><title>GSTR4</title><body style='font-family:calibri;'><font style='color:004071;font-weight:bold;text-transform:uppercase'>" + dh.get_company_name() + "</font><br/>" + "<font style='font-weight:bold;'>GSTR4</font><br>";
        myHTML += dh.dateSqliteToNormal(op_month) + " To " + dh.dateSqliteToNormal(cl_month) + "</font><br><br>";

        // 4A entries are keyed by voucher id and tax rate, so separate ledger postings of one
        // invoice at one rate collapse into a single row. b2bMapCodes keeps the keys in first-seen
        // order for printing.
        HashMap<String, Gstr2Type> b2bMap = new HashMap<String, Gstr2Type>(); //B2B Invoices - 4A
        ArrayList<String> b2bMapCodes = new ArrayList<String>();

        // Returns one row per tax posting. Each purchase voucher in the range is joined to its
        // vouchers_all lines, and a line is kept only when its debit account is a tax scheme that
        // also exists in account_detail. Rows are sorted by date and voucher id, so all postings
        // of a voucher arrive together.
        String queryGSTR2 = "SELECT a.v_id as v_id, v.vch_no as vch_no, v.date as date, a.debit as debit, a.credit as credit, " +
                "v.amount as invoice_amount, a.amount as tax_amount, " + "ifnull(v.gstIndiaInvoice_type,0) as gstIndiaInvoice_type, " +
                "ifnull(v.ref_no,'') as ref_no FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id WHERE a.debit IN " +
                "(select scheme_name from tax join account_detail on scheme_name=aname) AND v.v_type=? AND v.date BETWEEN ? AND ? ORDER BY v.date, a.v_id;";
        Cursor cur = dh.db.rawQuery(queryGSTR2, new String[]{getString(R.string.v_type_purchase), op_month, cl_month});

        String key;
        // Every pass walks its cursor with do/while, so a continue inside the loop jumps to
        // moveToNext and simply drops the current row.
        if (cur.moveToFirst()) {
            do {
                int v_id = cur.getInt(cur.getColumnIndex("v_id"));
                String dr = cur.getString(cur.getColumnIndex("debit"));
                String cr = cur.getString(cur.getColumnIndex("credit"));
                tax_amount = cur.getDouble(cur.getColumnIndex("tax_amount"));
                invoice_amount_test = cur.getDouble(cur.getColumnIndex("invoice_amount"));
                String vch_no = cur.getString(cur.getColumnIndex("vch_no"));
                String date = cur.getString(cur.getColumnIndex("date"));
                int gstIndiaInvoice_type = cur.getInt(cur.getColumnIndex("gstIndiaInvoice_type"));
                String refno = cur.getString(cur.getColumnIndex("ref_no"));
                String supplyTypeValue = "";
                // Only the two known invoice types get a label. Any other value, including the 0
                // that ifnull gives for a missing type, leaves the supply type blank.
                if (gstIndiaInvoice_type == BKConstants.GST_INVOICE_TYPE_INTERSTATE)
                    supplyTypeValue = "Inter State";
                else if (gstIndiaInvoice_type == BKConstants.GST_INVOICE_TYPE_LOCAL)
                    supplyTypeValue = "Intra State";
                // The supplier is the voucher's credit account. Its remarks column holds the GST
                // registration type, and address2 feeds the place-of-supply lookup.
                String getGSTRegnTypeQuery = "SELECT aname, tax_regn, address2 as address, a_type, ifnull(remarks,'') as remarks FROM account_detail WHERE aname= ?;";
                Cursor getGSTRegnTypeQueryCur = dh.db.rawQuery(getGSTRegnTypeQuery, new String[]{cr});
                String regn_type = "", tax_regn = "", a_type = "", address = "", place = "";
                int reg = 0, unreg = 0;
                if (getGSTRegnTypeQueryCur.moveToFirst()) {
                    regn_type = getGSTRegnTypeQueryCur.getString(getGSTRegnTypeQueryCur.getColumnIndex("remarks"));
                    address = getGSTRegnTypeQueryCur.getString(getGSTRegnTypeQueryCur.getColumnIndex("address"));
                    a_type = getGSTRegnTypeQueryCur.getString(getGSTRegnTypeQueryCur.getColumnIndex("a_type"));
                    // An unknown registration type is inferred from the GSTIN: a non-empty
                    // tax_regn other than "0" counts as regular, and anything else counts as
                    // unregistered. After this step regn_type is no longer the unknown value, so
                    // the last branch below catches every remaining type.
                    if (regn_type.equals(getString(R.string.gst_regn_type_unknown))) {
                        tax_regn = getGSTRegnTypeQueryCur.getString(getGSTRegnTypeQueryCur.getColumnIndex("tax_regn"));
                        if (tax_regn != null && tax_regn.length() > 0 && !tax_regn.equals("0"))
                            regn_type = getString(R.string.gst_regn_type_regular);
                        else
                            regn_type = getString(R.string.gst_regn_type_unregistered);
                    }

                    // Composition suppliers clear both flags and are left out of 4A. Regular
                    // suppliers set reg and read their GSTIN, and every other type, unregistered
                    // included, sets unreg without reading the GSTIN again. A supplier missing
                    // from account_detail also leaves both flags at 0, so its rows are skipped.
                    if (regn_type.equals(getString(R.string.gst_regn_type_composition))) {
                        tax_regn = getGSTRegnTypeQueryCur.getString(getGSTRegnTypeQueryCur.getColumnIndex("tax_regn"));
                        reg = 0;
                        unreg = 0;
                    } else if (regn_type.equals(getString(R.string.gst_regn_type_regular))) {
                        tax_regn = getGSTRegnTypeQueryCur.getString(getGSTRegnTypeQueryCur.getColumnIndex("tax_regn"));
                        reg = 1;
                        unreg = 0;
                    } else if (!regn_type.equals(getString(R.string.gst_regn_type_unknown))) {
                        reg = 0;
                        unreg = 1;
                    }

                    // A place of supply is looked up only for accounts in the debtors or creditors
                    // groups; other groups print an empty place.
                    if (a_type.equals(getString(R.string.group_debtors)) || a_type.equals(getString(R.string.group_creaditors))) {
                        place = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, address);
                    } else
                        place = "";
                }
                getGSTRegnTypeQueryCur.close();

                // These flags record which kind of tax ledger this row posts to. They decide how
                // the row merges into an existing entry and whether its rate is doubled.
                boolean isRate = false;
                boolean sgstFound = false;
                boolean cessFound = false;
                // Tax amounts apply to the current row only
                cgst = 0;
                sgst = 0;
                igst = 0;
                cess = 0;

                // The debit ledger's name decides the tax type by its marker, tested in this
                // order, and getTaxPercentage reads the rate from that ledger. A ledger that
                // matches none of the markers is not a GST posting, and the row is dropped.
                if (dr.contains("CGST@")) {
                    isRate = true;
                    rate = dh.getTaxPercentage(dr);
                    cgst = tax_amount;
                } else if (dr.contains("SGST@") || dr.contains("UTGST@")) {
                    sgstFound = true;
                    rate = dh.getTaxPercentage(dr);
                    sgst = tax_amount;
                } else if (dr.contains("IGST@")) {
                    igst = tax_amount;
                    rate = dh.getTaxPercentage(dr);
                } else if (dr.toLowerCase().contains("cess@")) {
                    cessFound = true;
                    cessRate = dh.getTaxPercentage(dr);
                    cess = tax_amount;
                } else {
                    continue;
                }

                // Cess rows never carry a taxable value of their own, so the invoice's taxable
                // amount is counted only on rate rows. A zero-rate cess ledger is skipped
                // entirely.
                if (cessFound) {
                    if (cessRate == 0)
                        continue;
                    else
                        taxable_value = 0.0;
                } else {
                    // A zero-rate ledger takes the whole invoice amount as taxable. Otherwise
                    // DataHelper derives the taxable value from the voucher id, the ledger name,
                    // the posted tax and the rate.
                    if (rate == 0) {
                        taxable_value = invoice_amount_test;
                    } else {
                        taxable_value = dh.findTaxableValueGivenVIdAndTaxSchemeName(Integer.toString(v_id), dr, tax_amount, rate);
                    }
                }
                // Only suppliers flagged as registered or unregistered reach 4A. The key joins the
                // voucher id and the double rate, so CGST@9 and SGST@9 postings on voucher 12 both
                // give "12_9.0" and meet in one entry.
                if (reg != 0 || unreg != 0) {
                    key = v_id + "_" + rate;
                    // On a repeated key, only the SGST or cess amount is written onto the stored
                    // entry; the other fields keep the values from the row that created it.
                    // Removing and putting back the same object leaves the printed order
                    // unchanged, because printing follows b2bMapCodes.
                    if (b2bMap.containsKey(key)) {
                        Gstr2Type gstr2Type = b2bMap.get(key);
                        if (sgstFound)
                            gstr2Type.setSgst(sgst);
                        if (cessFound)
                            gstr2Type.setCess(cess);
                        b2bMap.remove(key);
                        b2bMap.put(key, gstr2Type);
                    } else {
                        Gstr2Type gstr2Type = new Gstr2Type();
                        gstr2Type.setParticulars(cr);
                        gstr2Type.setGstin(tax_regn);
                        gstr2Type.setStateCodeWithStateName(place);
                        // Eligibility "Input" and pre-GST "N" are fixed for every 4A entry, and
                        // the original-invoice and document-type fields stay blank.
                        gstr2Type.seteligibilityForITC("Input");
                        gstr2Type.setsupplierInvoiceNo(refno);
                        gstr2Type.setsupplyType(supplyTypeValue);
                        gstr2Type.setVchNo(vch_no);
                        gstr2Type.setVoucher_date(date);
                        gstr2Type.setInvoice_amount(invoice_amount_test);
                        // An entry started by a CGST row shows the combined central and state
                        // rate, so a CGST@9 ledger gives 18. An entry started by any other ledger
                        // shows that ledger's own rate.
                        if (isRate)
                            gstr2Type.setRate(rate * 2);
                        else
                            gstr2Type.setRate(rate);
                        gstr2Type.setTaxableAmount(taxable_value);
                        gstr2Type.setCgst(cgst);
                        gstr2Type.setSgst(sgst);
                        gstr2Type.setIgst(igst);
                        gstr2Type.setCess(cess);
                        gstr2Type.setoriginalInvoiceDate("");
                        gstr2Type.setoriginalInvoiceNumber("");
                        gstr2Type.setdocumentType("");
                        gstr2Type.setpreGST("N");
                        b2bMap.put(key, gstr2Type);
                        b2bMapCodes.add(key);
                    }
                }
            } while (cur.moveToNext());
        }
        cur.close();

        // 4C (unregistered) and 4B (registered) entries, keyed by voucher id alone because these
        // vouchers have no tax postings to split by rate.
        ArrayList<String> b2cMapCodes = new ArrayList<String>();
        ArrayList<String> b2brMapCodes = new ArrayList<String>();
        HashMap<String, Gstr2Type> b2cMap = new HashMap<String, Gstr2Type>();
        HashMap<String, Gstr2Type> b2brMap = new HashMap<String, Gstr2Type>();

        // Selects purchase vouchers in the range that have no tax posting at all. The NOT IN
        // subquery repeats the 4A selection, so no voucher read by the 4A pass is read again here.
        // tax_amount is the constant 0 in this pass.
        String b2cBaseQuery = "SELECT v_id, vch_no, date, debit, credit, amount as invoice_amount, 0 as tax_amount, " +
                "ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type, ifnull(ref_no,'') as ref_no " +
                "FROM vouchers WHERE v_type = ? AND v_id NOT IN (SELECT a.v_id FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id WHERE a.debit IN " +
                "(select scheme_name from tax join account_detail on scheme_name=aname) AND v.v_type=? AND v.date BETWEEN ? AND ?) AND date BETWEEN ? AND ? " +
                "ORDER BY date, v_id;";

        // The purchase type and the range are bound twice, once for the subquery and once for the
        // outer query, following the order of the six placeholders.
        Cursor cur2 = dh.db.rawQuery(b2cBaseQuery, new String[]{getString(R.string.v_type_purchase), getString(R.string.v_type_purchase), op_month, cl_month, op_month, cl_month});

        if (cur2.moveToFirst()) {
            do {
                int v_id = cur2.getInt(cur2.getColumnIndex("v_id"));
                String cr = cur2.getString(cur2.getColumnIndex("credit"));
                String dr = cur2.getString(cur2.getColumnIndex("debit"));
                invoice_amount = cur2.getDouble(cur2.getColumnIndex("invoice_amount"));
                tax_amount = cur2.getDouble(cur2.getColumnIndex("tax_amount"));
                String vch_no = cur2.getString(cur2.getColumnIndex("vch_no"));
                String date = cur2.getString(cur2.getColumnIndex("date"));
                int gstIndiaInvoice_type = cur2.getInt(cur2.getColumnIndex("gstIndiaInvoice_type"));
                String refno = cur2.getString(cur2.getColumnIndex("ref_no"));
                String supplyTypeValue = "";
                if (gstIndiaInvoice_type == BKConstants.GST_INVOICE_TYPE_INTERSTATE)
                    supplyTypeValue = "Inter State";
                else if (gstIndiaInvoice_type == BKConstants.GST_INVOICE_TYPE_LOCAL)
                    supplyTypeValue = "Intra State";
                String q3 = "SELECT aname, tax_regn, address2 as address, a_type, ifnull(remarks,'') as remarks FROM account_detail WHERE aname=?;";
                Cursor c2 = dh.db.rawQuery(q3, new String[]{cr});

                String tax_regn = "";
                String regn_type = "", address = "", a_type = "", place = "";
                // Unlike the 4A pass, composition suppliers set their own comp flag here and so
                // pass the guard below. No branch after the guard handles comp, so their vouchers
                // still produce no entry.
                int comp = 0, reg = 0, unreg = 0;
                if (c2.moveToFirst()) {
                    regn_type = c2.getString(c2.getColumnIndex("remarks"));
                    a_type = c2.getString(c2.getColumnIndex("a_type"));
                    address = c2.getString(c2.getColumnIndex("address"));
                    if (regn_type.equals(getString(R.string.gst_regn_type_unknown))) {
                        tax_regn = c2.getString(c2.getColumnIndex("tax_regn"));
                        if (tax_regn != null && tax_regn.length() > 0 && !tax_regn.equals("0"))
                            regn_type = getString(R.string.gst_regn_type_regular);
                        else
                            regn_type = getString(R.string.gst_regn_type_unregistered);
                    }

                    if (regn_type.equals(getString(R.string.gst_regn_type_composition))) {
                        tax_regn = c2.getString(c2.getColumnIndex("tax_regn"));
                        comp = 1;
                        reg = 0;
                        unreg = 0;
                    } else if (regn_type.equals(getString(R.string.gst_regn_type_regular))) {
                        tax_regn = c2.getString(c2.getColumnIndex("tax_regn"));
                        comp = 0;
                        reg = 1;
                        unreg = 0;
                    } else if (!regn_type.equals(getString(R.string.gst_regn_type_unknown))) {
                        comp = 0;
                        reg = 0;
                        unreg = 1;
                    }

                    if (a_type.equals(getString(R.string.group_debtors)) || a_type.equals(getString(R.string.group_creaditors))) {
                        place = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, address);
                    } else
                        place = "";
                }
                c2.close();
                if (unreg != 0 || comp != 0 || reg != 0) {
                    // The taxable value is the sum over item lines whose item has a non-empty tax
                    // scheme outside the GST@0 schemes, plus all service lines. Each line counts
                    // units times price, reduced by its discount divided by 100; for example, 10
                    // units at 100 with no discount add 1000. ifnull makes either half 0 when it
                    // has no lines.
                    String taxableValueQuery = "select (select ifnull(sum(p.units * p.cost_per_unit * (1-ifnull(p.discount,0)/100)),0) as taxable_value from purchases p join item_measure i on p.item=i.item where i.scheme_name is not null and i.scheme_name != '' and i.scheme_name not like '%GST@0%' AND p.v_id=?) + (select ifnull(sum(units * rate_per_unit * (1-ifnull(discount,0)/100)),0) as taxable_value from service_sales WHERE v_id=?);";
                    Cursor taxableValueCursor = dh.db.rawQuery(taxableValueQuery, new String[]{Integer.toString(v_id), Integer.toString(v_id)});
                    if (taxableValueCursor.moveToFirst())
                        taxable_value = taxableValueCursor.getDouble(0);
                    else
                        taxable_value = 0;
                    taxableValueCursor.close();
                    // Vouchers without item or service lines are taken at their full amount
                    String itemLinesQuery = "select v_id from purchases where v_id=? UNION select v_id from service_sales where v_id=?;";
                    Cursor itemLinesCursor = dh.db.rawQuery(itemLinesQuery, new String[]{Integer.toString(v_id), Integer.toString(v_id)});
                    // Only a voucher with neither purchase nor service lines falls back to its
                    // full amount. A voucher whose lines all sit in GST@0 items keeps the computed
                    // 0 and is left out below.
                    if (!itemLinesCursor.moveToFirst())
                        taxable_value = invoice_amount;
                    itemLinesCursor.close();

                    // Unregistered suppliers go to 4C and registered ones to 4B; a zero taxable
                    // value produces no entry in either.
                    if (unreg != 0) {

                        if (taxable_value != 0) {
                            key = "" + v_id;
                            if (!b2cMap.containsKey(key)) {
                                Gstr2Type gstr2Type = new Gstr2Type();
                                gstr2Type.setParticulars(cr);
                                gstr2Type.setGstin(tax_regn);
                                gstr2Type.setStateCodeWithStateName(place);
                                // Both sections mark these entries Ineligible, with a zero rate
                                // and zero amounts in all four tax fields.
                                gstr2Type.seteligibilityForITC("Ineligible");
                                gstr2Type.setsupplierInvoiceNo(refno);
                                gstr2Type.setsupplyType(supplyTypeValue);
                                gstr2Type.setVchNo(vch_no);
                                gstr2Type.setVoucher_date(date);
                                gstr2Type.setInvoice_amount(invoice_amount);
                                gstr2Type.setRate(0);
                                gstr2Type.setTaxableAmount(taxable_value);
                                gstr2Type.setCgst(0);
                                gstr2Type.setIgst(0);
                                gstr2Type.setSgst(0);
                                gstr2Type.setCess(0);
                                gstr2Type.setoriginalInvoiceDate("");
                                gstr2Type.setoriginalInvoiceNumber("");
                                gstr2Type.setdocumentType("");
                                gstr2Type.setpreGST("N");
                                b2cMap.put(key, gstr2Type);
                                b2cMapCodes.add(key);
                            }
                        }
                    } else if (reg != 0) {
                        if (taxable_value != 0) {
                            key = "" + v_id;
                            if (!b2brMap.containsKey(v_id)) {
                                Gstr2Type gstr2Type = new Gstr2Type();
                                gstr2Type.setParticulars(cr);
                                gstr2Type.setGstin(tax_regn);
                                gstr2Type.setStateCodeWithStateName(place);
                                gstr2Type.seteligibilityForITC("Ineligible");
                                gstr2Type.setsupplierInvoiceNo(refno);
                                gstr2Type.setsupplyType(supplyTypeValue);
                                gstr2Type.setVchNo(vch_no);
                                gstr2Type.setVoucher_date(date);
                                gstr2Type.setInvoice_amount(invoice_amount);
                                gstr2Type.setRate(0);
                                gstr2Type.setTaxableAmount(taxable_value);
                                gstr2Type.setCgst(0);
                                gstr2Type.setIgst(0);
                                gstr2Type.setSgst(0);
                                gstr2Type.setCess(0);
                                gstr2Type.setoriginalInvoiceDate("");
                                gstr2Type.setoriginalInvoiceNumber("");
                                gstr2Type.setdocumentType("");
                                gstr2Type.setpreGST("N");
                                b2brMap.put(key, gstr2Type);
                                b2brMapCodes.add(key);
                            }
                        }
                    }
                }
            } while (cur2.moveToNext());
        }
        cur2.close();

        // 5B entries for purchase-return notes, keyed like 4A by voucher id and rate.
        ArrayList<String> b2cmCodes = new ArrayList<String>();
        HashMap<String, Gstr2Type> b2cmMap = new HashMap<String, Gstr2Type>();

        // Returns one row per tax posting of a purchase-return voucher, matched on the credit side
        // because a return reverses the purchase entry. The CASE sort puts GST ledgers before
        // other tax ledgers within each voucher, so a cess posting follows the GST rows whose rate
        // it reuses for its key. Several selected columns are constants that this pass never
        // reads.
        String queryGSTR2_cN = "SELECT a.v_id as v_id, v.date as date, a.debit as debit, a.credit as credit, v.amount as invoice_amount, v.vch_no as vch_no, " +
                "'N' as reverse_charge, '' as ecom_gstin, 'Regular' as invoice_type, a.amount as tax_amount, v.detail3 as buyer_address, " +
                "ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type " +
                "FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id " +
                "WHERE a.credit IN (select scheme_name from tax join account_detail on scheme_name=aname) AND v.v_type=? AND v.date BETWEEN ? AND ? ORDER BY v.date, a.v_id, CASE WHEN a.credit LIKE '%GST@%' THEN 1 ELSE 2 END;";
        Cursor cur_cN = dh.db.rawQuery(queryGSTR2_cN, new String[]{getString(R.string.v_type_pr), op_month, cl_month});

        // rate is reset once before this pass, not per row, so a cess row at the start of the pass
        // cannot reuse a rate left from the purchase passes. Later cess rows still reuse the rate
        // of the row before them.
        rate = 0;
        if (cur_cN.moveToFirst()) {
            do {
                int v_id = cur_cN.getInt(cur_cN.getColumnIndex("v_id"));
                String cr = cur_cN.getString(cur_cN.getColumnIndex("credit"));
                String dr = cur_cN.getString(cur_cN.getColumnIndex("debit"));
                invoice_amount = cur_cN.getDouble(cur_cN.getColumnIndex("invoice_amount"));
                tax_amount = cur_cN.getDouble(cur_cN.getColumnIndex("tax_amount"));
                String vch_no = cur_cN.getString(cur_cN.getColumnIndex("vch_no"));
                String date = cur_cN.getString(cur_cN.getColumnIndex("date"));
                int gstIndiaInvoice_type = cur_cN.getInt(cur_cN.getColumnIndex("gstIndiaInvoice_type"));
                String supplyTypeValue = "";
                if (gstIndiaInvoice_type == BKConstants.GST_INVOICE_TYPE_INTERSTATE)
                    supplyTypeValue = "Inter State";
                else if (gstIndiaInvoice_type == BKConstants.GST_INVOICE_TYPE_LOCAL)
                    supplyTypeValue = "Intra State";

                String q3 = "SELECT aname, tax_regn, address2 as address, a_type, ifnull(remarks,'') as remarks FROM account_detail WHERE aname=?;";
                // The party here is the debit account, the supplier who receives the return.
                Cursor c2 = dh.db.rawQuery(q3, new String[]{dr});
                String tax_regn = "";
                String remarks = "", aType = "", detail3 = "", place = "";
                // Notes whose party account is missing are skipped
                if (!c2.moveToFirst()) {
                    c2.close();
                    continue;
                }
                remarks = c2.getString(c2.getColumnIndex("remarks"));
                aType = c2.getString(c2.getColumnIndex("a_type"));
                detail3 = c2.getString(c2.getColumnIndex("address"));
                if (remarks.equals(getString(R.string.gst_regn_type_unknown))) {
                    tax_regn = c2.getString(c2.getColumnIndex("tax_regn"));
                    if (tax_regn != null && tax_regn.length() > 0 && !tax_regn.equals("0"))
                        remarks = getString(R.string.gst_regn_type_regular);
                    else
                        remarks = getString(R.string.gst_regn_type_unregistered);
                }
                // Registered and composition parties get a place of supply and their GSTIN.
                // Because the unknown type was resolved above, the next test depends on the
                // account group: accounts outside debtors and creditors print no place, while
                // unregistered debtors or creditors still get one without the GSTIN being read
                // again.
                if (remarks.equals(getString(R.string.gst_regn_type_regular)) || remarks.equals(getString(R.string.gst_regn_type_composition))) {
                    place = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, detail3);
                    tax_regn = c2.getString(c2.getColumnIndex("tax_regn"));
                } else if (remarks.equals(getString(R.string.gst_regn_type_unknown))
                        || (!aType.equals(getString(R.string.group_debtors)) && !aType.equals(getString(R.string.group_creaditors)))) {
                    place = "";
                } else {
                    place = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, detail3);
                }
                c2.close();
                String originalInvoiceNumber = "", originalInvoiceDate = "";
                // The original invoice is the voucher that bill_receipt_payment links to this note
                // through b_v_id. With no link, the subquery yields NULL, no row matches, and both
                // fields stay empty.
                String originalInvoiceDetailsQuery = "select vch_no, date, amount, " + "ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type from vouchers " + "where v_id=(select b_v_id from bill_receipt_payment where r_p_v_id=?);";
                Cursor originalInvoiceDetailsQueryCursor = dh.db.rawQuery(originalInvoiceDetailsQuery, new String[]{String.valueOf(v_id)});
                if (originalInvoiceDetailsQueryCursor.moveToFirst()) {
                    originalInvoiceNumber = originalInvoiceDetailsQueryCursor.getString(originalInvoiceDetailsQueryCursor.getColumnIndex("vch_no"));
                    originalInvoiceDate = originalInvoiceDetailsQueryCursor.getString(originalInvoiceDetailsQueryCursor.getColumnIndex("date"));
                }
                originalInvoiceDetailsQueryCursor.close();
                boolean isRate = false;
                boolean sgstFound = false;
                boolean cessFound = false;
                // Tax amounts apply to the current row only
                cgst = 0;
                sgst = 0;
                igst = 0;
                cess = 0;

                // Same marker order, cess handling and zero-rate rule as the purchase pass,
                // applied here to the credit ledger's name.
                if (cr.contains("CGST@")) {
                    isRate = true;
                    rate = dh.getTaxPercentage(cr);
                    cgst = tax_amount;
                } else if (cr.contains("SGST@") || cr.contains("UTGST@")) {
                    sgstFound = true;
                    rate = dh.getTaxPercentage(cr);
                    sgst = tax_amount;
                } else if (cr.contains("IGST@")) {
                    igst = tax_amount;
                    rate = dh.getTaxPercentage(cr);
                } else if (cr.toLowerCase().contains("cess@")) {
                    cessFound = true;
                    cessRate = dh.getTaxPercentage(cr);
                    cess = tax_amount;
                } else {
                    continue;
                }
                if (cessFound) {
                    if (cessRate == 0)
                        continue;
                    else
                        taxable_value = 0;
                } else {
                    if (rate == 0) {
                        taxable_value = invoice_amount;
                    } else {
                        taxable_value = dh.findTaxableValueGivenVIdAndTaxSchemeName(Integer.toString(v_id), cr, tax_amount, rate);
                    }
                }

                // Every note reaches 5B whatever its registration type. The voucher-and-rate key
                // merges later SGST and cess postings into the entry created by the note's first
                // posting.
                key = v_id + "_" + rate;
                if (b2cmMap.containsKey(key)) {
                    Gstr2Type gstr2Type = b2cmMap.get(key);
                    if (sgstFound)
                        gstr2Type.setSgst(sgst);
                    if (cessFound)
                        gstr2Type.setCess(cess);
                    b2cmMap.remove(key);
                    b2cmMap.put(key, gstr2Type);
                } else {
                    Gstr2Type gstr2Type = new Gstr2Type();
                    gstr2Type.setParticulars(dr);
                    gstr2Type.setGstin(tax_regn);
                    gstr2Type.setStateCodeWithStateName(place);
                    gstr2Type.seteligibilityForITC("");
                    gstr2Type.setsupplierInvoiceNo("");
                    gstr2Type.setsupplyType(supplyTypeValue);
                    gstr2Type.setVchNo(vch_no);
                    gstr2Type.setVoucher_date(date);
                    gstr2Type.setInvoice_amount(invoice_amount);
                    if (isRate)
                        gstr2Type.setRate(rate * 2);
                    else
                        gstr2Type.setRate(rate);
                    gstr2Type.setTaxableAmount(taxable_value);
                    gstr2Type.setCgst(cgst);
                    gstr2Type.setSgst(sgst);
                    gstr2Type.setIgst(igst);
                    gstr2Type.setCess(cess);
                    // The original invoice number and date found above are stored only when a
                    // note's first posting creates the entry.
                    gstr2Type.setoriginalInvoiceDate(originalInvoiceDate);
                    gstr2Type.setoriginalInvoiceNumber(originalInvoiceNumber);
                    gstr2Type.setdocumentType("D");
                    gstr2Type.setpreGST("N");
                    b2cmMap.put(key, gstr2Type);
                    b2cmCodes.add(key);
                }
            } while (cur_cN.moveToNext());
        }
        cur_cN.close();

        ArrayList<String> b2cmCodes_unreg = new ArrayList<String>();
        HashMap<String, Gstr2Type> b2cmMap_unreg = new HashMap<String, Gstr2Type>();

        // Selects purchase-return vouchers in the range with no tax posting on the credit side,
        // excluded by repeating the 5B selection as a NOT IN subquery. The type and range fill the
        // six placeholders in the same order as in the 4B/4C query.
        String b2cmBaseQuery = "SELECT v_id, vch_no, date, debit, credit, amount as invoice_amount, 0 as tax_amount, ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type, ifnull(ref_no,'') as ref_no, 'N' as reverse_charge, '' as ecom_gstin, 'Regular' as invoice_type, ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type FROM vouchers WHERE v_type = ? AND v_id NOT IN (SELECT a.v_id FROM vouchers as v JOIN vouchers_all as a on v.v_id=a.v_id WHERE a.credit IN (select scheme_name from tax join account_detail on scheme_name=aname) AND v.v_type=? AND v.date BETWEEN ? AND ?) AND date BETWEEN ? AND ? ORDER BY date, v_id";

        Cursor cur2_cN = dh.db.rawQuery(b2cmBaseQuery, new String[]{getString(R.string.v_type_pr), getString(R.string.v_type_pr), op_month, cl_month, op_month, cl_month});

        if (cur2_cN.moveToFirst()) {
            do {
                int v_id = cur2_cN.getInt(cur2_cN.getColumnIndex("v_id"));
                String cr = cur2_cN.getString(cur2_cN.getColumnIndex("credit"));
                String dr = cur2_cN.getString(cur2_cN.getColumnIndex("debit"));
                invoice_amount = cur2_cN.getDouble(cur2_cN.getColumnIndex("invoice_amount"));
                String vch_no = cur2_cN.getString(cur2_cN.getColumnIndex("vch_no"));
                String date = cur2_cN.getString(cur2_cN.getColumnIndex("date"));
                int gstIndiaInvoice_type = cur2_cN.getInt(cur2_cN.getColumnIndex("gstIndiaInvoice_type"));
                String supplyTypeValue = "";
                if (gstIndiaInvoice_type == BKConstants.GST_INVOICE_TYPE_INTERSTATE)
                    supplyTypeValue = "Inter State";
                else if (gstIndiaInvoice_type == BKConstants.GST_INVOICE_TYPE_LOCAL)
                    supplyTypeValue = "Intra State";
                String q3 = "SELECT aname, tax_regn, address2 as address, a_type, ifnull(remarks,'') as remarks FROM account_detail WHERE aname=?;";
                Cursor c2 = dh.db.rawQuery(q3, new String[]{dr});
                String detail3 = "", place = "";
                // Here the place of supply is looked up for any party that is found, whatever its
                // group or registration type. A missing account only leaves the place empty, and
                // the note is still listed.
                if (c2.moveToFirst()) {
                    detail3 = c2.getString(c2.getColumnIndex("address"));
                    place = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, detail3);
                }
                c2.close();
                String originalInvoiceNumber = "", originalInvoiceDate = "";
                String originalInvoiceDetailsQuery = "select vch_no, date, amount, " + "ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type from vouchers " + "where v_id=(select b_v_id from bill_receipt_payment where r_p_v_id=?);";
                Cursor originalInvoiceDetailsQueryCursor = dh.db.rawQuery(originalInvoiceDetailsQuery, new String[]{String.valueOf(v_id)});
                if (originalInvoiceDetailsQueryCursor.moveToFirst()) {
                    originalInvoiceNumber = originalInvoiceDetailsQueryCursor.getString(originalInvoiceDetailsQueryCursor.getColumnIndex("vch_no"));
                    originalInvoiceDate = originalInvoiceDetailsQueryCursor.getString(originalInvoiceDetailsQueryCursor.getColumnIndex("date"));
                }
                originalInvoiceDetailsQueryCursor.close();
                // Keyed by voucher id only. These notes post no tax, so the taxable value is the
                // full note amount and every tax amount is zero.
                key = "" + v_id;
                if (!b2cmMap_unreg.containsKey(key)) {
                    Gstr2Type gstr2Type = new Gstr2Type();
                    gstr2Type.setParticulars(dr);
                    gstr2Type.setGstin("");
                    gstr2Type.setStateCodeWithStateName(place);
                    gstr2Type.seteligibilityForITC("");
                    gstr2Type.setsupplierInvoiceNo("");
                    gstr2Type.setsupplyType(supplyTypeValue);
                    gstr2Type.setVchNo(vch_no);
                    gstr2Type.setVoucher_date(date);
                    gstr2Type.setInvoice_amount(invoice_amount);
                    gstr2Type.setTaxableAmount(invoice_amount);
                    gstr2Type.setCgst(0);
                    gstr2Type.setSgst(0);
                    gstr2Type.setIgst(0);
                    gstr2Type.setCess(0);
                    gstr2Type.setoriginalInvoiceDate(originalInvoiceDate);
                    gstr2Type.setoriginalInvoiceNumber(originalInvoiceNumber);
                    gstr2Type.setdocumentType("D");
                    gstr2Type.setpreGST("N");
                    b2cmMap_unreg.put(key, gstr2Type);
                    b2cmCodes_unreg.add(key);
                }
            } while (cur2_cN.moveToNext());
        }
        cur2_cN.close();

        // The 5B table header is built by appending one header cell at a time, and the loop below
        // appends one row per entry. The table stays open until it is added to myHTML with a
        // closing tag.
        String b2cmHeading = "<a name='cdnr'><table width='100%' cellpadding=3><caption>5B. Credit Debit notes from registered " + "supplier</caption>";
        String b2cmTableTag = "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>";
        String b2cmHeadRight = "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>";
        String b2cmheading0 = b2cmHeading + b2cmTableTag + "GSTIN";
        String b2cmheading1 = b2cmheading0 + b2cmTableTag + "Debit Note Number";
        String b2cmheading2 = b2cmheading1 + b2cmTableTag + "Date";
        String b2cmheading3 = b2cmheading2 + b2cmTableTag + "Original Invoice No";
        String b2cmheading4 = b2cmheading3 + b2cmTableTag + "Original Invoice Date";
        String b2cmheading5 = b2cmheading4 + b2cmTableTag + "Pre GST";
        String b2cmheading6 = b2cmheading5 + b2cmTableTag + "Document Type";
        String b2cmheading7 = b2cmheading6 + b2cmTableTag + "Reason For Issuing Document";
        String b2cmheading8 = b2cmheading7 + b2cmTableTag + "Supply Type";
        String b2cmheading9 = b2cmheading8 + b2cmTableTag + "Reverse Charge";
        String b2cmheading10 = b2cmheading9 + b2cmHeadRight + "Total Amount";
        String b2cmheading11 = b2cmheading10 + b2cmHeadRight + "Rate";
        String b2cmheading12 = b2cmheading11 + b2cmHeadRight + "Taxable Value";
        String b2cmheading13 = b2cmheading12 + b2cmTableTag + "Particulars";
        String b2cmheading14 = b2cmheading13 + b2cmTableTag + "Place Of Supply";
        String b2cmheading15 = b2cmheading14 + b2cmHeadRight + "IGST";
        String b2cmheading16 = b2cmheading15 + b2cmHeadRight + "CGST";
        String b2cmheading17 = b2cmheading16 + b2cmHeadRight + "SGST";
        String b2cmheading18 = b2cmheading17 + b2cmHeadRight + "CESS";
        String b2cmcom = b2cmheading18 + b2cmHeadRight + "Total Tax";


        // Rows print in b2cmCodes order, which is the order notes were first seen, by date and
        // voucher id. Pre-GST, document type, reason and reverse charge are fixed texts. Total Tax
        // adds the four tax amounts, so CGST 90 and SGST 90 print as 180.00 under en_US.
        for (String code : b2cmCodes) {
            Gstr2Type gstr2Type = b2cmMap.get(code);

            b2cmcom += "<tr>";
            b2cmcom += "<td>" + gstr2Type.getGstin();
            b2cmcom += "<td>" + gstr2Type.getVchNo();
            b2cmcom += "<td>" + dh.convertDateToGSTFormat(gstr2Type.getVoucher_date());
            b2cmcom += "<td>" + gstr2Type.getoriginalInvoiceNumber();
            String originalDate = gstr2Type.getoriginalInvoiceDate();
            // Notes without a linked original invoice get an empty cell, so convertDateToGSTFormat
            // only receives a non-empty date string.
            if (originalDate != null && originalDate.length() > 0)
                b2cmcom += "<td>" + dh.convertDateToGSTFormat(originalDate);
            else
                b2cmcom += "<td>";
            b2cmcom += "<td>NO";
            b2cmcom += "<td>Debit Note";
            b2cmcom += "<td>Sales Return";
            b2cmcom += "<td>" + gstr2Type.getsupplyType();
            b2cmcom += "<td>Yes";
            b2cmcom += "<td align=right>" + nf.format(gstr2Type.invoice_amount);
            b2cmcom += "<td align='right'>" + nf.format(gstr2Type.rate);
            b2cmcom += "<td align='right'>" + nf.format(gstr2Type.taxableAmount);
            b2cmcom += "<td>" + gstr2Type.getParticulars();
            b2cmcom += "<td>" + gstr2Type.getStateCodeWithStateName();
            b2cmcom += "<td align=right>" + nf.format(gstr2Type.igst);
            b2cmcom += "<td align=right>" + nf.format(gstr2Type.cgst);
            b2cmcom += "<td align=right>" + nf.format(gstr2Type.sgst);
            b2cmcom += "<td align=right>" + nf.format(gstr2Type.cess);
            b2cmcom += "<td align=right>" + nf.format(gstr2Type.cgst + gstr2Type.sgst + gstr2Type.igst + gstr2Type.cess);
        }

        // The 5C header reuses the b2cmheadingN variables as scratch for a different column list.
        // This table opens with a styled header row and has an Inward Supply Type column in place
        // of GSTIN and Reverse Charge.
        String b2cm_unregHeading = "<a name='cdnur'><table width='100%' cellpadding=3><caption>5C. Credit Debit notes from unregistered " + "supplier</caption>";
        b2cmheading0 = b2cm_unregHeading + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        b2cmheading0 += "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Debit Note Number";
        b2cmheading1 = b2cmheading0 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>" + "Date";
        b2cmheading2 = b2cmheading1 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Original Invoice No";
        b2cmheading3 = b2cmheading2 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Original Invoice Date";
        b2cmheading4 = b2cmheading3 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Pre GST";
        b2cmheading5 = b2cmheading4 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Document Type";
        b2cmheading6 = b2cmheading5 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reason For Issuing Document";
        b2cmheading7 = b2cmheading6 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supply Type";
        b2cmheading8 = b2cmheading7 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Inward Supply Type";
        b2cmheading9 = b2cmheading8 + b2cmHeadRight + "Total Amount";
        b2cmheading10 = b2cmheading9 + b2cmHeadRight + "Rate";
        b2cmheading11 = b2cmheading10 + b2cmHeadRight + "Taxable Value";
        b2cmheading12 = b2cmheading11 + b2cmTableTag + "Particulars";
        b2cmheading13 = b2cmheading12 + b2cmTableTag + "Place Of Supply";
        b2cmheading14 = b2cmheading13 + b2cmHeadRight + "IGST";
        b2cmheading15 = b2cmheading14 + b2cmHeadRight + "CGST";
        b2cmheading16 = b2cmheading15 + b2cmHeadRight + "SGST";
        b2cmheading17 = b2cmheading16 + b2cmHeadRight + "CESS";
        String b2cm_unregcom = b2cmheading17 + b2cmHeadRight + "Total Tax";

        for (String code : b2cmCodes_unreg) {
            Gstr2Type gstr2Type = b2cmMap_unreg.get(code);

            b2cm_unregcom += "<tr>";
            b2cm_unregcom += "<td>" + gstr2Type.getVchNo();
            b2cm_unregcom += "<td>" + dh.convertDateToGSTFormat(gstr2Type.getVoucher_date());
            b2cm_unregcom += "<td>" + gstr2Type.getoriginalInvoiceNumber();
            String originalDate = gstr2Type.getoriginalInvoiceDate();
            if (originalDate != null && originalDate.length() > 0)
                b2cm_unregcom += "<td>" + dh.convertDateToGSTFormat(originalDate);
            else
                b2cm_unregcom += "<td>";
            b2cm_unregcom += "<td>NO";
            b2cm_unregcom += "<td>Debit Note";
            b2cm_unregcom += "<td>Sales Return";
            b2cm_unregcom += "<td>" + gstr2Type.getsupplyType();
            // Every 5C row carries the fixed label B2BUR in the Inward Supply Type column.
            b2cm_unregcom += "<td>B2BUR";
            b2cm_unregcom += "<td align=right>" + nf.format(gstr2Type.invoice_amount);
            b2cm_unregcom += "<td align='right'>" + nf.format(gstr2Type.rate);
            b2cm_unregcom += "<td align='right'>" + nf.format(gstr2Type.taxableAmount);
            b2cm_unregcom += "<td>" + gstr2Type.getParticulars();
            b2cm_unregcom += "<td>" + gstr2Type.getStateCodeWithStateName();
            b2cm_unregcom += "<td align=right>" + nf.format(gstr2Type.igst);
            b2cm_unregcom += "<td align=right>" + nf.format(gstr2Type.cgst);
            b2cm_unregcom += "<td align=right>" + nf.format(gstr2Type.sgst);
            b2cm_unregcom += "<td align=right>" + nf.format(gstr2Type.cess);
            b2cm_unregcom += "<td align=right>" + nf.format(gstr2Type.cgst + gstr2Type.sgst + gstr2Type.igst + gstr2Type.cess);
        }

        // 4A table: invoice date first, then party, GSTIN and voucher number. Total Tax sums the
        // four tax amounts, and Invoice Value is the voucher amount stored when the entry was
        // created.
        String b2bHeading = "<a name='b2b'><table width='100%' cellpadding=3><caption>4A. Inward supplies received from a registered " + "person (other than the supplies attracting reverse charge)</caption>";
        b2cmheading0 = b2bHeading + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        b2cmheading0 += "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2cmheading1 = b2cmheading0 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
        b2cmheading2 = b2cmheading1 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>GSTIN";
        b2cmheading3 = b2cmheading2 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        b2cmheading4 = b2cmheading3 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        b2cmheading5 = b2cmheading4 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supply Type";
        b2cmheading6 = b2cmheading5 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supplier Invoice No";
        b2cmheading7 = b2cmheading6 + b2cmHeadRight + "Rate";
        b2cmheading8 = b2cmheading7 + b2cmHeadRight + "Taxable Value";
        b2cmheading9 = b2cmheading8 + b2cmHeadRight + "IGST";
        b2cmheading10 = b2cmheading9 + b2cmHeadRight + "CGST";
        b2cmheading11 = b2cmheading10 + b2cmHeadRight + "SGST";
        b2cmheading12 = b2cmheading11 + b2cmHeadRight + "CESS";
        b2cmheading13 = b2cmheading12 + b2cmHeadRight + "Total Tax";
        String b2bcom = b2cmheading13 + b2cmHeadRight + "Invoice Value";

        // Each stored entry prints once, so an invoice taxed at two rates appears as two rows with
        // the same voucher number but a different rate and taxable value.
        for (String code : b2bMapCodes) {
            Gstr2Type gstr2Type = b2bMap.get(code);

            b2bcom += "<tr>";
            b2bcom += "<td>" + dh.convertDateToGSTFormat(gstr2Type.voucher_date);
            b2bcom += "<td>" + gstr2Type.getParticulars();
            b2bcom += "<td>" + gstr2Type.getGstin();
            b2bcom += "<td>" + gstr2Type.getVchNo();
            b2bcom += "<td>" + gstr2Type.getStateCodeWithStateName();
            b2bcom += "<td>" + gstr2Type.getsupplyType();
            b2bcom += "<td>" + gstr2Type.getsupplierInvoiceNo();
            b2bcom += "<td align='right'>" + nf.format(gstr2Type.rate);
            b2bcom += "<td align='right'>" + nf.format(gstr2Type.taxableAmount);
            b2bcom += "<td align=right>" + nf.format(gstr2Type.igst);
            b2bcom += "<td align=right>" + nf.format(gstr2Type.cgst);
            b2bcom += "<td align=right>" + nf.format(gstr2Type.sgst);
            b2bcom += "<td align=right>" + nf.format(gstr2Type.cess);
            b2bcom += "<td align=right>" + nf.format(gstr2Type.cgst + gstr2Type.sgst + gstr2Type.igst + gstr2Type.cess);
            b2bcom += "<td align=right>" + nf.format(gstr2Type.invoice_amount);
        }

        // 4C table for unregistered suppliers. Its tax columns show zeros, because these entries
        // were created with zero tax amounts.
        String b2cHeading = "<a name='b2c'><table width='100%' cellpadding=3><caption>4C. Inward supplies from unregistered person " + "on which tax is to be paid on reverse charge</caption>";
        b2cmheading0 = b2cHeading + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        b2cmheading0 += "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        b2cmheading1 = b2cmheading0 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2cmheading2 = b2cmheading1 + b2cmHeadRight + "Invoice Value";
        b2cmheading3 = b2cmheading2 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        b2cmheading4 = b2cmheading3 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supply Type";
        b2cmheading5 = b2cmheading4 + b2cmHeadRight + "Rate";
        b2cmheading6 = b2cmheading5 + b2cmHeadRight + "Taxable Value";
        b2cmheading7 = b2cmheading6 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
        b2cmheading8 = b2cmheading7 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>GSTIN";
        b2cmheading9 = b2cmheading8 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supplier Invoice No";
        b2cmheading10 = b2cmheading9 + b2cmHeadRight + "IGST";
        b2cmheading11 = b2cmheading10 + b2cmHeadRight + "CGST";
        b2cmheading12 = b2cmheading11 + b2cmHeadRight + "SGST";
        b2cmheading13 = b2cmheading12 + b2cmHeadRight + "CESS";
        String b2ccom = b2cmheading13 + b2cmHeadRight + "Total Tax";

        for (String code : b2cMapCodes) {
            Gstr2Type gstr2Type = b2cMap.get(code);

            b2ccom += "<tr>";
            b2ccom += "<td>" + gstr2Type.getVchNo();
            b2ccom += "<td>" + dh.convertDateToGSTFormat(gstr2Type.voucher_date);
            b2ccom += "<td align=right>" + nf.format(gstr2Type.invoice_amount);
            b2ccom += "<td>" + gstr2Type.getStateCodeWithStateName();
            b2ccom += "<td>" + gstr2Type.getsupplyType();
            b2ccom += "<td align='right'>" + nf.format(gstr2Type.rate);
            b2ccom += "<td align='right'>" + nf.format(gstr2Type.taxableAmount);
            b2ccom += "<td>" + gstr2Type.getParticulars();
            b2ccom += "<td>" + gstr2Type.getGstin();
            b2ccom += "<td>" + gstr2Type.getsupplierInvoiceNo();
            b2ccom += "<td align=right>" + nf.format(gstr2Type.igst);
            b2ccom += "<td align=right>" + nf.format(gstr2Type.cgst);
            b2ccom += "<td align=right>" + nf.format(gstr2Type.sgst);
            b2ccom += "<td align=right>" + nf.format(gstr2Type.cess);
            b2ccom += "<td align=right>" + nf.format(gstr2Type.cgst + gstr2Type.sgst + gstr2Type.igst + gstr2Type.cess);

        }

        //HEADERS FOR B2BR

        String b2brHeading = "<a name='b2br'><table width='100%' cellpadding=3><caption>4B. Inward supplies received from a registered " + "person (attracting reverse charge)</caption>";
        // 4B rows print the fixed texts Yes for reverse charge and Regular for invoice type; the
        // other cells come from the registered-supplier entries built in the second pass.
        b2cmheading0 = b2brHeading + "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        b2cmheading0 += "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        b2cmheading1 = b2cmheading0 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2cmheading2 = b2cmheading1 + b2cmHeadRight + "Invoice Value";
        b2cmheading3 = b2cmheading2 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        b2cmheading4 = b2cmheading3 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reverse Charge";
        b2cmheading5 = b2cmheading4 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Type";
        b2cmheading6 = b2cmheading5 + b2cmHeadRight + "Rate";
        b2cmheading7 = b2cmheading6 + b2cmHeadRight + "Taxable Value";
        b2cmheading8 = b2cmheading7 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
        b2cmheading9 = b2cmheading8 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>GSTIN";
        b2cmheading10 = b2cmheading9 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supply Type";
        b2cmheading11 = b2cmheading10 + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Supplier Invoice No";
        b2cmheading12 = b2cmheading11 + b2cmHeadRight + "IGST";
        b2cmheading13 = b2cmheading12 + b2cmHeadRight + "CGST";
        b2cmheading14 = b2cmheading13 + b2cmHeadRight + "SGST";
        b2cmheading15 = b2cmheading14 + b2cmHeadRight + "CESS";
        String b2brcom = b2cmheading15 + b2cmHeadRight + "Total Tax";

        for (String code : b2brMapCodes) {
            Gstr2Type gstr2Type = b2brMap.get(code);

            b2brcom += "<tr>";
            b2brcom += "<td>" + gstr2Type.getVchNo();
            b2brcom += "<td>" + dh.convertDateToGSTFormat(gstr2Type.voucher_date);
            b2brcom += "<td align=right>" + nf.format(gstr2Type.invoice_amount);
            b2brcom += "<td>" + gstr2Type.getStateCodeWithStateName();
            b2brcom += "<td>Yes";
            b2brcom += "<td>Regular";
            b2brcom += "<td align='right'>" + nf.format(gstr2Type.rate);
            b2brcom += "<td align='right'>" + nf.format(gstr2Type.taxableAmount);
            b2brcom += "<td>" + gstr2Type.getParticulars();
            b2brcom += "<td>" + gstr2Type.getGstin();
            b2brcom += "<td>" + gstr2Type.getsupplyType();
            b2brcom += "<td>" + gstr2Type.getsupplierInvoiceNo();
            b2brcom += "<td align=right>" + nf.format(gstr2Type.igst);
            b2brcom += "<td align=right>" + nf.format(gstr2Type.cgst);
            b2brcom += "<td align=right>" + nf.format(gstr2Type.sgst);
            b2brcom += "<td align=right>" + nf.format(gstr2Type.cess);
            b2brcom += "<td align=right>" + nf.format(gstr2Type.cgst + gstr2Type.sgst + gstr2Type.igst + gstr2Type.cess);
        }

        // The summary counts entries per section by map size, which for 4A and 5B counts
        // voucher-and-rate entries rather than distinct invoices. Each label links to the anchor
        // at the top of its section's table.
        String summary_b2b = "<table width='100%' cellpadding=3><tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        summary_b2b += "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reference";
        summary_b2b += "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>No. of Invoices";
        summary_b2b += "<tr><td><a href=#b2b>4A. Inward supplies received from a registered person (other than the supplies attracting reverse charge)</a><td align=right>" + b2bMap.size();
        summary_b2b += "<tr><td><a href=#b2br>4B. Inward supplies received from a registered person (attracting reverse charge)</a><td align=right>" + b2brMap.size();
        summary_b2b += "<tr><td><a href=#b2c>4C. Inward supplies from unregistered person</a><td align=right>" + b2cMap.size();
        summary_b2b += "<tr><td><a href=#cdnr>5B. Credit debit notes from registered supplier<td align=right>" + b2cmMap.size();
        summary_b2b += "<tr><td><a href=#cdnur>5C. Credit debit notes from unregistered supplier<td align=right>" + b2cmMap_unreg.size();

        // Sections are appended in the order summary, 4A, 4B, 4C, 5B, 5C, and each append closes
        // that section's open table.
        myHTML += summary_b2b + "</table><br><br>";
        myHTML += b2bcom + "</table><br><br>";
        myHTML += b2brcom + "</table><br><br>";
        myHTML += b2ccom + "</table><br><br>";
        myHTML += b2cmcom + "</table><br><br>";
        myHTML += b2cm_unregcom + "</table><br><br>";

        // The WebView and the browser hand-off have to run on the UI thread, while gstr4 runs on
        // the LoadReport worker. myHTML is complete by the time this Runnable is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isZenfone) {
                    // The empty base URL and UTF-8 encoding go with the charset declared in the
                    // page's meta tag.
                    webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
                    // Returning true consumes the long press, so the WebView's own long-press
                    // handling does not run on the report.
                    webView.setOnLongClickListener(new OnLongClickListener() {
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });

                } else {
                    // Without a WebView, the finished page goes straight to the browser, passing
                    // true where the manual button passes false.
                    dh.loadReportInBrowser(true, myHTML, DisplayGSTR4.this, false);
                }
            }
        });
    }

    /**
     * Reapplies the language preference after each configuration change this activity receives, so
     * the app language from languagePref is set again after the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * Sets the preferred language as both the default Locale and the resources' locale, with "en"
     * used when nothing is stored. An empty preference leaves both untouched.
     */
    private void setLocale() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String languageToLoad = mPrefs.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (languageToLoad.length() > 0) {
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Offers three exports of the current report, by index. 0 writes myHTML to an .html file and
     * then opens the post-export dialog, 1 sends the WebView to a print job, and 2 slices a
     * drawing of the whole page into images and shares them. Every choice needs mounted external
     * storage, and the isZenfone case allows only the file export.
     */
    @Override
    public void exportButtonClicked() {
        final CharSequence[] items = {"HTML", this.getString(R.string.print_via_google_cloud), this.getString(R.string.share_image)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (isExternalStorageAvail()) {
                    // The export directory is created when it is missing. The share step also
                    // builds its image URIs in this same folder.
                    File dir = new File(BKConstants.getBKDirectoryPath(""));
                    boolean state = dir.exists();
                    if (state == false) {
                        dir.mkdirs();
                    }
                    // file stays null unless the HTML branch runs, and it is passed on only in
                    // that same case.
                    File file = null;

                    // Printing hands the live WebView to DataHelper, so it is refused in the
                    // isZenfone case, where no WebView exists.
                    if (item == 1) {
                        if(isZenfone) {
                            Toast.makeText(DisplayGSTR4.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                            return;
                        } else
                            dh.createWebPrintJob(webView, DisplayGSTR4.this);
                    } else if (item == 0) {
                        // The name joins the company name and the raw stored bounds, as
                        // CompanyName_GSTR4_<from> - <to>.html.
                        String fileName = dh.get_company_name() + "_GSTR4_" + op_month + " - " + cl_month + ".html";
                        file = new File(dir, fileName);
                        FileOutputStream f;
                        try {
                            f = new FileOutputStream(file.getAbsolutePath());
                            // getBytes() uses the platform default charset, which on Android is
                            // UTF-8, matching the charset declared in the page.
                            f.write(myHTML.getBytes());
                            f.close();
                        } catch (Exception e) {
                            // A write failure shows a message, and the export dialog below is
                            // not opened.
                            e.printStackTrace();
                            Toast.makeText(DisplayGSTR4.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (item == 2) {
                        if(isZenfone) {
                            Toast.makeText(DisplayGSTR4.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int totalHeight, currentHeight;
                        int widthSpecs, heightSpecs;
                        // UNSPECIFIED specs let the WebView measure to its full content size
                        // rather than the screen size, and the layout call applies that size so
                        // draw() covers the whole page. This depends on
                        // enableSlowWholeDocumentDraw having been called in onCreate.
                        widthSpecs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        heightSpecs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        webView.measure(widthSpecs, heightSpecs);
                        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
                        webView.setDrawingCacheEnabled(true);
                        webView.buildDrawingCache();
                        // ARGB_8888 uses four bytes per pixel, so a 1080 by 6000 page needs 1080 ×
                        // 6000 × 4 = 25,920,000 bytes for this bitmap before any slicing.
                        Bitmap bm = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        Canvas bigcanvas = new Canvas(bm);
                        Paint paint = new Paint();
                        bigcanvas.drawBitmap(bm, 0, bm.getHeight(), paint);
                        webView.draw(bigcanvas);
                        if (null != bm) {
                            try {
                                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                                totalHeight = bm.getHeight();
                                currentHeight = 0;
                                // The page is cut into strips 750 pixels high, with the count
                                // rounded up. A 1600-pixel page gives 1600 / 750 = 2 full strips
                                // plus 1 for the 100-pixel remainder, so 3 runs.
                                int noOfRuns = 0, modOfValues = 750, maxImageHeight = 750;
                                if (totalHeight % modOfValues == 0)
                                    noOfRuns = Math.abs(totalHeight / modOfValues);
                                else
                                    noOfRuns = Math.abs(totalHeight / modOfValues) + 1;
                                for (int i = 0; i < noOfRuns; i++) {
                                    Bitmap bitmap;
                                    // The last strip is shorter when fewer than 750 rows remain.
                                    // In the 1600-pixel example, run 2 starts at y = 1500 and
                                    // takes 1600 − 1500 = 100 rows.
                                    if ((totalHeight - currentHeight) < maxImageHeight) {
                                        bitmap = Bitmap.createBitmap(bm, 0, maxImageHeight * i, bm.getWidth(), (totalHeight - currentHeight));
                                    } else {
                                        bitmap = Bitmap.createBitmap(bm, 0, maxImageHeight * i, bm.getWidth(), maxImageHeight);
                                    }
                                    // Each strip is saved under BKImage plus its index and
                                    // recycled right after, so at most the full bitmap and one
                                    // strip are held at once. The share URI is then built for the
                                    // same name inside dir.
                                    dh.saveToJPEG(bitmap, "BKImage" + i + ".png");
                                    currentHeight += maxImageHeight;
                                    if (!bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    File imgFile = new File(dir, "BKImage" + i + ".png");
                                    // FileProvider.getUriForFile succeeds only when the authority
                                    // matches a provider the app declares and the file lies in a
                                    // path that provider exposes. The content URI lets the
                                    // receiving app read the image without direct file access.
                                    Uri uri = FileProvider.getUriForFile(DisplayGSTR4.this, "com.zalvimex.provider", imgFile);
                                    imageUris.add(uri);
                                }
                                if (!bm.isRecycled()) {
                                    bm.recycle();
                                }
                                // All strip URIs go out together with ACTION_SEND_MULTIPLE, with
                                // the company name as the subject. Any exception while slicing,
                                // saving or sharing is only printed; the user sees no message.
                                Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                final Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                sharingIntent.setType("image/*");
                                sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                                startActivity(sharingIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Only the HTML export goes on to the post-export dialog. It receives the
                    // written file, a subject built from the company name and the readable range,
                    // and the chosen item's label.
                    if (item == 0) {
                        String mailSubject = dh.get_company_name() + ": GSTR4 - " + dh.dateSqliteToNormal(op_month) + " - " + dh.dateSqliteToNormal(cl_month);
                        dh.postExportReportDialog(file, mailSubject, items[item].toString(), DisplayGSTR4.this);
                    }
                } else {
                    // Without mounted storage, none of the three options runs, printing included,
                    // and only this combined message is shown.
                    Toast.makeText(DisplayGSTR4.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs gstr4 off the UI thread behind a progress dialog that cannot be cancelled. The dialog
     * is created with the task, which onCreate constructs on the UI thread, and it is shown before
     * the background work and dismissed after it. The Boolean result is always true.
     */
    private class LoadReport extends AsyncTask<Void, Void, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(DisplayGSTR4.this);

        // can use UI thread here
        protected void onPreExecute() {
            // Because the dialog cannot be cancelled, the screen stays blocked until gstr4
            // returns.
            this.dialog.setMessage(getString(R.string.in_progress));
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        // automatically done on worker thread (separate from UI thread)
        protected Boolean doInBackground(final Void... args) {
            // gstr4 posts its own Runnable to show the page, so displaying the report does not
            // depend on onPostExecute.
            gstr4();
            return true;
        }

        protected void onPostExecute(final Boolean result) {
            // The isShowing check skips dismissing a dialog that is no longer on screen.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }
}
