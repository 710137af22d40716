package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * TransactionsList's filter sheet (transaction type and date range), a bill marked paid, then
 * unpaid, from the row's more options, and the rows as a 360 x 640 dp screen shows them.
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

    /**
     * At 360 x 640 dp a receipt's first line shows its number and date and no internal id, an
     * invoice's status stands apart from its date, and a finger's tap on the middle of the receipt's
     * row opens it in EnterVoucher.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rowShowsNumberAndDateApartAndATapOpensTheVoucher() throws Exception {
        savedInvoice("Asha Stores");
        Activity receipt = plusMenu(R.id.llReceiptFromCustomer, EnterVoucher.class);
        pickAccount(receipt, R.id.bt_credit, "Asha Stores");
        pickAccount(receipt, R.id.bt_debit, app.getString(R.string.cash));
        ((TextView) receipt.findViewById(R.id.amt)).setText("20");
        save(receipt);
        waitUntil(receipt::isFinishing, "the receipt to be saved");
        Activity list = transactions();
        View[] rcv = {null}, inv = {null};
        waitUntil(() -> (rcv[0] = shownRow(list, "Receipt # RCV1")) != null
                && (inv[0] = shownRow(list, app.getString(R.string.v_type_sales) + " # ")) != null, "both rows on screen");
        ViewGroup line = (ViewGroup) rcv[0].findViewById(R.id.tv_vch_no).getParent();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < line.getChildCount(); i++) {
            if (line.getChildAt(i).getGlobalVisibleRect(new Rect())) shown.append(((TextView) line.getChildAt(i)).getText()).append('|');
        }
        String today = new SimpleDateFormat("dd MM yyyy", Locale.US).format(new Date()).replace(" ", "[-/.]"); // the company's separator
        assertTrue(shown.toString(), shown.toString().matches("Receipt # RCV1\\|" + today + "\\|"));
        Rect status = new Rect(), date = new Rect();
        assertTrue(inv[0].findViewById(R.id.invoice_status).getGlobalVisibleRect(status) && inv[0].findViewById(R.id.vch_date).getGlobalVisibleRect(date));
        assertTrue("status " + status + " apart from date " + date, status.right < date.left);
        shadowOf(app).clearNextStartedActivities();
        AccountJobsTest.tap(rcv[0]);
        String receiptId = ((TextView) rcv[0].findViewById(R.id.vch_no)).getText().toString(); // the hidden internal id
        assertEquals(receiptId, nextScreen(EnterVoucher.class).getStringExtra("voucher_no"));
    }

    /** The row of the list on screen whose number (tv_vch_no) starts with the text, or null. */
    private static View shownRow(Activity list, String number) {
        ListView rows = list.findViewById(R.id.transactionsList);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView no = rows.getChildAt(i).findViewById(R.id.tv_vch_no);
            if (no != null && no.getText().toString().startsWith(number) && rows.getChildAt(i).getGlobalVisibleRect(new Rect())) return rows.getChildAt(i);
        }
        return null;
    }
}
