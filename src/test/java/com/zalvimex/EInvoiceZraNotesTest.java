package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvimex.ewaybill.zambia_einvoice.ZRA_EInvoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * ZRA price-difference notes of an online Zambian company whose device is registered: after a sale
 * is submitted to ZRA, the Transactions list's "Price difference" row offers a customer price
 * decrease, which EnterVoucher takes as a credit note of the price cut per unit, set off against the
 * sale's bill; the note is stored with its items turned into "item." services (no stock moves) and
 * submitted to ZRA with the sale's receipt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class EInvoiceZraNotesTest {

    final Application app = RuntimeEnvironment.getApplication();
    final EInvoiceZraOnlineTest zra = new EInvoiceZraOnlineTest();
    final VoucherScreensTest screens = new VoucherScreensTest() { };

    @Before
    public void onlineZambianCompany() {
        zra.onlineZambianCompany();
    }

    /** The rows the Transactions list (TransactionTypeList) shows. */
    String transactionTypes() throws Exception {
        android.widget.ListView rows = screens.start(new Intent(app, TransactionTypeList.class)).findViewById(android.R.id.list);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) all.append(VoucherScreensTest.texts(rows.getAdapter().getView(i, null, rows))).append('|');
        return all.toString();
    }

    /** The ZRA receipt stored on the voucher. */
    JsonObject receipt(String vid) {
        return JsonParser.parseString(zra.db().getVoucherColumnDataStringType(vid, "e_invoice_signed_invoice")).getAsJsonObject();
    }

    @Test
    public void customerPriceDecreaseIsACreditNoteSubmittedToZra() throws Exception {
        String sale = zra.invoiceToBuyer("2003456789");
        // offered only once the ZRA device (TPIN and branch) is set up
        assertFalse(transactionTypes().contains(app.getString(R.string.price_difference)));
        zra.registerDevice(EInvoiceZraJobsTest.TPIN, "VSDC-LUS-0004");
        zra.submit(sale, "2003456789");

        Activity types = screens.start(new Intent(app, TransactionTypeList.class));
        VoucherScreensTest.chooseRow(types.findViewById(android.R.id.list), app.getString(R.string.price_difference));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Customer Price Decrease", String.valueOf(shadowOf(choice).getItems()[1]));
        shadowOf(choice).clickOnItem(1);
        Activity note = screens.start(screens.nextScreen(EnterVoucher.class));
        screens.pickAccount(note, R.id.bt_credit, "Chipata Stores");
        screens.addItems(note, new String[]{"Maize Meal", "4", "5"}); // 5 off each of the 4 sold
        note.findViewById(R.id.check_settle_against_bill).performClick(); // against the sale's bill
        Intent billsIntent = shadowOf(note).getNextStartedActivityForResult().intent;
        Activity bills = screens.start(billsIntent);
        TableLayout table = bills.findViewById(R.id.table_main);
        VoucherScreensTest.waitUntil(() -> table.getChildCount() > 0, "the outstanding bills");
        View bill = ((TableRow) table.getChildAt(0)).getChildAt(0);
        ((CheckBox) bill.findViewById(R.id.check_vch_no)).setChecked(true);
        ((TextView) bill.findViewById(R.id.etAmount)).setText("20");
        bills.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        shadowOf(note).receiveResult(billsIntent, shadowOf(bills).getResultCode(), shadowOf(bills).getResultIntent());
        VoucherScreensTest.idle();
        screens.save(note);
        VoucherScreensTest.waitUntil(() -> note.isFinishing() || VoucherScreensTest.postInvoiceOptions() != null, "the credit note to be saved");

        // a credit note of 20, its line a service "Maize Meal." so that no stock comes back
        String vid;
        try (Cursor c = zra.db().db.rawQuery("SELECT v_id, amount FROM vouchers WHERE v_type=? AND credit='Chipata Stores'",
                new String[]{app.getString(R.string.v_type_sr)})) {
            assertTrue(c.moveToFirst());
            vid = c.getString(0);
            assertEquals(20.0, c.getDouble(1), 0.001);
        }
        assertEquals("Maize Meal.|4.0|5.0", DatabaseUtils.stringForQuery(zra.db().db,
                "SELECT service || '|' || units || '|' || rate_per_unit FROM service_sales WHERE v_id=?", new String[]{vid}));
        assertEquals(0, DatabaseUtils.longForQuery(zra.db().db, "SELECT COUNT(*) FROM purchases WHERE v_id=?", new String[]{vid}));
        assertEquals(sale, DatabaseUtils.stringForQuery(zra.db().db, "SELECT b_v_id FROM bill_receipt_payment WHERE r_p_v_id=?", new String[]{vid}));

        // the sale keeps its receipt (the note's sync brings the company's vouchers back from the server)
        assertEquals(1, receipt(sale).get("rcptNo").getAsInt());
        // its ZRA e-invoice details (TransactionsList offers them under a ZRA plan, so opened as
        // EInvoiceZraOnlineTest does): price difference ticked, the reason chosen, Generate
        Activity screen = Robolectric.buildActivity(ZRA_EInvoiceActivity.class,
                new Intent(app, ZRA_EInvoiceActivity.class).putExtra("voucher_no", vid)).setup().get();
        assertTrue(((CheckBox) screen.findViewById(R.id.cbPriceDiff)).isChecked());
        ((Spinner) screen.findViewById(R.id.spRefundReason)).setSelection(1);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btnAutoGenerate).performClick();
        ReportJobsTest.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertEquals("It is succeeded", EInvoiceZraOnlineTest.shown());
        assertEquals(2, receipt(vid).get("rcptNo").getAsInt()); // the device's next receipt after the sale's
        assertEquals("02 : Wrong price", zra.db().getVoucherColumnDataStringType(vid, "narration"));
    }
}
