package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvimex.ewaybill.zambia_einvoice.ZRASettingActivity;
import com.zalvimex.ewaybill.zambia_einvoice.ZRA_EInvoiceActivity;
import com.zalvimex.zra.purchase_import.details.PurchaseDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * ZRA e-invoicing of an online Zambian company (CompanyDetailsNew with "create company online", the
 * user signed in) against the local vendor server, which answers for the ZRA gateway: a sales
 * invoice typed into EnterVoucher is submitted from its "ZRA e-invoice details" screen and the
 * receipt the gateway returned is stored on the voucher; the buyer's company finds it through the
 * ZRA settings' purchase import and saves it as a purchase; the logs list the calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class EInvoiceZraOnlineTest {

    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    Activity dashboard;

    @Before
    public void onlineZambianCompany() {
        EInvoiceSaudiTest.signedIn(app, "Zambia");
        dh = company("Lusaka Online Traders");
    }

    /** The company's database as it is now (an online company's sync replaces the file). */
    DataHelper db() {
        return new DataHelper(Singleton.INSTANCE.getSharedPreferences(app).getString("globalDatabaseName", ""), app);
    }

    DataHelper company(String name) {
        dashboard = EInvoiceSaudiTest.saveAndOpen(app, EInvoiceSaudiTest.onlineCompanyForm(app, name));
        assertTrue(BKConstants.isZambiaCountry(app));
        return new DataHelper(Singleton.INSTANCE.getSharedPreferences(app).getString("globalDatabaseName", ""), app);
    }

    /** NavDrawer's "ZRA e-invoice settings": the device registered (see EInvoiceZraJobsTest). */
    Activity registerDevice(String tpin, String serial) {
        Activity zra = Robolectric.buildActivity(ZRASettingActivity.class, new Intent(app, ZRASettingActivity.class)).setup().get();
        ((CheckBox) zra.findViewById(R.id.checkEInvoice)).setChecked(true);
        ((TextView) zra.findViewById(R.id.etBranchId)).setText("000");
        ((TextView) zra.findViewById(R.id.etTpin)).setText(tpin);
        ((TextView) zra.findViewById(R.id.etDeviceSrlNo)).setText(serial);
        zra.findViewById(R.id.btnRegisterDevice).performClick();
        // the registered view shows the device's details once the settings are stored
        ReportJobsTest.waitUntil(() -> ((ZRASettingActivity) zra).binding.textviewDeviceInfo.getText().toString().contains(tpin));
        return zra;
    }

    /** A registered customer made in CreateAccount with its TPIN, and a sales invoice to it typed into EnterVoucher. */
    String invoiceToBuyer(String tpin) throws Exception {
        Activity party = Robolectric.buildActivity(CreateAccount.class, new Intent(app, CreateAccount.class).putExtra("group", "customer"))
                .setup().get();
        ReportJobsTest.idle();
        ((TextView) party.findViewById(R.id.aname)).setText("Chipata Stores");
        ((TextView) party.findViewById(R.id.etTaxRegsNo)).setText(tpin);
        party.findViewById(R.id.btnSave).performClick();
        for (int i = 0; i < 200 && !party.isFinishing(); i++) ReportJobsTest.idle();
        assertTrue(ShadowToast.getTextOfLatestToast() + " / " + ShadowDialog.getLatestDialog(), party.isFinishing());
        new GstHsnSummaryTest().invoice(dashboard, "Chipata Stores", new String[]{"Maize Meal", "4", "25"});
        // an online company's invoice is kept once the server has taken it
        ReportJobsTest.waitUntil(() -> android.database.DatabaseUtils.longForQuery(db().db,
                "SELECT COUNT(*) FROM vouchers WHERE debit='Chipata Stores'", null) == 1);
        try (android.database.Cursor c = db().db.rawQuery("SELECT MAX(v_id) FROM vouchers WHERE debit='Chipata Stores'", null)) {
            assertTrue(c.moveToFirst());
            assertTrue("the invoice saved: " + ShadowToast.getTextOfLatestToast(), c.getString(0) != null);
            return c.getString(0);
        }
    }

    /** TransactionsList's "ZRA e-invoice details" for the voucher; Generate. */
    Activity submit(String voucher, String buyerTpin) {
        Activity screen = Robolectric.buildActivity(ZRA_EInvoiceActivity.class,
                new Intent(app, ZRA_EInvoiceActivity.class).putExtra("voucher_no", voucher)).setup().get();
        assertEquals(buyerTpin, ((TextView) screen.findViewById(R.id.tvCustTpin)).getText().toString());
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btnAutoGenerate).performClick();
        ReportJobsTest.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return screen;
    }

    /** The message of the dialog the screen shows last. */
    static String shown() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void submittedInvoiceStoresTheReceiptAndAnUnregisteredDeviceIsRefused() throws Exception {
        String voucher = invoiceToBuyer("2003456789");
        submit(voucher, "2003456789");
        assertEquals("No device is installed for this TPIN and branch",
                shown());
        assertNull(db().getVoucherColumnDataStringType(voucher, "e_invoice_signed_invoice"));

        Activity zra = registerDevice(EInvoiceZraJobsTest.TPIN, "VSDC-LUS-0002");
        submit(voucher, "2003456789");
        assertEquals(app.getString(R.string.zra_einvoice_details), String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));
        JsonObject receipt = JsonParser.parseString(db().getVoucherColumnDataStringType(voucher, "e_invoice_signed_invoice")).getAsJsonObject();
        assertEquals(1, receipt.get("rcptNo").getAsInt());
        JsonObject device = JsonParser.parseString(db().getSettings2ByName("zra_device_info").getLabel()).getAsJsonObject();
        assertTrue(device.toString(), device.toString().contains(receipt.get("sdcId").getAsString()));
        // the screen opened again shows the receipt instead of the Generate button
        Activity again = Robolectric.buildActivity(ZRA_EInvoiceActivity.class,
                new Intent(app, ZRA_EInvoiceActivity.class).putExtra("voucher_no", voucher)).setup().get();
        assertTrue(((TextView) again.findViewById(R.id.tvDetails)).getText().toString().startsWith("Receipt No : 1\n"));

        // the ZRA settings' Logs: the device registration and the receipt
        assertTrue(shadowOf(zra).clickMenuItem(R.id.menu_logs));
        Activity logs = GstHsnSummaryTest.start(new GstHsnSummaryTest().next(com.zalvimex.zra.logs.LogsActivity.class));
        RecyclerView rows = logs.findViewById(R.id.itemRecyclerView);
        ReportJobsTest.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theBuyersPurchaseImportStoresTheSellersReceiptAsAPurchase() throws Exception {
        String voucher = invoiceToBuyer("3004567890");
        registerDevice(EInvoiceZraJobsTest.TPIN, "VSDC-LUS-0003");
        submit(voucher, "3004567890");

        dh = company("Chipata Stores Ltd");
        Activity zra = Robolectric.buildActivity(ZRASettingActivity.class, new Intent(app, ZRASettingActivity.class)).setup().get();
        assertTrue(shadowOf(zra).clickMenuItem(R.id.menu_purchase_import)); // no TPIN yet: refused
        assertEquals("ZRA settings in not setup now, please setup first", ShadowToast.getTextOfLatestToast());
        zra = registerDevice("3004567890", "VSDC-CHP-0001");
        shadowOf(app).clearNextStartedActivities();
        assertTrue(shadowOf(zra).clickMenuItem(R.id.menu_purchase_import));
        assertEquals("the purchase import opens", null, zra.isFinishing() ? "finished" : null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(ShadowToast.getTextOfLatestToast() + " / " + started, started != null && started.getComponent() != null);
        Activity imports = GstHsnSummaryTest.start(started);
        imports.findViewById(R.id.tvStartDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView rows = imports.findViewById(R.id.itemRecyclerView);
        ReportJobsTest.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("Lusaka Online Traders", ((TextView) row.findViewById(R.id.tvSupplierName)).getText().toString());
        assertEquals(EInvoiceZraJobsTest.TPIN + " (000)", ((TextView) row.findViewById(R.id.tvSupplierTpin)).getText().toString());
        assertEquals("Total Items : 1", ((TextView) row.findViewById(R.id.tvTotalItems)).getText().toString());

        // the row's details: importing needs the supplier and the items in the buyer's books first
        row.performClick();
        ActivityController<PurchaseDetailsActivity> screen = Robolectric.buildActivity(PurchaseDetailsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        Activity details = screen.get();
        details.findViewById(R.id.btnImportPurchase).performClick();
        assertEquals("Supplier not exist", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.btAddNewSupplier).performClick();
        screen.pause(); // left for CreateAccount; on return its onResume reloads the books
        Activity supplier = GstHsnSummaryTest.start(shadowOf(app).getNextStartedActivity());
        ReportJobsTest.idle();
        // (the form is prefilled only under a ZRA plan: the user types the supplier)
        ((TextView) supplier.findViewById(R.id.aname)).setText("Lusaka Online Traders");
        ((TextView) supplier.findViewById(R.id.etTaxRegsNo)).setText(EInvoiceZraJobsTest.TPIN);
        supplier.findViewById(R.id.btnSave).performClick();
        for (int i = 0; i < 200 && !supplier.isFinishing(); i++) ReportJobsTest.idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), db().accountExists("Lusaka Online Traders"));
        screen.resume(); // back on the details

        details.findViewById(R.id.btnImportPurchase).performClick();
        assertEquals("Items not exist, Create the item first.\nMaize Meal", shown());
        RecyclerView lines = details.findViewById(R.id.rvItems);
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 2000);
        lines.getLayoutManager().findViewByPosition(0).findViewById(R.id.btAdd).performClick();
        screen.pause();
        Activity item = GstHsnSummaryTest.start(shadowOf(app).getNextStartedActivity());
        assertEquals("Maize Meal", ((TextView) item.findViewById(R.id.iname)).getText().toString());
        item.findViewById(R.id.btnSave).performClick();
        ReportJobsTest.waitUntil(item::isFinishing);
        screen.resume();

        // Import opens the purchase voucher filled from the receipt; saved, it is in the buyer's books
        details.findViewById(R.id.btnImportPurchase).performClick();
        Activity purchase = GstHsnSummaryTest.start(new GstHsnSummaryTest().next(EnterVoucher.class));
        purchase.findViewById(R.id.btnSave).performClick();
        ReportJobsTest.waitUntil(() -> app.getString(R.string.voucher_created).equals(ShadowToast.getTextOfLatestToast()));
        try (android.database.Cursor c = db().db.rawQuery("SELECT amount FROM vouchers WHERE credit=?", new String[]{"Lusaka Online Traders"})) {
            assertTrue(c.moveToFirst());
            assertEquals(100, c.getDouble(0), 0.001);
        }
        assertEquals(4, android.database.DatabaseUtils.longForQuery(db().db,
                "SELECT sum(units) FROM purchases WHERE item=?", new String[]{"Maize Meal"}));
    }
}
