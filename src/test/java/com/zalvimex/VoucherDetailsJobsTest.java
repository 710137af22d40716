/*
 * Walks a sales invoice begun from a customer's ledger. The ledger's add button and the sales
 * choice open EnterVoucher with the customer filled in, and the buyer details dialog is filled and
 * confirmed before two items are added and the invoice saved. The saved invoice is then opened
 * from the transactions list in DisplaySalesInvoice, and the HTML last loaded into its web view
 * must carry the typed buyer name and address.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

/**
 * Buyer details typed on an invoice (BuyerDetailsDialogFragment), which DisplaySalesInvoice then
 * prints as the bill-to party; the invoice is started from the customer's ledger (TransactionsList's
 * add button), which opens it with the customer chosen.
 */
public class VoucherDetailsJobsTest extends VoucherScreensTest {

    @Test
    public void buyerDetailsTypedOnAnInvoiceAreShownOnIt() throws Exception {
        savedInvoice("Asha Stores");
        Activity ledger = VoucherKindsJobsTest.firstCustomersLedger(this);
        ledger.findViewById(R.id.fab_button).performClick();
        idle();
        choosePostSaveOption(app.getString(R.string.v_type_sales));
        Activity invoice = start(nextScreen(EnterVoucher.class));
        assertEquals("Asha Stores", ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).getText().toString());

        View details = invoice.findViewById(R.id.bt_buyer_details_for_dropdown);
        assertTrue("the buyer details button", details.isShown());
        details.performClick();
        idle();
        // The dialog is looked up through the fragment manager by the buyer_details string as its
        // tag, and its positive button is pressed once the name and address are typed.
        Dialog dialog = ((DialogFragment) ((FragmentActivity) invoice).getSupportFragmentManager()
                .findFragmentByTag(app.getString(R.string.buyer_details))).getDialog();
        ((TextView) dialog.findViewById(R.id.et_buyer_name)).setText("Asha Dock Branch");
        ((TextView) dialog.findViewById(R.id.et_buyer_addr)).setText("12 Dock Road");
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        addItems(invoice, new String[]{"Pencil", "1", "10"}, new String[]{"Eraser", "2", "30"});
        save(invoice);
        // A save may end by closing the invoice or by showing the post-invoice options, so either
        // one ends the wait.
        waitUntil(() -> invoice.isFinishing() || postInvoiceOptions() != null, "the invoice to be saved");
        // Matching 70.00 as well (1 × 10 + 2 × 30) picks this invoice and not the earlier one
        // saved for the same customer.
        listedRow(transactions(), "Asha Stores", "70.00").findViewById(R.id.img_view).performClick();
        Activity shown = start(nextScreen(DisplaySalesInvoice.class));
        ViewGroup main = shown.findViewById(R.id.rl_main_invoice);
        // A one-slot array lets the wait's lambda keep the web view it finds, since a lambda can
        // only capture effectively final locals.
        WebView[] page = {null};
        // The wait needs both the web view and a loaded page, as the page may be loaded after the
        // screen starts.
        waitUntil(() -> (page[0] = VoucherStockJobsTest.findWebView(main)) != null
                && org.robolectric.Shadows.shadowOf(page[0]).getLastLoadDataWithBaseURL() != null, "the invoice page");
        String html = org.robolectric.Shadows.shadowOf(page[0]).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Asha Dock Branch") && html.contains("12 Dock Road"));
    }
}
