package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.Manifest;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.DisplayInvoicePurchaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Lite-plan vouchers (simpleinvoiceview): a company made through the company list's CompanyDetailsNew
 * is opened into NavDrawer, whose dashboard buttons start the lite screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteJobsTest {

    private static final long TIMEOUT_MS = 60_000;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity navDrawer;
    private String party;

    @Before
    public void liteCompanyOpenInNavDrawer() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
        DeviceSetUp.start();
        Activity companyList = Robolectric.buildActivity(MultipleCompaniesActivityNew.class).setup().get();
        companyList.findViewById(R.id.fab_button).performClick();
        ShadowActivity.IntentForResult create = shadowOf(companyList).getNextStartedActivityForResult();
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, create.intent).setup().get();
        waitUntil(() -> details.findViewById(R.id.c_name) != null, "CompanyDetailsNew's tabs");
        ((TextView) details.findViewById(R.id.c_name)).setText("Lite Shop");
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing, "CompanyDetailsNew to save the company");
        shadowOf(companyList).receiveResult(create.intent, shadowOf(details).getResultCode(),
                shadowOf(details).getResultIntent());
        navDrawer = start(NavDrawer.class);
        assertFalse(Singleton.INSTANCE.isAccountingApplication(navDrawer));
    }

    @Test
    public void invoiceWithTwoItemsIsSavedAndListedWithItsTotal() throws Exception {
        CreateInvoicePurchaseActivity shown = saveInvoiceWithTwoItems();
        assertEquals(party, text(shown, R.id.tvClientName));
        assertEquals("$ 220.50", text(shown, R.id.tvTotal));
        assertEquals(2, ((RecyclerView) shown.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        navDrawer.findViewById(R.id.rl_all_transactions).performClick();
        TransactionsList list = start(TransactionsList.class);
        ListView rows = list.findViewById(R.id.transactionsList);
        waitUntil(() -> rows.getAdapter() != null && !rows.getAdapter().isEmpty(), "the transactions list");
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            collectTexts(rows.getAdapter().getView(i, null, rows), texts);
        }
        assertTrue(texts.toString(), texts.toString().contains(party) && texts.toString().contains("220.50"));
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void sentInvoiceRendersPartyItemsAndTotalToHtml() throws Exception {
        CreateInvoicePurchaseActivity shown = saveInvoiceWithTwoItems();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shown.onOptionsItemSelected(new RoboMenuItem(R.id.inv_send));
        DisplayInvoicePurchaseActivity display = start(DisplayInvoicePurchaseActivity.class);
        WebView web = display.findViewById(R.id.webview);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        for (String part : new String[]{party, "Chair", "Table", "220.50"}) {
            assertTrue(part + " in the invoice's HTML", html.contains(part));
        }
    }

    /** NavDrawer's "invoice" button; a party and two items entered through the screen; saved. */
    private CreateInvoicePurchaseActivity saveInvoiceWithTwoItems() {
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        party = chooseParty(invoice);
        addItem(invoice, "Chair", "2", "50");
        addItem(invoice, "Table", "1", "120.5");
        assertEquals("$ 220.50", text(invoice, R.id.tvTotal));
        invoice.findViewById(R.id.tvSave).performClick();
        waitUntil(invoice::isFinishing, "the invoice to be saved");
        return start(CreateInvoicePurchaseActivity.class);
    }

    @Test
    public void invoiceWithoutPartyIsRefused() throws Exception {
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        addItem(invoice, "Chair", "2", "50");
        invoice.findViewById(R.id.tvSave).performClick();
        idle();
        assertEquals("Client is not added.", ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());
    }

    /** "Add a client" opens the account list; it hands back the chosen account's name. */
    private String chooseParty(CreateInvoicePurchaseActivity invoice) {
        invoice.findViewById(R.id.linearAddClient).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(invoice).getNextStartedActivityForResult();
        assertEquals(DebitCreditList.class.getName(), pick.intent.getComponent().getClassName());
        DataHelper dh = new DataHelper(prefs().getString("globalDatabaseName", ""), app);
        String cash = dh.getGroupList(new String[]{app.getString(R.string.group_cash)}).get(0);
        shadowOf(invoice).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("account_name", cash));
        idle();
        return cash;
    }

    private void addItem(Activity invoice, String name, String qty, String rate) {
        invoice.findViewById(R.id.btnAddItem).performClick();
        idle();
        DialogFragment item = (DialogFragment) invoice.getFragmentManager().findFragmentByTag(invoice.getString(R.string.item));
        assertNotNull(item);
        ((TextView) item.getDialog().findViewById(R.id.aucItemName)).setText(name);
        ((TextView) item.getDialog().findViewById(R.id.et_item_quantity)).setText(qty);
        ((TextView) item.getDialog().findViewById(R.id.et_item_rate)).setText(rate);
        item.getDialog().findViewById(R.id.bt_save).performClick();
        idle();
    }

    private android.content.SharedPreferences prefs() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen the app started last (skipping others) as the app's intent asks. */
    private <T extends Activity> T start(Class<T> screen) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    T activity = Robolectric.buildActivity(screen, intent).setup().get();
                    idle();
                    return activity;
                }
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    private static void waitUntil(BooleanSupplier condition, String what) {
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
