package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Accounting vouchers as a user enters them: a company made through CompanyDetailsNew and opened from the
 * company list into NavDrawer (a logged-in accounting plan, customers typed on the invoice), then the
 * dashboard's quick Invoice button into EnterVoucher, its items through ItemsListInvoice's item dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class VoucherJobsTest {

    private static final long TIMEOUT_MS = 60_000;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity navDrawer;
    private org.robolectric.android.controller.ActivityController<NavDrawer> navController;

    @Before
    public void openCompany() throws Exception {
        DeviceSetUp.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("loginPlanId", "2").putBoolean("CustomerViewPref", true).apply();
        Activity companyList = Robolectric.buildActivity(MultipleCompaniesActivityNew.class,
                new Intent(app, MultipleCompaniesActivityNew.class)).setup().get();
        companyList.findViewById(R.id.fab_button).performClick();
        Intent create = shadowOf(companyList).getNextStartedActivityForResult().intent;
        Activity details = start(create);
        waitUntil(() -> details.findViewById(R.id.c_name) != null, "CompanyDetailsNew's tabs");
        ((TextView) details.findViewById(R.id.c_name)).setText("Voucher Traders");
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing, "the company to be saved");
        shadowOf(companyList).receiveResult(create, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        navController = Robolectric.buildActivity(NavDrawer.class, nextScreen(NavDrawer.class)).setup();
        navDrawer = navController.get();
    }

    @Test
    public void salesInvoiceWithTwoItemsIsListedAndShown() throws Exception {
        Activity invoice = newInvoice("Asha Stores");
        addItems(invoice, new String[]{"Pen", "2", "10"}, new String[]{"Notebook", "1", "30"});
        save(invoice);
        waitUntil(() -> invoice.isFinishing() || postInvoiceOptions() != null, "the invoice to be saved");

        navDrawer.findViewById(R.id.rl_all_transactions).performClick();
        Activity list = start(nextScreen(TransactionsList.class));
        ListView rows = list.findViewById(R.id.transactionsList);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1, "TransactionsList's rows");
        android.view.View row = null;
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View each = rows.getAdapter().getView(i, null, rows);
            all.append(texts(each)).append("|");
            if (texts(each).contains("Asha Stores")) row = each;
        }
        assertNotNull(all.toString(), row);
        assertTrue(texts(row), texts(row).contains("50.00"));

        row.findViewById(R.id.img_view).performClick();
        Activity shown = start(nextScreen(DisplaySalesInvoice.class));
        android.view.ViewGroup main = shown.findViewById(R.id.rl_main_invoice);
        android.webkit.WebView page = null;
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof android.webkit.WebView) page = (android.webkit.WebView) main.getChildAt(i);
        }
        assertNotNull("DisplaySalesInvoice's page", page);
        android.webkit.WebView finalPage = page;
        waitUntil(() -> shadowOf(finalPage).getLastLoadDataWithBaseURL() != null, "the invoice page");
        String html = shadowOf(finalPage).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Asha Stores") && html.contains("Notebook") && html.contains("50.00"));
    }

    @Test
    public void invoiceWithNoItemOrNoPartyIsRefused() throws Exception {
        Activity noItem = newInvoice("Asha Stores");
        save(noItem);
        assertFalse(noItem.isFinishing());
        assertNotNull(((TextView) noItem.findViewById(R.id.amt)).getError());

        Activity noParty = newInvoice("");
        addItems(noParty, new String[]{"Pen", "2", "10"});
        save(noParty);
        assertFalse(noParty.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(app.getString(R.string.empty_customer)));
    }

    /** The dashboard's quick Invoice button, and the customer typed on the invoice. */
    private Activity newInvoice(String customer) throws Exception {
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        Activity invoice = start(nextScreen(EnterVoucher.class));
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText(customer);
        return invoice;
    }

    /** Each item {name, qty, rate} through ItemsListInvoice's item dialog, then Done. */
    private void addItems(Activity invoice, String[]... items) throws Exception {
        invoice.findViewById(R.id.bt_add_item).performClick();
        Intent pick = nextScreen(ItemsListInvoice.class);
        FragmentActivity itemsList = (FragmentActivity) start(pick);
        for (String[] item : items) {
            itemsList.findViewById(R.id.bt_add_item).performClick();
            idle();
            Dialog dialog = ((DialogFragment) itemsList.getSupportFragmentManager().findFragmentByTag(itemsList.getString(R.string.item))).getDialog();
            ((TextView) dialog.findViewById(R.id.auto_complete_text_view_item_name)).setText(item[0]);
            ((TextView) dialog.findViewById(R.id.et_item_quantity)).setText(item[1]);
            ((TextView) dialog.findViewById(R.id.et_item_rate)).setText(item[2]);
            dialog.findViewById(R.id.bt_save).performClick();
            idle();
        }
        assertTrue(itemsList.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)));
        shadowOf(invoice).receiveResult(pick, shadowOf(itemsList).getResultCode(), shadowOf(itemsList).getResultIntent());
        idle();
    }

    /** Save; a new customer is created through the app's own "create it?" dialog. */
    private void save(Activity invoice) {
        invoice.findViewById(R.id.btnSave).performClick();
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest instanceof AlertDialog && latest.isShowing()) {
            ((AlertDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        } else if (latest instanceof androidx.appcompat.app.AlertDialog && latest.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    /** The options EnterVoucher offers once an invoice is saved (receipt against invoice, view, ...). */
    private static CharSequence[] postInvoiceOptions() {
        AlertDialog latest = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return latest != null && latest.isShowing() ? shadowOf(latest).getItems() : null;
    }

    private static String texts(android.view.View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private Intent nextScreen(Class<? extends Activity> screen) {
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

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
