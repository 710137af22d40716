/*
 * Enters invoices, purchases, credit notes and debit notes as a user would, through the
 * dashboard's Invoice and Purchase buttons and the + menu into EnterVoucher. Each test then checks
 * the transactions list, party balances, stock, the shown invoice page or the saved tax. Most
 * tests start from savedInvoice for Asha Stores, whose row the first test shows at 50.00; the
 * returns then lower balances and stock by their own totals. ratingAfterClose leads from the
 * post-invoice options to the rating dialog for the rating test.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Invoices, purchases and returns as a user enters them: the dashboard's quick Invoice and Purchase
 * buttons and the + menu into EnterVoucher, items through ItemsListInvoice's item dialog.
 */
public class VoucherJobsTest extends VoucherScreensTest {

    @Test
    public void salesInvoiceWithTwoItemsIsListedAndShown() throws Exception {
        savedInvoice("Asha Stores");

        View row = listedRow(transactions(), "Asha Stores");
        assertTrue(texts(row), texts(row).contains("50.00"));

        row.findViewById(R.id.img_view).performClick();
        Activity shown = start(nextScreen(DisplaySalesInvoice.class));
        ViewGroup main = shown.findViewById(R.id.rl_main_invoice);
        WebView page = null;
        // Only the direct children of the invoice layout are searched; were more than one a web
        // view, the last would be taken.
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof WebView) page = (WebView) main.getChildAt(i);
        }
        assertNotNull("DisplaySalesInvoice's page", page);
        // A final copy of the found view is needed, as the wait's lambda can only capture
        // effectively final locals.
        WebView finalPage = page;
        waitUntil(() -> shadowOf(finalPage).getLastLoadDataWithBaseURL() != null, "the invoice page");
        String html = shadowOf(finalPage).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Asha Stores") && html.contains("Notebook") && html.contains("50.00"));
    }

    /** The invoice's settings opened and left twice: the page is still shown in one web view. */
    @Test
    public void invoicePageKeepsOneWebViewAfterReturningFromItsSettings() throws Exception {
        savedInvoice("Asha Stores");
        listedRow(transactions(), "Asha Stores").findViewById(R.id.img_view).performClick();
        Activity shown = start(nextScreen(DisplaySalesInvoice.class));
        // Each round opens the settings screen from the menu and hands a cancelled result straight
        // back, as leaving it without a change would.
        for (int time = 0; time < 2; time++) {
            assertTrue(shadowOf(shown).clickMenuItem(R.id.action_settings));
            Intent settings = nextScreen(PreferencesReports.class);
            shadowOf(shown).receiveResult(settings, Activity.RESULT_CANCELED, null);
            idle();
        }
        ViewGroup main = shown.findViewById(R.id.rl_main_invoice);
        int webViews = 0;
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof WebView) webViews++;
        }
        // Two returns from settings must still leave a single web view among the layout's direct
        // children.
        assertEquals(1, webViews);
    }

    /** After an invoice, the options dialog's Close asks for a rating: Close closes it, Rate now opens the store page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void closeAfterAnInvoiceAsksForARatingInWords() throws Exception {
        savedInvoice("Asha Stores");
        Dialog rating = ratingAfterClose();
        // The title and both buttons are read together from the title's parent layout.
        assertEquals("Rate the app Close Rate now ", texts((View) rating.findViewById(R.id.dialog_rating_title).getParent()));
        AccountJobsTest.tap(rating.findViewById(R.id.dialog_rating_button_negative));
        waitUntil(() -> !rating.isShowing(), "the rating dialog to close");

        Activity second = newInvoice("Asha Stores"); // a new item: a second Pen stops on "not enough stock"
        addItems(second, new String[]{"Ink", "1", "5"});
        save(second);
        waitUntil(() -> postInvoiceOptions() != null, "the second invoice to be saved");
        Dialog again = ratingAfterClose();
        // Clearing earlier started screens makes the next started activity the one the Rate now
        // tap starts.
        shadowOf(app).clearNextStartedActivities();
        AccountJobsTest.tap(again.findViewById(R.id.dialog_rating_button_positive));
        Intent store = shadowOf(app).getNextStartedActivity();
        // The store intent's data must name this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), String.valueOf(store.getData()));
        assertFalse(again.isShowing());
    }

    /**
     * Presses Close on the post-invoice options, taken as the latest alert dialog, and returns the
     * rating dialog that follows.
     */
    private static Dialog ratingAfterClose() {
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        VoucherFormJobsTest.tapOnForm(options.getButton(DialogInterface.BUTTON_POSITIVE)); // Close
        // The rating dialog counts as up once the latest dialog is no longer the options dialog
        // and is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != options && ShadowDialog.getLatestDialog().isShowing(), "the rating dialog");
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void invoiceWithNoItemOrNoPartyIsRefused() throws Exception {
        Activity noItem = newInvoice("Asha Stores");
        save(noItem);
        // With no item the save is refused: the screen stays open and the amount field carries an
        // error.
        assertFalse(noItem.isFinishing());
        assertNotNull(((TextView) noItem.findViewById(R.id.amt)).getError());

        Activity noParty = newInvoice("");
        addItems(noParty, new String[]{"Pen", "2", "10"});
        save(noParty);
        assertFalse(noParty.isFinishing());
        // With items but no party the refusal comes as the empty-customer toast instead.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.empty_customer)));
    }

    @Test
    public void purchaseFromNewSupplierRaisesStockAndSupplierBalance() throws Exception {
        savedInvoice("Asha Stores");
        navDrawer.findViewById(R.id.btnAddPurchase).performClick();
        Activity purchase = start(nextScreen(EnterVoucher.class));
        // The purchase totals 10 × 5 + 4 × 20 = 130.
        addItems(purchase, new String[]{"Pen", "10", "5"}, new String[]{"Notebook", "4", "20"});
        save(purchase);
        assertFalse("no supplier yet", purchase.isFinishing());
        // The first save, before any supplier, is refused with an error on the supplier button.
        assertNotNull(((TextView) purchase.findViewById(R.id.bt_credit)).getError());

        newParty(purchase, R.id.bt_credit, "Ravi Suppliers");
        save(purchase);
        waitUntil(() -> purchase.isFinishing() || postInvoiceOptions() != null, "the purchase to be saved");

        String row = texts(listedRow(transactions(), "Ravi Suppliers"));
        assertTrue(row, row.contains("130.00"));
        // The new supplier's balance must equal the whole 130.00 purchase.
        assertTrue(balanceShown(R.id.rl_supplier, "Ravi Suppliers"), balanceShown(R.id.rl_supplier, "Ravi Suppliers").contains("130.00"));
        assertEquals("8", stockShown("Pen"));
    }

    /** With "increase quantity" on, a purchase line given its own item again on its dialog stays, with one more. */
    @Test
    public void lineGivenItsOwnItemAgainStaysWithOneMore() throws Exception {
        savedInvoice("Asha Stores");
        // apply updates the in-memory preferences at once, so the screens opened next read
        // increaseQtyPref as true.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("increaseQtyPref", true).apply();
        navDrawer.findViewById(R.id.btnAddPurchase).performClick();
        Activity purchase = start(nextScreen(EnterVoucher.class));
        addItems(purchase, new String[]{"Pen", "10", "5"});
        purchase.findViewById(R.id.bt_add_item).performClick();
        androidx.fragment.app.FragmentActivity itemsList = (androidx.fragment.app.FragmentActivity) start(nextScreen(ItemsListInvoice.class));
        android.widget.ListView lines = itemsList.findViewById(R.id.list_of_items);
        // The wait holds until the list has drawn the single Pen line, whose name then opens the
        // line's dialog.
        waitUntil(() -> lines.getChildCount() == 1, "the Pen line");
        AccountJobsTest.tap(lines.getChildAt(0).findViewById(R.id.item_name));
        waitUntil(() -> itemsList.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.item)) != null, "the line's dialog");
        Dialog line = ((androidx.fragment.app.DialogFragment) itemsList.getSupportFragmentManager()
                .findFragmentByTag(app.getString(R.string.item))).getDialog();
        line.findViewById(R.id.et_item_name).performClick();
        // Tapping the item name starts the chooser for a result, which is then run as its own
        // screen.
        Intent choose = shadowOf(itemsList).getNextStartedActivityForResult().intent;
        Activity chooser = start(choose);
        chooseRow(chooser.findViewById(android.R.id.list), "Pen");
        // The chooser's result code and intent are handed back to the items list by hand, as
        // Robolectric does not pass a result between started screens on its own.
        shadowOf(itemsList).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
        // Choosing Pen again on Pen's own line keeps one line and raises its quantity from 10 to
        // 11.
        assertEquals(1, lines.getAdapter().getCount());
        String shown = texts(lines.getAdapter().getView(0, null, lines));
        assertTrue(shown, shown.contains("Pen") && shown.contains("11"));
    }

    @Test
    public void creditNoteFromPlusMenuLowersCustomerBalance() throws Exception {
        savedInvoice("Asha Stores");
        Activity creditNote = plusMenu(R.id.llCreditNote, EnterVoucher.class);
        pickAccount(creditNote, R.id.bt_credit, "Asha Stores");
        addItems(creditNote, new String[]{"Pen", "1", "10"}, new String[]{"Notebook", "1", "30"});
        save(creditNote);
        waitUntil(() -> creditNote.isFinishing() || postInvoiceOptions() != null, "the credit note to be saved");

        String row = texts(listedRow(transactions(), app.getString(R.string.v_type_sr)));
        // The credit note totals 1 × 10 + 1 × 30 = 40.00.
        assertTrue(row, row.contains("40.00"));
        // Asha Stores' balance falls from the invoice's 50.00 by 40 to 10.
        assertTrue(balanceShown(R.id.rl_customer, "Asha Stores"), balanceShown(R.id.rl_customer, "Asha Stores").contains("10"));
    }

    @Test
    public void debitNoteFromPlusMenuLowersSupplierBalance() throws Exception {
        savedInvoice("Asha Stores");
        navDrawer.findViewById(R.id.btnAddPurchase).performClick();
        Activity purchase = start(nextScreen(EnterVoucher.class));
        newParty(purchase, R.id.bt_credit, "Ravi Suppliers");
        addItems(purchase, new String[]{"Pen", "10", "5"}, new String[]{"Notebook", "4", "20"});
        save(purchase);
        waitUntil(() -> purchase.isFinishing() || postInvoiceOptions() != null, "the purchase to be saved");

        Activity debitNote = plusMenu(R.id.llDebitNote, EnterVoucher.class);
        pickAccount(debitNote, R.id.bt_debit, "Ravi Suppliers");
        addItems(debitNote, new String[]{"Pen", "2", "5"}, new String[]{"Notebook", "1", "20"});
        save(debitNote);
        waitUntil(() -> debitNote.isFinishing() || postInvoiceOptions() != null, "the debit note to be saved");

        String row = texts(listedRow(transactions(), app.getString(R.string.v_type_pr)));
        // The debit note totals 2 × 5 + 1 × 20 = 30.00, so Ravi Suppliers falls from 130.00 to
        // 100.00.
        assertTrue(row, row.contains("30.00"));
        assertTrue(balanceShown(R.id.rl_supplier, "Ravi Suppliers"), balanceShown(R.id.rl_supplier, "Ravi Suppliers").contains("100.00"));
        // Pen's stock is two less than the 8 the same purchase leaves in the purchase test.
        assertEquals("6", stockShown("Pen"));
    }

    @Test
    public void invoiceWithTwoOtherChargesSavesLinesPlusCharges() throws Exception {
        Activity invoice = newInvoice("Asha Stores");
        addItems(invoice, new String[]{"Pen", "2", "10"}, new String[]{"Notebook", "1", "30"});
        pickAccount(invoice, R.id.btnAddOtherCharge, "Cartage charged"); // ticks Add other charge
        ((TextView) invoice.findViewById(R.id.et_other_charge)).setText("120");
        pickAccount(invoice, R.id.btnAddOtherCharge, "Shipping"); // a second charge row
        // Both charge rows use the same field id, so the first amount is set before the second row
        // is added and the second is reached through the charge table's first row.
        View row = ((TableLayout) invoice.findViewById(R.id.table_main_other_charge)).getChildAt(0);
        ((TextView) row.findViewById(R.id.et_other_charge)).setText("80");
        save(invoice);
        waitUntil(() -> invoice.isFinishing() || postInvoiceOptions() != null, "the invoice to be saved");
        // The saved total is the lines' 2 × 10 + 1 × 30 = 50 plus the charges' 120 + 80 = 200,
        // giving 250.00.
        listedRow(transactions(), "Asha Stores", "250.00");
    }

    @Test
    public void settingsTouchOpensTheInvoiceDrawer() throws Exception {
        Activity invoice = newInvoice("Asha Stores");
        DrawerLayout drawer = invoice.findViewById(R.id.drawer_layout);
        View settings = invoice.getWindow().getDecorView().findViewById(R.id.bt_settings);
        Rect shown = new Rect();
        // getGlobalVisibleRect is true only if part of the button is visible, and its rect gives
        // the on-screen point to touch.
        assertTrue("SETTINGS on the toolbar", settings.getGlobalVisibleRect(shown));
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same time at the button's centre make a tap sent through the
            // whole screen, as a finger's would be.
            invoice.dispatchTouchEvent(MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0));
        }
        Bitmap frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        waitUntil(() -> {
            invoice.getWindow().getDecorView().draw(new Canvas(frame)); // the drawer slides in frame by frame
            return drawer.isDrawerOpen(GravityCompat.END);
        }, "the settings drawer to open");
    }

    /**
     * On a sales invoice's item dialog at 360 x 640 dp, a finger's tap on the tax spinner opens its
     * list, and a tap on a tax's row picks it: the invoice is saved with that tax on the line.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void taxPickedByTouchOnTheItemDialogIsSavedWithTheLine() throws Exception {
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        GstJobsTest.createTax(app, dh, "VAT@10%", "10");
        Activity invoice = newInvoice("Asha Stores");
        // pickByTouch is applied to the tax spinner of the line view handed to the callback, so
        // the tax is chosen on the item dialog itself.
        addItems(invoice, (items, line) -> pickByTouch(line.findViewById(R.id.spinner_tax_acc), "VAT@10%"),
                new String[]{"Pen", "2", "50"});
        save(invoice);
        waitUntil(() -> invoice.isFinishing() || postInvoiceOptions() != null, "the invoice to be saved");
        // The newest sales voucher id is the invoice just saved.
        int sale = dh.getMaxVoucherIdByVType(app.getString(R.string.v_type_sales));
        // 10% of the line's 2 × 50 = 100 is 10, which the tax total for this voucher gives back as
        // -10.
        assertEquals(-10, dh.getTotalVoucherAmountGivenVchId(sale, "VAT@10%", true), 0.001);
        dh.close();
    }
}
