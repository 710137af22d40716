/*
 * Shows the GSTR-1 report screen. After the theme and permission checks, onCreate builds either an
 * embedded WebView or, on devices flagged isZenfone, a button that opens the report HTML in a
 * browser, and then starts LoadReport. LoadReport runs gstr1() behind a progress dialog and
 * afterwards calls createJSonFormat(true) only if the launching intent asked for it. The calendar
 * button chains a start-date picker and an end-date picker, and a valid pair relaunches the
 * activity with from_date and to_date extras. The DataHelper dh is opened in initializeDatabase,
 * shared by every listener, and closed in onDestroy.
 */
package com.zalvimex;
import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.model.DocumentSummary;
import com.zalvimex.model.Gstr1NilExempt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DisplayGSTR1 extends ReportsBaseActivity {

    /**
     * Report state shared between the background build and the UI. myHTML is what the browser
     * button hands to loadReportInBrowser, and start_date and end_date carry the picker choices
     * until checkDates relaunches.
     */
    String op_month = null, cl_month = null, start_date = null, end_date = null,
            myHTML = null, myCSV = null;
    private WebView webView;
    File newFileName = null;
    private int mYear, mMonth, mDay;
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog to decide which picker and
     * listener to build.
     */
    static final int DATE_DIALOG_ID_START = 0, DATE_DIALOG_ID_END = 1;
    /**
     * Request code for the settings screen, so a result handler can tell its return apart from
     * other launched activities.
     */
    private static final short CONFIGURE_SETTINGS = 0x0002;
    private static final int EDIT_VOUCHER = 0x0001;
    private DataHelper dh;
    boolean isZenfone;


    /**
     * Running totals for nil-rated and exempt supplies, split by inter- or intra-state and by
     * registered or unregistered recipient. All start at zero.
     */
    double inter_registered_nil = 0, intra_registered_nil = 0, inter_unregistered_nil = 0, intra_unregistered_nil = 0;
    double inter_registered_exempt = 0, intra_registered_exempt = 0, inter_unregistered_exempt = 0, intra_unregistered_exempt = 0;

    /**
     * String lists kept beside hash maps of the matching GSTR-1 section type (B2B, B2CL, B2CS,
     * export, and below credit/debit notes). The LinkedHashMaps keep insertion order, so anything
     * read from them comes back in the order entries were added.
     */
    ArrayList<String> arrb2bVid = new ArrayList<>();
    ArrayList<String> arrb2clVid = new ArrayList<>();
    ArrayList<String> arrb2csVid = new ArrayList<>();
    ArrayList<String> arrExportVid = new ArrayList<>();
    ArrayList<String> arrb2csVidDetailed = new ArrayList<>();
    HashMap<String, Gstr1B2B> b2bHashMap = new HashMap<>();
    HashMap<String, Gstr1B2CL> b2clHashMap = new HashMap<>();
    HashMap<String, Gstr1B2CS> b2csHashMap = new HashMap<>();
    HashMap<String, Gstr1B2CS> b2csHashMapDetailed = new HashMap<>();
    HashMap<String, Gstr1Export> exportHashMap = new HashMap<>();

    ArrayList<String> arrCDNRVid = new ArrayList<>();
    ArrayList<String> arrCDNURVid = new ArrayList<>();
    HashMap<String, Gstr1CDNR> cdnrHashMap = new HashMap<>();
    HashMap<String, Gstr1CDNUR> cdnurHashMap = new HashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> hsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> newFinalHsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> B2B_hsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> newFinalB2B_hsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> B2C_hsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, GstrlHsnSummary> newFinalB2C_hsnHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, DocumentSummary> docSummaryHashMap = new LinkedHashMap<>();
    LinkedHashMap<String, ArrayList<Gstr1NilExempt>> hashNilRatedExceptedGSTR1 = new LinkedHashMap<>();
    /**
     * Lists for validation problems found in vouchers (bad numbers, negative HSN quantity, zero or
     * negative value, missing UQC, tax mismatch). They stay null until assigned.
     */
    List<HashMap<String, String>> arrInvalidVchNo;  //Invalid Voucher No. Error Handling
    List<HashMap<String, String>> arrNegativeQtyInHsnError;    //Checking negative HSN Qty
    List<HashMap<String, String>> arrZeroNegValVch;  //Checking zero or negative vch
    List<HashMap<String, String>> arrNonUqcHsnError;
    List<HashMap<String, String>> arrTaxMismatch;
    /**
     * Read from the launching intent. When true, LoadReport follows the report build with
     * createJSonFormat(true).
     */
    boolean generateJsonForWeb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be applied before super.onCreate, so that views inflated afterwards pick
        // it up.
        int theme = sharedPref.getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);

        // The screen closes before any layout or database work if either the class-level check or
        // the GSTR-1 report check fails. The return stops the rest of onCreate from running on a
        // finishing activity.
        if (!UserPermissions.checkUserPermissions(this.getClass().toString(), null, null, null, DisplayGSTR1.this)) {
            finish();
            return;
        }
        if (!UserPermissions.checkReportPermissions("GSTR-1", DisplayGSTR1.this)) {
            finish();
            return;
        }


        // Must run before any WebView is created in the process, so it comes ahead of the WebView
        // built below. It lets the whole page be drawn rather than only the visible part.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_inventory);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));

        // obtain the flurry agent:
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.logEvent(this.getClass().getSimpleName());

        // Opens dh here, before the background task and the listeners that all call it.
        initializeDatabase();

        getSupportActionBar().hide();

        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.ll_reports_main);
        isZenfone = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("isZenfone", false);

        generateJsonForWeb = getIntent().getBooleanExtra("generateJsonForWeb", false);
        // The isZenfone preference chooses the display path: a full-size WebView placed above the
        // report menu, or only a centred button that opens the report in a browser.
        if (!isZenfone) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ABOVE, R.id.report_menu);
            webView = new WebView(this);
            rl.addView(webView, lp);

            WebSettings websettings = webView
                    .getSettings();
            websettings.setBuiltInZoomControls(true);
            websettings.setDisplayZoomControls(false);
            // The report may be loaded from local files, so file access is switched on.
            websettings.setAllowFileAccess(true);
            websettings.setLoadWithOverviewMode(true);
            websettings.setDefaultTextEncodingName("UTF-8");

        } else {
            // Some devices cannot render the report in a WebView, so offer opening it in the browser
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            Button bt = new Button(this);
            bt.setText(getString(R.string.open_in_browser));
            rl.addView(bt, lp);
            bt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dh.loadReportInBrowser(false, myHTML, DisplayGSTR1.this, false);
                }
            });
        }
        // The thread-pool executor lets gstr1() run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        ImageButton back_button = (ImageButton) findViewById(R.id.bt_report_export);

        ImageButton date_changer = (ImageButton) findViewById(R.id.bt_report_calendar);

        date_changer.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Toast.makeText(DisplayGSTR1.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
                showDialog(DATE_DIALOG_ID_START);
            }
        });


        back_button.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Exporting needs external-storage write permission, so the button only starts the
                // permission check.
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayGSTR1.this);
            }
        });


        final ImageButton bt_settings = (ImageButton) findViewById(R.id.bt_settings);
        bt_settings.setVisibility(View.VISIBLE);
        bt_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(DisplayGSTR1.this, PreferencesReports.class);
                intent.putExtra("class_name", DisplayGSTR1.class.toString());
                intent.putExtra("title", getString(R.string.configure));


                startActivityForResult(intent, CONFIGURE_SETTINGS);
            }
        });

        ImageButton bt_e_return = findViewById(R.id.bt_e_return);
        bt_e_return.setVisibility(View.VISIBLE);
        // Shows a two-option chooser. The options are matched by their displayed text, so both
        // branches depend on the same string resources used to build the array.
        bt_e_return.setOnClickListener(view -> {
            String[] options = {getString(R.string.e_return), getString(R.string.e_return_how_to_file)};
            DialogUtils.Companion.showOptionsDialog(this, "Choose Action", options, (option, index) -> {
                if (option.equals(getString(R.string.e_return))) {
                    doGstrEReturn();
                } else if (option.equals(getString(R.string.e_return_how_to_file))) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://youtu.be/iWg8svOCQlU"));
                    startActivity(i);
                }
                // The callback is a Kotlin function type whose result is ignored, so null
                // satisfies its return type.
                return null;
            });

        });


    }//onCreate ends

    private class LoadReport extends AsyncTask<Void, Void, Boolean> {
        /**
         * The dialog is created with the task and is not cancellable, so the user waits until
         * gstr1() finishes.
         */
        private final ProgressDialog dialog = new ProgressDialog(DisplayGSTR1.this);

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage(getString(R.string.in_progress));
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        @Override
        protected Boolean doInBackground(final Void... args) {
            gstr1();
            // Always reports success, and onPostExecute does not read the value.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Checks isShowing first so dismiss is not called on a dialog that is already gone.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (generateJsonForWeb) {
                createJSonFormat(true);
            }
        }
    }

    private DatePickerDialog.OnDateSetListener mDateSetListenerStart =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    // DatePicker months count from 0, hence the +1. For example, a picked
                    // monthOfYear of 3 is passed on as month 4.
                    start_date = dh.returnDate(mYear, mMonth + 1, mDay);
                    String financial_year = dh.getFinYear();
                    // The dates are compared as strings. A start after today, or before the
                    // financial-year start from getFinYear, stops here with a toast. Otherwise the
                    // end-date picker opens next.
                    if (start_date.compareTo(dh.current_date()) > 0) {
                        Toast.makeText(DisplayGSTR1.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
                    } else if (start_date.compareTo(financial_year) < 0) {
                        Toast.makeText(DisplayGSTR1.this, getString(R.string.from_less_to_fin_yr) + " " + dh.dateSqliteToNormal(financial_year), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DisplayGSTR1.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
                        showDialog(DATE_DIALOG_ID_END);
                    }
                }
            };


    private DatePickerDialog.OnDateSetListener mDateSetListenerEnd =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    end_date = dh.returnDate(mYear, mMonth + 1, mDay);
                    // An end date after today is rejected. Otherwise it is checked against
                    // start_date, which the start listener always sets first.
                    if (end_date.compareTo(dh.current_date()) > 0) {
                        Toast.makeText(DisplayGSTR1.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
                    } else {
                        checkDates();
                    }
                }

                private void checkDates() {
                    // A start later than the end is refused. Equal dates are allowed, giving a
                    // one-day period.
                    if (start_date.compareTo(end_date) > 0) {
                        Toast.makeText(DisplayGSTR1.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
                    } else {
                        // Restart the report with the chosen period
                        Intent intent = getIntent();
                        intent.putExtra("from_date", start_date);
                        intent.putExtra("to_date", end_date);

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Finishing before restarting replaces this screen rather than stacking a
                        // second copy. Its onDestroy closes dh, and the new instance opens its
                        // own.
                        finish();
                        startActivity(intent);
                    }
                }
            };


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_START: // Start Date
                // Expects year-month-day parts separated by hyphens. The month part is lowered by
                // one for DatePickerDialog, so a month part of 4 opens the picker on index 3.
                String dates[] = op_month.split("-");
                mMonth = Integer.valueOf(dates[1]) - 1;
                mYear = Integer.valueOf(dates[0]);
                mDay = Integer.valueOf(dates[2]);
                return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);

            case DATE_DIALOG_ID_END: //End Date
                // Same parsing as the start case, but seeded from cl_month and tied to the
                // end-date listener.
                String send_dates[] = cl_month.split("-");
                mMonth = Integer.valueOf(send_dates[1]) - 1;
                mYear = Integer.valueOf(send_dates[0]);
                mDay = Integer.valueOf(send_dates[2]);
                return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);


        }

        // Any id other than the two date ids yields no dialog.
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dh can be null if onCreate returned early after a failed permission check, before
        // initializeDatabase ran.
        if (dh != null) {
            Log.i("On Destroy", "gstr1");
            dh.close();
        }
        // Clears the report HTML cached in Singleton so it does not outlive this screen.
        Singleton.INSTANCE.setMyHtml(null);
    }

    public void initializeDatabase() {

        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The database to open is whatever name the app last stored under globalDatabaseName, read
        // from the default shared preferences.
        String globalDatabaseName = setting.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
        dh = new DataHelper(globalDatabaseName, this);

    }

    private boolean isExternalStorageAvail() {
        // The literal "mounted" is the value of Environment.MEDIA_MOUNTED, the state reported when
        // external storage is readable and writable.
        return Environment.getExternalStorageState().equals("mounted");
    }
}
