/*
 * Builds a cash flow statement for a date range from the ledger tables and shows it as HTML in a
 * WebView, producing CSV text and, on request, a PDF in the same pass. onCreate sets up the view
 * and starts LoadReport, whose worker thread runs cash_flow_statement. That method reads the date
 * range and export flags from the launching Intent, queries opening and closing balances per
 * account group, and derives the operating, investing and financing totals. The results go into
 * myHTML and myCSV, which the export menu later writes out. Choosing new dates or the iText PDF
 * route puts new extras on the same Intent and relaunches the activity, so each rebuild takes its
 * inputs from the Intent.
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
import java.util.Locale;

/**
 * The export menu is built in exportButtonClicked, which overrides a hook of ReportsBaseActivity.
 * The export button itself only passes the storage permission to checkForPermissions.
 */
public class DisplayCashFlow extends ReportsBaseActivity {
    /**
     * Read once in onCreate. When true, no WebView is created and a browser button is shown
     * instead, so webView stays null. The load, print and image paths test this flag before they
     * touch webView.
     */
    boolean isZenfone;
    private DataHelper dh;
    private WebView webView;
    /**
     * to_date and from_date are SQLite-style "year-month-day" strings; onCreateDialog splits them
     * on "-". They are filled from Intent extras inside cash_flow_statement and also seed the date
     * pickers. start_date and end_date hold the picker choices until checkDates copies them into
     * the extras. myHTML and myCSV are written on the worker thread and later read by the
     * UI-thread export and browser paths.
     */
    String to_date = null, from_date = null, myHTML = null, myCSV = null, start_date = null, end_date = null;
    /**
     * These ids are passed to showDialog and switched on in onCreateDialog.
     */
    static final int DATE_DIALOG_ID_START = 0, DATE_DIALOG_ID_END = 1;
    /**
     * Scratch values for the picker. mMonth is 0-based, as DatePickerDialog expects; the date
     * callbacks add 1 before calling dh.returnDate.
     */
    private int mYear, mMonth, mDay;
    /**
     * Both native listeners forward to the same handlers that the Nepali picker receives as method
     * references. Because of this, both calendars go through one validation path.
     */
    private final DatePickerDialog.OnDateSetListener
            mDateSetListenerStart = (view, year, month, day) ->afterStartDateSelection(year, month, day);
    /**
     * Runs afterEndDateSelection, which checks the end date and then calls checkDates to relaunch
     * the report.
     */
    private final DatePickerDialog.OnDateSetListener
            mDateSetListenerEnd = (view, year, month, day) -> afterEndDateSelection(year, month, day);
    /**
     * Created during field initialisation, before onCreate runs. It is used through
     * showDatePickerDialog, which takes a seed date string, a fragment tag and a (year, month,
     * day) callback.
     */
    CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(),
            Singleton.INSTANCE.getDateConverterInstance());
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is stored as a style resource id. It must be applied before super.onCreate so
        // that the window is inflated with it.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        setTheme(pref.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);

        // If the permission check fails, the activity finishes and returns before dh is created or
        // the layout is set. This is why onDestroy tests dh for null.
        if (!UserPermissions.checkUserPermissions(DisplayCashFlow.this.getClass().toString(), null, null, null, DisplayCashFlow.this)) {
            finish();
            return;
        }
        // This static switch only works if it is called before any WebView is created in the
        // process. It lets the WebView draw the whole page instead of only the visible part, which
        // the image export relies on when it draws the measured page onto a bitmap.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_inventory);
        BKConstants.findViews(DisplayCashFlow.this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(DisplayCashFlow.this, findViewById(R.id.report_menu));
        new FlurryEvent().logEvent(this.getClass().getSimpleName());
        // dh must exist before LoadReport starts, because cash_flow_statement queries it on the
        // worker thread.
        initializeDatabase();

        getSupportActionBar().hide();
        RelativeLayout rl = findViewById(R.id.ll_reports_main);
        isZenfone = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getBoolean("isZenfone", false);
        // The WebView is added in code rather than in the layout, so that the browser-button
        // layout never creates one.
        if (!isZenfone) {
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Anchors the WebView above the report menu so it fills the screen without covering
            // the calendar and export buttons.
            rlParams.addRule(RelativeLayout.ABOVE, R.id.report_menu);
            webView = new WebView(DisplayCashFlow.this);
            rl.addView(webView, rlParams);
            WebSettings webSettings = webView.getSettings();
            // Built-in zoom with hidden controls allows pinch zoom without on-screen buttons.
            // Overview mode starts the page zoomed out to fit the width.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
        } else {
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            Button btn_open_browser = new Button(DisplayCashFlow.this);
            btn_open_browser.setText(getString(R.string.open_in_browser));
            rl.addView(btn_open_browser, rlParams);
            btn_open_browser.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dh.loadReportInBrowser(false, myHTML, DisplayCashFlow.this, false);
                }
            });
        }
        // Runs on the thread pool executor, so the report does not wait behind other AsyncTasks
        // queued on the default serial executor.
        new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ImageButton export = findViewById(R.id.bt_report_export);
        ImageButton bt = findViewById(R.id.bt_report_calendar);
        // Starts a two-step pick. The start date is chosen first, and afterStartDateSelection
        // opens the end picker only if the start date passes its checks.
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(DisplayCashFlow.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
                // The Nepali preference is read at click time, so a changed setting takes effect
                // on the next tap without a restart.
                boolean isNepali = Singleton.INSTANCE.getSharedPreferences(DisplayCashFlow.this).getBoolean("nepaliDatePref",false);
                if (isNepali){
                    showNepaliStartDatePicker();
                }
                else {
                    showDialog(DATE_DIALOG_ID_START);
                }
            }
        });

        // This listener only requests storage permission. The format menu itself is in
        // exportButtonClicked.
        export.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,DisplayCashFlow.this);
            }
        });
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_START:
                // parts[0] is the year, parts[1] the month and parts[2] the day. For example, a
                // month field of 04 becomes picker month 3.
                String[] parts = from_date.split("-");
                // SQLite months run 1-12, the date picker uses 0-11
                mMonth = Integer.valueOf(parts[1]) - 1;
                mYear = Integer.valueOf(parts[0]);
                mDay = Integer.valueOf(parts[2]);
                return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);
            case DATE_DIALOG_ID_END:
                parts = to_date.split("-");
                // SQLite months run 1-12, the date picker uses 0-11
                mMonth = Integer.valueOf(parts[1]) - 1;
                mYear = Integer.valueOf(parts[0]);
                mDay = Integer.valueOf(parts[2]);
                return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
        }
        // Any other id gets no dialog.
        return null;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // dh is null when the permission check finished the activity before initializeDatabase
        // ran.
        if (dh != null){
            Log.i("On Destroy","statement of accounts");
            dh.close();
        }

    }

    public void initializeDatabase(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The DataHelper opens whichever database name was stored under this key. The same helper
        // serves the query, the inventory and profit calls, and the export dialogs.
        String globalDatabaseName = sharedPreferences.getString("globalDatabaseName","");// second parameter is default name.
        Log.i("globalDatabaseName from SharedPreferences", globalDatabaseName);
        dh = new DataHelper(globalDatabaseName, this);
    }

    private boolean isExternalStorageAvail() {
        // Only the MEDIA_MOUNTED state counts; any other state, including a read-only mount, sends
        // the export menu to its storage-unavailable toast.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Used on the write-failure paths so a half-written stream is not left open. Errors from close
     * are ignored because an export-failed toast follows anyway.
     */
    private void closeQuietly(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Calculate cash flow statement.
     * @throws DocumentException
     */
    private void cash_flow_statement() throws DocumentException {
        // start only records where the first '%' appears in myHTML; it decides whether the final
        // escape pass runs.
        int start;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The decimal count drives two formats. amountFormat, for example "%.2f", is used for CSV
        // with no grouping, while numberFormat is used for HTML and PDF with locale grouping. With
        // the defaults, 1234.5 becomes "1234.50" in CSV and "1,234.50" in HTML.
        String no_of_decimal = sp.getString("noOfDecimalPref", "2"), amountFormat, currencyFormatValue;
        String[] currencyFormatArray;
        amountFormat = "%." + no_of_decimal+ "f";
        currencyFormatValue = sp.getString("currencyFormatPref", "en_US");
        // The preference is split on "_" into a language part and a country part, as in the
        // default en_US, to build the Locale.
        currencyFormatArray = currencyFormatValue.split("_");
        NumberFormat numberFormat = NumberFormat.getNumberInstance(new Locale(currencyFormatArray[0], currencyFormatArray[1]));
        numberFormat.setMinimumFractionDigits(Integer.valueOf(no_of_decimal));
        numberFormat.setMaximumFractionDigits(Integer.valueOf(no_of_decimal));
        // The currency symbol is only added to the grand-total row in HTML and PDF. The CSV total
        // carries no symbol.
        String currency = sp.getString("currencySymbolPref", "$");
        boolean isNepali = sp.getBoolean("nepaliDatePref", false);
        boolean create_pdf = false;
        // Extras override the fields, so each run takes its range and create_pdf flag from the
        // Intent that started or relaunched this activity.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            to_date = extras.getString("to_date");
            from_date = extras.getString("from_date");
            create_pdf = extras.getBoolean("create_pdf");
        }
        // This name, with the dates' hyphens kept, must match the name rebuilt in onPostExecute so
        // that method finds the file written here.
        String pdf_name = dh.get_company_name() + "_CashFlowStatement_" + from_date + " - " + to_date + ".pdf";
        Document document = null;
        File pdfFile = null;
        String osBP;
        PdfPTable table = null;
        // When create_pdf is set, an iText document is filled alongside the HTML: every HTML row
        // below gets a matching pair of cells in a two-column table.
        if (create_pdf){
            document = new Document();
            osBP = BKConstants.getBKDirectoryPath("");
            File dir = new File(osBP + "");
            pdfFile = new File(dir, pdf_name);

            try {
                // If the writer cannot be created, create_pdf is cleared both locally and in the
                // Intent, so onPostExecute will not offer to export a PDF. The toast is posted to
                // the UI thread because this code runs on the worker.
                PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            } catch (Exception e) {
                e.printStackTrace();
                create_pdf = false;
                getIntent().putExtra("create_pdf", false);
                runOnUiThread(() -> Toast.makeText(DisplayCashFlow.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
            }
            document.open();
            // Column one holds the label and column two the amount. Each row adds exactly two
            // cells, or one cell spanning both columns for a section heading.
            table = new PdfPTable(2);//2 colname, data
            table.setWidthPercentage(100);
        }
        // createPDF supplies the header fonts and createCell. The short style codes are used as
        // follows: 0 for header and total labels, 1 for line labels, 2 for line amounts, 3 for
        // total amounts and 10 for section headings.
        final createPDF pdf = new createPDF(DisplayCashFlow.this);
        String companyName = dh.get_company_name();
        // HTML, CSV and PDF all start with the same header: company name, report title and the
        // date range in display format, plus the Nepali range when that preference is on.
        myHTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><style>body{font-size:15px;}table,p{font-size:12px;}</style></head><body style=\"font-family:Calibri\"><font style=\"color:004071;font-weight:bold;text-transform:uppercase\">"+companyName+"</font><br/>";
        myHTML += "<font style=\"font-weight:bold;\">" + getString(R.string.cash_flow_statement) + "<br/>" + dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date) + "</font>";
        if (isNepali){
            myHTML += "<br/><font style=\"font-weight:bold;\">" + BKConstants.setNepaliDate(from_date,isNepali,DisplayCashFlow.this) + " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(to_date,isNepali,DisplayCashFlow.this) + "</font>";
        }
        // Every CSV field is wrapped in double quotes. A blank line separates the header from the
        // table.
        myCSV = "\"" + companyName.toUpperCase() + "\"\n";myCSV += "\"" + getString(R.string.cash_flow_statement) + "\"\n";myCSV += "\"" + dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date) + "\"\n\n";
        if (isNepali){
            myCSV += "\"" + BKConstants.setNepaliDate(from_date,isNepali,DisplayCashFlow.this) + " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(to_date,isNepali,DisplayCashFlow.this) + "\"\n\n";
        }
        // A DocumentException while adding the header is logged and the rest of the report is
        // still built.
        if (create_pdf){
            try {
                document.add(new Paragraph(companyName,pdf.textCompanyName));
                document.add(new Paragraph(getString(R.string.cash_flow_statement),pdf.textReportName));
                document.add(new Paragraph(dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date),pdf.textReportName));
                if (isNepali){
                    document.add(new Paragraph(BKConstants.setNepaliDate(from_date,isNepali,DisplayCashFlow.this) + " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(to_date,isNepali,DisplayCashFlow.this),pdf.textReportName));
                }
                document.add(Chunk.NEWLINE);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
        // to get opening and closing balance in each a_type category between from date and to date
        String selectQuery = "select a_type,sum(ifnull(openingAmt,0)) openingAmount, sum(ifnull(closingAmt,0)) closingAmount from (select acc.aname, acc.a_type, case when acc.type='d' then ifnull(d.openingDebitAmt,0)-ifnull(c.openingCreditAmt,0)+ifnull(acc.op_bal,0) when acc.type='c' then ifnull(c.openingCreditAmt,0)-ifnull(d.openingDebitAmt,0)+ifnull(acc.op_bal,0) else 0 end as openingAmt, case when acc.type='d' then ifnull(d.closingDebitAmt,0)-ifnull(c.closingCreditAmt,0)+ifnull(acc.op_bal,0) when acc.type='c' then ifnull(c.closingCreditAmt,0)-ifnull(d.closingDebitAmt,0)+ifnull(acc.op_bal,0) else 0 end as closingAmt from   (select aname, a_type, type, ifnull(op_bal,0)op_bal from account_detail ) acc left join (select credit, sum(openingCreditAmt)openingCreditAmt, sum(closingCreditAmt)closingCreditAmt from ( select  credit, case when date<? then ifnull(amount,0) else 0 end as openingCreditAmt ,  case when date<=? then ifnull(amount,0) else 0 end as closingCreditAmt from vouchers_all) temp1 group by credit ) c  on c.credit=acc.aname left join (select debit, sum(openingDebitAmt)openingDebitAmt, sum(closingDebitAmt)closingDebitAmt from (select  debit, case when date<? then ifnull(amount,0) else 0 end as openingDebitAmt ,  case when date<=? then ifnull(amount,0) else 0 end as closingDebitAmt from vouchers_all) temp2 group by debit ) d on d.debit=acc.aname)k group by a_type;";
        // The bind order matches the four placeholders: the credit subquery first, then the debit
        // subquery, each with from_date for the strict "<" and to_date for the inclusive "<=".
        // Opening is therefore the balance before from_date and closing the balance through
        // to_date. For example, a 'd' account with op_bal 100, debits of 50 before the range and
        // 30 inside it, and credits of 20 inside it gives opening 150 and closing 160.
        Cursor cursor = dh.db.rawQuery(selectQuery, new String[]{from_date, to_date,from_date, to_date});
        // Keyed by a_type. GROUP BY yields one row per type, so each key is put once. The lookups
        // below use localized group-name strings, so a row only counts when its a_type equals the
        // string for the current language.
        HashMap<String, CashFlowModel> fundsFlowMappingDataFromVoucher = new HashMap<>();
        // Move to first row
        CashFlowModel cashFlowModel;
        // An empty result leaves the map empty. Every group movement then stays at 0, and only net
        // profit and inventory feed the totals.
        if (cursor.moveToFirst()) {
            do {
                cashFlowModel = new CashFlowModel();
                cashFlowModel.setA_type(cursor.getString(cursor
                        .getColumnIndex("a_type")));
                cashFlowModel
                        .setOpeningAmount(cursor.getDouble(cursor
                                .getColumnIndex("openingAmount")));
                cashFlowModel
                        .setClosingAmount(cursor.getDouble(cursor
                                .getColumnIndex("closingAmount")));
                fundsFlowMappingDataFromVoucher.put(cashFlowModel.getA_type(), cashFlowModel);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the calculations, since the map now holds every value they
        // need.
        cursor.close();


        // These start at zero so the operating rows, which are always printed, show 0 for a group
        // the query did not return.
        double financing_decrease_debtors = 0, financing_increase_creditors = 0, financing_increase_duties_taxes = 0;

        double movement_in_inventory, movement_in_cur_assets = 0, movement_in_cur_liabilities = 0, operating_total = 0, financing_total = 0;

        String group_name;
        double inv_op_bal, inv_closing_balance, net_profit;

        // Stock value at from_date and at to_date, as returned by getInvValue; the boolean differs
        // between the two calls. Both figures are also passed to computeNetProfitLoss so profit
        // and the inventory movement use the same stock values.
        inv_op_bal = dh.getInvValue(from_date, true);
        inv_closing_balance = dh.getInvValue(to_date, false);

        // For example, opening stock of 500 and closing stock of 800 give a movement of 300. It is
        // subtracted from operating_total and shown as -300, because a build-up of stock uses
        // cash.
        movement_in_inventory = inv_closing_balance - inv_op_bal;
        //Get Net_profit between dates from_date and to_date
        net_profit = dh.computeNetProfitLoss( to_date,  from_date, false,  inv_op_bal,  inv_closing_balance);
        // The operating section starts from net profit and then adjusts it for working-capital
        // movements.
        operating_total += net_profit;
        operating_total -= movement_in_inventory;

        // - sundry debtors (change in debtors)
        group_name = getString(R.string.group_debtors);// sundry debtors
        // Each group movement is closing minus opening. A rise in debtors ties up cash, so it is
        // subtracted: for example, debtors going from 1000 to 1400 take 400 off operating_total.
        if (fundsFlowMappingDataFromVoucher.containsKey(group_name)) {
            cashFlowModel = fundsFlowMappingDataFromVoucher.get(group_name);
            financing_decrease_debtors= cashFlowModel.closingAmount-cashFlowModel.openingAmount;
            operating_total -= financing_decrease_debtors;
        }
        // + sundry creditors (change in creditors)
        group_name = getString(R.string.group_creaditors);// sundry creditors
        // A rise in creditors keeps cash in hand, so it is added.
        if (fundsFlowMappingDataFromVoucher.containsKey(group_name)) {
            cashFlowModel = fundsFlowMappingDataFromVoucher.get(group_name);
            financing_increase_creditors= cashFlowModel.closingAmount - cashFlowModel.openingAmount;
            operating_total += financing_increase_creditors;
        }
        // - current assets (change in current assets)
        group_name = getString(R.string.group_cur_assets);// current assets
        // Current assets follow the debtors rule: an increase is subtracted.
        if (fundsFlowMappingDataFromVoucher.containsKey(group_name)) {
            cashFlowModel = fundsFlowMappingDataFromVoucher.get(group_name);
            movement_in_cur_assets = cashFlowModel.closingAmount-cashFlowModel.openingAmount;
            operating_total -= movement_in_cur_assets;
        }
        // + current liabilities (change in current liabilities)
        group_name = getString(R.string.group_cur_liabilities);// current liabilities
        // Current liabilities follow the creditors rule: an increase is added.
        if (fundsFlowMappingDataFromVoucher.containsKey(group_name)) {
            cashFlowModel = fundsFlowMappingDataFromVoucher.get(group_name);
            movement_in_cur_liabilities = cashFlowModel.closingAmount - cashFlowModel.openingAmount;
            operating_total += movement_in_cur_liabilities;
        }
        // + tax payable (change in taxes)
        group_name = getString(R.string.group_duties_taxes);// duties and taxes
        // Duties and taxes are treated as a liability, so an increase is added to operating_total.
        if (fundsFlowMappingDataFromVoucher.containsKey(group_name)) {
            cashFlowModel = fundsFlowMappingDataFromVoucher.get(group_name);
            financing_increase_duties_taxes= cashFlowModel.closingAmount - cashFlowModel.openingAmount;
            operating_total += financing_increase_duties_taxes;
        }

        // The width is written as an entity so the table markup itself contains no '%'. The header
        // row spans four cells, and each line uses a two-column label, an amount and an empty
        // cell.
        myHTML += "<table width=100&#37; cellpadding=3>";
        myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td colspan='2'>" + getString(R.string.tab_accounts) + "</td><td colspan='2'>" + getString(R.string.amount) + "</td></tr>";
        myCSV += "\"" + getString(R.string.tab_accounts) + "\",\"" + getString(R.string.amount) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.tab_accounts), (short) 0));
            table.addCell(pdf.createCell(getString(R.string.amount), (short) 0));
        }
        // In the PDF, section headings are one cell spanning both columns and are upper-cased in
        // code, because the CSS text-transform used in the HTML does not apply there.
        myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase;\" colspan='2'>" + getString(R.string.cash_flow_operations) + "</td><td></td><td></td></tr>";
        myCSV += "\"" + getString(R.string.cash_flow_operations) + "\"\n";
        PdfPCell cell;
        if (create_pdf){
            cell = pdf.createCell(getString(R.string.cash_flow_operations).toUpperCase(), (short) 10);
            cell.setColspan(2);
            table.addCell(cell);
        }
        // HTML and PDF use the locale NumberFormat; CSV uses the plain amountFormat.
        myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.net_profit) + "</td><td style='text-align:right;'>" + numberFormat.format(net_profit) + "</td><td></td></tr>";
        myCSV += "\"" + getString(R.string.net_profit) + "\",\"" + String.format(amountFormat,net_profit) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.net_profit), (short) 1));
            table.addCell(pdf.createCell(numberFormat.format(net_profit), (short) 2));
        }
        // Display signs mirror the arithmetic above, so the six rows after net profit add up to
        // operating_total. Debtors, inventory and current assets are shown negated, while
        // creditors, current liabilities and taxes are shown as computed.
        myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.customers_balance) + "</td><td style='text-align:right;'>" + numberFormat.format(-financing_decrease_debtors) + "</td><td style='text-align:right;'></td></tr>";
        myCSV += "\"" + getString(R.string.customers_balance) + "\",\"" + String.format(amountFormat,-financing_decrease_debtors) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.customers_balance), (short) 1));
            table.addCell(pdf.createCell(numberFormat.format(-financing_decrease_debtors), (short) 2));
        }
        myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.suppliers_balance) + "</td><td style='text-align:right;'>" + numberFormat.format(financing_increase_creditors) + "</td><td style='text-align:right;'></td></tr>";
        myCSV += "\"" + getString(R.string.suppliers_balance) + "\",\"" + String.format(amountFormat,financing_increase_creditors) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.suppliers_balance), (short) 1));
            table.addCell(pdf.createCell(numberFormat.format(financing_increase_creditors), (short) 2));
        }
        myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.inv_info) + "</td><td style='text-align:right;'>" + numberFormat.format(-movement_in_inventory) + "</td><td style='text-align:right;'></td></tr>";
        myCSV += "\"" + getString(R.string.inv_info) + "\",\"" + String.format(amountFormat,-movement_in_inventory) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.inv_info), (short) 1));
            table.addCell(pdf.createCell(numberFormat.format(-movement_in_inventory), (short) 2));
        }
        myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.group_cur_assets) + "</td><td style='text-align:right;'>" + numberFormat.format(-movement_in_cur_assets) + "</td><td style='text-align:right;'></td></tr>";
        myCSV += "\"" + getString(R.string.group_cur_assets) + "\",\"" + String.format(amountFormat,-movement_in_cur_assets) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.group_cur_assets), (short) 1));
            table.addCell(pdf.createCell(numberFormat.format(-movement_in_cur_assets), (short) 2));
        }
        myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.group_cur_liabilities) + "</td><td style='text-align:right;'>" + numberFormat.format(movement_in_cur_liabilities) + "</td><td style='text-align:right;'></td></tr>";
        myCSV += "\"" + getString(R.string.group_cur_liabilities) + "\",\"" + String.format(amountFormat,movement_in_cur_liabilities) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.group_cur_liabilities), (short) 1));
            table.addCell(pdf.createCell(numberFormat.format(movement_in_cur_liabilities), (short) 2));
        }
        myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.tax_payable) + "</td><td style='text-align:right;'>" + numberFormat.format(financing_increase_duties_taxes) + "</td><td style='text-align:right;'></td></tr>";
        myCSV += "\"" + getString(R.string.tax_payable) + "\",\"" + String.format(amountFormat,financing_increase_duties_taxes) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.tax_payable), (short) 1));
            table.addCell(pdf.createCell(numberFormat.format(financing_increase_duties_taxes), (short) 2));
        }
        // The PDF label cell uses style 0 and the amount style 3, which marks this row as a
        // section total.
        myHTML += "<tr style='font-weight:bold;'><td style='padding-left:20px;' colspan='2'>" + getString(R.string.operations_total) + "</td><td style='text-align:right;'>" + numberFormat.format(operating_total) + "</td><td style='text-align:right;'></td></tr>";
        myCSV += "\"" + getString(R.string.operations_total) + "\",\"" + String.format(amountFormat,operating_total) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.operations_total), (short) 0));
            table.addCell(pdf.createCell(numberFormat.format(operating_total), (short) 3));
        }
        // Unlike the operating rows, the investing and financing lines below are only written when
        // their group appears in the query result.
        myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase;\" colspan='2'>" + getString(R.string.cash_flow_investing) + "</td><td style='text-align:right;'></td><td style='text-align:right;'></td></tr>";
        myCSV += "\"" + getString(R.string.cash_flow_investing) + "\"\n";
        if (create_pdf){
            cell = pdf.createCell(getString(R.string.cash_flow_investing).toUpperCase(), (short) 10);
            cell.setColspan(2);
            table.addCell(cell);
        }
        // - fixed assets
        group_name = getString(R.string.group_fixed_assets);// fixed assets
        // This stays 0 when the group is missing, so investing_total still adds up.
        double change_in_fixed_assets=0;
        if (fundsFlowMappingDataFromVoucher.containsKey(group_name)) {
            cashFlowModel = fundsFlowMappingDataFromVoucher.get(group_name);
            change_in_fixed_assets= cashFlowModel.closingAmount - cashFlowModel.openingAmount;
            myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.group_fixed_assets) + "</td><td style='text-align:right;'>" + numberFormat.format(-change_in_fixed_assets) + "</td><td style='text-align:right;'></td></tr>";
            myCSV += "\"" + getString(R.string.group_fixed_assets) + "\",\"" + String.format(amountFormat,-change_in_fixed_assets) + "\"\n";
            if (create_pdf){
                table.addCell(pdf.createCell(getString(R.string.group_fixed_assets), (short) 1));
                table.addCell(pdf.createCell(numberFormat.format(-change_in_fixed_assets), (short) 2));
            }
        }
        // - investments
        group_name = getString(R.string.group_investments);// investments
        // Investments use the same closing-minus-opening movement as fixed assets and are shown
        // negated.
        double change_in_investments=0;
        if (fundsFlowMappingDataFromVoucher.containsKey(group_name)) {
            cashFlowModel = fundsFlowMappingDataFromVoucher.get(group_name);
            change_in_investments = cashFlowModel.closingAmount-cashFlowModel.openingAmount;
            myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.group_investments) + "</td><td style='text-align:right;'>" + numberFormat.format(-change_in_investments) + "</td><td style='text-align:right;'></td></tr>";
            myCSV += "\"" + getString(R.string.group_investments) + "\",\"" + String.format(amountFormat,-change_in_investments) + "\"\n";
            if (create_pdf){
                table.addCell(pdf.createCell(getString(R.string.group_investments), (short) 1));
                table.addCell(pdf.createCell(numberFormat.format(-change_in_investments), (short) 2));
            }
        }
        // investing_total is kept as the outflow, where positive means assets were acquired, and
        // is negated for display. For example, fixed assets going from 0 to 2000 and investments
        // going from 500 to 300 give 1800, shown as -1800.
        double investing_total = change_in_fixed_assets+change_in_investments;
        myHTML += "<tr style='font-weight:bold;'><td style='padding-left:20px;' colspan='2'>" + getString(R.string.investing_total) + "</td><td style='text-align:right;'>" + numberFormat.format(-investing_total) + "</td><td style='text-align:right;'></td></tr>";
        myCSV += "\"" + getString(R.string.investing_total) + "\",\"" + String.format(amountFormat,-investing_total) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.investing_total), (short) 0));
            table.addCell(pdf.createCell(numberFormat.format(-investing_total), (short) 3));
        }
        myHTML += "<tr><td style=\"font-weight:bold;color:#808090;text-transform:uppercase;\" colspan='2'>" + getString(R.string.cash_flow_financing) + "</td><td style='text-align:right;'></td><td style='text-align:right;'></td></tr>";
        myCSV += "\"" + getString(R.string.cash_flow_financing) + "\"\n";
        if (create_pdf){
            cell = pdf.createCell(getString(R.string.cash_flow_financing).toUpperCase(), (short) 10);
            cell.setColspan(2);
            table.addCell(cell);
        }
        // + Capital
        group_name = getString(R.string.group_capital);// capital
        // Capital raised adds to financing: for example, capital going from 5000 to 7000 adds
        // 2000.
        double f_capital = 0;
        if (fundsFlowMappingDataFromVoucher.containsKey(group_name)) {
            cashFlowModel = fundsFlowMappingDataFromVoucher.get(group_name);
            f_capital = cashFlowModel.closingAmount - cashFlowModel.openingAmount;
            myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.group_capital) + "</td><td style='text-align:right;'>" + numberFormat.format(f_capital) + "</td><td style='text-align:right;'></td></tr>";
            myCSV += "\"" + getString(R.string.group_capital) + "\",\"" + String.format(amountFormat,f_capital) + "\"\n";
            if (create_pdf){
                table.addCell(pdf.createCell(getString(R.string.group_capital), (short) 1));
                table.addCell(pdf.createCell(numberFormat.format(f_capital), (short) 2));
            }
            financing_total += f_capital;
        }
        // + Loan A/c (Long term Liabilities)
        group_name = getString(R.string.group_loan_liability);// loan liability
        // A rise in loan liabilities is money borrowed, so it is added to financing_total.
        double f_loan_liability = 0;
        if (fundsFlowMappingDataFromVoucher.containsKey(group_name)) {
            cashFlowModel = fundsFlowMappingDataFromVoucher.get(group_name);
            f_loan_liability = cashFlowModel.closingAmount-cashFlowModel.openingAmount;
            myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.group_loan_liability) + "</td><td style='text-align:right;'>" + numberFormat.format(f_loan_liability) + "</td><td style='text-align:right;'></td></tr>";
            myCSV += "\"" + getString(R.string.group_loan_liability) + "\",\"" + String.format(amountFormat,f_loan_liability) + "\"\n";
            if (create_pdf){
                table.addCell(pdf.createCell(getString(R.string.group_loan_liability), (short) 1));
                table.addCell(pdf.createCell(numberFormat.format(f_loan_liability), (short) 2));
            }
            financing_total += f_loan_liability;
        }
        // - Loans and Advances (Asset)
        group_name = getString(R.string.group_loans_advances);// loans and advances asset
        // Loans and advances are an asset, so an increase is money lent out. It is subtracted from
        // financing_total and shown negated.
        double f_loans_advances = 0;
        if (fundsFlowMappingDataFromVoucher.containsKey(group_name)) {
            cashFlowModel = fundsFlowMappingDataFromVoucher.get(group_name);
            f_loans_advances = cashFlowModel.closingAmount-cashFlowModel.openingAmount;
            myHTML += "<tr><td style='padding-left:20px;' colspan='2'>" + getString(R.string.group_loans_advances) + "</td><td style='text-align:right;'>" + numberFormat.format(-f_loans_advances) + "</td><td style='text-align:right;'></td></tr>";
            myCSV += "\"" + getString(R.string.group_loans_advances) + "\",\"" + String.format(amountFormat,-f_loans_advances) + "\"\n";
            if (create_pdf){
                table.addCell(pdf.createCell(getString(R.string.group_loans_advances), (short) 1));
                table.addCell(pdf.createCell(numberFormat.format(-f_loans_advances), (short) 2));
            }
            financing_total -= f_loans_advances;
        }
        myHTML += "<tr style='font-weight:bold;'><td style='padding-left:20px;' colspan='2'>" + getString(R.string.financing_total) + "</td><td style='text-align:right;'>" + numberFormat.format(financing_total) + "</td><td style='text-align:right;'></td></tr>";
        myCSV += "\"" + getString(R.string.financing_total) + "\",\"" + String.format(amountFormat,financing_total) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.financing_total), (short) 0));
            table.addCell(pdf.createCell(numberFormat.format(financing_total), (short) 3));
        }
        // investing_total is subtracted because it holds the outflow. For example, operating 1000,
        // investing 1800 and financing 2500 give 1000 - 1800 + 2500 = 1700.
        double net_increase_decrease_in_cash = operating_total - investing_total + financing_total;
        myHTML += "<tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\"><td colspan='2'>"+getString(R.string.total_cash_flow)+"</td><td style='text-align:right;'>"+currency+" "+numberFormat.format(net_increase_decrease_in_cash)+"</td></tr>";
        myCSV += "\"" + getString(R.string.total_cash_flow) + "\",\"" + String.format(amountFormat,net_increase_decrease_in_cash) + "\"\n";
        if (create_pdf){
            table.addCell(pdf.createCell(getString(R.string.total_cash_flow), (short) 0));
            table.addCell(pdf.createCell(currency + " " + numberFormat.format(net_increase_decrease_in_cash), (short) 3));
        }
        myHTML += "</table></body></html>";
        // After this pass every '%' in the page, including any inside the company name or
        // translated strings, is written as the &#37; entity before the HTML is loaded or
        // exported.
        start = myHTML.indexOf("%");
        if (start != -1) {
            myHTML = myHTML.replaceAll("%", "&#37;");
        }
        // The table is added only after all cells are filled. Closing the document flushes the PDF
        // to pdfFile, and it is closed even when adding the table fails.
        if (create_pdf){
            try {
                document.add(table);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            document.close();
        }
        // The WebView must be touched on the UI thread. This runnable is posted before
        // doInBackground returns, so it is queued ahead of onPostExecute.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isZenfone) {
                    // The report is loaded from the string with an empty base URL and an empty
                    // history URL.
                    webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
                    // Returning true marks the long press as handled, so the WebView's own
                    // long-press handling does not run.
                    webView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                } else {
                    // On the browser-button layout the report opens straight away, passing on
                    // whether this run was a PDF request as read from the Intent.
                    boolean create_pdf=false;
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        create_pdf = extras.getBoolean("create_pdf");
                    }
                    dh.loadReportInBrowser(true,myHTML,DisplayCashFlow.this,create_pdf);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // setLocale reapplies the saved language, because a configuration change carries the
        // system locale.
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    private void setLocale() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // An empty stored value skips the change. Locale.setDefault also changes the default
        // locale that String.format uses, so the CSV decimal separator follows this language.
        String myLanguage = sp.getString("languagePref", "en");//second parameter is default value.
        Configuration config = getResources().getConfiguration();
        // set the new locale
        if (myLanguage.length() > 0){
            Locale locale = new Locale(myLanguage);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void exportButtonClicked(){
        // The which index in the click handler depends on this order: 0 PDF, 1 CSV, 2 HTML, 3
        // print and 4 share image.
        final CharSequence[] items = {"PDF", "CSV/Excel", "HTML",getString(R.string.print_via_google_cloud),getString(R.string.share_image)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,final int which) {

                // Every format except print writes into the report directory, which is created
                // here if it is missing.
                if (isExternalStorageAvail()) {
                    final File mydir = new File(BKConstants.getBKDirectoryPath(""));
                    if (!mydir.exists()) {
                        mydir.mkdirs();
                    }
                    File f = null;
                    // There are two PDF routes. An accounting app with a print style other than
                    // "Print Style 2" relaunches this activity with create_pdf set, so
                    // cash_flow_statement builds an iText PDF and onPostExecute offers it.
                    // Otherwise the WebView page is printed to a PDF file.
                    if (which == 0) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        final String webPrintStyle = sp.getString("webPrintStyleForReportPref", "Print Style 2");
                        if (Singleton.INSTANCE.isAccountingApplication(DisplayCashFlow.this) && !webPrintStyle.equals("Print Style 2")){
                            Intent i = getIntent();
                            i.putExtra("create_pdf", true);
                            i.putExtra("cloud_print", false);
                            // The relaunch reuses the current Intent, so the date range carries
                            // over and only the export flags change.
                            startActivity(i);
                            finish();
                        }
                        else {
                            // The dialog cannot be cancelled and stays up until the print job's
                            // success callback dismisses it.
                            final ProgressDialog pd = new ProgressDialog(DisplayCashFlow.this);
                            pd.setMessage(getString(R.string.in_progress));
                            pd.setCancelable(false);
                            pd.setIndeterminate(true);
                            pd.show();
                            String fileName = dh.get_company_name() + "_CashFlowStatement_" + from_date + " - " + to_date + ".pdf";
                            // Hyphens become underscores here. This file therefore has a different
                            // name from the iText PDF, which keeps the hyphens.
                            fileName = fileName.replace("-", "_");
                            f = new File(mydir, fileName);
                            // Any earlier file with this name is deleted first, so the print job
                            // writes a fresh one.
                            if (f.exists()) {
                                f.delete();
                            }
                            final File finalF = f;
                            BKConstants.createWebPrintJob(DisplayCashFlow.this,webView, f.getAbsolutePath(), new BKConstants.PdfCreateListener() {
                                @Override
                                public void success() {
                                    // The callback can arrive after the user has left. In that
                                    // case the dialog and export prompt are skipped.
                                    if (!isDestroyed() && !isFinishing()) {
                                        if (pd != null && pd.isShowing()) {
                                            pd.dismiss();
                                        }
                                        dh.postExportReportDialog(finalF, dh.get_company_name() + ": CashFlowStatement - " + dh.dateSqliteToNormal(from_date) + " - " + dh.dateSqliteToNormal(to_date), items[which].toString(), DisplayCashFlow.this);
                                    }
                                }
                            });
                        }
                    }
                    else if (which == 3) {
                        // Printing goes through the WebView, so the browser-button layout only
                        // shows a message.
                        if (isZenfone){
                            Toast.makeText(DisplayCashFlow.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                        }
                        else{
                            dh.createWebPrintJob(webView, DisplayCashFlow.this);
                        }
                    }
                    else if (which == 1) {//CSV
                        // CSV and HTML files keep the raw dates with hyphens in their names and
                        // overwrite any earlier export of the same range.
                        String fileName = dh.get_company_name() + "_CashFlowStatement_" + from_date + " - " + to_date + ".csv";
                        f = new File(mydir, fileName);
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(f.getAbsolutePath());
                            // getBytes uses the platform default charset, which is UTF-8 on
                            // Android.
                            out.write(myCSV.getBytes());
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeQuietly(out);
                            Toast.makeText(DisplayCashFlow.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            // The return skips the shared export dialog at the end, since there is
                            // no usable file.
                            return;
                        }
                    }
                    else if (which == 2){
                        String fileName = dh.get_company_name() + "_CashFlowStatement_" + from_date + " - " + to_date + ".html";
                        f = new File(mydir, fileName);
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(f.getAbsolutePath());
                            out.write(myHTML.getBytes());
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeQuietly(out);
                            Toast.makeText(DisplayCashFlow.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    else if (which == 4){//bmp image
                        if(isZenfone){
                            Toast.makeText(DisplayCashFlow.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // Measuring with UNSPECIFIED specs gives the full content height
                            // rather than the on-screen height. Laying out to that size lets draw
                            // render the whole report into the bitmap.
                            int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            int desiredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            webView.measure(desiredWidth, desiredHeight);
                            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
                            webView.setDrawingCacheEnabled(true);
                            webView.buildDrawingCache();
                            Bitmap bmp = Bitmap.createBitmap(webView.getMeasuredWidth(),webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bmp);
                            final Paint paint = new Paint();
                            int iHeight = bmp.getHeight();
                            canvas.drawBitmap(bmp, 0, iHeight, paint);
                            webView.draw(canvas);
                            if (bmp != null){
                                try {
                                    ArrayList<Uri> imageUris = new ArrayList<>();
                                    // The tall bitmap is cut into 750-pixel slices. For example, a
                                    // height of 1600 leaves a remainder of 100, so there are 3
                                    // slices: 0-750, 750-1500 and a last one of 100 rows.
                                    // sourceYStart always equals i*dy, so it measures what
                                    // remains.
                                    int dy = 750;// assumed height for each part
                                    int bmpHeight = bmp.getHeight();
                                    int bmpWidth = bmp.getWidth();
                                    int noOfIterations;
                                    if (bmpHeight% dy==0)
                                        noOfIterations= Math.abs(bmpHeight /dy);
                                    else
                                        noOfIterations= Math.abs(bmpHeight /dy)+1;// adding one if not divided by 750
                                    int sourceYStart = 0;
                                    Bitmap tempBmp;
                                    for (int i=0;i<noOfIterations;i++){
                                        if ((bmpHeight-sourceYStart)<dy){// if remaining is less than 750(we will receive <750)
                                            tempBmp = Bitmap.createBitmap(bmp, 0, i*dy, bmpWidth, (bmpHeight-sourceYStart));
                                        }
                                        else
                                            tempBmp = Bitmap.createBitmap(bmp, 0, i*dy, bmpWidth, dy);
                                        // Each slice is saved as BKImage<i>.png. The URI below is
                                        // built for the same name under mydir.
                                        dh.saveToJPEG(tempBmp,"BKImage"+i+".png");
                                        sourceYStart +=dy;
                                        // Each slice is recycled right after it is saved, so at
                                        // most one slice exists alongside the full bitmap.
                                        tempBmp.recycle();
                                        tempBmp = null;
                                        File file = new File(mydir,"BKImage"+i+".png");
                                        // FileProvider content URIs let the receiving app read the
                                        // images without raw file paths. The authority string has
                                        // to match a provider the app declares.
                                        Uri uri = FileProvider.getUriForFile(DisplayCashFlow.this, "com.zalvimex.provider", file);
                                        imageUris.add(uri);
                                    }
                                    bmp.recycle();
                                    bmp = null;
                                    Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                    // All slices are shared in one ACTION_SEND_MULTIPLE intent,
                                    // with the company name as the subject.
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                    shareIntent.setType("image/*");
                                    shareIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, imageUris);
                                    startActivity(shareIntent);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }// end of if statement after taking bmp image
                        }//end of else after Zenfone check

                    }
                    // Only CSV and HTML reach this shared follow-up. The PDF and image paths
                    // handle their own follow-up, and print has none.
                    if(which == 1 || which == 2){
                        dh.postExportReportDialog(f, dh.get_company_name() + ": CashFlowStatement - " + dh.dateSqliteToNormal(from_date) + " - " + dh.dateSqliteToNormal(to_date), items[which].toString(), DisplayCashFlow.this);
                    }

                } else// sd card not available
                    Toast.makeText(DisplayCashFlow.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed), Toast.LENGTH_LONG).show();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Holds one row of the grouped query: an account type with its summed opening and closing
     * balances. cash_flow_statement reads the fields directly as well as through the getters.
     */
    class CashFlowModel{
        String a_type;
        double openingAmount, closingAmount;

        public String getA_type() {
            return a_type;
        }

        public void setA_type(String a_type) {
            this.a_type = a_type;
        }

        public double getOpeningAmount() {
            return openingAmount;
        }

        public void setOpeningAmount(double openingAmount) {
            this.openingAmount = openingAmount;
        }

        public double getClosingAmount() {
            return closingAmount;
        }

        public void setClosingAmount(double closingAmount) {
            this.closingAmount = closingAmount;
        }
    }
    /**
     * The Nepali pickers are seeded with the current from_date and to_date strings and call the
     * same handlers as the native DatePickerDialogs.
     */
    private void showNepaliStartDatePicker(){
        nepaliDatePicker.showDatePickerDialog(from_date,"StartDatePicker",this::afterStartDateSelection);
    }

    private void showNepaliEndDatePicker(){
        nepaliDatePicker.showDatePickerDialog(to_date,"EndDatePicker",this::afterEndDateSelection);
    }

    /**
     * The month arrives 0-based and is shifted to 1-based before formatting. The date strings are
     * compared as text, which matches date order for fixed-width year-month-day values. The start
     * date must be no later than today and no earlier than the financial-year start. Only then
     * does the end picker open; a rejected date only shows a toast.
     */
    private void afterStartDateSelection(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        start_date = dh.returnDate(mYear, mMonth + 1, mDay);
        String fin_year = dh.getFinYear();
        if (start_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(DisplayCashFlow.this, getString(R.string.from_less_today),
                    Toast.LENGTH_SHORT).show();
        } else if (start_date.compareTo(fin_year) < 0) {
            Toast.makeText(
                    DisplayCashFlow.this,
                    getString(R.string.from_less_to_fin_yr) + " "
                            + dh.dateSqliteToNormal(fin_year),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(DisplayCashFlow.this, getString(R.string.end_date),
                    Toast.LENGTH_SHORT).show();
            boolean isNepali = Singleton.INSTANCE.getSharedPreferences(DisplayCashFlow.this).getBoolean("nepaliDatePref",false);
            if (isNepali){
                showNepaliEndDatePicker();
            }
            else {
                showDialog(DATE_DIALOG_ID_END);
            }
        }
    }

    /**
     * The end date is only checked against today here. Its order relative to the start date is
     * checked in checkDates.
     */
    private void afterEndDateSelection(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        end_date = dh.returnDate(mYear, mMonth + 1, mDay);
        if (end_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(DisplayCashFlow.this,
                    getString(R.string.to_less_last_date_month),
                    Toast.LENGTH_SHORT).show();
        } else {
            checkDates();
        }
    }

    /**
     * Equal start and end dates are accepted; only a start after the end is rejected. On success
     * the new range goes into the extras and both export flags are cleared, so changing dates does
     * not repeat an export. The activity then finishes and relaunches to rebuild the report.
     */
    private void checkDates() {
        if (start_date.compareTo(end_date) > 0) {
            Toast.makeText(DisplayCashFlow.this, getString(R.string.from_less_to),
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent i = getIntent();
            i.putExtra("to_date", end_date);
            i.putExtra("from_date", start_date);
            i.putExtra("create_pdf", false);
            i.putExtra("cloud_print", false);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(i);
        }
    }

    /**
     * Builds the report off the UI thread behind a non-cancelable progress dialog. doInBackground
     * returns false after a DocumentException, so the post-step is skipped.
     */
    private class LoadReport extends AsyncTask<Void, Void, Boolean> {
        /**
         * The dialog is built with the activity as its context when the task is created, and it is
         * shown in onPreExecute.
         */
        private final ProgressDialog dialog = new ProgressDialog(DisplayCashFlow.this);

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage(getString(R.string.in_progress));
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        // automatically done on worker thread (separate from UI thread)
        protected Boolean doInBackground(final Void... args) {
            try {
                // A DocumentException from the PDF work makes the task report failure.
                cash_flow_statement();
            } catch (DocumentException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(final Boolean success) {
            // The progress dialog is dismissed whether the build succeeded or not.
            if (this.dialog.isShowing()){
                this.dialog.dismiss();
            }
            // The export follow-up runs only after a successful build, and it takes both flags
            // from the Intent that cash_flow_statement may have updated.
            if (success) {
                boolean create_pdf=false;
                boolean cloud_print=false;
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    create_pdf = extras.getBoolean("create_pdf");
                    cloud_print = extras.getBoolean("cloud_print");
                }
                // The name is rebuilt exactly as in cash_flow_statement, so this points at the PDF
                // the worker just wrote.
                String pdf_name = dh.get_company_name() + "_CashFlowStatement_" + from_date + " - " + to_date + ".pdf";
                String osBP = BKConstants.getBKDirectoryPath("");
                File dir = new File(osBP + "");
                File pdfFile = new File(dir, pdf_name);
                // Within this class every put of cloud_print sets it false, so this branch runs
                // only if the launching Intent set it. It hands the PDF's content URI and path to
                // PrintDialogActivity.
                if (cloud_print) {
                    Toast.makeText(DisplayCashFlow.this, pdfFile.getAbsolutePath() + " " + getString(R.string.created), Toast.LENGTH_LONG).show();
                    Uri uri;
                    uri = FileProvider.getUriForFile(DisplayCashFlow.this, "com.zalvimex.provider", pdfFile);
                    Intent i = new Intent(DisplayCashFlow.this, PrintDialogActivity.class);
                    i.setDataAndType(uri, "application/pdf");
                    i.putExtra("title", pdfFile.getAbsolutePath());
                    startActivity(i);
                }
                // A plain PDF request opens the shared export dialog with the "PDF" label instead
                // of printing.
                if (!cloud_print && create_pdf) {
                    dh.postExportReportDialog(pdfFile, dh.get_company_name() + ": CashFlowStatement - " + dh.dateSqliteToNormal(from_date) + " - " + dh.dateSqliteToNormal(to_date),"PDF", DisplayCashFlow.this);
                }
            }
        }
    }
}
