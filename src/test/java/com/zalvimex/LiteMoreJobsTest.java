/*
 * Robolectric tests that drive a lite-plan company, opened fresh in NavDrawer before each test,
 * through the "+" menu and the drawer's buttons. Each next screen is obtained with
 * LiteJobsTest.start, and background work is awaited with idle or waitUntil. The timer test moves
 * Robolectric's clock 90 minutes between leaving the timer and reopening it, then bills the
 * stopped time as an invoice line at an hourly rate. The other tests save an invoice and read the
 * delivery note HTML that its WebView loaded, and save income vouchers, checking totals, voucher
 * type, account group and a reused voucher number.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.simpleinvoiceview.CreateExpenseActivity;
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.DisplayDeliveryNoteActivity;
import com.zalvimex.simpleinvoiceview.TimeTrackingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * More lite-plan jobs from NavDrawer: the running timer of time tracking, whose time away from the
 * screen counts (TimeTrackingActivity reads the wall clock, here Robolectric's, which the test
 * moves on), the delivery note of a lite invoice from the transactions list, and income.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zalvimex.simpleinvoiceview.TimeTrackingActivity")
public class LiteMoreJobsTest {

    private NavDrawer navDrawer;

    /**
     * Runs before each test so each starts from a lite company shown in NavDrawer, which the menu
     * helpers and drawer buttons need.
     */
    @Before
    public void liteCompanyOpenInNavDrawer() throws Exception {
        navDrawer = LiteJobsTest.openLiteCompany();
    }

    /** The "+" menu's time tracking, then the choice dialog's timer button (its label given). */
    private TimeTrackingActivity openTimer(String label) {
        // The time-tracking item shows a choice dialog, read as the latest dialog; its positive
        // button's label differs by case, R.string.timer for a new timer and
        // R.string.open_running_timer once one is running.
        LiteMenuJobsTest.menu(navDrawer, R.id.llTimerTracking);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(label, choice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click starts TimeTrackingActivity, and start returns that screen built, so
        // the caller can work with the live timer.
        return start(TimeTrackingActivity.class);
    }

    @Test
    public void runningTimerKeepsCountingInTheBackgroundAndItsHoursBecomeAnInvoiceLine() {
        // A debtors account gives the timer's customer list a party to pick; the invoice later
        // names it as client.
        dataHelper().createAccount("Acme Stores", app().getString(R.string.group_debtors), 0);
        TimeTrackingActivity timer = openTimer(app().getString(R.string.timer));
        // Backing out of a running timer asks what to do; the positive button keeps it counting in
        // the background, so the next menu tap finds a running timer.
        timer.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // continue in background
        idle();
        // Robolectric's clock moves 90 minutes while no timer screen is open; the reopened timer
        // reads that clock, so its label must start with "1h 30m".
        ShadowSystemClock.advanceBy(Duration.ofMinutes(90));

        TimeTrackingActivity running = openTimer(app().getString(R.string.open_running_timer));
        waitUntil(() -> text(running, R.id.tvTimer).startsWith("1h 30m"), "the timer to show the time away");
        running.getDataBinding().imgViewPlayPause.performClick(); // stop
        assertTrue(!running.getViewModel().isTimerStart());
        RecyclerView customers = running.getDataBinding().recyclerViewCustomer;
        // The RecyclerView is measured and laid out by hand at 1000x200 pixels so view holders
        // exist; without a layout pass findViewHolderForAdapterPosition returns null.
        customers.measure(0, 0);
        customers.layout(0, 0, 1000, 200);
        customers.findViewHolderForAdapterPosition(1).itemView.performClick(); // 0 is "More"
        running.getDataBinding().actvServices.setText("Consulting");
        running.getDataBinding().tvSave.performClick();
        idle();
        // Saving with customer and service but no hourly rate is refused with the enter-rate
        // toast, checked after idle lets the main looper run.
        assertEquals(app().getString(R.string.enter_rate_msg), ShadowToast.getTextOfLatestToast());

        // LiteMenuJobsTest.inputs gives the screen's input fields; the first one takes the hourly
        // rate before saving again.
        LiteMenuJobsTest.inputs(running).get(0).setText("40"); // rate an hour
        running.getDataBinding().tvSave.performClick();
        idle();
        // The second save leads to an invoice holding the tracked hours as its single line, billed
        // to the customer tapped above.
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        assertEquals("Acme Stores", text(invoice, R.id.tvClientName));
        assertEquals("$ 60.00", text(invoice, R.id.tvTotal)); // 1.5 h at 40
        assertEquals(1, ((RecyclerView) invoice.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Once the hours are billed, the tracking time kept by Singleton reads 0.
        assertEquals(0L, (long) Singleton.getTrackingTime(app())); // the timer is done with
    }

    @Test
    public void deliveryNoteOfALiteInvoiceShowsThePartyAndItems() {
        // A lite invoice to Acme Stores with the two items from LiteJobsTest.saveTwoItems, Chair
        // and Table, must exist before the transactions list can show it.
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        chooseParty(invoice, "Acme Stores");
        LiteJobsTest.saveTwoItems(invoice);

        navDrawer.findViewById(R.id.rl_all_transactions).performClick();
        TransactionsList list = start(TransactionsList.class);
        ListView rows = list.findViewById(R.id.transactionsList);
        // The list fills after the screen starts, so the test waits until its adapter is set and
        // holds more than one row.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1, "the transactions list");
        // The row's more button opens the post-save options, from which choosePostSaveOption picks
        // the delivery note entry.
        VoucherScreensTest.listedRow(list, "Acme Stores").findViewById(R.id.img_more).performClick();
        idle();
        VoucherScreensTest.choosePostSaveOption(app().getString(R.string.send_delivery_note));
        DisplayDeliveryNoteActivity note = start(DisplayDeliveryNoteActivity.class);
        // The note's HTML is taken from the last loadDataWithBaseURL call recorded by
        // Robolectric's WebView shadow.
        String html = shadowOf((WebView) note.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        for (String part : new String[]{"Acme Stores", "Chair", "Table", app().getString(R.string.delivery_note)}) {
            assertTrue(part + " in the delivery note", html.contains(part));
        }
    }

    @Test
    public void incomeOfTwoAccountsIsSavedAsAReceiptIntoDirectIncomeAccounts() {
        LiteMenuJobsTest.menu(navDrawer, R.id.llIncome);
        CreateExpenseActivity income = start(CreateExpenseActivity.class);
        income.findViewById(R.id.tvSave).performClick();
        idle();
        assertEquals(app().getString(R.string.add_an_income), ShadowToast.getTextOfLatestToast());

        // Two rows through LiteMenuJobsTest.expenseRow: 300 plus 45.5 gives the 345.50 total,
        // shown in the $ format.
        LiteMenuJobsTest.expenseRow(income, "Consulting fees", "300");
        LiteMenuJobsTest.expenseRow(income, "Commission", "45.5");
        assertEquals("$ 345.50", text(income, R.id.tvTotal));
        income.findViewById(R.id.tvSave).performClick();
        // Saving finishes the entry screen and opens a view of the saved voucher, which is again a
        // CreateExpenseActivity carrying voucher_type in its intent.
        waitUntil(income::isFinishing, "the income to be saved");
        CreateExpenseActivity shown = start(CreateExpenseActivity.class);
        assertEquals("$ 345.50", text(shown, R.id.tvTotal));
        assertEquals(app().getString(R.string.v_type_receipt), shown.getIntent().getStringExtra("voucher_type"));
        // The new account Commission, entered only as a row name, is placed in the direct income
        // group on save.
        assertEquals(app().getString(R.string.group_direct_income), dataHelper().getAccountType("Commission"));
    }

    /**
     * Runs on a 360 by 640 dp screen configuration; the saves in this test go through
     * AccountJobsTest.tap rather than performClick.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void secondIncomeGivenTheFirstOnesNumberIsQuestionedBeforeItIsSaved() {
        LiteMenuJobsTest.menu(navDrawer, R.id.llIncome);
        CreateExpenseActivity first = start(CreateExpenseActivity.class);
        LiteMenuJobsTest.expenseRow(first, "Consulting fees", "300");
        // The first income's voucher number is read before saving so the second income can be
        // given the same one.
        String number = text(first, R.id.etVchNo);
        AccountJobsTest.tap(first.findViewById(R.id.tvSave));
        waitUntil(first::isFinishing, "the first income to be saved");
        start(CreateExpenseActivity.class); // the saved income's view

        LiteMenuJobsTest.menu(navDrawer, R.id.llIncome);
        CreateExpenseActivity second = start(CreateExpenseActivity.class);
        LiteMenuJobsTest.expenseRow(second, "Commission", "45");
        ((TextView) second.findViewById(R.id.etVchNo)).setText(number);
        AccountJobsTest.tap(second.findViewById(R.id.tvSave));
        // A repeated number brings up a fragment tagged with the R.string.important text instead
        // of saving; the test waits for it, then checks the screen did not finish.
        waitUntil(() -> second.getSupportFragmentManager().findFragmentByTag(app().getString(R.string.important)) != null,
                "the question on the number " + number + " already used");
        assertTrue(!second.isFinishing());
    }
}
