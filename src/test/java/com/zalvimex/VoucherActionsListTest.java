package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

import java.util.Arrays;

/**
 * TransactionsList's filter sheet (transaction type and date range) and a bill marked paid, then
 * unpaid, from the row's more options.
 */
public class VoucherActionsListTest extends VoucherScreensTest {

    /** Opens the filter sheet from the list header, picks the type and a quick date range, applies it. */
    private static void filter(Activity list, String type, int dateRange, boolean invoiceTypeOpen) {
        ListView rows = list.findViewById(R.id.transactionsList);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_filter).performClick();
        idle();
        View sheet = ((DialogFragment) ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        Spinner types = sheet.findViewById(R.id.sp_transaction_type);
        for (int i = 0; i < types.getCount(); i++) {
            if (type.equals(types.getItemAtPosition(i))) types.setSelection(i);
        }
        idle();
        assertEquals(invoiceTypeOpen, sheet.findViewById(R.id.sp_invoice_type).isEnabled());
        sheet.findViewById(dateRange).performClick();
        sheet.findViewById(R.id.btnApply).performClick();
        idle();
        assertEquals(type, String.valueOf(((AppCompatActivity) list).getSupportActionBar().getSubtitle()));
    }

    private static boolean listed(Activity list, String text) {
        ListView rows = list.findViewById(R.id.transactionsList);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (texts(rows.getAdapter().getView(i, null, rows)).contains(text)) return true;
        }
        return false;
    }

    @Test
    public void filterByTypeAndDateListsOnlyThatType() throws Exception {
        savedInvoice("Asha Stores");
        Activity list = transactions();
        // the invoice type can be chosen for sales only
        filter(list, app.getString(R.string.v_type_purchase), R.id.llThisMonth, false);
        waitUntil(() -> !listed(list, "Asha Stores"), "the sale to leave the purchase list");
        filter(list, app.getString(R.string.v_type_sales), R.id.llToday, true);
        waitUntil(() -> listed(list, "Asha Stores"), "today's sale to be listed");
        assertTrue(texts(listedRow(list, "Asha Stores")).contains("50.00"));
    }

    private static String status(Activity list) {
        return ((TextView) listedRow(list, "Asha Stores").findViewById(R.id.invoice_status)).getText().toString();
    }

    @Test
    public void billMarkedPaidShowsPaidUntilMarkedUnpaid() throws Exception {
        savedInvoice("Asha Stores");
        Activity list = transactions();
        String paid = app.getString(R.string.paid).toUpperCase(), unpaid = app.getString(R.string.unpaid).toUpperCase();
        assertEquals(unpaid, status(list));
        VoucherActionsJobsTest.moreOption(list, "Asha Stores", app.getString(R.string.mark_paid));
        assertEquals(paid, status(list));

        // a paid bill is not offered to be marked paid again
        listedRow(list, "Asha Stores").findViewById(R.id.img_more).performClick();
        idle();
        assertFalse(Arrays.asList(postInvoiceOptions()).contains(app.getString(R.string.mark_paid)));
        choosePostSaveOption(app.getString(R.string.mark_unpaid));
        assertEquals(unpaid, status(list));
    }
}
