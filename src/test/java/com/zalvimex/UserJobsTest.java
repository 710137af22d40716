/*
 * Opens the company "User Traders" and reaches UserManagementMain by the path a user takes: drawer
 * Settings, then the settings hub's Users header. The test adds the user "clerk" through the
 * options menu of the fragment shown in fragment_container, checking only two sales boxes. It then
 * reopens the company list, logs in as clerk (a wrong password first) and goes through
 * DatabaseChangesActivity to NavDrawer and the reports. Opening the balance sheet must finish at
 * once. usersScreen and fillUser are static so UserMoreJobsTest reuses them.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvimex.model.ReportsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Company users as the admin manages them from Settings → Users, and a user's login from the
 * company list: a user without the reports right is kept out of the reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class UserJobsTest {

    /**
     * Robolectric's application for this test; every string compared in the test comes from its
     * resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The UserManagementMain screen whose fragments receive the menu items.
     */
    private FragmentActivity users;

    @Before
    public void usersScreenFromSettings() {
        Activity navDrawer = PaymentJobsTest.openCompany(app, "User Traders");
        users = usersScreen(app, navDrawer);
    }

    /** NavDrawer's drawer Settings → the settings hub's Users header → UserManagementMain. */
    static FragmentActivity usersScreen(Application app, Activity navDrawer) {
        // The drawer is an ExpandableListView whose groups are matched by label against the
        // settings string.
        ExpandableListView drawer = navDrawer.findViewById(R.id.lvExp);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            if (app.getString(R.string.settings).equals(String.valueOf(groups.getGroup(g)))) {
                // ListView click positions count header views, so the group's flat position is
                // shifted by the header count.
                drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g))
                        + drawer.getHeaderViewsCount(), groups.getGroupId(g));
            }
        }
        // The intent the drawer click started, read from NavDrawer's shadow, opens the settings
        // hub.
        PreferenceActivity hub = (PreferenceActivity) PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        ListView headers = hub.getListView();
        for (int i = 0; i < headers.getAdapter().getCount(); i++) {
            // Header titles may be held as resource ids, so each is resolved with the resources
            // before it is compared to user_mgmt.
            CharSequence title = ((PreferenceActivity.Header) headers.getAdapter().getItem(i)).getTitle(app.getResources());
            if (app.getString(R.string.user_mgmt).contentEquals(title)) headers.performItemClick(null, i, 0);
        }
        // Pending fragment transactions are run so the header click has acted before started
        // activities are read.
        hub.getFragmentManager().executePendingTransactions();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Intents started earlier may still be queued on the application, so they are skipped
        // until one names UserManagementMain; none left gives null and fails the assert.
        while (next != null && !next.getComponent().getClassName().endsWith("UserManagementMain")) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("Users opens UserManagementMain", next);
        return (FragmentActivity) PaymentJobsTest.start(next);
    }

    @Test
    public void aUserWithoutTheReportsRightIsKeptOutOfTheReports() {
        // Add opens the new-user form in the fragment container.
        current().onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        idle();
        // "admin" is the owner's name and can't be given to a user
        fillUser(users, "admin");
        current().onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        // The refused name keeps the form open, so it is refilled with "clerk".
        assertEquals(app.getString(R.string.cant_create_admin_user), ShadowToast.getTextOfLatestToast());
        fillUser(users, "clerk");
        current().onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        idle();
        ((CheckBox) users.findViewById(R.id.view_sales)).setChecked(true);
        ((CheckBox) users.findViewById(R.id.create_sales)).setChecked(true);
        current().onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        assertEquals(app.getString(R.string.user_created), ShadowToast.getTextOfLatestToast());
        // A successful save shows user_created and closes the users screen.
        assertTrue(users.isFinishing());

        // next start: the company list opens the last company and asks who logs in
        Activity list = Robolectric.buildActivity(MultipleCompaniesActivityNew.class,
                new Intent(app, MultipleCompaniesActivityNew.class).putExtra("param_from_splash", true)).setup().get();
        idle();
        androidx.appcompat.app.AlertDialog login = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.et_username)).setText("clerk");
        ((TextView) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.btLogin).performClick();
        // A wrong password sets incorrect_pass as the password field's error and leaves the dialog
        // open for the next try.
        assertEquals(app.getString(R.string.incorrect_pass), String.valueOf(((TextView) login.findViewById(R.id.password)).getError()));
        ((TextView) login.findViewById(R.id.password)).setText("pw12");
        login.findViewById(R.id.btLogin).performClick();
        idle();
        // A user's login opens DatabaseChangesActivity first, and that screen starts NavDrawer.
        Activity opening = PaymentJobsTest.start(shadowOf(list).getNextStartedActivity());
        assertEquals(DatabaseChangesActivity.class, opening.getClass());
        Activity navDrawer = PaymentJobsTest.start(shadowOf(opening).getNextStartedActivity());
        assertEquals(NavDrawer.class, navDrawer.getClass());

        navDrawer.findViewById(R.id.rl_reports).performClick();
        Tab_DisplayReports reports = (Tab_DisplayReports) PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        // Selects the balance-sheet entry, passing position 5, as a tap in the reports list would.
        reports.onItemClickListener(new ReportsModel(app.getString(R.string.balance_sheet), false, false), 5);
        // Only create() is run: the rights check happens there, so the screen is already
        // finishing.
        Activity balanceSheet = Robolectric.buildActivity(DisplayBalanceSheet.class, shadowOf(reports).getNextStartedActivity()).create().get();
        assertTrue(balanceSheet.isFinishing());
        assertEquals(app.getString(R.string.not_permitted_perform), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The fragment for the current step of the user flow, which receives the menu items.
     */
    private Fragment current() {
        return users.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The new user's form: the name given, initials CLK, password pw12. */
    static void fillUser(FragmentActivity users, String name) {
        ((TextView) users.findViewById(R.id.et_uname)).setText(name);
        ((TextView) users.findViewById(R.id.et_initials)).setText("CLK");
        ((TextView) users.findViewById(R.id.et_password)).setText("pw12");
        ((TextView) users.findViewById(R.id.et_confirm_password)).setText("pw12");
    }
}
