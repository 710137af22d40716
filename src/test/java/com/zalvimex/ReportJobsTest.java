/*
 * Shared fixtures and helpers for the report tests, plus tests of the trial balance, balance
 * sheet, ledger, exports and period pickers. companyWithVouchers makes a company through its
 * screen and posts four vouchers straight through DataHelper. tap builds the Reports card and
 * returns the Intent a row fires; pickAccount turns a ledger Intent into one for an account; show
 * builds the report and waits until its WebView has HTML. field reads private fields such as myCSV
 * and myHTML by reflection. waitUntil and idle advance the main looper and sleep a little, so
 * background builds and the UI steps they post both progress.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;


import com.zalvimex.model.ReportsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Reports from the Reports card (Tab_DisplayReports, with the period NavDrawer gives it) over a
 * company made in CompanyDetailsNew and four vouchers: a sale, a purchase, a receipt and an
 * expense. The vouchers are not typed into EnterVoucher's views: they are posted through the
 * DataHelper calls EnterVoucher's save makes (see post); parties are made with createAccount as
 * the company screen makes its accounts. The ledger is opened with the Intent DebitCreditList
 * gives DisplayLedger for the account picked from the card's "Account statement/Ledger" item.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * Party names used in every voucher and in the CSV checks; ReportInvoiceTest imports CUSTOMER
     * from here.
     */
    static final String CUSTOMER = "Asha Stores", SUPPLIER = "Bharat Supplies";

    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    String from, to;

    @Before
    public void companyWithVouchers() {
        // Runs before each test, so every test gets a fresh company with the same four vouchers.
        dh = companyWithVouchers(app);
        from = dh.getFinYear();
        to = dh.current_date();
    }

    /** The set-up the Report*Test classes share: the company, its two parties and the four vouchers. */
    static DataHelper companyWithVouchers(Application app) {
        DataHelper dh = newCompany(app, "Report Traders");
        dh.createAccount(CUSTOMER, app.getString(R.string.group_debtors), 0);
        dh.createAccount(SUPPLIER, app.getString(R.string.group_creaditors), 0);
        // post takes the debit account first and the credit account second. The sale debits the
        // customer 1000, the purchase credits the supplier 600, the receipt debits cash and
        // credits the customer 700, and the payment debits rent and credits cash 200. That leaves
        // the customer at 300 Dr and cash at 500 Dr.
        post(dh, CUSTOMER, app.getString(R.string.v_type_sales), 1000, 0, R.string.v_type_sales);
        post(dh, app.getString(R.string.v_type_purchase), SUPPLIER, 600, 0, R.string.v_type_purchase);
        post(dh, app.getString(R.string.cash), CUSTOMER, 700, 0, R.string.v_type_receipt);
        post(dh, app.getString(R.string.rent_paid), app.getString(R.string.cash), 200, 0, R.string.v_type_payment);
        return dh;
    }

    /** Makes a company in CompanyDetailsNew (local, plan as GettingStarted leaves it) and opens it. */
    static DataHelper newCompany(Application app, String name) {
        // Called before any screen is built.
        DeviceSetUp.start();
        // GettingStarted's default plan after the first local company; the device's own user is
        // admin as SplashScreen and NavDrawer leave it for a company without user logins
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200")
                .putBoolean("isAdmin", true).commit();
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, new Intent(app, CompanyDetailsNew.class)).setup().get();
        // Waits for the name and password views, since the form may still be inflating right after
        // setup.
        waitUntil(() -> details.findViewById(R.id.c_name) != null && details.findViewById(R.id.check_password) != null);
        ((TextView) details.findViewById(R.id.c_name)).setText(name);
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        // The save item must be handled; the screen then finishes with the new database name in
        // its result.
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing);
        // what the company list does with CompanyDetailsNew's result: opens that company
        String db = shadowOf(details).getResultIntent().getStringExtra("open_db");
        // Makes later screens, such as NavDrawer and the reports, open this company's database.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("globalDatabaseName", db).commit();
        return new DataHelper(db, app);
    }

    /**
     * EnterVoucher.saveButton's DataHelper calls for a voucher without item lines, dated today:
     * insert_voucher, insertIntoAllVouchersTable (less the taxes), then insert_vouchers_all per
     * tax account (party to tax account for a sale).
     */
    static int post(DataHelper dh, String debit, String credit, double amount, double tax, int vType, String... taxAccounts) {
        // Posts the voucher dated today; postOn lets a test choose the date.
        return postOn(dh.current_date(), dh, debit, credit, amount, tax, vType, taxAccounts);
    }

    static int postOn(String date, DataHelper dh, String debit, String credit, double amount, double tax, int vType, String... taxAccounts) {
        // The voucher number is one above the current highest voucher id, as text; the returned
        // row id must be positive.
        long id = dh.insert_voucher(debit, credit, amount, date, "", RuntimeEnvironment.getApplication().getString(vType), String.valueOf(dh.getMaxVoucherId() + 1),
                1, "", "", "", "", "", 0, 0, "", "", 0, "", "", "", 0, 0, 0, "", "", "", 0, 0, null, "", "", "", 0, "",
                null, 0, 0, 1, 0, null, "");
        assertTrue(id > 0);
        // The row id is passed as text together with the tax amount.
        dh.insertIntoAllVouchersTable(String.valueOf(id), true, tax, false, false);
        // Splits the tax evenly over the tax accounts, so a tax of 18 over two accounts posts 9 to
        // each. With no accounts the loop is skipped, as in all four set-up vouchers.
        for (String taxAccount : taxAccounts) {
            dh.insert_vouchers_all((int) id, debit, taxAccount, tax / taxAccounts.length, date);
        }
        return (int) id;
    }

    /**
     * Shortcut using this test's period and no dialog choices.
     */
    Activity openReport(int name) throws Exception {
        return openReport(app, from, to, name);
    }

    /**
     * Taps a row of the Reports card's list for the period NavDrawer passes, then the given items
     * of the dialogs it shows (variant, account type, ...), and opens the report it starts.
     */
    static Activity openReport(Application app, String from, String to, int name, int... choices) throws Exception {
        return openReport(app, from, to, app.getString(name), choices);
    }

    static Activity openReport(Application app, String from, String to, String name, int... choices) throws Exception {
        return show(tap(app, from, to, name, choices));
    }

    /** The Intent the Reports card fires for that row and dialog items. */
    static Intent tap(Application app, String from, String to, String name, int... choices) {
        // A new Reports card is built on each call, given the period through the from_date and
        // to_date extras.
        Tab_DisplayReports reports = Robolectric.buildActivity(Tab_DisplayReports.class,
                new Intent(app, Tab_DisplayReports.class).putExtra("from_date", from).putExtra("to_date", to)).setup().get();
        // Position 5 makes the click a report row named by the model; position 1 is the period
        // row, as the period tests use.
        reports.onItemClickListener(new ReportsModel(name, false, false), 5);
        // Each choice clicks that item in the dialog showing at the time, in order, so the first
        // value answers the first dialog. The idle lets each dialog appear before the click.
        for (int choice : choices) {
            idle();
            shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        }
        Intent intent = shadowOf(reports).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Taps an account in DebitCreditList (started with that Intent); returns the Intent it fires. */
    static Intent pickAccount(Intent list, String account, String... interest) {
        // Builds DebitCreditList from the ledger Intent and waits, since the account adapter is
        // set after setup.
        Activity screen = Robolectric.buildActivity(DebitCreditList.class, list).setup().get();
        android.widget.ExpandableListView accounts = screen.findViewById(R.id.expandableList);
        waitUntil(() -> accounts.getExpandableListAdapter() != null);
        // interest, when given, must hold two values, the rate and then the days, which are typed
        // in before the account is tapped.
        if (interest.length > 0) {
            ((TextView) screen.findViewById(R.id.et_rate_interest)).setText(interest[0]);
            ((TextView) screen.findViewById(R.id.et_days)).setText(interest[1]);
        }
        android.widget.ExpandableListAdapter adapter = accounts.getExpandableListAdapter();
        // The first child whose name matches wins. Its group is expanded so the child has a flat
        // list position, and the click carries that position and the child's id.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((DebitCreditListAccount) adapter.getChild(g, c)).getName().equals(account)) {
                    accounts.expandGroup(g);
                    int flat = accounts.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(g, c));
                    accounts.performItemClick(adapter.getChildView(g, c, false, null, accounts), flat, adapter.getChildId(g, c));
                    Intent intent = shadowOf(screen).getNextStartedActivity();
                    assertNotNull(intent);
                    return intent;
                }
            }
        }
        // When no account matches, each group and its account names are listed in the failure
        // message.
        StringBuilder listed = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            listed.append(adapter.getGroup(g)).append(": ");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) listed.append(((DebitCreditListAccount) adapter.getChild(g, c)).getName()).append(", ");
        }
        throw new AssertionError(account + " not listed in " + listed);
    }

    /** Starts a report screen and waits for the HTML it shows. */
    static Activity show(Intent intent) throws Exception {
        // Like ReportInvoiceTest.start, but waits until the report's WebView has been given HTML
        // instead of idling once.
        Activity report = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        waitUntil(() -> shown(report) != null);
        return report;
    }

    /** The report's export button, then the menu item of that label; returns the file it wrote. */
    static File export(Activity report, String label) {
        // Reports storage as mounted, so the export writes to the app's folder.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        report.findViewById(R.id.bt_report_export).performClick();
        idle();
        android.app.AlertDialog menu = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the export menu", menu);
        java.util.List<CharSequence> items = java.util.Arrays.asList(shadowOf(menu).getItems());
        assertTrue(label + " in " + items, items.contains(label));
        // Snapshot of every file and its change time, compared after the export to find the file
        // written.
        java.util.Map<File, Long> before = files();
        shadowOf(menu).clickOnItem(items.indexOf(label));
        idle();
        // A finishing report means the chosen item restarted the screen to make its PDF. The new
        // screen is built here, and its checked exception is rethrown as an assertion error.
        if (report.isFinishing()) {
            // the report's own PDF: it starts again with create_pdf and writes the file as it loads
            try {
                show(shadowOf(report).getNextStartedActivity());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // A file counts as written if it is new (before has no entry) or its change time moved,
        // and it is not empty. HashMap order decides which one is returned if several changed.
        for (java.util.Map.Entry<File, Long> file : files().entrySet()) {
            if (!file.getValue().equals(before.get(file.getKey())) && file.getKey().length() > 0) return file.getKey();
        }
        throw new AssertionError("no file written for " + label);
    }

    @Test
    public void trialBalanceColumnsAgreeAndEqualThePostedBalances() throws Exception {
        Activity report = openReport(R.string.trial_balance);
        // debit balances: customer 1000-700, purchases 600, cash 700-200, rent 200
        String csv = (String) field(report, "myCSV");
        // The last CSV row is the totals: debits 300 + 600 + 500 + 200 = 1600 and credits, sales
        // 1000 + supplier 600 = 1600.
        assertTrue(csv, csv.endsWith("\"" + app.getString(R.string.total).toUpperCase() + "\",\"\",\"1600.00\",\"1600.00\""));
        // A difference row would appear only if the two columns disagreed.
        assertFalse("no difference row makes the columns agree", html(report).contains(app.getString(R.string.diff_op_bal)));
    }

    @Test
    public void balanceSheetBalances() throws Exception {
        Activity report = openReport(R.string.balance_sheet);
        String csv = (String) field(report, "myCSV");
        String total = app.getString(R.string.total_bracket).toUpperCase();
        // amountAfter takes the last cell of each total line; with no opening balances, total
        // liabilities must equal the 800.00 of assets.
        String liabilities = amountAfter(csv, app.getString(R.string.liabilities).toUpperCase() + " " + total);
        String assets = amountAfter(csv, app.getString(R.string.assets).toUpperCase() + " " + total);
        assertEquals(csv, "800.00", assets); // customer 300 + cash 500
        assertEquals(csv, assets, liabilities);
        assertFalse(csv, csv.contains(app.getString(R.string.diff_op_bal)));
    }

    @Test
    public void ledgerClosingIsOpeningPlusMovements() throws Exception {
        // the card's "Account statement/Ledger" item, "Account", then Cash in DebitCreditList
        Activity ledger = show(pickAccount(tap(app, from, to, app.getString(R.string.account_statement) + "/" + app.getString(R.string.ledger), 0), app.getString(R.string.cash)));
        String csv = (String) field(ledger, "myCSV");
        // Cash starts at 0.00 Dr. The receipt debits 700, giving 700.00 Dr, and the payment
        // credits 200, leaving 500.00 Dr, which is also the closing row.
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.opening_balance) + "\",,,,,\"0.00 Dr\""));
        assertTrue(csv, csv.contains("\"700.00\",\"\",\"700.00 Dr\"") && csv.contains("\"\",\"200.00\",\"500.00 Dr\""));
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.closing_balance) + "\",,,,,\"500.00 Dr\""));
    }

    @Test
    public void trialBalanceSettingsGiveTheOpeningTransactionsAndClosingColumns() throws Exception {
        Activity report = openReport(R.string.trial_balance);
        report.findViewById(R.id.bt_settings).performClick();
        Intent settings = shadowOf(report).getNextStartedActivityForResult().intent;
        // The settings Intent is built directly as PreferencesReports, and its fragment is taken
        // from content_frame.
        Activity prefs = Robolectric.buildActivity(PreferencesReports.class, settings).setup().get();
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment) prefs.getFragmentManager().findFragmentById(R.id.content_frame);
        // Turns on the opening, transactions and closing columns; the report is then told
        // RESULT_OK and rebuilds.
        for (String key : new String[]{"displayOpBal", "displayTransaction", "displayClBal"}) SettingsScreensJobsTest.click(fragment, key);
        shadowOf(report).receiveResult(settings, Activity.RESULT_OK, null);
        // Waits for the rebuilt HTML, recognised by the opening-balance heading it now carries.
        waitUntil(() -> shown(report) != null && shown(report).contains(app.getString(R.string.opening_balance)));
        // the customer's group: nothing brought forward, the sale and the receipt, 300 owed
        String html = html(report);
        assertTrue(html, html.contains(">" + app.getString(R.string.group_debtors) + "</td><td >0.00 Dr<td >1,000.00</td><td >700.00</td><td >300.00 Dr</td>"));
        // The supplier's group: nothing brought forward, no debits, the purchase's 600 credit, and
        // 600 owed.
        assertTrue(html, html.contains(">" + app.getString(R.string.group_creaditors) + "</td><td >0.00 Cr<td >0.00</td><td >600.00</td><td >600.00 Cr</td>"));
    }

    @Test
    public void ledgerOfAnAccountGroupListsTheGroupsAccounts() throws Exception {
        // two customers of the user's group "North Zone", made in CreateAccount as the dashboard's Customer button opens it
        for (String name : new String[]{"Kiran Traders", "Meera Stores"}) {
            // The group extra "customer" opens the screen as the dashboard's Customer button does;
            // the idle lets the form finish loading.
            Activity party = Robolectric.buildActivity(CreateAccount.class, new Intent(app, CreateAccount.class).putExtra("group", "customer")).setup().get();
            idle();
            ((TextView) party.findViewById(R.id.aname)).setText(name);
            ((TextView) party.findViewById(R.id.aGroupName)).setText("North Zone");
            party.findViewById(R.id.btnSave).performClick();
            waitUntil(party::isFinishing);
        }
        // 250 + 150 gives the group's 400.00 Dr closing balance checked below.
        post(dh, "Kiran Traders", app.getString(R.string.v_type_sales), 250, 0, R.string.v_type_sales);
        post(dh, "Meera Stores", app.getString(R.string.v_type_sales), 150, 0, R.string.v_type_sales);
        // the card's "Account statement/Ledger" item, "Account group", then North Zone in AccountGroupActivity
        Activity groups = Robolectric.buildActivity(AccountGroupActivity.class,
                tap(app, from, to, app.getString(R.string.account_statement) + "/" + app.getString(R.string.ledger), 2)).setup().get();
        @SuppressWarnings("rawtypes")
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = ((androidx.recyclerview.widget.RecyclerView) groups.findViewById(R.id.recyclerViewAccountGroup)).getAdapter();
        // The new group is the only user group listed.
        assertEquals(1, adapter.getItemCount());
        @SuppressWarnings("unchecked")
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(groups.findViewById(R.id.recyclerViewAccountGroup), 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        String csv = (String) field(show(shadowOf(groups).getNextStartedActivity()), "myCSV");
        // Only the group's two accounts appear; the set-up customer belongs to another group.
        assertTrue(csv, csv.contains("\"Kiran Traders\",") && csv.contains("\"Meera Stores\",") && !csv.contains(CUSTOMER));
        assertTrue(csv, csv.contains("\"North Zone - " + app.getString(R.string.closing_balance) + "\",\"400.00 Dr\","));
    }

    @Test
    public void trialBalanceExportWritesItsCsvFile() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity report = openReport(R.string.trial_balance);
        report.findViewById(R.id.bt_report_export).performClick();
        idle();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("the export menu", menu);
        // The export menu's second item is the CSV export.
        assertEquals("CSV/Excel", menu.getListView().getAdapter().getItem(1).toString());
        File dir = new File(BKConstants.getBKDirectoryPath(""));
        File[] before = dir.listFiles();
        shadowOf(menu).clickOnItem(1);
        idle();
        // The file is named from the company name, "_TrialBalance_" and the report's end date; its
        // text must hold the 1600.00 totals.
        File csv = new File(dir, dh.get_company_name() + "_TrialBalance_" + to + ".csv");
        assertTrue(csv + " in " + java.util.Arrays.toString(dir.list()), csv.exists());
        assertTrue(new String(java.nio.file.Files.readAllBytes(csv.toPath())).contains("1600.00"));
    }

    /** Every file under the app's storage folder, with its time of change. */
    static java.util.Map<File, Long> files() {
        // Walks the storage folder breadth-first with a queue; a folder that cannot be listed
        // (null) counts as empty.
        java.util.Map<File, Long> all = new java.util.HashMap<>();
        java.util.ArrayDeque<File> dirs = new java.util.ArrayDeque<>();
        dirs.add(new File(BKConstants.getBKDirectoryPath("")));
        while (!dirs.isEmpty()) {
            File[] files = dirs.poll().listFiles();
            for (File f : files == null ? new File[0] : files) {
                if (f.isDirectory()) dirs.add(f);
                else all.put(f, f.lastModified());
            }
        }
        return all;
    }

    @Test
    public void trialBalanceDrillsDownToTheCustomersLedger() throws Exception {
        Activity condensed = openReport(R.string.trial_balance);
        // The zoom button starts the detailed trial balance, whose rows link to ledgers.
        condensed.findViewById(R.id.bt_report_zoom).performClick(); // the detailed trial balance
        Activity report = show(shadowOf(condensed).getNextStartedActivity());
        String link = "bk://" + BKConstants.encodeUrl(CUSTOMER);
        assertTrue(html(report), html(report).contains("<a href=\"" + link + "\">" + CUSTOMER + "</a>"));
        android.webkit.WebView page = webView(report.getWindow().getDecorView());
        // The WebView client handles the bk link itself (returns true) and starts the customer's
        // ledger for a result.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        String csv = (String) field(show(shadowOf(report).getNextStartedActivityForResult().intent), "myCSV");
        // The customer's ledger closes at 1000 − 700 = 300.00 Dr.
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.closing_balance) + "\",,,,,\"300.00 Dr\""));
    }

    @Test
    public void aPeriodStartingAfterTodayIsRefused() throws Exception {
        Tab_DisplayReports reports = Robolectric.buildActivity(Tab_DisplayReports.class,
                new Intent(app, Tab_DisplayReports.class).putExtra("from_date", from).putExtra("to_date", to)).setup().get();
        // Position 1 opens the start-date picker.
        reports.onItemClickListener(new ReportsModel("", false, false), 1); // the period row
        android.app.DatePickerDialog start = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        // DatePicker months run from 0, hence the − 1.
        start.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        start.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.from_less_today), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Opening a report afterwards shows which from_date the card now holds; the refused start
        // date must not have replaced it.
        reports.onItemClickListener(new ReportsModel(app.getString(R.string.trial_balance), false, false), 5);
        assertEquals("the period is kept", from, shadowOf(reports).getNextStartedActivity().getStringExtra("from_date"));
    }

    @Test
    public void aStartDateWhoseEndPickIsCancelledLeavesThePeriod() throws Exception {
        Tab_DisplayReports reports = Robolectric.buildActivity(Tab_DisplayReports.class,
                new Intent(app, Tab_DisplayReports.class).putExtra("from_date", from).putExtra("to_date", to)).setup().get();
        reports.onItemClickListener(new ReportsModel("", false, false), 1); // the period row
        android.app.DatePickerDialog start = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.time.LocalDate today = java.time.LocalDate.now();
        start.updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        // Today is an accepted start date, so the end-date picker opens next.
        start.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        android.app.DatePickerDialog end = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the end picker follows", end != start && end.isShowing());
        // Cancelling the end pick must leave the whole period unchanged, start date included.
        end.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        reports.onItemClickListener(new ReportsModel(app.getString(R.string.trial_balance), false, false), 5);
        assertEquals("the period shown is kept", from, shadowOf(reports).getNextStartedActivity().getStringExtra("from_date"));
    }

    @Test
    public void theLedgersPeriodPickerShowsThePickedStartDate() throws Exception {
        Activity ledger = show(pickAccount(tap(app, from, to, app.getString(R.string.account_statement) + "/" + app.getString(R.string.ledger), 0), app.getString(R.string.cash)));
        ledger.findViewById(R.id.bt_report_calendar).performClick();
        idle();
        // The ledger's calendar button shows a CustomDatePicker tagged "fragment_dialog", holding
        // one DatePickerFragment page per date.
        com.zalvimex.customdatepicker.CustomDatePicker picker = (com.zalvimex.customdatepicker.CustomDatePicker)
                ((androidx.fragment.app.FragmentActivity) ledger).getSupportFragmentManager().findFragmentByTag("fragment_dialog");
        for (androidx.fragment.app.Fragment page : picker.getChildFragmentManager().getFragments()) {
            // Only the start-date page is set, to today.
            if (((com.zalvimex.customdatepicker.DatePickerFragment) page).isStartdate()) {
                java.time.LocalDate today = java.time.LocalDate.now();
                ((android.widget.DatePicker) page.getView())
                        .updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
            }
        }
        idle();
        // The first tab's title ends with a new line and the picked start date in display form;
        // today equals to.
        String startTab = String.valueOf(picker.getTab_layout().getTabAt(0).getText());
        assertTrue(startTab, startTab.endsWith("\n" + dh.dateSqliteToNormal(to)));
    }

    @Test
    public void theLedgersPeriodPickerOutlivesARotation() throws Exception {
        org.robolectric.android.controller.ActivityController<DisplayLedger> ledger = Robolectric.buildActivity(DisplayLedger.class,
                pickAccount(tap(app, from, to, app.getString(R.string.account_statement) + "/" + app.getString(R.string.ledger), 0), app.getString(R.string.cash))).setup();
        waitUntil(() -> shown(ledger.get()) != null);
        ledger.get().findViewById(R.id.bt_report_calendar).performClick();
        idle();
        // recreate rebuilds the activity as a configuration change would; the picker fragment must
        // be restored into the new instance.
        ledger.recreate();
        waitUntil(() -> shown(ledger.get()) != null);
        assertNotNull(ledger.get().getSupportFragmentManager().findFragmentByTag("fragment_dialog"));
    }

    @Test
    public void theLedgersNepaliPickerClosesWhenTheScreenTurns() throws Exception {
        // Switches the ledger's calendar to its Nepali picker, which shows under the tag
        // "StartDatePicker".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("nepaliDatePref", true).commit();
        org.robolectric.android.controller.ActivityController<DisplayLedger> ledger = Robolectric.buildActivity(DisplayLedger.class,
                pickAccount(tap(app, from, to, app.getString(R.string.account_statement) + "/" + app.getString(R.string.ledger), 0), app.getString(R.string.cash))).setup();
        waitUntil(() -> shown(ledger.get()) != null);
        AccountJobsTest.tap(ledger.get().findViewById(R.id.bt_report_calendar));
        assertNotNull(ledger.get().getSupportFragmentManager().findFragmentByTag("StartDatePicker"));
        ledger.recreate(); // the phone turned while the Nepali start date shows: its OK would reach no screen
        waitUntil(() -> shown(ledger.get()) != null && ledger.get().getSupportFragmentManager().findFragmentByTag("StartDatePicker") == null);
    }

    @Test
    public void aLedgerLeftWhileItIsBuiltClosesItsDatabaseOnlyOnceBuilt() throws Exception {
        dh.db.beginTransaction();
        // 3000 one-unit receipts in one transaction make the cash ledger take long to build, so
        // the screen can be left while it is still building.
        for (int i = 0; i < 3000; i++) post(dh, app.getString(R.string.cash), CUSTOMER, 1, 0, R.string.v_type_receipt);
        dh.db.setTransactionSuccessful();
        dh.db.endTransaction();
        // Item details in reports make the build do more per voucher.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("itemDetailsInReportsPref", true).commit();
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        // Catches any uncaught exception, from any thread, into crash; the device's handler is put
        // back in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            org.robolectric.android.controller.ActivityController<DisplayLedger> ledger = Robolectric.buildActivity(DisplayLedger.class,
                    pickAccount(tap(app, from, to, app.getString(R.string.account_statement) + "/" + app.getString(R.string.ledger), 0), app.getString(R.string.cash))).setup();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed(); // cancels the progress dialog
            // Leaves the ledger and destroys it while the build may still be running.
            ledger.get().onBackPressed();
            ledger.pause().stop().destroy();
            // until no thread runs the ledger's code, then the UI step it posts
            waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                    .anyMatch(frame -> frame.getClassName().startsWith(DisplayLedger.class.getName()))));
            idle();
            assertTrue("the build crashed: " + crash[0], crash[0] == null);
            // The ledger's own DataHelper, read from its private dh field, must be closed once the
            // build has ended.
            assertFalse(((DataHelper) field(ledger.get(), "dh")).db.isOpen());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(device);
        }
    }

    /**
     * Returns the last comma-separated cell of the first line that starts with a quote and the
     * label, with quotes removed; fails with the whole CSV when no line matches.
     */
    static String amountAfter(String csv, String label) {
        for (String line : csv.split("\n")) {
            if (line.startsWith("\"" + label)) {
                String[] cells = line.split(",");
                return cells[cells.length - 1].replace("\"", "");
            }
        }
        throw new AssertionError(label + " not in " + csv);
    }

    /**
     * Depth-first search through the view tree for the first WebView; null if there is none.
     */
    static android.webkit.WebView webView(android.view.View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The HTML the report's WebView was given, or null while it is being built. */
    static String shown(Activity report) {
        android.webkit.WebView page = webView(report.getWindow().getDecorView());
        // The shadow records the last loadDataWithBaseURL call; before any call there is no data,
        // so the result is null.
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = page == null ? null : shadowOf(page).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    /**
     * String.valueOf turns a null myHTML into "null"; reflection failures become assertion errors.
     */
    static String html(Activity report) {
        try {
            return String.valueOf(field(report, "myHTML"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Looks for a declared field of that name from the object's class up through its superclasses,
     * making it accessible. The nearest declaration wins; if none is found, NoSuchFieldException
     * is thrown.
     */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Checks the condition before each idle, so a condition already true costs no wait; after 60
     * seconds of real time it fails with "timed out".
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /**
     * Advances the main looper's clock by 50 ms to run posted UI work, then sleeps 50 ms of real
     * time so background threads can progress. An interrupt is re-flagged rather than thrown.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
