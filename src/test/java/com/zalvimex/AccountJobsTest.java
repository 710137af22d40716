package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvimex.account.AccountListActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Company and account jobs: a company made through CompanyDetailsNew (as the company list's add
 * button starts it) holds the default groups and accounts; a ledger account made through
 * CreateAccount (as AccountListActivity2's add button starts it) is listed with its opening balance;
 * a customer made from NavDrawer's Customers card is listed there and not under Suppliers, a
 * finger's tap on its row opens its transactions, and the filter sheet's Apply keeps (or its
 * Customers option sets) the Customers filter.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String dbName;

    @Before
    public void createCompany() {
        dbName = createCompany("Acct Traders", false);
    }

    /**
     * Creates a local company through the company list's add button and CompanyDetailsNew's views
     * and save item; the list then opens it (as admin, into NavDrawer). Returns its database name.
     */
    static String createCompany(String name, boolean trackStock) {
        Application app = RuntimeEnvironment.getApplication();
        Activity companies = Robolectric.buildActivity(MultipleCompaniesActivityNew.class,
                new Intent(app, MultipleCompaniesActivityNew.class)).setup().get();
        companies.findViewById(R.id.fab_button).performClick();
        Intent create = shadowOf(companies).getNextStartedActivityForResult().intent;
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, create).setup().get();
        waitUntil(() -> details.findViewById(R.id.c_name) != null, "CompanyDetailsNew's tabs");
        ((TextView) details.findViewById(R.id.c_name)).setText(name);
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        ((CompoundButton) details.findViewById(R.id.check_acc_inv)).setChecked(trackStock);
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing, "CompanyDetailsNew to save the company");
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        shadowOf(companies).receiveResult(create, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        idle();
        openCompany = shadowOf(companies).getNextStartedActivity();
        assertEquals(NavDrawer.class.getName(), openCompany.getComponent().getClassName());
        return shadowOf(details).getResultIntent().getStringExtra("open_db");
    }

    /**
     * Opens NavDrawer for the company createCompany made last, clicks the given dashboard card and
     * starts the AccountListActivity2 it fires.
     */
    static Activity fromDashboard(int card) {
        Application app = DeviceSetUp.start();
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, openCompany).setup().get();
        idle();
        shadowOf(app).clearNextStartedActivities();
        navDrawer.findViewById(card).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountListActivity2.class.getName(), list.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(AccountListActivity2.class, list).setup().get();
        idle();
        return shown;
    }

    /** The Intent the company list fired to open the company createCompany made last. */
    static Intent openCompany;

    /**
     * Opens NavDrawer for the company createCompany made last, clicks the drawer group with the given
     * title and returns the Intent that click fired.
     */
    static Intent fromDrawer(int title) {
        Application app = DeviceSetUp.start();
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, openCompany).setup().get();
        idle();
        return fromDrawer(navDrawer, title);
    }

    /** Clicks the drawer group of the open NavDrawer with the given title; returns the Intent it fired. */
    static Intent fromDrawer(Activity navDrawer, int title) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        ExpandableListView drawer = navDrawer.findViewById(R.id.lvExp);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            if (app.getString(title).equals(String.valueOf(groups.getGroup(g)))) {
                int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                drawer.performItemClick(null, flat + drawer.getHeaderViewsCount(), groups.getGroupId(g));
                idle();
                Intent started = shadowOf(app).getNextStartedActivity();
                assertNotNull("the drawer item starts a screen", started);
                return started;
            }
        }
        throw new AssertionError(app.getString(title) + " is not in the drawer");
    }

    @Test
    public void newCompanyHoldsTheDefaultGroupsAndAccounts() {
        DataHelper dh = new DataHelper(dbName, app);
        try {
            assertTrue(dh.groups_table_is_filled());
            assertTrue(dh.accountExists(app.getString(R.string.cash)));
            assertTrue(dh.accountExists(app.getString(R.string.forex_gain)));
            Cursor c = dh.db.rawQuery("SELECT a_type FROM account_detail WHERE aname=?",
                    new String[]{app.getString(R.string.cash)});
            assertTrue(c.moveToFirst());
            assertEquals(app.getString(R.string.group_cash), c.getString(0));
            c.close();
        } finally {
            dh.close();
        }
    }

    @Test
    public void ledgerAccountWithOpeningBalanceIsListed() {
        FragmentActivity list = Robolectric.buildActivity(AccountListActivity2.class,
                new Intent(app, AccountListActivity2.class)).setup().get();
        idle();
        list.findViewById(R.id.btnCreateNewParty).performClick();
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CreateAccount.class.getName(), create.getComponent().getClassName());

        CreateAccount account = Robolectric.buildActivity(CreateAccount.class, create).setup().get();
        idle();
        ((TextView) account.findViewById(R.id.aname)).setText("Office Rent Deposit");
        ((EditText) account.findViewById(R.id.op_balance)).setText("1500");
        account.findViewById(R.id.btnSave).performClick();
        waitUntil(account::isFinishing, "CreateAccount to save");

        FragmentActivity relisted = Robolectric.buildActivity(AccountListActivity2.class,
                new Intent(app, AccountListActivity2.class)).setup().get();
        idle();
        waitUntil(() -> balanceShown(relisted, "Office Rent Deposit").contains("1,500"), "the balance 1,500 in the list");
    }

    /** A customer made through the Customers card's add button and CreateAccount. */
    private static void createCustomer(String name, String openingBalance) {
        createParty(R.id.rl_customer, "customer", name, openingBalance);
    }

    /** A party made through the given dashboard card's add button and CreateAccount. */
    private static void createParty(int card, String group, String name, String openingBalance) {
        Activity parties = fromDashboard(card);
        parties.findViewById(R.id.btnCreateNewParty).performClick();
        Intent create = shadowOf(parties).getNextStartedActivityForResult().intent;
        assertEquals(group, create.getStringExtra("group"));
        CreateAccount account = Robolectric.buildActivity(CreateAccount.class, create).setup().get();
        idle();
        ((TextView) account.findViewById(R.id.aname)).setText(name);
        ((EditText) account.findViewById(R.id.op_balance)).setText(openingBalance);
        account.findViewById(R.id.btnSave).performClick();
        waitUntil(account::isFinishing, "CreateAccount to save the customer");
    }

    @Test
    public void customerFromTheCustomersCardIsNotListedUnderSuppliers() {
        createCustomer("Asha Stores", "700");
        Activity relisted = fromDashboard(R.id.rl_customer);
        waitUntil(() -> balanceShown(relisted, "Asha Stores").contains("700"), "the customer under Customers");
        Activity suppliers = fromDashboard(R.id.rl_supplier);
        boolean listed;
        try {
            balanceShown(suppliers, "Asha Stores");
            listed = true;
        } catch (AssertionError notListed) {
            listed = false;
        }
        assertTrue("a customer is not a supplier", !listed);
    }

    /**
     * With five customers, the Customers list at 360 x 640 dp shows at least four whole rows, each
     * with its name, balance, Options and arrow and no placeholder square; a finger's tap (touch down
     * and up at the row's visible centre) on a customer opens the customer's transactions: the row's
     * buttons do not take the focus that would keep the tap from the row.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void customerRowsFitFourToAScreenAndATapOpensTheTransactions() {
        for (String name : new String[]{"Asha Stores", "Bina Mart", "Chetan Foods", "Devi Textiles", "Esha Books"}) {
            createCustomer(name, "700");
        }
        Activity customers = fromDashboard(R.id.rl_customer);
        ExpandableListView list = customers.findViewById(R.id.expandableList);
        Rect row = new Rect();
        waitUntil(() -> shownRow(list, "Asha Stores", row), "the customer's row on screen");
        int whole = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View each = list.getChildAt(i);
            if (each.findViewById(R.id.bt_info) == null) continue; // the group's row
            assertTrue("no placeholder square", !each.findViewById(R.id.image_view_inventry_item).isShown());
            Rect r = new Rect();
            boolean shown = each.getGlobalVisibleRect(r) && r.height() == each.getHeight();
            for (int id : new int[]{R.id.childname, R.id.balance, R.id.bt_info, R.id.img_arrow}) shown &= each.findViewById(id).getGlobalVisibleRect(r);
            if (shown) whole++;
        }
        assertTrue(whole + " whole customer rows on screen", whole >= 4);
        shadowOf(app).clearNextStartedActivities();
        View window = customers.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.centerX(), row.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.centerX(), row.centerY(), 0));
        Intent[] opened = {null};
        waitUntil(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null, "a screen to open from the row");
        assertEquals(TransactionsList.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("Asha Stores", opened[0].getStringExtra("account_name"));
    }

    /**
     * The filter sheet, opened and used by finger taps from the Customers card, keeps or sets the
     * Customers filter: Apply with nothing changed, and (from all accounts) Customers then Apply,
     * each list the customer and not the supplier.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void filterSheetTapsKeepAndChooseCustomers() {
        createCustomer("Asha Stores", "700");
        createParty(R.id.rl_supplier, "supplier", "Ravi Traders", "300");
        AccountListActivity2 list = (AccountListActivity2) fromDashboard(R.id.rl_customer);
        applyFilter(list, 0);
        tap(list.findViewById(R.id.llCustomers));
        waitUntil(() -> app.getString(R.string.all_accounts).equals(String.valueOf(list.getSupportActionBar().getTitle())), "all accounts");
        applyFilter(list, R.id.llCustomers);
    }

    /**
     * Taps the list's filter button, then the sheet's option (if any) and Apply, and waits for the
     * sheet to close and a new list to show; the list holds the customer and not the supplier.
     */
    private static void applyFilter(AccountListActivity2 list, int option) {
        Object before = list.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Dialog last = ShadowDialog.getLatestDialog();
        tap(list.findViewById(R.id.imgButton));
        waitUntil(() -> ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog().isShowing(), "the filter sheet");
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (option != 0) tap(sheet.findViewById(option));
        tap(sheet.findViewById(R.id.btnApply));
        waitUntil(() -> !sheet.isShowing()
                && list.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != before, "a new list");
        assertEquals(list.getString(R.string.customers), String.valueOf(list.getSupportActionBar().getTitle()));
        assertTrue(balanceShown(list, "Asha Stores").contains("700"));
        boolean supplierListed = true;
        try {
            balanceShown(list, "Ravi Traders");
        } catch (AssertionError notListed) {
            supplierListed = false;
        }
        assertTrue("the supplier is not listed under Customers", !supplierListed);
    }

    /** A finger's tap (down and up) at the view's visible centre, dispatched to its window's decor view. */
    static void tap(View view) {
        Rect r = new Rect();
        waitUntil(() -> view.getGlobalVisibleRect(r), "the view on screen");
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        idle();
    }

    /** Whether the list shows the account's row on screen; its visible area is put in rect. */
    private static boolean shownRow(ExpandableListView list, String accountName, Rect rect) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.childname);
            if (name != null && accountName.equals(name.getText().toString()) && row.getGlobalVisibleRect(rect)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emptyAccountNameIsRefused() {
        Intent create = new Intent(app, CreateAccount.class).putExtra("fromAccountList", true);
        CreateAccount account = Robolectric.buildActivity(CreateAccount.class, create).setup().get();
        idle();
        ((EditText) account.findViewById(R.id.op_balance)).setText("100");
        account.findViewById(R.id.btnSave).performClick();
        idle();
        assertTrue(!account.isFinishing());
        assertEquals(account.getString(R.string.account_not_entered),
                String.valueOf(((TextView) account.findViewById(R.id.aname)).getError()));
    }

    /** The balance text AccountListActivity2's list shows in the row of the given account. */
    static String balanceShown(Activity list, String accountName) {
        ExpandableListView view = list.findViewById(R.id.expandableList);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                android.view.View row = adapter.getChildView(g, c, false, null, new FrameLayout(list));
                if (accountName.equals(((TextView) row.findViewById(R.id.childname)).getText().toString())) {
                    return ((TextView) row.findViewById(R.id.balance)).getText().toString();
                }
            }
        }
        throw new AssertionError(accountName + " is not listed");
    }

    static void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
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
