/*
 * Drives the app's GST screens under Robolectric and checks the invoices and GST reports they
 * produce. The @Before step makes a GST company and the CGST@9% and SGST@9% tax accounts. It then
 * saves a Regular party with a GSTIN and posts one 1180 sale with 180 tax through
 * ReportJobsTest.post. The report tests post more vouchers to that same dh, open a report with
 * openReport, and read its HTML through ReportJobsTest.shown or read its exported file. The two
 * India invoice tests set the country first and build their own company on top of the @Before one;
 * gstCompany is also used by GstinValidationTest.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvimex.model.ReportsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * GST reports from the Reports card over a registered party's invoice, in a company made with GST
 * on in CompanyDetailsNew. The tax accounts are made in CreateTaxAccount and the party in
 * CreateAccount; the invoice is posted through the DataHelper calls EnterVoucher's save makes
 * (see ReportJobsTest.post).
 */
@RunWith(RobolectricTestRunner.class)
public class GstJobsTest {

    static final String PARTY = "Karan Traders", GSTIN = "27AAPFU0939F1ZV", COMPANY_GSTIN = "27AABCG1234H1Z2";

    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;

    @Before
    public void registeredPartysInvoice() {
        // Each test starts from a new GST company, and gstCompany also stores its database name as
        // globalDatabaseName.
        dh = gstCompany(app, "Gst Traders");
        // Both 9% accounts must exist before the post below names them as the invoice's tax lines.
        createTax(app, dh, "CGST@9%", "9");
        createTax(app, dh, "SGST@9%", "9");
        // the dashboard's Customer button: CreateAccount for a customer, registration type Regular, its GSTIN and state
        Activity party = Robolectric.buildActivity(CreateAccount.class, new Intent(app, CreateAccount.class).putExtra("group", "customer"))
                .setup().get();
        ReportJobsTest.idle();
        ((TextView) party.findViewById(R.id.aname)).setText(PARTY);
        ((android.widget.Spinner) party.findViewById(R.id.gst_regn_type)).setSelection(2);
        // Position 2 is asserted to be Regular, so a reordered list fails here instead of saving
        // the party with another registration type.
        assertEquals("Regular", ((android.widget.Spinner) party.findViewById(R.id.gst_regn_type)).getSelectedItem());
        ((TextView) party.findViewById(R.id.etTaxRegsNo)).setText(GSTIN);
        ((android.widget.Spinner) party.findViewById(R.id.sp_state)).setSelection(27); // Maharashtra
        party.findViewById(R.id.btnSave).performClick();
        // Save closes the screen; waiting for isFinishing means the account row is written before
        // its remarks column is read back.
        ReportJobsTest.waitUntil(party::isFinishing);
        // The Regular registration type is checked in the account's remarks column, where the save
        // stored it.
        assertEquals(app.getString(R.string.gst_regn_type_regular), dh.getAccountColumn(PARTY, "remarks"));
        // One sale of 1180 carrying 180 tax: taxable 1000 and 90 each of CGST and SGST. These are
        // the figures that the GSTR-1 B2B check and the Excel export check, and that GSTR-3B sums
        // with a second post.
        ReportJobsTest.post(dh, PARTY, app.getString(R.string.v_type_sales), 1180, 180, R.string.v_type_sales,
                "CGST@9%", "SGST@9%");
    }

