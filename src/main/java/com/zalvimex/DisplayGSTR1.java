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
import android.database.Cursor;
import android.webkit.WebViewClient;
import androidx.fragment.app.FragmentManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.Locale;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.core.content.FileProvider;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Row;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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


    /**
     * One taxable value for a voucher and tax scheme, as returned by
     * findTaxableValueForEveryVIdAndTaxSchemeNameNew. The gstr1 loops match entries by string v_id
     * and, for taxed lines, by exact scheme_name.
     */
    static class Gstr1Model {
        /**
         * v_id is kept as a String, so callers compare it against String.valueOf of the cursor's
         * int v_id, not against the number.
         */
        String v_id, scheme_name;
        double taxableValue;


        public String getV_id() {
            return v_id;
        }

        public void setV_id(String v_id) {
            this.v_id = v_id;
        }

        public String getScheme_name() {
            return scheme_name;
        }

        public void setScheme_name(String scheme_name) {
            this.scheme_name = scheme_name;
        }

        /**
         * Autoboxes the primitive field into a Double. In the loops it is unboxed again by "+=",
         * so it is never null.
         */
        public Double getTaxableValue() {
            return taxableValue;
        }

        public void setTaxableValue(double taxableValue) {
            this.taxableValue = taxableValue;
        }
    }


    /**
     * Does the whole report in one pass. It reads the period, builds section headers, walks sales
     * tax lines and then sales-return tax lines, assembles the summary and section tables, appends
     * the nil/exempt, HSN and document sections, and then shows the page. The later sections reuse
     * hm and nilValueSales from the first pass, and the final Runnable reads myHTML, so this order
     * of steps must hold.
     */
    private void gstr1() {
        // The preference must be "language_country", such as the default "en_US". split then gives
        // two pieces for Locale, and a value with no underscore would leave no second element to
        // read.
        String curr_pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("currencyFormatPref", "en_US");
        String[] language_country_array = curr_pref.split("_");
        // A plain number format, not a currency format, so no symbol is printed. With two fixed
        // fraction digits, 1234.5 under en_US prints as "1,234.50".
        NumberFormat currency_format = NumberFormat.getNumberInstance(new Locale(language_country_array[0], language_country_array[1]));
        currency_format.setMinimumFractionDigits(Integer.valueOf("2"));
        currency_format.setMaximumFractionDigits(Integer.valueOf("2"));

        // Without extras both bounds stay null, and the null dates are bound into every query
        // below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            op_month = extras.getString("from_date");
            cl_month = extras.getString("to_date");
        }

        // The company name goes into the page title block unescaped, so any markup in it is
        // rendered as HTML.
        String comp_name = dh.get_company_name();
        Cursor cr;
        Cursor cr_rec;
        Cursor vr;

        // Default true. When on, sales vouchers with untaxed or zero-rated items are pulled in as
        // zero-amount lines, and only vouchers listed in nilValueSales are reported. The same flag
        // also changes the SQL text and its bind arguments below.
        boolean gstr1NilExempt = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("nilExemptItemValueB2bB2c", true);
        // Page head and title block. Sections are appended to myHTML in the order they should
        // appear, and "</body></html>" is added last.
        myHTML = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>";
        myHTML += "<style>body{font-size:15px;}table,p{font-size:12px;}a{color:#000;}</style>";
        myHTML += "</head>";
        myHTML += "<title>GSTR1</title>";
        myHTML += "<body style='font-family:calibri;'><font style='color:004071;font-weight:bold;text-transform:uppercase'>"+comp_name+"</font><br/>";
        myHTML += "<font style='font-weight:bold;'>GSTR1</font><br>";
        myHTML += dh.dateSqliteToNormal(op_month)+" To "+dh.dateSqliteToNormal(cl_month)+"</font><br><br>";

        // Each section starts as an anchor plus a table header whose columns must match, one for
        // one, the cells appended per row in the sales loop. The anchor name is the target of the
        // "#b2b"-style links in the summary table.
        String b2b_html = "<a name='b2b'>";
        b2b_html += "<table width='100%' cellpadding=3><caption>B2B</caption>";
        b2b_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>GSTIN of Recipient";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Invoice Value";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reverse Charge";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Type";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>E-Commerce GSTIN";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST Amount";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST Amount";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST Amount";
        b2b_html = b2b_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";


        // B2CL has no GSTIN, Reverse Charge or Invoice Type columns, matching the sales loop,
        // which emits those cells only for B2B rows.
        String b2cl_html = "<a name='b2cl'>";
        b2cl_html += "<table width='100%' cellpadding=3><caption>B2CL</caption>";
        b2cl_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Invoice Value";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>E-Commerce GSTIN";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST Amount";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST Amount";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST Amount";
        b2cl_html = b2cl_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";


        // B2CS begins with a Type column, filled with "OE" by the sales loop whenever b2csInvoice
        // is set.
        String b2cs_html = "<a name='b2cs'>";
        b2cs_html += "<table width='100%' cellpadding=3><caption>B2CS</caption>";
        b2cs_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Type";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Value";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>E-Commerce GSTIN";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST Amount";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST Amount";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST Amount";
        b2cs_html = b2cs_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";


        // Export rows replace Place Of Supply with port code, shipping bill number and shipping
        // bill date, and begin with a "WPAY" type cell.
        String export_html = "<a name='export'>";
        export_html += "<table width='100%' cellpadding=3><caption>EXPORT</caption>";
        export_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Export Type";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Particulars";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Invoice Value";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Port Code";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Shipping Bill Number";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Shipping Bill Date";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST Amount";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST Amount";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST Amount";
        export_html = export_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";


        // Running section totals for the summary table. The *_id values count distinct vouchers,
        // while the taxable and tax sums take every non-cess line, with CGST amounts already
        // doubled to cover SGST too.
        double b2b_taxable_value = 0, b2b_tax = 0;
        double b2cl_taxable_value = 0, b2cl_tax = 0;
        double b2c_taxable_value = 0, b2c_tax = 0;
        double exp_taxable_value = 0, exp_tax = 0;
        int b2b_id = 0, b2cl_id = 0, b2c_id = 0, exp_id = 0;

        int cdnr_id = 0, cdnur_id = 0;
        double cdnr_taxable_value = 0, cdnr_tax = 0;
        double cdnur_taxable_value = 0, cdnur_tax = 0;


        // Taxable values per voucher and tax scheme for the period. Both loops scan every entry of
        // hm for each tax line, so the cost grows with lines times entries.
        HashMap<Integer, Gstr1Model> hm = dh.findTaxableValueForEveryVIdAndTaxSchemeNameNew(op_month, cl_month, gstr1NilExempt);
        // Holds the v_ids already counted, so an invoice with lines at several rates bumps its
        // section count only once. It is cleared between the sales and return passes so both
        // passes can use it.
        ArrayList<Integer> arrVidCount = new ArrayList<>();

        // sales vouchers that carry a tax line or a non-default nature of transaction
        ArrayList<String> nilValueSales = new ArrayList<>();
        // Unions vouchers having a non-zero line credited to a tax account with sales vouchers
        // whose nature of transaction is neither default nor cancelled. The bind order is period,
        // period, sales type, matching the "?" marks in text order. Each v_id is stored as a
        // String because the filter below compares it that way.
        Cursor nilItemValueCursor = dh.db.rawQuery("SELECT DISTINCT v_id AS v_id" +
                " FROM (SELECT DISTINCT(v_id) as v_id FROM vouchers_all WHERE date BETWEEN ? AND ? AND credit IN (SELECT scheme_name FROM tax) AND amount<>0" +
                " UNION ALL " +
                "SELECT DISTINCT(v_id) as v_id FROM vouchers WHERE date BETWEEN ? AND ? AND v_type=? AND nature_of_transaction NOT IN ("+EnterVoucher.NatureOfTransaction.DEFAULT_.value+","+EnterVoucher.NatureOfTransaction.CANCELED_VOUCHER.value+"))" +
                " final ORDER BY v_id", new String[]{op_month, cl_month, op_month, cl_month, getString(R.string.v_type_sales)});
        // An empty result leaves nilValueSales empty. In nil/exempt mode that makes every sales
        // line be skipped.
        if (nilItemValueCursor.moveToFirst()) {
            do {
                nilValueSales.add(String.valueOf(nilItemValueCursor.getInt(nilItemValueCursor.getColumnIndexOrThrow("v_id"))));
            } while (nilItemValueCursor.moveToNext());
        }
        nilItemValueCursor.close();


        String addNilItemValues = "";
        // In nil/exempt mode, the vouchers_all source gets a date filter and a UNION ALL of
        // synthetic zero-amount rows, one per sales voucher and item scheme. These rows stand for
        // items whose tax scheme is empty or matches "GST@0%" (the "|" escape makes "%" literal),
        // so nil-rated invoices still reach the main loop.
        if (gstr1NilExempt) {
            // In the synthetic rows, a sales or purchase-return voucher keeps its debit and puts
            // the item's scheme name (possibly '') in credit. The outer "a.credit=''" test and the
            // tax-account test then admit them. Items are read from voucher_tax when item_mode is
            // 1 and from sales when it is 0, each resolved through tax_group when the scheme is a
            // group. SEZ-exempt and export-exempt vouchers are left out.
            addNilItemValues = " WHERE date BETWEEN ? AND ?" +
                    " UNION ALL " +
                    " SELECT " +
                    "     v_id," +
                    "     CASE WHEN v_type = '" + getString(R.string.v_type_sales) + "' OR v_type = '" + getString(R.string.v_type_pr) + "' THEN debit ELSE Scheme_name END AS debit," +
                    "     CASE WHEN v_type = '" + getString(R.string.v_type_purchase) + "' OR v_type = '" + getString(R.string.v_type_sr) + "' THEN credit ELSE Scheme_name END AS credit," +
                    "     0 AS amount, date " +
                    " FROM " +
                    "     (" +
                    "         SELECT " +
                    "             v.v_id, v.v_type, v.debit, v.credit, v.date," +
                    "             CASE WHEN v.item_mode = 1 THEN IFNULL(IFNULL(vt_tg.scheme_name,vt.scheme_name), '') ELSE IFNULL(IFNULL(s_tg.scheme_name,s.scheme_name), '') END AS scheme_name" +
                    "         FROM" +
                    "             vouchers v" +
                    "         LEFT JOIN" +
                    "             (SELECT voucher_id, scheme_name FROM voucher_tax) vt ON vt.voucher_id = v.v_id" +
                    "         LEFT JOIN" +
                    "             tax_group vt_tg" +
                    "         ON" +
                    "             vt.scheme_name=vt_tg.group_name " +
                    "         LEFT JOIN" +
                    "             sales s ON s.v_id = v.v_id" +
                    "         LEFT JOIN" +
                    "             tax_group s_tg" +
                    "         ON" +
                    "             s.scheme_name=s_tg.group_name" +
                    "         WHERE" +
                    "             v.v_type = '" + getString(R.string.v_type_sales) + "'" +
                    "             AND v.date BETWEEN ? AND ?" +
                    "             AND (" +
                    "                 (v.item_mode = 1 AND (IFNULL(vt.scheme_name, '') = ''))" +
                    "                 OR" +
                    "                 (v.item_mode = 0 AND (s.scheme_name LIKE '%GST@0|%' ESCAPE '|'  OR IFNULL(s.scheme_name, '') = ''))" +
                    "             )" +
                    "             AND s.item IS NOT NULL" +
                    "             AND IFNULL(nature_of_transaction,0)<>" + EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value + " AND ifnull(nature_of_transaction,0)<>" + EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value +
                    "     ) nilExItems GROUP BY v_id, scheme_name";
        }

        // Returns one row per tax line of each sales voucher in the period. It includes lines
        // credited to a tax account (or to '' in nil mode), plus, for SEZ-exempt and export-exempt
        // vouchers, lines credited to an account of the sales group whose debit is not the
        // sale-discount account. Rows are ordered by date, voucher, and then lines whose credit
        // contains "GST@" before all others. That ordering lets a cess line follow the GST line
        // whose rate it borrows.
        String vouchersSqlNew = "SELECT v_id, date," +
                "        CASE WHEN buyerName = '' THEN debit ELSE buyerName END AS debit," +
                "        credit, invoice_amount, vch_no, reverse_charge, ecom_gstin," +
                "        tax_amount, buyer_address, gstIndiaInvoice_type, nature_of_transaction," +
                "        port_code, shipping_no, shipping_date, a_type," +
                "        CASE WHEN taxRegNo = '' OR taxRegNo = '0' THEN tax_regn ELSE taxRegNo END AS tax_regn," +
                "        address," +
                "        IFNULL(CASE" +
                "            WHEN place_of_supply <> '' THEN place_of_supply" +
                "            ELSE CASE" +
                "                WHEN a_type = 'Sundry Debtors' OR a_type = 'Sundry Creditors' THEN address" +
                "                ELSE buyer_address" +
                "            END" +
                "        END, '') AS newAddress," +
                "        CASE" +
                "            WHEN tax_regn = taxRegNo OR taxRegNo = '' THEN" +
                "                CASE WHEN remarks = 'Unknown' THEN" +
                "                    CASE" +
                "                        WHEN tax_regn = '' OR tax_regn = '0' THEN 'Unregistered'" +
                "                        ELSE 'Regular'" +
                "                    END" +
                "                ELSE remarks" +
                "                END" +
                "            ELSE" +
                "                CASE" +
                "                    WHEN taxRegNo = '' OR taxRegNo = '0' THEN" +
                "                        CASE" +
                "                            WHEN tax_regn = '' OR tax_regn = '0' THEN 'Unregistered'" +
                "                            ELSE 'Regular'" +
                "                        END" +
                "                    ELSE 'Regular'" +
                "                END" +
                "        END AS remarks FROM (" +
                "    SELECT a.v_id AS v_id, v.date AS date, IFNULL(v.place_of_supply, '') AS place_of_supply," +
                "           a.debit AS debit, a.credit AS credit, v.amount AS invoice_amount, v.vch_no AS vch_no," +
                "           'N' AS reverse_charge, '' AS ecom_gstin, a.amount AS tax_amount, v.detail3 AS buyer_address," +
                "           IFNULL(v.gstIndiaInvoice_type, 0) AS gstIndiaInvoice_type," +
                "           IFNULL(nature_of_transaction, 0) AS nature_of_transaction," +
                "           IFNULL(port_code, '') AS port_code, IFNULL(shipping_no, '') AS shipping_no," +
                "           IFNULL(shipping_date, '') AS shipping_date, IFNULL(taxRegNo, '') AS taxRegNo," +
                "           IFNULL(detail1, '') AS buyerName" +
                "    FROM vouchers AS v " +
                "JOIN (" +
                "     SELECT v_id, debit, credit, amount, date FROM vouchers_all " + addNilItemValues + ") a on v.v_id=a.v_id " +
                "   WHERE" +
                "          (a.credit IN (SELECT scheme_name FROM tax JOIN account_detail ON scheme_name = aname) " + (gstr1NilExempt ? " OR a.credit='' " : "") +
                "          OR (" +
                "                (IFNULL(nature_of_transaction, 0) = " + EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value +
                "                OR IFNULL(nature_of_transaction, 0) = " + EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value + ")" +
                "                AND a.credit IN (SELECT aname FROM account_detail WHERE a_type = ?)" +
                "                AND a.debit != ?" +
                "            )" +
                "        )" +
                "          AND v.v_type = ?" +
                "          AND v.date BETWEEN ? AND ?" +
                "    ORDER BY v.date, a.v_id," +
                "        CASE WHEN a.credit LIKE '%GST@%' THEN 1 ELSE 2 END" +
                " ) vch LEFT JOIN (" +
                "    SELECT aname, tax_regn, address2 AS address, a_type, IFNULL(remarks, '') AS remarks" +
                "    FROM account_detail" +
                " ) acc ON acc.aname = vch.debit";

        // The arguments must follow the "?" order in the final SQL text. In nil mode the four
        // extra period bounds from addNilItemValues come first. In both modes the sales group,
        // discount account, sales type and period follow.
        String[] vouchersArgs = gstr1NilExempt
                ? new String[]{op_month, cl_month, op_month, cl_month, getString(R.string.group_sales), getString(R.string.discount_on_sale), getString(R.string.v_type_sales), op_month, cl_month}
                : new String[]{getString(R.string.group_sales), getString(R.string.discount_on_sale), getString(R.string.v_type_sales), op_month, cl_month};
        cr = dh.db.rawQuery(vouchersSqlNew, vouchersArgs);


        // One cursor row is one tax line. An invoice with CGST, SGST and cess yields three rows,
        // handled in order and merged through the section maps.
        if (cr.moveToFirst()) {
            // rate of the last GST line, reused for the cess line that follows it
            double tax_percent = 0;
            do {
                int v_id = cr.getInt(cr.getColumnIndex("v_id"));
                // In nil/exempt mode, only vouchers found by the earlier nilValueSales query are
                // reported. Every other row is skipped before any classification.
                if (gstr1NilExempt && (nilValueSales.isEmpty() || !nilValueSales.contains(String.valueOf(v_id)))) {
                    continue;
                }

                String particulars = cr.getString(cr.getColumnIndex("debit"));
                String cr_credit = cr.getString(cr.getColumnIndex("credit"));
                // Named gst_percent but holds the tax amount of this line, which is the
                // vouchers_all amount. It is doubled for CGST lines and zeroed for exempt
                // export/SEZ lines.
                double gst_percent = cr.getDouble(cr.getColumnIndex("tax_amount"));
                double bill_amount = cr.getDouble(cr.getColumnIndex("invoice_amount"));
                String invoice_number = cr.getString(cr.getColumnIndex("vch_no"));
                String invoice_date = cr.getString(cr.getColumnIndex("date"));
                int gst_invoice_type_id = cr.getInt(cr.getColumnIndex("gstIndiaInvoice_type"));
                String port_code = cr.getString(cr.getColumnIndex("port_code"));
                String shipping_no = cr.getString(cr.getColumnIndex("shipping_no"));
                String shipping_date = cr.getString(cr.getColumnIndex("shipping_date"));
                // Keeps both the raw SQLite shipping date and its display form. An empty date
                // stays "" instead of being converted.
                String shipping_date_normal = !shipping_date.equals("") ? dh.dateSqliteToNormal(shipping_date) : "";
                String gst_remarks = cr.getString(cr.getColumnIndex("remarks"));
                String gst_invoice_address = cr.getString(cr.getColumnIndex("newAddress"));
                String gst_addrress = cr.getString(cr.getColumnIndex("address"));

                // Prefers newAddress, which is the voucher's place of supply or else the party or
                // buyer address. If that is empty it falls back to the account's address2. Either
                // way the text is reduced to a state code and then to "code-name" form. With no
                // address at all the cell stays empty.
                String place_of_supply;
                if (!BKConstants.isEmpty(gst_invoice_address)) {
                    String state_code = BKConstants.returnStateCode(gst_invoice_address);
                    place_of_supply = BKConstants.returnStateCodeWithStateName(state_code);
                }
                else if (BKConstants.isEmpty(gst_invoice_address) && !BKConstants.isEmpty(gst_addrress)) {
                    String state_code = BKConstants.returnStateCode(gst_addrress);
                    place_of_supply = BKConstants.returnStateCodeWithStateName(state_code);
                }
                else {
                    place_of_supply = "";
                }

                // Exactly one flag is expected to be set per row. The flag chooses the HTML table,
                // the running total and the map the row goes to. A row with no flag set is dropped
                // silently.
                String gstin = "";
                boolean IntraB2B = false;
                boolean b2clInvoice = false;
                boolean b2csInvoice = false;
                boolean exportInvoice = false;


                // Regular or composition dealers go to B2B with the resolved GSTIN. An 'Unknown'
                // remark leaves all flags false, so the line is not reported.
                if (gst_remarks != null && (gst_remarks.equals(getString(R.string.gst_regn_type_regular)) || gst_remarks.equals(getString(R.string.gst_regn_type_composition)))) {
                    gstin = cr.getString(cr.getColumnIndex("tax_regn"));
                    IntraB2B = true;
                } else if (gst_remarks != null && gst_remarks.equals(getString(R.string.gst_regn_type_unknown))) {
                    // unknown registration: not reported
                } else if (gst_invoice_type_id == BKConstants.GST_INVOICE_TYPE_INTERSTATE && bill_amount > 250000.0) {
                    // An unregistered buyer whose interstate invoice is above 250000 goes to B2CL.
                    // For example, 300000 interstate is B2CL, while 200000 interstate falls
                    // through to B2CS on the next test.
                    b2clInvoice = true;
                } else if (gst_invoice_type_id == BKConstants.GST_INVOICE_TYPE_LOCAL || bill_amount <= 250000.0) {
                    // Local invoices of any amount and non-local invoices up to 250000 go to B2CS.
                    // An invoice of another type above 250000 matches no branch and is dropped.
                    b2csInvoice = true;
                }


                // The nature of transaction sets the invoice type text. Export natures override
                // whatever section was chosen above and move the invoice to the export section,
                // even for a registered buyer.
                int nature_trans_id = cr.getInt(cr.getColumnIndex("nature_of_transaction"));
                String gst_invoice_type;
                if (nature_trans_id == EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value) {
                    gst_invoice_type = "SEZ supplies without payment";
                } else if (nature_trans_id == EnterVoucher.NatureOfTransaction.SALE_SEZ_TAXABLE.value) {
                    gst_invoice_type = "SEZ supplies with payment";
                } else if (nature_trans_id == EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value || nature_trans_id == EnterVoucher.NatureOfTransaction.EXPORT_TAXABLE.value) {
                    gst_invoice_type = "Regular B2B";
                    exportInvoice = true;
                    b2clInvoice = false;
                    b2csInvoice = false;
                    IntraB2B = false;
                } else {
                    gst_invoice_type = "Regular B2B";
                }


                // The tax account name decides the rate. "CGST@" lines are doubled so one row
                // covers CGST plus SGST, and SGST/UTGST lines are skipped so that half is not
                // counted twice. "IGST@" lines keep their percent. Cess lines keep the last GST
                // rate so they merge into that rate's entry.
                boolean cgstBool = false, igstBool = false, cessBool = false;
                double cess_percent = 0;
                double rate = 0;
                if (cr_credit.contains("CGST@")) {
                    cgstBool = true;
                    // If getTaxPercentage yields 9 for a CGST account, the rate becomes 18 and a
                    // tax amount of 450 becomes 900. The CGST and SGST cells later show 450 each.
                    tax_percent = dh.getTaxPercentage(cr_credit) * 2;
                    gst_percent = gst_percent * 2;
                    rate = tax_percent;
                } else if (cr_credit.contains("SGST@") || cr_credit.contains("UTGST@")) {
                    // This skip is what keeps totals right. The CGST row has already doubled its
                    // amount to include this half.
                    continue;
                } else if (cr_credit.contains("IGST@")) {
                    igstBool = true;
                    tax_percent = dh.getTaxPercentage(cr_credit);
                    rate = tax_percent;
                } else if (cr_credit.toLowerCase().contains("cess@")) {
                    cessBool = true;
                    cess_percent = dh.getTaxPercentage(cr_credit);
                    // rate takes the loop-level tax_percent rather than cess_percent, so the key
                    // "v_id_rate" matches the entry the preceding GST row created. The cess amount
                    // is then stored on that entry.
                    rate = tax_percent;
                }


                // A taxable value is worked out only for non-cess rows. A cess row with zero
                // percent is dropped, and other cess rows contribute only their amount.
                double taxable_value = 0;
                if (cessBool) {
                    if (cess_percent == 0) {
                        continue;
                    }
                } else if (rate == 0 && (nature_trans_id == EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value ||
                        nature_trans_id == EnterVoucher.NatureOfTransaction.EXPORT_EXEMPT.value)) {
                    // Exempt SEZ or export lines carry no rate. Their taxable value is the sum of
                    // every hm entry for the voucher, whatever its scheme, and the tax is zeroed.
                    for (int key : hm.keySet()) {
                        if (hm.get(key).getV_id().equals(String.valueOf(v_id))) {
                            taxable_value += hm.get(key).getTaxableValue();
                        }
                    }
                    gst_percent = 0;
                } else {
                    // Outside nil mode a zero-rate line is not reported. In nil mode it continues,
                    // with taxable value taken from matching hm entries.
                    if (rate == 0 && !gstr1NilExempt) {
                        continue;
                    }
                    // flagDefault records whether any hm entry matched both this voucher and this
                    // exact tax account. Only then is the summed item value used.
                    boolean flagDefault = false;
                    for (int key : hm.keySet()) {
                        if (hm.get(key).getV_id().equals(String.valueOf(v_id))) {
                            Gstr1Model gstr1Model = hm.get(key);
                            if (gstr1Model.getV_id().equals(String.valueOf(v_id)) && gstr1Model.getScheme_name().equals(cr_credit)) {
                                taxable_value += gstr1Model.getTaxableValue();
                                flagDefault = true;
                            }
                        }
                    }

                    // A negative tax amount flips the summed value, so the taxable value carries
                    // the same sign as the tax.
                    if (gst_percent < 0) taxable_value = taxable_value * (-1);

                    if (!flagDefault) {
                        // With no matching hm entry, the value is derived back from the tax. For a
                        // 900 tax at 18 percent, 900 * 100 / 18 = 5000.
                        taxable_value = (gst_percent * 100) / rate;
                    }
                }


                // Non-cess rows open a "<tr>" and emit every cell except Cess. A cess row adds
                // only the final cess cell and "</tr>". Each invoice row is therefore finished by
                // the cess line that follows it, which depends on the ORDER BY above.
                String row_html = "";
                if (!cessBool) {
                    String rate_taxable_cgst_sgst_igst;
                    // Leading cells depend on the section: a GSTIN cell for B2B, "OE" for B2CS and
                    // "WPAY" for export. B2CL has none.
                    if (IntraB2B) {
                        rate_taxable_cgst_sgst_igst = "<tr><td>" + gstin;
                    } else {
                        rate_taxable_cgst_sgst_igst = "<tr>";
                    }
                    if (b2csInvoice) {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>OE";
                    }
                    if (exportInvoice) {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>WPAY";
                    }
                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + particulars;
                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td><a href=bk://vid//" + v_id + ">" + invoice_number + "</a>";
                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + dh.convertDateToGSTFormat(invoice_date);
                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align=right>" + currency_format.format(bill_amount);

                    // Export rows show port code, shipping number and shipping date in place of
                    // Place Of Supply. The date cell is filled only when a date exists and either
                    // a port code or a shipping number is present.
                    if (exportInvoice) {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + port_code;
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + shipping_no;
                        if (!shipping_date.equals("") && (!port_code.equals("") || !shipping_no.equals(""))) {
                            rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + dh.convertDateToGSTFormat(shipping_date);
                        } else {
                            rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>";
                        }
                    } else {
                        // Non-export rows give the place of supply. B2B rows also get the reverse
                        // charge ("N" from the query) and the invoice type. Every non-export row
                        // then gets an empty E-Commerce GSTIN cell.
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + place_of_supply;
                        if (IntraB2B) {
                            rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + cr.getString(cr.getColumnIndex("reverse_charge"));
                            rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>" + gst_invoice_type;
                        }
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td>";
                    }

                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align='right'>" + currency_format.format(rate);
                    rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align='right'>" + currency_format.format(taxable_value);

                    // For CGST rows, the doubled amount is split back into equal CGST and SGST
                    // cells. IGST rows show the full amount only in the IGST cell, and other rows
                    // show zeros.
                    if (cgstBool) {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align=right>" + currency_format.format(gst_percent / 2);
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align=right>" + currency_format.format(gst_percent / 2);
                    } else {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align='right'>" + currency_format.format(0);
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align='right'>" + currency_format.format(0);
                    }
                    if (igstBool) {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align=right>" + currency_format.format(gst_percent);
                    } else {
                        rate_taxable_cgst_sgst_igst = rate_taxable_cgst_sgst_igst + "<td align='right'>" + currency_format.format(0);
                    }
                    row_html = rate_taxable_cgst_sgst_igst;


                    // The first non-cess row of a voucher counts the invoice in its section. Later
                    // rate lines of the same voucher add only to the totals below.
                    if (!arrVidCount.contains(v_id)) {
                        arrVidCount.add(v_id);

                        if (IntraB2B) {
                            b2b_id++;
                        } else if (b2clInvoice) {
                            b2cl_id++;
                        } else if (b2csInvoice) {
                            b2c_id++;
                        } else if (exportInvoice) {
                            exp_id++;
                        }
                    }

                    // Every non-cess row adds its taxable value and its tax amount (the doubled
                    // amount for CGST) to the section totals shown in the summary table.
                    if (IntraB2B) {
                        b2b_taxable_value = b2b_taxable_value + taxable_value;
                        b2b_tax = b2b_tax + gst_percent;
                    } else if (b2clInvoice) {
                        b2cl_taxable_value = b2cl_taxable_value + taxable_value;
                        b2cl_tax = b2cl_tax + gst_percent;
                    } else if (b2csInvoice) {
                        b2c_taxable_value = b2c_taxable_value + taxable_value;
                        b2c_tax = b2c_tax + gst_percent;
                    } else if (exportInvoice) {
                        exp_taxable_value = exp_taxable_value + taxable_value;
                        exp_tax = exp_tax + gst_percent;
                    }
                }
                else if (cessBool) {
                    row_html = "<td align='right'>" + currency_format.format(gst_percent);
                    row_html = row_html + "</tr>";
                }

                // Appends the row fragment to the section's HTML. A cess fragment lands right
                // after the cells of the invoice row it closes.
                if (IntraB2B) {
                    b2b_html = b2b_html + row_html;
                } else if (b2clInvoice) {
                    b2cl_html = b2cl_html + row_html;
                } else if (b2csInvoice) {
                    b2cs_html = b2cs_html + row_html;
                } else if (exportInvoice) {
                    export_html = export_html + row_html;
                }


                // EXPORT
                if (exportInvoice) {
                    // The export entry is keyed by voucher and rate. A repeat key only happens for
                    // the cess row that follows its GST row, so an existing entry just gets its
                    // cess set and is put back.
                    String tempLink = v_id + "_" + rate;
                    if (exportHashMap.containsKey(tempLink)) {
                        Gstr1Export exportGstr1 = exportHashMap.get(tempLink);

                        if (cessBool) exportGstr1.setCess(gst_percent);
                        exportHashMap.remove(tempLink);
                        exportHashMap.put(tempLink, exportGstr1);
                    }
                    else {
                        Gstr1Export exportGstr1 = new Gstr1Export();
                        exportGstr1.setGstin(gstin);
                        // The stored voucher number has special characters stripped by
                        // replaceAllSpecialCharacters. The HTML row above shows the number
                        // unchanged.
                        exportGstr1.setVch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        exportGstr1.setVoucher_date(invoice_date);
                        exportGstr1.setInvoice_amount(bill_amount);
                        exportGstr1.setPort_code(port_code);
                        exportGstr1.setShipping_no(shipping_no);
                        exportGstr1.setShipping_date_string(shipping_date);
                        exportGstr1.setShipping_date_date(shipping_date_normal);
                        exportGstr1.setInvoice_type(gst_invoice_type);
                        exportGstr1.setEcom_gstin("");
                        exportGstr1.setRate(rate);
                        exportGstr1.setTaxable_value(taxable_value);
                        exportGstr1.setParticulars(particulars);
                        exportGstr1.setV_id(String.valueOf(v_id));
                        if (cgstBool) {
                            exportGstr1.setCgst(gst_percent / 2);
                            exportGstr1.setSgst(gst_percent / 2);
                            exportGstr1.setSCgstAmount(true);
                        } else {
                            exportGstr1.setCgst(0);
                            exportGstr1.setSgst(0);
                        }
                        if (igstBool) {
                            exportGstr1.setIgst(gst_percent);
                            exportGstr1.setIgstAmount(true);
                        } else {
                            exportGstr1.setIgst(0);
                        }

                        exportHashMap.put(tempLink, exportGstr1);

                        // The key is recorded only when the entry is first created, so each key
                        // appears once and in the order it was first read.
                        arrExportVid.add(tempLink);
                    }
                }

                // B2B
                if (IntraB2B) {
                    // Same merge rule as export: one entry per voucher and rate, with a later cess
                    // row storing its amount on the existing entry.
                    String tempLink = v_id + "_" + rate;
                    if (b2bHashMap.containsKey(tempLink)) {
                        Gstr1B2B gstr1B2B = b2bHashMap.get(tempLink);

                        if (cessBool) gstr1B2B.setCess(gst_percent);

                        b2bHashMap.remove(tempLink);
                        b2bHashMap.put(tempLink, gstr1B2B);

                    } else {
                        Gstr1B2B gstr1B2B = new Gstr1B2B();
                        gstr1B2B.setGstin(gstin);
                        gstr1B2B.setVch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        gstr1B2B.setVoucher_date(invoice_date);
                        gstr1B2B.setInvoice_amount(bill_amount);
                        gstr1B2B.setPlace_of_supply(place_of_supply);
                        // Reverse charge is always "N" here, matching the constant the query
                        // returns.
                        gstr1B2B.setReverse_charge("N");
                        gstr1B2B.setInvoice_type(gst_invoice_type);
                        gstr1B2B.setEcom_gstin("");
                        gstr1B2B.setRate(rate);
                        gstr1B2B.setTaxable_value(taxable_value);
                        gstr1B2B.setParticulars(particulars);
                        gstr1B2B.setV_id(String.valueOf(v_id));
                        if (cgstBool) {
                            gstr1B2B.setCgst(gst_percent / 2);
                            gstr1B2B.setSgst(gst_percent / 2);
                            gstr1B2B.setSCgstAmount(true);
                        } else {
                            gstr1B2B.setCgst(0);
                            gstr1B2B.setSgst(0);
                        }
                        if (igstBool) {
                            gstr1B2B.setIgst(gst_percent);
                            gstr1B2B.setIgstAmount(true);
                        } else {
                            gstr1B2B.setIgst(0);
                        }
                        b2bHashMap.put(tempLink, gstr1B2B);

                        arrb2bVid.add(tempLink);
                    }
                }


                // B2CL
                if (b2clInvoice) {
                    // B2CL uses the per-invoice key too, with no GSTIN, invoice type or reverse
                    // charge on the entry.
                    String tempLink = v_id + "_" + rate;
                    if (b2clHashMap.containsKey(tempLink)) {
                        Gstr1B2CL gstr1B2CL = b2clHashMap.get(tempLink);

                        if (cessBool) gstr1B2CL.setCess(gst_percent);

                        b2clHashMap.remove(tempLink);
                        b2clHashMap.put(tempLink, gstr1B2CL);

                    } else {
                        Gstr1B2CL gstr1B2CL = new Gstr1B2CL();
                        gstr1B2CL.setVch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        gstr1B2CL.setVoucher_date(invoice_date);
                        gstr1B2CL.setInvoice_amount(bill_amount);
                        gstr1B2CL.setPlace_of_supply(place_of_supply);
                        gstr1B2CL.setRate(rate);
                        gstr1B2CL.setTaxable_value(taxable_value);
                        gstr1B2CL.setEcom_gstin("");
                        gstr1B2CL.setParticulars(particulars);
                        gstr1B2CL.setV_id(String.valueOf(v_id));
                        if (cgstBool) {
                            gstr1B2CL.setCgst(gst_percent / 2);
                            gstr1B2CL.setSgst(gst_percent / 2);
                            gstr1B2CL.setSCgstAmount(true);
                        } else {
                            gstr1B2CL.setCgst(0);
                            gstr1B2CL.setSgst(0);
                        }
                        if (igstBool) {
                            gstr1B2CL.setIgst(gst_percent);
                            gstr1B2CL.setIgstAmount(true);
                        } else {
                            gstr1B2CL.setIgst(0);
                        }
                        b2clHashMap.put(tempLink, gstr1B2CL);

                        arrb2clVid.add(tempLink);
                    }
                }


                // B2CS AND B2CA
                if (b2csInvoice) {
                    // Many invoices share one B2CS key. For example, two intra-state invoices at
                    // 18 percent in the same state merge into one entry whose taxable value, CGST,
                    // SGST and cess are running sums, while the vch_no, date and amount stored
                    // belong to the first invoice.
                    String tempLink = place_of_supply + "_" + rate;
                    if (b2csHashMap.containsKey(tempLink)) {
                        Gstr1B2CS gstr1B2CS = b2csHashMap.get(tempLink);

                        // A cess row adds its amount to the cess sum. Any other row adds its
                        // taxable value, and then its tax is added to CGST/SGST or IGST.
                        if (cessBool) gstr1B2CS.setCess(gstr1B2CS.getCess() + gst_percent);
                        else gstr1B2CS.setTaxable_value(gstr1B2CS.getTaxable_value() + taxable_value);

                        if (cgstBool) {
                            gstr1B2CS.setCgst(gstr1B2CS.getCgst() + (gst_percent / 2));
                            gstr1B2CS.setSgst(gstr1B2CS.getSgst() + (gst_percent / 2));
                        }
                        if (igstBool) gstr1B2CS.setIgst(gstr1B2CS.getIgst() + gst_percent);

                        b2csHashMap.remove(tempLink);
                        b2csHashMap.put(tempLink, gstr1B2CS);

                    } else {
                        Gstr1B2CS gstr1B2CS = new Gstr1B2CS();
                        gstr1B2CS.setType("OE");
                        gstr1B2CS.setPlace_of_supply(place_of_supply);
                        gstr1B2CS.setRate(rate);
                        gstr1B2CS.setTaxable_value(taxable_value);
                        gstr1B2CS.setEcom_gstin("");
                        gstr1B2CS.setVch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        gstr1B2CS.setVoucher_date(invoice_date);
                        gstr1B2CS.setInvoice_amount(bill_amount);
                        gstr1B2CS.setParticulars(particulars);
                        gstr1B2CS.setV_id(String.valueOf(v_id));
                        if (cgstBool) {
                            gstr1B2CS.setCgst(gst_percent / 2);
                            gstr1B2CS.setSgst(gst_percent / 2);
                            gstr1B2CS.setSCgstAmount(true);
                        } else {
                            gstr1B2CS.setCgst(0);
                            gstr1B2CS.setSgst(0);
                        }
                        if (igstBool) {
                            gstr1B2CS.setIgst(gst_percent);
                            gstr1B2CS.setIgstAmount(true);
                        } else {
                            gstr1B2CS.setIgst(0);
                        }
                        b2csHashMap.put(tempLink, gstr1B2CS);

                        arrb2csVid.add(tempLink);
                    }

                    // B2CS And B2CA with bill wise splitup
                    if (generateJsonForWeb) {
                        String tempLinkDetailed = v_id + "_" + rate;
                        if (b2csHashMapDetailed.containsKey(tempLinkDetailed)) {
                            Gstr1B2CS gstr1B2CS = b2csHashMapDetailed.get(tempLinkDetailed);

                            if (cessBool) gstr1B2CS.setCess(gstr1B2CS.getCess() + gst_percent);
                            else gstr1B2CS.setTaxable_value(gstr1B2CS.getTaxable_value() + taxable_value);

                            b2csHashMapDetailed.remove(tempLinkDetailed);
                            b2csHashMapDetailed.put(tempLinkDetailed, gstr1B2CS);

                        } else {
                            Gstr1B2CS gstr1B2CS = new Gstr1B2CS();
                            gstr1B2CS.setType("OE");
                            gstr1B2CS.setPlace_of_supply(place_of_supply);
                            gstr1B2CS.setRate(rate);
                            gstr1B2CS.setTaxable_value(taxable_value);
                            gstr1B2CS.setEcom_gstin("");
                            gstr1B2CS.setVch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                            gstr1B2CS.setVoucher_date(invoice_date);
                            gstr1B2CS.setInvoice_amount(bill_amount);
                            gstr1B2CS.setParticulars(particulars);
                            gstr1B2CS.setV_id(String.valueOf(v_id));
                            // A row that is neither CGST nor IGST leaves the tax fields of a new
                            // entry at their defaults.
                            if (cgstBool) {
                                gstr1B2CS.setCgst((gst_percent / 2));
                                gstr1B2CS.setSgst((gst_percent / 2));
                                gstr1B2CS.setIgst(0);
                                gstr1B2CS.setIgstAmount(false);
                            } else if (igstBool) {
                                gstr1B2CS.setCgst(0);
                                gstr1B2CS.setSgst(0);
                                gstr1B2CS.setIgst(gst_percent);
                                gstr1B2CS.setIgstAmount(true);
                            }

                            b2csHashMapDetailed.put(tempLinkDetailed, gstr1B2CS);

                            arrb2csVidDetailed.add(tempLinkDetailed);
                        }
                    }
                }

            } while (cr.moveToNext());
        }
        cr.close();
        // Clearing lets the return pass count distinct return vouchers with the same list.
        arrVidCount.clear();


        // CDNR and CDNUR headers. Their cells must line up with the fragments built in the return
        // loop, which emit rate and taxable value but no CGST/SGST/IGST cells.
        String cdnr_html = "<a name='cdnr'>";
        cdnr_html += "<table width='100%' cellpadding=3><caption>CDNR</caption>";
        cdnr_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>GSTIN of Recipient";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Note Voucher Number";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Note Voucher Date";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Document Type";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reason For Issuing Document";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Note Voucher Value";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";
        cdnr_html = cdnr_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Pre GST";


        String cdnur_html = "<a name='cdnur'>";
        cdnur_html += "<table width='100%' cellpadding=3><caption>CDNUR</caption>";
        cdnur_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>UR Type";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Note Voucher Number";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Note Voucher Date";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Document Type";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Number";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Invoice Date";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reason For Issuing Document";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Place Of Supply";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Note Voucher Value";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Rate";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Value";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount";
        cdnur_html = cdnur_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Pre GST";


        // Returns the tax lines of sales-return vouchers in the period. Here the tax account is
        // the debit and the party is the credit. odr tags lines of vouchers with a cess debit
        // whose purchase item scheme is a tax group containing cess. Ordering by that group, then
        // GST before cess within it, keeps each cess line after its GST line. Untagged lines have
        // a NULL group, which SQLite sorts first in ascending order.
        cr_rec = dh.db.rawQuery("SELECT\n" +
                "    a.v_id AS v_id,\n" +
                "    v.date AS date,\n" +
                "    a.debit AS debit,\n" +
                "    a.credit AS credit,\n" +
                "    v.amount AS invoice_amount,\n" +
                "    v.vch_no AS vch_no,\n" +
                "    'N' AS reverse_charge,\n" +
                "    '' AS ecom_gstin,\n" +
                "    'Regular' AS invoice_type,\n" +
                "    a.amount AS tax_amount,\n" +
                "    v.detail3 AS buyer_address\n" +
                "FROM vouchers AS v\n" +
                "JOIN vouchers_all AS a\n" +
                "    ON v.v_id = a.v_id\n" +
                "LEFT JOIN (\n" +
                "    SELECT\n" +
                "        va.vid AS ob_v_id,\n" +
                "        MIN(tg.group_name) AS ob_grp_name,\n" +
                "        tg.scheme_name AS ob_scheme_name\n" +
                "    FROM (\n" +
                "        SELECT DISTINCT v_id AS vid\n" +
                "        FROM vouchers_all\n" +
                "        WHERE debit LIKE '%Cess%'\n" +
                "    ) va\n" +
                "    LEFT JOIN (\n" +
                "        SELECT v_id, scheme_name\n" +
                "        FROM purchases\n" +
                "        WHERE v_id <> '-1'\n" +
                "    ) s ON s.v_id = va.vid\n" +
                "    LEFT JOIN (\n" +
                "        SELECT *\n" +
                "        FROM tax_group tgrp\n" +
                "        WHERE group_name IN (\n" +
                "            SELECT group_name\n" +
                "            FROM tax_group\n" +
                "            WHERE scheme_name LIKE '%cess%'\n" +
                "        )\n" +
                "    ) tg ON tg.group_name = s.scheme_name\n" +
                "    WHERE tg.scheme_name IS NOT NULL\n" +
                "    GROUP BY va.vid, tg.scheme_name\n" +
                ") odr\n" +
                "    ON odr.ob_v_id = a.v_id\n" +
                "    AND odr.ob_scheme_name = a.debit\n" +
                "WHERE a.debit IN (\n" +
                "    SELECT scheme_name\n" +
                "    FROM tax\n" +
                "    JOIN account_detail ON scheme_name = aname\n" +
                ")\n" +
                "AND v.v_type = ?\n" +
                "AND v.date BETWEEN ? AND ?\n" +
                "ORDER BY\n" +
                "    v.date,\n" +
                "    a.v_id,\n" +
                "    ob_grp_name,\n" +
                "    CASE\n" +
                "        WHEN ob_scheme_name LIKE '%GST%' THEN 3\n" +
                "        WHEN ob_scheme_name LIKE '%cess%' THEN 4\n" +
                "        WHEN a.debit LIKE '%GST%' THEN 1\n" +
                "        ELSE 2\n" +
                "    END\n", new String[]{getString(R.string.v_type_sr), op_month, cl_month});
        // Same row-per-tax-line walk as the sales pass. The loop-level tax_percent again carries
        // the last GST rate to the cess line after it.
        if (cr_rec.moveToFirst()) {
            // rate of the last GST line, reused for the cess line that follows it
            double tax_percent = 0;
            do {
                int v_id = cr_rec.getInt(cr_rec.getColumnIndex("v_id"));
                // The party is read from the credit column here, the reverse of the sales pass,
                // because a return debits the tax accounts.
                String particulars = cr_rec.getString(cr_rec.getColumnIndex("credit"));
                String tax_account = cr_rec.getString(cr_rec.getColumnIndex("debit"));
                double bill_amount = cr_rec.getDouble(cr_rec.getColumnIndex("invoice_amount"));
                double gst_percent = cr_rec.getDouble(cr_rec.getColumnIndex("tax_amount"));
                String invoice_number = cr_rec.getString(cr_rec.getColumnIndex("vch_no"));
                String invoice_date = cr_rec.getString(cr_rec.getColumnIndex("date"));

                // Loads the party account by name. If the party has no account_detail row, the
                // line is skipped before any tax handling.
                vr = dh.db.rawQuery("SELECT aname, tax_regn, address2 as address, a_type, ifnull(remarks,'') as remarks FROM account_detail WHERE aname=?;", new String[]{particulars});
                if (!vr.moveToFirst()) {
                    vr.close();
                    continue;
                }

                String gstin;
                String gst_remarks = vr.getString(vr.getColumnIndex("remarks"));
                // An 'Unknown' remark is resolved by the account's tax_regn: 'Regular' when it is
                // non-empty and not "0", 'Unregistered' otherwise. The gstin fetched here is
                // fetched again in the registered branch.
                if (gst_remarks.equals(getString(R.string.gst_regn_type_unknown))) {
                    gstin = vr.getString(vr.getColumnIndex("tax_regn"));
                    gst_remarks = gstin!=null && (gstin.length()>0 && !gstin.equals("0")) ? getString(R.string.gst_regn_type_regular) : getString(R.string.gst_regn_type_unregistered);
                } else {
                    gstin = "";
                }

                String place_of_supply;
                boolean regInvoice = false, unregInvoice = false;
                // Regular and composition parties go to CDNR, with a place of supply looked up
                // from the voucher and address. Every other remark goes to CDNUR.
                if (gst_remarks.equals(getString(R.string.gst_regn_type_regular)) || gst_remarks.equals(getString(R.string.gst_regn_type_composition))) {
                    place_of_supply = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, vr.getString(vr.getColumnIndex("address")));
                    gstin = vr.getString(vr.getColumnIndex("tax_regn"));
                    regInvoice = true;
                } else if (gst_remarks.equals(getString(R.string.gst_regn_type_unknown))) {
                    place_of_supply = "";
                } else {
                    // For unregistered parties, only debtor, creditor or cash accounts get a place
                    // of supply. Other account types leave it empty.
                    String acc_type = vr.getString(vr.getColumnIndex("a_type"));
                    if (acc_type.equals(getString(R.string.group_debtors)) || acc_type.equals(getString(R.string.group_creaditors)) ||
                            acc_type.equals(getString(R.string.group_cash))) {
                        place_of_supply = dh.findPlaceOfSupplyGivenVidAndAddress(v_id, vr.getString(vr.getColumnIndex("address")));
                    } else {
                        place_of_supply = "";
                    }
                    unregInvoice = true;
                }
                vr.close();


                // original sales invoice the return is billed against
                Cursor cr_vr = dh.db.rawQuery("select vch_no, date, amount, ifnull(gstIndiaInvoice_type,0) as gstIndiaInvoice_type, IFNULL(nature_of_transaction,0) AS nature_of_transaction from vouchers where v_id=(select b_v_id from bill_receipt_payment where r_p_v_id=?);", new String[]{String.valueOf(v_id)});
                String vr_cdnr_vch;
                String vr_cdnr_date;
                String invoice_type;
                int vr_amount;
                int vr_gstType;
                if (cr_vr.moveToFirst()) {
                    vr_cdnr_vch = cr_vr.getString(cr_vr.getColumnIndex("vch_no"));
                    vr_cdnr_date = cr_vr.getString(cr_vr.getColumnIndex("date"));
                    // The original amount is read with getInt, so any fraction is dropped before
                    // the 250000 test below.
                    vr_amount = cr_vr.getInt(cr_vr.getColumnIndex("amount"));
                    vr_gstType = cr_vr.getInt(cr_vr.getColumnIndex("gstIndiaInvoice_type"));
                    int nature_trans_id = cr_vr.getInt(cr_vr.getColumnIndex("nature_of_transaction"));
                    if (nature_trans_id == EnterVoucher.NatureOfTransaction.SALE_SEZ_EXEMPT.value) {
                        invoice_type = "SEZ supplies without payment";
                    } else if (nature_trans_id == EnterVoucher.NatureOfTransaction.SALE_SEZ_TAXABLE.value) {
                        invoice_type = "SEZ supplies with payment";
                    } else {
                        invoice_type = "Regular B2B";
                    }
                }
                else {
                    vr_cdnr_vch = "";
                    vr_cdnr_date = "";
                    invoice_type = "";
                    vr_amount = 0;
                    vr_gstType = 0;
                }
                cr_vr.close();


                boolean igstBool = false, cgstBool = false, cessBool = false;
                double cess_percent = 0;
                double rate = 0;
                // Same account-name rules as the sales pass. CGST is doubled, SGST/UTGST are
                // skipped, IGST is kept as is, and cess borrows the preceding rate.
                if (tax_account.contains("CGST@")) {
                    cgstBool = true;
                    tax_percent = dh.getTaxPercentage(tax_account) * 2;
                    gst_percent = gst_percent * 2;
                    rate = tax_percent;
                } else if (tax_account.contains("SGST@") || tax_account.contains("UTGST@")) {
                    continue;
                } else if (tax_account.contains("IGST@")) {
                    igstBool = true;
                    tax_percent = dh.getTaxPercentage(tax_account);
                    rate = tax_percent;
                }
                else if (tax_account.toLowerCase().contains("cess@")) {
                    cessBool = true;
                    cess_percent = dh.getTaxPercentage(tax_account);
                    rate = tax_percent;
                }

                double taxable_value = 0;
                if(cessBool) {
                    if(cess_percent==0) {
                        continue;
                    }
                } else if (rate==0) {
                    continue;
                } else {
                    boolean flagDefault=false;
                    for(int key : hm.keySet()) {
                        Gstr1Model gstr1Model = hm.get(key);
                        if (gstr1Model.getV_id().equals(Integer.toString(v_id)) && gstr1Model.getScheme_name().equals(tax_account)) {
                            taxable_value += gstr1Model.getTaxableValue();
                            flagDefault=true;
                        }
                    }
                    // The taxable value comes from hm entries for this voucher and exact tax
                    // account, with the sign following the tax. If none match, it is tax * 100 /
                    // rate, for example 90 * 100 / 18 = 500.
                    if(gst_percent<0) taxable_value = taxable_value*(-1);
                    if(!flagDefault) {
                        taxable_value = (gst_percent * 100) / rate;
                    }
                }


                // ur_type stays "" unless the original invoice qualifies as B2CL. That value is
                // stored on every new CDNUR entry of this voucher.
                String ur_type = "";
                String rate_tx_value_sgst_cgst_igst = "";
                if(!cessBool) {
                    String cdnr_extra_html;
                    // CDNR rows start with GSTIN, original invoice number and date, note number
                    // (linked by v_id), note date and "C". CDNUR rows put the UR type, note
                    // details and "C" before the original invoice, matching each header's column
                    // order.
                    if (regInvoice) {
                        cdnr_extra_html = "<tr><td>" + gstin;
                        cdnr_extra_html = cdnr_extra_html + "<td>" + vr_cdnr_vch;
                        cdnr_extra_html = cdnr_extra_html + (vr_cdnr_date.length() > 0 ? "<td>" + dh.convertDateToGSTFormat(vr_cdnr_date) : "<td>");
                        cdnr_extra_html = cdnr_extra_html + "<td><a href=bk://vid//" + v_id + ">" + invoice_number + "</a>";
                        cdnr_extra_html = cdnr_extra_html + "<td>" + dh.convertDateToGSTFormat(invoice_date);
                        cdnr_extra_html = cdnr_extra_html + "<td>C";
                    } else {
                        cdnr_extra_html = "<tr>";
                    }

                    if (unregInvoice) {
                        // An original invoice above 250000 and interstate marks the unregistered
                        // note as "B2CL". Otherwise the UR type cell is empty.
                        if (vr_amount > 250000 && vr_gstType == BKConstants.GST_INVOICE_TYPE_INTERSTATE) {
                            cdnr_extra_html = cdnr_extra_html + "<td>B2CL";
                            ur_type = "B2CL";
                        } else {
                            cdnr_extra_html = cdnr_extra_html + "<td>";
                        }

                        cdnr_extra_html = cdnr_extra_html + "<td><a href=bk://vid//" + v_id + ">" + invoice_number + "</a>";
                        cdnr_extra_html = cdnr_extra_html + "<td>" + dh.convertDateToGSTFormat(invoice_date);
                        cdnr_extra_html = cdnr_extra_html + "<td>C";
                        cdnr_extra_html = cdnr_extra_html + "<td>" + vr_cdnr_vch;
                        cdnr_extra_html = cdnr_extra_html + (vr_cdnr_date.length() > 0 ? "<td>" + dh.convertDateToGSTFormat(vr_cdnr_date) : "<td>");
                    }


                    // Every note is reported with the reason "01-Sales Return", followed by place
                    // of supply, note value, rate and taxable value. The cess cell comes from the
                    // following cess row.
                    cdnr_extra_html = cdnr_extra_html + "<td>01-Sales Return";
                    cdnr_extra_html = cdnr_extra_html + "<td>" + place_of_supply;
                    cdnr_extra_html = cdnr_extra_html + "<td align=right>" + currency_format.format(bill_amount);
                    cdnr_extra_html = cdnr_extra_html + "<td align='right'>" + currency_format.format(rate);
                    rate_tx_value_sgst_cgst_igst = cdnr_extra_html + "<td align='right'>" + currency_format.format(taxable_value);


                    // A voucher already counted adds only to totals, choosing CDNUR whenever it is
                    // not registered. On first sight it is counted, and an unregistered note adds
                    // its totals only when unregInvoice is set.
                    if (arrVidCount.contains(v_id)) {
                        if (!regInvoice) {
                            cdnur_taxable_value = cdnur_taxable_value + taxable_value;
                            cdnur_tax = cdnur_tax + gst_percent;
                        } else {
                            cdnr_taxable_value = cdnr_taxable_value + taxable_value;
                            cdnr_tax = cdnr_tax + gst_percent;
                        }
                    } else {
                        arrVidCount.add(v_id);

                        if (!regInvoice) {
                            if (unregInvoice) {
                                cdnur_id++;
                                cdnur_taxable_value = cdnur_taxable_value + taxable_value;
                                cdnur_tax = cdnur_tax + gst_percent;
                            }
                        } else {
                            cdnr_id++;
                            cdnr_taxable_value = cdnr_taxable_value + taxable_value;
                            cdnr_tax = cdnr_tax + gst_percent;
                        }
                    }

                }
                else if(cessBool) {
                    // A cess row closes the open note row with the cess cell and "</tr>".
                    rate_tx_value_sgst_cgst_igst = "<td align='right'>" + currency_format.format(gst_percent);
                    rate_tx_value_sgst_cgst_igst = rate_tx_value_sgst_cgst_igst + "</tr>";
                }

                // Registered notes extend the CDNR table and unregistered ones the CDNUR table. A
                // line with neither flag is not shown.
                if (regInvoice) {
                    cdnr_html = cdnr_html + rate_tx_value_sgst_cgst_igst;
                } else if (unregInvoice) {
                    cdnur_html = cdnur_html + rate_tx_value_sgst_cgst_igst;
                }


                // CDNR
                if (regInvoice) {
                    // Keyed by voucher and rate. Cess starts at 0 on a new entry and is
                    // overwritten by the following cess row's amount.
                    String tempLink = v_id+"_"+rate;
                    if(cdnrHashMap.containsKey(tempLink)) {
                        Gstr1CDNR gstr1CDNR = cdnrHashMap.get(tempLink);

                        if (cessBool) gstr1CDNR.setCess(gst_percent);

                        cdnrHashMap.remove(tempLink);
                        cdnrHashMap.put(tempLink, gstr1CDNR);
                    }
                    else {
                        Gstr1CDNR gstr1CDNR = new Gstr1CDNR();
                        gstr1CDNR.setGstin(gstin);
                        gstr1CDNR.setOriginal_inv_no(vr_cdnr_vch);
                        gstr1CDNR.setOriginal_inv_date(vr_cdnr_date);
                        gstr1CDNR.setNote_vch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        gstr1CDNR.setNote_vch_date(invoice_date);
                        gstr1CDNR.setDocument_type("C"); // Credit Note "C" OR Debit Note "D"
                        gstr1CDNR.setReason("01-Sales Return");
                        gstr1CDNR.setPlace_of_supply(place_of_supply);
                        gstr1CDNR.setNote_voucher_value(bill_amount);
                        gstr1CDNR.setRate(rate);
                        gstr1CDNR.setTaxable_value(taxable_value);
                        gstr1CDNR.setCess(0);
                        gstr1CDNR.setPre_gst("N");
                        gstr1CDNR.setInvoice_type(invoice_type);
                        gstr1CDNR.setParticulars(particulars);
                        if(cgstBool) {
                            gstr1CDNR.setCgst(gst_percent / 2);
                            gstr1CDNR.setSgst(gst_percent / 2);
                            gstr1CDNR.setSCgstAmount(true);
                        } else {
                            gstr1CDNR.setCgst(0);
                            gstr1CDNR.setSgst(0);
                        }
                        if(igstBool) {
                            gstr1CDNR.setIgst(gst_percent);
                            gstr1CDNR.setIgstAmount(true);
                        } else {
                            gstr1CDNR.setIgst(0);
                        }
                        cdnrHashMap.put(tempLink, gstr1CDNR);

                        arrCDNRVid.add(tempLink);
                    }
                }


                // CDNUR
                if (unregInvoice) {
                    // Same keying for unregistered notes. ur_type and the original invoice fields
                    // are copied only when the entry is created.
                    String tempLink = v_id+"_"+rate;
                    if(cdnurHashMap.containsKey(tempLink)) {
                        Gstr1CDNUR gstr1CDNUR = cdnurHashMap.get(tempLink);

                        if (cessBool) gstr1CDNUR.setCess(gst_percent);

                        cdnurHashMap.remove(tempLink);
                        cdnurHashMap.put(tempLink, gstr1CDNUR);
                    }
                    else {
                        Gstr1CDNUR gstr1CDNUR = new Gstr1CDNUR();
                        gstr1CDNUR.setUr_type(ur_type);
                        gstr1CDNUR.setNote_vch_no(BKConstants.replaceAllSpecialCharacters(invoice_number, ""));
                        gstr1CDNUR.setNote_vch_date(invoice_date);
                        gstr1CDNUR.setDocument_type("C"); // Credit Note "C" OR Debit Note "D"
                        gstr1CDNUR.setOriginal_inv_no(vr_cdnr_vch);
                        gstr1CDNUR.setOriginal_inv_date(vr_cdnr_date);
                        gstr1CDNUR.setReason("01-Sales Return");
                        gstr1CDNUR.setPlace_of_supply(place_of_supply);
                        gstr1CDNUR.setNote_voucher_value(bill_amount);
                        gstr1CDNUR.setRate(rate);
                        gstr1CDNUR.setTaxable_value(taxable_value);
                        gstr1CDNUR.setCess(0);
                        gstr1CDNUR.setPre_gst("N");
                        if(cgstBool) {
                            gstr1CDNUR.setCgst(gst_percent / 2);
                            gstr1CDNUR.setSgst(gst_percent / 2);
                            gstr1CDNUR.setSCgstAmount(true);
                        } else {
                            gstr1CDNUR.setCgst(0);
                            gstr1CDNUR.setSgst(0);
                        }
                        if(igstBool) {
                            gstr1CDNUR.setIgst(gst_percent);
                            gstr1CDNUR.setIgstAmount(true);
                        } else {
                            gstr1CDNUR.setIgst(0);
                        }
                        cdnurHashMap.put(tempLink, gstr1CDNUR);

                        arrCDNURVid.add(tempLink);
                    }
                }

            } while (cr_rec.moveToNext());
        }
        cr_rec.close();


        // Default true. When on, the summary table lists separate B2B and B2C HSN rows and
        // generateHSNSummaryNew is asked for split output. Otherwise a single HSN row is listed.
        boolean hsnSeparateperiodB2bB2c = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("hsSummaryB2bB2c", true);
        String summary_html = "<table width='100%' cellpadding=3>";
        summary_html += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'>";
        summary_html = summary_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Type of Invoice";
        summary_html = summary_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Reference";
        summary_html = summary_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>No. of Invoices";
        summary_html = summary_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Amount";
        summary_html = summary_html + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Tax Amount";

        // One row per section, with its distinct invoice count and totals. Each first cell links
        // to the section's anchor name.
        summary_html += "<tr><td><a href=#b2b>B2B</a><td>B2B Supplies<td align=right>"+b2b_id+"<td align=right>"+currency_format.format(b2b_taxable_value)+"<td align=right>"+currency_format.format(b2b_tax);
        summary_html += "<tr><td><a href=#b2cl>B2CL<td>B2C Large<td align=right>"+b2cl_id+"<td align=right>"+currency_format.format(b2cl_taxable_value)+"<td align=right>"+currency_format.format(b2cl_tax);
        summary_html += "<tr><td><a href=#b2cs>B2CS<td>B2C Small<td align=right>"+b2c_id+"<td align=right>"+currency_format.format(b2c_taxable_value)+"<td align=right>"+currency_format.format(b2c_tax);
        summary_html += "<tr><td><a href=#export>EXPORT<td>Export Invoices<td align=right>"+exp_id+"<td align=right>"+currency_format.format(exp_taxable_value)+"<td align=right>"+currency_format.format(exp_tax);
        summary_html += "<tr><td><a href=#cdnr>CDNR<td>Credit/Debit Note<td align=right>"+cdnr_id+"<td align=right>"+currency_format.format(cdnr_taxable_value)+"<td align=right>"+currency_format.format(cdnr_tax);
        summary_html += "<tr><td><a href=#cdnur>CDNUR<td>Credit/Debit Note For Unregistered Person<td align=right>"+cdnur_id+"<td align=right>"+currency_format.format(cdnur_taxable_value)+"<td align=right>"+currency_format.format(cdnur_tax);
        // The nil/exempt, HSN and document rows are links only. Their count and amount cells stay
        // empty because those sections carry their own figures.
        summary_html += "<tr><td><a href=#nilrated>EXEMP<td>Nil Rated, Exempted and Non GST supplies<td align=right><td align=right><td align=right>";

        if(hsnSeparateperiodB2bB2c) {
            summary_html += "<tr><td><a href=#hsnsummaryb2b>HSN/SAC<td>HSN Summary (B2B)<td align=right><td align=right><td align=right>";
            summary_html += "<tr><td><a href=#hsnsummaryb2c>HSN/SAC<td>HSN Summary (B2C)<td align=right><td align=right><td align=right>";
        }
        else {
            summary_html += "<tr><td><a href=#hsnsummary>HSN/SAC<td>HSN Summary<td align=right><td align=right><td align=right>";
        }
        summary_html += "<tr><td><a href=#docsummary>DOCS<td>Document Summary<td align=right><td align=right><td align=right>";
        summary_html += "</table><br><br>";
        // The summary table goes in before the section tables, so it appears first on the page.
        myHTML = myHTML + summary_html;


        // Each section table is closed only now, after both loops have appended all its rows.
        b2b_html = b2b_html + "</table><br><br>";
        myHTML = myHTML + b2b_html;


        b2cl_html = b2cl_html + "</table><br><br>";
        myHTML = myHTML + b2cl_html;


        b2cs_html = b2cs_html + "</table><br><br>";
        myHTML = myHTML + b2cs_html;


        export_html = export_html + "</table><br><br>";
        myHTML = myHTML + export_html;


        cdnr_html = cdnr_html + "</table><br><br>";
        myHTML = myHTML + cdnr_html;


        cdnur_html = cdnur_html + "</table><br><br>";
        myHTML = myHTML + cdnur_html;


        /** Nil or Exempted Supplies **/
        hashNilRatedExceptedGSTR1.clear();
        // Element 0 is the nil/exempt HTML, elements 1 to 8 are totals read back as numbers below,
        // and element 9 is a String[] of detail pages for the links. It receives nilValueSales so
        // it can apply the same voucher filter used in nil mode.
        Object[] nilExemptedSuppliesBean = BKConstants.generateNilRatedExceptedGSTR1New(op_month, cl_month, DisplayGSTR1.this, dh, gstr1NilExempt, nilValueSales, hashNilRatedExceptedGSTR1);
        myHTML = myHTML + nilExemptedSuppliesBean[0];
        myHTML = myHTML + "</table>";

        String note_Exempted = "<p style='color:#ff0000;text-align:left;'>" + getString(R.string.note_exempted_gstr) + "</p>";
        myHTML = myHTML+note_Exempted;

        myHTML += "<br><br>";


        /** HSN SUMMARY **/
        String[] hsnSummary = BKConstants.generateHSNSummaryNew(op_month, cl_month, hsnHashMap, B2B_hsnHashMap, B2C_hsnHashMap, hsnSeparateperiodB2bB2c, true, dh, this);
        myHTML = myHTML + hsnSummary[0];
        myHTML = myHTML + "</table><br><br>";


        /** DOCUMENT SUMMARY **/
        myHTML += BKConstants.getDocumenSummaryDetails(DisplayGSTR1.this, dh, op_month, cl_month, docSummaryHashMap);

        // Runs after the document summary and before the closing body tag, so anything it adds to
        // myHTML ends up last on the page.
        addedHtmlAfterDocSummary();


        myHTML = myHTML + "</body></html>";
        // Turns every "%" in the finished page, including those in tax account names such as
        // "GST@0%", into the HTML entity, so the text handed on holds no raw percent sign. "%" has
        // no special meaning in the regex, so it is matched literally.
        myHTML = myHTML.replaceAll("%","&#37;");


        // The order is fixed by the helper: 1 and 2 are inter-state registered nil and exempt, 3
        // and 4 intra-state registered, 5 and 6 inter-state unregistered, 7 and 8 intra-state
        // unregistered. toString and parseDouble throw if an element is null or not numeric.
        inter_registered_nil = Double.parseDouble(nilExemptedSuppliesBean[1].toString());
        inter_registered_exempt = Double.parseDouble(nilExemptedSuppliesBean[2].toString());
        intra_registered_nil = Double.parseDouble(nilExemptedSuppliesBean[3].toString());
        intra_registered_exempt = Double.parseDouble(nilExemptedSuppliesBean[4].toString());
        inter_unregistered_nil = Double.parseDouble(nilExemptedSuppliesBean[5].toString());
        inter_unregistered_exempt = Double.parseDouble(nilExemptedSuppliesBean[6].toString());
        intra_unregistered_nil = Double.parseDouble(nilExemptedSuppliesBean[7].toString());
        intra_unregistered_exempt = Double.parseDouble(nilExemptedSuppliesBean[8].toString());


        // TypeToken keeps the generic LinkedHashMap<String, GstrlHsnSummary> type for Gson, so the
        // values come back as GstrlHsnSummary objects rather than plain maps.
        Type hsnHashmapTypeB2bB2c = new TypeToken<LinkedHashMap<String, GstrlHsnSummary>>(){}.getType();
        hsnHashMap = new Gson().fromJson(hsnSummary[1], hsnHashmapTypeB2bB2c);
        setUpFinalHsnSummary();

        // Detail HTML per nil/exempt link. Indices 0 to 3 are the nil pages and 4 to 7 the exempt
        // pages, in the order the link handler below uses.
        String[] exempHtml = (String[]) nilExemptedSuppliesBean[9];


        // WebView work must run on the UI thread. runOnUiThread runs the block at once if already
        // there and posts it otherwise, and myHTML is final by this point.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isZenfone) {
                    webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
                    // Returning true consumes long presses, so the WebView's own long-press
                    // handling does not run.
                    webView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View arg0) {
                            return true;
                        }
                    });
                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            String splited[] = url.split("//");
                            if (splited!=null && splited.length>1) {

                                Intent viewIntent = new Intent(DisplayGSTR1.this, DisplayGenericWebview.class);

                                // Each of the eight nil/exempt keys stores its detail page in the
                                // Singleton. DisplayGenericWebview is then opened below with
                                // request code 1.
                                if(splited[1].equals("inter_registered_nil")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[0]);
                                } else if (splited[1].equals("intra_registered_nil")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[1]);
                                } else if (splited[1].equals("inter_unregistered_nil")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[2]);
                                } else if (splited[1].equals("intra_unregistered_nil")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[3]);
                                }
                                else if(splited[1].equals("inter_registered_exempt")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[4]);
                                } else if (splited[1].equals("intra_registered_exempt")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[5]);
                                } else if (splited[1].equals("inter_unregistered_exempt")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[6]);
                                } else if (splited[1].equals("intra_unregistered_exempt")) {
                                    Singleton.INSTANCE.setMyHtml(exempHtml[7]);
                                }
                                else if (splited[1].equals("vid")) {

                                    // A voucher link opens OptionsDialogFragment with the v_id
                                    // from the URL and this class's name as "from_class", shown
                                    // under the important-string tag.
                                    FragmentManager fm = getSupportFragmentManager();
                                    OptionsDialogFragment optionsDialog = new OptionsDialogFragment(DisplayGSTR1.this, dh);
                                    Bundle arguments = new Bundle();
                                    arguments.putString("v_id", splited[2]);
                                    arguments.putString("from_class", DisplayGSTR1.class.getName());
                                    optionsDialog.setArguments(arguments);
                                    optionsDialog.show(fm, getString(R.string.important));
                                }

                                // Every action other than "vid" opens the generic page viewer,
                                // including a key that matched none of the eight, which shows
                                // whatever HTML the Singleton already holds.
                                if(!splited[1].equals("vid")) startActivityForResult(viewIntent, 1);
                            }

                            return true;
                        }
                    });
                } else {
                    // In this mode the WebView is left unused and the same HTML is passed to the
                    // helper's browser loader.
                    dh.loadReportInBrowser(true, myHTML, DisplayGSTR1.this, false);
                }
            }
        });
    }

    /**
     * Copies an asset into the export directory as GSTR1_<GSTIN>_<op_month>_<cl_month>.xls,
     * replacing any earlier file of that name. Returns false without touching files when external
     * storage is missing or read only, and false on any exception; newFileName is reset first, so
     * after a failure it is either null or the target path.
     */
    private boolean copyFile(String assetPath) {
        if (!BKConstants.isExternalStorageAvailable() || BKConstants.isExternalStorageReadOnly()) {
            Log.e("gou", "Storage not available or read only");
            return false;
        }

        AssetManager assetManager = getAssets();

        InputStream in = null;
        OutputStream out = null;
        newFileName = null;
        try {
            Log.i("tag", "copyFile() " + assetPath);
            in = assetManager.open(assetPath);

            newFileName = new File(BKConstants.getBKDirectoryPath(""), "GSTR1_" + dh.getCompanyGSTIN() + "_" + op_month + "_" + cl_month + ".xls");
            if (newFileName.exists()) {
                newFileName.delete(); // overwrite existing file
            }
            out = new FileOutputStream(newFileName);

            // Streams the asset in 1 KB chunks until read returns -1, writing only the bytes
            // actually read so the last partial chunk is not padded.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            Log.e("tag", "Exception in copyFile() of " + newFileName);
            Log.e("tag", "Exception in copyFile() " + e.toString());
            return false;
        }
    }

	/**
	 * The counter is a one-element array so the BKConstants helpers and this method share and
	 * increment one running section number; the order of the checks below therefore fixes the
	 * numbering: tax mismatch, zero or negative vouchers, negative HSN rows, missing UQC, then
	 * voucher numbers. summaryWithHREF collects the clickable index rows while summary collects
	 * the section tables.
	 */
	public void addedHtmlAfterDocSummary() {
    	int[] counter = {0};
    	StringBuilder summary = new StringBuilder();
    	StringBuilder summaryWithHREF = new StringBuilder();

        summaryWithHREF.append("<br><table width='100%' cellpadding=3><caption>Uncertain Transactions (Correction needed)</caption>")
    		.append("<tr><th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Uncertainity</th></tr>");

        arrTaxMismatch = new ArrayList<>();
        summary.append(BKConstants.taxMismatchInGSTR1(this, dh, op_month, cl_month, counter, summaryWithHREF, arrTaxMismatch));

        arrZeroNegValVch = new ArrayList<>();
        summary.append(BKConstants.zeroOrNegativeValueVoucherInGSTR1(this, dh, op_month, cl_month, counter, summaryWithHREF, arrZeroNegValVch));

        StringBuilder itemsWithMinusQty = new StringBuilder();
        StringBuilder itemsWithoutUQC = new StringBuilder();

        // First pass: collect every key whose taxable value or quantity is zero or below, e.g. an
        // entry with quantity 5 and taxable value -100 is flagged because of its value alone.
        List<String> arrNegativeHsnCode = new ArrayList<>();
        // add all the HSN CODE which are having zero or negative total_taxable_value or total_qty in hsnHashMap to arr
        for(String hsnKey: hsnHashMap.keySet()) {
        	GstrlHsnSummary hsn = hsnHashMap.get(hsnKey);
    		if (hsn.getTotal_taxable_value() <= 0 || hsn.getTotal_qty() <= 0) {
    			arrNegativeHsnCode.add(hsnKey);
    		}
        }

        // now pick items with these HSN Code from hsnHashMap
        arrNegativeQtyInHsnError = new ArrayList<>();
        arrNonUqcHsnError = new ArrayList<>();
        for(String hsnKey: hsnHashMap.keySet()) {
        	GstrlHsnSummary hsn = hsnHashMap.get(hsnKey);
    		// Second pass rebuilds the key from each entry, e.g. hsn 8471 with igst_rate 18 gives
    		// "847118.00", and also tries the description in place of the HSN code. The rate is
    		// formatted with the default locale, so the rebuilt key matches only when the map keys
    		// were formatted the same way.
    		if (arrNegativeHsnCode.contains(hsn.hsn + String.format(Locale.getDefault(), "%.2f", hsn.igst_rate)) || arrNegativeHsnCode.contains(hsn.description + String.format(Locale.getDefault(), "%.2f", hsn.igst_rate))) {
        		itemsWithMinusQty.append("<tr><td>")
        		.append(hsn.hsn).append("</td><td>")
        		.append("<a href='bk://item?").append(hsn.itemName).append("'>").append(hsn.itemName).append("</a>")
        		.append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.total_qty, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.total_taxable_value, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.total_value, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.igst, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.cgst, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.sgst, "2")).append("</td><td align=right>")
        		.append(BKConstants.roundDouble(hsn.cess, "2"))
        		.append("</td></tr>");

        		// Mirrors the table row as strings rounded to two places so the same findings are
        		// available outside the HTML.
        		HashMap<String, String> hashMap = new HashMap<>();
        		hashMap.put("hsn", String.valueOf(hsn.hsn));
        		hashMap.put("itemName", String.valueOf(hsn.itemName));
        		hashMap.put("total_qty", String.valueOf(BKConstants.roundDouble(hsn.total_qty, "2")));
        		hashMap.put("total_taxable_value", String.valueOf(BKConstants.roundDouble(hsn.total_taxable_value, "2")));
        		hashMap.put("total_value", String.valueOf(BKConstants.roundDouble(hsn.total_value, "2")));
        		hashMap.put("igst", String.valueOf(BKConstants.roundDouble(hsn.igst, "2")));
        		hashMap.put("cgst", String.valueOf(BKConstants.roundDouble(hsn.cgst, "2")));
        		hashMap.put("sgst", String.valueOf(BKConstants.roundDouble(hsn.sgst, "2")));
        		hashMap.put("cess", String.valueOf(BKConstants.roundDouble(hsn.cess, "2")));
        		arrNegativeQtyInHsnError.add(hashMap);
        	}

        	// The UQC check is independent of the value check, so one entry can appear in both
        	// sections; null and empty UQC are treated alike.
        	if (hsn.uqc == null || hsn.uqc.isEmpty()) {
        		itemsWithoutUQC.append("<tr><td>")
        		.append(hsn.hsn).append("</td><td>")
        		.append(hsn.itemName)
        		.append("</td></tr>");

        		HashMap<String, String> hashMap = new HashMap<>();
        		hashMap.put("hsn", String.valueOf(hsn.hsn));
        		hashMap.put("itemName", String.valueOf(hsn.itemName));
        		arrNonUqcHsnError.add(hashMap);
    		}
        }

        // A section and its index link are added only when at least one row was found. The counter
        // is incremented before the header is inserted so the caption and the index link carry the
        // same number, and the anchor names must match the href targets used in the index.
        if (!itemsWithMinusQty.toString().isEmpty()) {
	        counter[0]++;
	        itemsWithMinusQty.insert(0, "<br><a name='negativeQtyHSN'><table width='100%' cellpadding=3><caption>" + counter[0] + ") Negative Quantity Or Value In HSN Summary</caption><tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'><th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>HSN CODE</th><th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Item Name</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Quantity</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Taxable Amount</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Amount</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>IGST Amount</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>CGST Amount</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>SGST Amount</th>"
	        + "<th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: right;'>Cess Amount</th></tr>");
	        itemsWithMinusQty.append("</table>");
	        summaryWithHREF.append("<tr><td><a href='#negativeQtyHSN'>").append(counter[0]).append(") Negative Quantity Or Value In HSN Summary</a></td></tr>");
        }
        summary.append(itemsWithMinusQty);
        if (!itemsWithoutUQC.toString().isEmpty()) {
	        counter[0]++;
	        itemsWithoutUQC.insert(0, "<br><a name='uqcNotAvailable'><table width='100%' cellpadding=3><caption>" + counter[0] + ") UQC not assigned</caption><tr style='background-color:#C9C9C9;font-weight:bold;text-transform: uppercase;'><th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>HSN CODE</th><th style='background:#f0f0f0;font-size:12px;padding:10px 10px 5px;border: 1px solid #ddd; border-radius:1px 0 0; text-align: left;'>Item Name</th></tr>");
	        itemsWithoutUQC.append("</table>");
	        summaryWithHREF.append("<tr><td><a href='#uqcNotAvailable'>").append(counter[0]).append(") UQC not assigned</a></td></tr>");
        }
        summary.append(itemsWithoutUQC);

        arrInvalidVchNo = new ArrayList<>();
        summary.append(BKConstants.voucherNumberCheck(this, dh, op_month, cl_month, counter, summaryWithHREF, arrInvalidVchNo));

    	// The index table is closed here and placed above the sections. When every check comes
    	// back empty, myHTML is left unchanged and no correction block is shown.
    	if(!summary.toString().isEmpty())
    		myHTML += summaryWithHREF + "</table><br>" + summary;
    }

    /**
     * Reapplies the saved language after a configuration change, which would otherwise restore the
     * system locale.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    setLocale();
	}

    /**
     * Reads languagePref, defaulting to "en", and sets both the JVM default locale and the
     * resources configuration; an empty stored value leaves both untouched. Because the default
     * locale changes, the two-decimal rate formatting used for HSN keys follows it too.
     */
    private void setLocale() {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	String lang = sp.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (lang.length() > 0) {
	        Locale locale = new Locale(lang);
	        Locale.setDefault(locale);
	        config.locale = locale;
	        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
	}

	/**
	 * Dialog item positions decide the action: 0 writes HTML, 1 prints, 2 shares image slices and
	 * 3 builds JSON, so reordering the items array changes which branch runs.
	 */
	@Override
    public void exportButtonClicked() {
        final CharSequence[] items = {"HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image), "JSON"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	// Storage is checked before every option, including print and JSON, so nothing
            	// runs when external storage is unavailable.
            	if(!isExternalStorageAvail()) {
	            	Toast.makeText(DisplayGSTR1.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed), Toast.LENGTH_LONG).show();
	    	        return;
            	}

            	File dir = new File(BKConstants.getBKDirectoryPath(""));
            	// Check whether the export directory exists, else create it.
            	if (!dir.exists()) {
            		dir.mkdirs();
            	}

            	File file = null;
            	// On devices flagged by isZenfone, printing and image capture stop with a message
            	// instead of running.
            	if(item == 1) {		// Print
            		if (isZenfone) {
            			Toast.makeText(DisplayGSTR1.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
            			return;
            		}
            		dh.createWebPrintJob(webView, DisplayGSTR1.this);
            	} else if (item == 0) {  // HTML
            		// The file name combines company name and period; the HTML is written with the
            		// platform default charset. A write failure is logged and reported, and the
            		// post-export dialog below is skipped.
            		String TXTfn = dh.get_company_name() + "_GSTR1_" + op_month + " - " + cl_month + ".html";
    	            file = new File(dir, TXTfn);
    	            try (FileOutputStream f = new FileOutputStream(file.getAbsolutePath())) {
    	                f.write(myHTML.getBytes());
    	            } catch (Exception e) {
    	                e.printStackTrace();
    	                Toast.makeText(DisplayGSTR1.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
    	                return;
    	            }
            	} else if (item == 2) {
            		if (isZenfone) {
            			Toast.makeText(DisplayGSTR1.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
            			return;
            		}

            		// Measuring with UNSPECIFIED and laying out to the measured size makes the
            		// WebView draw its full content height, not just the part visible on screen.
            		webView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
            	    	webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            	    	webView.setDrawingCacheEnabled(true);
            	    	webView.buildDrawingCache();
            	    	Bitmap cs = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            	    	Canvas canvas = new Canvas(cs);
            	    	Paint paint = new Paint();
            	    	canvas.drawBitmap(cs, 0, cs.getHeight(), paint);
            	    	webView.draw(canvas);
            	    	if(cs != null) {
            	    	    try {
            	    	        ArrayList<Uri> files = new ArrayList<>();
            	    	        int iHeight = cs.getHeight();
            	                int iWidth = cs.getWidth();
            	    	        int y = 0;
            	    	        int iActualHeight;
            	    	        Bitmap splitImage;
            	                // split the capture into slices of 750 px height
            	                int iParts = ((iHeight % 750) == 0) ? Math.abs(iHeight / 750) : Math.abs(iHeight / 750) + 1;
            	                for (int i = 0; i < iParts; i++) {
            				        iActualHeight = iHeight - y;
            				        if(iActualHeight < 750)	// last small, rest image
            				        	splitImage = Bitmap.createBitmap(cs, 0, 750 * i, iWidth, iActualHeight);
            				        else	// full 750 px slice
            				        	splitImage = Bitmap.createBitmap(cs, 0, 750 * i, iWidth, 750);
            				        y += 750;
            	                    // Slices are saved as BKImage<i>.png in the export directory,
            	                    // overwriting files from earlier exports. Each slice is
            	                    // recycled right after saving to limit memory use, and its URI
            	                    // comes from the com.zalvimex.provider FileProvider so the
            	                    // receiving app can read it.
            	                    dh.saveToJPEG(splitImage, "BKImage" + i + ".png");
            	                    splitImage.recycle();
            	                    File imageToAttach = new File(dir, "BKImage" + i + ".png");
            	                    files.add(FileProvider.getUriForFile(DisplayGSTR1.this, "com.zalvimex.provider", imageToAttach));
            	                }
            	                cs.recycle();
            	                Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
            	                // All slices are sent in one ACTION_SEND_MULTIPLE intent with the
            	                // company name as subject.
            	                Intent share = new Intent();
            	                share.setAction(Intent.ACTION_SEND_MULTIPLE);
            	                share.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
            	                share.setType("image/*");
            	                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            	                startActivity(share);
            	    	    } catch (Exception e) {
            	    	    	e.printStackTrace();
            	    	    }
            	    	}
            	} else if (item == 3) {		// JSON
            		createJSonFormat(false);
            	}
            	// Only the HTML option opens the post-export dialog; the period in its title is
            	// converted with dh.dateSqliteToNormal, and the option's label is passed along.
            	if (item == 0)
            		dh.postExportReportDialog(file, dh.get_company_name() + ": GSTR1 - " + dh.dateSqliteToNormal(op_month) + " - " + dh.dateSqliteToNormal(cl_month), items[item].toString(), DisplayGSTR1.this);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs on the calling thread until the worker starts and returns right after. It must be
     * called on the UI thread because it creates and shows a ProgressDialog. Template copying
     * happens here, the workbook is filled and saved on a worker, and dialog work returns to the
     * UI thread at the end.
     */
    private void doGstrEReturn() {
        // creating new .xls file and putting all the inputs in it

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.in_progress));
        // Not cancellable, so only the code can close it. It is dismissed in the else branch when
        // the copy fails, or by the UI-thread runnable after the worker finishes. Any path that
        // skips both leaves the dialog on screen.
        pd.setCancelable(false);
        pd.show();

        boolean status;
        // The flag is computed from cl_month alone and steers two choices that must agree: which
        // blank template is copied, and later whether the split HSN sheets or the single hsn sheet
        // are filled. Filling a sheet name the chosen template lacks makes getSheet return null.
        boolean from_may2025 = BKConstants.dateFrom1May2025(cl_month);
        String fileName = "GSTR1_blank.xls";
        if (from_may2025) {
            // Use Blank sheet in new format
            fileName = "GSTR1_blank_new.xls";
        }
        // copyFile reports whether the template copy succeeded. Only a true result starts any
        // workbook writing.
        status = copyFile(fileName);

        if (status) {
            // The eight nil/exempt totals are copied before the worker starts, so the worker
            // writes the values as they stand at this moment even if the fields change later. The
            // lists and maps get no such copy; the worker reads them live, so they should not be
            // modified until it finishes.
            final double finalInter_registered_nil = inter_registered_nil;
            final double finalIntra_registered_nil = intra_registered_nil;
            final double finalInter_unregistered_nil = inter_unregistered_nil;
            final double finalIntra_unregistered_nil = intra_unregistered_nil;

            final double finalInter_registered_exempt = inter_registered_exempt;
            final double finalIntra_registered_exempt = intra_registered_exempt;
            final double finalInter_unregistered_exempt = inter_unregistered_exempt;
            final double finalIntra_unregistered_exempt = intra_unregistered_exempt;

            // The single-element array gives the anonymous thread a slot it can assign and the
            // inner UI runnable can later read. A plain local could not serve, since locals
            // captured by inner classes must be effectively final.
            final File[] outputFile = new File[1]; // file handed to the export dialog
            // All file I/O and POI work happens on this thread, keeping it off the UI thread. The
            // progress dialog covers the wait.
            Thread t = new Thread() {

                @Override
                public void run() {

                    final boolean[] saved = {false};
                    try {
                        // The copied template is expected at this path: the BK directory plus a
                        // name built from the company GSTIN and both period bounds. A missing file
                        // makes FileInputStream throw FileNotFoundException, caught at the end of
                        // run(), and the UI step then reports the failure.
                        outputFile[0] = new File(BKConstants.getBKDirectoryPath(""), "GSTR1_" + dh.getCompanyGSTIN() + "_" + op_month + "_" + cl_month + ".xls");
                        FileInputStream fis = new FileInputStream(outputFile[0]);
                        POIFSFileSystem fs = new POIFSFileSystem(fis);
                        // The second argument tells POI to preserve the other nodes of the file
                        // system it read, so they are carried through when the workbook is
                        // written. Without it, only the workbook stream would be kept.
                        HSSFWorkbook wb = new HSSFWorkbook(fs, true);

                        int i;
                        // ************* B2B Start ************//
                        HSSFSheet b2b = wb.getSheet("b2b");

                        // Data starts at row index 4, the fifth row. Rows 0 to 3 of every sheet
                        // are never touched, so whatever the template holds there survives as is.
                        int row_count = 4;

                        Row setRow;
                        Row row;

                        // List position i maps to sheet row 4 + i, e.g. three B2B ids fill rows 4,
                        // 5 and 6. An empty list writes nothing and leaves the sheet as copied.
                        for (i = 0; i < arrb2bVid.size(); i++) {
                            int col = 0;

                            // The template's row is reused when it exists, so its cells and
                            // formatting stay. createRow is called only for indexes the template
                            // never defined.
                            setRow = b2b.getRow(row_count);
                            if (setRow == null) {
                                setRow = b2b.createRow(row_count);
                            }
                            row = setRow;

                            // A missing id gives null here, and the first getter call throws
                            // NullPointerException. Neither catch block at the end handles it, so
                            // the thread stops before the UI runnable is posted.
                            Gstr1B2B getRow = b2bHashMap.get(arrb2bVid.get(i));

                            // GST Number of Registered Person - Column 0
                            col = 0;
                            // Every column block follows the same rule as the addCols helpers:
                            // write into the existing cell to keep its style, otherwise create
                            // one. The index advances with col++ ahead of each block, so inserting
                            // or removing a block shifts every later column on the row.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getGstin());
                            } else {
                                row.createCell(col).setCellValue(getRow.getGstin());
                            }

                            // Invoice Number - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getVch_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getVch_no());
                            }

                            // Invoice date - Column 2
                            col++;
                            if (row.getCell(col) != null) {
                                // Dates pass through dh.convertDateToGSTFormat on every write. The
                                // cell therefore gets the converted value, not the voucher's
                                // stored date string.
                                row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            } else {
                                row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            }

                            // Invoice value - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                // Amounts pass through BKConstants.roundDouble with "2" and are
                                // written as numeric cells. Rate, taxable value and cess below
                                // follow the same path.
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            }

                            // Place Of Supply - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPlace_of_supply());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPlace_of_supply());
                            }

                            // Reverse Charge - Column 5
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getReverse_charge());
                            } else {
                                row.createCell(col).setCellValue(getRow.getReverse_charge());
                            }

                            // Invoice Type - Column 6
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getInvoice_type());
                            } else {
                                row.createCell(col).setCellValue(getRow.getInvoice_type());
                            }

                            // E-Commerce GSTIN - Column 7
                            col++;
                            // On this sheet the e-commerce GSTIN comes before rate, taxable value
                            // and cess. On the b2cl sheet it comes last, after cess, so column
                            // blocks cannot be moved between sections unchanged.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getEcom_gstin());
                            } else {
                                row.createCell(col).setCellValue(getRow.getEcom_gstin());
                            }

                            // Rate - Column 8
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 9
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }

                            // Cess Amount - Column 10
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            }

                            // Advances only after every column is written, so each voucher
                            // occupies exactly one row.
                            row_count++;

                        }
                        // ************* B2B End ************//


                        // ************* B2CL Start ************//
                        HSSFSheet b2cl = wb.getSheet("b2cl");

                        // row_count is shared by all sections, so each sheet must reset it to 4.
                        // Without the reset, this sheet would start where the previous one ended.
                        row_count = 4;

                        for (i = 0; i < arrb2clVid.size(); i++) {
                            int col = 0;

                            setRow = b2cl.getRow(row_count);
                            if (setRow == null) {
                                setRow = b2cl.createRow(row_count);
                            }
                            row = setRow;

                            // B2CL rows carry no buyer GSTIN. Invoice number therefore takes
                            // column 0, and the fields up to place of supply sit one column left
                            // of their b2b positions.
                            Gstr1B2CL getRow = b2clHashMap.get(arrb2clVid.get(i));


                            // Invoice Number - Column 0
                            col = 0;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getVch_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getVch_no());
                            }

                            // Invoice date - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            } else {
                                row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            }

                            // Invoice value - Column 2
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            }

                            // Place Of Supply - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPlace_of_supply());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPlace_of_supply());
                            }

                            // Rate - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 5
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }

                            // Cess Amount - Column 6
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            }

                            // E-Commerce GSTIN - Column 7
                            col++;
                            // Column 7 here is the last one written, after cess. Columns beyond it
                            // keep whatever the template holds.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getEcom_gstin());
                            } else {
                                row.createCell(col).setCellValue(getRow.getEcom_gstin());
                            }

                            row_count++;

                        }
                        // ************* B2CL End ************//


                        // ************* B2CS Start ************//
                        HSSFSheet b2cs = wb.getSheet("b2cs");

                        row_count = 4;

                        for (i = 0; i < arrb2csVid.size(); i++) {

                            int col = 0;

                            setRow = b2cs.getRow(row_count);
                            if (setRow == null) {
                                setRow = b2cs.createRow(row_count);
                            }
                            row = setRow;

                            // B2CS rows have no invoice number, date or invoice value. Column 0
                            // holds the type value and the row runs only to column 5.
                            Gstr1B2CS getRow = b2csHashMap.get(arrb2csVid.get(i));


                            // Type - Column 0
                            col = 0;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getType());
                            } else {
                                row.createCell(col).setCellValue(getRow.getType());
                            }

                            // Place Of Supply - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPlace_of_supply());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPlace_of_supply());
                            }

                            // Rate - Column 2
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }

                            // Cess Amount - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            }

                            // E-Commerce GSTIN - Column 5
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getEcom_gstin());
                            } else {
                                row.createCell(col).setCellValue(getRow.getEcom_gstin());
                            }
                            row_count++;
                        }
                        // ************* B2CS End ************//


                        // ************* EXP Start ************//
                        HSSFSheet exp = wb.getSheet("exp");

                        row_count = 4;
                        // Export rows follow the same id-list order rule, starting again at row
                        // index 4 of the exp sheet.
                        for (i = 0; i < arrExportVid.size(); i++) {

                            int col = 0;

                            setRow = exp.getRow(row_count);
                            if (setRow == null) {
                                setRow = exp.createRow(row_count);
                            }
                            row = setRow;

                            Gstr1Export getRow = exportHashMap.get(arrExportVid.get(i));

                            // Export Type - Column 0
                            col = 0;
                            // Export type is the fixed string "WPAY" for every row; no field of
                            // the export record can change it.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue("WPAY");
                            } else {
                                row.createCell(col).setCellValue("WPAY");
                            }

                            // Invoice number - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getVch_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getVch_no());
                            }

                            // Invoice date - Column 2
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            } else {
                                row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getVoucher_date()));
                            }

                            // Invoice value - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getInvoice_amount(), "2"));
                            }

                            // Port_Code - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPort_code());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPort_code());
                            }

                            // Shipping_Bill_Number - Column 5
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getShipping_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getShipping_no());
                            }

                            // Shipping_Bill_Date - Column 6
                            col++;
                            // The shipping bill date is written only when the date string is
                            // non-empty and at least one of shipping number or port code is
                            // non-empty. For example, a date with an empty number and empty port
                            // leaves column 6 as the template has it, while a date plus a port
                            // code writes it. All three getters must return non-null, since equals
                            // is called on them directly.
                            if (!getRow.getShipping_date_string().equals("")) {
                                if (!getRow.getShipping_no().equals("") || !getRow.getPort_code().equals("")) {
                                    if (row.getCell(col) != null) {
                                        // The test uses the string form, but the cell gets
                                        // getShipping_date_date(). This is the only date in the
                                        // file that skips dh.convertDateToGSTFormat.
                                        row.getCell(col).setCellValue(getRow.getShipping_date_date());
                                    } else {
                                        row.createCell(col).setCellValue(getRow.getShipping_date_date());
                                    }
                                }
                            }

                            // Rate - Column 7
                            col++;
                            // Export rows have no cess column; taxable value at column 8 ends the
                            // row.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 8
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }
                            row_count++;
                        }
                        // ************* EXP End ************//

                        // ************* CDNR Start ************//
                        HSSFSheet cdnr = wb.getSheet("cdnr");

                        row_count = 4;

                        for (i = 0; i < arrCDNRVid.size(); i++) {

                            int col = 0;

                            setRow = cdnr.getRow(row_count);
                            if (setRow == null) {
                                setRow = cdnr.createRow(row_count);
                            }
                            row = setRow;

                            // CDNR rows are keyed by note id, but columns 1 and 2 describe the
                            // original invoice, while the note's own number and date follow in
                            // columns 3 and 4.
                            Gstr1CDNR getRow = cdnrHashMap.get(arrCDNRVid.get(i));

                            // GSTIN - Column 0
                            col = 0;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getGstin());
                            } else {
                                row.createCell(col).setCellValue(getRow.getGstin());
                            }

                            // Invoice/Advance Receipt Number - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getOriginal_inv_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getOriginal_inv_no());
                            }

                            // Invoice/Advance Receipt date - Column 2
                            col++;
                            // The original invoice date is optional. An empty string leaves column
                            // 2 untouched instead of passing "" to the converter. The note date in
                            // column 4 has no such check and is always converted.
                            if (!getRow.getOriginal_inv_date().equals("")) {
                                if (row.getCell(col) != null) {
                                    row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getOriginal_inv_date()));
                                } else {
                                    row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getOriginal_inv_date()));
                                }
                            }

                            // Note Number - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getNote_vch_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getNote_vch_no());
                            }

                            // Note Date - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getNote_vch_date()));
                            } else {
                                row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getNote_vch_date()));
                            }

                            // Document Type - Column 5
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getDocument_type());
                            } else {
                                row.createCell(col).setCellValue(getRow.getDocument_type());
                            }

                            // Reason for Issuing document - Column 6
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getReason());
                            } else {
                                row.createCell(col).setCellValue(getRow.getReason());
                            }

                            // Place Of Supply - Column 7
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPlace_of_supply());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPlace_of_supply());
                            }

                            // Note Value - Column 8
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getNote_voucher_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getNote_voucher_value(), "2"));
                            }

                            // Rate - Column 9
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 10
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }

                            // Cess Amount - Column 11
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            }

                            // Pre GST - Column 12
                            col++;
                            // Pre GST is written exactly as the getter returns it, without
                            // rounding or conversion.
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPre_gst());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPre_gst());
                            }

                            row_count++;
                        }
                        // ************* CDNR End ************//

                        // ************* CDNUR Start ************//
                        HSSFSheet cdnur = wb.getSheet("cdnur");

                        row_count = 4;

                        for (i = 0; i < arrCDNURVid.size(); i++) {

                            int col = 0;

                            setRow = cdnur.getRow(row_count);
                            if (setRow == null) {
                                setRow = cdnur.createRow(row_count);
                            }
                            row = setRow;

                            // CDNUR rows have no GSTIN. UR type takes column 0, and the note
                            // number and date come before the document type and original invoice
                            // fields, the reverse of the cdnr order.
                            Gstr1CDNUR getRow = cdnurHashMap.get(arrCDNURVid.get(i));

                            // UR Type - Column 0
                            col = 0;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getUr_type());
                            } else {
                                row.createCell(col).setCellValue(getRow.getUr_type());
                            }

                            // Note Number - Column 1
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getNote_vch_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getNote_vch_no());
                            }

                            // Note Date - Column 2
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getNote_vch_date()));
                            } else {
                                row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getNote_vch_date()));
                            }

                            // Document Type - Column 3
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getDocument_type());
                            } else {
                                row.createCell(col).setCellValue(getRow.getDocument_type());
                            }

                            // Invoice Number - Column 4
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getOriginal_inv_no());
                            } else {
                                row.createCell(col).setCellValue(getRow.getOriginal_inv_no());
                            }

                            // Invoice date - Column 5
                            col++;
                            // Same optional rule as in cdnr: an empty original invoice date leaves
                            // column 5 untouched.
                            if (!getRow.getOriginal_inv_date().equals("")) {
                                if (row.getCell(col) != null) {
                                    row.getCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getOriginal_inv_date()));
                                } else {
                                    row.createCell(col).setCellValue(dh.convertDateToGSTFormat(getRow.getOriginal_inv_date()));
                                }
                            }

                            // Reason for issuing document - Column 6
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getReason());
                            } else {
                                row.createCell(col).setCellValue(getRow.getReason());
                            }

                            // Place of supply - Column 7
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPlace_of_supply());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPlace_of_supply());
                            }

                            // Note Value - Column 8
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getNote_voucher_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getNote_voucher_value(), "2"));
                            }

                            // Rate - Column 9
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getRate(), "2"));
                            }

                            // Taxable Value - Column 10
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getTaxable_value(), "2"));
                            }

                            // Cess Amount - Column 11
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            } else {
                                row.createCell(col).setCellValue(BKConstants.roundDouble(getRow.getCess(), "2"));
                            }

                            // Pre GST - Column 12
                            col++;
                            if (row.getCell(col) != null) {
                                row.getCell(col).setCellValue(getRow.getPre_gst());
                            } else {
                                row.createCell(col).setCellValue(getRow.getPre_gst());
                            }

                            row_count++;
                        }
                        // ************* CDNUR End ************//

                        // ************** EXEMP Start **************//
                        HSSFSheet exempt = wb.getSheet("exemp");

                        // The exemp sheet has a fixed shape: exactly four rows, index 4 to 7, one
                        // per supply category, however many vouchers exist. Rows the template
                        // lacks are created so the writes below never meet null.
                        Row exemp_row1 = exempt.getRow(4);  // Inter-state, registered
                        if (exemp_row1 == null) {
                            exemp_row1 = exempt.createRow(4);
                        }

                        Row exemp_row2 = exempt.getRow(5);  // Intra-state, registered
                        if (exemp_row2 == null) {
                            exemp_row2 = exempt.createRow(5);
                        }

                        Row exemp_row3 = exempt.getRow(6);  // Inter-state, unregistered
                        if (exemp_row3 == null) {
                            exemp_row3 = exempt.createRow(6);
                        }

                        Row exemp_row4 = exempt.getRow(7);  // Intra-state, unregistered
                        if (exemp_row4 == null) {
                            exemp_row4 = exempt.createRow(7);
                        }
                        // Column 1 receives the four nil-rated totals and column 2 the four exempt
                        // totals, e.g. finalIntra_unregistered_exempt lands in row 7, column 2.
                        // Column 0 and everything right of column 2 stay as the template has them.
                        int col = 1; // **** For Nil_Rated

                        if (exemp_row1.getCell(col) != null) {
                            exemp_row1.getCell(col).setCellValue(BKConstants.roundDouble(finalInter_registered_nil, "2"));
                        } else {
                            exemp_row1.createCell(col).setCellValue(BKConstants.roundDouble(finalInter_registered_nil, "2"));
                        }

                        if (exemp_row2.getCell(col) != null) {
                            exemp_row2.getCell(col).setCellValue(BKConstants.roundDouble(finalIntra_registered_nil, "2"));
                        } else {
                            exemp_row2.createCell(col).setCellValue(BKConstants.roundDouble(finalIntra_registered_nil, "2"));
                        }

                        if (exemp_row3.getCell(col) != null) {
                            exemp_row3.getCell(col).setCellValue(BKConstants.roundDouble(finalInter_unregistered_nil, "2"));
                        } else {
                            exemp_row3.createCell(col).setCellValue(BKConstants.roundDouble(finalInter_unregistered_nil, "2"));
                        }

                        if (exemp_row4.getCell(col) != null) {
                            exemp_row4.getCell(col).setCellValue(BKConstants.roundDouble(finalIntra_unregistered_nil, "2"));
                        } else {
                            exemp_row4.createCell(col).setCellValue(BKConstants.roundDouble(finalIntra_unregistered_nil, "2"));
                        }

                        // The same four rows are revisited in the same order, now one column to
                        // the right for the exempt values.
                        col++; // **** Start with Exempted column 2

                        if (exemp_row1.getCell(col) != null) {
                            exemp_row1.getCell(col).setCellValue(BKConstants.roundDouble(finalInter_registered_exempt, "2"));
                        } else {
                            exemp_row1.createCell(col).setCellValue(BKConstants.roundDouble(finalInter_registered_exempt, "2"));
                        }

                        if (exemp_row2.getCell(col) != null) {
                            exemp_row2.getCell(col).setCellValue(BKConstants.roundDouble(finalIntra_registered_exempt, "2"));
                        } else {
                            exemp_row2.createCell(col).setCellValue(BKConstants.roundDouble(finalIntra_registered_exempt, "2"));
                        }

                        if (exemp_row3.getCell(col) != null) {
                            exemp_row3.getCell(col).setCellValue(BKConstants.roundDouble(finalInter_unregistered_exempt, "2"));
                        } else {
                            exemp_row3.createCell(col).setCellValue(BKConstants.roundDouble(finalInter_unregistered_exempt, "2"));
                        }

                        if (exemp_row4.getCell(col) != null) {
                            exemp_row4.getCell(col).setCellValue(BKConstants.roundDouble(finalIntra_unregistered_exempt, "2"));
                        } else {
                            exemp_row4.createCell(col).setCellValue(BKConstants.roundDouble(finalIntra_unregistered_exempt, "2"));
                        }

                        // ************** EXEMP End **************//

                        if (from_may2025) {
                            // ************** HSN Formats From 01May2025 - Start **************//
                            // ************** HSN B2B - Start **************//
                            HSSFSheet b2b_hsn = wb.getSheet("hsn(b2b)");
                            // In this branch, HSN rows are split across the hsn(b2b) and hsn(b2c)
                            // sheets, each filled from its own map starting at row 4. The else
                            // branch fills the single hsn sheet instead. Both branches write the
                            // same eleven-column row.
                            row_count = 4;

                            // A raw Iterator over a LinkedHashMap's keys yields rows in insertion
                            // order. Each key is cast to String and then used to fetch its value
                            // from the same map.
                            Iterator iterator = newFinalB2B_hsnHashMap.keySet().iterator();

                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                int col_count = 0;

                                setRow = b2b_hsn.getRow(row_count);
                                if (setRow == null) {
                                    setRow = b2b_hsn.createRow(row_count);
                                }
                                row = setRow;

                                // The key came from this map, so the lookup finds its entry. A
                                // null value stored under that key would still fail at the first
                                // getter.
                                GstrlHsnSummary obj = newFinalB2B_hsnHashMap.get(key);

                                // HSN - Column 0
                                addColsString(row, col_count, obj.getHsn());

                                // Description - Column 1 (only if no HSN found)
                                col_count++;
                                // Description goes into column 1 only when the HSN is the empty
                                // string; otherwise column 1 keeps the template's content.
                                // col_count was already advanced, so UQC lands in column 2 either
                                // way. For example, HSN "" gives "", description, UQC; HSN present
                                // gives HSN, untouched, UQC. getHsn must not be null here.
                                if (obj.getHsn().length() == 0) {
                                    addColsString(row, col_count, obj.getDescription());
                                }

                                // UQC - Column 2
                                addColsString(row, ++col_count, obj.getUqc());

                                // Total Quantity - Column 3
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_qty(), "2"));

                                // Total Value - Column 4
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_value(), "2"));

                                // Rate - Column 5
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTaxRate(), "2"));

                                // Total Taxable Value - Column 6
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_taxable_value(), "2"));

                                // IGST - Column 7
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getIgst(), "2"));

                                // CGST - Column 8
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCgst(), "2"));

                                // SGST - Column 9
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getSgst(), "2"));

                                // Cess - Column 10
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCess(), "2"));

                                // One row per map entry, e.g. two B2B HSN entries fill rows 4 and
                                // 5. An empty map leaves the sheet as copied.
                                row_count++;

                            }
                            // ************** HSN B2B - End **************//

                            // ************** HSN B2C - Start **************//
                            HSSFSheet b2c_hsn = wb.getSheet("hsn(b2c)");
                            // The B2C sheet restarts at row index 4 and is fed only from
                            // newFinalB2C_hsnHashMap, so an entry in the B2B map never appears
                            // here.
                            row_count = 4;

                            Iterator iteratorB2C = newFinalB2C_hsnHashMap.keySet().iterator();

                            while (iteratorB2C.hasNext()) {
                                String key = (String) iteratorB2C.next();
                                int col_count = 0;

                                setRow = b2c_hsn.getRow(row_count);
                                if (setRow == null) {
                                    setRow = b2c_hsn.createRow(row_count);
                                }
                                row = setRow;

                                GstrlHsnSummary obj = newFinalB2C_hsnHashMap.get(key);

                                // HSN - Column 0
                                addColsString(row, col_count, obj.getHsn());

                                // Description - Column 1 (only if no HSN found)
                                col_count++;
                                // Same rule as the B2B sheet: the description is filled only for
                                // an empty HSN, and UQC stays in column 2.
                                if (obj.getHsn().length() == 0) {
                                    addColsString(row, col_count, obj.getDescription());
                                }

                                // UQC - Column 2
                                addColsString(row, ++col_count, obj.getUqc());

                                // Total Quantity - Column 3
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_qty(), "2"));

                                // Total Value - Column 4
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_value(), "2"));

                                // Rate - Column 5
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTaxRate(), "2"));

                                // Total Taxable Value - Column 6
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_taxable_value(), "2"));

                                // IGST - Column 7
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getIgst(), "2"));

                                // CGST - Column 8
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCgst(), "2"));

                                // SGST - Column 9
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getSgst(), "2"));

                                // Cess - Column 10
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCess(), "2"));

                                row_count++;

                            }
                            // ************** HSN B2C - End **************//
                            // ************** HSN Formats From 01May2025 - End **************//
                        } else {
                            // ************** HSN Formats upto 30Apr2025 - Start **************//
                            HSSFSheet hsn = wb.getSheet("hsn");
                            // Older layout: a single hsn sheet fed from newFinalHsnHashMap. The
                            // split maps are ignored in this branch.
                            row_count = 4;

                            Iterator i1 = newFinalHsnHashMap.keySet().iterator();

                            while (i1.hasNext()) {
                                String key = (String) i1.next();
                                int col_count = 0;

                                setRow = hsn.getRow(row_count);
                                if (setRow == null) {
                                    setRow = hsn.createRow(row_count);
                                }
                                row = setRow;

                                GstrlHsnSummary obj = newFinalHsnHashMap.get(key);

                                // HSN - Column 0
                                addColsString(row, col_count, obj.getHsn());

                                // Description - Column 1 (only if no HSN found)
                                col_count++;
                                // Same description-only-when-HSN-is-empty rule, so the three HSN
                                // loops write identical column positions.
                                if (obj.getHsn().length() == 0) {
                                    addColsString(row, col_count, obj.getDescription());
                                }

                                // UQC - Column 2
                                addColsString(row, ++col_count, obj.getUqc());

                                // Total Quantity - Column 3
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_qty(), "2"));

                                // Total Value - Column 4
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_value(), "2"));

                                // Rate - Column 5
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTaxRate(), "2"));

                                // Total Taxable Value - Column 6
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getTotal_taxable_value(), "2"));

                                // IGST - Column 7
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getIgst(), "2"));

                                // CGST - Column 8
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCgst(), "2"));

                                // SGST - Column 9
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getSgst(), "2"));

                                // Cess - Column 10
                                addColsDouble(row, ++col_count, BKConstants.roundDouble(obj.getCess(), "2"));

                                row_count++;

                            }
                            // ************** HSN Formats upto 30Apr2025 - End **************//
                        }

                        // ************** DOCS - Start **************//
                        HSSFSheet docs = wb.getSheet("docs");

                        // The docs sheet is always filled, whichever HSN layout was chosen,
                        // starting at row index 4.
                        row_count = 4;

                        Iterator i3 = docSummaryHashMap.keySet().iterator();

                        while (i3.hasNext()) {
                            String key = (String) i3.next();

                            setRow = docs.getRow(row_count);
                            if (setRow == null) {
                                setRow = docs.createRow(row_count);
                            }

                            row = setRow;

                            DocumentSummary obj = docSummaryHashMap.get(key);

                            int columnIndex = 0;
                            // Five columns per entry in insertion order: document type, first
                            // voucher number, last voucher number, total count and cancelled
                            // count.
                            addColsString(row, columnIndex, obj.getDocType());

                            addColsString(row, ++columnIndex, obj.getFromVoucherNumber());

                            addColsString(row, ++columnIndex, obj.getToVoucherNumber());

                            // addColsInt writes the counts as numeric cells. The int widens to the
                            // double overload of setCellValue, so e.g. 12 is stored as 12.0 and
                            // shows as 12.
                            addColsInt(row, ++columnIndex, obj.getTotalVoucher());

                            addColsInt(row, ++columnIndex, obj.getCancelledVoucher());

                            row_count++;
                        }
                        // ************** DOCS - End **************//

                        FileOutputStream fileOut = null;
                        try {
                            // The workbook goes to newFileName, not back to the stream it was read
                            // from. A null newFileName throws NullPointerException, which the
                            // generic catch logs. An IOException during write is swallowed. Either
                            // way, run() continues to the UI step.
                            fileOut = new FileOutputStream(newFileName);
                            wb.write(fileOut);
                            saved[0] = true;
                        } catch (IOException ioe) {
                            // I/O failures while saving leave the result unmarked, so no export dialog is shown
                        } catch (Exception e) {
                            Log.w("FileUtils", "Failed to save file", e);
                        } finally {
                            if (fileOut != null) {
                                try {
                                    // Closed in finally so the stream is released whether or not
                                    // the write succeeded. A failure while closing is ignored.
                                    fileOut.close();
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        }
                    } catch (FileNotFoundException fnfe) {
                        // FileNotFoundException means the copied template was not at the expected
                        // path, and the IOException handler covers POI failing to read it. Both
                        // only print a stack trace and fall through, so the UI step below still
                        // runs. Runtime exceptions are not caught here.
                        fnfe.printStackTrace();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                    // Dialog work must run on the main thread: the progress dialog was created
                    // there, and the export dialog uses this activity. Every path that reaches the
                    // end of run() posts this runnable, including the read failures above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            // The title joins the company name with both bounds converted by
                            // dh.dateSqliteToNormal. The file passed on is outputFile[0], the path
                            // opened for reading, and "Excel" names the format.
                            if (saved[0]) {
                                dh.postExportReportDialog(outputFile[0], dh.get_company_name() + ": GSTR1 - " + dh.dateSqliteToNormal(op_month) + " - " + dh.dateSqliteToNormal(cl_month), "Excel", DisplayGSTR1.this);
                            } else {
                                Toast.makeText(DisplayGSTR1.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            };
            t.start();

        } else {
            // No worker starts when the copy fails. The dialog must be closed here, since it is
            // not cancellable and nothing else would dismiss it.
            pd.dismiss();
        }

    }

    /**
     * Writes a string into column col of row. The existing cell is reused when present so its
     * formatting survives, and createCell is used only where none exists. Used by the HSN and docs
     * sections in place of the inline blocks above.
     */
    void addColsString(Row row, int col, String content) {
        if (row.getCell(col) != null) {
            row.getCell(col).setCellValue(content);
        } else {
            row.createCell(col).setCellValue(content);
        }
    }

    /**
     * Same reuse-or-create rule for numeric cells. Callers pass values already passed through
     * BKConstants.roundDouble.
     */
    void addColsDouble(Row row, int col, double content) {
        if (row.getCell(col) != null) {
            row.getCell(col).setCellValue(content);
        } else {
            row.createCell(col).setCellValue(content);
        }
    }

    /**
     * Same rule for whole numbers. The int widens to the double overload of setCellValue, so the
     * cell holds a numeric value, e.g. 7 becomes 7.0.
     */
    void addColsInt(Row row, int col, int content) {
        if (row.getCell(col) != null) {
            row.getCell(col).setCellValue(content);
        } else {
            row.createCell(col).setCellValue(content);
        }
    }
	
	
	//===================================================================
	
	/**
	 * Builds the GSTR-1 return as JSON. When b is true the JSON is handed back to the
	 * calling activity, otherwise it is written to a file and offered for export.
	 */
	private void createJSonFormat(boolean b) 
	{    
        // Root of the return. Every section is added to it inside one try block, so a
        // `JSONException` anywhere drops the whole result rather than just one section.
        JSONObject finalObj = new JSONObject();

        try 
        {
            finalObj.put("gstin",dh.getCompanyGSTIN());

            // "fp" joins the second dash-separated part of `cl_month` with the first. For a value
            // shaped "yyyy-MM-dd" the result reads "MMyyyy". A value without "-" makes
            // `arr_month[1]` throw `ArrayIndexOutOfBoundsException`, which the `JSONException`
            // handler does not catch.
            String[] arr_month = cl_month.split("-");
            finalObj.put("fp",arr_month[1]+arr_month[0]);            

            // Header fields for the caller are added only in this mode. The same rule holds
            // throughout: every key ending in "_new" is written only when b is true, and file
            // export leaves them out.
            if(b)
            {
                finalObj.put("version","GST3.1.4");
            	finalObj.put("company_name_new",dh.get_company_name().toUpperCase());
            	finalObj.put("reporting_period_from_new",BKConstants.convertDateFormat(op_month));
            	finalObj.put("reporting_period_to_new",BKConstants.convertDateFormat(cl_month));
            }
        
            // B2B DATA: one entry per customer GSTIN, holding its invoices and their items
            
            JSONArray b2bArray = new JSONArray();
                   
            // `num` is not reset per invoice, so item numbers run across all B2B rows. For
            // example, with rows r1 (invoice X), r2 (invoice Y) and r3 (invoice X), invoice X gets
            // items numbered 1 and 3.
            int num = 0;                
            for(String vch_no : arrb2bVid)
            {
                // These fresh objects are used only when the search below finds no existing GSTIN
                // or invoice. Otherwise they are replaced by the already-stored objects.
                JSONObject gstinObj = new JSONObject();
                boolean isCtinObjAvaialabe = false;

                JSONArray invoiceArray = new JSONArray();
                boolean isInvoiceObjAvailable = false;
                JSONObject invoiceObj = new JSONObject();
                
                JSONArray itemsArray = new JSONArray();
                JSONObject itemObj = new JSONObject();

                //=========ITEM CODE=======================
                num++;
                JSONObject itm_obj = new JSONObject();
                
                Gstr1B2B gstr1B2B = b2bHashMap.get(vch_no);
                // -1 marks "not found". `ctinNo` and `invoiceNo` are read only when the matching
                // flag is true.
                int ctinNo = -1, invoiceNo = -1, itemNo = num;
                
                // Reuse the entry of the same GSTIN and invoice when already added
	            if(b2bArray.length() > 0)
	            {
                // Linear search of the entries built so far for one with the same customer GSTIN.
                // At most one can exist, because a new entry is added only when this search fails.
                for(int i = 0 ; i < b2bArray.length() ; i++)
		         {
		        	 JSONObject json_invoice = b2bArray.optJSONObject(i);
		        	 if (json_invoice == null) 
		        		 continue;
		        	 
		        	 // `optString` returns an empty string when "ctin" is absent, so an entry
		        	 // without it never matches a GSTIN that is not empty.
		        	 if(gstr1B2B.getGstin().equals(json_invoice.optString("ctin")))
		        	 {
		        		 ctinNo = i;
		        		 gstinObj = json_invoice;
		        		 
		        		 isCtinObjAvaialabe = true;
		        		 
		        		 // Within the matched GSTIN, look for an invoice with the same number.
		        		 // Only then is this row added as another item to that invoice.
		        		 invoiceArray = json_invoice.optJSONArray("inv");
		        		 if(invoiceArray != null)
		        		 {
		        			 for(int j = 0 ; j < invoiceArray.length() ; j++)
		        			 {
		        				 JSONObject inv_obj = invoiceArray.optJSONObject(j);
		        				 if (inv_obj == null) 
		        					 continue;
		        				 
		        				 if(gstr1B2B.getVch_no().equals(inv_obj.optString("inum")))
		        				 {
		        					 isInvoiceObjAvailable = true;
		        					 invoiceObj = inv_obj;
		        					 invoiceNo = j;

		        					// Can be null if the stored invoice lacks "itms". The null
		        					// check before `itemsArray.put` covers that case.
		        					itemsArray = inv_obj.optJSONArray("itms");

		        					break;
		        				 }
		        			 }
		        		 }
		        		 // Stop after the first GSTIN match whether or not an invoice matched. If
		        		 // no invoice matched, this row starts a new invoice under that GSTIN.
		        		 break;
		        	 }
		         }
	            }
                // Only a new GSTIN entry needs "ctin". A reused entry already carries it.
                if(!isCtinObjAvaialabe)
                	gstinObj.put("ctin",gstr1B2B.getGstin());
                // Invoice-level fields come only from the first row seen for an invoice. Later
                // rows with the same number add items but never change "val", "idt", "pos" or the
                // "_new" totals.
                if(!isInvoiceObjAvailable)
                {
                	invoiceObj.put("inum", gstr1B2B.getVch_no());
                	invoiceObj.put("idt", BKConstants.convertDateFormatDDMMYYYY(gstr1B2B.getVoucher_date()));
                	invoiceObj.put("val", gstr1B2B.getInvoice_amount());
                	invoiceObj.put("pos", BKConstants.returnStateCode(gstr1B2B.getPlace_of_supply()));
                	invoiceObj.put("rchrg",gstr1B2B.getReverse_charge());
					// Known invoice-type labels map to short codes: "Regular" and "Regular B2B"
					// become "R", and the two SEZ labels become "SEWP" and "SEWOP". Any other text
					// is written unchanged.
					if ("Regular".equals(gstr1B2B.getInvoice_type()) || "Regular B2B".equals(gstr1B2B.getInvoice_type()))
						invoiceObj.put("inv_typ", "R");
					else if ("SEZ supplies with payment".equals(gstr1B2B.getInvoice_type()))
						invoiceObj.put("inv_typ", "SEWP");
					else if ("SEZ supplies without payment".equals(gstr1B2B.getInvoice_type()))
						invoiceObj.put("inv_typ", "SEWOP");
					else
						invoiceObj.put("inv_typ",gstr1B2B.getInvoice_type());

					if(b)
					{
	                	invoiceObj.put("particulars_new", gstr1B2B.getParticulars());
	                	invoiceObj.put("taxable_value_new", BKConstants.roundDouble(gstr1B2B.getTaxable_value(),"2"));								  	
	                	invoiceObj.put("igst_new", BKConstants.roundDouble(gstr1B2B.getIgst(),"2"));								  	
	                	invoiceObj.put("cgst_new", BKConstants.roundDouble(gstr1B2B.getCgst(),"2"));								  	
	                	invoiceObj.put("sgst_new", BKConstants.roundDouble(gstr1B2B.getSgst(),"2"));								  	
	                	invoiceObj.put("cess_new", BKConstants.roundDouble(gstr1B2B.getCess(),"2"));
	                	invoiceObj.put("ecom_gstin_new", gstr1B2B.getEcom_gstin());
					}
                }


                
				//=========ITEM key=======================
                itm_obj.put("txval", BKConstants.roundDouble(gstr1B2B.getTaxable_value(),"2"));								  	
                itm_obj.put("rt", BKConstants.roundDouble(gstr1B2B.getRate(),"2"));
                // Tax is written either as integrated tax alone or as the central and state pair,
                // never both, depending on the row's flag. Cess is always written.
                if(gstr1B2B.isIgstAmount())
                {
                	itm_obj.put("iamt", BKConstants.roundDouble(gstr1B2B.getIgst(),"2"));
                }
                else
                {
                	itm_obj.put("samt", BKConstants.roundDouble(gstr1B2B.getSgst(),"2"));								  	
                	itm_obj.put("camt", BKConstants.roundDouble(gstr1B2B.getCgst(),"2"));
                }
                itm_obj.put("csamt", BKConstants.roundDouble(gstr1B2B.getCess(),"2"));								  	

                itemObj.put("num", itemNo);
                itemObj.put("itm_det", itm_obj);
                
                // Covers an existing invoice whose "itms" was missing, so the new item still has
                // an array to join.
                if(itemsArray == null)
                	itemsArray = new JSONArray();
                
                itemsArray.put(itemObj);               
               	// For a reused invoice the same object is stored again at its original index,
               	// which keeps its position. A new invoice is appended at the end.
               	if(isInvoiceObjAvailable)
                {
					invoiceObj.put("itms",itemsArray);
                	invoiceArray.put(invoiceNo,invoiceObj);
                }
                else
                {
                	invoiceObj.put("itms",itemsArray);
                	invoiceArray.put(invoiceObj);
                }
                // Likewise for the GSTIN entry: a reused entry is stored again at `ctinNo`, and a
                // new one is appended.
                if(isCtinObjAvaialabe)
                {
					gstinObj.put("inv",invoiceArray);
                	b2bArray.put(ctinNo, gstinObj);
                }
                else
                {
                	gstinObj.put("inv", invoiceArray);
                	b2bArray.put(gstinObj);
                } 
            }
                        
            // The "b2b" key is omitted entirely when there are no B2B rows. The other list
            // sections follow the same rule, but "nil" and "doc_issue" are always written.
            if(b2bArray.length() > 0)
            	finalObj.put("b2b", b2bArray);        

            // B2CL DATA: one entry per invoice, grouped under its place of supply
            
            JSONArray b2clArray = new JSONArray();
            
            // B2CL makes one place-of-supply entry per row, holding one invoice with one item. Two
            // rows with the same place of supply therefore produce two separate entries.
            for(int i = 0 ; i < arrb2clVid.size(); i++)
            {
            	JSONObject posObj = new JSONObject();
            	String vchno = arrb2clVid.get(i);
            	Gstr1B2CL gstr1B2cl = b2clHashMap.get(vchno);
            	
            	//POS VALUE HERE
            	String [] arrPos = (gstr1B2cl.getPlace_of_supply()).split("-");
            	// Keeps the text before the first "-" of the place of supply. For example,
            	// "AA-Name" gives "AA", and a value without "-" is kept whole.
            	String pos = arrPos[0];
                posObj.put("pos", pos);
                
                JSONArray invoiceArray = new JSONArray();
                JSONObject invoiceObj = new JSONObject();      
              	invoiceObj.put("inum", gstr1B2cl.getVch_no());
              	invoiceObj.put("idt", dh.convertDateForJSONFormat(gstr1B2cl.getVoucher_date()));
                invoiceObj.put("val", gstr1B2cl.getInvoice_amount());

                if(b)
				{
                	invoiceObj.put("particulars_new", gstr1B2cl.getParticulars());
                	invoiceObj.put("taxable_value_new", BKConstants.roundDouble(gstr1B2cl.getTaxable_value(),"2"));								  	
                	invoiceObj.put("igst_new", BKConstants.roundDouble(gstr1B2cl.getIgst(),"2"));								  	
                	invoiceObj.put("cgst_new", BKConstants.roundDouble(gstr1B2cl.getCgst(),"2"));								  	
                	invoiceObj.put("sgst_new", BKConstants.roundDouble(gstr1B2cl.getSgst(),"2"));								  	
                	invoiceObj.put("cess_new", BKConstants.roundDouble(gstr1B2cl.getCess(),"2"));								  	            	
					invoiceObj.put("ecom_gstin_new", gstr1B2cl.getEcom_gstin());
				}
                //ADDING THE ITEM ARRAY TO THIS INVOICE
                JSONArray itemsArray = new JSONArray();
                JSONObject itemObj = new JSONObject();
                // The item number is the row's position in `arrb2clVid` plus one, not a counter
                // within the invoice.
                itemObj.put("num", i+1);
                
                JSONObject itm_det = new JSONObject();
                
                itm_det.put("rt", BKConstants.roundDouble(gstr1B2cl.getRate(),"2"));
                itm_det.put("txval", BKConstants.roundDouble(gstr1B2cl.getTaxable_value(),"2"));
				
				// The two flags are checked independently. A row can get integrated tax, the
				// central and state pair, both or neither, unlike B2B, where one branch always
				// applies.
				if(gstr1B2cl.isIgstAmount())
				itm_det.put("iamt", BKConstants.roundDouble(gstr1B2cl.getIgst(),"2"));

				if(gstr1B2cl.isSCgstAmount())
				{
				itm_det.put("camt", BKConstants.roundDouble(gstr1B2cl.getCgst(),"2"));
				itm_det.put("samt", BKConstants.roundDouble(gstr1B2cl.getSgst(),"2"));
				}

				itm_det.put("csamt", BKConstants.roundDouble(gstr1B2cl.getCess(),"2"));
                
                itemObj.put("itm_det", itm_det);
               
                itemsArray.put(itemObj);
                
				invoiceObj.put("itms", itemsArray);               
                invoiceArray.put(invoiceObj);
                
                posObj.put("inv", invoiceArray);
                b2clArray.put(posObj);
			}
            if(b2clArray.length() > 0)
            	finalObj.put("b2cl", b2clArray);        
				
			// B2CS DATA: one entry per rate and place of supply
            
            JSONArray b2csArray = new JSONArray();

            // One output row per grouped B2CS entry. The tax amounts are taken as stored, not
            // recalculated.
            for(int i = 0 ; i < arrb2csVid.size() ; i++)
            {
                JSONObject json_invoice = new JSONObject();         
               
                Gstr1B2CS gstr1b2cs = b2csHashMap.get(arrb2csVid.get(i));                  
                // The supply type compares the state code taken from the company GSTIN with the
                // state code of the place of supply. If they are equal the row is "INTRA",
                // otherwise "INTER". `compGst` does not depend on the row.
                String compGst= BKConstants.returnStateCodeFromGSTIN(dh.getCompanyGSTIN());
                String posGST = BKConstants.returnStateCode(gstr1b2cs.getPlace_of_supply());
				if(compGst.equals(posGST))
					json_invoice.put("sply_ty","INTRA");
				else
					json_invoice.put("sply_ty","INTER");
							
                json_invoice.put("rt", BKConstants.roundDouble(gstr1b2cs.getRate(),"2"));
                json_invoice.put("typ",gstr1b2cs.getType());
                json_invoice.put("pos", posGST);
                json_invoice.put("txval", BKConstants.roundDouble(gstr1b2cs.getTaxable_value(),"2"));

                if(gstr1b2cs.isIgstAmount())
                json_invoice.put("iamt", BKConstants.roundDouble(gstr1b2cs.getIgst(),"2"));

				if(gstr1b2cs.isSCgstAmount())
				{
				 json_invoice.put("camt", BKConstants.roundDouble(gstr1b2cs.getCgst(),"2"));
				 json_invoice.put("samt", BKConstants.roundDouble(gstr1b2cs.getSgst(),"2"));
				}

			    json_invoice.put("csamt", BKConstants.roundDouble(gstr1b2cs.getCess(),"2"));

               b2csArray.put(json_invoice);
            }

			JSONArray b2csArrayDetailed = new JSONArray();
			if (b)
			{
				for(int i = 0 ; i < arrb2csVidDetailed.size() ; i++)
				{
					JSONObject json_invoice = new JSONObject();

					Gstr1B2CS gstr1b2cs = b2csHashMapDetailed.get(arrb2csVidDetailed.get(i));
					// The detailed rows recompute tax from the taxable value and rate. For
					// example, 1000 at rate 5 gives 50: an intra-state row gets "samt" 25 and
					// "camt" 25, and an inter-state row gets "iamt" 50. The stored per-invoice
					// amounts are also emitted under "igst", "cgst" and "sgst".
					double total_tax_amount = BKConstants.roundDouble((gstr1b2cs.getTaxable_value() * gstr1b2cs.getRate()) / 100,"2");
					String compGst= BKConstants.returnStateCodeFromGSTIN(dh.getCompanyGSTIN());
					String posGST = BKConstants.returnStateCode(gstr1b2cs.getPlace_of_supply());
					if(compGst.equals(posGST))
					{
						json_invoice.put("sply_ty","INTRA");
						json_invoice.put("samt", BKConstants.roundDouble((total_tax_amount/2),"2"));
						json_invoice.put("camt", BKConstants.roundDouble((total_tax_amount/2),"2"));
					}
					else
					{
						json_invoice.put("sply_ty","INTER");
						json_invoice.put("iamt", BKConstants.roundDouble(total_tax_amount,"2"));
					}

					json_invoice.put("rt", BKConstants.roundDouble(gstr1b2cs.getRate(),"2"));
					json_invoice.put("typ",gstr1b2cs.getType());
					json_invoice.put("pos", BKConstants.returnStateCode(gstr1b2cs.getPlace_of_supply()));
					json_invoice.put("txval", BKConstants.roundDouble(gstr1b2cs.getTaxable_value(),"2"));

					json_invoice.put("csamt", BKConstants.roundDouble(gstr1b2cs.getCess(),"2"));

					json_invoice.put("inum", gstr1b2cs.getVch_no());
					json_invoice.put("idt", BKConstants.convertDateFormatDDMMYYYY(gstr1b2cs.getVoucher_date()));
					json_invoice.put("particulars", gstr1b2cs.getParticulars());
					json_invoice.put("taxable_value", BKConstants.roundDouble(gstr1b2cs.getTaxable_value(),"2"));
					json_invoice.put("val", BKConstants.roundDouble(gstr1b2cs.getInvoice_amount(),"2"));
					json_invoice.put("igst", BKConstants.roundDouble(gstr1b2cs.getIgst(),"2"));
					json_invoice.put("cgst", BKConstants.roundDouble(gstr1b2cs.getCgst(),"2"));
					json_invoice.put("sgst", BKConstants.roundDouble(gstr1b2cs.getSgst(),"2"));
					json_invoice.put("cess", BKConstants.roundDouble(gstr1b2cs.getCess(),"2"));
					json_invoice.put("ecom_gstin", gstr1b2cs.getEcom_gstin());

					b2csArrayDetailed.put(json_invoice);
				}
			}
	            	
            // Added only when returning to the caller and at least one detailed row exists.
            if(b && b2csArrayDetailed.length()>0)
            	finalObj.put("b2csDetailed_new", b2csArrayDetailed);        
            if(b2csArray.length() > 0)
            	finalObj.put("b2cs", b2csArray);
        
            // NIL DATA: exempt and nil-rated amounts per supply type
            
            JSONObject json_sply_ty = new JSONObject();

            // The nil section always holds exactly these four supply types, even when every total
            // is zero. The non-GST amount is fixed at 0.
            JSONArray invoiceArray1 = new JSONArray();

            JSONObject invoiceObj1 = new JSONObject();
            invoiceObj1.put("sply_ty", "INTRB2B");
            invoiceObj1.put("expt_amt", BKConstants.roundDouble(inter_registered_exempt,"2"));
            invoiceObj1.put("nil_amt", BKConstants.roundDouble(inter_registered_nil,"2"));
			invoiceObj1.put("ngsup_amt", 0);

			invoiceArray1.put(invoiceObj1);

            JSONObject invoiceObj2 = new JSONObject();
            invoiceObj2.put("sply_ty", "INTRAB2B");
			invoiceObj2.put("expt_amt",BKConstants.roundDouble(intra_registered_exempt,"2"));
			invoiceObj2.put("nil_amt",BKConstants.roundDouble(intra_registered_nil,"2"));
			invoiceObj2.put("ngsup_amt",0);

			invoiceArray1.put(invoiceObj2);

            JSONObject invoiceObj3 = new JSONObject();
            invoiceObj3.put("sply_ty", "INTRB2C");
			invoiceObj3.put("expt_amt",BKConstants.roundDouble(inter_unregistered_exempt,"2"));
			invoiceObj3.put("nil_amt",BKConstants.roundDouble(inter_unregistered_nil,"2"));
			invoiceObj3.put("ngsup_amt", 0);

			invoiceArray1.put(invoiceObj3);

            JSONObject invoiceObj4 = new JSONObject();
            invoiceObj4.put("sply_ty", "INTRAB2C");
			invoiceObj4.put("expt_amt",BKConstants.roundDouble(intra_unregistered_exempt,"2"));
			invoiceObj4.put("nil_amt",BKConstants.roundDouble(intra_unregistered_nil,"2"));
			invoiceObj4.put("ngsup_amt",0);

			invoiceArray1.put(invoiceObj4);

            json_sply_ty.put("inv",invoiceArray1);

            finalObj.put("nil",json_sply_ty);

			// EXPORT DATA: all export invoices under a single "WPAY" entry
			
			JSONArray exportArray = new JSONArray();			

			// Every export invoice goes under one entry whose type is always "WPAY". No other
			// export type is produced.
			JSONObject expTypObj = new JSONObject();
			expTypObj.put("exp_typ", "WPAY");

			JSONArray invoiceArrayExp = new JSONArray();
			for(int i = 0 ; i < arrExportVid.size() ; i++)
			{
				JSONObject invoiceObjExp = new JSONObject();
                Gstr1Export gstr1Export = exportHashMap.get(arrExportVid.get(i));
                invoiceObjExp.put("inum",gstr1Export.getVch_no());
                invoiceObjExp.put("idt",dh.convertDateForJSONFormat(gstr1Export.getVoucher_date()));
                invoiceObjExp.put("val",BKConstants.roundDouble(gstr1Export.getInvoice_amount(),"2"));
				invoiceObjExp.put("sbpcode",gstr1Export.getPort_code());
				invoiceObjExp.put("sbnum",gstr1Export.getShipping_no());

					// The shipping date is added only when it is non-empty and either the shipping
					// number or the port code is non-empty. Both `sbpcode` and `sbnum` are written
					// even when empty.
					if(!gstr1Export.getShipping_date_string().equals("") && (!gstr1Export.getShipping_no().equals("") || !gstr1Export.getPort_code().equals("")))
					invoiceObjExp.put("sbdt",gstr1Export.getShipping_date_date());					

				if(b)
				{
					invoiceObjExp.put("particulars_new", gstr1Export.getParticulars());
					invoiceObjExp.put("taxable_value_new", BKConstants.roundDouble(gstr1Export.getTaxable_value(),"2"));
					invoiceObjExp.put("igst_new", BKConstants.roundDouble(gstr1Export.getIgst(),"2"));
					invoiceObjExp.put("cgst_new", BKConstants.roundDouble(gstr1Export.getCgst(),"2"));
					invoiceObjExp.put("sgst_new", BKConstants.roundDouble(gstr1Export.getSgst(),"2"));
					invoiceObjExp.put("cess_new", BKConstants.roundDouble(gstr1Export.getCess(),"2"));								  	
				}
                //ADDING ITEMS IN THIS INVOICE OF ITEM OBJECT WITH ALL ITEMS
                JSONArray itemsArrayExp = new JSONArray();
               
                // Export items are stored directly as detail objects, without the "num" and
                // "itm_det" wrapper used by the other sections. "iamt" is written unconditionally.
                JSONObject itm_det1 = new JSONObject();                
                itm_det1.put("txval", BKConstants.roundDouble(gstr1Export.getTaxable_value(),"2"));
                itm_det1.put("rt",BKConstants.roundDouble( gstr1Export.getRate(),"2"));                
                itm_det1.put("iamt", BKConstants.roundDouble(gstr1Export.getIgst(),"2"));
				if(gstr1Export.isSCgstAmount())
				{
				itm_det1.put("camt", BKConstants.roundDouble(gstr1Export.getCgst(),"2"));
				itm_det1.put("samt", BKConstants.roundDouble(gstr1Export.getSgst(),"2"));
				}
                itm_det1.put("csamt", BKConstants.roundDouble(gstr1Export.getCess(),"2"));                
               
                itemsArrayExp.put(itm_det1);
                
                invoiceObjExp.put("itms", itemsArrayExp);
                invoiceArrayExp.put(invoiceObjExp);
			}

			// The export entry is attached only when it has invoices, so no empty "WPAY" entry is
			// produced.
			if(invoiceArrayExp.length() > 0)
			{
				expTypObj.put("inv", invoiceArrayExp);
				expTypObj.put("exp_typ", "WPAY");

				exportArray.put(expTypObj);
			}
			if(exportArray.length() > 0)
            	finalObj.put("exp", exportArray);
				
			// CDNR DATA: notes to registered customers, grouped by GSTIN and note number
         
         JSONArray cdnrArray = new JSONArray();

       // Item numbering restarts here and then runs across all CDNR rows, the same way B2B does.
       num = 0;
       for(String vch_no : arrCDNRVid)
       {
			// Same merge scheme as B2B, with the note number in place of the invoice number. Notes
			// are grouped under "nt" for each customer GSTIN.
			JSONObject gstinObjCdnr = new JSONObject();
			boolean isCtinObjAvaialabeCdnr = false;

           JSONArray invoiceArrayCdnr = new JSONArray();
           boolean isInvoiceObjAvailableCdnr = false;
           JSONObject invoiceObjCdnr = new JSONObject();
           
           JSONArray itemsArrayCdnr = new JSONArray();
           JSONObject itemObjCdnr = new JSONObject();

           //=========ITEM CODE=======================
           num++;
           JSONObject itm_det = new JSONObject();
           Gstr1CDNR gstr1Cdnr = cdnrHashMap.get(vch_no);
           
           int ctinNo1 = -1, invoiceNo1 = -1, itemNo1 = num;
           
            //CheckIF OBJECT IS ALREADY AVAILABLE OR NOT         
                           
               if(cdnrArray.length() > 0)
               {
               for(int i = 0 ; i < cdnrArray.length() ; i++)
               {
       	        	 JSONObject json_invoice = cdnrArray.optJSONObject(i);
       	        	 if (json_invoice == null) 
       	        		 continue;
       	        	 
       	        	 // A row with a null GSTIN skips the search and always starts a new GSTIN
       	        	 // entry.
       	        	 if(gstr1Cdnr.getGstin() == null)
       	        		 continue;
       	        	 
       	        	 if(gstr1Cdnr.getGstin().equals(json_invoice.optString("ctin")))
       	        	 {
       	        		 ctinNo1 = i;
       	        		 gstinObjCdnr = json_invoice;                
       	        		
       	        		 isCtinObjAvaialabeCdnr = true;
       	        		 
       	        		 invoiceArrayCdnr = json_invoice.optJSONArray("nt");
	    	            	
       	        		 if(invoiceArrayCdnr != null && invoiceArrayCdnr.length() > 0)
       	        		 {
       	        			 for(int j = 0 ; j < invoiceArrayCdnr.length() ; j++)
       	        			 {
       	        				 JSONObject inv_obj = invoiceArrayCdnr.optJSONObject(j);
       	        				 if (inv_obj == null) 
       	        					 continue;
       	        				 
       	        				 // A null note number never matches an existing note, so that row
       	        				 // becomes a new note under the matched GSTIN.
       	        				 if(gstr1Cdnr.getNote_vch_no() == null)
   	        					 continue;
       	        				 
       	        				 if(gstr1Cdnr.getNote_vch_no().equals(inv_obj.optString("nt_num")))
       	        				 {
       	        					 isInvoiceObjAvailableCdnr = true;
       	        					 invoiceObjCdnr = inv_obj;
       	        					 invoiceNo1 = j;
       	        					 itemsArrayCdnr = inv_obj.optJSONArray("itms");
       	        					 
       	        					 break;
       	        				 }
       	        			 }
       	        		 }
       	        		 break;
       	        	 }
               }
               }
               if(!isCtinObjAvaialabeCdnr)
               gstinObjCdnr.put("ctin",gstr1Cdnr.getGstin());
              
               // Note-level fields come only from the first row for a given GSTIN and note number.
               // Later rows add items only.
               if(!isInvoiceObjAvailableCdnr)
               {               	
	               	invoiceObjCdnr.put("nt_num", gstr1Cdnr.getNote_vch_no());
	               	invoiceObjCdnr.put("nt_dt", dh.convertDateForJSONFormat(gstr1Cdnr.getNote_vch_date()));
	               	invoiceObjCdnr.put("ntty", gstr1Cdnr.getDocument_type());
	               	invoiceObjCdnr.put("val", gstr1Cdnr.getNote_voucher_value());
	               	// "rchrg" is filled from `getPre_gst`, not from any reverse-charge value.
	               	// "val" is written unrounded, unlike the item amounts.
	               	invoiceObjCdnr.put("rchrg",gstr1Cdnr.getPre_gst());
	               	invoiceObjCdnr.put("pos", BKConstants.returnStateCode(gstr1Cdnr.getPlace_of_supply()));
					if ("Regular".equals(gstr1Cdnr.getInvoice_type()) || "Regular B2B".equals(gstr1Cdnr.getInvoice_type()))
						invoiceObjCdnr.put("inv_typ", "R");
					else if ("SEZ supplies with payment".equals(gstr1Cdnr.getInvoice_type()))
						invoiceObjCdnr.put("inv_typ", "SEWP");
					else if ("SEZ supplies without payment".equals(gstr1Cdnr.getInvoice_type()))
						invoiceObjCdnr.put("inv_typ", "SEWOP");
					else
						invoiceObjCdnr.put("inv_typ",gstr1Cdnr.getInvoice_type());
				if(b)
				{
					invoiceObjCdnr.put("particulars_new", gstr1Cdnr.getParticulars());
					invoiceObjCdnr.put("taxable_value_new", BKConstants.roundDouble(gstr1Cdnr.getTaxable_value(),"2"));								  	
					invoiceObjCdnr.put("igst_new", BKConstants.roundDouble(gstr1Cdnr.getIgst(),"2"));								  	
					invoiceObjCdnr.put("cgst_new", BKConstants.roundDouble(gstr1Cdnr.getCgst(),"2"));								  	
					invoiceObjCdnr.put("sgst_new", BKConstants.roundDouble(gstr1Cdnr.getSgst(),"2"));								  	
					invoiceObjCdnr.put("cess_new", BKConstants.roundDouble(gstr1Cdnr.getCess(),"2"));
					invoiceObjCdnr.put("originalInvNo_new", gstr1Cdnr.getOriginal_inv_no());
					invoiceObjCdnr.put("original_inv_date_new", gstr1Cdnr.getOriginal_inv_date());								  	
					invoiceObjCdnr.put("original_inv_type_new", gstr1Cdnr.getInvoice_type());
					invoiceObjCdnr.put("reason_new", gstr1Cdnr.getReason());
					invoiceObjCdnr.put("rate_new", BKConstants.roundDouble(gstr1Cdnr.getRate(),"2"));
				}
               }                
               
				//=========ITEM code=======================
           itm_det.put("txval", BKConstants.roundDouble(gstr1Cdnr.getTaxable_value(),"2"));								  	
           itm_det.put("rt", BKConstants.roundDouble(gstr1Cdnr.getRate(),"2"));
           // Same exclusive choice as B2B: either integrated tax or the central and state pair.
           if(gstr1Cdnr.isIgstAmount())
           {
           	itm_det.put("iamt", BKConstants.roundDouble(gstr1Cdnr.getIgst(),"2"));
           }
           else
           {
           	itm_det.put("samt", BKConstants.roundDouble(gstr1Cdnr.getSgst(),"2"));								  	
           	itm_det.put("camt", BKConstants.roundDouble(gstr1Cdnr.getCgst(),"2"));
           }
           itm_det.put("csamt", BKConstants.roundDouble(gstr1Cdnr.getCess(),"2"));								  	

           itemObjCdnr.put("num", itemNo1);
           itemObjCdnr.put("itm_det", itm_det);
           
           itemsArrayCdnr.put(itemObjCdnr);               
          	// A reused note keeps its index in "nt", and a reused GSTIN entry keeps its index in
          	// `cdnrArray`. New ones are appended.
          	if(isInvoiceObjAvailableCdnr)
           {
           	invoiceObjCdnr.put("itms",itemsArrayCdnr);
           	invoiceArrayCdnr.put(invoiceNo1,invoiceObjCdnr);
           }
           else
           {
           	invoiceObjCdnr.put("itms",itemsArrayCdnr);
           	invoiceArrayCdnr.put(invoiceObjCdnr);
           }
           if(isCtinObjAvaialabeCdnr)
           {
				gstinObjCdnr.put("nt",invoiceArrayCdnr);
           		cdnrArray.put(ctinNo1, gstinObjCdnr);                             	
           }
           else
           {
           	
				gstinObjCdnr.put("nt", invoiceArrayCdnr);
				cdnrArray.put(gstinObjCdnr);
           }   

      }
       
       if(cdnrArray.length() > 0)
        	finalObj.put("cdnr", cdnrArray);
       
       
         // CDNUR DATA: one entry per note to an unregistered customer

         JSONArray cdnurArray = new JSONArray();
         // CDNUR writes one note per row with a single item whose number is the row's position
         // plus one. Nothing is merged.
         for(int i = 0; i < arrCDNURVid.size(); i++ )
         {
             JSONObject invoiceObj = new JSONObject();

             Gstr1CDNUR gstr1Cdnur = cdnurHashMap.get(arrCDNURVid.get(i));                

				invoiceObj.put("typ", gstr1Cdnur.getUr_type());
            	invoiceObj.put("ntty",gstr1Cdnur.getDocument_type());
            	invoiceObj.put("nt_num", gstr1Cdnur.getNote_vch_no());
            	invoiceObj.put("nt_dt", dh.convertDateForJSONFormat(gstr1Cdnur.getNote_vch_date()));
            	invoiceObj.put("p_gst", gstr1Cdnur.getPre_gst());
            	// "inum" and "idt" refer to the original invoice the note adjusts, not to the note
            	// itself.
            	invoiceObj.put("inum", gstr1Cdnur.getOriginal_inv_no());
            	invoiceObj.put("idt", dh.convertDateForJSONFormat(gstr1Cdnur.getOriginal_inv_date()));
            	invoiceObj.put("val", BKConstants.roundDouble(gstr1Cdnur.getNote_voucher_value(),"2"));
            	                	
	            //ADDING THE ITEM ARRAY TO THIS NOTE
	            JSONArray itemsArray1 = new JSONArray();
	            
	            JSONObject itemObj = new JSONObject();
	            itemObj.put("num", i+1);
	                
	            JSONObject itm_det1 = new JSONObject();

					itm_det1.put("txval", BKConstants.roundDouble(gstr1Cdnur.getTaxable_value(),"2"));
					itm_det1.put("rt", BKConstants.roundDouble(gstr1Cdnur.getRate(),"2"));					
					if(gstr1Cdnur.isIgstAmount())
					itm_det1.put("iamt", BKConstants.roundDouble(gstr1Cdnur.getIgst(),"2"));
					if(gstr1Cdnur.isSCgstAmount())
					{
						itm_det1.put("camt", BKConstants.roundDouble(gstr1Cdnur.getCgst(),"2"));
						itm_det1.put("samt", BKConstants.roundDouble(gstr1Cdnur.getSgst(),"2"));
					}
					itm_det1.put("csamt", BKConstants.roundDouble(gstr1Cdnur.getCess(),"2"));

	                itemObj.put("itm_det", itm_det1);
					if(b)
					{
					invoiceObj.put("reason_new", gstr1Cdnur.getReason());
					invoiceObj.put("pos_new", BKConstants.returnStateCode(gstr1Cdnur.getPlace_of_supply()));
					invoiceObj.put("taxable_value_new", BKConstants.roundDouble(gstr1Cdnur.getTaxable_value(),"2"));
					invoiceObj.put("igst_new", BKConstants.roundDouble(gstr1Cdnur.getIgst(),"2"));
					invoiceObj.put("cgst_new", BKConstants.roundDouble(gstr1Cdnur.getCgst(),"2"));
					invoiceObj.put("sgst_new", BKConstants.roundDouble(gstr1Cdnur.getSgst(),"2"));
					invoiceObj.put("cess_new", BKConstants.roundDouble(gstr1Cdnur.getCess(),"2"));
					}

	               itemsArray1.put(itemObj);
					
	            invoiceObj.put("itms", itemsArray1);               
	            cdnurArray.put(invoiceObj);
         }
         if(cdnurArray.length() > 0)
				 finalObj.put("cdnur", cdnurArray);

       //HSN DATA: a single "data" list, or separate B2B and B2C lists from 1 May 2025
			JSONObject hsn_b2b = new JSONObject();
		 
		JSONArray finalArrayHsn = new JSONArray();
		
		JSONArray finalArrayB2BHsn = new JSONArray();
        JSONArray finalArrayB2CHsn = new JSONArray();
			
			// Chooses the HSN layout from the period end. False gives one "data" list from
			// `newFinalHsnHashMap`. True gives separate "hsn_b2b" and "hsn_b2c" lists from the two
			// split maps.
			boolean value = BKConstants.dateFrom1May2025(cl_month);
			
	        if(!value)
			{
					// HSN rows are numbered from 1 in map insertion order. Each list restarts at
					// 1.
					num = 1;

					for (String hsn : newFinalHsnHashMap.keySet())
					{
						JSONObject hsnObj = new JSONObject();
						GstrlHsnSummary gstrlHsnSummary = newFinalHsnHashMap.get(hsn);

						hsnObj.put("num", num);
						// In this layout a row carries "hsn_sc" when the code is non-empty and
						// "desc" otherwise, never both. The split layout always writes both.
						if(!gstrlHsnSummary.hsn.equals(""))
							hsnObj.put("hsn_sc", gstrlHsnSummary.getHsn());
						else
							hsnObj.put("desc", gstrlHsnSummary.getDescription());

						// Keeps the unit text before the first "-". For example, "ABC-Text" gives
						// "ABC". A null unit throws `NullPointerException`, which the
						// `JSONException` handler does not catch.
						hsnObj.put("uqc", gstrlHsnSummary.getUqc().split("-")[0]);
						hsnObj.put("qty", gstrlHsnSummary.getTotal_qty());
						hsnObj.put("val", BKConstants.roundDouble(gstrlHsnSummary.getTotal_value(),"2"));
						hsnObj.put("txval", BKConstants.roundDouble(gstrlHsnSummary.getTotal_taxable_value(),"2"));
						hsnObj.put("camt", BKConstants.roundDouble(gstrlHsnSummary.getCgst(),"2"));
						hsnObj.put("samt", BKConstants.roundDouble(gstrlHsnSummary.getSgst(),"2"));
						hsnObj.put("iamt", BKConstants.roundDouble(gstrlHsnSummary.getIgst(),"2"));
						hsnObj.put("csamt", BKConstants.roundDouble(gstrlHsnSummary.getCess(),"2"));
						hsnObj.put("rt", BKConstants.roundDouble(gstrlHsnSummary.getTaxRate(),"2"));					

						finalArrayHsn.put(hsnObj);
						num++;
					}
					
					// "data" is set even when empty. Whether "hsn" is attached at all is decided
					// below from the map size.
					hsn_b2b.put("data",finalArrayHsn);
			}
			else
			{
				num = 1;

				for (String hsn : newFinalB2B_hsnHashMap.keySet())
				{
					JSONObject hsnObj = new JSONObject();
					GstrlHsnSummary gstrlHsnSummary = newFinalB2B_hsnHashMap.get(hsn);

							hsnObj.put("num", num);
							hsnObj.put("hsn_sc", gstrlHsnSummary.getHsn());
							hsnObj.put("desc", gstrlHsnSummary.getDescription());
							hsnObj.put("uqc", gstrlHsnSummary.getUqc().split("-")[0]);
							hsnObj.put("qty", gstrlHsnSummary.getTotal_qty());
							hsnObj.put("val", BKConstants.roundDouble(gstrlHsnSummary.getTotal_value(),"2"));
							hsnObj.put("txval", BKConstants.roundDouble(gstrlHsnSummary.getTotal_taxable_value(),"2"));
							hsnObj.put("camt", BKConstants.roundDouble(gstrlHsnSummary.getCgst(),"2"));
							hsnObj.put("samt", BKConstants.roundDouble(gstrlHsnSummary.getSgst(),"2"));
							hsnObj.put("iamt", BKConstants.roundDouble(gstrlHsnSummary.getIgst(),"2"));
							hsnObj.put("csamt", BKConstants.roundDouble(gstrlHsnSummary.getCess(),"2"));
							hsnObj.put("rt", BKConstants.roundDouble(gstrlHsnSummary.getTaxRate(),"2"));					

							finalArrayB2BHsn.put(hsnObj);
							num++;
				}

				// Each split list is added only when non-empty. The section is still attached when
				// just one of them has rows.
				if(finalArrayB2BHsn.length() > 0)
					hsn_b2b.put("hsn_b2b",finalArrayB2BHsn);

		        num = 1;

				for (String hsn : newFinalB2C_hsnHashMap.keySet())
				{
				  JSONObject hsnObj = new JSONObject();
				  GstrlHsnSummary gstrlHsnSummary = newFinalB2C_hsnHashMap.get(hsn);

					  hsnObj.put("num", num);
					  hsnObj.put("hsn_sc", gstrlHsnSummary.getHsn());
					  hsnObj.put("desc", gstrlHsnSummary.getDescription());
					  hsnObj.put("uqc", gstrlHsnSummary.getUqc().split("-")[0]);
					  hsnObj.put("qty", gstrlHsnSummary.getTotal_qty());
					  hsnObj.put("val", BKConstants.roundDouble(gstrlHsnSummary.getTotal_value(),"2"));
					  hsnObj.put("txval", BKConstants.roundDouble(gstrlHsnSummary.getTotal_taxable_value(),"2"));
					  hsnObj.put("camt", BKConstants.roundDouble(gstrlHsnSummary.getCgst(),"2"));
					  hsnObj.put("samt", BKConstants.roundDouble(gstrlHsnSummary.getSgst(),"2"));
					  hsnObj.put("iamt", BKConstants.roundDouble(gstrlHsnSummary.getIgst(),"2"));
					  hsnObj.put("csamt", BKConstants.roundDouble(gstrlHsnSummary.getCess(),"2"));
					  hsnObj.put("rt", BKConstants.roundDouble(gstrlHsnSummary.getTaxRate(),"2"));					

					  finalArrayB2CHsn.put(hsnObj);
					  num++;
				}

				
				if(finalArrayB2CHsn.length() > 0)
					hsn_b2b.put("hsn_b2c",finalArrayB2CHsn);
			
			
		   }
		
  		finalObj.put("hash", "hash");

		// Attaches "hsn" only when the map for the chosen layout has entries. In the split layout
		// either map being non-empty is enough.
		if(value)
		{
			if(newFinalB2B_hsnHashMap.values().size() >0 || newFinalB2C_hsnHashMap.values().size() > 0)		
				finalObj.put("hsn", hsn_b2b);
		}else
		{
			if(newFinalHsnHashMap.values().size() >0)		
				finalObj.put("hsn", hsn_b2b);
		}
		
 		// DOCUMENT SUMMARY: documents grouped by document type (the part of the key before "~")

		JSONObject json_doc_det = new JSONObject();
		JSONObject j_doc_det = new JSONObject();
		JSONArray j_docs = new JSONArray();
		JSONArray docArray = new JSONArray();

		JSONObject json = new JSONObject();

		//FOR DOCUMENT SUMMARY

		for (String key : docSummaryHashMap.keySet())
		{
			// Document type is the key text before the first "~". A key without "~" is used whole
			// as the type.
			String doc_Type = key.split("~", -1)[0];

			DocumentSummary documentSummary = docSummaryHashMap.get(key);

			JSONArray justArray = new JSONArray();

			// `json` collects one array per document type. `justArray` refers to the stored array,
			// so appending to it extends that type's list. For example, keys "A~1", "B~1", "A~2"
			// give type A rows numbered 1 and 2, and type B a row numbered 1.
			if (json.has(doc_Type))
			{
				docArray = json.getJSONArray(doc_Type);
				justArray = docArray;
			} else
				docArray = new JSONArray();

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("num", docArray.length() + 1);
			jsonObject.put("from", documentSummary.getFromVoucherNumber());
			jsonObject.put("to", documentSummary.getToVoucherNumber());
			jsonObject.put("totnum", documentSummary.getTotalVoucher());
			jsonObject.put("cancel", documentSummary.getCancelledVoucher());
			jsonObject.put("net_issue", documentSummary.getNetIssue());

			justArray.put(jsonObject);

			json.put(doc_Type, justArray);
		}

		// Each document type gets a sequential "doc_num" starting at 1, in the order `json.keys()`
		// returns the types.
		int doc_no = 0;
		for (Iterator iterator = json.keys(); iterator.hasNext(); )
		{
			String doc_Type = (String) iterator.next();

			j_doc_det = new JSONObject();
			j_doc_det.put("doc_num", ++doc_no);
			j_doc_det.put("doc_typ", doc_Type);
			j_doc_det.put("docs", json.getJSONArray(doc_Type));

			j_docs.put(j_doc_det);
		}

		json_doc_det.put("doc_det", j_docs);
		finalObj.put("doc_issue", json_doc_det);
			
		if(b)
		{
			// Each error list becomes an array with one JSON object per map. Every string entry in
			// a map becomes one property of its object.
			if(arrTaxMismatch != null && !arrTaxMismatch.isEmpty())
			{
			    JSONArray data_array = new JSONArray();
			    for( HashMap<String, String> json_map : arrTaxMismatch ) 
			    {
			    	JSONObject object  = new JSONObject();
			        for (Map.Entry<String, String> entry : json_map.entrySet())
			        	object.put(entry.getKey(), entry.getValue());
			        
			        data_array.put(object);        
			    }
			    finalObj.put("taxMismatch_new", data_array);
			}
			
			if(arrZeroNegValVch != null && !arrZeroNegValVch.isEmpty())
			{
			    JSONArray data_array = new JSONArray();
			    for( HashMap<String, String> json_map : arrZeroNegValVch ) 
			    {
			    	JSONObject object  = new JSONObject();
			        for (Map.Entry<String, String> entry : json_map.entrySet())
			        	object.put(entry.getKey(), entry.getValue());
			        
			        data_array.put(object);        
			    }
			    finalObj.put("zeroNegValVch_new", data_array);
			}
			if(arrNegativeQtyInHsnError != null && !arrNegativeQtyInHsnError.isEmpty())
			{
			    JSONArray data_array = new JSONArray();
			    for( HashMap<String, String> json_map : arrNegativeQtyInHsnError ) 
			    {
			    	JSONObject object  = new JSONObject();
			        for (Map.Entry<String, String> entry : json_map.entrySet())
			        	object.put(entry.getKey(), entry.getValue());
			        
			        data_array.put(object);        
			    }
			    finalObj.put("zeroNegQtyInHsn_new", data_array);
			}
			if(arrNonUqcHsnError != null && !arrNonUqcHsnError.isEmpty())
			{
			    JSONArray data_array = new JSONArray();
			    for( HashMap<String, String> json_map : arrNonUqcHsnError ) 
			    {
			    	JSONObject object  = new JSONObject();
			        for (Map.Entry<String, String> entry : json_map.entrySet())
			        	object.put(entry.getKey(), entry.getValue());
			        
			        data_array.put(object);        
			    }
			    finalObj.put("nonUqcInHsn_new", data_array);
			}
			if(arrInvalidVchNo != null && !arrInvalidVchNo.isEmpty())
			{
			    JSONArray data_array = new JSONArray();
			    for( HashMap<String, String> json_map : arrInvalidVchNo ) 
			    {
			    	JSONObject object  = new JSONObject();
			        for (Map.Entry<String, String> entry : json_map.entrySet())
			        	object.put(entry.getKey(), entry.getValue());
			        
			        data_array.put(object);        
			    }
			    finalObj.put("invalidVchNo_new", data_array);
			}
		}

 
		// Caller mode wraps the return under "jsondata" and marks it with "country" = "GSTR1". It
		// sends the whole thing as a string extra with `RESULT_OK`, then closes the activity.
		if(b)
		{
			// Hand the JSON back to the calling activity
			JSONObject finalObject = new JSONObject();
			finalObject.put("country", "GSTR1");
			finalObject.put("jsondata", finalObj);

			// Prints the complete return to standard output in both modes.
			System.out.println("JSON IS : "+finalObject.toString());

			Intent returnIntent = new Intent();
			returnIntent.putExtra("jsondata",finalObject.toString());
			setResult(RESULT_OK,returnIntent);

			finish();
		}else
		{
			System.out.println("JSON IS : "+finalObj.toString());
			
			// Creates the export directory when it is missing. The write below is attempted even
			// if creation fails.
			File dir = new File(BKConstants.getBKDirectoryPath(""));
	        if(!dir.exists())
	            dir.mkdirs();
	        
	        // The file name joins the company name with the raw `op_month` and `cl_month` values.
	        // A second export for the same company and period overwrites the earlier file.
	        File file = new File(dir, dh.get_company_name()+"_GSTR1_"+op_month+" - "+cl_month+".json");
	        
	        try 
	        {
	            // Writes the JSON text in one call. The export dialog is reached only if the write
	            // and close succeed, and any failure is printed and otherwise ignored.
	            FileOutputStream str = new FileOutputStream(file.getAbsoluteFile());
	            str.write(finalObj.toString().getBytes());
	            str.close();   
	                        		
	    		dh.postExportJsonDialog(file, dh.get_company_name()+": GSTR1 - "+dh.dateSqliteToNormal(op_month)+" - "+dh.dateSqliteToNormal(cl_month), "json", DisplayGSTR1.this);    		

	        }
	        catch (Exception e) 
	        {
			
	            e.printStackTrace();
	        }			
		}
		
        } 
		catch (JSONException e)
		{
			// Any JSON failure drops the whole return. In caller mode the activity finishes with
			// `RESULT_CANCELED` and no data. In file mode nothing is written and no dialog
			// appears.
			e.printStackTrace();

			if(b)
			{
				setResult(RESULT_CANCELED, new Intent());
				finish();	
			}
		}
		
	}

    // Summaries are merged by HSN (or description when HSN is missing) plus IGST rate.
    private void setUpFinalHsnSummary() {

        // Walks hsnHashMap in insertion order, so each merged key takes its position from the
        // first summary that produced it.
        Iterator it = hsnHashMap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            GstrlHsnSummary gstrlHsnSummary = hsnHashMap.get(key);
            String getHsn = gstrlHsnSummary.getHsn();
            if (getHsn == null || getHsn.isEmpty()) {
                getHsn = gstrlHsnSummary.getDescription();
            }
            // The rate is appended with no separator, so HSN "1001" with a rate that prints as "5"
            // gives the key "10015". A missing HSN with description "Rice" and rate "0" gives
            // "Rice0".
            String uniqueRate = getHsn + gstrlHsnSummary.igst_rate;
            // On a repeated key, quantity, value, taxable value, IGST, CGST, SGST and cess are all
            // summed. The rate is not summed because it is part of the key. For example, taxable
            // values 100 and 250 at the same HSN and rate merge to 350.
            if (newFinalHsnHashMap.containsKey(uniqueRate)) {
                GstrlHsnSummary newGstrlHsnSummary = newFinalHsnHashMap.get(uniqueRate);
                double tempQty = gstrlHsnSummary.getTotal_qty() + newGstrlHsnSummary.getTotal_qty();
                newGstrlHsnSummary.setTotal_qty(tempQty);
                double totalValue = gstrlHsnSummary.getTotal_value() + newGstrlHsnSummary.getTotal_value();
                newGstrlHsnSummary.setTotal_value(totalValue);
                double totalTaxableValue = gstrlHsnSummary.getTotal_taxable_value() + newGstrlHsnSummary.getTotal_taxable_value();
                newGstrlHsnSummary.setTotal_taxable_value(totalTaxableValue);
                double igst = gstrlHsnSummary.getIgst() + newGstrlHsnSummary.getIgst();
                newGstrlHsnSummary.setIgst(igst);
                double cgst = gstrlHsnSummary.getCgst() + newGstrlHsnSummary.getCgst();
                newGstrlHsnSummary.setCgst(cgst);
                double sgst = gstrlHsnSummary.getSgst() + newGstrlHsnSummary.getSgst();
                newGstrlHsnSummary.setSgst(sgst);
                double cess = gstrlHsnSummary.getCess() + newGstrlHsnSummary.getCess();
                newGstrlHsnSummary.setCess(cess);
                newFinalHsnHashMap.put(uniqueRate, newGstrlHsnSummary);
            } else {
                newFinalHsnHashMap.put(uniqueRate, gstrlHsnSummary);
            }
        }

        // The B2B pass works like the first pass but fills its own map. This method never clears
        // any target map, so calling it twice adds every raw summary a second time.
        Iterator it1 = B2B_hsnHashMap.keySet().iterator();
        while (it1.hasNext()) {
            String key = (String) it1.next();
            GstrlHsnSummary gstrlHsnSummary = B2B_hsnHashMap.get(key);
            String getHsn = gstrlHsnSummary.getHsn();
            if (getHsn == null || getHsn.isEmpty()) {
                getHsn = gstrlHsnSummary.getDescription();
            }
            String uniqueRate = getHsn + gstrlHsnSummary.igst_rate;
            if (newFinalB2B_hsnHashMap.containsKey(uniqueRate)) {
                GstrlHsnSummary newGstrlHsnSummary = newFinalB2B_hsnHashMap.get(uniqueRate);
                double tempQty = gstrlHsnSummary.getTotal_qty() + newGstrlHsnSummary.getTotal_qty();
                newGstrlHsnSummary.setTotal_qty(tempQty);
                double totalValue = gstrlHsnSummary.getTotal_value() + newGstrlHsnSummary.getTotal_value();
                newGstrlHsnSummary.setTotal_value(totalValue);
                double totalTaxableValue = gstrlHsnSummary.getTotal_taxable_value() + newGstrlHsnSummary.getTotal_taxable_value();
                newGstrlHsnSummary.setTotal_taxable_value(totalTaxableValue);
                double igst = gstrlHsnSummary.getIgst() + newGstrlHsnSummary.getIgst();
                newGstrlHsnSummary.setIgst(igst);
                double cgst = gstrlHsnSummary.getCgst() + newGstrlHsnSummary.getCgst();
                newGstrlHsnSummary.setCgst(cgst);
                double sgst = gstrlHsnSummary.getSgst() + newGstrlHsnSummary.getSgst();
                newGstrlHsnSummary.setSgst(sgst);
                double cess = gstrlHsnSummary.getCess() + newGstrlHsnSummary.getCess();
                newGstrlHsnSummary.setCess(cess);
                newFinalB2B_hsnHashMap.put(uniqueRate, newGstrlHsnSummary);
            } else {
                newFinalB2B_hsnHashMap.put(uniqueRate, gstrlHsnSummary);
            }
        }

        // The B2C pass follows the same keying and summing rules into newFinalB2C_hsnHashMap.
        Iterator it2 = B2C_hsnHashMap.keySet().iterator();
        while (it2.hasNext()) {
            String key = (String) it2.next();
            GstrlHsnSummary gstrlHsnSummary = B2C_hsnHashMap.get(key);
            String getHsn = gstrlHsnSummary.getHsn();
            if (getHsn == null || getHsn.isEmpty()) {
                getHsn = gstrlHsnSummary.getDescription();
            }
            String uniqueRate = getHsn + gstrlHsnSummary.igst_rate;
            if (newFinalB2C_hsnHashMap.containsKey(uniqueRate)) {
                GstrlHsnSummary newGstrlHsnSummary = newFinalB2C_hsnHashMap.get(uniqueRate);
                double tempQty = gstrlHsnSummary.getTotal_qty() + newGstrlHsnSummary.getTotal_qty();
                newGstrlHsnSummary.setTotal_qty(tempQty);
                double totalValue = gstrlHsnSummary.getTotal_value() + newGstrlHsnSummary.getTotal_value();
                newGstrlHsnSummary.setTotal_value(totalValue);
                double totalTaxableValue = gstrlHsnSummary.getTotal_taxable_value() + newGstrlHsnSummary.getTotal_taxable_value();
                newGstrlHsnSummary.setTotal_taxable_value(totalTaxableValue);
                double igst = gstrlHsnSummary.getIgst() + newGstrlHsnSummary.getIgst();
                newGstrlHsnSummary.setIgst(igst);
                double cgst = gstrlHsnSummary.getCgst() + newGstrlHsnSummary.getCgst();
                newGstrlHsnSummary.setCgst(cgst);
                double sgst = gstrlHsnSummary.getSgst() + newGstrlHsnSummary.getSgst();
                newGstrlHsnSummary.setSgst(sgst);
                double cess = gstrlHsnSummary.getCess() + newGstrlHsnSummary.getCess();
                newGstrlHsnSummary.setCess(cess);
                newFinalB2C_hsnHashMap.put(uniqueRate, newGstrlHsnSummary);
            } else {
                newFinalB2C_hsnHashMap.put(uniqueRate, gstrlHsnSummary);
            }
        }

        // Logs raw and merged sizes to standard output; the difference shows how many rows were
        // collapsed by the HSN-plus-rate key.
        System.out.println("HashMap B2B_hsnHashMap Size :" + B2B_hsnHashMap.size());
        System.out.println("HashMap B2C_hsnHashMap Size :" + B2C_hsnHashMap.size());
        System.out.println("HashMap newFinalB2B_hsnHashMap Size :" + newFinalB2B_hsnHashMap.size());
        System.out.println("HashMap newFinalB2C_hsnHashMap Size :" + newFinalB2C_hsnHashMap.size());
    }

    /**
     * Produces one JSON array per map key, and each element carries five fields from a
     * Gstr1NilExempt. An empty map yields an empty object, and a key with an empty list yields an
     * empty array.
     */
    JSONObject getNilRatedExempteGstr1Json(LinkedHashMap<String, ArrayList<Gstr1NilExempt>> nilExemptSupplies) {
        JSONObject nilExemptSuppliesJsonObj = new JSONObject();

        for (Map.Entry<String, ArrayList<Gstr1NilExempt>> gstr1NilExempts : nilExemptSupplies.entrySet()) {

            // Get the list with the mapping key
            ArrayList<Gstr1NilExempt> list = gstr1NilExempts.getValue();
            JSONArray gstr1Arr = new JSONArray();
            for (Gstr1NilExempt gstr1NilExemptsObj : list) {
                JSONObject gstrObj = new JSONObject();
                try {
                    gstrObj.put("particulars", gstr1NilExemptsObj.getParticulars());
                    gstrObj.put("vch_no", gstr1NilExemptsObj.getVch_no());
                    gstrObj.put("voucher_date", gstr1NilExemptsObj.getVoucher_date());
                    gstrObj.put("place_of_supply", gstr1NilExemptsObj.getPlace_of_supply());
                    // The taxable value goes through BKConstants.roundDouble with "2" before being
                    // stored.
                    gstrObj.put("taxable_value", BKConstants.roundDouble(gstr1NilExemptsObj.getTaxable_value(), "2"));
                } catch (JSONException e) {
                    // The checked JSONException is rethrown unchecked, so one failing field aborts
                    // the whole conversion instead of skipping that row.
                    throw new RuntimeException(e);
                }
                gstr1Arr.put(gstrObj);
            }
            try {
                nilExemptSuppliesJsonObj.put(gstr1NilExempts.getKey(), gstr1Arr);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return nilExemptSuppliesJsonObj;
    }

    /**
     * Reruns the full report load. The thread pool executor lets this task run in parallel with
     * other AsyncTasks instead of queuing behind them. Any exception from starting the task is
     * printed and swallowed, so the screen just keeps its old content.
     */
    public void restartActivity() {
        if (!isZenfone) {
            webView.loadUrl("about:blank");
        }
        arrb2bVid.clear(); arrb2clVid.clear(); arrb2csVid.clear(); arrExportVid.clear(); arrb2csVidDetailed.clear();
        b2bHashMap.clear(); b2clHashMap.clear(); b2csHashMap.clear(); b2csHashMapDetailed.clear(); exportHashMap.clear();
        arrCDNRVid.clear(); arrCDNURVid.clear(); cdnrHashMap.clear(); cdnurHashMap.clear();
        hsnHashMap = new LinkedHashMap<>(); newFinalHsnHashMap.clear(); B2B_hsnHashMap.clear(); newFinalB2B_hsnHashMap.clear();
        B2C_hsnHashMap.clear(); newFinalB2C_hsnHashMap.clear(); docSummaryHashMap.clear();
        try {
            new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 ties the result to onActivityResult, which reloads only when the voucher
     * screen reports success.
     */
    public void startVoucherActivity(Intent intent) {
        startActivityForResult(intent, EDIT_VOUCHER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the platform's RESULT_OK, so a cancelled voucher screen leaves the report as it
        // is.
        if (requestCode == EDIT_VOUCHER) {
            if (resultCode == RESULT_OK) {
                restartActivity();
            }
        } else if (requestCode == CONFIGURE_SETTINGS) {
            restartActivity();
        }
    }
}
