/*
 * Types a sales invoice through the real screens of a GST company and checks that the HSN sale
 * summary report shows one B2C row per item. The helpers are also used by other tests. invoice
 * clicks the dashboard's Invoice button, fills in the customer and lines, passes the item list's
 * result back to EnterVoucher and saves. next drains the started-activity queue until an activity
 * of the wanted class appears, and start builds whatever activity an intent names. After a save,
 * invoice clears the started queue so that later calls to next see only new starts.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.zalvimex.model.ReportsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sale summary by HSN (Reports card) over a sales invoice typed into EnterVoucher (dashboard's
 * Invoice button, items through ItemsListInvoice's item dialog) in a GST company: a row per item
 * with its quantity and value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class GstHsnSummaryTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachItemOfTheInvoiceHasItsRow() throws Exception {
        DataHelper dh = GstJobsTest.gstCompany(app, "Hsn Traders");
        // commit rather than apply writes the plan and the customer view flag before the dashboard
        // is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "2").putBoolean("CustomerViewPref", true).commit();
        Activity dashboard = Robolectric.buildActivity(NavDrawer.class, new Intent(app, NavDrawer.class)).setup().get();
        // Pen gives 2 × 10 = 20 and Notebook 3 × 30 = 90, the values the report rows are checked
        // for.
        invoice(dashboard, "Asha Stores", new String[]{"Pen", "2", "10"}, new String[]{"Notebook", "3", "30"});

        Tab_DisplayReports reports = Robolectric.buildActivity(Tab_DisplayReports.class, new Intent(app, Tab_DisplayReports.class)
                .putExtra("from_date", dh.getFinYear()).putExtra("to_date", dh.current_date())).setup().get();
        // The report is chosen by calling the list's click handler directly with a model whose
        // title is the HSN summary string.
        reports.onItemClickListener(new ReportsModel(app.getString(R.string.sale_summary_by_hsn), false, false), 5);
        Intent intent = shadowOf(reports).getNextStartedActivity();
        Activity hsn = Robolectric.buildActivity(SaleSummaryByHsnReport.class, intent).setup().get();
        // waitUntil polls until ReportJobsTest.shown returns the report's HTML.
        ReportJobsTest.waitUntil(() -> ReportJobsTest.shown(hsn) != null);
        String html = ReportJobsTest.shown(hsn);
        // Only the text from the B2C caption onward is searched, so matching cells in any section
        // before it do not count.
        String b2c = html.substring(html.indexOf("<caption>HSN Summary (B2C)</caption>"));
        // Each row holds the name, an empty cell, the quantity, the value, 0.00 and the value
        // again; Pen gives 2.00 and 20.00, and Notebook gives 3.00 and 90.00.
        assertTrue("a customer without GSTIN: its items under B2C, quantity and value each: " + b2c,
                b2c.contains("<td>Pen<td><td align=right>2.00<td align=right>20.00<td align=right>0.00<td align=right>20.00")
                        && b2c.contains("<td>Notebook<td><td align=right>3.00<td align=right>90.00<td align=right>0.00<td align=right>90.00"));
    }

    /** The dashboard's Invoice button, the customer typed, the items {name, qty, rate} through the item dialog, then Save. */
    void invoice(Activity dashboard, String customer, String[]... lines) throws Exception {
        dashboard.findViewById(R.id.btnAddInvoice).performClick();
        Activity invoice = start(next(EnterVoucher.class));
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText(customer);
        invoice.findViewById(R.id.bt_add_item).performClick();
        // pick is kept so that receiveResult can deliver the item list's result back to the same
        // request.
        Intent pick = next(ItemsListInvoice.class);
        FragmentActivity items = (FragmentActivity) start(pick);
        // Each {name, qty, rate} triple opens a fresh item dialog, and idle after each click lets
        // it be found by its tag.
        for (String[] line : lines) {
            items.findViewById(R.id.bt_add_item).performClick();
            ReportJobsTest.idle();
            Dialog dialog = ((DialogFragment) items.getSupportFragmentManager().findFragmentByTag(items.getString(R.string.item))).getDialog();
            ((TextView) dialog.findViewById(R.id.auto_complete_text_view_item_name)).setText(line[0]);
            ((TextView) dialog.findViewById(R.id.et_item_quantity)).setText(line[1]);
            ((TextView) dialog.findViewById(R.id.et_item_rate)).setText(line[2]);
            dialog.findViewById(R.id.bt_save).performClick();
            ReportJobsTest.idle();
        }
        assertTrue(items.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)));
        shadowOf(invoice).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        ReportJobsTest.idle();
        // The dialog seen before Save is remembered, so a confirmation is acted on only if Save
        // raised a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        invoice.findViewById(R.id.btnSave).performClick();
        ReportJobsTest.idle();
        Dialog create = ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
        if (create instanceof AlertDialog && create.isShowing()) { // a new customer: create it?
            ((AlertDialog) create).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (create instanceof androidx.appcompat.app.AlertDialog && create.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) create).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Finishes when the invoice screen closes or when a further dialog appears that differs
        // from both the earlier one and the confirmation.
        ReportJobsTest.waitUntil(() -> invoice.isFinishing() || (ShadowDialog.getLatestDialog() != create && ShadowDialog.getLatestDialog() != before));
        // Clearing the queue keeps activities started by the save from being returned by a later
        // call to next.
        shadowOf(app).clearNextStartedActivities();
    }


    /**
     * Polls for up to 60 seconds of wall time; intents for other classes are removed from the
     * queue as they are read, so a later call cannot get them.
     */
    Intent next(Class<? extends Activity> screen) {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            ReportJobsTest.idle();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) return intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /**
     * Builds the class named by the intent's component, so the intent must name an explicit
     * component.
     */
    static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        ReportJobsTest.idle();
        assertNotNull(activity);
        return activity;
    }
}
