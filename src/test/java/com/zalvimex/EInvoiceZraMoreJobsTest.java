package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvimex.ewaybill.zambia_einvoice.ZRA_EInvoiceActivity;
import com.zalvimex.zra.purchase_import.PurchaseImportActivity;
import com.zalvimex.zra.purchase_import.details.ImportItemDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * ZRA jobs of an online Zambian company whose device is registered. Price-difference notes: after a sale
 * is submitted to ZRA, the Transactions list's "Price difference" row offers a customer price
 * decrease, which EnterVoucher takes as a credit note of the price cut per unit, set off against the
 * sale's bill; the note is stored with its items turned into "item." services (no stock moves) and
 * submitted to ZRA with the sale's receipt.
 *
 * Imported items: the ZRA settings' "Import items" lists the customs import item lines declared to its
 * TPIN since the date picked; the ticked ones open the import details, where each must first exist as
 * an item; an approved line opens a purchase voucher and a rejected one is reported to ZRA, which lists
 * it as rejected from then on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class EInvoiceZraMoreJobsTest {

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

    /** The import items declared since the date picked on the screen, laid out. */
    static RecyclerView listedSince(Activity imports, int year, int month, int day, int rows) {
        RecyclerView list = imports.findViewById(R.id.itemRecyclerView);
        RecyclerView.Adapter<?> before = list.getAdapter(); // each answer sets a new adapter
        imports.findViewById(R.id.tvStartDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReportJobsTest.waitUntil(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == rows);
        return laidOut(list);
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        VoucherScreensTest.idle();
        return list;
    }

    static View row(RecyclerView list, int i) {
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String status(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.tvItemStatus)).getText().toString();
    }

    @Test
    public void anApprovedImportItemIsPurchasedAndARejectedOneIsReportedToZra() throws Exception {
        Activity settings = zra.registerDevice(EInvoiceZraJobsTest.TPIN, "VSDC-LUS-0005");
        shadowOf(app).clearNextStartedActivities();
        assertTrue(shadowOf(settings).clickMenuItem(R.id.menu_import_items));
        ActivityController<PurchaseImportActivity> listing = Robolectric.buildActivity(PurchaseImportActivity.class,
                screens.nextScreen(PurchaseImportActivity.class)).setup();
        Activity imports = listing.get();
        RecyclerView list = listedSince(imports, 2026, 2, 1, 2);
        assertEquals("Status: Pending Approval", status(list, 0));
        // nothing ticked: refused
        imports.findViewById(R.id.btnShowItemsDetails).performClick();
        assertEquals("Select the items.", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.cbSelect).performClick();
        row(list, 1).findViewById(R.id.cbSelect).performClick();
        imports.findViewById(R.id.btnShowItemsDetails).performClick();
        listing.pause();
        ActivityController<ImportItemDetailsActivity> screen = Robolectric.buildActivity(ImportItemDetailsActivity.class,
                screens.nextScreen(ImportItemDetailsActivity.class)).setup();
        Activity details = screen.get();
        RecyclerView lines = laidOut(details.findViewById(R.id.rvItems));
        assertEquals("Price: USD 120.0", ((TextView) row(lines, 0).findViewById(R.id.tvPrice)).getText().toString());

        // each line must be an item in the books first: Add item opens the item form with its name
        details.findViewById(R.id.btnImportPurchase).performClick();
        assertEquals("Items not exist, Create the item first.\nParboiled Rice, Spring Water", EInvoiceZraOnlineTest.shown());
        String[] names = {"Parboiled Rice", "Spring Water"};
        for (int i = 0; i < names.length; i++) {
            row(laidOut(lines), i).findViewById(R.id.btAdd).performClick();
            screen.pause();
            Activity item = screens.start(screens.nextScreen(InvCreateItem.class));
            assertEquals(names[i], ((TextView) item.findViewById(R.id.iname)).getText().toString());
            ((TextView) item.findViewById(R.id.et_sku)).setText("IMP-" + i); // a purchase reports its import lines by SKU
            item.findViewById(R.id.btnSave).performClick();
            ReportJobsTest.waitUntil(item::isFinishing);
            screen.resume();
        }
        // the rice approved, the water rejected: ZRA is told of the rejection, the rice opens a purchase
        ((Spinner) row(laidOut(lines), 1).findViewById(R.id.spAccRej)).setSelection(1);
        VoucherScreensTest.idle();
        details.findViewById(R.id.btnImportPurchase).performClick();
        Activity purchase = screens.start(screens.nextScreen(EnterVoucher.class));
        screens.newParty(purchase, R.id.bt_credit, "Lilongwe Exporters");
        // the line comes with its 50 kg and no price: the user types the rate, USD 120 x 20 = 2,400 for 50 kg
        purchase.findViewById(R.id.bt_add_item).performClick();
        android.content.Intent pick = screens.nextScreen(ItemsListInvoice.class);
        androidx.fragment.app.FragmentActivity lineList = (androidx.fragment.app.FragmentActivity) screens.start(pick);
        shadowOf((android.widget.ListView) lineList.findViewById(R.id.list_of_items)).performItemClick(0);
        VoucherScreensTest.idle();
        android.app.Dialog line = ((androidx.fragment.app.DialogFragment) lineList.getSupportFragmentManager()
                .findFragmentByTag(lineList.getString(R.string.item))).getDialog();
        assertEquals("50.00", ((TextView) line.findViewById(R.id.et_item_quantity)).getText().toString());
        ((TextView) line.findViewById(R.id.et_item_rate)).setText("48");
        line.findViewById(R.id.bt_save).performClick();
        VoucherScreensTest.idle();
        assertTrue(lineList.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)));
        shadowOf(purchase).receiveResult(pick, shadowOf(lineList).getResultCode(), shadowOf(lineList).getResultIntent());
        VoucherScreensTest.idle();
        screens.save(purchase);
        VoucherScreensTest.waitUntil(() -> purchase.isFinishing() || VoucherScreensTest.postInvoiceOptions() != null
                || app.getString(R.string.voucher_created).equals(ShadowToast.getTextOfLatestToast()), "the purchase to be saved: " + ShadowToast.getTextOfLatestToast());
        String vid;
        try (Cursor c = zra.db().db.rawQuery("SELECT v_id, amount FROM vouchers WHERE credit=?", new String[]{"Lilongwe Exporters"})) {
            assertTrue(c.moveToFirst());
            vid = c.getString(0);
            assertEquals(2400, c.getDouble(1), 0.001);
        }
        // only the approved line is bought
        assertEquals("Parboiled Rice|50.0", DatabaseUtils.stringForQuery(zra.db().db,
                "SELECT group_concat(item || '|' || units) FROM purchases WHERE v_id=?", new String[]{vid}));

        // the purchase submitted to ZRA approves its line: listed again, the rice is accepted and the water rejected
        Activity submit = Robolectric.buildActivity(ZRA_EInvoiceActivity.class,
                new Intent(app, ZRA_EInvoiceActivity.class).putExtra("voucher_no", vid)).setup().get();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        submit.findViewById(R.id.btnAutoGenerate).performClick();
        ReportJobsTest.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        listing.resume();
        list = listedSince(imports, 2026, 2, 1, 2);
        assertEquals("Status: Accepted", status(list, 0));
        assertEquals("Status: Rejected", status(list, 1));
    }
}
