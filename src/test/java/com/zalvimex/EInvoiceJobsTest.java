/*
 * Robolectric tests that take one registered party's sales voucher through the e-invoice and e-way
 * bill screens, then check what is saved on the voucher row. @Before builds a GST company with
 * GstJobsTest's helpers, adds the party with GSTIN and address, and writes the voucher with its
 * CGST and SGST entries. Each flow first meets the missing-username prompt, stores a portal user
 * through portalCredentials, then generates, waits for the "Success" dialog, saves and reads the
 * voucher back. ReportJobsTest.idle and waitUntil let queued work finish before each assertion.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvimex.ewaybill.EInvoiceActivity;
import com.zalvimex.ewaybill.EwayBillActivity;
import com.zalvimex.ewaybill.PrintEwayBillActivity;
import com.zalvimex.preference_settings.EWayBillSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A registered party's sales voucher, billed and shipped to it, through TransactionsList's "e-Invoice
 * details" (EInvoiceActivity) and "e-Way bill" (EwayBillActivity): without portal credentials each
 * screen sends to EWayBillSettingActivity; with them, Auto generate gets the IRN / e-way bill number
 * from the portal (the local vendor server) and Save stores it on the voucher.
 */
@RunWith(RobolectricTestRunner.class)
public class EInvoiceJobsTest {

    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    /**
     * The voucher's row id from insert_voucher, passed to the screens as the "voucher_no" string
     * extra.
     */
    long id;

    @Before
    public void registeredPartysInvoice() {
        dh = GstJobsTest.gstCompany(app, "Irn Traders");
        // Two 9% schemes; together they are 18% of 1000 = 180.
        GstJobsTest.createTax(app, dh, "CGST@9%", "9");
        GstJobsTest.createTax(app, dh, "SGST@9%", "9");
        // The address ends with the pincode 411004, which the e-invoice screen fills into the
        // buyer pincode field; the voucher is dated today.
        String party = GstJobsTest.PARTY, address = "5 FC Road, Shivajinagar, Pune 411004", date = dh.current_date();
        // Regular registration, a GSTIN and the state Maharashtra make this a registered party.
        dh.insert_account_detail(party, "", address, "", "", GstJobsTest.GSTIN, "", "", app.getString(R.string.group_debtors), 0.0,
                "d", "", "", "", app.getString(R.string.gst_regn_type_regular), party, "India", "Maharashtra", "", "", 0.0,
                "", "", null, "", "", "", 0, 0.0, 0.0, 0, "", 0, "", 1);
        // EnterVoucher's save of a sales invoice billed and shipped to the registered party
        id = dh.insert_voucher(party, app.getString(R.string.v_type_sales), 1180, date, "", app.getString(R.string.v_type_sales), "1",
                1, "", party, "9822098220", address, "", 0, BKConstants.GST_INVOICE_TYPE_LOCAL, "27-Maharashtra", "", 0, "", "", "", 0, 0, 0,
                GstJobsTest.GSTIN, "", "", 0, 0, null, party, "", address, 0, "", null, 0, 0, 1, 0, null, "");
        // Total tax of 180 on 1000 gives the 1180 voucher amount.
        dh.insertIntoAllVouchersTable(String.valueOf(id), true, 180, false, false);
        // The 180 splits into 90 + 90, with the party debited and each tax account credited.
        dh.insert_vouchers_all((int) id, party, "CGST@9%", 90, date);
        dh.insert_vouchers_all((int) id, party, "SGST@9%", 90, date);
    }

