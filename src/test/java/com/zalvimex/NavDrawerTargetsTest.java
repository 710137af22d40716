/*
 * Robolectric test that clicks each dashboard card in CARDS, then every drawer group, and checks
 * each screen they start. openNewCompany first makes a company through the company list and
 * CompanyDetailsNew's form, then opens its dashboard with the setup intents cleared. After every
 * click, check drains the app's started-activity queue, counts what was started and records each
 * intent whose target is not in the manifest or does not load as a class. The file has its own
 * waitUntil and idle, which advance the main looper and also sleep for background threads.
 */
package com.zalvimex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * NavDrawer's drawer groups and dashboard cards, each clicked in turn for a company made through the
 * company list and CompanyDetailsNew: every screen they start is a class declared in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class NavDrawerTargetsTest {

    /**
     * The eight cards clicked in order; their resource entry names label any failure.
     */
    private static final int[] CARDS = {R.id.rl_cash, R.id.rl_bank, R.id.rl_customer, R.id.rl_supplier,
            R.id.rl_business_summary, R.id.rl_all_transactions, R.id.rl_reports, R.id.rl_items};

    /**
     * Runs as each test instance is built, before openNewCompany.
     */
    private final Application app = DeviceSetUp.start();

    @Test
    public void drawerItemsAndDashboardCardsOpenDeclaredScreens() throws Exception {
        Activity navDrawer = openNewCompany();
        List<String> wrong = new ArrayList<>();
        int opened = 0;
        for (int card : CARDS) {
            navDrawer.findViewById(card).performClick();
            // Labels failures with the card's entry name, e.g. rl_cash.
            opened += check(app.getResources().getResourceEntryName(card), wrong);
        }
        ExpandableListView drawer = navDrawer.findViewById(R.id.lvExp);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
            // Adds the header count because performItemClick positions include header views.
            drawer.performItemClick(null, flat + drawer.getHeaderViewsCount(), groups.getGroupId(g));
            opened += check(String.valueOf(groups.getGroup(g)), wrong);
        }
        assertTrue("screens not declared: " + wrong, wrong.isEmpty());
        // The total across cards and groups must reach CARDS.length, 8. A card that starts nothing
        // can be made up for by a group that starts one.
        assertTrue("the cards and drawer groups open screens", opened >= CARDS.length);
    }

    /** Counts the screens the last click started; a class that is not in the manifest goes to wrong. */
    private int check(String clicked, List<String> wrong) {
        idle();
        int n = 0;
        // Drains the queue; n counts every started intent, including those with no component.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; n++) {
            if (intent.getComponent() == null) {
                continue; // a view/share intent to another app
            }
            try {
                // getActivityInfo throws NameNotFoundException when the activity is not declared.
                // Class.forName throws when the class cannot be loaded. Either one adds "clicked
                // -> class" to wrong.
                app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
                Class.forName(intent.getComponent().getClassName());
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                wrong.add(clicked + " -> " + intent.getComponent().getClassName());
            }
        }
        return n;
    }

    /** The company list's + button, CompanyDetailsNew's form and save, and the company opened. */
    private Activity openNewCompany() {
        Activity list = Robolectric.buildActivity(MultipleCompaniesActivityNew.class,
                new Intent(app, MultipleCompaniesActivityNew.class).putExtra("param_from_splash", true)).setup().get();
        // The + button starts CompanyDetailsNew, whose intent is then used to build that screen.
        list.findViewById(R.id.fab_button).performClick();
        Intent create = shadowOf(app).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, create).setup().get();
        // The form's fields appear only after its own setup, so the test waits for both to exist.
        waitUntil(() -> details.findViewById(R.id.c_name) != null && details.findViewById(R.id.check_password) != null);
        ((TextView) details.findViewById(R.id.c_name)).setText("Drawer Traders");
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        // Saving finishes the form when done, which can take more than one looper pass.
        waitUntil(details::isFinishing);
        // Hands the form's result back to the list, which then starts NavDrawer for the new
        // company.
        shadowOf(list).receiveResult(create, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        Intent open = shadowOf(app).getNextStartedActivity();
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, open).setup().get();
        idle();
        // Clears the setup's intents so check counts only what the clicks start.
        shadowOf(app).clearNextStartedActivities();
        return navDrawer;
    }

    private static void waitUntil(BooleanSupplier condition) {
        // A 60-second deadline, checked before each idle.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    private static void idle() {
        // idleFor advances the main looper's clock 50 ms and runs what falls due; the real 50 ms
        // sleep gives background threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }
}
