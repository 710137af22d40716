/*
 * Builds a list of vouchers for a date range, filterable by voucher type, account and user, and
 * renders it three ways at once: an HTML page for a WebView or outside browser, a CSV string, and
 * optionally a PDF table. onCreate reads the filters from the launching intent. loadReport then
 * runs loadWebView off the UI thread, which queries vouchers through DataHelper and appends each
 * row to myHTML, myCSV and the PDF in step. Any filter, date or settings change relaunches the
 * same intent with new extras, which rebuilds the report. exportButtonClicked reuses myHTML, myCSV
 * and the WebView, so it needs a finished load.
 */
package com.zalvimex;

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
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvimex.customdatepicker.CustomDatePicker;
import com.zalvimex.dialogs.CommonNepaliDatePicker;
import com.zalvimex.model.Location;
import com.zalvimex.model.Settings2Model;
import com.zalvimex.usermgmt.UsersListBean;
import com.google.gson.Gson;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements CustomDatePicker.DatePickerDialogListener so the range picker fragment added from the
 * calendar button can hand both chosen dates back through onFinishDatePickerDialog.
 */
public class DisplayDayBook extends ReportsBaseActivity implements CustomDatePicker.DatePickerDialogListener {
    /**
     * myHTML and myCSV hold the last rendered report and are read later by the export dialog.
     * vType, userName, accName, from_date and to_date are the active filters copied from intent
     * extras. loadWebView may rewrite vType to an underlying voucher type such as payment or
     * receipt.
     */
    String voucher_no = null, decimalFormat = "%.2f", myHTML = null, myCSV = null, vType = null, userName = null, from_date, to_date, accName;
    /**
     * Users are loaded once in onCreate; getUserNameGivenVch_No scans this list to map a voucher
     * number to the user whose initial it contains.
     */
    List<UsersListBean> userList = new ArrayList<>();
    /**
     * Date parts of the last date shown or picked; onCreateDialog seeds DatePickerDialog from them
     * and the selection callbacks overwrite them.
     */
    private int mYear, mMonth, mDay;
    /**
     * Request codes for startActivityForResult. onActivityResult restarts the report after
     * settings return with any result, but after a voucher edit only on RESULT_OK.
     */
    private static final short CONFIGURE_SETTINGS = 1,EDIT_VOUCHER=2;
    /**
     * Dialog ids for onCreateDialog. DATE_DIALOG_ID and DATE_DIALOG_ID_START share the value 0, so
     * either one selects the start date picker.
     */
    static final int DATE_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID_START = 0;
    static final int DATE_DIALOG_ID_END = 1;
    /**
     * Request code for the account picker; its result relaunches the report with an account_name
     * extra.
     */
    private static final short SELECT_ACCOUNT = 0;
    /**
     * isZenfone switches the page from an embedded WebView to an open-in-browser button. Every
     * WebView-based export checks it, because webView stays null in that mode. isMultiCurrencyOn
     * gates the exchange rate column.
     */
    boolean isZenfone, userTrans, isMultiCurrencyOn = false;
    SharedPreferences prefs;
    /**
     * Localized report title shown in every output, and the suffix placed in every export file
     * name.
     */
    private String reportName, reportExport;
    /**
     * Opened in initializeDatabase and closed in onDestroy; all queries go through it, including
     * those made from the worker thread.
     */
    private DataHelper dh;
    private WebView webView;
    /**
     * Column toggles read from preferences at the start of each load. They add HTML, CSV and PDF
     * cells, so the header, every row and the totals must all use the same values.
     */
    private boolean displayLocationPref, displayTimeStamp, displayUserName;
    /**
     * Shown while loadWebView runs in the background, and dismissed on the UI thread once the page
     * is ready.
     */
    ProgressDialog progressDialog;
    /**
     * Coordinates of vouchers with a nonzero latitude, filled during the row loop and passed whole
     * to DisplayVoucherLocationActivity by the show-all link.
     */
    private ArrayList<Location> locationArrayList;
    /**
     * Shared helper for the start and end pickers when nepaliDatePref is on. Each call passes the
     * current date string and a callback that receives the chosen year, month and day.
     */
    CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(),
            Singleton.INSTANCE.getDateConverterInstance());

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The chosen theme must be applied before setContentView so the inflated views pick it up;
        // R.style.CustomActionBarTheme is used when none is stored.
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme));

        // Both permission gates finish and return before setContentView and initializeDatabase
        // run, so dh stays null on these paths, which the null check in onDestroy allows for.
        if (!UserPermissions.checkUserPermissions(getClass().toString(), null, null, null, this)) {
            finish();
            return;
        }

        if (!UserPermissions.checkReportPermissions("Day Book", this)) {
            finish();
            return;
        }

        // Must run before any WebView is created in the process. It lets the WebView draw its
        // whole document rather than only the visible part, which the image share and web print
        // exports rely on.
        WebView.enableSlowWholeDocumentDraw();

        setContentView(R.layout.display_reports_generic);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));

        //Setting report check pref
        Singleton.INSTANCE.getWalletPreferences(this).setDayBookReportCheckStatus();

        //logging
        new FlurryEvent().logEvent(getClass().getSimpleName());
        // Opens dh on the database named in preferences; this must come before the settings lookup
        // below and every other dh call.
        initializeDatabase();

        getSupportActionBar().hide();

        // The exchange rate column is possible only when the isMultiCurrencyEnabled settings row
        // exists with status 1 and the diamond plan check also passes; a missing row counts as
        // off.
        Settings2Model multiCurrencyPref = dh.getSettings2ByName("isMultiCurrencyEnabled");
        isMultiCurrencyOn = multiCurrencyPref != null && multiCurrencyPref.getStatus() == 1
                && Singleton.INSTANCE.isDiamondPlan(this);

        // Host layout for the report; the WebView or the browser button is added to it in code.
        RelativeLayout reports_ll = (RelativeLayout) findViewById(R.id.ll_reports_main);
        // prefs is reused by loadWebView for every display preference, so it must be set before
        // loadReport runs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        isZenfone = prefs.getBoolean("isZenfone", false);

        ImageButton bt_settings = (ImageButton) findViewById(R.id.bt_settings);
        bt_settings.setVisibility(View.VISIBLE);
        // Settings come back under CONFIGURE_SETTINGS, and onActivityResult then restarts the
        // activity so a fresh load applies the new preferences.
        bt_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settings = new Intent(DisplayDayBook.this,
                        PreferencesReports.class);
                // flag that tells which Activity call Gen. Pref...
                settings.putExtra("class_name",
                        DisplayDayBook.class.toString());
                settings.putExtra("title",
                        getString(R.string.configure));
                startActivityForResult(settings, CONFIGURE_SETTINGS);
            }
        });
        locationArrayList = new ArrayList<>();

        // Filled once here, so the user-name lookups in the row loop read this copy instead of
        // querying once per row.
        userList.addAll(dh.getUsersList());

        // In normal mode a WebView is created in code and placed above the bottom menu bar.
        // Built-in zoom stays usable by pinch while the on-screen zoom buttons are hidden.
        if (!isZenfone) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            params.addRule(RelativeLayout.ABOVE, R.id.report_menu);

            webView = new WebView(this);

            reports_ll.addView(webView, params);

            WebSettings webSettings;
            webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
        } else {
            // In Zenfone mode no WebView exists; a centred button instead hands the current myHTML
            // to dh.loadReportInBrowser.
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            Button open_browser_button = new Button(this);
            open_browser_button.setText(getString(R.string.open_in_browser));
            reports_ll.addView(open_browser_button, buttonLayoutParams);
            open_browser_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dh.loadReportInBrowser(false, myHTML, DisplayDayBook.this, false);
                }
            });
        }

        ImageButton bt_select_calendar = (ImageButton) findViewById(R.id.bt_report_calendar);

        // Every flag defaults to false, both when extras are absent and when a key is missing,
        // because Bundle.getBoolean returns false for unknown keys. The string filters stay null,
        // meaning no filter.
        boolean create_pdf = false, cloud_print = false, userReportPermissionAllowed, allTransactions = false, postDated = false;
        // get intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from_date = extras.getString("from_date");
            to_date = extras.getString("to_date");
            create_pdf = extras.getBoolean("create_pdf");
            cloud_print = extras.getBoolean("cloud_print");
            vType = extras.getString("v_type");
            userName = extras.getString("uname");
            userTrans = extras.getBoolean("user_trans");
            postDated = extras.getBoolean("post_dated");
            accName = extras.getString("account_name");
            allTransactions = extras.getBoolean("all_transaction_report");
        }

        // Without user report permission the report is pinned to the signed-in user, but only when
        // that stored name is non-blank and appears in dh.getUserList. Otherwise any uname extra
        // stays in force.
        userReportPermissionAllowed = BKConstants.isUserReportPermissionAllowed(this);
        if (!userReportPermissionAllowed) {
            String user = Singleton.INSTANCE.getSharedPreferences(this).getString("userNamePref", null);
            if (!BKConstants.isNullOrBlank(user) && dh.getUserList().contains(user)) {
                userName = user;
            }
        }

        // Title and export suffix are chosen in sequence, so later flags win. With both post_dated
        // and all_transaction_report set, the title is the all-transactions one while the dates
        // still come from the post-dated branch.
        if (!userTrans) {
            reportName = getString(R.string.day_book);
            reportExport = "_day_book_";
        } else {
            reportName = getString(R.string.user_trans_list);
            reportExport = "_user_transactions_";
        }

        //Getting post dated vouchers
        if (postDated) {
            reportName = getString(R.string.post_dated_vouchers);
            reportExport = "_post_dated_vouchers_";
            // Post-dated mode ignores any passed dates and derives both ends from today through
            // dh.addAPeriod. The calendar button is hidden because the range is fixed.
            from_date = dh.addAPeriod(dh.current_date(), 5, 1);
            to_date = dh.addAPeriod(dh.current_date(), 1, 1);
            bt_select_calendar.setVisibility(View.GONE);
        }

        //get all transaction report
        if (allTransactions) {
            reportName = getString(R.string.all_transaction);
            reportExport = "_all_transactions_";
        }

        // Starts the background load now, before the remaining buttons are wired; the listeners
        // below only read fields or relaunch, so they do not wait for it.
        loadReport(create_pdf, cloud_print);

        TextView bt_zoom = (TextView) findViewById(R.id.bt_report_zoom);
        bt_zoom.setVisibility(View.GONE);
        ImageButton bt_print = (ImageButton) findViewById(R.id.bt_report_export);
        TextView bt_vch_type = (TextView) findViewById(R.id.bt_vch_type);
        TextView btn_party = (TextView) findViewById(R.id.bt_party_list);

        bt_vch_type.setVisibility(View.GONE);
        btn_party.setVisibility(View.GONE);

        // Relaunches the same intent with PDF and print turned off; the button is set to GONE just
        // above, so it cannot be tapped unless that visibility changes.
        bt_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = getIntent();
                i.putExtra("create_pdf", false);
                i.putExtra("cloud_print", false);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(i);
            }
        });

        // Export passes through checkForPermissions with the storage permission before any file is
        // written.
        bt_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForPermissions("android.permission.WRITE_EXTERNAL_STORAGE", DisplayDayBook.this);
            }
        });

        bt_select_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nepaliDatePref on, two pickers open one after the other, start then end,
                // chained through afterStartDateSelection. Otherwise a single CustomDatePicker
                // fragment picks both dates and reports back through onFinishDatePickerDialog.
                boolean themeCalendar = Singleton.INSTANCE.getSharedPreferences(DisplayDayBook.this).getBoolean("nepaliDatePref", false);
                if (themeCalendar) {
                    Toast.makeText(DisplayDayBook.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
                    showNepaliStartDatePicker();
                } else {
                    CustomDatePicker datePicker = new CustomDatePicker();
                    Bundle args = new Bundle();
                    // The fragment receives the current range and dh.getFinYear through its
                    // arguments. It is added as a tagged dialog fragment rather than into a layout
                    // container.
                    args.putString("from_date", from_date);
                    args.putString("to_date", to_date);
                    args.putString("financial_year", dh.getFinYear());

                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    datePicker.setArguments(args);
                    ft.add(datePicker, "fragment_dialog");
                    ft.commit();
                }
            }
        });

        // Filter
        ImageButton bt_filter_dt = (ImageButton) findViewById(R.id.bt_filter);
        bt_filter_dt.setVisibility(View.VISIBLE);
        bt_filter_dt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Fetched fresh on each tap, so the entries prepended below for the user submenu
                // do not pile up across taps.
                final List<String> userNamesList = dh.getUserList();
                List<String> filterList = new ArrayList<>();
                filterList.add(getString(R.string.v_type));
                filterList.add(getString(R.string.tab_accounts));
                // The user filter is offered only when at least one user exists and the viewer may
                // see other users' reports, so the menu has two or three entries.
                if (userNamesList.size() > 0 && BKConstants.isUserReportPermissionAllowed(DisplayDayBook.this)) {
                    filterList.add(getString(R.string.user));
                }
                final CharSequence[] items = new CharSequence[filterList.size()];

                int i = 0;
                for (String aFilterList : filterList) {
                    items[i] = aFilterList.toString();
                    i++;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        DisplayDayBook.this);
                builder.setTitle(getString(R.string.filter_items));
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Choices are compared by their localized text rather than by index,
                        // because the optional user entry changes the list length.
                        if (items[which]
                                .equals(getString(R.string.v_type))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    DisplayDayBook.this);
                            builder.setTitle(getString(R.string.v_type));

                            final String[] list;
                            // Accounting builds offer the full voucher type list and other builds
                            // a shorter one. The chosen text becomes the v_type extra, and
                            // loadWebView compares it against these same string resources.
                            if(Singleton.INSTANCE.isAccountingApplication(DisplayDayBook.this))
                                list = new String[]{getString(R.string.all),
                                            getString(R.string.v_type_journal), getString(R.string.expense),
                                            getString(R.string.income), getString(R.string.receipt_from_customer),
                                            getString(R.string.payment_to_supplier), getString(R.string.v_type_purchase),
                                            getString(R.string.v_type_sales), getString(R.string.v_type_contra),
                                            getString(R.string.v_type_pr), getString(R.string.v_type_sr),
                                            getString(R.string.manufacturing), getString(R.string.stock_journal),
                                            getString(R.string.stock_adjustment), getString(R.string.purchase_order),
                                            getString(R.string.sales_order), getString(R.string.delivery_challan),
                                            getString(R.string.v_type_sales_sr), getString(R.string.v_type_purchases_pr)};
                            else
                                list = new String[]{getString(R.string.all),
                                            getString(R.string.expense), getString(R.string.income),
                                            getString(R.string.receipt_from_customer), getString(R.string.payment_to_supplier),
                                            getString(R.string.v_type_purchase), getString(R.string.v_type_sales),
                                            getString(R.string.v_type_sr), getString(R.string.sales_order)};

                            builder.setAdapter(new ArrayAdapter<>(
                                            DisplayDayBook.this,
                                            android.R.layout.simple_list_item_1, list),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int item) {
                                            // Reusing getIntent keeps earlier extras such as
                                            // account_name, uname and the dates, so filters
                                            // combine. FLAG_ACTIVITY_CLEAR_TOP plus finish and
                                            // then startActivity rebuilds the report from a fresh
                                            // onCreate.
                                            Intent i = getIntent();
                                            i.putExtra("create_pdf", false);
                                            i.putExtra("cloud_print", false);
                                            // The purchase_order menu text is swapped for the
                                            // purchase_order2 string, which is the form every
                                            // order check in loadWebView compares vType against.
                                            if (list[item].equals(getString(R.string.purchase_order)))
                                                i.putExtra("v_type", getString(R.string.purchase_order2));
                                            else
                                                i.putExtra("v_type", list[item]);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            finish();
                                            startActivity(i);
                                        }
                                    });
                            builder.show();

                        } else if (items[which].equals(getString(R.string.tab_accounts))) {
                            // Opens DebitCreditList to pick an account; the choice comes back to
                            // onActivityResult under SELECT_ACCOUNT.
                            Intent intent = new Intent(DisplayDayBook.this,
                                    DebitCreditList.class);
                            intent.putExtra("sales_register", true);
                            startActivityForResult(intent,
                                    SELECT_ACCOUNT);
                        } else if (items[which].equals(getString(R.string.user))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    DisplayDayBook.this);
                            builder.setTitle(getString(R.string.user_list));
                            // Inserts the all and admin entries ahead of the real users, so
                            // indexes 0 and 1 map to them. The chosen text is passed on unchanged
                            // as uname.
                            userNamesList.add(0, getString(R.string.all));
                            userNamesList.add(1, "admin");
                            builder.setAdapter(new ArrayAdapter<>(
                                            DisplayDayBook.this,
                                            android.R.layout.simple_list_item_1, userNamesList),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int item) {
                                            Intent i = getIntent();
                                            i.putExtra("create_pdf", false);
                                            i.putExtra("cloud_print", false);
                                            i.putExtra("uname", userNamesList.get(item));
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            finish();
                                            startActivity(i);
                                        }
                                    });
                            builder.show();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });

    }

    /**
     * Runs loadWebView on a plain thread so database work and string building stay off the UI
     * thread. The progress dialog is shown after the thread starts, and loadWebView dismisses it
     * through runOnUiThread. Any exception is only printed, which leaves the dialog up until the
     * user cancels it.
     */
    private void loadReport(boolean create_pdf, boolean cloud_print) {

        Thread thread = new Thread(() -> {
            try {
                loadWebView(create_pdf, cloud_print);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        thread.start();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.in_progress));
        progressDialog.setCancelable(true);
        // Cancelling interrupts the worker thread and leaves the screen through onBackPressed.
        progressDialog.setOnCancelListener(dialogInterface -> {
            thread.interrupt();
            onBackPressed();
        });
        progressDialog.show();
    }

    /**
     * Builds the whole report on the worker thread. It reads display preferences, writes headers,
     * then walks the voucher cursor once, appending each voucher's main row and its optional
     * breakdown, item and narration rows to myHTML, myCSV and the PDF table. It finishes with
     * totals and hands the result to the UI thread. Any added column must go into the header,
     * rows, padding and totals of all three outputs.
     */
    void loadWebView(final boolean create_pdf, final boolean cloud_print) throws Exception {

        final boolean themeCalendar = prefs.getBoolean("nepaliDatePref", false);
        boolean amountDisplayLedgerPref = prefs.getBoolean("amountDisplayLedgerPref", false);
        String noOfDecimalPref = prefs.getString("noOfDecimalPref", "2");
        // Builds a format string from the decimal preference; for example "2" gives %.2f and "3"
        // gives %.3f.
        decimalFormat = "%." + noOfDecimalPref + "f";
        boolean isNarrationOn = prefs.getBoolean("narrationInReportsPref", true);
        boolean displayItemDetails = prefs.getBoolean("itemDetailsInReportsPref", true);
        displayLocationPref = prefs.getBoolean("displayLocationPref", false);
        displayUserName = prefs.getBoolean("displayUserNamePref", false);
        displayTimeStamp = prefs.getBoolean("displayTimeStampPref", false);
        // The exchange rate preference is ignored unless multi-currency is on, so a stored true
        // value alone never adds the column.
        boolean displayExchangeRate = isMultiCurrencyOn ? prefs.getBoolean("displayExchangeRate", false) : false;

        String currencyPref = prefs.getString("currencyFormatPref","en_US");
        // The preference is expected as language_country; for example en_US splits into en and US
        // to form the Locale. A value without an underscore would leave s[1] out of range.
        String[] s = currencyPref.split("_");

        // HTML and PDF amounts use this locale formatter with exactly noOfDecimalPref fraction
        // digits; for example 1234.5 with pref 2 and en_US becomes 1,234.50. CSV amounts use
        // String.format with two decimals instead.
        NumberFormat formatter = NumberFormat.getNumberInstance(new Locale(s[0], s[1]));
        formatter.setMinimumFractionDigits(Integer.valueOf(noOfDecimalPref));
        formatter.setMaximumFractionDigits(Integer.valueOf(noOfDecimalPref));

        // formatter2 formats quantities from the same locale parts; its digit rules come from
        // BKConstants.
        NumberFormat formatter2 = BKConstants.numberFormatQty(prefs,s);
        BKConstants.numberFormatQty(prefs);

        // Today's date parts are stored in the shared mYear, mMonth and mDay fields.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        String company_name = dh.get_company_name();
        //PDF
        com.lowagie.text.Document document = null;
        PdfPTable table = null;
        int columns = 0;

        // PDF output is prepared only on request. Its file name joins company name, report suffix,
        // dates and the localized "to" word, and is rebuilt the same way later so the print and
        // export steps find this same file.
        if (create_pdf) {

            document = new com.lowagie.text.Document();
            String file_name = company_name + reportExport + from_date
                    + "_" + getString(R.string.to) + "_" + to_date
                    + ".pdf";

            File pdfPath = new File(BKConstants.getBKDirectoryPath(""));
            File pdfFile = new File(pdfPath, file_name);

            // A failure to create the file is only printed; document.open still runs and the build
            // goes on.
            try {
                PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            } catch (Exception e) {
                e.printStackTrace();
            }

            document.open();
            // The PDF column count must match the cells added per row: seven base columns, plus
            // one each for user name, time stamp and exchange rate, minus two for orders. For
            // example, with user name and time stamp on it is 9, or 7 under an order filter. The
            // HTML-only location column is not counted.
            columns = 7;
            if(displayUserName)
                ++columns;
            if(displayTimeStamp)
                ++columns;
            if(displayExchangeRate)
                ++columns;
            if (vType != null && (vType.equals(getString(R.string.purchase_order2)) || vType.equals(getString(R.string.sales_order)))) {
                columns = columns - 2;
            }
            table = new PdfPTable(columns);

            table.setWidthPercentage(100);
        }

        // createPDF supplies the fonts and createCell; the short passed to createCell selects a
        // cell style defined in that class.
        createPDF obj_createPDF = new createPDF(this);
        String voucher_type = "", narration = "";

        // Writes company name, title and date range as paragraphs above the table, adding a second
        // date line in the alternate calendar when nepaliDatePref is on.
        if (create_pdf) {

            try {
                //add company name
                document.add(new com.lowagie.text.Paragraph(company_name,
                        obj_createPDF.textCompanyName));

                //add report title
                document.add(new com.lowagie.text.Paragraph(reportName, obj_createPDF.textReportName));

                //add date
                document.add(new com.lowagie.text.Paragraph(dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " "
                        + dh.dateSqliteToNormal(to_date) , obj_createPDF.textReportName));

                if (themeCalendar)
                    document.add(new com.lowagie.text.Paragraph(BKConstants.setNepaliDate(from_date, themeCalendar, this) + " " + getString(R.string.to) + " "
                            + BKConstants.setNepaliDate(to_date, themeCalendar, this), obj_createPDF.textReportName));

                //add new line
                document.add(com.lowagie.text.Chunk.NEWLINE);
            } catch (com.lowagie.text.DocumentException de) {
                de.printStackTrace();
            }
        }

        // HTML
        myCSV = "\"" + company_name.toUpperCase() + "\"" + "\n";

        // The HTML page is built as one string: a style block, the company name and a bold title
        // with the date range, followed by the table.
        myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">"
                + "<style>"
                + "body{font-size:15px;}" + "table,p{font-size:12px;}"
                + "a{color:#000;}" + "</style>" + "</head><body style=\"font-family:Calibri\">"
                + "<font style=\"color:004071;font-weight:bold;text-transform:uppercase"
                + "\">" + company_name + "</font><br/>";
        myHTML += "<font style=\"font-weight:bold;"
                + "\">" + reportName + "<br/>" + dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " "
                + dh.dateSqliteToNormal(to_date) + "</font>";

        myCSV += "\"" + reportName + "\"" + "\n";
        myCSV += "\"" + dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " "
                + dh.dateSqliteToNormal(to_date) + "\"" + "\n\n";

        // The alternate calendar line is added to HTML and CSV only when nepaliDatePref is on,
        // matching the PDF header.
        if (themeCalendar) {
            myHTML += "<br/><font style=\"font-weight:bold;"
                    + "\">" + BKConstants.setNepaliDate(from_date, themeCalendar, this) + " " + getString(R.string.to) + " "
                    + BKConstants.setNepaliDate(to_date, themeCalendar, this) + "</font>";

            myCSV += "\"" + BKConstants.setNepaliDate(from_date, themeCalendar, this) + " " + getString(R.string.to) + " "
                    + BKConstants.setNepaliDate(to_date, themeCalendar, this) + "\"" + "\n\n";
        }

        // The percent sign in this width is already written as the &#37; entity; every other
        // percent sign is converted the same way once the page is complete.
        myHTML += "<table width=100&#37; cellpadding=2>";

        myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">";

        myHTML += "<td>" + getString(R.string.date) + "</td>";
        myCSV += "\"" + getString(R.string.date).toUpperCase() + "\",";

        // Order filters replace the debit and credit account columns with one account column, and
        // later replace the two amount columns with one amount column.
        if (vType != null && (vType.equals(getString(R.string.purchase_order2)) || vType.equals(getString(R.string.sales_order)))) {
            myHTML += "<td>" + getString(R.string.account) + "</td>";
            myCSV += "\"" + getString(R.string.account).toUpperCase() + "\",";
        } else {
            myHTML += "<td>"
                    + getString(R.string.debit)
                    + "</td><td>"
                    + getString(R.string.credit)
                    + "</td>";
            myCSV += "\"" + getString(R.string.debit).toUpperCase() + "\"," + "\"" + getString(R.string.credit).toUpperCase() + "\",";
        }

        myHTML += "<td>" + getString(R.string.v_type) + "</td><td>" + getString(R.string.v_no) + "</td>";
        myCSV += "\"" + getString(R.string.v_type).toUpperCase() + "\"," + "\"" + getString(R.string.v_no).toUpperCase() + "\",";

        // The exchange rate heading goes into HTML and PDF but not CSV, so CSV rows carry no
        // exchange rate field.
        if(displayExchangeRate)
            myHTML += "<td>" + getString(R.string.exchange_rate) + "</td>";

        if (vType != null && (vType.equals(getString(R.string.purchase_order2)) || vType.equals(getString(R.string.sales_order)))) {
            myHTML += "<td>" + getString(R.string.amount) + "</td>";
            myCSV += "\"" + getString(R.string.amount).toUpperCase() + "\",";
        } else {
            myHTML += "<td>"
                    + getString(R.string.debit_amt)
                    + "</td><td>"
                    + getString(R.string.credit_amt)
                    + "</td>";
            myCSV += "\"" + getString(R.string.debit_amt).toUpperCase() + "\"," + "\""
                    + getString(R.string.credit_amt).toUpperCase() + "\",";
        }
        // Location is an HTML-only column. It holds a link for each voucher and the show-all link
        // in the totals row.
        if (displayLocationPref) {
            myHTML += "<td>" + getString(R.string.location) + "</td>";
        }
        if (displayUserName) {
            myHTML += "<td>" + getString(R.string.username_label) + "</td>";
            myCSV += "\"" + getString(R.string.username_label).toUpperCase() + "\",";
        }

        // The CSV header row ends either after the time stamp heading or with a bare newline when
        // that column is off.
        if (displayTimeStamp) {
            myHTML += "<td>" + getString(R.string.create_time_stamp) + "</td>";
            myCSV += "\"" + getString(R.string.create_time_stamp).toUpperCase() + "\"" + "\n";
        } else {
            myCSV += "\n";
        }
        myHTML += "</tr>";

        //PDF
        if (create_pdf) {
            table.addCell(obj_createPDF.createCell(getString(R.string.date), (short) 0));
            if (vType != null && (vType.equals(getString(R.string.purchase_order2)) || vType.equals(getString(R.string.sales_order)))) {
                table.addCell(obj_createPDF.createCell(getString(R.string.account), (short) 0));
            } else {
                table.addCell(obj_createPDF.createCell(getString(R.string.debit), (short) 0));
                table.addCell(obj_createPDF.createCell(getString(R.string.credit), (short) 0));
            }
            table.addCell(obj_createPDF.createCell(getString(R.string.v_type), (short) 0));
            table.addCell(obj_createPDF.createCell(getString(R.string.v_no), (short) 0));
            if(displayExchangeRate)
                table.addCell(obj_createPDF.createCell(getString(R.string.exchange_rate), (short) 0));
            if (vType != null && (vType.equals(getString(R.string.purchase_order2)) || vType.equals(getString(R.string.sales_order)))) {
                table.addCell(obj_createPDF.createCell(getString(R.string.amount), (short) 0));
            } else {
                table.addCell(obj_createPDF.createCell(getString(R.string.debit_amt), (short) 0));
                table.addCell(obj_createPDF.createCell(getString(R.string.credit_amt), (short) 0));
            }
            if (displayUserName)
                table.addCell(obj_createPDF.createCell(getString(R.string.display_name), (short) 0));
            if (displayTimeStamp)
                table.addCell(obj_createPDF.createCell(getString(R.string.create_time_stamp), (short) 0));
        }

        //checking user is bookkeeper web loggedin
        boolean isBkWebLoggedin = BKConstants.isUserBkWebLogined(this);
        // Income, expense, receipt-from-customer and payment-to-supplier are menu labels, not
        // stored voucher types. Each is replaced by receipt or payment, and a purchaseExpense code
        // sent with it narrows the query. Other types pass through with code 0. Because vType is
        // rewritten here, later checks in this method see the stored type.
        int purchaseExpense = 0;
        if (vType != null) {
            if (vType.equals(getString(R.string.expense))) {
                vType = getString(R.string.v_type_payment);
                purchaseExpense = 6;
            } else if (vType.equals(getString(R.string.income))) {
                vType = getString(R.string.v_type_receipt);
                purchaseExpense = 7;
            } else if (vType.equals(getString(R.string.receipt_from_customer))) {
                vType = getString(R.string.v_type_receipt);
                purchaseExpense = 2;
            } else if (vType.equals(getString(R.string.payment_to_supplier))) {
                vType = getString(R.string.v_type_payment);
                purchaseExpense = 5;
            } else {
                if (vType.equals(getString(R.string.purchase_order2))) {
                    vType = getString(R.string.purchase_order2);
                }
            }
        }
        // One query returns every voucher row in the range that matches the type, account and user
        // filters; null filters are passed as they are.
        Cursor c1 = dh.getVoucherDetailsGivenDateRange(from_date,
                to_date, vType, accName, userName, purchaseExpense);

        // transCount counts only rows that reach the output. debitTotal and creditTotal add each
        // row's amount to the side its voucher type selects.
        int transCount = 0, v_id = 0;
        double debitTotal = 0, creditTotal = 0;

        // Each pass writes one voucher: its main row, then the optional account breakdown, item
        // tables and narration.
        if (c1.moveToFirst()) {
            int v_timestamp;
            do {
                Calendar cal = Calendar.getInstance();
                String date = c1.getString(c1.getColumnIndex("date")),
                        debit = c1.getString(c1.getColumnIndex("debit")),
                        credit = c1.getString(c1.getColumnIndex("credit"));
                    v_id = c1.getInt(c1.getColumnIndex("v_id"));

                double amt = c1.getDouble(c1.getColumnIndex("amount"));
                voucher_type = c1.getString(c1.getColumnIndex("v_type"));
                narration = c1.getString(c1.getColumnIndex("narration"));
                String voucher_no = c1.getString(c1.getColumnIndex("vch_no"));
                // The remarks column is read as the user who entered the voucher.
                String username = BKConstants.getStringDataFromCursorString(c1, "remarks");
                int invoice_type = BKConstants.getIntDataFromCursorString(c1, "invoice_type");
                double exchangeRate = BKConstants.getDoubleDataFromCursorString(c1,"currency_exchange_rate");

                // When BKConstants.isUserBkWebLogined is true, rows whose debit or credit account
                // fails shouldShowVoucher are dropped. Inside a do-while, continue jumps to the
                // moveToNext condition, so skipped rows are neither counted nor written.
                if (isBkWebLoggedin) {
                    if ((!BKConstants.isNullOrBlank(debit) && !BKConstants.shouldShowVoucher(dh, isBkWebLoggedin, debit)) ||
                            (!BKConstants.isNullOrBlank(credit) && !BKConstants.shouldShowVoucher(dh, isBkWebLoggedin, credit)))
                        continue;
                }

                double latitude = 0;
                double longitude = 0;
                // Order rows, and rows with a null type, skip reading latitude, longitude and time
                // stamp, so they always fall back to the voucher date.
                if (voucher_type != null && !voucher_type.equals(getString(R.string.purchase_order2)) && !voucher_type.equals(getString(R.string.sales_order))) {
                    latitude = c1.getDouble(c1.getColumnIndex("latitude"));
                    longitude = c1.getDouble(c1.getColumnIndex("longitude"));
                    v_timestamp = c1.getInt(c1.getColumnIndex("v_time_stamp"));
                } else {
                    v_timestamp = 0;
                }

                String timestampFormatter;
                // A zero time stamp means none is stored, so the calendar is set from the
                // year-month-day date string and only the date part is formatted. Calendar months
                // are zero based, so a stored month of 04 becomes index 3.
                if (v_timestamp == 0) {
                    //no time stamp stored, use the voucher date
                    String[] str = date.split("-");
                    cal.set(Calendar.YEAR, Integer.parseInt(str[0]));
                    cal.set(Calendar.MONTH, Integer.parseInt(str[1]) - 1);
                    cal.set(Calendar.DATE, Integer.parseInt(str[2]));
                    timestampFormatter = dh.timeStampFormat(cal, false);
                } else {
                    // Stored time stamps are in seconds. The multiplication is done in long
                    // because the int product would overflow above about 2.1 billion; 3,000,000
                    // seconds times 1000 already passes that.
                    cal.setTimeInMillis(v_timestamp * (long) 1000);
                    //compute time
                    timestampFormatter = dh.timeStampFormat(cal, true);
                }

                // Only vouchers with a nonzero latitude are collected for the map; each Location
                // is built from a freshly obtained Parcel.
                if (latitude != 0) {
                    Location location = new Location(Parcel.obtain());
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    location.setVoucherNo(voucher_no);
                    location.setTotalAmount(amt);
                    locationArrayList.add(location);
                }

                //Voucher type name shown in the report
                String voucherTypeName = voucher_type;
                // The type name shown can differ from the stored type. Sales returns and purchase
                // returns use the credit and debit note headings from preferences, and sales with
                // invoice_type 2 get the delivery_challan label. Checks below still use the stored
                // voucher_type.
                if (voucher_type.equals(getString(R.string.v_type_sr))) {
                    voucherTypeName = prefs.getString("creditNoteHeadingPref",
                            getString(R.string.credit_note));
                } else if (voucher_type.equals(getString(R.string.v_type_pr))) {
                    voucherTypeName = prefs.getString("debitNoteHeadingPref",
                            getString(R.string.debit_note));
                }else if(voucher_type.equals(getString(R.string.v_type_sales))
                        && invoice_type == 2)
                    voucherTypeName = getString(R.string.delivery_challan);

                // User name resolution: orders always look up the name by voucher number. For
                // other vouchers, an empty remarks value falls back to the active uname filter, or
                // to the voucher-number lookup when no filter is set. A non-empty remarks value is
                // kept.
                if(displayUserName){
                    if (voucher_type.equals(getString(R.string.purchase_order2)) || voucher_type.equals(getString(R.string.sales_order))) {
                        username = getUserNameGivenVch_No(voucher_no);
                    } else {
                        if (username == null || username.equals("")) {
                            if (userName !=null && !userName.equals("")) {
                                username = userName;
                            } else {
                                username = getUserNameGivenVch_No(voucher_no);
                            }
                        } else {
                            if (username != null && username.equals(userName)) {
                                username = userName;
                            }
                        }
                    }
                }

                    // Counted here, after the visibility filter, so the totals row reports only
                    // the vouchers actually written.
                    ++transCount;

                    // The date cell uses the alternate calendar when nepaliDatePref is on,
                    // otherwise the normal display form of the stored date.
                    if (themeCalendar) {
                        myHTML += "<tr>" + "<td>"
                                + BKConstants.setNepaliDate(date, themeCalendar, this) + "</td>";
                        myCSV += "\"" + BKConstants.setNepaliDate(date, themeCalendar, this) + "\",";
                        if (create_pdf) {
                            table.addCell(obj_createPDF.createCell(BKConstants.setNepaliDate(date, themeCalendar, this), (short) 1));
                        }
                    } else {
                        myHTML += "<tr>" + "<td>"
                                + dh.dateSqliteToNormal(date) + "</td>";
                        myCSV += "\"" + dh.dateSqliteToNormal(date) + "\",";
                        if (create_pdf) {
                            table.addCell(obj_createPDF.createCell(dh.dateSqliteToNormal(date), (short) 1));
                        }
                    }

                    //Account chart pdf table
                    PdfPTable accountChartPdfTable = null;
                    // A two-column nested PDF table collects the account breakdown when it is
                    // needed.
                    if (create_pdf) {
                        accountChartPdfTable = new PdfPTable(2);
                        accountChartPdfTable
                                .setWidthPercentage(100);
                    }

                    //Get all accounts toString
                    String as_per_details = "";
                    int moreAmountDetails = 0;
                    // The breakdown HTML starts with an empty cell so the nested table lines up
                    // under the debit and credit columns.
                    String accountDetails = "<tr><td>&nbsp;<td width=200><table id='tbl' width=100%;>";

                    // When the ledger amount preference is on, non-order vouchers fetch every
                    // account line with its amount and Dr/Cr side, and moreAmountDetails counts
                    // those lines.
                    if (amountDisplayLedgerPref && voucher_type != null && (!voucher_type.equals(getString(R.string.purchase_order2)) && !voucher_type.equals(getString(R.string.sales_order)))) {
                        Cursor accountChart = dh.returnAmountOfAllAccountsGivenVid(Integer.toString(v_id),null);
                        if (accountChart.moveToFirst()) {
                            do {
                                String account = accountChart.getString(accountChart.getColumnIndex("account"));
                                double amount = accountChart.getDouble(accountChart.getColumnIndex("amount"));
                                String drcr = accountChart.getString(accountChart.getColumnIndex("drcr"));

                                // Each account becomes a nested HTML row with a locale-formatted
                                // amount. The CSV copy leaves its first field empty and always
                                // uses two decimals.
                                accountDetails += "<tr>";
                                accountDetails += "<td style='padding:0px 0px 0px 10px;text-align:left;white-space:nowrap;'>" + account;
                                accountDetails += "<td style='padding:0px 0px 0px 10px;text-align:right;white-space:nowrap;'>" + formatter.format(amount) + " " + drcr;

                                //Add the account details to CSV
                                as_per_details += "\"\",\"" + account + "\",\"" + String.format("%.2f", amount) + " " + drcr + "\"\n";

                                //Add account details to pdf account chart
                                if (create_pdf) {
                                    accountChartPdfTable.addCell(obj_createPDF.createCell(account, (short) 5));
                                    accountChartPdfTable.addCell(obj_createPDF.createCell(formatter.format(amount) + " " + drcr, (short) 6));
                                }
                                ++moreAmountDetails;
                            } while (accountChart.moveToNext());
                        }
                        accountChart.close();

                        // The count becomes a flag: only vouchers touching three or more accounts
                        // show a breakdown. With two lines, the plain debit and credit names below
                        // already say everything.
                        if (moreAmountDetails > 2)//Details are shown only for more than 2 accounts
                            moreAmountDetails = 1;
                        else
                            moreAmountDetails = 0;

                        accountDetails += "</table>";
                    }

                    // When the breakdown is shown, the debit and credit account cells are replaced
                    // by one cell spanning both that reads as per details, and the real accounts
                    // follow on the next rows.
                    if (amountDisplayLedgerPref && moreAmountDetails != 0) {
                        myHTML += "<td colspan=2>" + "<b>" + getString(R.string.as_per_details) + "</b>" + "</td>";
                        myCSV += "\"" + getString(R.string.as_per_details) + "\",\"\",";

                        if (create_pdf) {
                            PdfPCell amountDetails = new PdfPCell(new Phrase(getString(R.string.as_per_details), obj_createPDF.textStyleNormal));
                            amountDetails.setColspan(2);
                            table.addCell(amountDetails);
                        }
                    } else {
                        // Orders have a single account cell, taken from the debit column.
                        if (voucher_type != null && (voucher_type.equals(getString(R.string.purchase_order2)) || voucher_type.equals(getString(R.string.sales_order)))) {
                            myHTML += "<td>" + "<b>" + debit + "</b>" + "</td>";
                            myCSV += "\"" + debit + "\",";
                            if (create_pdf) {
                                table.addCell(obj_createPDF.createCell(
                                        debit, (short) 1));
                            }
                        } else {
                            myHTML += "<td>" + "<b>" + debit + "</b>" + "</td>";
                            //Add to CSV
                            myCSV += "\"" + debit + "\",";

                            if (create_pdf) {
                                table.addCell(obj_createPDF.createCell(
                                        debit, (short) 1));
                            }

                            myHTML += "<td>" + "<b>" + credit + "</b>" + "</td>";
                            //Add to CSV
                            myCSV += "\"" + credit + "\",";

                            if (create_pdf) {
                                table.addCell(obj_createPDF.createCell(
                                        credit, (short) 1));
                            }
                        }
                    }

                    myHTML += "<td>" + voucherTypeName + "</td>";
                    if (voucher_type != null && (voucher_type.equals(getString(R.string.purchase_order2)) || voucher_type.equals(getString(R.string.sales_order)))) {
                        myHTML += "<td>" + voucher_no + "</td>";
                    } else {
                        myHTML += "<td>" + "<a href=\"bk://" + v_id + "\">" + voucher_no + "</a>" + "</td>";
                    }
                    // The exchange rate cell is added to HTML and PDF only; the CSV line gets just
                    // the shown type name and the voucher number.
                    if(displayExchangeRate)
                        myHTML += "<td align='right'>" + formatter.format(exchangeRate) + "</td>";

                    //Add voucher_type and voucher_no to CSV
                    myCSV += "\"" + voucherTypeName + "\",\"" + voucher_no + "\",";

                    if (create_pdf) {
                        table.addCell(obj_createPDF.createCell(voucherTypeName, (short) 1));
                        table.addCell(obj_createPDF.createCell(voucher_no, (short) 1));
                        if(displayExchangeRate)
                            table.addCell(obj_createPDF.createCell(formatter.format(exchangeRate), (short) 2));
                    }

                    // A stock adjustment counts as purchase side when it has purchase rows and as
                    // sales side when it has sales rows; both can be true.
                    boolean isAdjustPurchase = false, isAdjustSales = false;
                    if (voucher_type.equals(getString(R.string.stock_adjustment))) {
                        Cursor cs_adjustPurchase = dh.getDetailsFromPurchasesGivenVoucherID(v_id);
                        if (cs_adjustPurchase.getCount() > 0)
                            isAdjustPurchase = true;

                        cs_adjustPurchase = dh.getVoucherDetailsFromSales(v_id);
                        if (cs_adjustPurchase.getCount() > 0)
                            isAdjustSales = true;
                    }

                    //Amount columns
                    boolean isLedgerRow = true;
                    // The voucher type decides which amount column is filled. Payment, journal,
                    // purchase return, sales and sales-side adjustments go to debit. Because this
                    // branch is tested first, an adjustment with both purchase and sales rows
                    // lands here.
                    if (voucher_type.equals(getString(R.string.v_type_payment))
                            || voucher_type.equals(getString(R.string.v_type_journal))
                            || voucher_type.equals(getString(R.string.v_type_pr))
                            || voucher_type.equals(getString(R.string.v_type_sales))
                            || isAdjustSales) {
                        //Debit amount
                        if (voucher_type.equals(getString(R.string.v_type_sales)) && invoice_type == 2) {
                            // Sales with invoice_type 2 leave both amount cells empty and add
                            // nothing to either total.
                            myHTML += "<td></td><td></td>";
                            if (create_pdf) {
                                table.addCell(obj_createPDF.createCell("", (short) 2));
                                table.addCell(obj_createPDF.createCell("", (short) 2));
                            }
                        } else {
                            myHTML += "<td align='right'>" + formatter.format(amt) + "</td><td></td>";
                            debitTotal += amt;
                            myCSV += "\"" + String.format("%.2f", amt) + "\",\"\",";
                            if (create_pdf) {
                                table.addCell(obj_createPDF.createCell(formatter.format(amt), (short) 2));
                                table.addCell(obj_createPDF.createCell("", (short) 2));
                            }
                        }
                    } else if (voucher_type.equals(getString(R.string.v_type_receipt))
                            || voucher_type.equals(getString(R.string.v_type_contra))
                            || voucher_type.equals(getString(R.string.v_type_sr))
                            || voucher_type.equals(getString(R.string.v_type_purchase))
                            || isAdjustPurchase) {
                        //Credit amount
                        myHTML += "<td></td><td align='right'>" + formatter.format(amt) + "</td>";
                        // Receipt, contra, sales return, purchase and purchase-side adjustment
                        // amounts add only to the credit total.
                        creditTotal += amt;
                        myCSV += "\"\",\"" + String.format("%.2f", amt) + "\",";
                        if (create_pdf) {
                            table.addCell(obj_createPDF.createCell("", (short) 2));
                            table.addCell(obj_createPDF.createCell(formatter.format(amt), (short) 2));
                        }
                    } else if (voucher_type.equals(getString(R.string.manufacturing))
                            || voucher_type.equals(getString(R.string.stock_journal))) {
                        //Debit and credit amount
                        myHTML += "<td align='right'>" + formatter.format(amt)
                                + "</td><td align='right'>" + formatter.format(amt) + "</td>";
                        // Manufacturing and stock journal amounts appear in both columns and raise
                        // both totals; for example, a 500 voucher adds 500 to each.
                        debitTotal += amt;
                        creditTotal += amt;
                        myCSV += "\"" + String.format("%.2f", amt) + "\",\""
                                + String.format("%.2f", amt) + "\",";
                        if (create_pdf) {
                            table.addCell(obj_createPDF.createCell(formatter.format(amt), (short) 2));
                            table.addCell(obj_createPDF.createCell(formatter.format(amt), (short) 2));
                        }
                    } else {
                        // Orders, and any type none of the lists above matches, are not ledger
                        // rows. Orders write their single amount, user and time stamp cells and
                        // close the row here. Their amount accrues in debitTotal, which the order
                        // totals row shows.
                        isLedgerRow = false;
                        //Orders have a single amount column
                        if (voucher_type != null && (voucher_type.equals(getString(R.string.purchase_order2)) || voucher_type.equals(getString(R.string.sales_order)))) {
                            myHTML += "<td align='right'>" + formatter.format(amt) + "</td>";
                            debitTotal += amt;
                            myCSV += "\"" + String.format("%.2f", amt) + "\",";
                            if (create_pdf) {
                                table.addCell(obj_createPDF.createCell(formatter.format(amt), (short) 2));
                            }
                            if (displayLocationPref) {
                                myHTML += "<td></td>";
                            }
                            if (displayUserName) {
                                myHTML += "<td align='right'>" + username + "</td>";
                                myCSV += "\"" + username + "\"\n";
                                if (create_pdf) {
                                    table.addCell(obj_createPDF.createCell(username, (short) 1));
                                }
                            } else {
                                myCSV += "\n";
                            }
                            if (displayTimeStamp) {
                                myHTML += "<td align='right'>" + timestampFormatter + "</td>";
                                if (create_pdf) {
                                    table.addCell(obj_createPDF.createCell(timestampFormatter, (short) 1));
                                }
                            }
                            myHTML += "</tr>";
                        }
                    }

                    // Ledger rows finish with the location, user and time stamp cells and close
                    // the row; the CSV line ends here too.
                    if (isLedgerRow) {
                        if (displayLocationPref) {
                            myHTML += "<td align='right'><a href=bk://latlong//" + latitude + "//" + v_id + ">"
                                    + latitude + ", " + longitude + "</a></td>";
                        }
                        if (displayUserName) {
                            myHTML += "<td align='right'>" + username + "</td>";
                            myCSV += "\"" + username + "\",";
                            if (create_pdf) {
                                table.addCell(obj_createPDF.createCell(username, (short) 1));
                            }
                        }
                        if (displayTimeStamp) {
                            myHTML += "<td align='right'>" + timestampFormatter + "</td>";
                            myCSV += "\"" + timestampFormatter + "\"\n";
                            if (create_pdf) {
                                table.addCell(obj_createPDF.createCell(timestampFormatter, (short) 1));
                            }
                        } else {
                            myCSV += "\n";
                        }
                        myHTML += "</tr>";
                    }

                    //Account details rows
                    if (amountDisplayLedgerPref && moreAmountDetails != 0) {
                        // Breakdown rows follow the voucher row. In the PDF, one empty cell, the
                        // nested table spanning two and four empty cells fill the seven base
                        // columns, plus one empty cell for each optional column.
                        myHTML += accountDetails;
                        myCSV += as_per_details;

                        if (create_pdf) {
                            table.addCell("");

                            PdfPCell accountChartCell = new PdfPCell(accountChartPdfTable);
                            accountChartCell.setColspan(2);
                            table.addCell(accountChartCell);

                            for (int i = 1; i <= 4; i++) {
                                table.addCell("");
                            }

                            if (displayUserName)
                                table.addCell("");
                            if (displayTimeStamp)
                                table.addCell("");
                            if(displayExchangeRate)
                                table.addCell("");
                        }
                    }

                    //Item Invoice Details
                    String item_details = "", item_details_csv = "";
                    // Item tables are built in local strings first and appended only when at least
                    // one item exists, so vouchers without items add no empty header.
                    PdfPTable table_item_details = null;
                    int numberOfItems = 0;

                    //Purchase side items
                    if (displayItemDetails && (voucher_type.equals(getString(R.string.v_type_purchase)) || voucher_type.equals(getString(R.string.v_type_sr))
                            || voucher_type.equals(getString(R.string.manufacturing)) || voucher_type.equals(getString(R.string.stock_journal))
                            || voucher_type.equals(getString(R.string.stock_adjustment)))) {

                        // Item count for this voucher, called with 0 in this purchase-side block
                        // and with 1 in the sales-side block below.
                        numberOfItems = dh.getNumberOfItemsInPurchasesOrSales(String.valueOf(v_id), 0);

                        if(numberOfItems > 0){
                            item_details += "<tr><td /><td colspan=4>" + "<table width=100%; cellpadding=2 style='font-style:italic;font-size:10px;'>" + "<tr style='font-weight:bold;text-transform:uppercase;text-decoration:underline;'>"
                                    + "<td>"
                                    + getString(R.string.item_service)
                                    + "<td style='text-align:right;'>"
                                    + getString(R.string.qty)
                                    + "<td style='text-align:right;'>"
                                    + getString(R.string.rate)
                                    + "<td>"
                                    + getString(R.string.description)
                                    + "</tr>";

                            //CSV
                            item_details_csv += "\"\",\"" + getString(R.string.item_service) + "\",\"" + getString(R.string.qty) + "\",\""
                                    + getString(R.string.rate)
                                    + "\",\"" + getString(R.string.description) + "\"" + "\n";

                            // The nested PDF item table has four columns that match the HTML
                            // headings: item, quantity, rate and description.
                            if (create_pdf) {
                                table_item_details = new PdfPTable(4);
                                table_item_details.setWidthPercentage(100);

                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.item_service), (short) 18));
                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.qty), (short) 19));
                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.rate), (short) 19));
                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.description), (short) 18));
                            }
                        }

                        //Put Manufactured Item Header
                        if (numberOfItems > 0 && (voucher_type.equals(getString(R.string.manufacturing)) || voucher_type.equals(getString(R.string.stock_journal)))) {
                            myHTML += "<tr><td /><td style=\"text-decoration:underline;font-style:italic\">"
                                    + getString(R.string.manufactured_item)
                                    + "</td></tr>";
                            //Add header to CSV
                            myCSV += "\"\",\"" + getString(R.string.manufactured_item) + "\"" + "\n";

                            //add header to pdf
                            if (create_pdf) {
                                table.addCell(obj_createPDF.createCell("", (short) 1));

                                PdfPCell serviceCell = new PdfPCell(new Phrase(getString(R.string.manufactured_item), obj_createPDF.textStyleSubcategory));
                                serviceCell.setColspan(6);
                                table.addCell(serviceCell);
                            }
                        }

                        //Add Services to print
                        Cursor cursor = dh.getVoucherDetailsFromServiceSales(v_id);
                        // Service lines and stock item lines for the voucher go into the same
                        // nested item table, services first.
                        if (cursor.moveToFirst()) {
                            do {
                                // Service lines read their name, units and rate_per_unit.
                                String item = cursor.getString(cursor.getColumnIndex("service"));
                                double qty = cursor.getDouble(cursor.getColumnIndex("units"));
                                double rate = cursor.getDouble(cursor.getColumnIndex("rate_per_unit"));

                                // With composition on, purchase and sales return rates are shown
                                // with tax included. The HSN summary's cgst, sgst, cess and igst
                                // are summed, divided by its total quantity and added per unit.
                                // For example, taxes of 9 and 9 over a quantity of 10 add 1.8 to
                                // the rate. A zero quantity leaves the stored rate.
                                if (dh.isCompositionOn() && (voucher_type.equals(getString(R.string.v_type_purchase)) || voucher_type.equals(getString(R.string.v_type_sr)))) {
                                    GstrlHsnSummary singleResultList = new GstrlHsnSummary();

                                    String[] jsonHSNSummary = BKConstants.getHSNSummaryOfItem(dh.getFinYear(), to_date, item, "", "",
                                            "", false, singleResultList, false,
                                            v_id, dh, this);
                                    // The second element of the returned array holds the summary
                                    // as JSON for Gson to parse.
                                    GstrlHsnSummary hsnSummary = new Gson().fromJson(jsonHSNSummary[1], GstrlHsnSummary.class);
                                    double totalTaxAmount = hsnSummary.getTotal_qty();
                                    double cess = hsnSummary.getCess();
                                    double cgst = hsnSummary.getCgst();
                                    double sgst = hsnSummary.getSgst();
                                    double igst = hsnSummary.getIgst();

                                    double taxrate = cgst + sgst + cess + igst;
                                    if (totalTaxAmount != 0) {
                                        double taxAmount = taxrate / totalTaxAmount;
                                        rate += taxAmount * 1.000000;
                                    }
                                }
                                String desc = cursor.getString(cursor.getColumnIndex("desc"));

                                // A description stored as the text 0 is replaced by the service's
                                // description from dh.
                                if (desc != null && desc.equals("0")) {
                                    desc = dh.getServiceDescription(item);
                                }

                                // HTML and PDF format quantities with formatter2 and rates with
                                // the locale amount formatter; CSV uses two decimals for both.
                                item_details += "<tr><td>"
                                        + item
                                        + "<td style='text-align:right;'>"
                                        + formatter2.format(qty)
                                        + "<td style='text-align:right;'>"
                                        + formatter.format(rate)
                                        + "<td>"
                                        + BKConstants.replaceNewLine(false, desc)
                                        + "</tr>";

                                //Add service to CSV
                                item_details_csv += "\"\",\"" + item + "\",\"" + String.format("%.2f", qty) + "\",\""
                                        + String.format("%.2f", rate)
                                        + "\",\"" + desc + "\"" + "\n";

                                //add service to pdf
                                if (create_pdf) {
                                    table_item_details.addCell(obj_createPDF.createCell(item, (short) 17));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            formatter2.format(qty), (short) 20));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            formatter.format(rate), (short) 20));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            BKConstants.replaceNewLine(true, desc), (short) 17));
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();

                        //Add items to print
                        cursor = dh.getDetailsFromPurchasesGivenVoucherID(v_id);
                        if (cursor.moveToFirst()) {
                            do {
                                String item = cursor.getString(cursor.getColumnIndex("item"));
                                double qty = cursor.getDouble(cursor.getColumnIndex("units"));
                                // Purchase-side stock item lines use cost_per_unit as the rate.
                                double rate = cursor.getDouble(cursor.getColumnIndex("cost_per_unit"));

                                // The same tax folding as for services, with the item flag set to
                                // true in the summary call.
                                if (dh.isCompositionOn() && (voucher_type.equals(getString(R.string.v_type_purchase)) || voucher_type.equals(getString(R.string.v_type_sr)))) {

                                    GstrlHsnSummary singleResultList = new GstrlHsnSummary();

                                    String[] jsonHSNSummary = BKConstants.getHSNSummaryOfItem(dh.getFinYear(), to_date, item, "", "",
                                            "", true, singleResultList, false,
                                            v_id, dh, this);

                                    GstrlHsnSummary hsnSummary = new Gson().fromJson(jsonHSNSummary[1], GstrlHsnSummary.class);
                                    double totalTaxAmount = hsnSummary.getTotal_qty();
                                    double cess = hsnSummary.getCess();
                                    double cgst = hsnSummary.getCgst();
                                    double sgst = hsnSummary.getSgst();
                                    double igst = hsnSummary.getIgst();

                                    // Total Tax = CGST+SGST+CESS+IGST, added to the rate per unit
                                    double taxrate = cgst + sgst + cess + igst;
                                    if (totalTaxAmount != 0) {
                                        double taxAmount = taxrate / totalTaxAmount;
                                        rate += taxAmount * 1.000000;
                                    }
                                }
                                String desc = cursor.getString(cursor.getColumnIndex("desc"));

                                // A description stored as 0 falls back to the item's description
                                // from dh.
                                if (desc != null && desc.equals("0")) {
                                    desc = dh.getItemDescription(item);
                                }

                                item_details += "<tr><td>"
                                        + item
                                        + "<td style='text-align:right;'>"
                                        + formatter2.format(qty)
                                        + "<td style='text-align:right;'>"
                                        + formatter.format(rate)
                                        + "<td>"
                                        + BKConstants.replaceNewLine(false, desc)
                                        + "</tr>";

                                //Add item to CSV
                                item_details_csv += "\"\",\"" + item + "\",\"" + String.format("%.2f", qty) + "\",\""
                                        + String.format("%.2f", rate)
                                        + "\",\"" + desc + "\"" + "\n";

                                //add item to pdf
                                if (create_pdf) {
                                    table_item_details.addCell(obj_createPDF.createCell(item, (short) 17));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            formatter2.format(qty), (short) 20));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            formatter.format(rate), (short) 20));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            BKConstants.replaceNewLine(true, desc), (short) 17));
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }

                    // Closes the nested table and appends it. The PDF row is one empty cell, the
                    // item table spanning four and two empty cells, seven in all, plus one empty
                    // cell for each optional column.
                    if (displayItemDetails && numberOfItems > 0) {
                        item_details += "</table>";
                        item_details += "</tr>";

                        myHTML += item_details;

                        //Add item details to CSV
                        myCSV += item_details_csv;

                        if (create_pdf) {
                            table.addCell("");

                            PdfPCell itemDetails = new PdfPCell(table_item_details);
                            itemDetails.setColspan(4);
                            table.addCell(itemDetails);

                            for (int i = 0; i < 2; i++) {
                                table.addCell("");
                            }

                            if (displayUserName)
                                table.addCell("");
                            if (displayTimeStamp)
                                table.addCell("");
                            if(displayExchangeRate)
                                table.addCell("");
                        }
                    }

                    //Sales side items
                    item_details = "";
                    // Locals are reset so the sales-side block starts with no leftover
                    // purchase-side rows or count.
                    item_details_csv = "";
                    table_item_details = null;
                    numberOfItems = 0;
                    // Sales, purchase return, manufacturing, stock journal and stock adjustment
                    // vouchers list their sales-side lines here.
                    if (displayItemDetails && (voucher_type.equals(getString(R.string.v_type_sales)) || voucher_type.equals(getString(R.string.v_type_pr))
                            || voucher_type.equals(getString(R.string.manufacturing)) || voucher_type.equals(getString(R.string.stock_journal))
                            || voucher_type.equals(getString(R.string.stock_adjustment)))) {

                        numberOfItems = dh.getNumberOfItemsInPurchasesOrSales(String.valueOf(v_id), 1);

                        if(numberOfItems > 0){
                            item_details += "<tr><td /><td colspan=4>" + "<table width=100%; cellpadding=2 style='font-style:italic;font-size:10px;'>" + "<tr style='font-weight:bold;text-transform:uppercase;text-decoration:underline;'>"
                                    + "<td>"
                                    + getString(R.string.item_service)
                                    + "<td style='text-align:right;'>"
                                    + getString(R.string.qty)
                                    + "<td style='text-align:right;'>"
                                    + getString(R.string.rate)
                                    + "<td>"
                                    + getString(R.string.description)
                                    + "</tr>";

                            //CSV
                            item_details_csv += "\"\",\"" + getString(R.string.item_service) + "\",\"" + getString(R.string.qty) + "\",\""
                                    + getString(R.string.rate)
                                    + "\",\"" + getString(R.string.description) + "\"" + "\n";

                            if (create_pdf) {
                                table_item_details = new PdfPTable(4);
                                table_item_details.setWidthPercentage(100);

                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.item_service), (short) 18));
                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.qty), (short) 19));
                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.rate), (short) 19));
                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.description), (short) 18));
                            }
                        }

                        //Put Source Item Header
                        if (numberOfItems > 0 && (voucher_type.equals(getString(R.string.manufacturing)) || voucher_type.equals(getString(R.string.stock_journal)))) {
                            myHTML += "<tr><td /><td style=\"text-decoration:underline;font-style:italic\">"
                                    + getString(R.string.source_items)
                                    + "</td></tr>";
                            //Add header to CSV
                            myCSV += "\"\",\"" + getString(R.string.source_items) + "\"" + "\n";

                            //add header to pdf
                            if (create_pdf) {
                                table.addCell(obj_createPDF.createCell("", (short) 1));

                                PdfPCell serviceCell = new PdfPCell(new Phrase(getString(R.string.source_items), obj_createPDF.textStyleSubcategory));
                                serviceCell.setColspan(6);
                                table.addCell(serviceCell);
                            }
                        }

                        //add services to print

                        Cursor cursor = dh.getVoucherDetailsFromServiceSales(v_id);
                        if (cursor.moveToFirst()) {
                            do {
                                String item = cursor.getString(cursor.getColumnIndex("service"));
                                double qty = cursor.getDouble(cursor.getColumnIndex("units"));
                                double rate = cursor.getDouble(cursor.getColumnIndex("rate_per_unit"));
                                String desc = cursor.getString(cursor.getColumnIndex("desc"));

                                if (desc != null && desc.equals("0")) {
                                    desc = dh.getServiceDescription(item);
                                }

                                item_details += "<tr><td>"
                                        + item
                                        + "<td style='text-align:right;'>"
                                        + formatter2.format(qty)
                                        + "<td style='text-align:right;'>"
                                        + formatter.format(rate)
                                        + "<td>"
                                        + BKConstants.replaceNewLine(false, desc)
                                        + "</tr>";

                                //Add service to CSV
                                item_details_csv += "\"\",\"" + item + "\",\"" + String.format("%.2f", qty) + "\",\""
                                        + String.format("%.2f", rate)
                                        + "\",\"" + desc + "\"" + "\n";

                                //add service to pdf
                                if (create_pdf) {
                                    table_item_details.addCell(obj_createPDF.createCell(item, (short) 17));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            formatter2.format(qty), (short) 20));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            formatter.format(rate), (short) 20));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            BKConstants.replaceNewLine(true, desc), (short) 17));
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();

                        //add items to print
                        cursor = dh.getVoucherDetailsFromSales(v_id);
                        if (cursor.moveToFirst()) {
                            do {
                                String item = cursor.getString(cursor.getColumnIndex("item"));
                                double qty = cursor.getDouble(cursor.getColumnIndex("units"));
                                // Sales-side stock item lines use sp_per_unit as the rate.
                                double rate = cursor.getDouble(cursor.getColumnIndex("sp_per_unit"));
                                String desc = cursor.getString(cursor.getColumnIndex("desc"));

                                if (desc != null && desc.equals("0")) {
                                    desc = dh.getItemDescription(item);
                                }

                                item_details += "<tr><td>"
                                        + item
                                        + "<td style='text-align:right;'>"
                                        + formatter2.format(qty)
                                        + "<td style='text-align:right;'>"
                                        + formatter.format(rate)
                                        + "<td>"
                                        + BKConstants.replaceNewLine(false, desc)
                                        + "</tr>";

                                //Add items to CSV
                                item_details_csv += "\"\",\"" + item + "\",\"" + String.format("%.2f", qty) + "\",\""
                                        + String.format("%.2f", rate)
                                        + "\",\"" + desc + "\"" + "\n";

                                //add items to pdf
                                if (create_pdf) {
                                    table_item_details.addCell(obj_createPDF.createCell(item, (short) 17));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            formatter2.format(qty), (short) 20));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            formatter.format(rate), (short) 20));
                                    table_item_details.addCell(obj_createPDF.createCell(
                                            BKConstants.replaceNewLine(true, desc), (short) 17));
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }

                    if (displayItemDetails && numberOfItems > 0) {
                        item_details += "</table>";
                        item_details += "</tr>";

                        myHTML += item_details;

                        //Add item details to CSV
                        myCSV += item_details_csv;

                        if (create_pdf) {
                            table.addCell("");

                            PdfPCell itemDetails = new PdfPCell(table_item_details);
                            itemDetails.setColspan(4);
                            table.addCell(itemDetails);

                            for (int i = 0; i < 2; i++) {
                                table.addCell("");
                            }

                            if (displayUserName)
                                table.addCell("");
                            if (displayTimeStamp)
                                table.addCell("");
                            if(displayExchangeRate)
                                table.addCell("");
                        }
                    }

                    //Additional Item Details for Orders
                    item_details = "";
                    item_details_csv = "";
                    table_item_details = null;
                    numberOfItems = 0;
                    // Orders keep their lines in a separate table fetched by v_id; numberOfItems
                    // is set to 1 only to flag that rows exist.
                    if (voucher_type.equals(getString(R.string.purchase_order2)) || voucher_type.equals(getString(R.string.sales_order))) {

                        //To Print Orders
                        Cursor purchasesOrdersCursor = dh.getDetailsFromPoSoItemTable(v_id);
                        if (purchasesOrdersCursor.moveToFirst()) {
                            numberOfItems = 1;//Non-Zero value to only condition check

                            // Unlike the blocks above, this assigns rather than appends, so the
                            // nested order table starts fresh.
                            item_details = "<tr><td /><td colspan=4>"
                                    + "<table width=100%; cellpadding=2 style='font-style:italic;font-size:10px;'>"
                                    + "<tr style='font-weight:bold;text-transform:uppercase;text-decoration:underline;'>"
                                    + "<td>"
                                    + getString(R.string.item_service)
                                    + "<td style='text-align:right;'>"
                                    + getString(R.string.qty)
                                    + "<td style='text-align:right;'>"
                                    + getString(R.string.rate)
                                    + "<td>"
                                    + getString(R.string.description)
                                    + "</tr>";

                            //CSV
                            item_details_csv += "\"\",\"" + getString(R.string.item_service) + "\",\""
                                    + getString(R.string.qty) + "\",\""
                                    + getString(R.string.rate)
                                    + "\",\""
                                    + getString(R.string.description)
                                    + "\""
                                    + "\n";

                            if (create_pdf) {
                                table_item_details = new PdfPTable(4);
                                table_item_details.setWidthPercentage(100);

                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.item_service), (short) 18));
                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.qty), (short) 19));
                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.rate), (short) 19));
                                table_item_details.addCell(obj_createPDF.createCell(getString(R.string.description), (short) 18));
                            }

                            do {
                                String item = purchasesOrdersCursor.getString(purchasesOrdersCursor.getColumnIndex("item"));
                                // Order lines use rate_per_unit and, like stock items, fall back
                                // to the item description when the stored one is 0.
                                double rate = purchasesOrdersCursor.getDouble(purchasesOrdersCursor.getColumnIndex("rate_per_unit"));
                                double qty = purchasesOrdersCursor.getDouble(purchasesOrdersCursor.getColumnIndex("units"));
                                String desc = purchasesOrdersCursor.getString(purchasesOrdersCursor.getColumnIndex("desc"));

                                if (desc != null && desc.equals("0")) {
                                    desc = dh.getItemDescription(item);
                                }

                                item_details += "<tr><td>"
                                        + item
                                        + "<td style='text-align:right;'>"
                                        + formatter2.format(qty)
                                        + "<td style='text-align:right;'>"
                                        + formatter.format(rate)
                                        + "<td>"
                                        + BKConstants.replaceNewLine(false, desc)
                                        + "</tr>";

                                //Add item to CSV
                                item_details_csv += "\"\",\"" + item + "\",\"" + String.format("%.2f", qty) + "\",\""
                                        + String.format("%.2f", rate) + "\",\"" + desc + "\"" + "\n";

                                //add item to pdf
                                if (create_pdf) {
                                    table_item_details.addCell(obj_createPDF.createCell(item, (short) 17));
                                    table_item_details.addCell(obj_createPDF.createCell(formatter2.format(qty), (short) 20));
                                    table_item_details.addCell(obj_createPDF.createCell(formatter.format(rate), (short) 20));
                                    table_item_details.addCell(obj_createPDF.createCell(BKConstants.replaceNewLine(true, desc), (short) 17));
                                }
                            } while (purchasesOrdersCursor.moveToNext());
                        }
                    }

                    // Order item tables are shown only when displayItemDetails is on, even though
                    // they are built regardless.
                    if (displayItemDetails && numberOfItems > 0) {
                        item_details += "</table>";
                        item_details += "</tr>";

                        myHTML += item_details;

                        //Add item details to CSV
                        myCSV += item_details_csv;

                        if (create_pdf) {
                            table.addCell("");

                            PdfPCell itemDetails = new PdfPCell(table_item_details);
                            itemDetails.setColspan(4);
                            table.addCell(itemDetails);

                            for (int i = 0; i < 2; i++) {
                                table.addCell("");
                            }

                            if (displayUserName)
                                table.addCell("");
                            if (displayTimeStamp)
                                table.addCell("");
                            if(displayExchangeRate)
                                table.addCell("");
                        }
                    }

                    //Additional Narration Details
                    if (isNarrationOn && narration != null && narration.length() > 0 && !narration.equals("0")) {
                        // Narration is shown when the preference is on and the text is neither
                        // empty nor 0. In the PDF it is one empty cell plus a span of six, padded
                        // only for the user and time stamp columns.
                        myHTML += "<tr><td></td><td colspan=4>"
                                + getString(R.string.narration) + ": " + narration + "</td><td></td></tr>";
                        //Add narration to CSV
                        myCSV += "\"\",\"" + getString(R.string.narration) + ": " + narration + "\"" + "\n";

                        //add narration to pdf
                        if (create_pdf) {
                            table.addCell(obj_createPDF.createCell("", (short) 1));
                            PdfPCell narrationCell = obj_createPDF.createCell(getString(R.string.narration) + ": " + narration, (short) 1);
                            narrationCell.setColspan(6);
                            table.addCell(narrationCell);

                            if (displayUserName)
                                table.addCell(obj_createPDF.createCell("", (short) 1));
                            if (displayTimeStamp)
                                table.addCell(obj_createPDF.createCell("", (short) 1));
                        }
                    }
                } while (c1.moveToNext());
        }
        // The voucher cursor is closed once every row is written.
        c1.close();
        myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;\">";

        // In the totals row, the label spans the non-amount columns: four for orders (date,
        // account, type, number) or five otherwise (date, debit, credit, type, number), one more
        // with the exchange rate column. The totals follow it.
        if (vType != null && (vType.equals(getString(R.string.purchase_order2)) || vType.equals(getString(R.string.sales_order)))) {
            int noOfCols = displayExchangeRate ? 5 : 4;
            myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;\""
                    + "><td colspan="
                    + noOfCols + " align='right'>"
                    + getString(R.string.total)
                    + " (" + transCount + " " + getString(R.string.tab_transactions) + ")" + "</td><td align='right'>"
                    + formatter.format(debitTotal)
                    + "</td>";
        } else {
            int noOfCols = displayExchangeRate ? 6 : 5;
            myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;\""
                    + "><td colspan="
                    + noOfCols
                    + " align='right'>"
                    + getString(R.string.total)
                    + " (" + transCount + " " + getString(R.string.tab_transactions) + ")" + "</td><td align='right'>"
                    + formatter.format(debitTotal)
                    + "</td><td align='right'>"
                    + formatter.format(creditTotal) + "</td>";
        }

        if (displayLocationPref) {
            myHTML += "<td>" + "<a href=bk://location>" + getString(R.string.show_all) + "</a></td>";
        }

        if (displayUserName)
            myHTML += "<td>" + "</td>";
        if (displayTimeStamp)
            myHTML += "<td>" + "</td>";

        myHTML += "</tr>";

        //CSV
        if (vType != null && (vType.equals(getString(R.string.purchase_order2)) || vType.equals(getString(R.string.sales_order)))) {
            // CSV totals put the label first, blank fields under the remaining leading columns,
            // then the totals at two decimals.
            myCSV += "\"" + getString(R.string.total) + " (" + transCount + " " + getString(R.string.tab_transactions) + ")" + "\",\"\",\"\",\"\",\"" + String.format("%.2f", debitTotal) + "\"\n";
        } else {
            myCSV += "\"" + getString(R.string.total) + " (" + transCount + " " + getString(R.string.tab_transactions) + ")" + "\",\"\",\"\",\"\",\"\",\"" + String.format("%.2f", debitTotal) + "\",\"" + String.format("%.2f", creditTotal) + "\"\n";
        }

        //PDF
        if (create_pdf) {
            // PDF totals use the same spans as the HTML totals row, then pad the user and time
            // stamp columns.
            PdfPCell cellTotalInWords = obj_createPDF.createCell(
                    getString(R.string.total)
                            + " (" + transCount + " " + getString(R.string.tab_transactions) + ")", (short) 3);
            if (vType != null && (vType.equals(getString(R.string.purchase_order2)) || vType.equals(getString(R.string.sales_order)))) {
                int noOfCols = displayExchangeRate ? 5 : 4;
                cellTotalInWords.setColspan(noOfCols);
                table.addCell(cellTotalInWords);

                table.addCell(obj_createPDF.createCell(
                        formatter.format(debitTotal), (short) 3));

                if (displayUserName)
                    table.addCell("");
                if (displayTimeStamp)
                    table.addCell("");
            } else {
                int noOfCols = displayExchangeRate ? 6 : 5;
                cellTotalInWords.setColspan(noOfCols);
                table.addCell(cellTotalInWords);

                table.addCell(obj_createPDF.createCell(
                        formatter.format(debitTotal), (short) 3));

                table.addCell(obj_createPDF.createCell(
                        formatter.format(creditTotal), (short) 3));

                if (displayUserName)
                    table.addCell("");
                if (displayTimeStamp)
                    table.addCell("");
            }
        }

        myHTML += "</table>";
        myHTML += "</body></html>";

        // Every percent sign in the finished page, whether in amounts, styles or user text,
        // becomes the &#37; entity, which renders the same in the WebView.
        myHTML = myHTML.replaceAll("%", "&#37;");

        // The table is added in one piece at the end, and closing the document writes the file
        // before the UI step uses it.
        if (create_pdf) {
            try {
                //add to document
                document.add(table);
            } catch (com.lowagie.text.DocumentException e) {
                e.printStackTrace();
            }
            document.close();
        }

        // Copy captured by the lambda below.
        String finalCompany_name = company_name;
        // Everything that touches views runs on the UI thread: dismissing the progress dialog,
        // loading the page and starting print or export.
        runOnUiThread(()->{
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

                if (!isZenfone){
                    // The page is loaded from the string with an empty base URL.
                    webView.loadDataWithBaseURL("", myHTML, "text/html",
                            "UTF-8", "");
                    // Returning true consumes long presses, so the WebView's own long-press
                    // handling, such as text selection, does not start.
                    webView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            String url_types[] = url.split("//");
                            if (url_types.length <= 1) {
                                return false;
                            }
                            // A latitude of 0 is ignored; otherwise the voucher's own location is
                            // shown, using v_id from the fourth part.
                            if (url_types[1].equals("latlong")) {
                                double lat = Double.parseDouble(url_types[2]); //latitude
                                if (lat != 0) {
                                    Intent intent =
                                            new Intent(DisplayDayBook.this,
                                                    DisplayVoucherLocationActivity.class);
                                    intent.putExtra("v_id", url_types[3]);//v_id passed
                                    startActivity(intent);
                                }
                            } else if (url_types[1].equals("location")) {
                                Intent intent = new Intent(DisplayDayBook.this,
                                        DisplayVoucherLocationActivity.class);
                                intent.putParcelableArrayListExtra("location", locationArrayList);
                                startActivity(intent);
                            } else {//v_id is passed
                                // edit Voucher
                                FragmentManager fm = getSupportFragmentManager();
                                // Any other link is a voucher id. OptionsDialogFragment receives
                                // it with this class name, and edits started through
                                // startVoucherActivity return under EDIT_VOUCHER.
                                OptionsDialogFragment optionsDialog = new OptionsDialogFragment(DisplayDayBook.this,dh);
                                Bundle bundle = new Bundle();
                                bundle.putString("v_id", url_types[1]);//pass v_id
                                bundle.putString("from_class", DisplayDayBook.class.getName());
                                optionsDialog.setArguments(bundle);//v_id is passed to next fragment
                                optionsDialog.show(fm, getString(R.string.important)); //Load the fragment.
                            }
                            return true;
                        }
                    });
                }else
                    dh.loadReportInBrowser(true, myHTML, this,create_pdf);

                // Rebuilds the PDF name exactly as it was written above, so print and the export
                // dialog point at that same file.
                String file_name = finalCompany_name + reportExport + from_date + "_"
                        + getString(R.string.to) + "_" + to_date
                        + ".pdf";
                File pdfPath = new File(BKConstants.getBKDirectoryPath(""));
                File pdfFile = new File(pdfPath, file_name);

                // Print goes to PrintDialogActivity with a FileProvider content URI typed
                // application/pdf.
                if (cloud_print) {

                    // The toast shows the PDF's absolute path before the file is handed to print.
                    Toast.makeText(this, pdfFile.getAbsolutePath() + " " + getString(R.string.created),
                            Toast.LENGTH_LONG).show();

                    Uri uri = FileProvider.getUriForFile(this, "com.zalvimex.provider", pdfFile);
                    Intent i = new Intent(DisplayDayBook.this, PrintDialogActivity.class);
                    i.setDataAndType(uri, "application/pdf");
                    i.putExtra("title", pdfFile.getAbsolutePath());
                    startActivity(i);
                }

                // A PDF made without print is offered through the export dialog, titled with
                // company, report and range.
                if (!cloud_print && create_pdf)
                    dh.postExportReportDialog(pdfFile, finalCompany_name + ": " + reportName
                            + " - " + dh.dateSqliteToNormal(from_date) + " - "
                            + dh.dateSqliteToNormal(to_date), "PDF", this);
            });

    }

    /**
     * An account pick relaunches with account_name added to the same intent. Settings always
     * restart, a voucher edit restarts only on RESULT_OK, and any other request restarts when the
     * result code is 1, the value of RESULT_FIRST_USER.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == SELECT_ACCOUNT) {

            if (resultCode == RESULT_OK) {
                String account_name = intent
                        .getStringExtra("account_name");

                // Here startActivity comes before finish, the reverse of the other relaunches;
                // both end with a fresh instance built from the updated intent.
                Intent i = getIntent();
                i.putExtra("create_pdf", false);
                i.putExtra("cloud_print", false);

                i.putExtra("account_name", account_name);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        } else if (requestCode == CONFIGURE_SETTINGS || (resultCode == RESULT_OK && requestCode == EDIT_VOUCHER)) {
            restartActivity();
        }else{
            if (resultCode == RESULT_FIRST_USER)
                restartActivity();
        }
    }

    /**
     * Hook for the older showDialog call. It builds a DatePickerDialog seeded from from_date or
     * to_date, split as year-month-day with the month made zero based; unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {
        switch (dialogId) {
            case DATE_DIALOG_ID_START:
                String[] str = from_date.split("-");
                mMonth = Integer.valueOf(str[1]) - 1;
                mYear = Integer.valueOf(str[0]);
                mDay = Integer.valueOf(str[2]);

                return new DatePickerDialog(this, mDateSetListenerStart,
                        mYear, mMonth, mDay);
            case DATE_DIALOG_ID_END:
                str = to_date.split("-");
                mMonth = Integer.valueOf(str[1]) - 1;
                mYear = Integer.valueOf(str[0]);
                mDay = Integer.valueOf(str[2]);

                return new DatePickerDialog(this, mDateSetListenerEnd,
                        mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Both listeners pass the picker's zero-based month on, and the after*Selection methods add 1
     * before building the date string.
     */
    private final DatePickerDialog.OnDateSetListener mDateSetListenerStart =
            (view, year, monthOfYear, dayOfMonth) -> afterStartDateSelection(year, monthOfYear,dayOfMonth);

    private final DatePickerDialog.OnDateSetListener mDateSetListenerEnd =
            (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year,monthOfYear,dayOfMonth);

    /**
     * dh is null when onCreate finished early on a permission check, hence the guard.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (dh != null) {
            Log.i("On Destroy", "day book");
            dh.close();
        }
    }

    /**
     * Opens DataHelper on the database named by the globalDatabaseName preference.
     */
    public void initializeDatabase() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        String globalValue = prefs.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", globalValue);
        dh = new DataHelper(globalValue, this);
    }

    /**
     * Exports need mounted external storage; any other state shows a failure toast instead.
     */
    private boolean isExternalStorageAvail() {
        String state = Environment.getExternalStorageState();

        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Reapplies the language preference on every configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    /**
     * An empty languagePref leaves the configuration untouched; otherwise it sets both the default
     * Locale and the resource configuration.
     */
    private void setLocale() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String lang = prefs.getString("languagePref", "en");

        Configuration config = getResources().getConfiguration();
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);

            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    /**
     * Export choices are matched by index: 0 PDF, 1 CSV, 2 HTML, 3 print, 4 image share. Each one
     * reuses the already built myHTML, myCSV or WebView.
     */
    public void exportButtonClicked() {
        final CharSequence[] items = {"PDF", "CSV/Excel", "HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                String name;
                File file2 = null;

                // The export folder is created if missing before any file is written.
                if (isExternalStorageAvail()) {
                    File path = new File(BKConstants.getBKDirectoryPath(""));
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    if (item == 0) {

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                                getApplicationContext());
                        String prefType = prefs.getString("webPrintStyleForReportPref","Print Style 2");

                        // For non-order reports, accounting builds whose print style is not Print
                        // Style 2 relaunch with create_pdf true, so loadWebView builds the table
                        // PDF. Otherwise the WebView itself is printed to a file.
                        if (Singleton.INSTANCE.isAccountingApplication(DisplayDayBook.this) && !prefType.equals("Print Style 2") &&
                                !(vType != null && (vType.equals(getString(R.string.purchase_order2)) || vType.equals(getString(R.string.sales_order)))))
                        {
                            Intent intent = getIntent();
                            intent.putExtra("create_pdf", true);
                            intent.putExtra("cloud_print", false);
                            startActivity(intent);
                            finish();
                        }else{

                            //create progress dialog
                            ProgressDialog pd = new ProgressDialog(DisplayDayBook.this);
                            pd.setMessage(getString(R.string.in_progress));
                            // Not cancelable, so it stays up until the print job's success
                            // callback dismisses it.
                            pd.setCancelable(false);
                            pd.setIndeterminate(true);
                            pd.show();

                            name = dh.get_company_name() + reportExport + from_date + "_"
                                    + getString(R.string.to) + "_" + to_date
                                    + ".pdf";

                            // Dashes become underscores in this name only, so web-print files are
                            // named differently from the table PDF.
                            name = name.replace("-","_");
                            file2 = new File(path, name);

                            // Any older file of the same name is deleted first, so the print job
                            // writes a new one.
                            if (file2.exists()) {
                                file2.delete();
                            }

                            File finalFile = file2;
                            BKConstants.createWebPrintJob(DisplayDayBook.this, webView, file2.getAbsolutePath(), new BKConstants.PdfCreateListener() {
                                @Override
                                public void success() {
                                    // The callback can arrive after the activity is gone, in which
                                    // case it does nothing.
                                    if (isDestroyed() || isFinishing())
                                        return;
                                    if (pd != null && pd.isShowing())
                                        pd.dismiss();

                                    dh.postExportReportDialog(finalFile,
                                            dh.get_company_name() + ": " + reportName + " - "
                                                    + dh.dateSqliteToNormal(from_date) + " - "
                                                    + dh.dateSqliteToNormal(to_date), items[item].toString(),
                                            DisplayDayBook.this);
                                }
                            });
                        }
                    } else if (item == 3) {//Google cloud print
                        // In Zenfone mode webView is null, so printing and image capture stop here
                        // with a toast.
                        if(isZenfone){
                            Toast.makeText(DisplayDayBook.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dh.createWebPrintJob(webView, DisplayDayBook.this);
                    } else if (item == 1) {
                        name = dh.get_company_name() + reportExport + from_date + "_"
                                + getString(R.string.to) + "_" + to_date
                                + ".csv";

                        file2 = new File(path, name);

                        if (file2.exists()) {
                            file2.delete();
                        }

                        // create a File object for the output file
                        try {
                            // String.getBytes uses the default charset, UTF-8 on Android. An I/O
                            // failure shows a toast and the export dialog does not open.
                            FileOutputStream fos = new FileOutputStream(
                                    file2.getAbsolutePath());
                            fos.write(myCSV.getBytes());
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayDayBook.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (item == 2) {
                        name = dh.get_company_name() + reportExport + from_date + "_"
                                + getString(R.string.to) + "_" + to_date
                                + ".html";

                        file2 = new File(path, name);

                        // create a File object for the output file
                        try {
                            // HTML export replaces any same-named file, because FileOutputStream
                            // truncates it, and saves the page with its &#37; entities.
                            FileOutputStream fos = new FileOutputStream(
                                    file2.getAbsolutePath());
                            fos.write(myHTML.getBytes());
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayDayBook.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }else if(item == 4){
                        if(isZenfone){
                            Toast.makeText(DisplayDayBook.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Measuring with UNSPECIFIED and laying out at the measured size makes the
                        // WebView draw at full content height into the bitmap, not just the
                        // visible area.
                        webView.measure(View.MeasureSpec.makeMeasureSpec(
                                View.MeasureSpec.UNSPECIFIED,
                                View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(
                                        View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));

                        webView.layout(0, 0, webView.getMeasuredWidth(),
                                webView.getMeasuredHeight());
                        webView.setDrawingCacheEnabled(true);
                        webView.buildDrawingCache();

                        // ARGB_8888 uses four bytes per pixel, so a tall report gives a large
                        // bitmap; it is recycled once slicing is done.
                        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
                                webView.getMeasuredHeight(),
                                Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        int iHeight = bitmap.getHeight();
                        canvas.drawBitmap(bitmap, 0, iHeight, paint);
                        webView.draw(canvas);

                        if (bitmap != null) {
                            try{
                                ArrayList<Uri> arrayList = new ArrayList<>();

                                Bitmap finalBitmap;
                                int totalHeight = bitmap.getHeight();
                                int totalWidth = bitmap.getWidth();

                                //Calculate cuts
                                int images;
                                // The tall capture is cut into 750-pixel slices. For a height of
                                // 1600, 1600 % 750 is 100, so 1600 / 750 + 1 gives 3 images: two
                                // of 750 and a last one of 100.
                                if(totalHeight % 750 == 0)
                                    images = Math.abs(totalHeight / 750);
                                else
                                    images = (Math.abs(totalHeight / 750) + 1);

                                totalHeight = bitmap.getHeight();
                                int cutHeight = 0;
                                // The last slice takes whatever height remains, so createBitmap
                                // never reads past the bottom edge.
                                for(int i = 0; i < images; ++ i){
                                    if((totalHeight - cutHeight) < 750)
                                        finalBitmap = Bitmap.createBitmap(bitmap, 0, i * 750, totalWidth, (totalHeight - cutHeight));
                                    else
                                        finalBitmap = Bitmap.createBitmap(bitmap,0, i * 750, totalWidth, 750);

                                    cutHeight += 750;

                                    // Slices are saved under fixed BKImage names, replacing those
                                    // from earlier captures, and are then shared through
                                    // FileProvider URIs.
                                    String fileName = "BKImage"+i+".png";
                                    dh.saveToJPEG(finalBitmap,fileName);

                                    finalBitmap.recycle();
                                    File file = new File(path,fileName);

                                    Uri uri = FileProvider.getUriForFile(DisplayDayBook.this, "com.zalvimex.provider", file);
                                    arrayList.add(uri);

                                }

                                // The source bitmap is recycled only after every slice has been
                                // copied out of it.
                                bitmap.recycle();

                                Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now),
                                        Toast.LENGTH_LONG).show();

                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE); // For sharing report images.
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                shareIntent.setType("image/*");
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
                                startActivity(shareIntent);

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // CSV and HTML files are offered through the export dialog once written; PDF
                    // is handled in its callback or after the relaunch.
                    if (item == 1 || item == 2) {

                        dh.postExportReportDialog(file2,
                                dh.get_company_name() + ": " + reportName + " - "
                                        + dh.dateSqliteToNormal(from_date) + " - "
                                        + dh.dateSqliteToNormal(to_date), items[item].toString(), DisplayDayBook.this);
                    }

                } else {
                    Toast.makeText(
                            DisplayDayBook.this,
                            getString(R.string.extern_storage_not_available)
                                    + " " + getString(R.string.export_failed),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.create().show();
    }

    /**
     * Restarts with the same intent and extras, so filters and dates are kept while preferences
     * are read again.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Voucher edits started here report back under EDIT_VOUCHER, so a saved change reloads the
     * report.
     */
    public void startVoucherActivity(Intent voucherActivity) {
        startActivityForResult(voucherActivity, EDIT_VOUCHER);
    }

    /**
     * Receives both dates from CustomDatePicker. The from-date checks against today and the
     * financial year only warn and do not stop anything. The range is applied when the to-date is
     * not after today and checkDates passes.
     */
    @Override
    public void onFinishDatePickerDialog(int startday, int startmonth, int startyear, int endday, int endmonth, int endyear) {
        from_date = dh.returnDate(startyear, startmonth, startday);// year,month,date
        String finYear = dh.getFinYear();

        // Dates are compared as strings, which orders them correctly only while both sides use the
        // same zero-padded year-month-day layout.
        if (from_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(this, getString(R.string.from_less_today),
                    Toast.LENGTH_SHORT).show();
        } else if (from_date.compareTo(finYear) < 0) {
            Toast.makeText(
                    this,
                    getString(R.string.from_less_to_fin_yr)
                            + " " + dh.dateSqliteToNormal(finYear),
                    Toast.LENGTH_SHORT).show();
        }
        // to_date is set even when the from-date warnings above fired.
        to_date = dh.returnDate(endyear,endmonth,endday);
        if (to_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(this, getString(R.string.to_less_last_date_month),
                    Toast.LENGTH_SHORT).show();
        } else {
            checkDates();
        }
    }

    /**
     * Defaults to Admin and scans every user. Each user whose initial occurs anywhere in the
     * voucher number overwrites the result, so when several match, the last one in list order
     * wins.
     */
    private String getUserNameGivenVch_No(String voucher_no) {
        String username = "Admin";

        for (int i = 0; i < userList.size(); i++) {
            if(voucher_no.contains(userList.get(i).initial)){
                username = userList.get(i).uname;
            }
        }

        return username;
    }

    /*Common functions for nepali date picker*/
    //Common function to open date picker
    private void showNepaliStartDatePicker(){
        // The chosen date comes back to afterStartDateSelection, which then opens the end picker.
        nepaliDatePicker.showDatePickerDialog(from_date, "StartDatePicker",this::afterStartDateSelection);
    }

    //Common function to open date picker
    private void showNepaliEndDatePicker(){
        nepaliDatePicker.showDatePickerDialog(to_date,"EndDatePicker",this::afterEndDateSelection);
    }

    /**
     * Validates the start date and returns early with a toast if it is after today or before the
     * financial year start, so the end picker never opens. Otherwise it chains to the end picker
     * in the same calendar style.
     */
    private void afterStartDateSelection(int year, int month, int day){
        mYear = year;
        mMonth = month;
        mDay = day;
        // Pickers deliver a zero-based month, hence month+1 for returnDate.
        from_date = dh.returnDate(year, month+1, day);

        String finYear = dh.getFinYear();

        if (from_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(this, getString(R.string.from_less_today),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (from_date.compareTo(finYear) < 0) {
            Toast.makeText(
                    this,
                    getString(R.string.from_less_to_fin_yr)
                            + " " + dh.dateSqliteToNormal(finYear),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this,getString(R.string.end_date),Toast.LENGTH_SHORT).show();

        if(Singleton.INSTANCE.getSharedPreferences(this).getBoolean("nepaliDatePref", false)) {
            showNepaliEndDatePicker();
        }else{
            showDialog(DATE_DIALOG_ID_END);
        }
    }

    /**
     * Sets to_date and, if it is not after today, hands the pair to checkDates; mYear, mMonth and
     * mDay keep the last picked date.
     */
    private void afterEndDateSelection(int year, int month, int day){
        mYear = year;
        mMonth = month;
        mDay = day;
        to_date = dh.returnDate(year,month+1,day);
        if (to_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(this, getString(R.string.to_less_last_date_month),
                    Toast.LENGTH_SHORT).show();
        } else {
            checkDates();
        }
    }

    /**
     * Rejects a start date after the end date with a toast. Otherwise it relaunches with the new
     * dates and with PDF and print off, keeping every other filter extra.
     */
    private void checkDates(){
        if (from_date.compareTo(to_date) > 0) {
            Toast.makeText(this, getString(R.string.from_less_to),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Intent i = getIntent();
        i.putExtra("from_date", from_date);
        i.putExtra("to_date", to_date);
        i.putExtra("create_pdf", false);
        i.putExtra("cloud_print", false);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(i);
    }

}