    /** EWayBillSettingActivity, as the e-invoice and e-way bill screens open it when no portal user is stored. */
    void portalCredentials(Activity screen) {
        // getNextStartedActivity consumes the most recent started intent, so this must run right
        // after the screen opens its settings.
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(EWayBillSettingActivity.class.getName(), settings.getComponent().getClassName());
        // setup() runs the full lifecycle, so the form's views and menu exist.
        Activity portal = Robolectric.buildActivity(EWayBillSettingActivity.class, settings).setup().get();
        ((TextView) portal.findViewById(R.id.etUserName)).setText("irn.traders");
        ((TextView) portal.findViewById(R.id.etPassword)).setText("Portal#2026");
        // clickMenuItem returns true only if the screen handled the Save item.
        assertTrue(shadowOf(portal).clickMenuItem(R.id.save));
        // A finishing activity shows the credentials were accepted.
        assertTrue(portal.isFinishing());
    }

    @Test
    public void generatedIrnIsStoredOnTheVoucher() {
        Intent details = new Intent(app, EInvoiceActivity.class).putExtra("voucher_no", String.valueOf(id));
        Activity eInvoice = Robolectric.buildActivity(EInvoiceActivity.class, details).setup().get();
        ((TextView) eInvoice.findViewById(R.id.etBuyerCity)).setText("Pune");
        ((TextView) eInvoice.findViewById(R.id.etShippingCity)).setText("Pune");
        // Filled from the party's stored address, not typed in.
        assertEquals("411004", ((TextView) eInvoice.findViewById(R.id.etBuyerPincode)).getText().toString());

        // no portal credentials yet: the screen offers its settings
        eInvoice.findViewById(R.id.btnAutoGenerate).performClick();
        // Without a stored user, Auto generate stops at this dialog instead of calling the portal.
        AlertDialog noUser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.not_found, "Username"), shadowOf(noUser).getTitle().toString());
        // Yes starts the settings screen; idle lets that start happen before portalCredentials
        // reads it.
        noUser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReportJobsTest.idle();
        portalCredentials(eInvoice);

        eInvoice.findViewById(R.id.btnAutoGenerate).performClick();
        // With credentials stored, the screen first asks for confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // generate? yes
        ReportJobsTest.idle();
        // String.valueOf turns a null title into "null", so the wait keeps polling instead of
        // failing.
        ReportJobsTest.waitUntil(() -> "Success".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // save
        ReportJobsTest.idle();

        // try-with-resources closes the cursor even if an assertion fails.
        try (Cursor voucher = dh.getVoucherDetails(String.valueOf(id))) {
            assertTrue(voucher.moveToFirst());
            String irn = voucher.getString(voucher.getColumnIndexOrThrow("e_invoice_irn"));
            // The IRN must be exactly 64 lowercase hexadecimal characters.
            assertTrue("a 64-hex-digit IRN: " + irn, irn != null && irn.matches("[0-9a-f]{64}"));
            assertTrue(voucher.getString(voucher.getColumnIndexOrThrow("e_invoice_ack_no")).matches("[0-9]+"));
        }
    }

    @Test
    public void eWayBillIsStoredAndPrintedAndAZeroDistanceRefused() {
        Activity eWay = Robolectric.buildActivity(EwayBillActivity.class,
                new Intent(app, EwayBillActivity.class).putExtra("voucher_no", String.valueOf(id))).setup().get();
        // Lets the screen finish loading before fill decides which fields are still empty.
        ReportJobsTest.idle();
        // fill only types into empty fields, so values the screen filled from the company or
        // voucher stay as they are.
        fill(eWay, R.id.etNameBillFrom, "Irn Traders");
        fill(eWay, R.id.etGstNumberFrom, GstJobsTest.COMPANY_GSTIN);
        fill(eWay, R.id.etStateFrom, "Maharashtra");
        fill(eWay, R.id.etDispFromAddress1, "12 MG Road");
        fill(eWay, R.id.etPincodeFrom, "411001");
        fill(eWay, R.id.etDispFromPlaceCity, "Pune");
        fill(eWay, R.id.etDispFromState, "Maharashtra");
        fill(eWay, R.id.etNameBillTo, GstJobsTest.PARTY);
        fill(eWay, R.id.etGstNumberTo, GstJobsTest.GSTIN);
        fill(eWay, R.id.etStateTo, "Maharashtra");
        fill(eWay, R.id.etShipToAddress1, "5 FC Road");
        fill(eWay, R.id.etPincodeTo, "411004");
        fill(eWay, R.id.etShipToPlaceCity, "Pune");
        fill(eWay, R.id.etShipToState, "Maharashtra");
        ((TextView) eWay.findViewById(R.id.etTransporterId)).setText("27AAACT2727Q1ZW");
        ((TextView) eWay.findViewById(R.id.etDistanceInKM)).setText("0");
        // Zero distance is refused with a field error, before any portal step.
        eWay.findViewById(R.id.btnAutoGenerate).performClick();
        assertEquals("Please enter valid distance.", String.valueOf(((TextInputLayout) eWay.findViewById(R.id.tilDistanceInKM)).getError()));

        ((TextView) eWay.findViewById(R.id.etDistanceInKM)).setText("150");
        eWay.findViewById(R.id.btnAutoGenerate).performClick();
        // The distance is valid now, so the missing-user prompt appears next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // no portal user: settings
        ReportJobsTest.idle();
        portalCredentials(eWay);
        // Unlike the e-invoice screen, no confirmation is clicked before the wait.
        eWay.findViewById(R.id.btnAutoGenerate).performClick();
        ReportJobsTest.waitUntil(() -> "Success".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The number is read from the field before Save writes it to the voucher.
        String number = ((TextView) eWay.findViewById(R.id.etEwayBillNo)).getText().toString();
        assertTrue("a 12-digit e-way bill number: " + number, number.matches("[0-9]{12}"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // save
        ReportJobsTest.idle();
        try (Cursor voucher = dh.getVoucherDetails(String.valueOf(id))) {
            assertTrue(voucher.moveToFirst());
            assertEquals(number, voucher.getString(voucher.getColumnIndexOrThrow("ecom_gstin"))); // the column the e-way bill number is kept in
        }

        // Print: PrintEwayBillActivity fetches the bill by its number and shows it
        eWay.findViewById(R.id.btnPrintEwayBill).performClick();
        // The Print button starts PrintEwayBillActivity with an intent, which is picked up here.
        Intent print = shadowOf(eWay).getNextStartedActivity();
        Activity printed = Robolectric.buildActivity(PrintEwayBillActivity.class, print).setup().get();
        // shown returns null until the page content is loaded.
        ReportJobsTest.waitUntil(() -> ReportJobsTest.shown(printed) != null);
        String page = ReportJobsTest.shown(printed);
        // The page must show the bill number, the party's GSTIN and the 150 km distance.
        assertTrue(page, page.contains(number) && page.contains(GstJobsTest.GSTIN) && page.contains("[150Kms]"));
    }

    @Test
    public void aCompanyWithoutAStoredGstinTypesItOnTheEWayBill() {
        android.content.ContentValues noGstin = new android.content.ContentValues();
        noGstin.put("tax_regn", ""); // the company's settings saved with the GSTIN left blank
        // A null where clause updates every row of the company table.
        dh.db.update("company", noGstin, null, null);
        Activity eWay = Robolectric.buildActivity(EwayBillActivity.class,
                new Intent(app, EwayBillActivity.class).putExtra("voucher_no", String.valueOf(id))).setup().get();
        ReportJobsTest.idle();
        TextView companyGstin = eWay.findViewById(R.id.etGstNumberFrom);
        // When the company GSTIN is blank, the field must accept focus so it can be typed in.
        AccountJobsTest.tap(companyGstin);
        assertTrue("the company's GSTIN field takes typing", companyGstin.isFocused());
    }

    /** Types the value where the form left the field empty. */
    static void fill(Activity screen, int field, String value) {
        TextView view = screen.findViewById(field);
        // trim() makes a field that holds only spaces count as empty.
        if (view.getText().toString().trim().isEmpty()) view.setText(value);
    }
}
