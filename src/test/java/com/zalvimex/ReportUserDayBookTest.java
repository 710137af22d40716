/*
 * Runs one scenario from start to end. The owner's company gets a 1000 sale and a Pen item. A user
 * named "clerk" is created through the three steps of the Users screen. The clerk then logs in
 * from the company list and saves a sale of 2 pens at 10. The unfiltered user transactions list
 * must hold both amounts. Filtering it by user opens a new list whose CSV has only 20.00 and whose
 * userName field is "clerk". Each screen is built from the Intent the previous one started, and
 * idle() runs posted work after each click before the next view lookup.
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
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvimex.model.ReportsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The per-user day book: a user made in Settings → Users logs in, enters a sale in EnterVoucher,
 * and opens the Reports card's user transactions list filtered to themself: only their sale is
 * listed, not the owner's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ReportUserDayBookTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void userTransactionsListFilteredToAUserShowsOnlyTheirVouchers() throws Exception {
        Activity owner = PaymentJobsTest.openCompany(app, "User Traders");
        // Opened on the database that openCompany recorded as globalDatabaseName, so the vouchers
        // go into the company the screens use.
        DataHelper dh = new DataHelper(PreferenceManager.getDefaultSharedPreferences(app).getString("globalDatabaseName", ""), app);
        dh.createAccount(CUSTOMER, app.getString(R.string.group_debtors), 0);
        // The owner's sale of 1000 with no tax; it must not appear in the clerk's filtered list.
        ReportJobsTest.post(dh, CUSTOMER, app.getString(R.string.v_type_sales), 1000, 0, R.string.v_type_sales); // the owner's
        ReportMoreJobsTest.createItem("Pen", "25", "4");

        FragmentActivity users = UserJobsTest.usersScreen(app, owner);
        // The form lives in fragment_container; each step replaces it, so the current fragment is
        // looked up again before every menu action.
        Fragment form = users.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        idle();
        UserJobsTest.fillUser(users, "clerk");
        users.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        idle();
        // These three rights let the clerk view and create sales and open reports, which the rest
        // of the scenario needs.
        for (int right : new int[]{R.id.view_sales, R.id.create_sales, R.id.view_reports}) {
            ((CheckBox) users.findViewById(right)).setChecked(true);
        }
        users.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        // The save must close the Users screen; if validation fails, the screen stays open.
        assertTrue(users.isFinishing());

        // the clerk logs in from the company list and enters a sale of 2 pens at 10
        Activity list = Robolectric.buildActivity(MultipleCompaniesActivityNew.class,
                new Intent(app, MultipleCompaniesActivityNew.class).putExtra("param_from_splash", true)).setup().get();
        idle();
        // Opening the company list from the splash shows a login dialog, taken here as the latest
        // dialog.
        androidx.appcompat.app.AlertDialog login = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.et_username)).setText("clerk");
        ((TextView) login.findViewById(R.id.password)).setText("pw12");
        login.findViewById(R.id.btLogin).performClick();
        idle();
        // The login starts an opening screen, which in turn starts NavDrawer; each is built from
        // the Intent the one before recorded.
        Activity opening = PaymentJobsTest.start(shadowOf(list).getNextStartedActivity());
        Activity navDrawer = PaymentJobsTest.start(shadowOf(opening).getNextStartedActivity());
        Activity invoice = Robolectric.buildActivity(EnterVoucher.class, new Intent(app, EnterVoucher.class)
                .putExtra("voucher_type", app.getString(R.string.v_type_sales))).setup().get();
        idle();
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText(CUSTOMER);
        ReportMoreJobsTest.addItemLine(invoice, true, "Pen", "2", "10");
        // The save completes after the click, so the test waits for the highest voucher id to pass
        // the one read before.
        int before = dh.getMaxVoucherId();
        invoice.findViewById(R.id.btnSave).performClick();
        waitUntil(() -> dh.getMaxVoucherId() > before);

        navDrawer.findViewById(R.id.rl_reports).performClick();
        Tab_DisplayReports reports = (Tab_DisplayReports) PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        // The report row is chosen by calling the list's click handler directly with a
        // ReportsModel for the user transactions list, at position 5.
        reports.onItemClickListener(new ReportsModel(app.getString(R.string.user_trans_list), false, false), 5);
        Activity all = ReportJobsTest.show(shadowOf(reports).getNextStartedActivity());
        String csv = (String) field(all, "myCSV");
        // Unfiltered, the list holds the owner's 1000 and the clerk's 2 × 10 = 20.
        assertTrue(csv, csv.contains("1000.00") && csv.contains("20.00"));

        all.findViewById(R.id.bt_filter).performClick();
        AlertDialog filters = ShadowAlertDialog.getLatestAlertDialog();
        // The filter entry is found by its text, so a change in the order of the dialog's items
        // does not break the test.
        shadowOf(filters).clickOnItem(Arrays.asList(shadowOf(filters).getItems()).indexOf(app.getString(R.string.user)));
        idle();
        AlertDialog names = ShadowAlertDialog.getLatestAlertDialog();
        // Picking "clerk" in the second dialog starts a new list activity rather than refreshing
        // this one.
        shadowOf(names).clickOnItem(Arrays.asList(shadowOf(names).getItems()).indexOf("clerk"));
        Activity clerks = ReportJobsTest.show(shadowOf(all).getNextStartedActivity());
        String own = (String) field(clerks, "myCSV");
        // Filtered to the clerk, only the 20 sale remains.
        assertTrue(own, own.contains("20.00") && !own.contains("1000.00"));
        assertEquals("clerk", field(clerks, "userName"));
    }
}
