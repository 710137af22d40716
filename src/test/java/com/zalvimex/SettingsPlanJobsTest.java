/*
 * Drives the drawer's plan pages and the screens they open, on a company opened by
 * PaymentJobsTest.openCompany. Results are checked through a DataHelper on the database named by
 * "globalDatabaseName" in the default shared preferences. companyOpen runs before each test and
 * close after it. planPage finds a drawer group by title, taps it and starts the GoldPlanActivity
 * it queues; feature lays out that page's RecyclerView and returns the row for a feature id. The
 * series test reuses SettingsScreensJobsTest's voucherOptions and click to reach the voucher
 * series screen.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.adapter.GoldPlanFeatureAdapter;
import com.zalvimex.preference_settings.LeadManagerIntegrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The settings reached from the drawer's "Gold plan" and "Diamond plan" pages, on the plan the app
 * itself writes for a local company ("200", Gold): the lead manager opens and saves; multi-currency
 * (Diamond) and the audit trail (online companies) stay shut.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPlanJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity navDrawer;
    private DataHelper dh;

    @Before
    public void companyOpen() {
        navDrawer = PaymentJobsTest.openCompany(app, "Plan Settings Traders");
        // The name is read from the preference the opened company left behind, so this handle
        // reads the same database the screens write to.
        dh = new DataHelper(android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getString("globalDatabaseName", null), app);
    }

    @After
    public void close() {
        dh.close();
    }

    @Test
    public void leadManagerSettingsAreStoredAndAnEmptyReferenceKeyRefused() {
        Activity gold = planPage(navDrawer, R.string.gold_plan);
        // The row with feature id 8 must start LeadManagerIntegrationActivity, as the instanceof
        // check below asserts.
        feature(gold, 8).performClick();
        Activity lead = PaymentJobsTest.start(shadowOf(gold).getNextStartedActivity());
        assertTrue(lead instanceof LeadManagerIntegrationActivity);
        ((CheckBox) lead.findViewById(R.id.cbEnableLeadManagerIntegration)).setChecked(true);
        ((EditText) lead.findViewById(R.id.etCompanyEmail)).setText("sales@example.com");
        // This first save has integration ticked and an email but no reference key. The
        // reference-key error must therefore show and the screen must stay open.
        lead.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(View.VISIBLE, lead.findViewById(R.id.tvErrorReferenceKey).getVisibility());
        assertFalse(lead.isFinishing());

        ((EditText) lead.findViewById(R.id.etReferenceKey)).setText("LM-4711");
        lead.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // idle runs the save's queued work before the stored Settings2 rows are read.
        idle();
        assertTrue(lead.isFinishing());
        // Settings2 rows keep a flag in status and text in label. "lm_lead_status" was never typed
        // here, so "New Lead" is a value the screen saves on its own.
        assertEquals(1, dh.getSettings2ByName("lm_enable_integration").getStatus());
        assertEquals("LM-4711", dh.getSettings2ByName("lm_reference_key").getLabel());
        assertEquals("sales@example.com", dh.getSettings2ByName("lm_company_email").getLabel());
        assertEquals("New Lead", dh.getSettings2ByName("lm_lead_status").getLabel());
    }

    @Test
    public void multiCurrencyAndTheAuditTrailStayShutOnTheDefaultPlanOfALocalCompany() {
        Activity diamond = planPage(navDrawer, R.string.diamond_plan);
        // A refused tap starts nothing. The single getNextStartedActivity check covers all three
        // taps, since any start would still be queued.
        feature(diamond, 106).performClick(); // multi currency: Diamond plan only
        feature(diamond, 110).performClick(); // the voucher edit log: Diamond, online
        feature(diamond, 15).performClick();  // the audit trail: online companies only
        idle();
        assertNull(shadowOf(diamond).getNextStartedActivity());
        // The company is not on the Diamond plan, which is the state the refused taps above are
        // checked against.
        assertFalse(Singleton.isDiamondPlan(app));
    }

    @Test
    public void aNumberSeriesRegisteredOnTheServerAutoNumbersTheInvoiceAndNeedsALogin() {
        android.preference.PreferenceFragment options = SettingsScreensJobsTest.voucherOptions();
        SettingsScreensJobsTest.click(options, "voucherSeries");
        Activity series = PaymentJobsTest.start(shadowOf(options.getActivity()).getNextStartedActivity());
        // The series screen opens with "INV" already in the name field.
        assertEquals("INV", ((EditText) series.findViewById(R.id.etSeriesName)).getText().toString());
        ((CheckBox) series.findViewById(R.id.cbEnableSeries)).setChecked(true);
        ((EditText) series.findViewById(R.id.etSeriesName)).setText("WEB");
        ((EditText) series.findViewById(R.id.etSeriesNumber)).setText("100");
        series.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // With no "loginEmail" preference, save is refused with this toast and the screen stays
        // open.
        assertEquals("Login first", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(series.isFinishing());

        // signed in to the vendor's account (as LoginScreen stores it)
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginEmail", "owner@example.com").commit();
        series.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // Registering the series finishes asynchronously, so the test polls for the screen to
        // finish instead of relying on one idle.
        BackupJobsTest.waitUntil(series::isFinishing, "the series to be registered");
        assertEquals("WEB", dh.getSettings2ByName("sales_series_name").getLabel());
        assertEquals(1, dh.getSettings2ByName("enableSingleSeriesForInvoicing").getStatus());

        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        Activity invoice = PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        EditText number = invoice.findViewById(R.id.et_vch_no);
        assertEquals(app.getString(R.string.auto_generated), number.getText().toString());
        assertFalse(number.isEnabled());
    }

    /** The drawer's plan entry, as the user taps it; the page opened. */
    static Activity planPage(Activity navDrawer, int entry) {
        ExpandableListView drawer = navDrawer.findViewById(R.id.lvExp);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        // Each group whose string equals the entry's title is clicked; groups are compared through
        // String.valueOf of the adapter's group object.
        for (int g = 0; g < groups.getGroupCount(); g++) {
            if (navDrawer.getString(entry).equals(String.valueOf(groups.getGroup(g)))) {
                // performItemClick counts header views in its positions, so the group's flat
                // position is shifted by getHeaderViewsCount. For example, a group at flat
                // position 5 under one header is clicked at 6.
                drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g))
                        + drawer.getHeaderViewsCount(), groups.getGroupId(g));
            }
        }
        idle();
        // The drawer tap only queues an intent; PaymentJobsTest.start turns it into a running
        // activity.
        Activity page = PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        assertEquals(GoldPlanActivity.class, page.getClass());
        while (shadowOf(page).getNextStartedActivity() != null) ; // the permission request at start
        return page;
    }

    /** The row of the page's feature list with that feature id. */
    static View feature(Activity page, int id) {
        RecyclerView features = page.findViewById(R.id.recycler_view);
        // measure(0, 0) passes an UNSPECIFIED spec. The 1000 by 20000 layout then gives the list
        // room to bind view holders for its rows.
        features.measure(0, 0);
        features.layout(0, 0, 1000, 20000);
        for (int i = 0; i < features.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for rows that were not laid out. Those
            // rows are skipped, so an id found only among them ends in the AssertionError.
            RecyclerView.ViewHolder row = features.findViewHolderForAdapterPosition(i);
            if (row != null && ((GoldPlanFeatureAdapter) features.getAdapter()).getItem(i).getId() == id) return row.itemView;
        }
        throw new AssertionError("no feature " + id);
    }
}
