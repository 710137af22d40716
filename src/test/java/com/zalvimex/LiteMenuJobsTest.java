/*
 * Runs the lite vouchers reached through NavDrawer's "+" sheet, reusing LiteJobsTest's company
 * setup and static helpers, so the same rules of start, waitUntil and idle hold. Each test opens a
 * sheet row, collects the screen the app starts, fills it, checks refusals by toast, and after
 * saving checks the view screen, the display HTML from sentHtml, or the database rows. ledgerLines
 * reads the latest voucher's lines from vouchers_all in write order, and inputs finds a screen's
 * text fields that have no id, such as the time entry's hourly rate.
 */
package com.zalvimex;

import static com.zalvimex.LiteJobsTest.addItem;
import static com.zalvimex.LiteJobsTest.app;
import static com.zalvimex.LiteJobsTest.chooseParty;
import static com.zalvimex.LiteJobsTest.dataHelper;
import static com.zalvimex.LiteJobsTest.idle;
import static com.zalvimex.LiteJobsTest.start;
import static com.zalvimex.LiteJobsTest.text;
import static com.zalvimex.LiteJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvimex.simpleinvoiceview.CreateContraActivity;
import com.zalvimex.simpleinvoiceview.DisplayContraActivity;
import com.zalvimex.simpleinvoiceview.DisplayEstimateActivity;
import com.zalvimex.simpleinvoiceview.DisplayExpenseActivity;
import com.zalvimex.simpleinvoiceview.CreateEstimateActivity;
import com.zalvimex.simpleinvoiceview.CreateExpenseActivity;
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.TimeTrackingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The lite vouchers of NavDrawer's "+" menu (MenuBottomSheetDialog): estimates, purchases, expenses,
 * contra and time tracking, each entered through its screen for a lite-plan company.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteMenuJobsTest {

    /**
     * Set before each test to the NavDrawer of a newly made lite company.
     */
    private NavDrawer navDrawer;

    @Before
    public void liteCompanyOpenInNavDrawer() throws Exception {
        navDrawer = LiteJobsTest.openLiteCompany();
    }

    /** NavDrawer's "+" button, then the row of the menu sheet. */
    private void menu(int row) {
        menu(navDrawer, row);
    }

    static void menu(NavDrawer navDrawer, int row) {
        navDrawer.findViewById(R.id.fab_button_menu).performClick();
        idle();
        // The sheet is an androidx DialogFragment in the support manager tagged dialog; idle after
        // the button click lets it show before the lookup.
        DialogFragment sheet = (DialogFragment) navDrawer.getSupportFragmentManager().findFragmentByTag("dialog");
        // The row id picks the voucher type; idle lets the row's click start its screen.
        sheet.getDialog().findViewById(row).performClick();
        idle();
    }

    @Test
    public void estimateWithTwoItemsIsSavedAndShownWithItsTotal() {
        menu(R.id.llEstimate);
        CreateEstimateActivity estimate = start(CreateEstimateActivity.class);
        addItem(estimate, "Chair", "2", "50");
        // Saving with an item but no client is refused and the screen stays open.
        estimate.findViewById(R.id.tvSave).performClick();
        idle();
        assertEquals("Client is not added.", ShadowToast.getTextOfLatestToast());
        assertFalse(estimate.isFinishing());

        // The Chair line entered before the refusal stays, so adding Table makes two lines
        // totalling 220.50.
        String party = chooseParty(estimate, null);
        addItem(estimate, "Table", "1", "120.5");
        estimate.findViewById(R.id.tvSave).performClick();
        waitUntil(estimate::isFinishing, "the estimate to be saved");
        CreateEstimateActivity shown = start(CreateEstimateActivity.class);
        assertEquals(party, text(shown, R.id.tvClientName));
        assertEquals("$ 220.50", text(shown, R.id.tvTotal));
        assertEquals(2, ((RecyclerView) shown.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // sentHtml sends the saved estimate and returns the HTML DisplayEstimateActivity loads.
        String html = LiteJobsTest.sentHtml(shown, DisplayEstimateActivity.class);
        for (String part : new String[]{party, "Chair", "Table", "220.50"}) {
            assertTrue(part + " in the estimate's HTML", html.contains(part));
        }
    }

    @Test
    public void purchaseWithTwoItemsIsSavedFromTheMenu() {
        menu(R.id.llPurchase);
        CreateInvoicePurchaseActivity purchase = start(CreateInvoicePurchaseActivity.class);
        String supplier = chooseParty(purchase, null);
        CreateInvoicePurchaseActivity shown = LiteJobsTest.saveTwoItems(purchase);
        assertEquals(supplier, text(shown, R.id.tvClientName));
        assertEquals("$ 220.50", text(shown, R.id.tvTotal));
        // The purchase row reuses the invoice screen; the voucher_type extra tells a purchase
        // apart.
        assertEquals(app().getString(R.string.v_type_purchase), shown.getIntent().getStringExtra("voucher_type"));
    }

    @Test
    public void purchaseOrderBecomesAPurchaseWithItsItems() {
        menu(R.id.llPurchaseOrder);
        // The purchase order row reuses the estimate screen, marked by the purchase_order extra
        // checked below.
        CreateEstimateActivity order = start(CreateEstimateActivity.class);
        String supplier = chooseParty(order, null);
        addItem(order, "Chair", "2", "50");
        addItem(order, "Table", "1", "120.5");
        order.findViewById(R.id.tvSave).performClick();
        waitUntil(order::isFinishing, "the purchase order to be saved");
        CreateEstimateActivity shown = start(CreateEstimateActivity.class);
        assertTrue(shown.getIntent().getBooleanExtra("purchase_order", false));

        // The make-purchase item carries the supplier and both lines into a new purchase screen,
        // saved as a purchase with the same 220.50.
        shown.onOptionsItemSelected(new RoboMenuItem(R.id.inv_make_purchase));
        CreateInvoicePurchaseActivity purchase = start(CreateInvoicePurchaseActivity.class);
        assertEquals(supplier, text(purchase, R.id.tvClientName));
        assertEquals(2, ((RecyclerView) purchase.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        purchase.findViewById(R.id.tvSave).performClick();
        waitUntil(purchase::isFinishing, "the purchase to be saved");
        CreateInvoicePurchaseActivity saved = start(CreateInvoicePurchaseActivity.class);
        assertEquals(app().getString(R.string.v_type_purchase), saved.getIntent().getStringExtra("voucher_type"));
        assertEquals("$ 220.50", text(saved, R.id.tvTotal));
    }

    @Test
    public void expenseOfTwoAccountsIsSavedWithItsTotal() {
        menu(R.id.llExpense);
        CreateExpenseActivity expense = start(CreateExpenseActivity.class);
        expense.findViewById(R.id.tvSave).performClick();
        idle();
        // Saving with no expense row is refused by the add_an_expense toast.
        assertEquals(app().getString(R.string.add_an_expense), ShadowToast.getTextOfLatestToast());

        expenseRow(expense, "Rent", "100");
        expenseRow(expense, "Electricity", "25.5");
        // 100 + 25.5 gives $ 125.50.
        assertEquals("$ 125.50", text(expense, R.id.tvTotal));
        expense.findViewById(R.id.tvSave).performClick();
        waitUntil(expense::isFinishing, "the expense to be saved");
        CreateExpenseActivity shown = start(CreateExpenseActivity.class);
        assertEquals("$ 125.50", text(shown, R.id.tvTotal));
        // Each saved row is a child of llRootView in entry order, so the first is Rent.
        ViewGroup rows = shown.findViewById(R.id.llRootView);
        assertEquals(2, rows.getChildCount());
        assertEquals("Rent", ((TextView) rows.getChildAt(0).findViewById(R.id.actvAccName)).getText().toString());
        String html = LiteJobsTest.sentHtml(shown, DisplayExpenseActivity.class);
        // The HTML must show the row amount 25.50 with two decimals and the total with its
        // currency sign.
        for (String part : new String[]{"Rent", "Electricity", "25.50", "$ 125.50"}) {
            assertTrue(part + " in the expense's HTML", html.contains(part));
        }
    }

    /** "Add an expense": a new row, its account and amount typed in. */
    static void expenseRow(Activity expense, String account, String amount) {
        // Each click appends a row to llRootView; the last child is the new row, which this helper
        // fills.
        expense.findViewById(R.id.tvAddExpense).performClick();
        idle();
        ViewGroup rows = expense.findViewById(R.id.llRootView);
        View row = rows.getChildAt(rows.getChildCount() - 1);
        ((TextView) row.findViewById(R.id.actvAccName)).setText(account);
        ((TextView) row.findViewById(R.id.etAccBalance)).setText(amount);
    }

    @Test
    public void contraMovesCashToTheBankAndNeedsTwoAccounts() {
        menu(R.id.llDepositWithdrawal);
        CreateContraActivity contra = start(CreateContraActivity.class);
        ((EditText) contra.findViewById(R.id.etAmount)).setText("75");
        contra.findViewById(R.id.tvSave).performClick();
        idle();
        // From and to start on the same account, so the first save is refused with
        // from_to_account_can_not_same.
        assertEquals(app().getString(R.string.from_to_account_can_not_same), ShadowToast.getTextOfLatestToast());

        Spinner to = contra.findViewById(R.id.spToAccount);
        // Index 1 needs a second cash or bank account in the spinner; choosing it makes the two
        // accounts differ.
        assertTrue("a second cash/bank account", to.getCount() > 1);
        to.setSelection(1);
        String from = ((Spinner) contra.findViewById(R.id.spFromAccount)).getSelectedItem().toString();
        String bank = to.getSelectedItem().toString();
        contra.findViewById(R.id.tvSave).performClick();
        waitUntil(contra::isFinishing, "the contra to be saved");
        CreateContraActivity shown = start(CreateContraActivity.class);
        String vId = shown.getIntent().getStringExtra("voucher_no");
        // The vouchers row must debit the receiving account, credit the source and hold 75.
        Cursor voucher = dataHelper().db.query("vouchers", null, "v_id=?", new String[]{vId}, null, null, null);
        assertTrue(voucher.moveToFirst());
        assertEquals(bank, voucher.getString(voucher.getColumnIndex("debit")));
        assertEquals(from, voucher.getString(voucher.getColumnIndex("credit")));
        assertEquals(75.0, voucher.getDouble(voucher.getColumnIndex("amount")), 0.001);
        voucher.close();
        String html = LiteJobsTest.sentHtml(shown, DisplayContraActivity.class);
        // The display HTML shows the receiving account and 75.00.
        assertTrue(html, html.contains(bank) && html.contains("75.00"));
    }

    @Test
    public void loggedHoursBecomeAnInvoiceLine() {
        menu(R.id.llTimerTracking);
        // Choosing time tracking shows an AlertDialog whose negative button opens the time entry
        // screen.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Time entry"
        TimeTrackingActivity timer = start(TimeTrackingActivity.class);
        // The entry starts at 15 minutes; three +15 min taps make 60, shown as 1h 0m.
        for (int i = 0; i < 3; i++) {
            timer.getDataBinding().imgViewAddTime.performClick(); // 15 min + 3 x 15 min
        }
        assertEquals("1h 0m", text(timer, R.id.tvEntryTime));
        timer.getDataBinding().actvServices.setText("Consulting");
        // The hourly rate field has no id, so it is the first such text input in layout order.
        inputs(timer).get(0).setText("40"); // rate an hour
        timer.getDataBinding().tvSave.performClick();
        idle();
        // Saving without a customer is refused by the customer_select_msg toast.
        assertEquals(app().getString(R.string.customer_select_msg), ShadowToast.getTextOfLatestToast());

        RecyclerView customers = timer.getDataBinding().recyclerViewCustomer;
        // Measuring and laying out the recycler gives it a size, so the holder at position 0 is
        // bound and can be clicked.
        customers.measure(0, 0);
        customers.layout(0, 0, 1000, 200);
        customers.findViewHolderForAdapterPosition(0).itemView.performClick(); // "More": the account list
        ShadowActivity.IntentForResult pick = shadowOf(timer).getNextStartedActivityForResult();
        assertEquals(DebitCreditList.class.getName(), pick.intent.getComponent().getClassName());
        // The first cash-group account is handed back as the customer in DebitCreditList's place.
        String cash = dataHelper().getGroupList(new String[]{app().getString(R.string.group_cash)}).get(0);
        shadowOf(timer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("account_name", cash));
        // The second save starts an invoice screen made from the entry.
        timer.getDataBinding().tvSave.performClick();
        idle();

        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        assertEquals(cash, text(invoice, R.id.tvClientName));
        // 60 min at 40 an hour gives 40.00 on one line.
        assertEquals("$ 40.00", text(invoice, R.id.tvTotal));
        RecyclerView lines = invoice.findViewById(R.id.recycler_view);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("[" + cash + " > Sales 40.0]", ledgerLines()); // no tax: no empty tax line
    }

    /** This host's spinner hands the tax list's listener a null view when a row is touched. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTimeEntrysTaxIsPickedByTouchAndTheEntrySavesWithIt() {
        // The customer and the tax exist before the menu opens, so the client list and tax spinner
        // include them.
        dataHelper().createAccount("Acme Stores", app().getString(R.string.group_debtors), 0);
        GstJobsTest.createTax(app(), dataHelper(), "VAT@10%", "10");
        menu(R.id.llTimerTracking);
        AccountJobsTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)); // "Time entry"
        TimeTrackingActivity entry = start(TimeTrackingActivity.class);
        RecyclerView customers = entry.getDataBinding().recyclerViewCustomer;
        // Position 0 is the More entry, so the wait is for the first customer at position 1.
        waitUntil(() -> customers.findViewHolderForAdapterPosition(1) != null, "the client list");
        VoucherFormJobsTest.tapOnForm(customers.findViewHolderForAdapterPosition(1).itemView); // 0 is "More"
        entry.getDataBinding().actvServices.setText("Consulting");
        inputs(entry).get(0).setText("40"); // rate an hour
        Spinner tax = entry.getDataBinding().spinnerTaxAcc;
        // The spinner is scrolled into view before it is picked by touch.
        tax.requestRectangleOnScreen(new android.graphics.Rect(0, 0, tax.getWidth(), tax.getHeight()), true);
        // The create-tax row starts CreateTaxAccount, taken off the queue by start; the tax is
        // then picked again from the same spinner.
        VoucherScreensTest.pickByTouch(tax, app().getString(R.string.create_new_tax_account));
        start(CreateTaxAccount.class); // "Create new tax account" opens its screen
        VoucherScreensTest.pickByTouch(tax, "VAT@10%");
        VoucherFormJobsTest.tapOnForm(entry.getDataBinding().tvSave);
        // Saving starts the invoice made from the entry, with the chosen customer as client.
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        assertEquals("Acme Stores", text(invoice, R.id.tvClientName));
        assertEquals("$ 11.00", text(invoice, R.id.tvTotal)); // 15 min at 40, and 10% tax
        assertEquals("[Acme Stores > Sales 10.0, Acme Stores > VAT@10% 1.0]", ledgerLines()); // a single tax account takes the whole tax
    }

    /**
     * On a lite India GST company at 360 x 640 dp, a time entry for a client saved from the
     * dashboard's Customer card with only a name is saved as his invoice; its GST@5% is booked
     * to CGST@2.5% and SGST@2.5%.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void timeEntryForAClientSavedWithOnlyANameIsSaved() {
        AccountJobsTest.tap(LiteJobsTest.openLiteGstCompany().findViewById(R.id.btn_create_customer));
        // The dashboard's Customer card on the GST company starts CreateAccount; only the name is
        // filled in.
        Activity client = start(CreateAccount.class);
        ((TextView) client.findViewById(R.id.aname)).setText("Meera Stores");
        AccountJobsTest.tap(client.findViewById(R.id.btnSave));
        waitUntil(client::isFinishing, "the client to be saved");
        NavDrawer dashboard = Robolectric.buildActivity(NavDrawer.class).setup().get(); // now with its + button
        AccountJobsTest.tap(dashboard.findViewById(R.id.fab_button_menu));
        VoucherFormJobsTest.tapOnForm(((DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("dialog"))
                .getDialog().findViewById(R.id.llTimerTracking));
        AccountJobsTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)); // "Time entry"
        TimeTrackingActivity timer = start(TimeTrackingActivity.class);
        timer.getDataBinding().actvServices.setText("Consulting");
        // 400 an hour for the default 15 minutes gives 100 of sales.
        inputs(timer).get(0).setText("400"); // rate an hour
        RecyclerView customers = timer.getDataBinding().recyclerViewCustomer;
        waitUntil(() -> customers.findViewHolderForAdapterPosition(1) != null, "the customers");
        // Position 1 is the first customer, as position 0 is More.
        VoucherFormJobsTest.tapOnForm(customers.findViewHolderForAdapterPosition(1).itemView);
        Spinner tax = timer.getDataBinding().spinnerTaxAcc;
        tax.requestRectangleOnScreen(new android.graphics.Rect(0, 0, tax.getWidth(), tax.getHeight()), true);
        VoucherScreensTest.pickByTouch(tax, "GST@5%"); // a group; GST@12% is below the list's shown rows
        VoucherFormJobsTest.tapOnForm(timer.getDataBinding().tvSave);
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        assertEquals("Meera Stores", text(invoice, R.id.tvClientName));
        assertEquals(1, ((RecyclerView) invoice.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("[Meera Stores > Sales 100.0, Meera Stores > CGST@2.5% 2.5, Meera Stores > SGST@2.5% 2.5]", ledgerLines());
    }

    /** The ledger lines (vouchers_all) of the latest voucher, in the order they were written. */
    private static String ledgerLines() {
        // Opens its own helper; getMaxVoucherId picks the latest voucher, so this must run right
        // after the voucher under test is saved.
        DataHelper dh = dataHelper();
        List<String> lines = new ArrayList<>();
        // rowid order keeps lines in insert order; each becomes "debit > credit amount" and
        // List.toString wraps them as [a, b].
        try (Cursor c = dh.db.rawQuery("SELECT debit, credit, amount FROM vouchers_all WHERE v_id=? ORDER BY rowid",
                new String[]{String.valueOf(dh.getMaxVoucherId())})) {
            while (c.moveToNext()) lines.add(c.getString(0) + " > " + c.getString(1) + " " + c.getDouble(2));
        }
        return lines.toString();
    }

    /** The screen's text inputs without an id (rate, narration), in layout order. */
    static List<TextInputEditText> inputs(Activity activity) {
        // Depth-first from the content view, so indexes follow layout order.
        List<TextInputEditText> found = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), found);
        return found;
    }

    private static void collect(View view, List<TextInputEditText> found) {
        // Only TextInputEditText views with no id are taken; any other ViewGroup is searched
        // further.
        if (view instanceof TextInputEditText && view.getId() == View.NO_ID) {
            found.add((TextInputEditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
