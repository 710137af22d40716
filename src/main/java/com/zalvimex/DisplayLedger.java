/*
 * Builds one ledger report as two strings at once, an HTML page for display and a CSV table for
 * export, on a worker thread started from onCreate, then shows the page in a WebView or, in the
 * Zenfone mode, in a browser. onCreate reads the account, group and period from the intent, checks
 * the user's permission and wires the buttons; loadReport runs buildReport, and showReport turns
 * each voucher link into an options dialog. The exports reuse the stored strings and the WebView.
 * Any new period, setting or edited voucher relaunches the screen with its own intent. The
 * DataHelper is closed by onDestroy or, when a build is still running, by the loader.
 */
package com.zalvimex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.zalvimex.customdatepicker.CustomDatePicker;
import com.zalvimex.dialogs.CommonNepaliDatePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The ledger (account statement) of the account named by "account_name", or of every account of
 * the group named by "group_name", for the period from_date to to_date: the balance brought
 * forward, each entry of vouchers_all with the other account as particulars, the voucher's number,
 * type and narration, the debit and credit columns and the running balance, then the totals and
 * the closing balance. Voucher numbers link to OptionsDialogFragment (edit, delete, view); a
 * change made there rebuilds the report and sets reloadView for the report that opened it. The
 * calendar, settings and export buttons work as in the other reports: a new period or setting
 * relaunches the screen with its intent.
 */
public class DisplayLedger extends ReportsBaseActivity implements CustomDatePicker.DatePickerDialogListener {

    /**
     * Request codes for startActivityForResult, plus the id that onCreateDialog answers with the
     * Gregorian end-date picker.
     */
    private static final int EDIT_VOUCHER = 1, CONFIGURE_SETTINGS = 2, DATE_DIALOG_ID_END = 3;
    private DataHelper dh;
    private SharedPreferences prefs;
    private WebView webView;
    private boolean isZenfone;
    /**
     * from_date and to_date are year-first strings split on "-" (see onCreateDialog), and
     * afterStartDateSelection and checkDates compare them as strings.
     */
    private String from_date, to_date, accountName, groupName, accountGroup, reportName;
    /**
     * Written by buildReport on the worker thread; showReport, the browser button and the exports
     * all read these strings, which stay empty until the first build ends.
     */
    private String myHTML = "", myCSV = "";
    private NumberFormat numberFormat;
    private ProgressDialog progressDialog;
    /**
     * True from loadReport until the worker's UI callback; it is written only on the UI thread,
     * where onDestroy also reads it to decide who closes dh.
     */
    private boolean building;
    CommonNepaliDatePicker nepaliDatePicker = new CommonNepaliDatePicker(getSupportFragmentManager(),
            Singleton.INSTANCE.getDateConverterInstance());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme comes from preferences and is set before super.onCreate, so views are created
        // with it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setTheme(prefs.getInt("theme", R.style.CustomActionBarTheme));
        super.onCreate(savedInstanceState);
        dh = new DataHelper(prefs.getString("globalDatabaseName", ""), this);

        // With no extras an empty bundle is used, so every lookup below gives null and the
        // defaults apply.
        final Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        accountName = extras.getString("account_name");
        groupName = extras.getString("group_name");
        accountGroup = extras.getString("account_group");
        from_date = extras.getString("from_date");
        to_date = extras.getString("to_date");
        // The period defaults to dh's current date and dh's financial-year start.
        if (to_date == null) to_date = dh.current_date();
        if (from_date == null) from_date = dh.getFinYear();
        // Permission is checked against the group; for a single account that is its type from dh,
        // and a null becomes "". On refusal the screen finishes before any layout or report is
        // built.
        String group = groupName != null ? groupName : dh.getAccountType(accountName);
        if (!UserPermissions.checkUserPermissions(getClass().toString(), null, group == null ? "" : group, null, this)) {
            finish();
            return;
        }
        // This static WebView setting is applied before the WebView below is created.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.display_reports_generic);
        applyEdgeToEdgeInsets(findViewById(android.R.id.content));
        BKConstants.findViews(this, findViewById(android.R.id.content));
        BKConstants.changeBackgroundColor(this, findViewById(R.id.report_menu));
        new FlurryEvent().logEvent(getClass().getSimpleName());
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // The preference "en_US" splits into language and country; minimum and maximum fraction
        // digits are equal, so with 2 decimals 1234.5 prints as "1,234.50".
        String[] locale = prefs.getString("currencyFormatPref", "en_US").split("_");
        int decimals = Integer.parseInt(prefs.getString("noOfDecimalPref", "2"));
        numberFormat = NumberFormat.getNumberInstance(new Locale(locale[0], locale[1]));
        numberFormat.setMinimumFractionDigits(decimals);
        numberFormat.setMaximumFractionDigits(decimals);
        reportName = getString(R.string.ledger) + ": " + (accountName != null ? accountName : groupName);