    /** ReportJobsTest.newCompany with CompanyDetailsNew's GST box ticked and the company's GSTIN and address typed. */
    static DataHelper gstCompany(Application app, String name) {
        DeviceSetUp.start();
        // commit writes the preferences synchronously, so they are in place before
        // CompanyDetailsNew is built; the plan id and admin flag are the values this setup uses.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200")
                .putBoolean("isAdmin", true).commit();
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, new Intent(app, CompanyDetailsNew.class)).setup().get();
        // The wait holds until both the name field and the password box exist, so typing never
        // hits a form that is not yet inflated.
        ReportJobsTest.waitUntil(() -> details.findViewById(R.id.c_name) != null && details.findViewById(R.id.check_password) != null);
        ((TextView) details.findViewById(R.id.c_name)).setText(name);
        ((android.widget.Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((android.widget.CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        ((android.widget.CheckBox) details.findViewById(R.id.check_gst)).setChecked(true);
        ((TextView) details.findViewById(R.id.etTaxRegsNo)).setText(COMPANY_GSTIN);
        ((TextView) details.findViewById(R.id.etAddress1)).setText("12 MG Road");
        ((TextView) details.findViewById(R.id.etCity)).setText("Pune");
        ((TextView) details.findViewById(R.id.etState)).setText("Maharashtra");
        ((TextView) details.findViewById(R.id.etPincode)).setText("411001");
        ((TextView) details.findViewById(R.id.etPhoneNo)).setText("9822012345");
        // clickMenuItem returns whether the save item was handled, and the test stops here if it
        // was not.
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        ReportJobsTest.waitUntil(details::isFinishing);
        // The finished screen's result carries the new database's name under open_db; that same
        // name is then stored as globalDatabaseName and opened in a DataHelper.
        String db = shadowOf(details).getResultIntent().getStringExtra("open_db");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("globalDatabaseName", db).commit();
        DataHelper dh = new DataHelper(db, app);
        // Confirms that the ticked GST box reached the saved company, so every test built on this
        // company runs with GST on.
        assertTrue(dh.isGst());
        return dh;
    }

    /** The launcher's SplashScreen, which stores the country list a party's country must be in. */
    static void launch(Application app) {
        android.content.pm.PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The app's own package info is edited in place through the shadow package manager, with
        // its first install and last update times both set to now before SplashScreen runs.
        installed.firstInstallTime = installed.lastUpdateTime = System.currentTimeMillis();
        Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN).setClass(app, SplashScreen.class)).setup();
        // SplashScreen stores countryList on its own schedule. getStringSet's empty default keeps
        // the wait going while the key is still absent.
        ReportJobsTest.waitUntil(() -> !android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getStringSet("countryList", java.util.Collections.emptySet()).isEmpty());
    }

    /**
     * Creates a tax account through CreateTaxAccount's form and save menu item, then waits until
     * dh reports that the account exists, so a caller can name it in a voucher right after.
     */
    static void createTax(Application app, DataHelper dh, String scheme, String percent) {
        Activity screen = Robolectric.buildActivity(CreateTaxAccount.class, new Intent(app, CreateTaxAccount.class)).setup().get();
        ((TextView) screen.findViewById(R.id.tax_scheme_name)).setText(scheme);
        ((TextView) screen.findViewById(R.id.percentage)).setText(percent);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
        ReportJobsTest.waitUntil(() -> dh.accountExists(scheme));
    }

    /**
     * A new India company with GST on (CompanyDetailsNew): a local invoice line picks the GST@12%
     * group from its tax list and is taxed CGST 6% plus SGST 6%; the Taxes screen's tax groups tab
     * lists the GST groups. At a phone's 360 x 640 dp the party's tax-details arrow offers Interstate
     * or Local, and the invoice keeps the Local tapped.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    @SuppressWarnings("unchecked")
    public void aLocalInvoiceLinePicksAGstGroupAndTaxGroupsListsThem() throws Exception {
        // Set before gstCompany so that the company is made as an India one.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("countryNamePref", "India").commit();
        DataHelper india = gstCompany(app, "Local Gst Traders");
        // The plan id and the customer view are switched after the company exists, replacing the
        // plan id that gstCompany wrote.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "2")
                .putBoolean("CustomerViewPref", true).commit();
        Activity dashboard = Robolectric.buildActivity(NavDrawer.class, new Intent(app, NavDrawer.class)).setup().get();
        ReportJobsTest.idle();
        dashboard.findViewById(R.id.btnAddInvoice).performClick();
        Activity invoice = PaymentJobsTest.start(shadowOf(dashboard).getNextStartedActivity());
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText("Asha Stores");
        VoucherFormJobsTest.tapOnForm(invoice.findViewById(R.id.bt_account_dropdown));
        // The Interstate box being shown proves that the tax-details arrow opened the
        // Interstate/Local choice before Local is tapped.
        assertTrue(invoice.findViewById(R.id.check_interstate).isShown());
        VoucherFormJobsTest.tapOnForm(invoice.findViewById(R.id.check_local));
        invoice.findViewById(R.id.bt_add_item).performClick();
        // The item picker is started for a result, and its intent is kept so the result can be
        // handed back to the invoice below.
        Intent pick = shadowOf(invoice).getNextStartedActivityForResult().intent;
        FragmentActivity items = (FragmentActivity) PaymentJobsTest.start(pick);
        items.findViewById(R.id.bt_add_item).performClick();
        ReportJobsTest.idle();
        // The line editor is a DialogFragment tagged with the item string, and its Dialog holds
        // the fields.
        android.app.Dialog line = ((androidx.fragment.app.DialogFragment) items.getSupportFragmentManager()
                .findFragmentByTag(items.getString(R.string.item))).getDialog();
        ((TextView) line.findViewById(R.id.auto_complete_text_view_item_name)).setText("Pen");
        ((TextView) line.findViewById(R.id.et_item_quantity)).setText("10");
        ((TextView) line.findViewById(R.id.et_item_rate)).setText("100");
        android.widget.Spinner tax = line.findViewById(R.id.spinner_tax_acc);
        // The GST@12% group is looked up by the text getTaxDetails gives. getPosition returns -1
        // when the adapter lacks that text, and the check also rules out row 0.
        int gst12 = ((android.widget.ArrayAdapter<String>) tax.getAdapter()).getPosition(india.getTaxDetails("GST@12%"));
        assertTrue("GST@12% offered on a local invoice", gst12 > 0);
        tax.setSelection(gst12);
        line.findViewById(R.id.bt_save).performClick();
        ReportJobsTest.waitUntil(() -> !line.isShowing());
        // action_done ends the picker. Its result code and intent are then passed to the invoice
        // by hand, because the two activities were built separately.
        assertTrue(items.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)));
        shadowOf(invoice).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        ReportJobsTest.idle();
        invoice.findViewById(R.id.btnSave).performClick();
        ReportJobsTest.idle();
        // The confirmation may be a platform or an AppCompat AlertDialog, so both types are tried.
        // If neither is showing, the save went ahead without asking.
        android.app.Dialog create = ShadowDialog.getLatestDialog(); // "create the customer?"
        if (create instanceof AlertDialog && create.isShowing()) {
            ((AlertDialog) create).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (create instanceof androidx.appcompat.app.AlertDialog && create.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) create).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Saving either closes the invoice or shows the after-save options, and either one ends
        // the wait.
        ReportJobsTest.waitUntil(() -> invoice.isFinishing() || VoucherScreensTest.postInvoiceOptions() != null);
        int sale = india.getMaxVoucherIdByVType(app.getString(R.string.v_type_sales));
        // 10 pens at 100 give 1000 and GST@12% adds 120, so the customer is debited 1120. CGST@6%
        // and SGST@6% each carry 60 on the other side, read back as -60.
        assertEquals(1120, india.getTotalVoucherAmountGivenVchId(sale, "Asha Stores", true), 0.001);
        assertEquals(-60, india.getTotalVoucherAmountGivenVchId(sale, "CGST@6%", true), 0.001);
        assertEquals(-60, india.getTotalVoucherAmountGivenVchId(sale, "SGST@6%", true), 0.001);
        try (android.database.Cursor c = india.db.rawQuery("SELECT gstIndiaInvoice_type FROM vouchers WHERE v_id=" + sale, null)) {
            assertTrue(c.moveToFirst());
            // The tapped Local choice is stored on the voucher as the local invoice type.
            assertEquals(BKConstants.GST_INVOICE_TYPE_LOCAL, c.getInt(0));
        }

        // Page index 1 of the pager is the tax groups tab.
        FragmentActivity taxes = Robolectric.buildActivity(TaxListActivity.class, new Intent(app, TaxListActivity.class)).setup().visible().get();
        ((androidx.viewpager.widget.ViewPager) taxes.findViewById(R.id.pager)).setCurrentItem(1);
        ReportJobsTest.idle();
        String groups = "";
        // The pager can hold several fragments, so only ManageTaxGroupsFragment's view text is
        // kept. If that fragment is absent, groups stays empty and the check below fails.
        for (androidx.fragment.app.Fragment f : taxes.getSupportFragmentManager().getFragments()) {
            if (f instanceof ManageTaxGroupsFragment) groups = TaxJobsTest.texts(f.getView());
        }
        // The collected text is the failure message, so a failure shows what the tab listed.
        assertTrue(groups, groups.contains("GST@5%") && groups.contains("GST@12%") && groups.contains("GST@18%") && groups.contains("GST@28%"));
    }

    /**
     * At 360 x 640 dp, an invoice (from an empty India company's first-invoice card) for a customer
     * saved with only a name is refused with the place-of-supply toast while the place of supply
     * shows the state list's placeholder; with Delhi picked it saves with that place, IGST.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void anInvoiceIsRefusedUntilAPlaceOfSupplyIsPicked() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("countryNamePref", "India").commit();
        DataHelper india = gstCompany(app, "Pos Traders");
        // The country list is stored before the customer is created.
        launch(app);
        Activity dashboard = Robolectric.buildActivity(NavDrawer.class, new Intent(app, NavDrawer.class)).setup().get();
        AccountJobsTest.tap(dashboard.findViewById(R.id.btn_create_customer));
        Activity party = PaymentJobsTest.start(shadowOf(dashboard).getNextStartedActivity());
        ((TextView) party.findViewById(R.id.aname)).setText("Asha Stores");
        AccountJobsTest.tap(party.findViewById(R.id.btnSave));
        ReportJobsTest.waitUntil(party::isFinishing);
        AccountJobsTest.tap(dashboard.findViewById(R.id.btnCreateInvoice));
        Activity invoice = PaymentJobsTest.start(shadowOf(dashboard).getNextStartedActivity());
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText("Asha Stores");
        VoucherFormJobsTest.tapOnForm(invoice.findViewById(R.id.bt_add_item));
        Intent pick = shadowOf(invoice).getNextStartedActivityForResult().intent;
        FragmentActivity items = (FragmentActivity) PaymentJobsTest.start(pick);
        AccountJobsTest.tap(items.findViewById(R.id.bt_add_item));
        android.app.Dialog line = ((androidx.fragment.app.DialogFragment) items.getSupportFragmentManager()
                .findFragmentByTag(items.getString(R.string.item))).getDialog();
        ((TextView) line.findViewById(R.id.auto_complete_text_view_item_name)).setText("Pen");
        ((TextView) line.findViewById(R.id.et_item_quantity)).setText("10");
        ((TextView) line.findViewById(R.id.et_item_rate)).setText("100");
        // The tax is picked by touch, as a user would, rather than by setSelection.
        VoucherScreensTest.pickByTouch(line.findViewById(R.id.spinner_tax_acc), "IGST@12%");
        AccountJobsTest.tap(line.findViewById(R.id.bt_save));
        ReportJobsTest.waitUntil(() -> !line.isShowing());
        assertTrue(items.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)));
        shadowOf(invoice).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        ReportJobsTest.idle();
        VoucherFormJobsTest.tapOnForm(invoice.findViewById(R.id.bt_account_dropdown)); // the tax details arrow
        android.widget.Spinner pos = invoice.findViewById(R.id.spinner_pos);
        // The spinner is scrolled into view before each touch pick, so the touch lands on a view
        // that is on screen.
        pos.requestRectangleOnScreen(new android.graphics.Rect(0, 0, pos.getWidth(), pos.getHeight()), true);
        // Row 0 is read from the spinner itself, so the check does not depend on the placeholder's
        // wording.
        VoucherScreensTest.pickByTouch(pos, pos.getItemAtPosition(0).toString()); // the placeholder row
        VoucherFormJobsTest.tapOnForm(invoice.findViewById(R.id.btnSave));
        // The toast and the invoice still being open together show that the save was refused while
        // no state is picked.
        assertEquals(app.getString(R.string.select_pos), ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());
        pos.requestRectangleOnScreen(new android.graphics.Rect(0, 0, pos.getWidth(), pos.getHeight()), true);
        VoucherScreensTest.pickByTouch(pos, "Delhi");
        VoucherFormJobsTest.tapOnForm(invoice.findViewById(R.id.btnSave));
        ReportJobsTest.waitUntil(() -> invoice.isFinishing() || VoucherScreensTest.postInvoiceOptions() != null);
        int sale = india.getMaxVoucherIdByVType(app.getString(R.string.v_type_sales));
        // 12% of the 1000 taxable value is 120, all of it IGST, read back as -120.
        assertEquals(-120, india.getTotalVoucherAmountGivenVchId(sale, "IGST@12%", true), 0.001);
        try (android.database.Cursor c = india.db.rawQuery("SELECT place_of_supply, gstIndiaInvoice_type FROM vouchers WHERE v_id=" + sale, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Delhi", c.getString(0));
            // Delhi differs from Maharashtra, the state that gstCompany typed for the company, and
            // the voucher is stored as interstate.
            assertEquals(BKConstants.GST_INVOICE_TYPE_INTERSTATE, c.getInt(1));
        }
        // This company's DataHelper was opened in this test, so it is closed here.
        india.close();
    }

    @Test
    public void taxNameWithAHyphenIsRefused() {
        Activity screen = Robolectric.buildActivity(CreateTaxAccount.class, new Intent(app, CreateTaxAccount.class)).setup().get();
        ((TextView) screen.findViewById(R.id.tax_scheme_name)).setText("IGST-18");
        ((TextView) screen.findViewById(R.id.percentage)).setText("18");
        shadowOf(screen).clickMenuItem(R.id.save);
        assertEquals(app.getString(R.string.account_contains_quotes_hyphen), ShadowToast.getTextOfLatestToast());
        assertFalse(dh.accountExists("IGST-18"));
        assertFalse(screen.isFinishing());
    }

    /** Taps the report's row on the Reports card (GSTR-1: its "Local" source) and opens the screen it starts. */
    Activity openReport(String name) throws Exception {
        // The report dates come from dh, running from getFinYear to current_date, so the vouchers
        // the tests post are in range.
        Tab_DisplayReports reports = Robolectric.buildActivity(Tab_DisplayReports.class, new Intent(app, Tab_DisplayReports.class)
                .putExtra("from_date", dh.getFinYear()).putExtra("to_date", dh.current_date())).setup().get();
        // Calling the listener directly takes the place of a tap on the report's row, with a
        // ReportsModel built from the report's name.
        reports.onItemClickListener(new ReportsModel(name, false, false), 5);
        if (name.equals("GSTR-1")) {
            // GSTR-1 first asks in a dialog which invoices to report on.
            AlertDialog type = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(type).clickOnItem(0); // Local
        }
        Intent intent = shadowOf(reports).getNextStartedActivity();
        assertNotNull(intent);
        // The report screen is whichever activity the click started. Its class is loaded from the
        // intent, so this one method serves every report.
        Activity report = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Returns only after ReportJobsTest.shown yields the report's HTML.
        ReportJobsTest.waitUntil(() -> ReportJobsTest.shown(report) != null);
        return report;
    }

    @Test
    public void gstr1B2bListsTheRegisteredPartysInvoice() throws Exception {
        Activity gstr1 = openReport("GSTR-1");
        String html = ReportJobsTest.shown(gstr1);
        // The B2B part is cut from its caption to the end of its table, so numbers in other tables
        // cannot satisfy the checks.
        String b2b = html.substring(html.indexOf("<caption>B2B</caption>"));
        b2b = b2b.substring(0, b2b.indexOf("</table>"));
        // The row must start with the party's GSTIN followed by its name.
        assertTrue(b2b, b2b.contains("<tr><td>" + GSTIN + "<td>" + PARTY));
        // The taxable 1000 and the 90 of CGST and SGST appear in that order, with a thousands
        // separator and two decimals.
        assertTrue("taxable value 1000, CGST and SGST 90 each: " + b2b,
                b2b.contains(">1,000.00<td align=right>90.00<td align=right>90.00"));
    }

    @Test
    public void gstr3bOutwardSuppliesAreTheSumsOfTheInvoices() throws Exception {
        // A second sale of 590 with 90 tax, so taxable 500 and 45 each. Outward supplies then sum
        // to 1000 + 500 = 1500, and each tax to 90 + 45 = 135.
        ReportJobsTest.post(dh, PARTY, app.getString(R.string.v_type_sales), 590, 90, R.string.v_type_sales, "CGST@9%", "SGST@9%");
        Activity gstr3b = openReport("GSTR-3B");
        String html = ReportJobsTest.shown(gstr3b);
        String a = html.substring(html.indexOf("(a) Outward taxable supplies"));
        // The cut ends at the next row, so only row (a)'s cells are read: 1,500.00, 0.00, 135.00,
        // 135.00, 0.00.
        a = a.substring(0, a.indexOf("<tr>"));
        assertTrue("taxable 1000 + 500, central and state tax 90 + 45 each: " + a,
                a.contains("<td align=right>1,500.00<td align=right>0.00<td align=right>135.00<td align=right>135.00<td align=right>0.00"));

        gstr3b.findViewById(R.id.bt_json).performClick();
        // The test rebuilds the file name from the company name, the financial year and the
        // current date to find what the JSON button wrote in the app's directory.
        java.io.File json = new java.io.File(BKConstants.getBKDirectoryPath(""), dh.get_company_name() + "_GSTR3B_"
                + dh.getFinYear() + " - " + dh.current_date() + ".json");
        assertTrue(json.exists());
        // sup_details.osup_det must carry the same sums as row (a): txval 1500, camt 135, samt
        // 135.
        org.json.JSONObject osup = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(json.toPath())))
                .getJSONObject("sup_details").getJSONObject("osup_det");
        assertEquals(1500, osup.getDouble("txval"), 0.001);
        assertEquals(135, osup.getDouble("camt"), 0.001);
        assertEquals(135, osup.getDouble("samt"), 0.001);
    }

    /**
     * Back from the report's settings GSTR-1 is built again; the JSON export then holds an
     * unregistered customer's invoice (B2CS) once, taxable value 500.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void gstr1JsonAfterTheSettingsHoldsTheInvoiceOnce() throws Exception {
        // Asha Stores is made with no GSTIN, so its 590 sale (500 taxable, 90 tax) is expected
        // under B2CS, while the @Before party's sale stays in B2B.
        dh.createAccount("Asha Stores", app.getString(R.string.group_debtors), 0);
        ReportJobsTest.post(dh, "Asha Stores", app.getString(R.string.v_type_sales), 590, 90, R.string.v_type_sales, "CGST@9%", "SGST@9%");
        Activity gstr1 = openReport("GSTR-1");
        AccountJobsTest.tap(gstr1.findViewById(R.id.bt_settings));
        Intent settings = shadowOf(gstr1).getNextStartedActivityForResult().intent;
        android.webkit.WebView page = ReportJobsTest.webView(gstr1.getWindow().getDecorView());
        // The page's last loaded data is kept before the settings result arrives. The wait
        // compares references, so it ends once the report loads its HTML again.
        Object before = shadowOf(page).getLastLoadDataWithBaseURL();
        shadowOf(gstr1).receiveResult(settings, Activity.RESULT_OK, null);
        ReportJobsTest.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != before);
        // The export comes after the rebuild, so rows added a second time would show up as two
        // B2CS entries.
        java.io.File json = ReportJobsTest.export(gstr1, "JSON");
        org.json.JSONArray b2cs = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(json.toPath()))).getJSONArray("b2cs");
        // Exactly one entry, with taxable value 500 = 590 - 90.
        assertEquals(b2cs.toString(), 1, b2cs.length());
        assertEquals(b2cs.toString(), 500, b2cs.getJSONObject(0).getDouble("txval"), 0.001);
    }

    /** A purchase from an SEZ unit (nature "SEZ taxable", GSTR-3B's import of goods) with IGST 180 counts in the net ITC. */
    @Test
    public void gstr3bNetItcIncludesTheImportOfGoodsIgst() throws Exception {
        // IGST@18% is made only here; the @Before company has just CGST and SGST.
        createTax(app, dh, "IGST@18%", "18");
        dh.createAccount("Sez Exports", app.getString(R.string.group_creaditors), 0);
        // EnterVoucher's save for a purchase whose nature of transaction is SEZ taxable (see ReportJobsTest.post)
        long id = dh.insert_voucher(app.getString(R.string.v_type_purchase), "Sez Exports", 1180, dh.current_date(), "", app.getString(R.string.v_type_purchase),
                String.valueOf(dh.getMaxVoucherId() + 1), 1, "", "", "", "", "", 0, BKConstants.GST_INVOICE_TYPE_INTERSTATE, "", "",
                EnterVoucher.NatureOfTransaction.PURCHASE_SEZ_TAXABLE.value, "", "", "", 0, 0, 0, "", "", "", 0, 0, null, "", "", "", 0, "",
                null, 0, 0, 1, 0, null, "");
        // The 1180 purchase is marked interstate with the SEZ taxable nature. Its all-vouchers row
        // is given 180, and the IGST@18% line carries that 180, which is 18% of 1000.
        dh.insertIntoAllVouchersTable(String.valueOf(id), true, 180, false, false);
        dh.insert_vouchers_all((int) id, "IGST@18%", "Sez Exports", 180, dh.current_date());

        String html = ReportJobsTest.shown(openReport("GSTR-3B"));
        String net = html.substring(html.indexOf("(C) Net ITC Available"));
        // The first cell after the Net ITC heading must be 180.00, the IGST on the SEZ purchase.
        assertTrue("net IGST 180: " + net.substring(0, 200), net.substring(net.indexOf("<th")).startsWith("<th style='text-align:right'>180.00<"));
    }

    @Test
    public void gstr1ExcelExportHasTheB2bInvoiceRow() throws Exception {
        // Storage is reported as mounted before the export writes its file.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity gstr1 = openReport("GSTR-1");
        gstr1.findViewById(R.id.bt_e_return).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // e-return
        // The expected workbook name joins the company GSTIN, the financial year and the current
        // date.
        java.io.File xls = new java.io.File(BKConstants.getBKDirectoryPath(""), "GSTR1_" + dh.getCompanyGSTIN() + "_" + dh.getFinYear() + "_" + dh.current_date() + ".xls");
        // The export counts as done once an alert with a positive button shows a message ending in
        // .xls, and only then is the file read.
        ReportJobsTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE) != null
                && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).endsWith(".xls"));
        try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(xls))) {
            // Row 4 of the b2b sheet holds the invoice, and row 5 being null proves it is the only
            // row.
            org.apache.poi.ss.usermodel.Row row = wb.getSheet("b2b").getRow(4);
            // Cells 0, 3, 8 and 9 hold the GSTIN, the 1180 invoice value, the rate 18 (9 + 9) and
            // the 1000 taxable value.
            assertEquals(GSTIN, row.getCell(0).getStringCellValue());
            assertEquals(1180, row.getCell(3).getNumericCellValue(), 0.001);
            assertEquals(18, row.getCell(8).getNumericCellValue(), 0.001);
            assertEquals(1000, row.getCell(9).getNumericCellValue(), 0.001);
            assertEquals(null, wb.getSheet("b2b").getRow(5));
        }
    }

    @Test
    public void gstr2ListsTheRegisteredSuppliersPurchaseAndGstr4ItsOwnReport() throws Exception {
        String supplier = "Deccan Suppliers", supplierGstin = "27AAACD1234E1Z5";
        // The supplier is stored directly as a Regular creditor in Maharashtra, with its own
        // GSTIN.
        dh.insert_account_detail(supplier, "", "Maharashtra", "", "", supplierGstin, "", "", app.getString(R.string.group_creaditors), 0.0,
                "c", "", "", "", app.getString(R.string.gst_regn_type_regular), supplier, "India", "Maharashtra", "", "", 0.0,
                "", "", null, "", "", "", 0, 0.0, 0.0, 0, "", 0, "", 1);
        // a purchase: the goods less tax to the purchase account, each tax line debited to its tax account
        int id = ReportJobsTest.post(dh, app.getString(R.string.v_type_purchase), supplier, 590, 90, R.string.v_type_purchase);
        // Two 45 lines, CGST and SGST, make up the purchase's 90 tax.
        dh.insert_vouchers_all(id, "CGST@9%", supplier, 45, dh.current_date());
        dh.insert_vouchers_all(id, "SGST@9%", supplier, 45, dh.current_date());

        String html = ReportJobsTest.shown(openReport("GSTR-2"));
        String b2b = html.substring(html.indexOf("<caption>Inward supplies received from a registered person"));
        b2b = b2b.substring(0, b2b.indexOf("</table>"));
        assertTrue(b2b, b2b.contains("<td>" + supplier + "<td>" + supplierGstin));
        // The cells run: taxable 500, 0.00, CGST 45, SGST 45, 0.00, tax total 90 (45 + 45) and
        // invoice value 590 (500 + 90).
        assertTrue("taxable 500, CGST and SGST 45 each: " + b2b,
                b2b.contains(">500.00<td align=right>0.00<td align=right>45.00<td align=right>45.00<td align=right>0.00<td align=right>90.00<td align=right>590.00"));

        String gstr4 = ReportJobsTest.shown(openReport("GSTR-4"));
        // GSTR-4 is only checked to open its own page with its title and heading.
        assertTrue(gstr4.contains("<title>GSTR4</title>") && gstr4.contains("Tax on outward supplies made"));
    }
}
