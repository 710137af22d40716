package com.zalvimex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvimex.account.AccountListActivity2;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the voucher job tests: a company made through CompanyDetailsNew and opened from the
 * company list into NavDrawer (a logged-in accounting plan, customers typed on the invoice), and the
 * steps a user takes on the voucher screens: NavDrawer's quick buttons and + menu, EnterVoucher's
 * account pickers, ItemsListInvoice's item dialog, the lists that show balances, stock and vouchers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public abstract class VoucherScreensTest {

    static final long TIMEOUT_MS = 60_000;
    final Application app = RuntimeEnvironment.getApplication();
    Activity navDrawer;

    @Before
    public void openCompany() throws Exception {
        DeviceSetUp.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("loginPlanId", planId()).putBoolean("CustomerViewPref", true).apply();
        Activity companyList = Robolectric.buildActivity(MultipleCompaniesActivityNew.class,
                new Intent(app, MultipleCompaniesActivityNew.class)).setup().get();
        companyList.findViewById(R.id.fab_button).performClick();
        Intent create = shadowOf(companyList).getNextStartedActivityForResult().intent;
        Activity details = start(create);
        waitUntil(() -> details.findViewById(R.id.c_name) != null, "CompanyDetailsNew's tabs");
        ((TextView) details.findViewById(R.id.c_name)).setText("Voucher Traders");
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        companyFeatures(details);
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing, "the company to be saved");
        shadowOf(companyList).receiveResult(create, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        navDrawer = Robolectric.buildActivity(NavDrawer.class, nextScreen(NavDrawer.class)).setup().get();
    }

    /** Features ticked on CompanyDetailsNew before the company is saved: none unless a test needs one. */
    void companyFeatures(Activity details) {
    }

    /** The plan the user is logged in with: "2" is an accounting plan, 200 and up Gold/Diamond. */
    String planId() {
        return "2";
    }

    /** The dashboard's quick Invoice button, and the customer typed on the invoice. */
    Activity newInvoice(String customer) throws Exception {
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        Activity invoice = start(nextScreen(EnterVoucher.class));
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText(customer);
        return invoice;
    }

    /** A saved two-item invoice for the customer: 2 Pen at 10 and 1 Notebook at 30, 50.00 in all. */
    Activity savedInvoice(String customer) throws Exception {
        Activity invoice = newInvoice(customer);
        addItems(invoice, new String[]{"Pen", "2", "10"}, new String[]{"Notebook", "1", "30"});
        save(invoice);
        try {
            waitUntil(() -> invoice.isFinishing() || postInvoiceOptions() != null, "the invoice to be saved");
        } catch (AssertionError e) { // what the screen showed instead
            Dialog dialog = ShadowDialog.getLatestDialog();
            throw new AssertionError("the invoice was not saved; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + "; last dialog: " + (dialog == null ? null : PaymentJobsTest.texts(dialog.getWindow().getDecorView())), e);
        }
        return invoice;
    }

    /** A row of NavDrawer's + menu (MenuBottomSheetDialog), and the screen it starts. */
    Activity plusMenu(int row, Class<? extends Activity> screen) throws Exception {
        navDrawer.findViewById(R.id.fab_button_menu).performClick();
        idle();
        DialogFragment menu = (DialogFragment) ((FragmentActivity) navDrawer).getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull("the + menu", menu);
        menu.getDialog().findViewById(row).performClick();
        return start(nextScreen(screen));
    }

    /**
     * Each item {name, qty, rate} through ItemsListInvoice's item dialog, then Done: typed on a sales
     * invoice (a new name creates the item), else chosen from the item chooser (Inventory_Item).
     */
    void addItems(Activity voucher, String[]... items) throws Exception {
        addItems(voucher, null, items);
    }

    /** A step on an item's dialog once the item is chosen (a warehouse or batch picked). */
    interface LineStep { void on(FragmentActivity itemsList, Dialog dialog) throws Exception; }

    /** addItems, with the step taken on each item's dialog before its quantity and rate. */
    void addItems(Activity voucher, LineStep step, String[]... items) throws Exception {
        voucher.findViewById(R.id.bt_add_item).performClick();
        Intent pick = nextScreen(ItemsListInvoice.class);
        FragmentActivity itemsList = (FragmentActivity) start(pick);
        for (String[] item : items) {
            itemsList.findViewById(R.id.bt_add_item).performClick();
            idle();
            Dialog dialog = ((DialogFragment) itemsList.getSupportFragmentManager().findFragmentByTag(itemsList.getString(R.string.item))).getDialog();
            if (!dialog.findViewById(R.id.et_item_name).isShown()) {
                ((TextView) dialog.findViewById(R.id.auto_complete_text_view_item_name)).setText(item[0]);
            } else {
                dialog.findViewById(R.id.et_item_name).performClick();
                Intent choose = shadowOf(itemsList).getNextStartedActivityForResult().intent;
                Activity chooser = start(choose);
                chooseRow(chooser.findViewById(android.R.id.list), item[0]);
                shadowOf(itemsList).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
                idle();
            }
            if (step != null) step.on(itemsList, dialog);
            ((TextView) dialog.findViewById(R.id.et_item_quantity)).setText(item[1]);
            ((TextView) dialog.findViewById(R.id.et_item_rate)).setText(item[2]);
            dialog.findViewById(R.id.bt_save).performClick();
            waitUntil(() -> !dialog.isShowing(), "the item " + item[0] + " to be added");
        }
        assertTrue(itemsList.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)));
        shadowOf(voucher).receiveResult(pick, shadowOf(itemsList).getResultCode(), shadowOf(itemsList).getResultIntent());
        idle();
    }

    /** Taps the row of the list (once loaded) that shows the text. */
    static void chooseRow(ListView list, String text) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, "the list to choose from");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    /**
     * A finger's tap on the spinner (an AppCompatSpinner, as the app's screens inflate it), then on
     * the row of its drop-down list whose text starts with the given one.
     */
    static void pickByTouch(Spinner spinner, String text) {
        AccountJobsTest.tap(spinner);
        androidx.appcompat.widget.ListPopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(spinner, "mPopup");
        waitUntil(() -> popup.isShowing() && popup.getListView() != null && popup.getListView().getChildCount() > 0, "the spinner's list");
        ListView list = popup.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(text)) {
                AccountJobsTest.tap(list.getChildAt(i));
                waitUntil(() -> !popup.isShowing(), "the list to close");
                return;
            }
        }
        throw new AssertionError(text + " is not offered in " + texts(list));
    }

    /** Opens EnterVoucher's account picker behind the given button and taps the named account. */
    void pickAccount(Activity voucher, int button, String account) {
        pickAccount(voucher.findViewById(button), account);
    }

    void pickAccount(View button, String account) {
        button.performClick();
        waitUntil(() -> accountSheet() != null, "the account picker's list");
        ExpandableListView list = accountSheet();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (account.equals(((DebitCreditListAccount) adapter.getChild(g, c)).getName())) {
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    Dialog sheet = ShadowDialog.getLatestDialog();
                    list.performItemClick(new FrameLayout(button.getContext()), flat, 0);
                    sheet.dismiss(); // not a dialog the pick opened (a foreign party's exchange rate)
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError(account + " is not offered");
    }

    /** Creates a party from the account picker's add icon through CreateAccount, as the user does. */
    void newParty(Activity voucher, int button, String name) throws Exception {
        newParty(voucher, voucher.findViewById(button), name);
    }

    void newParty(Activity voucher, View button, String name) throws Exception {
        button.performClick();
        waitUntil(() -> accountSheet() != null, "the account picker");
        ShadowDialog.getLatestDialog().findViewById(R.id.title_icon).performClick();
        Intent create = shadowOf(voucher).getNextStartedActivityForResult().intent;
        Activity account = start(create);
        ((TextView) account.findViewById(R.id.aname)).setText(name);
        account.findViewById(R.id.btnSave).performClick();
        waitUntil(account::isFinishing, "CreateAccount to save");
        shadowOf(voucher).receiveResult(create, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        idle();
    }

    private static ExpandableListView accountSheet() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ExpandableListView list = sheet != null && sheet.isShowing() ? sheet.findViewById(R.id.expandableList) : null;
        return list != null && list.getExpandableListAdapter() != null ? list : null;
    }

    /** Save; a new customer is created through the app's own "create it?" dialog. */
    void save(Activity voucher) {
        save(voucher, R.id.btnSave);
    }

    /** Taps the save button given (save, save as draft) and answers "create it?" as save does. */
    void save(Activity voucher, int button) {
        voucher.findViewById(button).performClick();
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest instanceof AlertDialog && latest.isShowing() && ((AlertDialog) latest).getListView() == null) {
            ((AlertDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        } else if (latest instanceof androidx.appcompat.app.AlertDialog && latest.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    /** The options EnterVoucher offers once an invoice is saved (receipt against invoice, view, ...). */
    static CharSequence[] postInvoiceOptions() {
        AlertDialog latest = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return latest != null && latest.isShowing() && latest.getListView() != null ? shadowOf(latest).getItems() : null;
    }

    /** Taps the option of the dialog EnterVoucher shows once a voucher is saved. */
    static void choosePostSaveOption(String option) {
        CharSequence[] items = postInvoiceOptions();
        assertNotNull("the options after saving", items);
        for (int i = 0; i < items.length; i++) {
            if (option.contentEquals(items[i])) {
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError(option + " not offered in " + java.util.Arrays.toString(items));
    }

    /** The dashboard's all-transactions card: TransactionsList once its rows are loaded. */
    Activity transactions() throws Exception {
        navDrawer.findViewById(R.id.rl_all_transactions).performClick();
        Activity list = start(nextScreen(TransactionsList.class));
        ListView rows = list.findViewById(R.id.transactionsList);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1, "TransactionsList's rows");
        return list;
    }

    /** The row of TransactionsList whose texts hold every given text. */
    static View listedRow(Activity list, String... texts) {
        ListView rows = list.findViewById(R.id.transactionsList);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View each = rows.getAdapter().getView(i, null, rows);
            String shown = texts(each);
            all.append(shown).append("|");
            boolean match = true;
            for (String text : texts) match &= shown.contains(text);
            if (match) return each;
        }
        throw new AssertionError(String.join(",", texts) + " not listed in " + all);
    }

    /** The balance the dashboard's card (cash, bank, customers, suppliers) lists for the account. */
    String balanceShown(int card, String accountName) throws Exception {
        navDrawer.findViewById(card).performClick();
        Activity list = start(nextScreen(AccountListActivity2.class));
        ExpandableListView[] view = {null};
        waitUntil(() -> (view[0] = list.findViewById(R.id.expandableList)) != null
                && view[0].getExpandableListAdapter() != null && view[0].getExpandableListAdapter().getGroupCount() > 0, "the accounts list");
        ExpandableListAdapter adapter = view[0].getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, new FrameLayout(list));
                if (accountName.equals(((TextView) row.findViewById(R.id.childname)).getText().toString())) {
                    return ((TextView) row.findViewById(R.id.balance)).getText().toString();
                }
            }
        }
        throw new AssertionError(accountName + " is not listed");
    }

    /** The units left the item chooser (Inventory_Item, as a voucher's item dialog opens it) shows for the item. */
    String stockShown(String itemName) throws Exception {
        Singleton.INSTANCE.setItemDetails(null); // as a new voucher's item dialog hands over its unloaded list
        Activity chooser = start(new Intent(app, Inventory_Item.class).putExtra("choose_item", true));
        ListView view = chooser.findViewById(android.R.id.list);
        waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0, "the items to choose from");
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            String row = texts(view.getAdapter().getView(i, null, view));
            if (row.contains(itemName)) return row.replace(itemName, "").replaceAll("[^0-9.-]", "").replaceAll("\\.0+$", "");
        }
        throw new AssertionError(itemName + " is not listed");
    }

    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    Intent nextScreen(Class<? extends Activity> screen) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    return intent;
                }
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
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
