/*
 * Builds and shows a report that ranks customers or suppliers over a date range, with one row per
 * account giving opening balance, sales or purchase amount with and without other charges, tax and
 * closing balance, plus a totals row. onCreate checks permissions, opens the DataHelper and sets
 * up either an embedded WebView or, when the "isZenfone" preference is set, a button that opens
 * the report in a browser. It then starts LoadReport, whose background step builds the whole page
 * into myHTML and hands it back to the UI thread. The range and report type come only from intent
 * extras. Picking new dates goes start picker, then end picker, then checkDates, which writes the
 * new extras and relaunches the activity. Export writes PDF, CSV or HTML files, prints, or shares
 * slices of the rendered page as images.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.dialogs.CommonNepaliDatePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DisplayBestCustomerSupplier extends ReportsBaseActivity{
    /**
     * Opened in initializeDatabase before LoadReport starts, used from both the background builder
     * and UI callbacks, and closed in onDestroy.
     */
    private DataHelper dh;

    /**
     * Ids passed to showDialog and switched on in onCreateDialog to choose which picker and
     * listener to build.
     */
    static final int DATE_DIALOG_ID_START = 0;
    static final int DATE_DIALOG_ID_END = 1;
    /**
     * Last picked year, month and day; mMonth is zero-based, the way DatePickerDialog reports it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * The report range as read from extras, split on "-" into year, month and day, and compared as
     * strings against other dates from DataHelper.
     */
    String to_date = null;
    String from_date = null;
    /**
     * Whole report page, filled on the background thread and later read by the UI runnable, the
     * browser button and every export branch; null until the first build finishes.
     */
    String myHTML = null;
    private WebView webView;
    /**
     * Picker results awaiting validation; they become the report range only when checkDates
     * relaunches with them as extras.
     */
    String start_date = null;
    String end_date = null;
    /**
     * Defaults to a customer report but is overwritten from the "customer" extra when extras
     * exist.
     */
    boolean isCustomerReport=true;

    /**
     * Both native picker listeners route into the same handlers that the Nepali picker calls back,
     * so validation is shared.
     */
    private final DatePickerDialog.OnDateSetListener mDateSetListenerStart =
            (view, year, monthOfYear, dayOfMonth) -> afterStartDateSelection(year, monthOfYear, dayOfMonth);

    private final DatePickerDialog.OnDateSetListener mDateSetListenerEnd =
            (view, year, monthOfYear, dayOfMonth) -> afterEndDateSelection(year, monthOfYear, dayOfMonth);

    /**
     * Built in a field initializer, so getSupportFragmentManager is called while the activity
     * object is being constructed.
     */
    CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());

    /**
     * When true, webView is never created, so any branch that needs the WebView must check this
     * flag first.
     */
    boolean isZenfone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved theme is applied before super.onCreate so that views inflated afterwards use
        // it.
        int theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme", R.style.CustomActionBarTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        // Failing the general permission check finishes the activity and returns at once, so dh
        // stays null and onDestroy skips closing it.
        if (!UserPermissions.checkUserPermissions(this.getClass().toString(), null, null,null, this)) {
            this.finish();
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The report-level check uses a name chosen by the "customer" extra; with no extras at
            // all this check is skipped.
            String reportName = extras.getBoolean("customer") ? "Best Customer" : "Top Supplier";
            if(!UserPermissions.checkReportPermissions(reportName, this)) {
                this.finish();
                return;
            }
        }
        // Must run before any WebView is created so the full page, not just the visible part, can
        // be drawn for PDF and image export.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_inventory);
        View b = findViewById(android.R.id.content);
        applyEdgeToEdgeInsets(b);

        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
        new FlurryEvent().logEvent(this.getClass().getSimpleName());

        // Must precede LoadReport, since the background builder reads through dh immediately.
        initializeDatabase();
        getSupportActionBar().hide();
        RelativeLayout ll = findViewById(R.id.ll_reports_main);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        isZenfone = sp.getBoolean("isZenfone", false);
        if (!isZenfone) {
            RelativeLayout.LayoutParams aboveParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Placing the WebView above report_menu keeps the bottom menu bar visible and
            // clickable.
            aboveParams.addRule(RelativeLayout.ABOVE, R.id.report_menu);
            webView = new WebView(this);
            ll.addView(webView, aboveParams);
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
        } else {
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            Button button = new Button(this);
            button.setText(getString(R.string.open_in_browser));
            ll.addView(button, buttonParams);
            // Reads myHTML at click time, so a click before LoadReport finishes passes null.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dh.loadReportInBrowser(false, myHTML, DisplayBestCustomerSupplier.this, false);
                }
            });
        }

        // The thread-pool executor lets this task run without waiting behind other AsyncTasks on
        // the serial executor.
        new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ImageButton export = findViewById(R.id.bt_report_export);
        ImageButton calendar = findViewById(R.id.bt_report_calendar);
        // Starts the two-step range pick; the Nepali or native picker is chosen per click from the
        // "nepaliDatePref" preference.
        calendar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(DisplayBestCustomerSupplier.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
                boolean nepaliDatePref = Singleton.INSTANCE.getSharedPreferences(DisplayBestCustomerSupplier.this).getBoolean("nepaliDatePref",false);
               if(nepaliDatePref)
                    showNepaliStartDatePicker();
               else
                showDialog(DATE_DIALOG_ID_START);
            }
        });
        export.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The click only requests write-storage permission through the base activity
                // helper.
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayBestCustomerSupplier.this);
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Pickers open on the current range; for example a month part of 07 becomes 6 because
        // DatePickerDialog months run from 0 to 11.
        switch (id) {
            case DATE_DIALOG_ID_START:
                String []start_date = from_date.split("-");
                mMonth = Integer.valueOf(start_date[1]) - 1 ;
                mYear = Integer.valueOf(start_date[0]);
                mDay = Integer.valueOf(start_date[2]);
                return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);
            case DATE_DIALOG_ID_END:
                String []end_date = to_date.split("-");
                mMonth = Integer.valueOf(end_date[1]) - 1 ;
                mYear = Integer.valueOf(end_date[0]);
                mDay = Integer.valueOf(end_date[2]);
                return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
        }
        // Any other id yields no dialog.
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dh is null when a permission check finished the activity before initializeDatabase ran.
        if (dh != null) {
            Log.i("On Destroy", "statement of accounts");
            dh.close();
        }
    }


    public void initializeDatabase(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String databaseName = sp.getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", databaseName);
        dh = new DataHelper(databaseName, this);
    }

    private boolean isExternalStorageAvail() {
        // MEDIA_MOUNTED is the only state treated as available; every export option is refused
        // otherwise.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /*Method to generate html coding for the report*/
    private void best_customer_supplier_statement() {
        // Runs on LoadReport's background thread; it builds myHTML completely and only touches
        // views through runOnUiThread at the end.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String no_of_decimal = sp.getString("noOfDecimalPref", "2");
        String currency_format = sp.getString("currencyFormatPref", "en_US");

        // The currency preference is split on "_" into language and country, so the default en_US
        // gives Locale("en","US") and, with the default "2" decimals, 1234.5 formats as 1,234.50.
        String[] loc = currency_format.split("_");
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale(loc[0], loc[1]));
        nf.setMinimumFractionDigits(Integer.valueOf(no_of_decimal));
        nf.setMaximumFractionDigits(Integer.valueOf(no_of_decimal));

        String currency_symbol = sp.getString("currencySymbolPref", "$");
        /* Check that report is called from the menu or not*/
        Bundle extras = getIntent().getExtras();
        // Range and customer/supplier choice are read fresh from the intent on every build, which
        // is how a relaunch from checkDates changes the report.
        if (extras != null) {
            this.to_date = extras.getString("to_date");
            this.from_date = extras.getString("from_date");
            isCustomerReport=extras.getBoolean("customer");
        }

        /* HTML coding for header part, background color, fonts style and size definition goes here */
        myHTML = "<html>" + "<head><meta http-equiv=\"content-type\"" + " content=\"text/html; charset=UTF-8\">"
                +"<style>body{font-size:15px;}table,p{font-size:12px;}</style></head>"
                + "<body style=\"font-family:Calibri\">"+"<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">"+dh.get_company_name()+"</font><br/>";
        //Title according to customer or supplier report
        if(isCustomerReport){
            // Title line is the report name followed by both range ends converted from SQLite form
            // by dateSqliteToNormal.
            myHTML+="<font style=\"font-weight:bold;\">"+getString(R.string.best_customer)+"<br/>"+ dh.dateSqliteToNormal(from_date)+" " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date)+"</font>";
        }
        else{
            myHTML+="<font style=\"font-weight:bold;\">"+getString(R.string.top_suppliers)+"<br/>"+ dh.dateSqliteToNormal(from_date)+" " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date)+"</font>";
        }

        // The header uses two rows: account, B/F, tax and C/F span both rows, while the two amount
        // columns get "include" and "exclude other charge" subheadings on the second row.
        myHTML += "<table width=100% cellpadding=3>";
        myHTML += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform:uppercase'>";

        String accountGroup;

        //Common table design
        if(isCustomerReport){
            myHTML += "<th rowspan=2 style='text-align: left;'>" + getString(R.string.customers) + "</th>";
        }
        else{
            myHTML += "<th rowspan=2 style='text-align: left;'>" + getString(R.string.suppliers) + "</th>";
        }
        myHTML += "<th rowspan=2 style='text-align: center;'>B/F</th>";  //Opening balance
        if(isCustomerReport){
            // The account group chosen here also drives the permission filter applied to each row
            // below.
            accountGroup = getString(R.string.group_debtors);
            myHTML += "<th style='text-align: center;'>" + getString(R.string.v_type_sales) + "</th>";
            myHTML += "<th style='text-align: center;'>" + getString(R.string.v_type_sales) + "</th>";
        }
        else{
            accountGroup = getString(R.string.group_creaditors);
            myHTML += "<th style='text-align: center;'>" + getString(R.string.v_type_purchase) + "</th>";
            myHTML += "<th style='text-align: center;'>" + getString(R.string.v_type_purchase) + "</th>";
        }
        myHTML += "<th rowspan=2 style='text-align: center;'>" + getString(R.string.tax) + "</th>";
        myHTML += "<th rowspan=2 style='text-align: center;'>C/F</th>";
        myHTML += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform:uppercase'>";
        myHTML += "<th style='text-align: center;'>" + getString(R.string.include_other_charge) + "</th>";
        myHTML += "<th style='text-align: center;'>" + getString(R.string.exclude_other_charge) + "</th>";


        // Only web-logged-in users get a per-group account list; otherwise the list stays null and
        // is passed to hasAccountPermission as null.
        boolean isUserBkWebLogined= BKConstants.isUserBkWebLogined(this);
        List<String> permissionAccountList=null;
        if(isUserBkWebLogined){
            permissionAccountList = UserPermissions.bkWebPermission.getAccountPermission(accountGroup);
        }

        // Get Best Customer/Supplier Records -- Fetched from DataHelper
        Cursor c = dh.getCustomerSupplierReportSales(isCustomerReport, from_date, to_date,100);
        // Totals accumulate only over rows that pass the permission check, so hidden accounts
        // never affect the totals row.
        double totalOpeningBalance = 0;
        double totalSales = 0;
        double totalTaxSales = 0;
        double totalClosingBalance = 0;
        double totalTax = 0;
        // An empty cursor skips the loop and the page shows just the headers and a totals row of
        // zeros.
        if (c.moveToFirst()) {
            do {
                // Each row's own account_group from the cursor is checked against the report's
                // group and the allowed list.
                if(BKConstants.hasAccountPermission(isUserBkWebLogined,accountGroup, c.getString(c.getColumnIndex("account_group")),permissionAccountList)){
                    // Local copies shadow the start_date and end_date fields so that clamping for
                    // one account never shifts the range for the next row or alters the picker
                    // fields.
                    String start_date = this.from_date;
                    String end_date =this.to_date;
                    String name = c.getString(c.getColumnIndex("accName"));
                    //Calculate And Get Total Amount:-
                    double totalAmount = c.getDouble(c.getColumnIndex("saleAmt"));
                    double taxAmount= c.getDouble(c.getColumnIndex("taxAmt"));
                    double taxExcludedBalance = c.getDouble(c.getColumnIndex("taxExclusiveSaleAmt"));
                    //Creation dates of the accountName
                    String created_date = dh.getAccountCreationDate(name);
                    // Accounts created inside the range get their range moved: if the range starts
                    // at day D1 and the account was created at a later day D2, the opening balance
                    // is taken at D2; the end is clamped the same way.
                    if(start_date.compareTo(created_date)<0) start_date = created_date;
                    if(end_date.compareTo(created_date)<0) end_date =created_date;

                    //Date range
                    double openingBalance = dh.getOpeningOrClosingBalanceGivenDate(name, start_date, null, true, true,false);
                    double closingBalance = dh.getOpeningOrClosingBalanceGivenDate(name, null, end_date, false, true,false);

                    // Each account becomes one row: name in a header cell, then five amounts
                    // formatted with nf, in the same order as the header columns.
                    myHTML += "<tr><th style='padding:5px 10px;text-align:left;white-space:nowrap;'>" + name+ "</th>";
                    myHTML += "<td style='padding:5px 10px;text-align:right;'>"+ nf.format(openingBalance)+"</td>";  //Opening Balance
                    myHTML += "<td style='padding:5px 10px;text-align:right;'>"+ nf.format(totalAmount)+"</td>";    //total Sale
                    myHTML += "<td style='padding:5px 10px;text-align:right;'>"+ nf.format(taxExcludedBalance)+"</td>";    //Sale(without tax)
                    myHTML += "<td style='padding:5px 10px;text-align:right;'>"+ nf.format(taxAmount)+"</td>";    //tax
                    myHTML += "<td style='padding:5px 10px;text-align:right;'>"+ nf.format(closingBalance)+"</td>"; //Closing balance
                    // Running totals mirror the five amount columns in the same order.
                    totalOpeningBalance+=openingBalance;
                    totalSales += totalAmount;
                    totalTaxSales+=taxExcludedBalance;
                    totalTax+= taxAmount;
                    totalClosingBalance += closingBalance;
                }
            } while (c.moveToNext());
        }
        c.close();

        // The totals row is the only place the currency symbol is prefixed to amounts.
        myHTML += "<tr style='background-color:#C9C9C9;font-weight:bold;text-transform:uppercase'>";
        myHTML += "<th style='text-align: left;'>" + getString(R.string.total) + "</th>";
        myHTML += "<th style='text-align: right;'>" + currency_symbol +" "+ nf.format(totalOpeningBalance) + "</th>";//Total Opening Balance
        myHTML += "<th style='text-align: right;'>" + currency_symbol +" "+ nf.format(totalSales) + "</th>"; //Total Sale
        myHTML += "<th style='text-align: right;'>" + currency_symbol +" "+ nf.format(totalTaxSales) + "</th>"; //Total Sale(without tax)
        myHTML += "<th style='text-align: right;'>" + currency_symbol +" "+ nf.format(totalTax) + "</th>"; //Total Tax
        myHTML += "<th style='text-align: right;'>" + currency_symbol +" "+ nf.format(totalClosingBalance) + "</th>"; //Total Closing balance
        myHTML += "</table></body></html>";

        // Every percent sign becomes the numeric entity &#37;, which renders the same but keeps a
        // literal % out of the string handed to the WebView and to the export writers.
        myHTML = myHTML.replaceAll("%", "&#37;"); // HTML coding completed
        //set html coding to webview or browser based upon the setting
        runOnUiThread(new Runnable() {
            // WebView and browser calls must happen on the UI thread, so the finished page is
            // posted there.
            public void run() {
                if(!isZenfone){
                    webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
                    // Returning true consumes long presses, which stops the WebView's default
                    // text-selection behaviour on the report.
                    webView.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                }
                else{
                    // Without a WebView the finished report is sent straight to the browser once
                    // built.
                    dh.loadReportInBrowser(true, myHTML, DisplayBestCustomerSupplier.this, false);
                }
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the saved language after every configuration change, since the system change
        // can replace the app's chosen locale.
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    private void setLocale() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String language = sp.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        // An empty language preference leaves the configuration untouched; otherwise
        // Locale.setDefault also changes process-wide default formatting.
        if (language.length() > 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void exportButtonClicked() {
        // The item index chosen below maps to these entries: 0 PDF, 1 CSV/Excel, 2 HTML, 3 print,
        // 4 share image.
        final CharSequence[] items = {"PDF","CSV/Excel", "HTML",getString(R.string.print_via_google_cloud), getString(R.string.share_image)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Storage must be mounted for every option, including printing and image sharing.
                if(isExternalStorageAvail()) {
                    // The export directory is created on demand so the file writes below have a
                    // parent folder.
                    File exporDir = new File(BKConstants.getBKDirectoryPath(""));
                    if (!exporDir.exists()) {
                        exporDir.mkdirs();
                    }
                    File file = null;
                    if(item==0 && isZenfone){
                        Toast.makeText(DisplayBestCustomerSupplier.this, getString(R.string.pdf_create_msg), Toast.LENGTH_SHORT).show();
                    }else if(item==0){
                        // File names join company name, the report fragment from getFileName, both
                        // range ends and an extension; for PDF any "/" becomes "_" so a company
                        // name cannot add path separators, and an old file of the same name is
                        // deleted first.
                        String file_name = dh.get_company_name()+getFileName()+from_date+" - "+to_date+".pdf";
                        file = new File(BKConstants.getExportPath(""), (file_name).replace("/", "_"));
                        if(file.exists()) file.delete();
                        // A non-cancelable progress dialog stays up until the asynchronous PDF job
                        // reports success.
                        final ProgressDialog pd = new ProgressDialog(DisplayBestCustomerSupplier.this);
                        pd.setMessage(getString(R.string.in_progress));
                        pd.setCancelable(false);
                        pd.setIndeterminate(true);
                        pd.show();
                        final File finalFile1 = file;
                        BKConstants.createWebPrintJob(DisplayBestCustomerSupplier.this, webView, file.getAbsolutePath(),new BKConstants.PdfCreateListener(){
                            @Override
                            public void success() {
                                // The callback can arrive after the activity has closed, so the
                                // dialog and the follow-up export dialog are only touched while it
                                // is alive.
                                if(!isDestroyed() && !isFinishing()) {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    dh.postExportReportDialog(finalFile1, dh.get_company_name()+ ": BestCustomerSupplier - "+dh.dateSqliteToNormal(from_date)+" - "+dh.dateSqliteToNormal(to_date) ,items[item].toString(), DisplayBestCustomerSupplier.this);
                                }
                            }
                        });
                    }else if(item==3) {

                        // With no WebView there is nothing to print, so only a message is shown.
                        if (isZenfone) {
                            Toast.makeText(DisplayBestCustomerSupplier.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                        } else {
                            dh.createWebPrintJob(webView, DisplayBestCustomerSupplier.this);
                        }
                    } else if(item==1){
                        String file_name = dh.get_company_name()+getFileName()+from_date+" - "+to_date+".csv";
                        file = new File(exporDir, file_name.replace("/", "_"));
                        // The CSV is derived from the finished HTML string rather than from the
                        // database.
                        BKConstants.convertHtmlToCsv(myHTML, file);
                    }else if(item==2){
                        String file_name = dh.get_company_name()+getFileName()+from_date+" - "+to_date+".html";
                        file = new File(exporDir, file_name.replace("/", "_"));
                        OutputStream op = null;

                        try {
                            // The page bytes are written as-is; an exception is printed, a
                            // failure message is shown and the post-export dialog is skipped.
                            op = new FileOutputStream(file.getAbsolutePath());
                            op.write(myHTML.getBytes());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayBestCustomerSupplier.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                        finally {
                            if (op != null) {
                                try {
                                    op.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }else if(item==4){
                        if (isZenfone) {
                            Toast.makeText(DisplayBestCustomerSupplier.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                        } else {
                            // Measuring with UNSPECIFIED and laying out at the measured size makes
                            // the WebView take its full content height, so the bitmap covers the
                            // whole report.
                            webView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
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
                            if (bm != null) {
                                try {
                                    ArrayList<Uri> bitmaps = new ArrayList<>();
                                    int iTotalHeight = bm.getHeight();
                                    int iPartHeight = 750;
                                    int iWidth = bm.getWidth();
                                    int iNoOfPart = 0;

                                    // Split the page image into parts of iPartHeight pixels
                                    if (iTotalHeight % iPartHeight == 0) {
                                        iNoOfPart = Math.abs(iTotalHeight / iPartHeight);
                                    } else {
                                        iNoOfPart = Math.abs(iTotalHeight / iPartHeight) + 1;
                                    }

                                    int j = 0;
                                    for (int i = 0; i < iNoOfPart; i++) {

                                        Bitmap newBitmap = null;
                                        // j tracks how many pixels earlier parts have used, so the
                                        // last slice takes only the remaining height instead of
                                        // running past the bitmap.
                                        if ((iTotalHeight - j) < iPartHeight) {
                                            newBitmap = Bitmap.createBitmap(bm, 0, iPartHeight * i, iWidth, (iTotalHeight - j));
                                        } else {
                                            newBitmap = Bitmap.createBitmap(bm, 0, iPartHeight * i, iWidth, iPartHeight);
                                        }

                                        // Each slice is saved under BKImage plus its index, then
                                        // recycled at once to free its pixels before the next
                                        // slice is cut.
                                        dh.saveToJPEG(newBitmap, "BKImage" + i + ".png");
                                        j = j + iPartHeight;
                                        newBitmap.recycle();
                                        newBitmap = null;

                                        file = new File(exporDir, "BKImage" + i + ".png");
                                        // A content URI under the app's FileProvider authority is
                                        // built for each slice so another app can read it.
                                        Uri imageUri = FileProvider.getUriForFile(DisplayBestCustomerSupplier.this, "com.zalvimex.provider", file);
                                        bitmaps.add(imageUri);
                                    }
                                    bm.recycle();
                                    Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent();
                                    // All slice URIs go out in one ACTION_SEND_MULTIPLE intent
                                    // with the company name as subject.
                                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    intent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                    intent.setType("image/*");
                                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, bitmaps);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Only CSV and HTML show the post-export dialog here, because their files are
                    // already written; the PDF branch shows it from its success callback once the
                    // asynchronous job finishes.
                    if(item==1 || item==2) {
                        dh.postExportReportDialog(file, dh.get_company_name()+ ": BestCustomerSupplier - "+dh.dateSqliteToNormal(from_date)+" - "+dh.dateSqliteToNormal(to_date) ,items[item].toString(), DisplayBestCustomerSupplier.this);
                    }
                } else {
                    Toast.makeText(DisplayBestCustomerSupplier.this, getString(R.string.extern_storage_not_available)+ " " +getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private String getFileName(){
        // Name fragment placed between company name and range in every exported file name.
        return isCustomerReport? "_BestCustomer_":"_BestSupplier_";
    }

    /**
     * Shows a progress dialog on the UI thread, builds the page in the background and then
     * dismisses the dialog; doInBackground always returns true, so the post step always checks for
     * cloud printing.
     */
    private class LoadReport extends AsyncTask<Void, Void, Boolean> {
        /**
         * Created when the task object is built, which happens on the UI thread in onCreate.
         */
        private final ProgressDialog dialog = new ProgressDialog(DisplayBestCustomerSupplier.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.in_progress));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(final Void... args) {
            best_customer_supplier_statement();
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if(success) {
                Bundle extras = getIntent().getExtras();
                // With a true "cloud_print" extra, a content URI for a PDF with the same name
                // pattern under getBKDirectoryPath is handed to PrintDialogActivity as
                // application/pdf.
                boolean cloudPrint = extras!=null?extras.getBoolean("cloud_print"):false;
                String file_name = dh.get_company_name()+getFileName()+from_date+" - "+to_date+".pdf";
                File exporDir = new File(BKConstants.getBKDirectoryPath(""));
                File file = new File(exporDir, file_name);
                if(cloudPrint){
                    Toast.makeText(DisplayBestCustomerSupplier.this, file.getAbsolutePath()+" "+getString(R.string.created), Toast.LENGTH_LONG).show();
                    Uri uri= FileProvider.getUriForFile(DisplayBestCustomerSupplier.this, "com.zalvimex.provider", file);
                    Intent printAttachmentIntent = new Intent(DisplayBestCustomerSupplier.this, PrintDialogActivity.class);
                    printAttachmentIntent.setDataAndType(uri, "application/pdf");
                    printAttachmentIntent.putExtra("title", file.getAbsolutePath());
                    startActivity(printAttachmentIntent);
                }
            }
        }
    }

    private void showNepaliStartDatePicker(){
        // The Nepali pickers open on the current range and call the same handlers as the native
        // pickers, so both paths share validation.
        nepaliDatePicker.showDatePickerDialog(from_date,"StartDatePicker", this::afterStartDateSelection);
    }

    private void showNepaliEndDatePicker(){
        nepaliDatePicker.showDatePickerDialog(to_date,"EndDatePicker", this::afterEndDateSelection);
    }

    private void afterStartDateSelection(int year, int monthOfYear, int dayOfMonth) {

        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;

        // DataHelper expects a one-based month, so a picker month of 11 becomes 12.
        start_date = dh.returnDate(mYear, mMonth + 1, mDay);
        String financial_date = dh.getFinYear();
        // The start must not be after today nor before the financial year start; either failure
        // only shows a message and stops, and success opens the end picker.
        if (start_date.compareTo(dh.current_date())>0){
            Toast.makeText(this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
        }else if(start_date.compareTo(financial_date)<0) {
            Toast.makeText(this, getString(R.string.from_less_to_fin_yr) + " "
                    + dh.dateSqliteToNormal(financial_date), Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
            boolean nepaliDatePref = Singleton.INSTANCE.getSharedPreferences(this).getBoolean("nepaliDatePref",false);
            if(nepaliDatePref) showNepaliEndDatePicker();
            else showDialog(DATE_DIALOG_ID_END);
        }
    }

    private void afterEndDateSelection(int year, int monthOfYear, int dayOfMonth) {

        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;

        end_date = dh.returnDate(mYear, mMonth + 1, mDay);
        // An end after today stops here; otherwise the pair is checked together.
        if (end_date.compareTo(dh.current_date())>0){
            Toast.makeText(DisplayBestCustomerSupplier.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
        } else {
            checkDates();
        }
    }

    private void checkDates() {
        // A start later than the end is rejected with a message and nothing changes.
        if (start_date.compareTo(end_date)>0){
            Toast.makeText(DisplayBestCustomerSupplier.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
        } else{
            // The same intent is reused with the new range, the same report type and cloud_print
            // forced false so a relaunch never triggers printing; finishing and restarting makes
            // LoadReport rebuild from these extras.
            Intent i = getIntent();
            i.putExtra("to_date", end_date);
            i.putExtra("from_date", start_date);
            i.putExtra("customer",isCustomerReport);
            i.putExtra("cloud_print", false);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(i);
        }
    }
}
