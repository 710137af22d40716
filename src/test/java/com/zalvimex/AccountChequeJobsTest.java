package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A receipt paid by cheque (NavDrawer's + menu, the payment details dialog) is listed in NavDrawer's
 * cheque manager as New; its status changed there to Cleared and saved is stored, and a cleared
 * cheque's status can no longer be changed. A row reused for a cheque whose status has no label
 * offers the first status, not the status chosen on the cheque it showed before.
 */
public class AccountChequeJobsTest extends VoucherScreensTest {

    @Test
    public void chequeStatusChangedInTheChequeManagerIsStored() throws Exception {
        savedInvoice("Asha Stores");
        chequeReceipt("50", "445566");

        Activity cheques = start(AccountJobsTest.fromDrawer(navDrawer, R.string.cheque_manager));
        RecyclerView list = cheques.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list);
        assertTrue(texts(row), texts(row).contains("445566") && texts(row).contains("New"));
        Spinner status = row.findViewById(R.id.spinnerStatus);
        status.setSelection(2); // Cleared
        row(list);
        idle();
        assertTrue(shadowOf(cheques).clickMenuItem(R.id.save));
        waitUntil(() -> ShadowToast.showedToast(app.getString(R.string.cheque_updated)), "the cheque to be updated");

        Activity again = start(AccountJobsTest.fromDrawer(navDrawer, R.string.cheque_manager));
        ((Spinner) again.findViewById(R.id.spinnerStatusFilter)).setSelection(3); // Cleared
        idle();
        RecyclerView cleared = again.findViewById(R.id.recyclerView);
        assertEquals(1, cleared.getAdapter().getItemCount());
        assertEquals(View.GONE, row(cleared).findViewById(R.id.rlSpinner).getVisibility());
        ((Spinner) again.findViewById(R.id.spinnerStatusFilter)).setSelection(1); // New
        idle();
        assertEquals(0, cleared.getAdapter().getItemCount());
    }

    @Test
    public void aRowReusedForAChequeOfAnUnlistedStatusDropsTheLastChequesChoice() throws Exception {
        savedInvoice("Asha Stores");
        chequeReceipt("20", "445566");
        chequeReceipt("20", "778899");
        // a status this list has no label for, as one left blank elsewhere
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        dh.db.execSQL("UPDATE vouchers SET port_code='' WHERE card_number='778899'");
        dh.close();

        Activity cheques = start(AccountJobsTest.fromDrawer(navDrawer, R.string.cheque_manager));
        RecyclerView list = cheques.findViewById(R.id.recyclerView);
        Spinner filter = cheques.findViewById(R.id.spinnerStatusFilter);
        filter.setSelection(1); // New: the first cheque alone
        idle();
        ((Spinner) row(list).findViewById(R.id.spinnerStatus)).setSelection(1); // Deposited, not saved
        filter.setSelection(0); // All: the newer cheque, of no listed status, takes the first row
        idle();
        View row = row(list);
        assertTrue(texts(row), texts(row).contains("778899"));
        assertEquals("New", String.valueOf(((Spinner) row.findViewById(R.id.spinnerStatus)).getSelectedItem()));
    }

    /** A receipt from Asha Stores paid by cheque (NavDrawer's + menu, the payment details dialog). */
    private void chequeReceipt(String amount, String number) throws Exception {
        Activity receipt = plusMenu(R.id.llReceiptFromCustomer, EnterVoucher.class);
        pickAccount(receipt, R.id.bt_credit, "Asha Stores");
        pickAccount(receipt, R.id.bt_debit, app.getString(R.string.cash));
        ((TextView) receipt.findViewById(R.id.amt)).setText(amount);
        View details = receipt.findViewById(R.id.bt_payment_details_debit);
        (details.isShown() ? details : receipt.findViewById(R.id.bt_add_paid_from)).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) ((FragmentActivity) receipt).getSupportFragmentManager()
                .findFragmentByTag(app.getString(R.string.details))).getDialog();
        Spinner mode = dialog.findViewById(R.id.spPaymentMode);
        for (int i = 0; i < mode.getCount(); i++) {
            if (app.getString(R.string.cheque).equals(mode.getItemAtPosition(i))) mode.setSelection(i);
        }
        ((TextView) dialog.findViewById(R.id.et_card_number)).setText(number);
        ((TextView) dialog.findViewById(R.id.et_bank_name)).setText("City Bank");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        save(receipt);
        waitUntil(receipt::isFinishing, "the receipt to be saved");
    }

    /** The first row the cheque list shows, once laid out. */
    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }
}