        RelativeLayout reportsLayout = findViewById(R.id.ll_reports_main);
        isZenfone = prefs.getBoolean("isZenfone", false);
        // In the Zenfone mode no WebView exists and webView stays null; a button opens the current
        // myHTML in a browser, which is why showReport and the PDF and print exports branch on
        // isZenfone.
        if (!isZenfone) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ABOVE, R.id.report_menu);
            webView = new WebView(this);
            reportsLayout.addView(webView, params);
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            Button openBrowser = new Button(this);
            openBrowser.setText(getString(R.string.open_in_browser));
            reportsLayout.addView(openBrowser, params);
            openBrowser.setOnClickListener(v -> dh.loadReportInBrowser(false, myHTML, this, false));
        }

        findViewById(R.id.bt_report_zoom).setVisibility(View.GONE);
        findViewById(R.id.bt_vch_type).setVisibility(View.GONE);
        findViewById(R.id.bt_party_list).setVisibility(View.GONE);
        findViewById(R.id.bt_filter).setVisibility(View.GONE);
        ImageButton btSettings = findViewById(R.id.bt_settings);
        btSettings.setVisibility(View.VISIBLE);
        // The bank and loan statement flags of this screen's intent are forwarded; any return with
        // CONFIGURE_SETTINGS relaunches the report.
        btSettings.setOnClickListener(v -> {
            Intent settings = new Intent(this, PreferencesReports.class);
            settings.putExtra("class_name", DisplayLedger.class.toString());
            settings.putExtra("title", getString(R.string.configure));
            settings.putExtra("param_is_bank_statement", extras.getBoolean("param_is_bank_statement"));
            settings.putExtra("param_is_loan_statement", extras.getBoolean("param_is_loan_statement"));
            startActivityForResult(settings, CONFIGURE_SETTINGS);
        });
        // Export first goes through checkForPermissions for storage writing.
        findViewById(R.id.bt_report_export).setOnClickListener(v ->
                checkForPermissions("android.permission.WRITE_EXTERNAL_STORAGE", this));
        findViewById(R.id.bt_report_calendar).setOnClickListener(v -> {
            // With Nepali dates two pickers are chained, start here and end from
            // afterStartDateSelection; otherwise one CustomDatePicker fragment gets both dates and
            // the financial year and answers through onFinishDatePickerDialog.
            if (prefs.getBoolean("nepaliDatePref", false)) {
                Toast.makeText(this, getString(R.string.start_date), Toast.LENGTH_SHORT).show();
                nepaliDatePicker.showDatePickerDialog(from_date, "StartDatePicker", this::afterStartDateSelection);
            } else {
                CustomDatePicker datePicker = new CustomDatePicker();
                Bundle args = new Bundle();
                args.putString("from_date", from_date);
                args.putString("to_date", to_date);
                args.putString("financial_year", dh.getFinYear());
                datePicker.setArguments(args);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(datePicker, "fragment_dialog");
                ft.commit();
            }
        });
        // Bank-style labels apply only when the intent marks a bank statement and the preference
        // is on.
        loadReport(extras.getBoolean("param_is_bank_statement") && prefs.getBoolean("bankStyleStatementPref", false));
    }

    /** Builds the report off the UI thread, then shows it. */
    private void loadReport(final boolean bankStyle) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.in_progress));
        // The dialog is cancelable, but cancelling only hides it; the build goes on.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // Set before the thread starts, so an onDestroy during the build leaves dh open for the
        // worker to use.
        building = true;
        new Thread(() -> {
            buildReport(bankStyle);
            // Back on the UI thread, building is cleared first; if the activity was destroyed
            // meanwhile, dh is closed here because onDestroy skipped it.
            runOnUiThread(() -> {
                building = false;
                if (isDestroyed()) dh.close();
                else showReport();
            });
        }).start();
    }

    /**
     * Zero gives an empty cell, so each entry shows an amount only in its debit or its credit
     * column.
     */
    private String money(double amount) {
        return amount == 0 ? "" : numberFormat.format(amount);
    }

    /**
     * The sign picks the label: -250 gives "250.00" plus the ledger_cr text with 2 decimals, and
     * zero gets the ledger_dr text.
     */
    private String balance(double netDebit) {
        return numberFormat.format(Math.abs(netDebit)) + " " + getString(netDebit >= 0 ? R.string.ledger_dr : R.string.ledger_cr);
    }

    /**
     * Wraps a CSV cell in quotes, doubles inner quotes and ends with a comma: He said "hi" becomes
     * "He said ""hi""",. Every row therefore ends with a trailing comma.
     */
    private static String csv(String text) {
        return "\"" + (text == null ? "" : text.replace("\"", "\"\"")) + "\",";
    }

    /**
     * Runs on the worker thread and appends to the HTML and CSV builders in step, one section per
     * account, storing both strings only at the end.
     */
    void buildReport(boolean bankStyle) {
        boolean nepali = prefs.getBoolean("nepaliDatePref", false);
        boolean itemDetails = prefs.getBoolean("itemDetailsInReportsPref", false);
        String company = dh.get_company_name();
        StringBuilder html = new StringBuilder("<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">"
                + "<style>body{font-size:15px;} table,p{font-size:12px;} a{color:#000;}</style></head>"
                + "<body style=\"font-family:Calibri\"><font style=\"color:004071;font-weight:bold;text-transform:uppercase\">")
                .append(company).append("</font><br/><font style=\"font-weight:bold;\">").append(reportName).append("<br/>")
                .append(showDate(from_date, nepali)).append(" ").append(getString(R.string.to)).append(" ")
                .append(showDate(to_date, nepali)).append("</font>");
        StringBuilder csv = new StringBuilder().append(csv(company)).append("\n").append(csv(reportName)).append("\n")
                .append(csv(dh.dateSqliteToNormal(from_date) + " " + getString(R.string.to) + " " + dh.dateSqliteToNormal(to_date)))
                .append("\n\n");

        // In bank style the debit and credit columns are headed deposit and withdrawal; the
        // arithmetic stays the same.
        String debitLabel = getString(bankStyle ? R.string.deposit : R.string.debit);
        String creditLabel = getString(bankStyle ? R.string.withdrawal : R.string.credit);
        String[] headings = {getString(R.string.date), getString(R.string.particulars), getString(R.string.v_type),
                getString(R.string.v_no), debitLabel, creditLabel, getString(R.string.balance)};

        // One account by name; otherwise the accounts of accountGroup when given, else those of
        // groupName.
        List<String> accounts = new ArrayList<>();
        if (accountName != null) accounts.add(accountName);
        // a user's account group (from AccountGroupActivity) or an account type
        else accounts.addAll(accountGroup != null ? dh.getGroupListByAccountGroup(new String[]{accountGroup}) : dh.getGroupList(new String[]{groupName}));
        double groupClosing = 0;
        for (String account : accounts) {
            boolean includeOpening = dh.includeOpeningBalanceOfExpenseAccounts(account, null, prefs);
            // Credit-side accounts get their opening negated, so running balances are net debit: a
            // raw opening of 500 becomes -500, shown as 500 Cr, and a 200 debit entry then gives
            // -300, shown as 300 Cr.
            double sign = isCreditSide(account) ? -1 : 1;
            double opening = sign * dh.getOpeningOrClosingBalanceGivenDate(account, from_date, to_date, true, includeOpening, false);
            // Entries with the account on either side, dates inclusive, ordered by date then v_id;
            // the LEFT JOIN keeps entries with no vouchers row, leaving number, type and narration
            // null.
            Cursor c = dh.db.rawQuery("SELECT va.v_id, va.date, va.debit, va.credit, va.amount, v.vch_no, v.v_type, v.narration "
                    + "FROM vouchers_all va LEFT JOIN vouchers v ON v.v_id=va.v_id WHERE (va.debit=? OR va.credit=?) "
                    + "AND va.date>=? AND va.date<=? ORDER BY va.date, va.v_id", new String[]{account, account, from_date, to_date});
            // In group mode an account with zero opening and no entries is left out entirely.
            if (accountName == null && opening == 0 && c.getCount() == 0) {
                c.close();
                continue;
            }
            // Only group mode gives each account a name heading; a single-account ledger starts
            // straight at the table.
            if (accountName == null) {
                html.append("<br/><br/><b>").append(account).append("</b>");
                csv.append("\n").append(csv(account)).append("\n");
            }
            html.append("<table width=100% cellpadding=2><tr style=\"background-color:#C9C9C9;font-weight:bold;text-transform:uppercase\">");
            // Columns from index 4 on (debit, credit, balance) are right-aligned; CSV headings are
            // upper-cased.
            for (int i = 0; i < headings.length; i++) {
                html.append(i >= 4 ? "<td align='right'>" : "<td>").append(headings[i]).append("</td>");
                csv.append(csv(headings[i].toUpperCase()));
            }
            html.append("</tr>");
            csv.append("\n");
            // The opening-balance label spans columns two to six so its balance sits under the
            // balance heading.
            html.append("<tr><td>").append(dh.dateSqliteToNormal(from_date)).append("</td><td colspan=5><b>")
                    .append(getString(R.string.opening_balance)).append("</b></td><td align='right'>").append(balance(opening)).append("</td></tr>");
            // After two cells, ",,," plus one more comma leaves four empty cells, putting the
            // balance in the seventh CSV column.
            csv.append(csv(dh.dateSqliteToNormal(from_date))).append(csv(getString(R.string.opening_balance)))
                    .append(",,,,").append(csv(balance(opening))).append("\n");

            double running = opening, totalDebit = 0, totalCredit = 0;
            while (c.moveToNext()) {
                String vid = c.getString(0);
                // The account is debited when it is in the debit column; the whole amount then
                // goes to debit, otherwise to credit, and particulars show the account on the
                // other side.
                boolean debited = account.equals(c.getString(2));
                double amount = c.getDouble(4);
                double debit = debited ? amount : 0, credit = debited ? 0 : amount;
                totalDebit += debit;
                totalCredit += credit;
                running += debit - credit;
                String particulars = debited ? c.getString(3) : c.getString(2);
                String vchNo = c.getString(5) == null ? vid : c.getString(5);
                String narration = c.getString(7);
                html.append("<tr><td>").append(showDate(c.getString(1), nepali)).append("</td><td>")
                        .append(particulars).append("</td><td>").append(c.getString(6) == null ? "" : c.getString(6))
                        .append("</td><td><a href=\"bk://").append(vid).append("\">").append(vchNo).append("</a></td><td align='right'>")
                        .append(money(debit)).append("</td><td align='right'>").append(money(credit)).append("</td><td align='right'>")
                        .append(balance(running)).append("</td></tr>");
                csv.append(csv(dh.dateSqliteToNormal(c.getString(1)))).append(csv(particulars)).append(csv(c.getString(6)))
                        .append(csv(vchNo)).append(csv(money(debit))).append(csv(money(credit))).append(csv(balance(running))).append("\n");
                // A narration row is added only when it is not blank.
                if (narration != null && !narration.trim().isEmpty()) {
                    html.append("<tr><td></td><td colspan=6><i>").append(narration).append("</i></td></tr>");
                }
                // Item lines go to the HTML only; the CSV has none.
                if (itemDetails) html.append(itemLines(vid));
            }
            c.close();
            // One empty cell plus colspan 3 puts the totals under debit and credit; the CSV
            // matches with a leading comma and ",," before the totals.
            html.append("<tr style=\"font-weight:bold;border-top:1px solid\"><td></td><td colspan=3>").append(getString(R.string.total))
                    .append("</td><td align='right'>").append(numberFormat.format(totalDebit)).append("</td><td align='right'>")
                    .append(numberFormat.format(totalCredit)).append("</td><td></td></tr>");
            html.append("<tr style=\"font-weight:bold\"><td>").append(dh.dateSqliteToNormal(to_date)).append("</td><td colspan=5>")
                    .append(getString(R.string.closing_balance)).append("</td><td align='right'>").append(balance(running))
                    .append("</td></tr></table>");
            csv.append(",").append(csv(getString(R.string.total))).append(",,").append(csv(numberFormat.format(totalDebit)))
                    .append(csv(numberFormat.format(totalCredit))).append("\n").append(csv(dh.dateSqliteToNormal(to_date)))
                    .append(csv(getString(R.string.closing_balance))).append(",,,,").append(csv(balance(running))).append("\n");
            // Adds each account's signed closing, so credit-side balances count as negative in the
            // group total.
            groupClosing += running;
        }
        // The group summary appears only in group mode and is labelled with groupName.
        if (accountName == null) {
            html.append("<br/><b>").append(groupName).append(" - ").append(getString(R.string.closing_balance)).append(": ")
                    .append(balance(groupClosing)).append("</b>");
            csv.append("\n").append(csv(groupName + " - " + getString(R.string.closing_balance))).append(csv(balance(groupClosing))).append("\n");
        }
        html.append("</body></html>");
        // Every percent sign becomes an HTML entity; this replaced string is what the WebView, the
        // browser and the HTML export receive.
        myHTML = html.toString().replaceAll("%", "&#37;");
        myCSV = csv.toString();
    }

    private String showDate(String date, boolean nepali) {
        return nepali ? BKConstants.setNepaliDate(date, true, this) : dh.dateSqliteToNormal(date);
    }

    /** Whether an account's balance is kept on the credit side (its own type, else its group's). */
    private boolean isCreditSide(String account) {
        // The account's own type wins unless null or empty, else its group's g_type; only "c"
        // counts as credit side, so a missing account or any other value gives sign +1.
        Cursor c = dh.db.rawQuery("SELECT a.type, g.g_type FROM account_detail a LEFT JOIN groups g ON g.g_name=a.a_type WHERE a.aname=?",
                new String[]{account});
        String side = null;
        if (c.moveToFirst()) side = c.getString(0) != null && !c.getString(0).isEmpty() ? c.getString(0) : c.getString(1);
        c.close();
        return "c".equals(side);
    }

    /** The item and service lines of a voucher: name, quantity x rate. */
    private String itemLines(String vid) {
        StringBuilder lines = new StringBuilder();
        // Lines come from sales, purchases and service sales for the voucher; quantity and rate
        // both go through numberFormat, so 3 units at 150 show as "3.00 x 150.00" with 2 decimals.
        Cursor c = dh.db.rawQuery("SELECT item, units, sp_per_unit FROM sales WHERE v_id=? UNION ALL "
                + "SELECT item, units, cost_per_unit FROM purchases WHERE v_id=? UNION ALL "
                + "SELECT service, units, rate_per_unit FROM service_sales WHERE v_id=?", new String[]{vid, vid, vid});
        while (c.moveToNext()) {
            lines.append("<tr><td></td><td colspan=6><small>").append(c.getString(0)).append(" : ")
                    .append(numberFormat.format(c.getDouble(1))).append(" x ").append(numberFormat.format(c.getDouble(2)))
                    .append("</small></td></tr>");
        }
        c.close();
        return lines.toString();
    }

    private void showReport() {
        // A finishing screen shows nothing and leaves the dialog as is.
        if (isFinishing()) return;
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // No WebView exists in this mode, so the finished HTML goes to a browser.
        if (isZenfone) {
            dh.loadReportInBrowser(true, myHTML, this, false);
            return;
        }
        webView.loadDataWithBaseURL("", myHTML, "text/html", "UTF-8", "");
        // Long presses are consumed, so the WebView's default long-press handling never runs.
        webView.setOnLongClickListener(v -> true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String[] parts = url.split("//");
                if (parts.length <= 1) return false;
                OptionsDialogFragment optionsDialog = new OptionsDialogFragment(DisplayLedger.this, dh);
                Bundle bundle = new Bundle();
                bundle.putString("v_id", parts[1]);
                bundle.putString("from_class", DisplayLedger.class.getName());
                optionsDialog.setArguments(bundle);
                optionsDialog.show(getSupportFragmentManager(), getString(R.string.important));
                return true;
            }
        });
    }

    /** Export choices: 0 PDF, 1 CSV, 2 HTML, 3 print. */
    @Override
    public void exportButtonClicked() {
        final CharSequence[] items = {"PDF", "CSV/Excel", "HTML", getString(R.string.print_via_google_cloud)};
        new AlertDialog.Builder(this).setTitle(getString(R.string.export_as)).setItems(items, (dialog, item) -> {
            // The export directory is created when missing.
            File path = new File(BKConstants.getBKDirectoryPath(""));
            if (!path.exists()) path.mkdirs();
            String subject = dh.get_company_name() + ": " + reportName + " - " + dh.dateSqliteToNormal(from_date) + " - "
                    + dh.dateSqliteToNormal(to_date);
            // File name base: company name, "_ledger_", both stored dates and the localized "to"
            // word.
            String name = dh.get_company_name() + "_ledger_" + from_date + "_" + getString(R.string.to) + "_" + to_date;
            // PDF and print need the WebView, which is null in the Zenfone mode; CSV and HTML
            // still work because they use the stored strings.
            if ((item == 0 || item == 3) && isZenfone) {
                Toast.makeText(this, getString(R.string.print_msg_zenfone), Toast.LENGTH_SHORT).show();
            } else if (item == 0) {
                // Dashes become underscores in the PDF name only; an old file is deleted first,
                // and the share dialog opens from the print callback only if the screen is still
                // alive.
                final File pdf = new File(path, name.replace("-", "_") + ".pdf");
                if (pdf.exists()) pdf.delete();
                BKConstants.createWebPrintJob(this, webView, pdf.getAbsolutePath(), () -> {
                    if (!isFinishing()) dh.postExportReportDialog(pdf, subject, "PDF", this);
                });
            } else if (item == 3) {
                dh.createWebPrintJob(webView, this);
            } else {
                // CSV and HTML are written from the stored strings; the chosen item's label is
                // passed as the format name.
                File file = new File(path, name + (item == 1 ? ".csv" : ".html"));
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write((item == 1 ? myCSV : myHTML).getBytes());
                    fos.close();
                    dh.postExportReportDialog(file, subject, items[item].toString(), this);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.export_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }).show();
    }

    /** After a voucher is deleted here: the ledger is rebuilt. */
    public void restartActivity() {
        // Reusing the intent keeps the same account or group and period.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /** Opens a voucher's editor; a saved change rebuilds the ledger. */
    public void startVoucherActivity(Intent intent) {
        startActivityForResult(intent, EDIT_VOUCHER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings relaunch on any result; a voucher edit only on RESULT_OK, and only the edit
        // sets reloadView.
        if (requestCode == CONFIGURE_SETTINGS || (requestCode == EDIT_VOUCHER && resultCode == RESULT_OK)) {
            if (requestCode == EDIT_VOUCHER) prefs.edit().putBoolean("reloadView", true).apply();
            restartActivity();
        }
    }

    @Override
    public void onFinishDatePickerDialog(int startday, int startmonth, int startyear, int endday, int endmonth, int endyear) {
        // The CustomDatePicker months go to returnDate unchanged, while the Nepali and
        // DatePickerDialog paths add 1 to theirs.
        from_date = dh.returnDate(startyear, startmonth, startday);
        to_date = dh.returnDate(endyear, endmonth, endday);
        checkDates();
    }

    private void afterStartDateSelection(int year, int month, int day) {
        from_date = dh.returnDate(year, month + 1, day);
        // A start before the financial year is refused: the end picker is not shown and nothing
        // reloads.
        if (from_date.compareTo(dh.getFinYear()) < 0) {
            Toast.makeText(this, getString(R.string.from_less_to_fin_yr) + " " + dh.dateSqliteToNormal(dh.getFinYear()),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, getString(R.string.end_date), Toast.LENGTH_SHORT).show();
        if (prefs.getBoolean("nepaliDatePref", false)) {
            nepaliDatePicker.showDatePickerDialog(to_date, "EndDatePicker", this::afterEndDateSelection);
        } else {
            // The Gregorian end picker comes from showDialog, which calls onCreateDialog.
            showDialog(DATE_DIALOG_ID_END);
        }
    }

    private void afterEndDateSelection(int year, int month, int day) {
        to_date = dh.returnDate(year, month + 1, day);
        checkDates();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != DATE_DIALOG_ID_END) return null;
        // The month of to_date is reduced by one because DatePickerDialog months count from zero:
        // a month part of 03 opens at index 2.
        String[] date = to_date.split("-");
        return new DatePickerDialog(this, (view, year, month, day) -> afterEndDateSelection(year, month, day),
                Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
    }

    private void checkDates() {
        // A start after the end is refused; otherwise the new dates go into the same intent, and
        // CLEAR_TOP is added before the relaunch.
        if (from_date.compareTo(to_date) > 0) {
            Toast.makeText(this, getString(R.string.from_less_to), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getIntent();
        intent.putExtra("from_date", from_date);
        intent.putExtra("to_date", to_date);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A still-showing progress dialog is dismissed together with the screen.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // While the report is still being built, loadReport's thread closes dh when it ends.
        if (dh != null && !building) dh.close();
    }
}
