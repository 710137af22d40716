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

    static final String CUSTOMER = "Asha Stores", SUPPLIER = "Bharat Supplies";

    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    String from, to;

    @Before
    public void companyWithVouchers() {
        dh = newCompany(app, "Report Traders");
        dh.createAccount(CUSTOMER, app.getString(R.string.group_debtors), 0);
        dh.createAccount(SUPPLIER, app.getString(R.string.group_creaditors), 0);
        from = dh.getFinYear();
        to = dh.current_date();
        post(dh, CUSTOMER, app.getString(R.string.v_type_sales), 1000, 0, R.string.v_type_sales);
        post(dh, app.getString(R.string.v_type_purchase), SUPPLIER, 600, 0, R.string.v_type_purchase);
        post(dh, app.getString(R.string.cash), CUSTOMER, 700, 0, R.string.v_type_receipt);
        post(dh, app.getString(R.string.rent_paid), app.getString(R.string.cash), 200, 0, R.string.v_type_payment);
    }

    /** Makes a company in CompanyDetailsNew (local, plan as GettingStarted leaves it) and opens it. */
    static DataHelper newCompany(Application app, String name) {
        DeviceSetUp.start();
        // GettingStarted's default plan after the first local company; the device's own user is
        // admin as SplashScreen and NavDrawer leave it for a company without user logins
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200")
                .putBoolean("isAdmin", true).commit();
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, new Intent(app, CompanyDetailsNew.class)).setup().get();
        waitUntil(() -> details.findViewById(R.id.c_name) != null && details.findViewById(R.id.check_password) != null);
        ((TextView) details.findViewById(R.id.c_name)).setText(name);
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing);
        // what the company list does with CompanyDetailsNew's result: opens that company
        String db = shadowOf(details).getResultIntent().getStringExtra("open_db");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("globalDatabaseName", db).commit();
        return new DataHelper(db, app);
    }

    /**
     * EnterVoucher.saveButton's DataHelper calls for a voucher without item lines, dated today:
     * insert_voucher, insertIntoAllVouchersTable (less the taxes), then insert_vouchers_all per
     * tax account (party to tax account for a sale).
     */
    static int post(DataHelper dh, String debit, String credit, double amount, double tax, int vType, String... taxAccounts) {
        String date = dh.current_date();
        long id = dh.insert_voucher(debit, credit, amount, date, "", RuntimeEnvironment.getApplication().getString(vType), String.valueOf(dh.getMaxVoucherId() + 1),
                1, "", "", "", "", "", 0, 0, "", "", 0, "", "", "", 0, 0, 0, "", "", "", 0, 0, null, "", "", "", 0, "",
                null, 0, 0, 1, 0, null, "");
        assertTrue(id > 0);
        dh.insertIntoAllVouchersTable(String.valueOf(id), true, tax, false, false);
        for (String taxAccount : taxAccounts) {
            dh.insert_vouchers_all((int) id, debit, taxAccount, tax / taxAccounts.length, date);
        }
        return (int) id;
    }

    /** Taps a row of the Reports card's list for the period NavDrawer passes. */
    Activity openReport(int name) throws Exception {
        Tab_DisplayReports reports = Robolectric.buildActivity(Tab_DisplayReports.class,
                new Intent(app, Tab_DisplayReports.class).putExtra("from_date", from).putExtra("to_date", to)).setup().get();
        reports.onItemClickListener(new ReportsModel(app.getString(name), false, false), 5);
        Intent intent = shadowOf(reports).getNextStartedActivity();
        assertNotNull(intent);
        Activity report = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        waitUntil(() -> shown(report) != null);
        return report;
    }

    @Test
    public void trialBalanceColumnsAgreeAndEqualThePostedBalances() throws Exception {
        Activity report = openReport(R.string.trial_balance);
        // debit balances: customer 1000-700, purchases 600, cash 700-200, rent 200
        String csv = (String) field(report, "myCSV");
        assertTrue(csv, csv.endsWith("\"" + app.getString(R.string.total).toUpperCase() + "\",\"\",\"1600.00\",\"1600.00\""));
        assertFalse("no difference row makes the columns agree", html(report).contains(app.getString(R.string.diff_op_bal)));
    }

    @Test
    public void balanceSheetBalances() throws Exception {
        Activity report = openReport(R.string.balance_sheet);
        String csv = (String) field(report, "myCSV");
        String total = app.getString(R.string.total_bracket).toUpperCase();
        String liabilities = amountAfter(csv, app.getString(R.string.liabilities).toUpperCase() + " " + total);
        String assets = amountAfter(csv, app.getString(R.string.assets).toUpperCase() + " " + total);
        assertEquals(csv, "800.00", assets); // customer 300 + cash 500
        assertEquals(csv, assets, liabilities);
        assertFalse(csv, csv.contains(app.getString(R.string.diff_op_bal)));
    }

    @Test
    public void ledgerClosingIsOpeningPlusMovements() throws Exception {
        Intent intent = new Intent(app, DisplayLedger.class).putExtra("from_date", from).putExtra("to_date", to)
                .putExtra("account_name", app.getString(R.string.cash));
        Activity ledger = Robolectric.buildActivity(DisplayLedger.class, intent).setup().get();
        waitUntil(() -> shown(ledger) != null);
        String csv = (String) field(ledger, "myCSV");
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.opening_balance) + "\",,,,,\"0.00 Dr\""));
        assertTrue(csv, csv.contains("\"700.00\",\"\",\"700.00 Dr\"") && csv.contains("\"\",\"200.00\",\"500.00 Dr\""));
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.closing_balance) + "\",,,,,\"500.00 Dr\""));
    }

    @Test
    public void trialBalanceExportWritesItsCsvFile() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity report = openReport(R.string.trial_balance);
        report.findViewById(R.id.bt_report_export).performClick();
        idle();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("the export menu", menu);
        assertEquals("CSV/Excel", menu.getListView().getAdapter().getItem(1).toString());
        File dir = new File(BKConstants.getBKDirectoryPath(""));
        File[] before = dir.listFiles();
        shadowOf(menu).clickOnItem(1);
        idle();
        File csv = new File(dir, dh.get_company_name() + "_TrialBalance_" + to + ".csv");
        assertTrue(csv + " in " + java.util.Arrays.toString(dir.list()), csv.exists());
        assertTrue(new String(java.nio.file.Files.readAllBytes(csv.toPath())).contains("1600.00"));
    }

    static String amountAfter(String csv, String label) {
        for (String line : csv.split("\n")) {
            if (line.startsWith("\"" + label)) {
                String[] cells = line.split(",");
                return cells[cells.length - 1].replace("\"", "");
            }
        }
        throw new AssertionError(label + " not in " + csv);
    }

    /** The HTML the report's WebView was given, or null while it is being built. */
    static String shown(Activity report) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(report.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof android.webkit.WebView) {
                org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadowOf((android.webkit.WebView) view).getLastLoadDataWithBaseURL();
                return data == null ? null : data.data;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    static String html(Activity report) {
        try {
            return (String) field(report, "myHTML");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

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

    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
