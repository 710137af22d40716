package com.zalvimex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Tax computation, the tax ledger and the drill-down HTML view (DisplayGenericWebview) of a GSTR-3B
 * section, in a company made with GST on in CompanyDetailsNew, over a taxed sale of 1000 + 9% CGST
 * + 9% SGST (taxes made in CreateTaxAccount).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTaxTest {

    final Application app = RuntimeEnvironment.getApplication();

    DataHelper dh;
    int sale;

    @Before
    public void taxedSale() {
        // The company must exist before createTax runs, since createTax waits on this DataHelper.
        dh = gstCompany("Tax Traders");
        createTax(dh, "CGST@9%");
        createTax(dh, "SGST@9%");
        dh.createAccount(ReportJobsTest.CUSTOMER, app.getString(R.string.group_debtors), 0);
        // 1180 is the 1000 taxable value plus 90 CGST plus 90 SGST, the 180 passed next to it;
        // both tax names go with the sale.
        sale = ReportJobsTest.post(dh, ReportJobsTest.CUSTOMER, app.getString(R.string.v_type_sales), 1180, 180, R.string.v_type_sales,
                "CGST@9%", "SGST@9%");
    }

    @Test
    public void taxComputationShowsTheOutputTaxPayable() throws Exception {
        String csv = (String) ReportJobsTest.field(ReportJobsTest.openReport(app, dh.getFinYear(), dh.current_date(), R.string.tax_computation), "myCSV");
        // Each tax row holds its taxable value of 1000 and its tax of 90.
        assertTrue(csv, csv.contains("\"CGST@9%\",\"1000.00\",\"90.00\"") && csv.contains("\"SGST@9%\",\"1000.00\",\"90.00\""));
        // The payable row has its label upper-cased and an empty middle cell, then the total of 90
        // + 90 = 180.
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.tax_payable).toUpperCase() + "\",\"\",\"180.00\""));
    }

    @Test
    public void taxLedgerListsTheSalesTaxLines() throws Exception {
        // the card's detailed tax computation, "Sales"
        String csv = (String) ReportJobsTest.field(ReportJobsTest.openReport(app, dh.getFinYear(), dh.current_date(),
                R.string.tax_computation_detailed, 0), "myCSV");
        // The ledger row must name the customer and show each 90 tax line and the 180 total.
        assertTrue(csv, csv.contains(ReportJobsTest.CUSTOMER) && csv.contains("\"90.00\"") && csv.contains("\"180.00\""));
    }

    /** GSTR-3B opened from the Reports card, and its section (a) outward taxable supplies tapped: the section's Intent. */
    Intent sectionA() throws Exception {
        // The GSTR-3B report is opened by its title text rather than by a string resource id.
        Activity gstr3b = ReportJobsTest.openReport(app, dh.getFinYear(), dh.current_date(), "GSTR-3B");
        WebView page = ReportJobsTest.webView(gstr3b.getWindow().getDecorView());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bk://a"));
        // getNextStartedActivity consumes the Intent, so each call to sectionA opens its own
        // GSTR-3B page.
        return shadowOf(gstr3b).getNextStartedActivity();
    }

    @Test
    public void gstr3bSectionOpensItsInvoicesAndAVouchersOptions() throws Exception {
        // The section screen is started from the tapped link's Intent; here the taxable value is
        // shown grouped as "1,000.00", unlike the CSV's "1000.00".
        FragmentActivity section = (FragmentActivity) ReportJobsTest.show(sectionA());
        String html = ReportJobsTest.shown(section);
        assertTrue(html, html.contains(ReportJobsTest.CUSTOMER) && html.contains("1,000.00"));

        WebView sectionPage = ReportJobsTest.webView(section.getWindow().getDecorView());
        assertTrue(shadowOf(sectionPage).getWebViewClient().shouldOverrideUrlLoading(sectionPage, "bk://" + sale));
        ReportJobsTest.idle();
        // idle() lets the fragment transaction run, so the options dialog can be found by the tag
        // that the string resource important holds.
        assertNotNull("the voucher's options", section.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.important)));
    }

    @Test
    public void aVouchersOptionsStillWorkAfterTheScreenTurns() throws Exception {
        // Built through an ActivityController so that the test can call recreate() later.
        ActivityController<DisplayGenericWebview> section = Robolectric.buildActivity(DisplayGenericWebview.class, sectionA()).setup();
        WebView page = ReportJobsTest.webView(section.get().getWindow().getDecorView());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bk://" + sale));
        ReportJobsTest.idle();
        section.recreate(); // the phone turned while the options show
        // The fragment is looked up again in the recreated activity's fragment manager, because
        // the earlier activity has been destroyed.
        DialogFragment options = (DialogFragment) section.get().getSupportFragmentManager().findFragmentByTag(app.getString(R.string.important));
        // The restored dialog appears only after the new activity sets up, so the check waits
        // until it exists and shows.
        ReportJobsTest.waitUntil(() -> options.getDialog() != null && options.getDialog().isShowing());
        ((AlertDialog) options.getDialog()).getListView().performItemClick(null, 2, 2); // View
        // peekNextStartedActivity does not consume the Intent; the wait ends once choosing "View"
        // has started a screen.
        ReportJobsTest.waitUntil(() -> shadowOf(section.get()).peekNextStartedActivity() != null);
    }

    /** ReportJobsTest.newCompany with CompanyDetailsNew's GST box ticked and the company's GSTIN typed. */
    DataHelper gstCompany(String name) {
        DeviceSetUp.start();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200")
                .putBoolean("isAdmin", true).commit();
        Activity details = org.robolectric.Robolectric.buildActivity(CompanyDetailsNew.class, new Intent(app, CompanyDetailsNew.class)).setup().get();
        // The wait ends only once both the name field and the password check exist, so the form is
        // fully inflated before fields are typed.
        ReportJobsTest.waitUntil(() -> details.findViewById(R.id.c_name) != null && details.findViewById(R.id.check_password) != null);
        ((TextView) details.findViewById(R.id.c_name)).setText(name);
        ((android.widget.Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((android.widget.CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        ((android.widget.CheckBox) details.findViewById(R.id.check_gst)).setChecked(true);
        ((TextView) details.findViewById(R.id.etTaxRegsNo)).setText("27AABCG1234H1Z2");
        ((TextView) details.findViewById(R.id.etState)).setText("Maharashtra");
        // clickMenuItem returns true only when the save item was handled.
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        ReportJobsTest.waitUntil(details::isFinishing);
        // The new company's database name comes back in the result extra "open_db". It is stored
        // as globalDatabaseName, so later screens open this company.
        String db = shadowOf(details).getResultIntent().getStringExtra("open_db");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("globalDatabaseName", db).commit();
        DataHelper dh = new DataHelper(db, app);
        // Confirms that ticking the GST box produced a GST company.
        assertTrue(dh.isGst());
        return dh;
    }

    /**
     * Makes a 9% tax account named scheme through the CreateTaxAccount screen. The save may finish
     * after the click, so the method waits until the account exists in dh.
     */
    void createTax(DataHelper dh, String scheme) {
        Activity screen = org.robolectric.Robolectric.buildActivity(CreateTaxAccount.class, new Intent(app, CreateTaxAccount.class)).setup().get();
        ((TextView) screen.findViewById(R.id.tax_scheme_name)).setText(scheme);
        ((TextView) screen.findViewById(R.id.percentage)).setText("9");
        assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
        ReportJobsTest.waitUntil(() -> dh.accountExists(scheme));
    }
}
