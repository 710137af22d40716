/*
 * Exercises the options TransactionsList offers on a saved voucher, mostly through the row's more
 * dialog: delete behind a delete password, duplicate, cancel, mark as recurring, and converting a
 * delivery challan to an invoice. The share icon's PDF export is also covered. Most tests start
 * from a saved invoice and then read the customer's balance or the list rows back. Screen
 * building, saving, waiting and balance reading come from the shared VoucherScreensTest base, and
 * each test chains real activities through the intents they start.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvimex.voucher.PasswordForDeleteTransSettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What TransactionsList offers on a voucher: delete behind the delete password set in the transaction
 * settings, duplicate, cancel, recurring, the challan's conversion, the PDF of its share icon.
 */
public class VoucherActionsJobsTest extends VoucherScreensTest {

    /** Taps the row's "more" button and the named option of the dialog it opens. */
    static void moreOption(Activity list, String rowText, String option) {
        // The row is found by its text, and its more button opens the options dialog; idle() lets
        // that dialog show before an option is chosen from it.
        listedRow(list, rowText).findViewById(R.id.img_more).performClick();
        idle();
        choosePostSaveOption(option);
    }

    /**
     * The password is saved first through the settings screen, so the delete option in the list
     * has a password to check against.
     */
    @Test
    public void deleteAsksForTheDeletePasswordAndRemovesTheVoucher() throws Exception {
        savedInvoice("Asha Stores");
        Activity settings = start(new Intent(app, PasswordForDeleteTransSettingsActivity.class));
        ((CheckBox) settings.findViewById(R.id.cbEnablePasswordForDeleteTrans)).setChecked(true);
        ((TextView) settings.findViewById(R.id.etPassword)).setText("4321");
        settings.findViewById(R.id.btnSave).performClick();
        // Saving finishes the settings screen, so isFinishing marks the point where the password
        // is stored.
        waitUntil(settings::isFinishing, "the delete password to be saved");

        Activity list = transactions();
        moreOption(list, "Asha Stores", app.getString(R.string.delete));
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        TextView entry = password.findViewById(R.id.etPassword);
        // A wrong password must leave the dialog open and put the incorrect-password error on the
        // field itself, not in a toast.
        entry.setText("1111");
        password.findViewById(R.id.btnContinue).performClick();
        assertEquals(app.getString(R.string.incorrect_pass), String.valueOf(entry.getError()));
        entry.setText("4321");
        password.findViewById(R.id.btnContinue).performClick();
        idle();
        // The correct password leads to a confirmation dialog, and its positive button performs
        // the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Each adapter row is inflated afresh with getView, so rows off screen are checked too.
        ListView rows = list.findViewById(R.id.transactionsList);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertFalse(texts(rows.getAdapter().getView(i, null, rows)).contains("Asha Stores"));
        }
    }

    /**
     * The copy is saved from its own EnterVoucher screen, so the customer's balance ends up
     * covering both invoices: 100.00 against 50.00 each.
     */
    @Test
    public void duplicateOpensANewInvoiceWithTheSameItems() throws Exception {
        savedInvoice("Asha Stores");
        moreOption(transactions(), "Asha Stores", app.getString(R.string.create_duplicate));
        Activity copy = start(nextScreen(EnterVoucher.class));
        save(copy);
        // Saving either finishes the screen or shows the post-save options dialog, and both count
        // as saved.
        waitUntil(() -> copy.isFinishing() || postInvoiceOptions() != null, "the copy to be saved");
        assertTrue(balanceShown(R.id.rl_customer, "Asha Stores"), balanceShown(R.id.rl_customer, "Asha Stores").contains("100.00"));
    }

    /**
     * Cancelling asks for confirmation; once confirmed, every character but digits and dots is
     * stripped from the balance, which must read 0.00.
     */
    @Test
    public void cancelledBillNoLongerCountsInTheBalance() throws Exception {
        savedInvoice("Asha Stores");
        moreOption(transactions(), "Asha Stores", app.getString(R.string.cancel_bill));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0.00", balanceShown(R.id.rl_customer, "Asha Stores").replaceAll("[^0-9.]", ""));
    }

    /**
     * A print style is set and storage granted so that DisplaySalesInvoice can export; it finishes
     * with the file's path in its result intent.
     */
    @Test
    public void shareWritesTheInvoicePdf() throws Exception {
        savedInvoice("Asha Stores");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("webPrintStylePref", "Print Style 1").apply();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        listedRow(transactions(), "Asha Stores").findViewById(R.id.img_share).performClick();
        Activity shown = start(nextScreen(DisplaySalesInvoice.class));
        waitUntil(shown::isFinishing, "the PDF to be exported");
        java.io.File pdf = new java.io.File(shadowOf(shown).getResultIntent().getStringExtra("file_path"));
        assertTrue(pdf + " written", pdf.length() > 0);
        // Only the first four bytes are read: a PDF file starts with "%PDF", and the file must
        // also be non-empty.
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(pdf)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("%PDF", new String(head, java.nio.charset.StandardCharsets.US_ASCII));
    }

    /**
     * The customer is made first with an email, so that the invoice shared with Template4 can hand
     * that email back in the result's party_email extra.
     */
    @Test
    public void sharedTemplate4InvoiceCarriesTheCustomersEmail() throws Exception {
        Activity party = start(new Intent(app, CreateAccount.class).putExtra("group", "customer")); // the dashboard's Customer button
        ((TextView) party.findViewById(R.id.aname)).setText("Asha Stores");
        ((TextView) party.findViewById(R.id.etEmailId)).setText("asha@example.com");
        // Tapped through the form helper rather than with performClick.
        VoucherFormJobsTest.tapOnForm(party.findViewById(R.id.btnSave));
        waitUntil(party::isFinishing, "the customer to be saved");
        savedInvoice("Asha Stores");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("webPrintStylePref", "Print Style 1").putString("templatePref", "Template4").apply();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        listedRow(transactions(), "Asha Stores").findViewById(R.id.img_share).performClick();
        Activity shown = start(nextScreen(DisplaySalesInvoice.class));
        waitUntil(shown::isFinishing, "the PDF to be exported");
        assertEquals("asha@example.com", shadowOf(shown).getResultIntent().getStringExtra("party_email"));
    }

    /**
     * The plan id is stored first because the plus menu's delivery challan entry is reached under
     * it. The challan has Pen 2 x 10 = 20 and Notebook 1 x 30 = 30, so it totals 50, yet the
     * balance stays 0.00.
     */
    @Test
    public void deliveryChallanMovesNoBalanceUntilConvertedToInvoice() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200").apply();
        Activity challan = plusMenu(R.id.llDeliveryChallan, EnterVoucher.class);
        ((TextView) challan.findViewById(R.id.auto_complete_text_view_customer)).setText("Asha Stores");
        addItems(challan, new String[]{"Pen", "2", "10"}, new String[]{"Notebook", "1", "30"});
        save(challan);
        waitUntil(() -> challan.isFinishing() || postInvoiceOptions() != null, "the challan to be saved");
        assertEquals("0.00", balanceShown(R.id.rl_customer, "Asha Stores").replaceAll("[^0-9.]", ""));

        moreOption(transactions(), "Asha Stores", app.getString(R.string.delivery_challan_to_invoice));
        Activity invoice = start(nextScreen(EnterVoucher.class));
        // Saving the converted invoice makes EnterVoucher start DisplaySalesInvoice for the
        // challan's page. That page runs on its own, and its result is fed back to the invoice
        // screen by hand before the save completes. Only then does the balance show the 50.00.
        save(invoice);
        Intent challanPage = nextScreen(DisplaySalesInvoice.class);
        Activity page = start(challanPage);
        waitUntil(page::isFinishing, "the challan's page for the invoice");
        shadowOf(invoice).receiveResult(challanPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitUntil(() -> invoice.isFinishing() || postInvoiceOptions() != null, "the invoice to be saved");
        assertTrue(balanceShown(R.id.rl_customer, "Asha Stores"), balanceShown(R.id.rl_customer, "Asha Stores").contains("50.00"));
    }

    /**
     * A fixed 360 x 640 dp screen. The test checks that a challan's page is the same whether it is
     * built alone or together with a taxed challan, so no tax columns carry over from one page to
     * the next.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aChallansPageKeepsItsOwnTaxColumnsAfterATaxedChallan() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200").apply();
        // Opened on the company database whose name PaymentJobsTest derives, and used to create
        // the 10% tax and to read each new voucher's id.
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        GstJobsTest.createTax(app, dh, "VAT@10%", "10");
        Activity taxed = plusMenu(R.id.llDeliveryChallan, EnterVoucher.class);
        ((TextView) taxed.findViewById(R.id.auto_complete_text_view_customer)).setText("Asha Stores");
        // The line's tax spinner is set to the new tax by touch: Pen 2 x 10 under VAT@10%.
        addItems(taxed, (items, line) -> pickByTouch(line.findViewById(R.id.spinner_tax_acc), "VAT@10%"), new String[]{"Pen", "2", "10"});
        save(taxed);
        waitUntil(() -> taxed.isFinishing() || postInvoiceOptions() != null, "the taxed challan to be saved");
        // Taken as the id of the voucher just saved, on the basis that it is the highest id so
        // far.
        int taxedId = dh.getMaxVoucherId();
        Activity plain = plusMenu(R.id.llDeliveryChallan, EnterVoucher.class);
        ((TextView) plain.findViewById(R.id.auto_complete_text_view_customer)).setText("Asha Stores");
        addItems(plain, new String[]{"Notebook", "1", "30"});
        save(plain);
        waitUntil(() -> plain.isFinishing() || postInvoiceOptions() != null, "the plain challan to be saved");
        int plainId = dh.getMaxVoucherId();
        dh.close();
        // the pages EnterVoucher asks for before an invoice is saved against the challans
        java.util.function.Function<Integer[], java.util.Map<Integer, String>> pages = ids -> {
            try {
                Activity page = start(new Intent(app, DisplaySalesInvoice.class).putExtra("return_html", true)
                        .putExtra("vid_list", new java.util.ArrayList<>(java.util.Arrays.asList(ids))));
                waitUntil(page::isFinishing, "the challans' pages");
            } catch (Exception e) {
                // Function cannot throw checked exceptions, so start's exception is wrapped in an
                // AssertionError.
                throw new AssertionError(e);
            }
            return Singleton.INSTANCE.getVidHtmlDetails();
        };
        String alone = pages.apply(new Integer[]{plainId}).get(plainId);
        // The plain challan's page, built after the taxed one in the same batch, must equal its
        // page built alone.
        assertEquals(alone, pages.apply(new Integer[]{taxedId, plainId}).get(plainId));
    }

    /**
     * The recurring dialog's period spinner is set by position, and the next assertion ties
     * position 5 to the every-month text.
     */
    @Test
    public void recurringInvoiceIsListedUnderRecurringTransactions() throws Exception {
        savedInvoice("Asha Stores");
        moreOption(transactions(), "Asha Stores", app.getString(R.string.make_recurring));
        AlertDialog recurring = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.Spinner period = recurring.findViewById(R.id.repeat_period);
        period.setSelection(5);
        assertEquals(app.getString(R.string.every_month), period.getSelectedItem());
        recurring.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The recurring list is reached through the transaction-type screen's row for all
        // recurring transactions, and it loads asynchronously, so its adapter is polled until it
        // has rows.
        Activity types = start(new Intent(app, TransactionTypeList.class));
        chooseRow(types.findViewById(android.R.id.list), app.getString(R.string.view_all_recurring_transactions));
        Activity list = start(nextScreen(TransactionsList.class));
        ListView rows = list.findViewById(R.id.transactionsList);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, "the recurring list");
        assertTrue(texts(listedRow(list, "Asha Stores")).contains("50.00"));
    }
}
