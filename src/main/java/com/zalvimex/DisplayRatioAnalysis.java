/*
 * Builds a ratio-analysis report for the date range in the launching intent. A background task
 * runs three SQL aggregations over account_detail, groups and vouchers_all, adds inventory and
 * credit-sale figures from DataHelper, and derives the ratios. ratio_analysis writes the same rows
 * into an HTML string, a CSV string and, when the intent's create_pdf extra is set, an iText PDF
 * file. It then hands the HTML to a WebView or, with the isZenfone preference, to DataHelper's
 * browser loader. The intent extras (from_date, to_date, create_pdf, cloud_print) carry state
 * between runs, since choosing new dates or an iText PDF export relaunches the activity with
 * changed extras. The export menu saves the CSV or HTML strings, prints or PDF-renders the
 * WebView, or slices a full-page snapshot of it into shareable images.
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
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DisplayRatioAnalysis extends ReportsBaseActivity {
    /**
     * Forwards the platform picker's zero-based month unchanged. afterStartDateSelection adds one
     * when it builds from_date, and the Nepali picker's callback goes to the same method, so both
     * sources have to deliver months counted from zero.
     */
    private final DatePickerDialog.OnDateSetListener mDateSetListenerStart = (view, year, monthOfYear, dayOfMonth) ->
            afterStartDateSelection(year, monthOfYear, dayOfMonth);
    /**
     * from_date and to_date are null until ratio_analysis copies them from the intent extras; the
     * dialogs, pickers and file names all read them afterwards. They are split on "-" as year,
     * month, day and compared with String.compareTo, which orders them correctly only while they
     * keep a fixed-width year-month-day layout. myHTML and myCSV are filled on the background
     * thread and read later by the export and browser handlers.
     */
    String to_date = null, from_date = null, myHTML = null, myCSV = null;
    /**
     * Read from the isZenfone preference in onCreate. When true, no WebView is created and the
     * report is offered through a browser button instead, so webView stays null.
     */
    boolean isZenfone;
    private WebView webView;
    private final DatePickerDialog.OnDateSetListener mDateSetListenerEnd = (view, year, monthOfYear, dayOfMonth) ->
            afterEndDateSelection(year, monthOfYear, dayOfMonth);

    /**
     * Built by a field initializer, so it runs while the activity object is constructed, before
     * onCreate. Both Nepali picker methods share this one instance and tell their dialogs apart by
     * tag.
     */
    CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(), Singleton.INSTANCE.getDateConverterInstance());
    private DataHelper dh;
    /**
     * Scratch copy of the date last seeded into or picked from a dialog. onCreateDialog and both
     * selection callbacks overwrite it, and only the derived from_date or to_date string matters
     * afterwards.
     */
    private int mYear, mMonth, mDay;
    /**
     * Ids handed to showDialog and matched in onCreateDialog. The start id is shown first, and the
     * end id only after the start date passes its checks.
     */
    static final int DATE_DIALOG_ID_START = 0, DATE_DIALOG_ID_END = 1;

    /**
     * Sets up the screen in a fixed order: theme, permission gate, WebView drawing mode, layout,
     * database, then the report view or browser button, and finally starts LoadReport so the heavy
     * queries run off the UI thread. The calendar button starts the two-step date selection, and
     * the export button goes through the inherited permission check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The stored theme must be applied before super.onCreate and setContentView; otherwise the
        // window is already inflated with the default theme.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);

        // When the user lacks access, the activity ends before the database is opened, which is
        // why onDestroy tests dh for null.
        if (!UserPermissions.checkUserPermissions(this.getClass().toString(), null, null, null, this)) {
            finish();
            return;
        }

        // Makes WebViews draw the whole page instead of only the visible part, which the
        // image-sharing and web-print exports rely on. The platform requires this call before any
        // WebView is created in the process, so it precedes the layout and the new WebView below.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_inventory);
        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
        new FlurryEvent().logEvent(getClass().getSimpleName());

        // dh must exist before LoadReport starts, because ratio_analysis and every export path use
        // it.
        initializeDatabase();
        getSupportActionBar().hide();

        RelativeLayout relativeLayout = findViewById(R.id.ll_reports_main);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        isZenfone = preferences.getBoolean("isZenfone", false);

        if (!isZenfone) {
            // The WebView fills the parent above the report_menu bar, so the bottom buttons stay
            // visible however long the report is.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.report_menu);

            webView = new WebView(this);
            relativeLayout.addView(webView, layoutParams);

            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true); //For Images in files
            webSettings.setLoadWithOverviewMode(true); //To make pages visible
            // Matches the UTF-8 meta tag and the encoding passed to loadDataWithBaseURL, so
            // non-Latin company names and labels render.
            webSettings.setDefaultTextEncodingName("UTF-8");
        } else {
            // Without a WebView, the report is reachable only through this centred button, which
            // passes whatever myHTML holds at the moment of the click.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            Button btnProfitLossBrowser = new Button(this);
            btnProfitLossBrowser.setText(getString(R.string.open_in_browser));
            relativeLayout.addView(btnProfitLossBrowser, params);
            btnProfitLossBrowser.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Here the first and last flags are false. The automatic call at the end of
                    // ratio_analysis passes true first and the intent's create_pdf value last.
                    dh.loadReportInBrowser(false, myHTML, DisplayRatioAnalysis.this, false);
                }
            });
        }
        // Uses the thread-pool executor so this task does not wait in the serial AsyncTask queue
        // behind other tasks of the app.
        new LoadReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        final ImageButton bt_export = findViewById(R.id.bt_report_export);
        ImageButton bt_calendar = findViewById(R.id.bt_report_calendar);
        // Starts the two-step selection: a toast names the start date, and a valid start date then
        // opens the end-date picker from afterStartDateSelection.
        bt_calendar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
                // The nepaliDatePref flag picks between the Nepali picker fragment and the
                // platform DatePickerDialog; both end in afterStartDateSelection.
                if (Singleton.INSTANCE.getSharedPreferences(DisplayRatioAnalysis.this).getBoolean("nepaliDatePref", false)) {
                    showNepaliStartDatePicker();
                } else {
                    showDialog(DATE_DIALOG_ID_START);
                }

            }
        });

        // The export button passes the storage-write permission to the inherited
        // checkForPermissions helper; the export choices themselves are built in
        // exportButtonClicked.
        bt_export.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, DisplayRatioAnalysis.this);
            }
        });

    }

    /**
     * Seeds each picker from the current date string. "-" splits it into year, month and day, and
     * one is subtracted from the month because DatePickerDialog counts months from zero, so a
     * month field of 04 becomes 3. Managed dialogs are created once per id and reused, so the seed
     * reflects the dates at the first show. A date change relaunches the activity, which starts
     * over with fresh dialogs.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_START:
                String[] start = from_date.split("-");
                mMonth = Integer.valueOf(start[1]) - 1;
                mYear = Integer.valueOf(start[0]);
                mDay = Integer.valueOf(start[2]);
                return new DatePickerDialog(this, mDateSetListenerStart, mYear, mMonth, mDay);
            case DATE_DIALOG_ID_END:
                String[] end = to_date.split("-");
                mMonth = Integer.valueOf(end[1]) - 1;
                mYear = Integer.valueOf(end[0]);
                mDay = Integer.valueOf(end[2]);
                return new DatePickerDialog(this, mDateSetListenerEnd, mYear, mMonth, mDay);
        }
        // Any other id yields no dialog.
        return null;
    }

    /**
     * dh is null only when the permission gate finished the activity before initializeDatabase
     * ran.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (dh != null) {
            Log.i("On Destroy", "ratio analysis");
            dh.close();
        }
    }

    /**
     * Opens DataHelper on the database name stored under globalDatabaseName; the name is logged
     * and passed through without any check.
     */
    public void initializeDatabase() {
        String selected_database = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("globalDatabaseName", "");
        Log.i("globalDatabaseName from SharedPreferences", selected_database);
        dh = new DataHelper(selected_database, this);
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only or removed storage makes every export option show
     * the failure toast.
     */
    private boolean isExternalStorageAvail() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Runs on the LoadReport background thread. It reads the dates and create_pdf flag from the
     * intent and writes the header. Three queries gather trading and profit-and-loss movements,
     * closing balance-sheet balances, and debtor, creditor, sales and purchase figures. It derives
     * the ratios, then writes each report row to the HTML, the CSV and, if requested, the PDF in
     * the same order. The finished HTML is passed to the UI thread at the end, and the PDF, when
     * made, is closed before this method returns.
     */
    private void ratio_analysis() throws DocumentException {
        double sundry_debtors, sundry_creditors, sundry_debtors_opening, sundry_creditors_opening, closing_cash, closing_bank,
                total_debit_acc, total_credit_acc, total_debit_pl, total_credit_pl, trading_profit, trading_loss,
                net_profit, current_ratio, working_capital, debt_equity_ratio, gross_profit, return_on_investment, return_working_capital, collection_period, supplier_payment_period, invValue, inv_close_value, invPurchaseValue,
                capital, loan_liability, bank_od, current_assets, current_liability, sale_value, purchase_value;

        // Starts false and becomes true only when the intent asks for a PDF; it is reset if the
        // PDF writer cannot be created.
        boolean pdfCreate = false;
        Document document = null;
        PdfPTable pdfPTable = null;
        createPDF pdfObject = new createPDF(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from_date = extras.getString("from_date");
            to_date = extras.getString("to_date");
            pdfCreate = extras.getBoolean("create_pdf");
        }
        // onPostExecute rebuilds exactly this name to find the file for printing or sharing, so
        // the two formats must change together.
        final String pdf_name = dh.get_company_name() + "_RatioAnalysis_" + from_date + "_" + to_date + ".pdf";

        // On a writer failure, the create_pdf extra is also cleared, so onPostExecute does not
        // offer or print a file. The toast is posted to the UI thread because this code runs in
        // the background.
        if (pdfCreate) {
            document = new Document();
            File dir = new File(BKConstants.getBKDirectoryPath(""));
            File file = new File(dir, pdf_name);
            try {
                PdfWriter.getInstance(document, new FileOutputStream(file)); //create an instance
            } catch (Exception e) {
                e.printStackTrace();
                pdfCreate = false;
                getIntent().putExtra("create_pdf", false);
                runOnUiThread(() -> Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show());
            }

            document.open();
            // A two-column table holds only the group/ratio heading row; it is replaced by a
            // four-column table once that row is added.
            pdfPTable = new PdfPTable(2);
            pdfPTable.setWidthPercentage(100);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The decimal preference feeds both the "%.Nf" pattern used for most CSV cells and the
        // NumberFormat used for HTML and PDF, so it must be an integer string. With "2", 12345.678
        // appears as 12345.68 in the CSV and as 12,345.68 in the HTML under en_US.
        String noOfDecPref = prefs.getString("noOfDecimalPref", "2");

        String valueFormat = "%." + noOfDecPref + "f";

        // Expected as language_COUNTRY. The split needs both parts, as in the default en_US, to
        // build the Locale.
        String currency_format = prefs.getString("currencyFormatPref", "en_US");

        String[] currArray = currency_format.split("_");
        String lang = currArray[0];
        String country = currArray[1];
        Locale locale = new Locale(lang, country);
        // A plain number format without a currency symbol, using the locale's grouping and decimal
        // separators. Equal minimum and maximum fraction digits fix the number of decimals, so
        // with two digits 5 is padded to 5.00.
        NumberFormat defaultFormat = NumberFormat.getNumberInstance(locale);
        defaultFormat.setMinimumFractionDigits(Integer.valueOf(noOfDecPref));
        defaultFormat.setMaximumFractionDigits(Integer.valueOf(noOfDecPref));
        // When set, every output gets an extra line with both dates converted by
        // BKConstants.setNepaliDate.
        boolean nepaliDatePref = prefs.getBoolean("nepaliDatePref", false);

        String companyName = dh.get_company_name();
        // The HTML document starts here and grows by string concatenation until the closing html
        // tag near the end.
        myHTML = "<html>" +
                "<head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
                "<style>" +
                "body{font-size:15px;}table,p{font-size:12px;}" +
                "</style>" +
                "</head>" +
                "<body style=\"font-family:Calibri\">";
        myHTML += "<font style=\"color:004071;font-weight:bold;text-transform:uppercase\">" + companyName + "</font><br/>";
        // The CSV uppercases the name itself because it has no CSS. All CSV fields are wrapped in
        // double quotes.
        myCSV = "\"" + companyName.toUpperCase() + "\"\n";
        myHTML += "<font style=\"font-weight:bold;\">" + getString(R.string.ratio_analysis) + "<br/>" + dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date) + "</font>";
        if (nepaliDatePref) {
            myHTML += "<br/>" +
                    "<font style=\"font-weight:bold;\">" + BKConstants.setNepaliDate(from_date, nepaliDatePref, this) + " " +
                    getString(R.string.to) + " " +
                    BKConstants.setNepaliDate(to_date, nepaliDatePref, this) +
                    "</font>";
        }
        myCSV += "\"" + getString(R.string.ratio_analysis) + "\"\n";
        // A blank line separates the CSV header from the table rows, and the Nepali line adds its
        // own blank line after it.
        myCSV += "\"" + dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date) + "\"\n\n";
        if (nepaliDatePref)
            myCSV += "\"" + BKConstants.setNepaliDate(from_date, nepaliDatePref, this) + " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(to_date, nepaliDatePref, this) + "\"\n\n";
        // The PDF heading mirrors the HTML heading. A DocumentException here is only logged, so
        // the figures still reach the HTML and CSV.
        if (pdfCreate) {
            try {
                document.add(new Paragraph(companyName, pdfObject.textCompanyName));
                document.add(new Paragraph(getString(R.string.ratio_analysis), pdfObject.textReportName));
                document.add(new Paragraph(dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date), pdfObject.textReportName));
                if (nepaliDatePref) {
                    document.add(new Paragraph(BKConstants.setNepaliDate(from_date, nepaliDatePref, this) + " " + getString(R.string.to) + " " + BKConstants.setNepaliDate(to_date, nepaliDatePref, this), pdfObject.textReportName));
                }
                document.add(Chunk.NEWLINE);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
        // Opening stock is valued at from_date and closing stock at to_date, and both feed the
        // trading totals. Closing stock also joins current assets and the quick ratio, and the two
        // together set the average used by inventory turnover.
        invValue = dh.getInvValue(from_date, true); //opening
        inv_close_value = dh.getInvValue(to_date, false); //closing
        gross_profit = dh.computeGrossProfitLoss(from_date, to_date, invValue, inv_close_value); //Gross Profit

        Cursor c1;
        // Zeroed so that a query yielding no row leaves every total at 0.
        total_debit_acc = total_credit_acc = total_debit_pl = total_credit_pl = 0.0;
        // For each account, openingAmt is op_Bal plus vouchers dated strictly before from_date,
        // and closingAmt is op_Bal plus vouchers up to and including to_date, signed by acc.type.
        // A 'c' account adds credits and subtracts debits, a 'd' account the reverse, and any
        // other type keeps op_Bal for both. Amounts are summed per a_type and joined to groups by
        // name. Closing minus opening gives the movement within the period, split into four totals
        // by g_post (t_ for trading, pl_ for profit and loss) and g_type. A 'd' account with
        // op_Bal 100, 50 debits before and 30 inside the period gives 150, 180 and a movement of
        // 30.
        String queryTrial = "select " +

                "SUM(case when grp.g_post in ('t_d','t_c') and grp.g_type='d' then ifnull(closingAmt,0) - ifnull(openingAmt,0) else '0' end) t_debit_total, " +
                "SUM(case when grp.g_post in ('t_d','t_c') and grp.g_type='c' then ifnull(closingAmt,0) - ifnull(openingAmt,0) else '0' end) t_credit_total, " +

                "SUM(case when grp.g_post in ('pl_d', 'pl_c') and grp.g_type='d' then ifnull(closingAmt,0) - ifnull(openingAmt,0) else '0' end) pl_debit_total, " +
                "SUM(case when grp.g_post in ('pl_d', 'pl_c') and grp.g_type='c' then ifnull(closingAmt,0) - ifnull(openingAmt,0) else '0' end) pl_credit_total " +

                "from groups grp left join " +

                "(select acc.a_type, " +

                "SUM(case when acc.type='c' then ifnull(acc.op_Bal,0)+ifnull(opnCr.opnCrAmt,0)-ifnull(opnDr.opnDrAmt,0) when acc.Type='d' then ifnull(acc.op_Bal,0)+ifnull(opnDr.opnDrAmt,0)-ifnull(opnCr.opnCrAmt,0) else ifnull(acc.op_Bal,0) end) as openingAmt, " +
                "SUM(case when acc.type='c' then ifnull(acc.op_Bal,0)+ifnull(clCr.clCrAmt,0)-ifnull(clDr.clDrAmt,0) when acc.Type='d' then ifnull(acc.op_Bal,0)+ifnull(clDr.clDrAmt,0)-ifnull(clCr.clCrAmt,0) else ifnull(acc.op_Bal,0) end) as closingAmt " +
                "from account_detail acc left join " +

                "(select debit, sum(ifnull(amount,0)) opnDrAmt from vouchers_all where date<? group by debit) opnDr on opnDr.debit=acc.aname " +
                "left join " +
                "(select credit, sum(ifnull(amount,0)) opnCrAmt from vouchers_all where date<? group by credit) opnCr on opnCr.credit=acc.aname " +
                "left join " +
                "(select debit, sum(ifnull(amount,0)) clDrAmt from vouchers_all where date<=? group by debit) clDr on clDr.debit=acc.aname " +
                "left join " +
                "(select credit, sum(ifnull(amount,0)) clCrAmt from vouchers_all where date<=? group by credit) clCr on clCr.credit=acc.aname " +
                "group by acc.a_type)accounts " +
                "on grp.g_name=accounts.a_type where grp.g_post in ('t_d','t_c','pl_d', 'pl_c')";

        // Bind order follows the placeholders: the two opening subqueries take from_date and the
        // two closing subqueries take to_date.
        c1 = dh.db.rawQuery(queryTrial, new String[]{from_date, from_date, to_date, to_date});

        // The outer SELECT aggregates without GROUP BY, so it yields a single row; the loop simply
        // reads that row.
        if (c1.moveToFirst()) {
            do {
                total_debit_acc = c1.getDouble(c1.getColumnIndex("t_debit_total"));
                total_credit_acc = c1.getDouble(c1.getColumnIndex("t_credit_total"));
                total_debit_pl = c1.getDouble(c1.getColumnIndex("pl_debit_total"));
                total_credit_pl = c1.getDouble(c1.getColumnIndex("pl_credit_total"));
            } while (c1.moveToNext());
        }
        c1.close();

        //Opening inventory goes on the debit side, closing inventory on the credit side
        total_debit_acc += invValue;
        total_credit_acc += inv_close_value;

        //Trading result: profit when credits exceed debits, otherwise loss
        if (total_credit_acc >= total_debit_acc) {
            // Worked case: credits 5,000 and debits 4,200 give a trading profit of 800. With
            // profit-and-loss credits 300 and debits 600, net profit below is 800 + 300 − (0 +
            // 600) = 500. Equal totals take this branch and give a profit of 0.
            trading_profit = total_credit_acc - total_debit_acc;
            trading_loss = 0.0;
        } else {
            trading_loss = total_debit_acc - total_credit_acc;
            trading_profit = 0.0;
        }
        //Net Profit: trading result carried to P/L together with the P/L totals
        net_profit = trading_profit + total_credit_pl - (trading_loss + total_debit_pl);

        // Reset so that a missing row or group leaves these balances at 0.
        capital = loan_liability = bank_od = current_assets = current_liability = closing_cash = closing_bank = 0.0;

        // Closing balances at to_date only, with no opening subtraction, since these are
        // balance-sheet positions. Each is op_Bal plus every voucher up to to_date, signed by
        // acc.type as in the trial query, with debit-type duties and taxes accounts negated. Group
        // names come from string resources and are compared with a_type, so stored group names
        // must equal the strings of the current resources. Cash, bank and debtors count toward
        // current assets and are also reported separately. Each per-account row is routed into the
        // seven sums by its group.
        String queryBalanceSheet = "select " +
                "IFNULL(SUM(loanLibility),0) loanLibility, " +
                "IFNULL(SUM(capital),0) capital, " +
                "IFNULL(SUM(currentAssets),0) currentAssets, " +
                "IFNULL(SUM(currentLiabilities),0) currentLiabilities, " +
                "IFNULL(SUM(cash),0) cash, " +
                "IFNULL(SUM(bank),0) bank, " +
                "IFNULL(SUM(bankOD),0) bankOD " +
                "from " +

                "( select case when final.a_type = '" + getString(R.string.group_loan_liability) + "' then ifnull(closingAmt,0) else 0  end as loanLibility, " +
                "case when final.a_type = '" + getString(R.string.group_capital) + "' then ifnull(closingAmt,0) else 0  end as capital, " +
                "case when final.a_type in ('" + getString(R.string.group_cur_assets) + "','" + getString(R.string.group_bank) + "','" + getString(R.string.group_cash) + "','" + getString(R.string.group_deposists_assets) + "','" + getString(R.string.group_loans_advances) + "','" + getString(R.string.group_debtors) + "') then ifnull(closingAmt,0) else 0  end as currentAssets, " +
                "case when final.a_type in ('" + getString(R.string.group_cur_liabilities) + "','" + getString(R.string.group_provisions) + "','" + getString(R.string.group_creaditors) + "','" + getString(R.string.group_duties_taxes) + "') then ifnull(closingAmt,0) else 0  end as currentLiabilities, " +
                "case when final.a_type = '" + getString(R.string.group_cash) + "' then ifnull(closingAmt,0) else 0  end as cash, " +
                "case when final.a_type = '" + getString(R.string.group_bank) + "' then ifnull(closingAmt,0) else 0  end as bank, " +
                "case when final.a_type = '" + getString(R.string.group_bank_od) + "' then ifnull(closingAmt,0) else 0  end as bankOD " +
                "from " +

                "( select acc.aname,acc.a_type, " +
                "case when acc.type='c' then ifnull(acc.op_Bal,0)+ifnull(cr.crAmt,0)-ifnull(dr.drAmt,0) when acc.Type='d' then case when acc.a_type='" + getString(R.string.group_duties_taxes) + "' then (ifnull(acc.op_Bal,0)+ifnull(dr.drAmt,0)-ifnull(cr.crAmt,0))*(-1) else ifnull(acc.op_Bal,0)+ifnull(dr.drAmt,0)-ifnull(cr.crAmt,0) end else ifnull(acc.op_Bal,0) end as closingAmt " +
                "from account_detail acc left join " +
                "(select credit , SUM(ifnull(amount,0)) crAmt from vouchers_all where date<=? group by credit)cr on acc.aname=cr.credit " +
                "left join " +
                "(select debit , SUM(ifNull(amount,0))drAmt from vouchers_all where date<=? group by debit)dr on acc.aname=dr.debit " +
                ") final )f";

        // Both placeholders, for credits and debits, are cut off at to_date.
        c1 = dh.db.rawQuery(queryBalanceSheet, new String[]{to_date, to_date});
        if (c1.moveToFirst()) {
            do {
                loan_liability = c1.getDouble(c1.getColumnIndex("loanLibility"));
                capital = c1.getDouble(c1.getColumnIndex("capital"));
                current_assets = c1.getDouble(c1.getColumnIndex("currentAssets"));
                current_liability = c1.getDouble(c1.getColumnIndex("currentLiabilities"));
                closing_cash = c1.getDouble(c1.getColumnIndex("cash"));
                closing_bank = c1.getDouble(c1.getColumnIndex("bank"));
                bank_od = c1.getDouble(c1.getColumnIndex("bankOD"));
            } while (c1.moveToNext());
        }
        c1.close();
        //Including Closing Inventory in current assets
        current_assets += inv_close_value;

        Cursor c3 = null;
        // Uses the same opening and closing computation per group as the trial query. Debtors and
        // creditors give balances at both ends of the period. Sale is the sales movement minus the
        // sales-returns movement, and purchase works the same way with purchase returns, whose
        // sign is flipped by taking opening minus closing. Sales closing 9,000 and opening 1,000,
        // with returns opening 200 and closing 500, give 8,000 − 300 = 7,700.
        String queryTrading = "select " +
                "SUM(case when a_type='" + getString(R.string.group_debtors) + "' then ifnull(closingAmt,0) else 0 end) as sd, " +
                "SUM(case when a_type='" + getString(R.string.group_debtors) + "' then ifnull(openingAmt,0) else 0 end) as sdOpening, " +
                "SUM(case when a_type='" + getString(R.string.group_creaditors) + "' then ifnull(closingAmt,0) else 0 end) as sc, " +
                "SUM(case when a_type='" + getString(R.string.group_creaditors) + "' then ifnull(openingAmt,0) else 0 end) as scOpening, " +

                "SUM(case when a_type='" + getString(R.string.group_sales) + "' then ifnull(closingAmt,0) - ifnull(openingAmt,0) when a_type='" + getString(R.string.group_sr) + "' then ifnull(openingAmt,0) - ifnull(closingAmt,0) else 0 end) as sale, " +
                "SUM(case when a_type='" + getString(R.string.group_purchases) + "' then ifnull(closingAmt,0) - ifnull(openingAmt,0) when a_type='" + getString(R.string.group_pr) + "' then ifnull(openingAmt,0) - ifnull(closingAmt,0) else 0 end) as pr " +
                "from " +

                "(select acc.a_type, " +

                "SUM(case when acc.type='c' then ifnull(acc.op_Bal,0)+ifnull(opnCr.opnCrAmt,0)-ifnull(opnDr.opnDrAmt,0) when acc.Type='d' then ifnull(acc.op_Bal,0)+ifnull(opnDr.opnDrAmt,0)-ifnull(opnCr.opnCrAmt,0) else ifnull(acc.op_Bal,0) end) as openingAmt, " +

                "SUM(case when acc.type='c' then ifnull(acc.op_Bal,0)+ifnull(clCr.clCrAmt,0)-ifnull(clDr.clDrAmt,0) when acc.Type='d' then ifnull(acc.op_Bal,0)+ifnull(clDr.clDrAmt,0)-ifnull(clCr.clCrAmt,0) else ifnull(acc.op_Bal,0) end) as closingAmt " +

                "from account_detail acc left join " +

                "(select debit, sum(ifnull(amount,0)) opnDrAmt from vouchers_all where date<? group by debit) opnDr on opnDr.debit=acc.aname " +
                "left join " +
                "(select credit, sum(ifnull(amount,0)) opnCrAmt from vouchers_all where date<? group by credit) opnCr on opnCr.credit=acc.aname " +
                "left join " +
                "(select debit, sum(ifnull(amount,0)) clDrAmt from vouchers_all where date<=? group by debit) clDr on clDr.debit=acc.aname " +
                "left join " +
                "(select credit, sum(ifnull(amount,0)) clCrAmt from vouchers_all where date<=? group by credit) clCr on clCr.credit=acc.aname " +
                "group by acc.a_type " +
                ")final";

        sale_value = sundry_debtors = sundry_creditors = sundry_debtors_opening = sundry_creditors_opening = purchase_value = 0.0;
        // Same bind order as the trial query: from_date twice, then to_date twice.
        c3 = dh.db.rawQuery(queryTrading, new String[]{from_date, from_date, to_date, to_date});
        if (c3.moveToFirst()) {
            do {
                sundry_debtors = c3.getDouble(c3.getColumnIndex("sd"));
                sundry_debtors_opening = c3.getDouble(c3.getColumnIndex("sdOpening"));
                sundry_creditors = c3.getDouble(c3.getColumnIndex("sc"));
                sundry_creditors_opening = c3.getDouble(c3.getColumnIndex("scOpening"));
                sale_value = c3.getDouble(c3.getColumnIndex("sale"));
                purchase_value = c3.getDouble(c3.getColumnIndex("pr"));
            } while (c3.moveToNext());
        }
        c3.close();

        // Calendar days between the two dates, with the end day not counted. A single-day range
        // gives 0 and forces both periods and days in inventory to 0.
        long days = getNoOfDays(from_date, to_date);

        double totalAmtCreditGivenPeriod = dh.getTotalCreditSalesGivenPeriod(from_date, to_date);
        // Average debtors times days over credit sales: opening 2,000 and closing 4,000 average
        // 3,000, and over 30 days with 9,000 of credit sales that is 10 days. Zero credit sales
        // give 0 instead of a division by zero.
        collection_period = totalAmtCreditGivenPeriod == 0 ? 0 : (((sundry_debtors + sundry_debtors_opening) / 2) * days) / totalAmtCreditGivenPeriod;

        double totalAmtCreditPurchaseGivenPeriod = dh.getTotalCreditPurchaseGivenPeriod(from_date, to_date);
        // Same formula for creditors against credit purchases; no credit purchases in the range
        // gives 0.
        supplier_payment_period = totalAmtCreditPurchaseGivenPeriod == 0 ? 0 : (((sundry_creditors + sundry_creditors_opening) / 2) * days) / totalAmtCreditPurchaseGivenPeriod;

        // Purchases for the range, used only as the middle term of the cost of goods sold in
        // inventory turnover.
        invPurchaseValue = dh.getInvPurchaseValue(from_date, to_date);

        // No current liabilities gives a ratio of 0 instead of infinity; it is printed as "x:1".
        current_ratio = current_liability == 0 ? 0 : current_assets / current_liability;

        // May be negative, and then return on working capital and working capital turnover become
        // negative too.
        working_capital = current_assets - current_liability;

        // Net profit as a share of sales; zero sales or zero profit gives 0.00.
        double net_profit_percent = net_profit != 0 && sale_value != 0 ? (net_profit / sale_value) * 100 : 0.00;

        // Net profit is folded into capital before the debt-equity ratio and return on investment,
        // matching the captions printed under them. Capital 50,000 and profit 5,000 become 55,000,
        // so a loan of 11,000 gives 0.2:1 and the return is about 9.09%.
        capital = capital + net_profit;
        debt_equity_ratio = capital == 0 ? 0 : loan_liability / capital;

        // gross_profit is overwritten from an amount to a percentage of sales, and only the
        // percentage is shown afterwards.
        gross_profit = gross_profit != 0 && sale_value != 0 ? (gross_profit / sale_value) * 100 : 0.00;

        return_on_investment = capital == 0 ? 0 : (net_profit / capital) * 100;

        // A working capital of exactly 0 gives 0 instead of a division by zero.
        return_working_capital = working_capital == 0 ? 0 : (net_profit / working_capital) * 100;

        double working_capital_turnover = working_capital == 0 ? 0 : sale_value / (working_capital);

        // Cost of goods sold over average stock: opening 2,000, purchases 11,000 and closing 3,000
        // give 10,000 over an average of 2,500, a turnover of 4. With no stock at either end, the
        // ratio is 0.
        double inventory_turnover = (invValue + inv_close_value) / 2 == 0 ? 0 : (invValue + invPurchaseValue - inv_close_value) / ((invValue + inv_close_value) / 2);

        // Closing stock was added to current assets above and is taken out again here, so stock
        // never counts toward the quick ratio.
        double quick_ratio = current_liability == 0 ? 0 : (current_assets - inv_close_value) / current_liability;

        // With 30 days and a turnover of 4 this gives 7.5 days; a turnover of 0 leaves it at 0.
        double days_in_inventory = 0;
        if (inventory_turnover != 0) {
            days_in_inventory = days / inventory_turnover;
        }

        // The table width is already written as the &#37; entity; the replace near the end turns
        // any other literal percent sign into the same entity.
        myHTML += "<table width=100&#37; cellpadding=3>";
        myHTML += "<tr><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.principal_groups) + "</td><td style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">" + getString(R.string.principal_ratios) + "</td></tr>";
        // The empty second CSV field lines the ratio heading up with the ratio names, which sit in
        // the third column of the body rows.
        myCSV += "\"" + getString(R.string.principal_groups).toUpperCase() + "\",\"\",\"" + getString(R.string.principal_ratios).toUpperCase() + "\"\n";
        // The heading table is written before the body table is created. The new four-column table
        // must then receive exactly four cells per row: left label, left value, ratio label and
        // ratio value.
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.principal_groups), (short) 0));
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.principal_ratios), (short) 0));

            try {
                document.add(pdfPTable);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            pdfPTable = new PdfPTable(4);
            pdfPTable.setWidthPercentage(100);
        }

        myHTML += "</table>";

        myHTML += "<table width=100&#37; cellpadding=3>";

        // Each body row pairs an unrelated left-hand figure with a ratio on the right; the
        // 200-pixel empty cell only separates the two halves.
        myHTML += "<tr><td><b>" + getString(R.string.working_capital) + "</b><td align=right>" + defaultFormat.format(working_capital) + "</td><td width=200><td><b>" + getString(R.string.current_ratio) + "</b><td align=right>" + defaultFormat.format(current_ratio) + ":1 </td></tr>";
        // Working capital is the one CSV value written with the locale NumberFormat, so it may
        // contain grouping separators inside its quotes. The other CSV values use the valueFormat
        // pattern.
        myCSV += "\"" + getString(R.string.working_capital) + "\",\"" + defaultFormat.format(working_capital) + "\",\"" + getString(R.string.current_ratio) + "\",\"" + String.format(valueFormat, current_ratio) + ":1\"\n";
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.working_capital), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(working_capital), (short) 2));

            pdfPTable.addCell(pdfObject.createCell(getString(R.string.current_ratio), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(current_ratio) + ":1", (short) 2));
        }
        // Caption rows with the formula exist only in the HTML; the CSV and PDF carry just the
        // figures.
        myHTML += "<tr><td>&nbsp;&nbsp;&nbsp;<i>" + getString(R.string.group_cur_assets) + "-" + getString(R.string.group_cur_liabilities) + "</i><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;" + getString(R.string.group_cur_assets) + ":" + getString(R.string.group_cur_liabilities) + "</i><td></tr>";

        // The quick ratio sits beside cash only for layout; the pairing carries no meaning.
        myHTML += "<tr><td><b>" + getString(R.string.group_cash) + "</b><td align=right>" + defaultFormat.format(closing_cash) + "</td><td width=200><td><b>" + getString(R.string.quick_ratio) + "</b><td align=right>" + defaultFormat.format(quick_ratio) + ":1 </td></tr>";
        myCSV += "\"" + getString(R.string.group_cash) + "\",\"" + String.format(valueFormat, closing_cash) + "\",\"" + getString(R.string.quick_ratio) + "\",\"" + String.format(valueFormat, quick_ratio) + ":1\"\n";
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.group_cash), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(closing_cash), (short) 2));

            pdfPTable.addCell(pdfObject.createCell(getString(R.string.quick_ratio), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(quick_ratio) + ":1", (short) 2));
        }
        myHTML += "<tr><td><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;" + getString(R.string.group_cur_assets) + "-" + getString(R.string.cl_inv) + ":" + getString(R.string.group_cur_liabilities) + "</i><td></tr>";

        myHTML += "<tr><td><b>" + getString(R.string.group_bank) + "</b><td align=right>" + defaultFormat.format(closing_bank) + "</td><td width=200><td><b>" + getString(R.string.debt_equity_ratio) + "</b><td align=right>" + defaultFormat.format(debt_equity_ratio) + ":1</td></tr>";
        myCSV += "\"" + getString(R.string.group_bank) + "\",\"" + String.format(valueFormat, closing_bank) + "\",\"" + getString(R.string.debt_equity_ratio) + "\",\"" + String.format(valueFormat, debt_equity_ratio) + ":1\"\n";
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.group_bank), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(closing_bank), (short) 2));

            pdfPTable.addCell(pdfObject.createCell(getString(R.string.debt_equity_ratio), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(debt_equity_ratio) + ":1", (short) 2));
        }

        // The caption spells out the debt-equity formula with capital plus net profit, matching
        // the adjusted capital used in the calculation.
        myHTML += "<tr><td>&nbsp;&nbsp;&nbsp;<i><!----></i><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;" + getString(R.string.group_loan_liability) + ":" + getString(R.string.capital) + "+" + getString(R.string.net_profit) + "</i><td></tr>";


        // gross_profit is already a percentage here, so the percent sign is appended to both label
        // and value.
        myHTML += "<tr><td><b>" + getString(R.string.group_bank_od) + "</b><td align=right>" + defaultFormat.format(bank_od) + "</td><td width=200><td><b>" + getString(R.string.gross_profit) + "%</b><td align=right>" + defaultFormat.format(gross_profit) + "% </td></tr>";
        myCSV += "\"" + getString(R.string.group_bank_od) + "\",\"" + String.format(valueFormat, bank_od) + "\",\"" + getString(R.string.gross_profit) + "%\",\"" + String.format(valueFormat, gross_profit) + "%\"\n";
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.group_bank_od), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(bank_od), (short) 2));

            pdfPTable.addCell(pdfObject.createCell(getString(R.string.gross_profit) + "%", (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(gross_profit) + "%", (short) 2));
        }

        myHTML += "<tr><td>&nbsp;&nbsp;&nbsp;<i><!----></i><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;" + getString(R.string.gross_profit) + "/" + getString(R.string.v_type_sales) + " X 100</i><td></tr>";

        myHTML += "<tr><td><b>" + getString(R.string.group_debtors) + "</b><td align=right>" + defaultFormat.format(sundry_debtors) + "</td><td width=200><td><b>" + getString(R.string.net_profit) + "%</b><td align=right>" + defaultFormat.format(net_profit_percent) + "% </td></tr>";
        myCSV += "\"" + getString(R.string.group_debtors) + "\",\"" + String.format(valueFormat, sundry_debtors) + "\",\"" + getString(R.string.net_profit) + "%\",\"" + String.format(valueFormat, net_profit_percent) + "%\"\n";
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.group_debtors), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(sundry_debtors), (short) 2));

            pdfPTable.addCell(pdfObject.createCell(getString(R.string.net_profit) + "%", (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(net_profit_percent) + "%", (short) 2));
        }
        myHTML += "<tr><td>&nbsp;&nbsp;&nbsp;<i><!----></i><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;" + getString(R.string.net_profit) + "/" + getString(R.string.v_type_sales) + " X 100</i><td></tr>";

        myHTML += "<tr><td><b>" + getString(R.string.group_creaditors) + "</b><td align=right>" + defaultFormat.format(sundry_creditors) + "</td><td width=200><td><b>" + getString(R.string.return_on_investment) + "%</b><td align=right>" + defaultFormat.format(return_on_investment) + "% </td></tr>";
        myCSV += "\"" + getString(R.string.group_creaditors) + "\",\"" + String.format(valueFormat, sundry_creditors) + "\",\"" + getString(R.string.return_on_investment) + "%\",\"" + String.format(valueFormat, return_on_investment) + "%\"\n";
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.group_creaditors), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(sundry_creditors), (short) 2));

            pdfPTable.addCell(pdfObject.createCell(getString(R.string.return_on_investment) + "%", (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(return_on_investment) + "%", (short) 2));
        }
        myHTML += "<tr><td>&nbsp;&nbsp;&nbsp;<i><!----></i><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;" + getString(R.string.net_profit) + "/(" + getString(R.string.capital) + "+" + getString(R.string.net_profit) + ") X 100</i><td></tr>";

        myHTML += "<tr><td><b>" + getString(R.string.group_sales) + "</b><td align=right>" + defaultFormat.format(sale_value) + "</td><td width=200><td><b>" + getString(R.string.return_on_working_capital) + "%</b><td align=right>" + defaultFormat.format(return_working_capital) + "% </td></tr>";
        myCSV += "\"" + getString(R.string.group_sales) + "\",\"" + String.format(valueFormat, sale_value) + "\",\"" + getString(R.string.return_on_working_capital) + "%\",\"" + String.format(valueFormat, return_working_capital) + "%\"\n";
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.group_sales), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(sale_value), (short) 2));

            pdfPTable.addCell(pdfObject.createCell(getString(R.string.return_on_working_capital) + "%", (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(return_working_capital) + "%", (short) 2));
        }
        myHTML += "<tr><td>&nbsp;&nbsp;&nbsp;<i><!----></i><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;" + getString(R.string.net_profit) + "/" + getString(R.string.working_capital) + " X 100</i><td></tr>";

        myHTML += "<tr><td><b>" + getString(R.string.group_purchases) + "</b><td align=right>" + defaultFormat.format(purchase_value) + "</td><td width=200><td><b>" + getString(R.string.customer_collection_period) + "</b><td align=right>" + defaultFormat.format(collection_period) + " " + getString(R.string.days) + "</td></tr>";
        myCSV += "\"" + getString(R.string.group_purchases) + "\",\"" + String.format(valueFormat, purchase_value) + "\",\"" + getString(R.string.customer_collection_period) + "\",\"" + String.format(valueFormat, collection_period) + " " + getString(R.string.days) + "\"\n";
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.group_purchases), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(purchase_value), (short) 2));

            pdfPTable.addCell(pdfObject.createCell(getString(R.string.customer_collection_period), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(collection_period) + " " + getString(R.string.days), (short) 2));
        }
        // Empty caption rows keep every figure row followed by a caption row, so the layout stays
        // regular.
        myHTML += "<tr><td>&nbsp;&nbsp;&nbsp;<i><!----></i><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;<!----></i><td></tr>";

        myHTML += "<tr><td><b>" + getString(R.string.cl_inv) + "</b><td align=right>" + defaultFormat.format(inv_close_value) + "</td><td width=200><td><b>" + getString(R.string.supplier_payment_period) + "</b><td align=right>" + defaultFormat.format(supplier_payment_period) + " " + getString(R.string.days) + "</td></tr>";
        myCSV += "\"" + getString(R.string.cl_inv) + "\",\"" + String.format(valueFormat, inv_close_value) + "\",\"" + getString(R.string.supplier_payment_period) + "\",\"" + String.format(valueFormat, supplier_payment_period) + " " + getString(R.string.days) + "\"\n";
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.cl_inv), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(inv_close_value), (short) 2));

            pdfPTable.addCell(pdfObject.createCell(getString(R.string.supplier_payment_period), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(supplier_payment_period) + " " + getString(R.string.days), (short) 2));
        }
        myHTML += "<tr><td>&nbsp;&nbsp;&nbsp;<i><!----></i><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;<!----></i><td></tr>";

        myHTML += "<tr><td><b>" + getString(R.string.net_profit) + "</b><td align=right>" + defaultFormat.format(net_profit) + "</td><td width=200><td><b>" + getString(R.string.days_in_inventory) + "</b><td align=right>" + defaultFormat.format(days_in_inventory) + " " + getString(R.string.days) + "</td></tr>";
        myCSV += "\"" + getString(R.string.net_profit) + "\",\"" + String.format(valueFormat, net_profit) + "\",\"" + getString(R.string.days_in_inventory) + "\",\"" + String.format(valueFormat, days_in_inventory) + " " + getString(R.string.days) + "\"\n";
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.net_profit), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(net_profit), (short) 2));

            pdfPTable.addCell(pdfObject.createCell(getString(R.string.days_in_inventory), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(days_in_inventory) + " " + getString(R.string.days), (short) 2));
        }
        myHTML += "<tr><td>&nbsp;&nbsp;&nbsp;<i><!----></i><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;<!----></i><td></tr>";

        // The last two rows have no ratio on the right. The HTML leaves comment placeholders, and
        // the CSV line stops after two fields. The PDF gets two empty cells so the four-column row
        // is complete, since PdfPTable does not render an unfinished row.
        myHTML += "<tr><td><b>" + getString(R.string.working_capital_turnover) + "</b><td align=right>" + defaultFormat.format(working_capital_turnover) + "</td><td width=200><td><b><!--Quick Ratio--></b><td align=right><!----></td></tr>";
        myCSV += "\"" + getString(R.string.working_capital_turnover) + "\",\"" + String.format(valueFormat, working_capital_turnover) + "\"\n";

        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.working_capital_turnover), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(working_capital_turnover), (short) 2));

            pdfPTable.addCell(pdfObject.createCell("", (short) 1));
            pdfPTable.addCell(pdfObject.createCell("", (short) 1));

        }
        // The caption shows working capital turnover as sales over working capital.
        myHTML += "<tr><td>&nbsp;&nbsp;&nbsp;<i>" + getString(R.string.v_type_sales) + "/" + getString(R.string.working_capital) + "</i><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;<!----></i><td></tr>";

        myHTML += "<tr><td><b>" + getString(R.string.inventory_turnover) + "</b><td align=right>" + defaultFormat.format(inventory_turnover) + "</td><td width=200><td><b><!--Quick Ratio--></b><td align=right><!----></td></tr>";
        myCSV += "\"" + getString(R.string.inventory_turnover) + "\",\"" + String.format(valueFormat, inventory_turnover) + "\"\n";
        if (pdfCreate) {
            pdfPTable.addCell(pdfObject.createCell(getString(R.string.inventory_turnover), (short) 1));
            pdfPTable.addCell(pdfObject.createCell(defaultFormat.format(inventory_turnover), (short) 2));

            pdfPTable.addCell(pdfObject.createCell("", (short) 1));
            pdfPTable.addCell(pdfObject.createCell("", (short) 1));
        }
        // The caption names the inventory turnover formula: cost of goods sold over average
        // inventory.
        myHTML += "<tr><td>&nbsp;&nbsp;&nbsp;<i>" + getString(R.string.cogs) + "/" + getString(R.string.avg_inventory) + "</i><td><td width=200><td><i>&nbsp;&nbsp;&nbsp;<!----></i><td></tr>";

        myHTML += "</table>";

        myHTML += "</body>";

        myHTML += "</html>";

        // The pattern is a plain percent sign, so every % from labels, values and captions becomes
        // the &#37; entity before the HTML is shown or saved.
        myHTML = myHTML.replaceAll("%", "&#37;");
        // Adding the body table and closing the document finishes the file before onPostExecute
        // runs, which may print or share it.
        if (pdfCreate) {
            try {
                document.add(pdfPTable);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            document.close();
        }
        // WebView and browser calls must run on the UI thread, so the finished HTML is handed over
        // here.
        runOnUiThread(new Runnable() {

            public void run() {
                // Code to run on the UI thread
                if (!isZenfone) {
                    // Both the base URL and the history URL are empty, and the HTML carries no
                    // relative links.
                    webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
                    // Returning true consumes long presses, so the WebView's own long-press
                    // handling, such as text selection, does not start.
                    webView.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                } else {
                    // The create_pdf flag is read again from the intent because the outer
                    // pdfCreate is reassigned and cannot be captured by this anonymous class. It
                    // also reflects a flag cleared after a writer failure.
                    Bundle extras = getIntent().getExtras();
                    boolean pdfCreate = false;
                    if (extras != null) {
                        pdfCreate = extras.getBoolean("create_pdf");
                    }
                    dh.loadReportInBrowser(true, myHTML, DisplayRatioAnalysis.this, pdfCreate);
                }
            }
        });
    }

    /**
     * Both strings must hold numeric year, month and day fields separated by "-". The month is
     * reduced by one because Calendar months count from zero.
     */
    private long getNoOfDays(String from_date, String to_date) {
        String[] fromDateArr = from_date.split("-");
        int fromMonth = Integer.valueOf(fromDateArr[1]);
        Calendar fromCal = Calendar.getInstance();
        fromCal.set(Integer.valueOf(fromDateArr[0]), fromMonth - 1, Integer.valueOf(fromDateArr[2]));

        String[] toDateArr = to_date.split("-");
        int toMonth = Integer.valueOf(toDateArr[1]);
        Calendar toCal = Calendar.getInstance();
        toCal.set(Integer.valueOf(toDateArr[0]), toMonth - 1, Integer.valueOf(toDateArr[2]));

        long milliseconds1 = toCal.getTimeInMillis();

        long milliseconds2 = fromCal.getTimeInMillis();

        long diff = milliseconds1 - milliseconds2;

        // Rounding to whole days absorbs a daylight-saving hour, and the end date is not counted.
        // The first to the thirty-first of one month gives 30, and a single-day range gives 0.
        // Both Calendars keep the current time of day, so the time parts cancel.
        return Math.round(diff / (double) (24 * 60 * 60 * 1000));
    }

    /**
     * Reapplies the stored language after any configuration change that reaches the activity, so
     * the report keeps the chosen language rather than the system one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }


    /**
     * An empty languagePref leaves the configuration untouched. Locale.setDefault also changes the
     * locale used by String.format and toUpperCase, so the decimal separator in the CSV and the
     * uppercased company name of later builds follow this setting.
     */
    private void setLocale() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String lang = prefs.getString("languagePref", "en");
        Configuration config = getResources().getConfiguration();
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    /**
     * Offers five exports, and the handler branches on the index of the chosen item: 0 PDF, 1 CSV,
     * 2 HTML, 3 print, 4 image share, so the array order and the branches must change together.
     * Every choice first needs mounted external storage and creates the export folder if it is
     * missing.
     */
    @Override
    public void exportButtonClicked() {
        final CharSequence[] items = {"PDF", "CSV/Excel", "HTML", getString(R.string.print_via_google_cloud), getString(R.string.share_image)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.export_as));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // A single storage check covers all five items, including print and image share.
                if (isExternalStorageAvail()) {
                    File dir = new File(BKConstants.getBKDirectoryPath(""));
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = null;
                    if (item == 0) {//pdf creation

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String webPrintStyle = prefs.getString("webPrintStyleForReportPref", "Print Style 2");
                        // There are two PDF routes. An accounting build with any print style other
                        // than "Print Style 2" relaunches this activity with create_pdf set, so
                        // ratio_analysis draws the iText table. Otherwise, including with the
                        // default style, the WebView itself is rendered into a PDF by a print job.
                        if (Singleton.INSTANCE.isAccountingApplication(DisplayRatioAnalysis.this) && !webPrintStyle.equals("Print Style 2")) {
                            Intent intent = getIntent();
                            intent.putExtra("create_pdf", true);
                            intent.putExtra("cloud_print", false);
                            // The same intent is reused with cloud_print cleared, so the new
                            // instance builds the PDF and onPostExecute opens the post-export
                            // dialog.
                            startActivity(intent);
                            finish();
                        } else {

                            // A modal spinner covers the print job and is dismissed in the success
                            // callback.
                            final ProgressDialog pd = new ProgressDialog(DisplayRatioAnalysis.this);
                            pd.setMessage(getString(R.string.in_progress));
                            pd.setCancelable(false);
                            pd.setIndeterminate(true);
                            pd.show();

                            // Unlike the iText route, this name uses only to_date, and every "-"
                            // is replaced with "_", including any in the company name.
                            String filename = dh.get_company_name() + "_RatioAnalysis_" + to_date + ".pdf";
                            filename = filename.replace("-", "_");
                            file = new File(dir, filename);
                            // Any older export with the same name is removed before the print job
                            // writes the new file.
                            if (file.exists()) {
                                file.delete();
                            }
                            final File finalFile = file;
                            BKConstants.createWebPrintJob(DisplayRatioAnalysis.this, webView, file.getAbsolutePath(), new BKConstants.PdfCreateListener() {

                                public void success() {
                                    // The callback can arrive after the activity has finished or
                                    // been destroyed, so the dialog and post-export steps are
                                    // skipped then.
                                    if (!isDestroyed() && !isFinishing()) {
                                        if (pd != null && pd.isShowing()) {
                                            pd.dismiss();
                                        }
                                        dh.postExportReportDialog(finalFile, dh.get_company_name() + ": _RatioAnalysis_ - " + dh.dateSqliteToNormal(from_date) + "_" + dh.dateSqliteToNormal(to_date), items[item].toString(), DisplayRatioAnalysis.this);

                                    }
                                }
                            });
                        }

                    } else if (item == 3) { //Cloud Print
                        // Printing needs the WebView, so with the isZenfone flag only a message is
                        // shown.
                        if (isZenfone) {
                            Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
                        } else {
                            dh.createWebPrintJob(webView, DisplayRatioAnalysis.this);
                        }


                    } else if (item == 1) { //CSV
                        // The CSV keeps both dates in its name, so exports of different ranges do
                        // not overwrite each other.
                        String csv_name = dh.get_company_name() + "_RatioAnalysis_" + from_date + "_" + to_date + ".csv";
                        file = new File(dir, csv_name);

                        try (FileOutputStream fout = new FileOutputStream(file.getAbsolutePath())) {
                            // getBytes uses the platform default charset, UTF-8 on Android, to
                            // write the CSV string unchanged.
                            fout.write(myCSV.getBytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            // Returning here skips the post-export dialog at the end, so a failed
                            // write is never offered for sharing.
                            return;
                        }
                    } else if (item == 2) { //HTML
                        String html_name = dh.get_company_name() + "_RatioAnalysis_" + from_date + "_" + to_date + ".html";
                        file = new File(dir, html_name);
                        try (FileOutputStream fout = new FileOutputStream(file.getAbsolutePath())) {
                            fout.write(myHTML.getBytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (item == 4) {

                        // Image capture draws the WebView, so without one the item only shows a
                        // message.
                        if (isZenfone) {
                            Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.images_cant_captured), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Measuring with UNSPECIFIED in both directions yields the full content
                        // size, and laying the view out at that size lets draw paint the entire
                        // page into one bitmap.
                        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0 /*any*/, View.MeasureSpec.UNSPECIFIED));
                        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
                        webView.setDrawingCacheEnabled(true);
                        webView.buildDrawingCache();
                        // One ARGB_8888 bitmap at four bytes per pixel holds the whole page, so a
                        // 1080 by 6000 pixel page needs about 26 MB.
                        Bitmap bm = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                        Canvas bigcanvas = new Canvas(bm);
                        Paint paint = new Paint();
                        int iHeight = bm.getHeight();
                        bigcanvas.drawBitmap(bm, 0, iHeight, paint);

                        // Paints the laid-out page into the bitmap through the canvas.
                        webView.draw(bigcanvas);
                        if (bm != null) {
                            try {
                                Bitmap bitmap = null;
                                ArrayList<Uri> imagesUri = new ArrayList<>();
                                iHeight = bm.getHeight();
                                int iWidth = bm.getWidth();
                                // Each shared image covers at most 750 pixels of page height.
                                int maxHeight = 750;

                                // In case, if the calculation for no of images is wrong, then increase the maxHeight(should be less than 1000)
                                int noOfImages = iHeight % maxHeight == 0 ? Math.abs(iHeight / maxHeight) : Math.abs(iHeight / maxHeight) + 1;

                                // Y tracks the top of the next slice. A 2000-pixel page gives 3
                                // slices: 750 at 0, 750 at 750, and the remaining 500 at 1500,
                                // where the shorter branch is taken.
                                int Y = 0, j;
                                for (j = 0; j < noOfImages; j++) {
                                    if ((iHeight - Y) < maxHeight) {
                                        bitmap = Bitmap.createBitmap(bm, 0, maxHeight * j, iWidth, (iHeight - Y));
                                    } else {
                                        bitmap = Bitmap.createBitmap(bm, 0, maxHeight * j, iWidth, maxHeight);
                                    }
                                    // Names restart at BKImage0 on every share, so earlier images
                                    // are overwritten. The URI is built for the same name in dir,
                                    // so saveToJPEG must write into that folder.
                                    String fileName = "BKImage" + j + ".png";
                                    dh.saveToJPEG(bitmap, fileName);
                                    Y += maxHeight;
                                    // Each slice is freed as soon as it is saved, so only the full
                                    // page and one slice occupy memory at a time.
                                    bitmap.recycle();
                                    bitmap = null;
                                    File imageFile = new File(dir, fileName);
                                    // The authority must match the FileProvider declared for the
                                    // app; otherwise getUriForFile throws, and the catch below
                                    // only logs it.
                                    Uri imageURI = FileProvider.getUriForFile(DisplayRatioAnalysis.this, "com.zalvimex.provider", imageFile);
                                    imagesUri.add(imageURI);
                                }
                                if (bm != null)
                                    bm.recycle();
                                bm = null;
                                Toast.makeText(getApplicationContext(), getString(R.string.images_captured_share_now), Toast.LENGTH_LONG).show();
                                // All slice URIs go into one ACTION_SEND_MULTIPLE intent with the
                                // company name as subject.
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, dh.get_company_name());
                                shareIntent.setType("image/*");
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagesUri);
                                startActivity(shareIntent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Only CSV and HTML reach this shared dialog. The PDF route opens its own
                    // dialog in the callback or after relaunch, and print and image share have
                    // none.
                    if (item == 1 || item == 2) {
                        dh.postExportReportDialog(file, dh.get_company_name() + ": _RatioAnalysis_ - " + dh.dateSqliteToNormal(from_date) + "_" + dh.dateSqliteToNormal(to_date), items[item].toString(), DisplayRatioAnalysis.this);
                    }
                } else {
                    Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.extern_storage_not_available) + " " + getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Seeds the Nepali picker with the current from_date; the selection is delivered to
     * afterStartDateSelection like the platform picker's.
     */
    private void showNepaliStartDatePicker() {
        nepaliDatePicker.showDatePickerDialog(from_date, "StartDatePicker", this::afterStartDateSelection);
    }

    /**
     * Seeds the Nepali picker with the current to_date; the selection is delivered to
     * afterEndDateSelection.
     */
    private void showNepaliEndDatePicker() {
        nepaliDatePicker.showDatePickerDialog(to_date, "EndDatePicker", this::afterEndDateSelection);
    }

    /**
     * Builds from_date from the picked values with the month made one-based, then checks it by
     * string comparison. A date after today or before the financial-year start only shows a toast
     * and opens no end picker. A date inside that window prompts for the end date, using the
     * picker that matches nepaliDatePref.
     */
    private void afterStartDateSelection(int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        from_date = dh.returnDate(mYear, mMonth + 1, mDay);
        String fin_year_date = dh.getFinYear();
        if (from_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.from_less_today), Toast.LENGTH_SHORT).show();
        } else if (from_date.compareTo(fin_year_date) < 0) {
            Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.from_less_to_fin_yr) + " " + dh.dateSqliteToNormal(fin_year_date), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
            if (Singleton.INSTANCE.getSharedPreferences(this).getBoolean("nepaliDatePref", false)) {
                showNepaliEndDatePicker();
            } else {
                showDialog(DATE_DIALOG_ID_END);
            }
        }
    }

    /**
     * The end date may not lie after today; otherwise checkDates compares it with the start date
     * and reloads.
     */
    private void afterEndDateSelection(int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        to_date = dh.returnDate(mYear, mMonth + 1, mDay);
        if (to_date.compareTo(dh.current_date()) > 0) {
            Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.to_less_last_date_month), Toast.LENGTH_SHORT).show();
        } else {
            checkDates();
        }
    }

    /**
     * A start after the end only shows a toast. Otherwise the same intent is reused with the new
     * dates and both export flags cleared, so the reloaded report never re-exports. The activity
     * then finishes and starts again to rebuild everything.
     */
    private void checkDates() {
        if (from_date.compareTo(to_date) > 0) {
            Toast.makeText(DisplayRatioAnalysis.this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = getIntent();
            intent.putExtra("from_date", from_date);
            intent.putExtra("to_date", to_date);
            intent.putExtra("create_pdf", false);
            intent.putExtra("cloud_print", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        }
    }

    /**
     * Wraps ratio_analysis. onPreExecute shows a blocking spinner on the UI thread, and
     * doInBackground builds the report. onPostExecute dismisses the spinner and, per the intent's
     * flags, opens the PDF in PrintDialogActivity or offers it through the post-export dialog.
     */
    private class LoadReport extends AsyncTask<Void, Void, Boolean> {
        /**
         * Created together with the task in onCreate and tied to this activity.
         */
        private final ProgressDialog dialog = new ProgressDialog(DisplayRatioAnalysis.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage(DisplayRatioAnalysis.this.getString(R.string.in_progress));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(final Void... args) {
            try {
                // Only a DocumentException is caught and logged, after which the task still
                // reports true; any other exception escapes the task.
                ratio_analysis();
            } catch (DocumentException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Checked before dismissing, so dismiss is called only on a dialog still showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // doInBackground returns true whenever it completes, so this branch runs after every
            // normal load.
            if (success) {

                String filename = null;
                boolean pdfCreate = false, cloud_print = false;
                Bundle extras = getIntent().getExtras();

                if (extras != null) {

                    pdfCreate = extras.getBoolean("create_pdf");
                    cloud_print = extras.getBoolean("cloud_print");
                }

                // Must match pdf_name in ratio_analysis, which wrote the file under the same
                // directory.
                filename = dh.get_company_name() + "_RatioAnalysis_" + from_date + "_" + to_date + ".pdf";
                File dir = new File(BKConstants.getBKDirectoryPath(""));
                File file = new File(dir, filename);
                // With cloud_print set, the PDF is handed by content URI to PrintDialogActivity
                // with its path as the title, and no post-export dialog follows.
                if (cloud_print) {
                    Toast.makeText(DisplayRatioAnalysis.this, file.getAbsolutePath() + " " + getString(R.string.created), Toast.LENGTH_LONG).show();
                    Uri printUri = FileProvider.getUriForFile(DisplayRatioAnalysis.this, "com.zalvimex.provider", file);
                    Intent myIntent = new Intent(DisplayRatioAnalysis.this, PrintDialogActivity.class);
                    myIntent.setDataAndType(printUri, "application/pdf");
                    myIntent.putExtra("title", file.getAbsolutePath());
                    startActivity(myIntent);

                }
                // A PDF built without printing is offered through the post-export dialog labelled
                // "PDF".
                if (!cloud_print && pdfCreate) {
                    dh.postExportReportDialog(file, dh.get_company_name() + ": _RatioAnalysis_ - " + dh.dateSqliteToNormal(from_date) + "_" + dh.dateSqliteToNormal(to_date), "PDF", DisplayRatioAnalysis.this);
                }

            }
        }
    }
}
