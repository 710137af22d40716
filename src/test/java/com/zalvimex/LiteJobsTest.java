/*
 * Drives the lite-plan voucher screens under Robolectric by building each activity from the intent
 * the app itself started, so a test follows the path a user's taps would. Before each test a
 * company is made through the company list and opened into NavDrawer. Invoices are then entered
 * through the item dialog, saved, and checked on screen, in the HTML their display screens load,
 * and in the database through DataHelper. The static helpers are shared with other tests: start
 * and started take intents off Robolectric's queue of started activities, and every wait goes
 * through idle.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.Manifest;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.simpleinvoiceview.CongratsActivity;
import com.zalvimex.simpleinvoiceview.CreateInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.CreateReceiptPaymentActivity;
import com.zalvimex.simpleinvoiceview.DisplayInvoicePurchaseActivity;
import com.zalvimex.simpleinvoiceview.DisplayReceiptPaymentActivity;
import com.zalvimex.simpleinvoiceview.EmailInvoiceActivity;
import com.zalvimex.simpleinvoiceview.EmailInvoiceHistoryActivity;
import com.zalvimex.databinding.ActivityEmailInvoiceBinding;
import androidx.databinding.DataBindingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Lite-plan vouchers (simpleinvoiceview): a company made through the company list's CompanyDetailsNew
 * is opened into NavDrawer, whose dashboard buttons start the lite screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteJobsTest {

    /**
     * Real-time bound for start and waitUntil; each pass sleeps 50 ms, so a wait runs at most
     * about 1200 passes before failing.
     */
    private static final long TIMEOUT_MS = 60_000;
    /**
     * NavDrawer of the newly made company, set before each test; the dashboard buttons the tests
     * click are found here.
     */
    private Activity navDrawer;
    /**
     * Name of the account chosen by saveInvoiceWithTwoItems, read afterwards to match screens,
     * list rows and HTML; only that helper sets it.
     */
    private String party;

    /**
     * Runs before each test, so every test starts from a new lite company already open in
     * NavDrawer.
     */
    @Before
    public void liteCompanyOpenInNavDrawer() throws Exception {
        navDrawer = openLiteCompany();
    }

    /** A lite-plan company made through the company list, opened into NavDrawer. */
    static NavDrawer openLiteCompany() throws Exception {
        // The install time is set to now before DeviceSetUp.start runs, so the package info read
        // during setup describes an install made just now.
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
        DeviceSetUp.start();
        // The floating button starts CompanyDetailsNew for a result; that intent is taken from the
        // shadow and used to build the details screen, so its extras and request reach it.
        Activity companyList = Robolectric.buildActivity(MultipleCompaniesActivityNew.class).setup().get();
        companyList.findViewById(R.id.fab_button).performClick();
        ShadowActivity.IntentForResult create = shadowOf(companyList).getNextStartedActivityForResult();
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, create.intent).setup().get();
        // The name field lives in the screen's tabs, which can appear after setup, so it is waited
        // for rather than looked up at once.
        waitUntil(() -> details.findViewById(R.id.c_name) != null, "CompanyDetailsNew's tabs");
        ((TextView) details.findViewById(R.id.c_name)).setText("Lite Shop");
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        // Business type index 1 is chosen and online creation is unchecked before saving;
        // clickMenuItem returns false if the save item is missing, which fails the test here.
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing, "CompanyDetailsNew to save the company");
        // The details screen's result code and data are fed back to the list, which then starts
        // NavDrawer for start to collect.
        shadowOf(companyList).receiveResult(create.intent, shadowOf(details).getResultCode(),
                shadowOf(details).getResultIntent());
        NavDrawer navDrawer = start(NavDrawer.class);
        // The lite plan: the app must not treat this company as an accounting application.
        assertFalse(Singleton.INSTANCE.isAccountingApplication(navDrawer));
        return navDrawer;
    }

    @Test
    public void invoiceWithTwoItemsIsSavedAndListedWithItsTotal() throws Exception {
        // Chair 2 x 50 = 100 plus Table 1 x 120.5 = 120.5 give the 220.50 asserted here; the
        // recycler holds one row per item.
        CreateInvoicePurchaseActivity shown = saveInvoiceWithTwoItems();
        assertEquals(party, text(shown, R.id.tvClientName));
        assertEquals("$ 220.50", text(shown, R.id.tvTotal));
        assertEquals(2, ((RecyclerView) shown.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // The row is found by party name and total; tapping it starts
        // DisplayInvoicePurchaseActivity, which start collects.
        openRowOfTransactionsList(navDrawer, party, "220.50"); // the invoice is listed and opens from its row
        DisplayInvoicePurchaseActivity opened = start(DisplayInvoicePurchaseActivity.class);
        // Equal voucher_no extras tie the displayed voucher to the one just saved.
        assertEquals(shown.getIntent().getStringExtra("voucher_no"), opened.getIntent().getStringExtra("voucher_no"));
        // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, so the HTML text
        // can be searched without rendering.
        String html = shadowOf((WebView) opened.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(party) && html.contains("220.50"));
    }

    /** NavDrawer's "all transactions" card; the first row showing all these texts is tapped. */
    static void openRowOfTransactionsList(Activity navDrawer, String... shown) {
        navDrawer.findViewById(R.id.rl_all_transactions).performClick();
        TransactionsList list = start(TransactionsList.class);
        ListView rows = list.findViewById(R.id.transactionsList);
        // The adapter may be filled after the screen starts, so the list is waited on until it has
        // rows.
        waitUntil(() -> rows.getAdapter() != null && !rows.getAdapter().isEmpty(), "the transactions list");
        StringBuilder texts = new StringBuilder();
        // Each row is inflated through getView with no recycled view and flattened to its texts
        // joined by '|'; the first row holding every requested string as a substring wins, so
        // 220.50 would also match a row showing 1220.50.
        for (int i = 1; i < rows.getAdapter().getCount(); i++) { // 0: the list's header
            StringBuilder row = new StringBuilder();
            collectTexts(rows.getAdapter().getView(i, null, rows), row);
            texts.append(row).append('\n');
            if (java.util.Arrays.stream(shown).allMatch(row.toString()::contains)) {
                // performItemClick reaches the list's item click listener with no view, the row's
                // position and its id.
                rows.performItemClick(null, i, rows.getAdapter().getItemId(i));
                return;
            }
        }
        // Reached only when no row shows all the texts; the message lists every row's collected
        // text, one row a line.
        throw new AssertionError("no row with " + java.util.Arrays.toString(shown) + " in\n" + texts);
    }

    /**
     * Depth-first walk appending each TextView's text (EditText and Button included, being
     * TextView subclasses) followed by '|'; other leaf views add nothing.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void sentInvoiceRendersPartyItemsAndTotalToHtml() throws Exception {
        CreateInvoicePurchaseActivity shown = saveInvoiceWithTwoItems();
        // The send path is run with external storage write permission already granted through the
        // application shadow.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shown.onOptionsItemSelected(new RoboMenuItem(R.id.inv_send));
        DisplayInvoicePurchaseActivity display = start(DisplayInvoicePurchaseActivity.class);
        WebView web = display.findViewById(R.id.webview);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Party, both item names and the total must each appear in the generated HTML.
        for (String part : new String[]{party, "Chair", "Table", "220.50"}) {
            assertTrue(part + " in the invoice's HTML", html.contains(part));
        }
    }

    @Test
    public void receiptAgainstAnInvoiceLowersWhatIsDue() throws Exception {
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        // A named customer is created in the debtors group and picked, so the invoice has a party
        // that can owe money.
        chooseParty(invoice, "Acme Stores");
        CreateInvoicePurchaseActivity shown = saveTwoItems(invoice);
        // voucher_no identifies the saved invoice for the outstanding-amount lookup below.
        String vId = shown.getIntent().getStringExtra("voucher_no");

        shown.findViewById(R.id.btAddReceiptPayment).performClick();
        CreateReceiptPaymentActivity receipt = start(CreateReceiptPaymentActivity.class);
        // The receipt screen opened from the invoice shows the full 220.50 outstanding before any
        // payment.
        assertEquals("$ 220.50", text(receipt, R.id.tvOutstandingAmt));
        ((TextView) receipt.findViewById(R.id.etPaymentAmt)).setText("300");
        // 300 exceeds the 220.50 due, so saving is refused with a toast and the screen stays open.
        receipt.findViewById(R.id.tvSave).performClick();
        // idle lets the click's handling finish before the latest toast is read.
        idle();
        assertEquals(app().getString(R.string.amount_settled_greater_pending_amount), ShadowToast.getTextOfLatestToast());

        ((TextView) receipt.findViewById(R.id.etPaymentAmt)).setText("100");
        // 100 is within the amount due, so this save finishes the screen.
        receipt.findViewById(R.id.tvSave).performClick();
        waitUntil(receipt::isFinishing, "the receipt to be saved");
        // 220.50 - 100 = 120.50 left on the invoice; the 0.001 delta absorbs double rounding.
        assertEquals(120.50, dataHelper().getOutstandingAmountGivenVchNo(vId), 0.001);
        // The receipt is found in the transactions list by party and its 100.00 amount, and its
        // row opens the receipt's display.
        openRowOfTransactionsList(navDrawer, "Acme Stores", "100.00");
        DisplayReceiptPaymentActivity shownReceipt = start(DisplayReceiptPaymentActivity.class);
        String html = shadowOf((WebView) shownReceipt.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Acme Stores") && html.contains("100.00"));
    }

    @Test
    public void editedInvoiceKeepsItsNumberAndShowsTheNewTotal() throws Exception {
        CreateInvoicePurchaseActivity shown = saveInvoiceWithTwoItems();
        String vId = shown.getIntent().getStringExtra("voucher_no");
        String number = text(shown, R.id.et_invoice_no);
        // The edit item restarts CreateInvoicePurchaseActivity with the invoice's two existing
        // lines and its total.
        shown.onOptionsItemSelected(new RoboMenuItem(R.id.inv_edit));
        CreateInvoicePurchaseActivity edit = start(CreateInvoicePurchaseActivity.class);
        assertEquals("$ 220.50", text(edit, R.id.tvTotal));
        // Lamp 1 x 30 raises the total from 220.50 to 250.50 and the line count from 2 to 3.
        addItem(edit, "Lamp", "1", "30");
        edit.findViewById(R.id.tvSave).performClick();
        waitUntil(edit::isFinishing, "the edit to be saved");
        // Saving the edit starts the view screen again; it must carry the same voucher_no and
        // invoice number as before.
        CreateInvoicePurchaseActivity again = start(CreateInvoicePurchaseActivity.class);
        assertEquals(vId, again.getIntent().getStringExtra("voucher_no"));
        assertEquals(number, text(again, R.id.et_invoice_no));
        assertEquals("$ 250.50", text(again, R.id.tvTotal));
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void firstInvoiceIsCongratulatedOnce() throws Exception {
        CreateInvoicePurchaseActivity shown = saveInvoiceWithTwoItems();
        // Going back from the first saved invoice starts CongratsActivity; dismissing it finishes
        // that screen.
        shown.onBackPressed();
        CongratsActivity congrats = start(CongratsActivity.class);
        congrats.findViewById(R.id.eventDismiss).performClick();
        assertTrue(congrats.isFinishing());

        // A copy of the same view intent rebuilds the invoice screen; going back again must start
        // no second CongratsActivity.
        Intent view = new Intent(shown.getIntent());
        CreateInvoicePurchaseActivity reopened = Robolectric.buildActivity(CreateInvoicePurchaseActivity.class, view).setup().get();
        reopened.onBackPressed();
        idle();
        // started takes every queued intent, so any CongratsActivity started by the back press is
        // seen.
        assertFalse(started(CongratsActivity.class));
    }

    @Test
    public void invoiceEmailedThroughTheServerShowsInItsHistory() throws Exception {
        CreateInvoicePurchaseActivity shown = saveInvoiceWithTwoItems();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shown.onOptionsItemSelected(new RoboMenuItem(R.id.inv_email_invoice));
        // Without a company e-mail the menu item is refused with the company_email_req toast.
        assertEquals(app().getString(R.string.company_email_req), ShadowToast.getTextOfLatestToast());

        // The e-mail column is written straight into the company data, so the next attempt goes
        // through.
        dataHelper().updateCompanyDataByColumnName("email_id", "owner@liteshop.example"); // as company settings save it
        shown.onOptionsItemSelected(new RoboMenuItem(R.id.inv_email_invoice));
        // Now the item starts DisplayInvoicePurchaseActivity for a result; it is built from that
        // intent so its result can be routed back.
        ShadowActivity.IntentForResult export = shadowOf(shown).getNextStartedActivityForResult();
        DisplayInvoicePurchaseActivity display = Robolectric.buildActivity(DisplayInvoicePurchaseActivity.class, export.intent).setup().get();
        WebView web = display.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, ""); // the PDF is printed once the page is drawn
        // Once the page-finished hook has run, the display screen finishes with a result carrying
        // file_path.
        assertTrue(display.isFinishing());
        // Robolectric has no PDF engine (PdfDocument stays empty): the file a device prints is put in its place.
        java.io.File pdf = new java.io.File(shadowOf(display).getResultIntent().getStringExtra("file_path"));
        // Parent folders may not exist in the test file system, so they are made before writing.
        pdf.getParentFile().mkdirs();
        // These bytes are 15 long, 9 for the first line and 6 for the second, the count the send
        // toast reports below.
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        // The display's result goes back to the invoice screen, which then starts
        // EmailInvoiceActivity.
        shadowOf(shown).receiveResult(export.intent, shadowOf(display).getResultCode(), shadowOf(display).getResultIntent());
        EmailInvoiceActivity email = start(EmailInvoiceActivity.class);
        // The form is data-bound; its binding is read from the content view's first child to reach
        // the address field and send button.
        ActivityEmailInvoiceBinding form = DataBindingUtil.getBinding(((ViewGroup) email.findViewById(android.R.id.content)).getChildAt(0));
        // An address with no '@' is refused with the invalid_email_format toast and the screen
        // stays open.
        form.etTo.setText("client-at-example");
        form.tvSend.performClick();
        idle();
        assertEquals(app().getString(R.string.invalid_email_format), ShadowToast.getTextOfLatestToast());
        form.etTo.setText("client@example.com");
        form.tvSend.performClick();
        // A valid address is handed to the server, which finishes the screen; the wait allows up
        // to TIMEOUT_MS.
        waitUntil(email::isFinishing, "the server to take the e-mail");
        assertEquals("Mail sent to client@example.com with 15 bytes attached", ShadowToast.getTextOfLatestToast()); // the PDF put in place

        String vId = shown.getIntent().getStringExtra("voucher_no");
        // After sending, the voucher's sent_time column holds a positive value.
        assertTrue(dataHelper().getVoucherAdditionalColumnDataIntegerType(Integer.parseInt(vId), "sent_time") > 0);
        CreateInvoicePurchaseActivity reopened = Robolectric.buildActivity(CreateInvoicePurchaseActivity.class,
                new Intent(shown.getIntent())).setup().get();
        // The history button on a rebuilt view screen opens the e-mail history for this invoice.
        reopened.findViewById(R.id.fabButtonHistory).performClick();
        EmailInvoiceHistoryActivity history = start(EmailInvoiceHistoryActivity.class);
        RecyclerView events = history.findViewById(R.id.recycler_view);
        assertEquals(2, events.getAdapter().getItemCount()); // created, sent
    }

    /** NavDrawer's "invoice" button; a party and two items entered through the screen; saved. */
    private CreateInvoicePurchaseActivity saveInvoiceWithTwoItems() {
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        // Sets the party field, so tests calling this helper can match the name later.
        party = chooseParty(invoice, null);
        return saveTwoItems(invoice);
    }

    /** Chair 2 x 50 and Table 1 x 120.5 entered on an invoice screen, saved; the saved invoice's view. */
    static CreateInvoicePurchaseActivity saveTwoItems(Activity invoice) {
        // Chair 2 x 50 = 100 and Table 1 x 120.5 = 120.5 give $ 220.50, checked before saving so a
        // wrong entry fails here.
        addItem(invoice, "Chair", "2", "50");
        addItem(invoice, "Table", "1", "120.5");
        assertEquals("$ 220.50", text(invoice, R.id.tvTotal));
        // Saving finishes the entry screen and starts the same activity again as a view of the
        // saved voucher, which start returns.
        invoice.findViewById(R.id.tvSave).performClick();
        waitUntil(invoice::isFinishing, "the invoice to be saved");
        return start(CreateInvoicePurchaseActivity.class);
    }

    /**
     * In the lite item dialog at 360 x 640 dp, a tax picked by finger taps from its list is added to
     * the invoice's total and saved with the invoice.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void taxPickedByTouchInTheItemDialogIsSavedWithTheInvoice() throws Exception {
        // Each dataHelper call opens a separate helper; this one is closed at the end of the test.
        DataHelper dh = dataHelper();
        // The tax account exists before the invoice screen opens, so the item dialog's tax list
        // can offer it.
        GstJobsTest.createTax(app(), dh, "VAT@10%", "10");
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        chooseParty(invoice, null);
        // 2 x 50 = 100 plus 10% tax gives the 110.00 total.
        addItem(invoice, "Chair", "2", "50", "VAT@10%");
        assertEquals("$ 110.00", text(invoice, R.id.tvTotal));
        invoice.findViewById(R.id.tvSave).performClick();
        waitUntil(invoice::isFinishing, "the invoice to be saved");
        String vId = start(CreateInvoicePurchaseActivity.class).getIntent().getStringExtra("voucher_no");
        // The test expects -10, the 10% tax on 100, from getTotalVoucherAmountGivenVchId for the
        // VAT account with the true flag.
        assertEquals(-10, dh.getTotalVoucherAmountGivenVchId(Integer.parseInt(vId), "VAT@10%", true), 0.001);
        dh.close();
    }

    /**
     * On a lite India GST company, "Add a client" with no customer yet opens the account form; a
     * client saved there with only a name is stored with no state, is picked on the invoice, and the
     * invoice saves (the form's state placeholder is no state).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void gstInvoiceForAClientSavedWithOnlyANameIsSaved() throws Exception {
        // openLiteGstCompany builds the dashboard directly; tapping an empty company's
        // first-invoice card starts the invoice screen.
        AccountJobsTest.tap(openLiteGstCompany().findViewById(R.id.btnCreateInvoice)); // an empty company's first-invoice card
        DataHelper dh = dataHelper();
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        // The add-client row starts DebitCreditList for a result; with no customer yet, the list
        // starts CreateAccount for a result by itself, which the wait detects by peeking without
        // taking it.
        AccountJobsTest.tap(invoice.findViewById(R.id.linearAddClient));
        ShadowActivity.IntentForResult pick = shadowOf(invoice).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(DebitCreditList.class, pick.intent).setup().get();
        waitUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null, "the account form");
        ShadowActivity.IntentForResult create = shadowOf(list).getNextStartedActivityForResult();
        Activity client = Robolectric.buildActivity(CreateAccount.class, create.intent).setup().get();
        ((TextView) client.findViewById(R.id.aname)).setText("Meera Stores");
        AccountJobsTest.tap(client.findViewById(R.id.btnSave));
        waitUntil(client::isFinishing, "the client to be saved");
        // A client saved with only a name has an empty state column.
        assertEquals("", dh.getAccountColumn("Meera Stores", "state"));
        // Results travel back one hop at a time: account form to list, then list to invoice, each
        // through receiveResult.
        shadowOf(list).receiveResult(create.intent, shadowOf(client).getResultCode(), shadowOf(client).getResultIntent());
        waitUntil(list::isFinishing, "the account list to hand back the client");
        shadowOf(invoice).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertEquals("Meera Stores", text(invoice, R.id.tvClientName));
        addItem(invoice, "Chair", "2", "50");
        VoucherFormJobsTest.tapOnForm(invoice.findViewById(R.id.tvSave));
        waitUntil(invoice::isFinishing, "the invoice to be saved");
        String vId = start(CreateInvoicePurchaseActivity.class).getIntent().getStringExtra("voucher_no");
        // 2 x 50 = 100 is booked against the new client, with no tax.
        assertEquals(100, dh.getTotalVoucherAmountGivenVchId(Integer.parseInt(vId), "Meera Stores", true), 0.001);
        dh.close();
    }

    /** A lite-plan India GST company (GstJobsTest.gstCompany) after the launcher, opened into NavDrawer. */
    static NavDrawer openLiteGstCompany() {
        // The country preference is set before the GST company is made and the launcher runs.
        prefs().edit().putString("countryNamePref", "India").commit();
        // The helper returned by gstCompany is closed at once; only the stored company is needed.
        GstJobsTest.gstCompany(app(), "Lite Gst Shop").close();
        GstJobsTest.launch(app());
        // The plan id preference is written after the launch, and NavDrawer is built directly
        // rather than taken from the started intents.
        prefs().edit().putString("loginPlanId", "1").commit();
        return Robolectric.buildActivity(NavDrawer.class).setup().get();
    }

    @Test
    public void invoiceWithoutPartyIsRefused() throws Exception {
        // An invoice with items but no party is refused by toast and the screen stays open.
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        CreateInvoicePurchaseActivity invoice = start(CreateInvoicePurchaseActivity.class);
        addItem(invoice, "Chair", "2", "50");
        invoice.findViewById(R.id.tvSave).performClick();
        idle();
        assertEquals("Client is not added.", ShadowToast.getTextOfLatestToast());
        assertFalse(invoice.isFinishing());
    }

    /**
     * "Add a client" opens the account list; it hands back the chosen account's name: the cash account,
     * or a customer of that name (made as the account list's "add" would, in the debtors group).
     */
    static String chooseParty(Activity invoice, String customer) {
        invoice.findViewById(R.id.linearAddClient).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(invoice).getNextStartedActivityForResult();
        // The add-client row must start DebitCreditList for a result; the helper checks the
        // component and then answers in the list's place without building it.
        assertEquals(DebitCreditList.class.getName(), pick.intent.getComponent().getClassName());
        DataHelper dh = dataHelper();
        String name = customer;
        // With null the first cash-group account is used; otherwise a debtors-group account of
        // that name is created first, so the name handed back exists.
        if (customer == null) {
            name = dh.getGroupList(new String[]{app().getString(R.string.group_cash)}).get(0);
        } else {
            dh.createAccount(customer, app().getString(R.string.group_debtors), 0);
        }
        // RESULT_OK with the account_name extra is what the invoice screen receives; idle lets it
        // apply the choice before the name is returned.
        shadowOf(invoice).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("account_name", name));
        idle();
        return name;
    }

    /** The application of the running test (Robolectric makes one a test). */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static DataHelper dataHelper() {
        // Opens a separate DataHelper on each call, for the database named in the
        // globalDatabaseName preference.
        return new DataHelper(prefs().getString("globalDatabaseName", ""), app());
    }

    static void addItem(Activity invoice, String name, String qty, String rate) {
        // Same as the five-argument form with no tax picked.
        addItem(invoice, name, qty, rate, null);
    }

    /** addItem, with the tax (if any) picked by finger taps from the item dialog's tax list. */
    static void addItem(Activity invoice, String name, String qty, String rate, String tax) {
        // The add-item button shows a framework DialogFragment tagged with the item string; idle
        // lets its transaction run before the lookup.
        invoice.findViewById(R.id.btnAddItem).performClick();
        idle();
        DialogFragment item = (DialogFragment) invoice.getFragmentManager().findFragmentByTag(invoice.getString(R.string.item));
        assertNotNull(item);
        ((TextView) item.getDialog().findViewById(R.id.aucItemName)).setText(name);
        ((TextView) item.getDialog().findViewById(R.id.et_item_quantity)).setText(qty);
        ((TextView) item.getDialog().findViewById(R.id.et_item_rate)).setText(rate);
        // pickByTouch selects the tax through touches on the spinner's list rather than
        // setSelection.
        if (tax != null) VoucherScreensTest.pickByTouch(item.getDialog().findViewById(R.id.spinner_tax_acc), tax);
        // Saving the dialog adds the line to the invoice and updates its total.
        item.getDialog().findViewById(R.id.bt_save).performClick();
        idle();
    }

    static android.content.SharedPreferences prefs() {
        // Default shared preferences of the test application, where these helpers read the
        // database name and write country and plan id.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(app());
    }

    static String text(Activity activity, int id) {
        // Fails with ClassCastException if the view is not a TextView, and NullPointerException if
        // the id is not on the screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen the app started last (skipping others) as the app's intent asks. */
    static <T extends Activity> T start(Class<T> screen) {
        // Each pass takes all queued started intents, discarding any for another class, so a
        // screen started before the wanted one is lost; the match is built with its own intent so
        // extras such as voucher_no reach it.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    T activity = Robolectric.buildActivity(screen, intent).setup().get();
                    // idle after setup lets the new screen's posted work run before the caller
                    // reads it.
                    idle();
                    return activity;
                }
            }
        }
        // Reached only after TIMEOUT_MS with no intent for the wanted class.
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** The saved voucher's "send" menu item: its display screen, as the app starts it, and the HTML it draws. */
    static String sentHtml(Activity shown, Class<? extends Activity> display) {
        // Permission is granted first, then the send item starts the display screen, which start
        // collects.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shown.onOptionsItemSelected(new RoboMenuItem(R.id.inv_send));
        WebView web = start(display).findViewById(R.id.webview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Whether the app has started this screen since the last look (the started screens are taken). */
    static boolean started(Class<? extends Activity> screen) {
        // Every queued intent is taken, matched or not, so a later start will not see any of them.
        boolean found = false;
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            // |= keeps found true once any match is seen while the loop keeps taking intents.
            found |= next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
        }
        return found;
    }

    static void waitUntil(BooleanSupplier condition, String what) {
        // The condition is checked before each idle, so one already true returns at once; past the
        // deadline the assertion fails naming what was awaited.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
        }
    }

    static void idle() {
        // Advances the main looper's clock by 50 ms, running due tasks, then sleeps 50 ms of real
        // time so work on other threads can move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // The interrupt flag is restored rather than dropped.
            Thread.currentThread().interrupt();
        }
    }
}
