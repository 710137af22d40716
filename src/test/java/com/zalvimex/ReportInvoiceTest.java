/*
 * Builds one unpaid sales invoice of 2 Pens at 500 to CUSTOMER by driving the app's own screens
 * under Robolectric, then checks that several reports and the business summary show it. The set-up
 * goes from the dashboard's invoice button to the invoice screen, then to its item picker and the
 * picker's item dialog, and hands the picker's result back by hand before saving. next and start
 * chain the Intent one screen fires into the next built screen. The tests reuse ReportJobsTest's
 * openReport, field, idle and waitUntil, and read each report's private myCSV text or the
 * summary's text views.
 */
package com.zalvimex;

import static com.zalvimex.ReportJobsTest.CUSTOMER;
import static com.zalvimex.ReportJobsTest.field;
import static com.zalvimex.ReportJobsTest.idle;
import static com.zalvimex.ReportJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bill-wise reports over a sales invoice typed into EnterVoucher from the dashboard's quick
 * Invoice button (as VoucherJobsTest does): 2 Pens at 500 to a new customer, unpaid and due today.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ReportInvoiceTest {

    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    /**
     * Report period: the company's financial-year start and today's date, passed to every
     * openReport call.
     */
    String from, to;
    Activity navDrawer;

    @Before
    public void unpaidInvoice() throws Exception {
        dh = ReportJobsTest.newCompany(app, "Invoice Traders");
        // Uses commit rather than apply, so the value is written before NavDrawer is built on the
        // next lines.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("CustomerViewPref", true).commit();
        from = dh.getFinYear();
        to = dh.current_date();
        navDrawer = Robolectric.buildActivity(NavDrawer.class).setup().get();
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        // The invoice button only fires an Intent; next fetches it and start builds the invoice
        // screen from it.
        Activity invoice = start(next(navDrawer));
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText(CUSTOMER);
        invoice.findViewById(R.id.bt_add_item).performClick();
        // The item list is started for a result, so its Intent is kept as pick to hand the result
        // back once the items are done.
        Intent pick = shadowOf(invoice).getNextStartedActivityForResult().intent;
        FragmentActivity items = (FragmentActivity) start(pick);
        items.findViewById(R.id.bt_add_item).performClick();
        // Lets the dialog fragment's transaction run, or the tag lookup on the next line would
        // find no fragment.
        idle();
        Dialog dialog = ((DialogFragment) items.getSupportFragmentManager().findFragmentByTag(items.getString(R.string.item))).getDialog();
        ((TextView) dialog.findViewById(R.id.auto_complete_text_view_item_name)).setText("Pen");
        ((TextView) dialog.findViewById(R.id.et_item_quantity)).setText("2");
        ((TextView) dialog.findViewById(R.id.et_item_rate)).setText("500");
        dialog.findViewById(R.id.bt_save).performClick();
        idle();
        // RoboMenuItem stands in for a tap on the toolbar's done item; the assertion checks the
        // picker handled it, which sets its result.
        assertTrue(items.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)));
        // The picker and the invoice are built separately, so the test delivers the picker's
        // result code and Intent to the invoice itself, keyed by the same Intent it was started
        // with.
        shadowOf(invoice).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        idle();
        invoice.findViewById(R.id.btnSave).performClick();
        idle();
        // The customer name is new, so saving may ask to create it; the latest dialog is either a
        // platform or an AppCompat AlertDialog, and it is confirmed only if it is showing.
        Dialog create = ShadowDialog.getLatestDialog(); // "create the customer?"
        if (create instanceof AlertDialog && create.isShowing()) {
            ((AlertDialog) create).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (create instanceof androidx.appcompat.app.AlertDialog && create.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) create).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The invoice is saved once the database holds a voucher id above zero; waitUntil fails
        // after 60 seconds.
        waitUntil(() -> dh.getMaxVoucherId() > 0);
    }

    /**
     * Returns the Intent the given screen started most recently and fails the test if it started
     * none.
     */
    static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("a screen started", intent != null);
        return intent;
    }

    /**
     * Builds and sets up the activity class named in the Intent's component, passing it the
     * Intent, then idles once; an unknown class name throws ClassNotFoundException.
     */
    static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        idle();
        return activity;
    }

    @Test
    public void agedReceivablePutsTheInvoiceInItsFirstFortnight() throws Exception {
        // The first dialog item chosen is 1. The expected row has the customer, 1000.00 in the
        // first age column, zeros in the next four and 1000.00 as the total.
        String csv = (String) field(ReportJobsTest.openReport(app, from, to, R.string.aged_payable_receivable, 1), "myCSV");
        assertTrue(csv, csv.contains("\"" + CUSTOMER + "\",\"1000.00\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"1000.00\""));
    }

    @Test
    public void outstandingReceivableListsTheUnpaidInvoice() throws Exception {
        // Item 0 of the dialog is chosen; the bill's amount and its pending balance both read
        // 1000.00, side by side.
        String csv = (String) field(ReportJobsTest.openReport(app, from, to, R.string.outstanding_bills, 0), "myCSV");
        assertTrue(csv, csv.contains(CUSTOMER) && csv.contains("\"1000.00\",\"1000.00\""));
    }

    @Test
    public void businessSummaryCountsTheUnpaidInvoice() throws Exception {
        navDrawer.findViewById(R.id.rl_business_summary).performClick();
        Activity summary = start(next(navDrawer));
        // Waits until the unpaid amount view exists and has text, since the summary fills it after
        // setup.
        waitUntil(() -> summary.findViewById(R.id.tv_unpaid) != null && ((TextView) summary.findViewById(R.id.tv_unpaid)).getText().length() > 0);
        // One unpaid bill gives the label "1 " plus the unpaid string; its amount is shown with a
        // currency sign and grouping, 1000 becoming "$ 1,000.00".
        assertEquals("1 " + app.getString(R.string.unpaid), ((TextView) summary.findViewById(R.id.tv_lbl_unpaid)).getText().toString());
        assertEquals("$ 1,000.00", ((TextView) summary.findViewById(R.id.tv_unpaid)).getText().toString());
    }

    @Test
    public void itemReportShowsThePensSold() throws Exception {
        // This report opens without dialog choices; 2 Pens at 500 give the 1000.00 looked for.
        String csv = (String) field(ReportJobsTest.openReport(app, from, to, R.string.inv_item_details_all), "myCSV");
        assertTrue(csv, csv.contains("Pen") && csv.contains("1000.00"));
    }

    @Test
    public void inventorySummaryShowsThePensGoneOut() throws Exception {
        // With no purchase posted, selling 2 Pens leaves a quantity of -2.00.
        String csv = (String) field(ReportJobsTest.openReport(app, from, to, R.string.inv_summary), "myCSV");
        assertTrue(csv, csv.contains("\"Pen\",\"-2.00\""));
    }

    @Test
    public void reportSettingsAddAColumnToTheCustomerList() throws Exception {
        Activity report = ReportJobsTest.openReport(app, from, to, R.string.client_vendor_report, 0);
        // Settings are started for a result; the test builds that screen itself and later returns
        // RESULT_OK to the report.
        report.findViewById(R.id.bt_settings).performClick();
        Intent settings = shadowOf(report).getNextStartedActivityForResult().intent;
        Activity prefs = start(settings);
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment) prefs.getFragmentManager().findFragmentById(R.id.content_frame);
        ((android.preference.CheckBoxPreference) fragment.findPreference("emailPref")).setChecked(true);
        // Returning RESULT_OK makes the report rebuild with the checked column.
        shadowOf(report).receiveResult(settings, Activity.RESULT_OK, null);
        String email = "\"" + app.getString(R.string.email_id).toUpperCase() + "\"";
        // myCSV is read only once the shown HTML carries the email column, so it holds the rebuilt
        // report; the CSV header is the upper-cased label.
        waitUntil(() -> ReportJobsTest.shown(report) != null && ReportJobsTest.shown(report).contains(app.getString(R.string.email_id)));
        String csv = (String) field(report, "myCSV");
        assertTrue(csv, csv.contains(email));
    }
}
