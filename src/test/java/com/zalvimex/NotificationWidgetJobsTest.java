/*
 * Robolectric tests that walk the home-screen widget's configure screen the way a launcher would.
 * The setup builds a company whose customer has one sale, places a widget, starts HomeActivity
 * with the configure action and that widget's id, and clicks the company's row so the fragment
 * container moves on to its account list. Each test begins on that account list. One test picks
 * the customer, saves, and reads the rows that WidgetService's factory builds for the same widget
 * id. The others recreate the screen and check both lists survive, or save with nothing chosen.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.zalvimex.widget.HomeActivity;
import com.zalvimex.widget.WidgetProvider;
import com.zalvimex.widget.WidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * The home-screen widget: its configure screen (HomeActivity, as the launcher starts it for a new
 * widget) picks a company and an account, and the widget's list shows that account's balance.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationWidgetJobsTest {

    /**
     * Id from the shadow AppWidgetManager. It goes both into the configure intent and into the
     * service intent, so the service can find the choice saved for this widget.
     */
    private int widget;
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity configure;
    /**
     * Kept so the rotation test can recreate this same activity instead of starting a new one.
     */
    private org.robolectric.android.controller.ActivityController<HomeActivity> screen;

    @Before
    public void configureScreenOnTheCompanysAccounts() {
        DataHelper dh = ReportJobsTest.newCompany(app, "Widget Traders");
        dh.createAccount(PaymentJobsTest.CUSTOMER, app.getString(R.string.group_debtors), 0);
        // A single sale of 1234.5 against the customer. The widget row is later expected to show
        // it as "1,234.50", with thousands grouped and two decimals.
        ReportJobsTest.post(dh, PaymentJobsTest.CUSTOMER, app.getString(R.string.v_type_sales), 1234.5, 0, R.string.v_type_sales);
        // Read before the helper is closed. The company list's items are compared with this
        // database name to find the row to click.
        String db = PaymentJobsTest.dbName(app);
        dh.close();

        // the launcher places the widget, then starts its configure screen for it
        widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widgetlayout);
        // setup() takes the activity through create, start and resume, so the screen is live with
        // the widget id in its intent.
        screen = Robolectric.buildActivity(HomeActivity.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget)).setup();
        configure = screen.get();
        // Runs pending main-looper work so the company list is filled before its adapter is read.
        idle();
        ListView companies = ((ListFragment) configure.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getListView();
        for (int i = 0; i < companies.getAdapter().getCount(); i++) {
            // Rows are matched by equality with the database name, and the loop has no break. If
            // no row matches, nothing is clicked and the container stays on the company list.
            if (db.equals(companies.getAdapter().getItem(i))) companies.performItemClick(null, i, i);
        }
        idle();
    }

    @Test
    public void theWidgetShowsTheChosenAccountsBalance() {
        ExpandableListView accounts = (ExpandableListView) configure.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getView();
        ExpandableListAdapter groups = accounts.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                if (String.valueOf(groups.getChild(g, c)).contains(PaymentJobsTest.CUSTOMER)) {
                    // A child's position in the list differs from its (group, child) pair. The
                    // pair is packed, then mapped to the flat index that performItemClick expects.
                    int flat = accounts.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    accounts.performItemClick(null, flat, groups.getChildId(g, c));
                }
            }
        }
        // Calls the fragment's option handler directly with the save item, as choosing Save from
        // the menu would.
        configure.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        // Finishing with RESULT_OK is the outcome the test takes as the widget being configured.
        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());

        // the launcher asks the widget's service for its rows
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        // Exactly one row: the one account chosen.
        assertEquals(1, rows.getCount());
        RemoteViews row = rows.getViewAt(0);
        // apply() inflates the RemoteViews into real views inside a throwaway parent, so the text
        // can be read back.
        android.view.View shown = row.apply(app, new FrameLayout(app));
        assertEquals(PaymentJobsTest.CUSTOMER, ((TextView) shown.findViewById(R.id.account_name)).getText().toString());
        assertEquals("1,234.50", ((TextView) shown.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void theAccountsAndCompaniesOutliveTheScreenTurning() {
        // recreate() destroys the activity and builds it again as a configuration change would,
        // and the account list must still be in the container afterwards.
        screen.recreate();
        configure = screen.get();
        idle();
        ExpandableListView accounts = (ExpandableListView) configure.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getView();
        ExpandableListAdapter groups = accounts.getExpandableListAdapter();
        boolean customer = false;
        for (int g = 0; g < groups.getGroupCount(); g++) {
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                // Using |= keeps the flag true once any child in any group matches.
                customer |= String.valueOf(groups.getChild(g, c)).contains(PaymentJobsTest.CUSTOMER);
            }
        }
        assertTrue("the company's accounts", customer);
        // Popping the back stack must land on the company list, so picking the company has to have
        // put the account list on the back stack.
        configure.getSupportFragmentManager().popBackStackImmediate(); // Back to the companies
        ListView companies = ((ListFragment) configure.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getListView();
        boolean company = false;
        for (int i = 0; i < companies.getAdapter().getCount(); i++) {
            company |= PaymentJobsTest.dbName(app).equals(companies.getAdapter().getItem(i));
        }
        assertTrue("the companies", company);
    }

    @Test
    public void savingWithNoAccountChosenIsRefused() {
        // No account was clicked in this test before Save.
        configure.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(app.getString(R.string.select_account), ShadowToast.getTextOfLatestToast());
        // The screen stays open so the user can still choose an account.
        assertFalse(configure.isFinishing());
    }
}
