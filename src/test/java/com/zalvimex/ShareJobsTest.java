/*
 * Before each test, the default shared preferences get a reminder template with %%name%%,
 * %%amount%% and %%company%% placeholders. A company is opened, and a customer with an opening
 * balance and a phone is created through the Customers list. Each test drives a flow until the app
 * starts an outgoing intent, such as a send, a wa.me link or an smsto: message, and checks it
 * through Robolectric's shadows. customers, remind and row reach the Customers list, its info
 * menu's SMS item and a named child row of its expandable list. The online-invoice test signs in,
 * creates an online company and fetches its shared link over the network.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.BackupJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.account.AccountListActivity2;
import com.zalvimex.dialogs.ShareInvoiceBottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing from the app: an invoice shared from EnterVoucher's Share sheet goes out as a PDF
 * attachment; an online company's invoice shared on WhatsApp from the transactions list, as a link to
 * its page on the vendor server; a customer's payment reminder from the Customers list (share sheet
 * or WhatsApp); bulk SMS to ticked customers. The reminder template is one a user typed in the message
 * settings; an invoice saved with the message after saving turned on goes out on WhatsApp with the
 * company's default invoice template.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ShareJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity navDrawer;

    @Before
    public void companyWithACustomerWhoOwes() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("outstandingMsgTemplatePref", "Dear %%name%%, %%amount%% is due to %%company%%").commit();
        navDrawer = PaymentJobsTest.openCompany(app, "Share Traders");
        // The opening balance 1234.5 is what the reminder later prints as "1,234.50".
        addCustomer("Asha Stores", "1234.5", "9876543210");
    }

    /** A customer made through the Customers list's add button and CreateAccount. */
    private void addCustomer(String name, String openingBalance, String phone) {
        Activity customers = customers();
        customers.findViewById(R.id.btnCreateNewParty).performClick();
        // The add button starts CreateAccount for a result. The test starts that intent directly
        // and only waits for the save; no result is delivered back.
        Activity account = PaymentJobsTest.start(shadowOf(customers).getNextStartedActivityForResult().intent);
        ((TextView) account.findViewById(R.id.aname)).setText(name);
        ((TextView) account.findViewById(R.id.op_balance)).setText(openingBalance);
        ((TextView) account.findViewById(R.id.etPhoneNo)).setText(phone);
        account.findViewById(R.id.btnSave).performClick();
        waitUntil(account::isFinishing, "CreateAccount to save");
    }

    @Test
    public void anInvoiceSharedFromTheShareSheetIsAttachedAsAPdf() {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("webPrintStylePref", "Print Style 1").apply();
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        FragmentActivity invoice = (FragmentActivity) PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText("Asha Stores");
        invoice.findViewById(R.id.bt_add_item).performClick();
        // The item picker is started for a result. Its result is fed back to the invoice with
        // receiveResult, as the system would.
        Intent pick = shadowOf(invoice).getNextStartedActivityForResult().intent;
        FragmentActivity items = (FragmentActivity) PaymentJobsTest.start(pick);
        items.findViewById(R.id.bt_add_item).performClick();
        idle();
        // The item dialog is the DialogFragment whose tag equals the item string resource.
        android.app.Dialog item = ((androidx.fragment.app.DialogFragment) items.getSupportFragmentManager()
                .findFragmentByTag(items.getString(R.string.item))).getDialog();
        ((TextView) item.findViewById(R.id.auto_complete_text_view_item_name)).setText("Pen");
        ((TextView) item.findViewById(R.id.et_item_quantity)).setText("5");
        ((TextView) item.findViewById(R.id.et_item_rate)).setText("50");
        item.findViewById(R.id.bt_save).performClick();
        waitUntil(() -> !item.isShowing(), "the item to be added");
        // action_done sets the picker's result, which receiveResult then hands to the invoice.
        assertTrue(items.onOptionsItemSelected(new RoboMenuItem(R.id.action_done)));
        shadowOf(invoice).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        idle();
        invoice.findViewById(R.id.btnShare).performClick();
        idle();
        ((ShareInvoiceBottomSheetDialog) invoice.getSupportFragmentManager().findFragmentByTag("dialog")).share();
        // peek leaves the queue as it is, so the intent is only taken once the next started one
        // carries the "export_pdf" extra.
        waitUntil(() -> shadowOf(invoice).peekNextStartedActivityForResult() != null
                && shadowOf(invoice).peekNextStartedActivityForResult().intent.hasExtra("export_pdf"), "the invoice to be saved and its PDF export started");
        Intent export = shadowOf(invoice).getNextStartedActivityForResult().intent;
        assertTrue(export + " " + export.getExtras(), export.getBooleanExtra("export_pdf", false));
        Activity shown = PaymentJobsTest.start(export);
        waitUntil(shown::isFinishing, "the PDF to be exported");
        // Once the export's result is delivered, the invoice starts an intent whose EXTRA_INTENT
        // holds an ACTION_SEND with the PDF as its stream.
        shadowOf(invoice).receiveResult(export, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        idle();
        Intent mail = shadowOf(invoice).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("application/pdf", mail.getType());
        Uri pdf = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(pdf), pdf.getPath().endsWith(".pdf"));
        // Sharing through the sheet also finishes the invoice screen.
        assertTrue(invoice.isFinishing());
    }

    @Test
    public void anOnlineInvoiceSharedOnWhatsAppOpensTheChatWithTheLinkOfItsPage() throws Exception {
        EInvoiceSaudiTest.signedIn(app, "United States");
        // signedIn and saveAndOpen from EInvoiceSaudiTest supply the signed-in online company
        // whose invoice has a page on the server.
        navDrawer = EInvoiceSaudiTest.saveAndOpen(app, EInvoiceSaudiTest.onlineCompanyForm(app, "Cloud Share Traders"));
        addCustomer("Ravi Traders", "0", "5550123456");
        PaymentJobsTest.saveInvoice(navDrawer, "Ravi Traders", "Pen", "5", "50");
        navDrawer.findViewById(R.id.rl_all_transactions).performClick();
        Activity list = PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        android.widget.ListView rows = list.findViewById(R.id.transactionsList);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1, "TransactionsList's rows");
        VoucherActionsJobsTest.moreOption(list, "Ravi Traders", app.getString(R.string.share_invoice_on_whatsApp));
        // The WhatsApp option starts a display activity for a result; once started, that activity
        // returns the invoice's share JSON and finishes.
        Intent display = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity invoice = PaymentJobsTest.start(display); // asked for the invoice's share JSON, it returns it
        waitUntil(invoice::isFinishing, "the invoice's share JSON");
        // Clearing here leaves only the starts caused by the delivered result.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(list).receiveResult(display, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        // A one-element array lets the polling lambda keep the intent it finds.
        Intent[] chat = new Intent[1];
        waitUntil(() -> (chat[0] = shadowOf(list).getNextStartedActivity()) != null, "WhatsApp to open");
        Uri wa = chat[0].getData();
        assertEquals("wa.me", wa.getHost());
        assertTrue(wa.toString(), wa.getPath().endsWith("5550123456"));
        // The text parameter is itself a URL. Its page must list the customer, the item and the
        // total 250.00, which is 5 × 50.
        try (java.io.InputStream in = new java.net.URL(wa.getQueryParameter("text")).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(page, page.contains("Ravi Traders") && page.contains("Pen") && page.contains("250.00"));
        }
    }

    @Test
    public void anInvoiceSavedForACustomerWithAPhoneSendsTheInvoiceMessageOnWhatsApp() {
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        // Clicking "autoSmsReceiptPref" toggles the send-after-save option. Mode "3" is the value
        // under which both WhatsApp tests expect a wa.me link.
        SettingsScreensJobsTest.click(SettingsScreensJobsTest.header(R.string.transaction_settings), "autoSmsReceiptPref");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("autoSmsReceiptModePref", "3").commit();
        shadowOf(app).clearNextStartedActivities();
        PaymentJobsTest.saveInvoice(navDrawer, "Asha Stores", "Pen", "5", "50");
        Uri[] chat = new Uri[1];
        waitUntil(() -> {
            // Drains queued starts until one has a wa.me data URI; any other intent in the queue
            // is discarded.
            for (Intent i; chat[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getData() != null && "wa.me".equals(i.getData().getHost())) chat[0] = i.getData();
            }
            return chat[0] != null;
        }, "WhatsApp to open");
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        String number;
        // The sales voucher's number is read from the database, so the message can be checked for
        // "Invoice <number> ".
        try (android.database.Cursor c = dh.db.rawQuery("SELECT vch_no FROM vouchers WHERE v_type=?", new String[]{app.getString(R.string.v_type_sales)})) {
            assertTrue(c.moveToFirst());
            number = c.getString(0);
        }
        dh.close();
        String text = chat[0].getQueryParameter("text");
        assertTrue(chat[0].toString(), chat[0].getPath().endsWith("9876543210"));
        assertTrue(text, text.startsWith("Dear Asha Stores, ") && text.contains("Invoice " + number + " ")
                && text.contains("250.00") && text.contains("Share Traders"));
    }

    @Test
    public void aPaymentReminderSharesTheMessageWithTheDueAmount() {
        Activity customers = customers();
        remind(customers, "Asha Stores");
        // No "autoSmsReceiptModePref" is set in this test, and the reminder starts an ACTION_SEND.
        // Its text fills the template with the name, the formatted balance and the company name.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Dear Asha Stores, ") && text.contains("1,234.50") && text.endsWith("is due to Share Traders"));
    }

    @Test
    public void aWhatsAppReminderOpensTheCustomersChatAndIsRefusedWithoutAPhone() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("autoSmsReceiptModePref", "3").commit();
        // This second customer has an empty phone, so its reminder has nowhere to go.
        addCustomer("Ravi Traders", "300", "");
        Activity customers = customers();
        remind(customers, "Asha Stores");
        Uri chat = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("wa.me", chat.getHost());
        assertTrue(chat.toString(), chat.getPath().endsWith("9876543210") && chat.getQueryParameter("text").startsWith("Dear Asha Stores"));

        remind(customers, "Ravi Traders");
        // With no phone, nothing starts and the call_sms_note toast is shown instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.call_sms_note), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bulkSmsGoesToTheTickedCustomersAndNeedsOneTicked() {
        FragmentActivity customers = (FragmentActivity) customers();
        // The Bulk SMS item is handed straight to the list's first fragment, which owns that menu.
        customers.getSupportFragmentManager().getFragments().get(0).onOptionsItemSelected(new RoboMenuItem(R.id.actionBulkSMS));
        idle();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Next with nothing ticked is refused with a toast, and the dialog stays open.
        choose.findViewById(R.id.btNext).performClick();
        assertEquals("Select phone no...", ShadowToast.getTextOfLatestToast());
        assertTrue(choose.isShowing());

        RecyclerView rows = choose.findViewById(R.id.chooseCustRecyclerView);
        // Exact 400 by 800 specs make the list lay out, so findViewHolderForAdapterPosition
        // returns holders for the visible rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 400, 800);
        // The loop starts at 1 because position 0 is the select-all row, as the search test
        // asserts.
        for (int i = 1; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (PaymentJobsTest.texts(row).contains("Asha Stores")) {
                CheckBox tick = (CheckBox) row.findViewById(R.id.selectedCheck);
                // setChecked(true) followed by performClick toggles the box off. The follow-up
                // click re-ticks it, so the row's click handling runs and the box ends ticked.
                tick.setChecked(true);
                tick.performClick();
                if (!tick.isChecked()) tick.performClick();
            }
        }
        choose.findViewById(R.id.btNext).performClick();
        idle();
        AlertDialog compose = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) compose.findViewById(R.id.etMessageBox)).setText("Diwali sale today");
        compose.findViewById(R.id.btSend).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The smsto: URI addresses the ticked customer's phone, and "sms_body" carries the typed
        // message.
        assertEquals("smsto:9876543210", sms.getDataString());
        assertEquals("Diwali sale today", sms.getStringExtra("sms_body"));
    }

    @Test
    public void bulkSmsSearchForNoCustomerListsNone() {
        FragmentActivity customers = (FragmentActivity) customers();
        customers.getSupportFragmentManager().getFragments().get(0).onOptionsItemSelected(new RoboMenuItem(R.id.actionBulkSMS));
        idle();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.SearchView) choose.findViewById(R.id.searchField)).setQuery("Ravi", false);
        idle();
        RecyclerView rows = choose.findViewById(R.id.chooseCustRecyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 400, 800);
        String shown = PaymentJobsTest.texts(rows);
        assertTrue(shown, !shown.contains("Asha Stores"));
        assertEquals("only the select-all row", 1, rows.getAdapter().getItemCount());
    }

    /** The Customers card's list, as NavDrawer opens it. */
    private Activity customers() {
        // Clearing first makes the drawer's click the next queued start.
        shadowOf(app).clearNextStartedActivities();
        navDrawer.findViewById(R.id.rl_customer).performClick();
        Activity list = Robolectric.buildActivity(AccountListActivity2.class, shadowOf(navDrawer).getNextStartedActivity()).setup().get();
        idle();
        // Clearing again drops anything the list started while being set up, so tests see only
        // later starts.
        shadowOf(app).clearNextStartedActivities();
        return list;
    }

    /** The row's info button, then its "SMS" option. */
    private static void remind(Activity list, String name) {
        row(list, name).findViewById(R.id.bt_info).performClick();
        AlertDialog options = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(options).getItems();
        // The fourth item, index 3, must be the SMS string before it is clicked.
        assertEquals(list.getString(R.string.sms), String.valueOf(items[3]));
        shadowOf(options).clickOnItem(3);
        idle();
    }

    private static View row(Activity list, String name) {
        ExpandableListView view = list.findViewById(R.id.expandableList);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Child views are built straight from the adapter with a throwaway FrameLayout
                // parent, so rows are found without laying out the list. Name matching uses each
                // row's childname text.
                View row = adapter.getChildView(g, c, false, null, new FrameLayout(list));
                if (name.equals(((TextView) row.findViewById(R.id.childname)).getText().toString())) return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
