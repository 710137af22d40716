/*
 * Tests payment features reached from the drawer of a company opened in NavDrawer: bank
 * reconciliation with its difference and HTML report, and the online gateway set-up screens
 * together with the invoice payment links, status lists and receipts built from them. Each test
 * starts from indianCompanyOpen, which stores the country and opens a company through openCompany,
 * then reads and posts rows through the dh field. drawerChild clicks a drawer child by its titles
 * and returns the intent it fires, and start builds that screen. Results of screens started for a
 * result are passed back by hand with receiveResult.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.BackupJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvimex.bankrecon.BankReconMainActivity;
import com.zalvimex.upipayments.DpoPayActivity;
import com.zalvimex.upipayments.OnlinePaymentGateways;
import com.zalvimex.upipayments.RazorPayActivity;
import com.zalvimex.upipayments.StripeActivity;
import com.zalvimex.upipayments.basys.BasysPayActivity;
import com.zalvimex.upipayments.onlinepaymentstatus.BasysIQProOnlinePaymentStatusActivity;

import java.time.Duration;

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
 * Payments as a user reaches them from NavDrawer's drawer in an Indian company (a Gold plan, the
 * admin): bank reconciliation from Tools, the Razorpay gateway set up under "Online invoice
 * payment → Configure" and the payment link a sales invoice then gets from the vendor's server; in a
 * US company, the Basys IQ Pro gateway set up from the Gold plan page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class PaymentJobsTest {

    /**
     * The customer name used for every posting and invoice; rows and links are later found by
     * searching for it.
     */
    static final String CUSTOMER = "Asha Stores";
    static final String DPO_TOKEN = "8D3DA73D-9D7F-4E09-96D4-3D44E7A83EA3"; // DPO's form: 8-4-4-4-12 hex
    static final String BASYS_KEY = "api_2JfQ8sLr0VbXw3Kc5TnHy7Pd"; // a Basys private key: api_ and letters and digits
    /**
     * dh and navDrawer are reassigned by the US test after it opens a second company, so later
     * lookups in that test read the new company.
     */
    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    Activity navDrawer;

    @Before
    public void indianCompanyOpen() {
        // the device's country as GettingStarted leaves it
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("countryNamePref", "India").commit();
        // The country is committed before openCompany, so the company and its drawer are built
        // with it in place.
        navDrawer = openCompany(app, "Payment Traders");
        // dh opens the database named by globalDatabaseName once the company is open.
        dh = new DataHelper(dbName(app), app);
    }

    /**
     * A new process (Singleton's cached preferences are per process), a Gold plan and customers typed
     * on the invoice; a company made from the company list and opened into NavDrawer.
     */
    static Activity openCompany(Application app, String name) {
        // commit writes synchronously, so the plan id and the customer-view flag are stored before
        // createCompany runs and NavDrawer is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200")
                .putBoolean("CustomerViewPref", true).commit();
        BackupJobsTest.createCompany(name);
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, new Intent(app, NavDrawer.class)).setup().get();
        idle();
        return navDrawer;
    }

    @Test
    public void reconciliationClearsTheTickedVouchersAndItsReportShowsTheDifference() {
        // The setup is a 700 receipt into the bank, payments of 200 and 50 out of it, and a
        // statement balance of 500.
        String bank = dh.getBanksList().get(0);
        ReportJobsTest.post(dh, bank, CUSTOMER, 700, 0, R.string.v_type_receipt);
        ReportJobsTest.post(dh, app.getString(R.string.rent_paid), bank, 200, 0, R.string.v_type_payment);
        ReportJobsTest.post(dh, app.getString(R.string.rent_paid), bank, 50, 0, R.string.v_type_payment);

        FragmentActivity recon = reconciliation("500");
        ListView rows = recon.findViewById(R.id.recon_lv);
        // All three bank vouchers are offered, since none is cleared yet.
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0); // the 700 receipt
        // The difference is the statement balance minus the net of the ticked vouchers: 500 − 700
        // = −200.00.
        assertEquals("-200.00", ((TextView) recon.findViewById(R.id.difference_tv)).getText().toString());
        fragment(recon).onOptionsItemSelected(new RoboMenuItem(R.id.action_save_recon));
        // Saving with a non-zero difference only shows the diff_zero toast and leaves the screen
        // open.
        assertEquals(app.getString(R.string.diff_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(recon.isFinishing());

        rows.performItemClick(null, 1, 0); // the 200 payment
        // With the 200 payment also ticked, 500 − (700 − 200) = 0.00, so the next save finishes
        // the screen and opens the report.
        assertEquals("0.00", ((TextView) recon.findViewById(R.id.difference_tv)).getText().toString());
        fragment(recon).onOptionsItemSelected(new RoboMenuItem(R.id.action_save_recon));
        String html = report(recon);
        // The report must show the 500.00 balance, the 700.00 receipt and the 50.00 payment.
        assertTrue(html, html.contains("500.00") && html.contains("700.00") && html.contains("50.00"));
        // the cleared vouchers are not offered again; the uncleared one is
        assertEquals(1, dh.getReconTrans(dh.getFinYear(), dh.current_date(), bank, null).size());
    }

    @Test
    public void anEmiSplitIntoPrincipalAndInterestIsClearedOnce() {
        String bank = dh.getBanksList().get(0);
        // 20000 comes in. The EMI journal of 14450 carries 2450 passed to post, plus a 2450
        // interest line added to the same voucher id, and 5550 is 20000 − 14450.
        ReportJobsTest.post(dh, bank, CUSTOMER, 20000, 0, R.string.v_type_receipt);
        // an EMI of 14,450 paid from the bank as AddEmiActivity's save posts it: one journal voucher,
        // its principal line to the loan and its interest line to "Interest on loan"
        dh.createAccount("Car Loan", app.getString(R.string.group_loans), 0);
        int emi = ReportJobsTest.post(dh, "Car Loan", bank, 14450, 2450, R.string.v_type_journal);
        dh.insert_vouchers_all(emi, app.getString(R.string.interest_on_loan), bank, 2450, dh.current_date());

        FragmentActivity recon = reconciliation("5550");
        ListView rows = recon.findViewById(R.id.recon_lv);
        // Two rows, the receipt and the EMI, so the EMI's two lines appear as one entry.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 1, 0);
        // Ticking both gives 5550 − (20000 − 14450) = 0.00.
        assertEquals("0.00", ((TextView) recon.findViewById(R.id.difference_tv)).getText().toString());
        fragment(recon).onOptionsItemSelected(new RoboMenuItem(R.id.action_save_recon));
        String html = report(recon);
        // The EMI must appear at 14,450.00 and never at 28,900.00, which is twice that amount.
        assertTrue(html, html.contains("14,450.00") && !html.contains("28,900.00"));
    }

    @Test
    public void aLongPressOpensTheVoucherWithoutTickingIt() {
        ReportJobsTest.post(dh, dh.getBanksList().get(0), CUSTOMER, 700, 0, R.string.v_type_receipt);
        FragmentActivity recon = reconciliation("500");
        TextView difference = recon.findViewById(R.id.difference_tv);
        String before = difference.getText().toString();
        // The first visible row gets a real long-press gesture rather than an item click.
        longPress(((ListView) recon.findViewById(R.id.recon_lv)).getChildAt(0));
        // A long press starts the voucher editor for a result and must leave the difference text
        // exactly as it was.
        assertNotNull("the voucher editor", shadowOf(recon).getNextStartedActivityForResult());
        assertEquals(before, difference.getText().toString());
    }

    /** A finger held on the view's visible centre past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        Rect r = new Rect();
        // getGlobalVisibleRect is false until the view is laid out on screen, so the press waits
        // for a visible rectangle and then uses its centre.
        waitUntil(() -> view.getGlobalVisibleRect(r), "the view on screen");
        long t = SystemClock.uptimeMillis();
        // Events go to the root view so they pass through normal dispatch down to the row.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        // The looper is advanced past the tap timeout, the long-press timeout and a further 100
        // ms, so the long-press callback fires before ACTION_UP; an earlier UP would count as a
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        idle();
    }

    /** Tools → Bank reconciliation, a new one for today with that statement balance, then its vouchers. */
    private FragmentActivity reconciliation(String closingBalance) {
        FragmentActivity recon = (FragmentActivity) start(drawerChild(navDrawer, R.string.tools, R.string.bank_reconciliation));
        assertTrue(recon instanceof BankReconMainActivity);
        // action_add on the fragment in fragment_container opens the form for a new
        // reconciliation.
        fragment(recon).onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        idle();
        ((EditText) recon.findViewById(R.id.closing_bal)).setText(closingBalance);
        java.util.Calendar today = java.util.Calendar.getInstance();
        ((android.widget.DatePicker) recon.findViewById(R.id.dp)).updateDate(today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH));
        // action_next moves from the form to the bank's voucher list in the same activity, so the
        // returned activity shows the rows.
        fragment(recon).onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        idle();
        return recon;
    }

    /** The report a saved reconciliation opens, as HTML. */
    private String report(FragmentActivity recon) {
        // The save finishes the reconciliation screen only when the difference is zero, so this
        // assert also confirms that the save went through.
        assertTrue(recon.isFinishing());
        Activity report = start(shadowOf(recon).getNextStartedActivity());
        android.webkit.WebView page = findWebView(report.getWindow().getDecorView());
        // The report loads its WebView with loadDataWithBaseURL, possibly after start returns, so
        // the shadow is polled for the last loaded data.
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, "the reconciliation report");
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void razorpayGatewaySetUpGivesTheInvoiceAPaymentLink() {
        razorpayGatewaySetUp();
        String[] link = invoiceLink();
        // Index 1, the payment_gateway column, holds a URL ending in /pay/ plus the id from index
        // 0, the payment_link column; index 2 holds BK_ plus that id.
        assertTrue(link[1], link[1].endsWith("/pay/" + link[0]));
        assertEquals("BK_" + link[0], link[2]);
    }

    /** The invoice shared from TransactionsList's share icon: the message sent with its PDF offers the Razorpay link. */
    @Test
    public void aSharedInvoicesMessageOffersItsPaymentLink() {
        razorpayGatewaySetUp();
        String[] link = invoiceLink();
        // These settings fix the print style and template the exported PDF uses, and the storage
        // permission lets the PDF be written.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("webPrintStylePref", "Print Style 1").putString("templatePref", "Template4").apply();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        navDrawer.findViewById(R.id.rl_all_transactions).performClick();
        Activity list = start(startedScreen(TransactionsList.class));
        ListView rows = list.findViewById(R.id.transactionsList);
        // The row is searched afresh on each poll because the list fills asynchronously. The
        // one-element array lets the lambda keep the match, and the last matching child wins.
        View[] row = {null};
        waitUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (texts(rows.getChildAt(i)).contains(CUSTOMER)) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        }, "the invoice's row");
        AccountJobsTest.tap(row[0].findViewById(R.id.img_share));
        // Sharing opens DisplaySalesInvoice, which finishes once the export is done; its result's
        // msgBody must carry "Pay online" followed by the link URL.
        Activity shown = start(startedScreen(DisplaySalesInvoice.class));
        waitUntil(shown::isFinishing, "the PDF to be exported");
        String message = shadowOf(shown).getResultIntent().getStringExtra("msgBody");
        assertTrue(message, message.contains("Pay online\n" + link[1]));
    }

    /** The last screen started that is of the given class. */
    private Intent startedScreen(Class<? extends Activity> screen) {
        // Drains every started intent and keeps the last one of the class, so earlier starts of
        // the same screen are skipped. It neither waits nor idles, so the screen must already have
        // been started.
        Intent found = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) found = intent;
        }
        assertNotNull(screen.getSimpleName() + " started", found);
        return found;
    }

    @Test
    public void aPaidLinkPostsAReceiptThatSettlesTheInvoice() throws Exception {
        razorpayGatewaySetUp();
        String[] link = invoiceLink();
        // the customer pays on the link's page
        java.net.HttpURLConnection pay = (java.net.HttpURLConnection) new java.net.URL(link[1]).openConnection();
        pay.setRequestMethod("POST");
        assertEquals(200, pay.getResponseCode());

        Activity status = start(drawerChild(navDrawer, R.string.tools, R.string.online_payment_status));
        // Once the payment is found, the invoice's payment reference changes from BK_<id> to
        // PAY_BK_<id>; the database is polled for that value.
        waitUntil(() -> ("PAY_BK_" + link[0]).equals(reference(link[0])), "the paid link to be found");
        androidx.recyclerview.widget.RecyclerView rows = status.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, "the status list");
        // With no row ticked, the button only shows the voucher_not_selected toast.
        status.findViewById(R.id.btnCreateReceipt).performClick(); // nothing ticked yet
        assertEquals(app.getString(R.string.voucher_not_selected), ShadowToast.getTextOfLatestToast());

        // Measuring and laying out the list gives it a size, so holder 0 and its checkbox exist to
        // be ticked.
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 800);
        ((CheckBox) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cbVch)).setChecked(true);
        status.findViewById(R.id.btnCreateReceipt).performClick();
        assertEquals(app.getString(R.string.receipt_created), ShadowToast.getTextOfLatestToast());
        // After the receipt, the reference gains a TRF_ prefix: TRF_PAY_BK_<id>.
        assertEquals("TRF_PAY_BK_" + link[0], reference(link[0]));
        try (Cursor c = dh.db.rawQuery("SELECT v_id, amount FROM vouchers WHERE v_type=?", new String[]{app.getString(R.string.v_type_receipt)})) {
            assertTrue(c.moveToFirst());
            // The only receipt voucher is for 100, the 5 × 20 invoice total.
            assertEquals(100, c.getDouble(1), 0.001);
        }
        // A pending amount of zero shows that the receipt settled the invoice in full.
        assertEquals(0, dh.getPendingAmountOfInvoice(invoiceId(link[0])), 0.001);
    }

    @Test
    public void aUsCompanysBasysKeyIsCheckedItsInvoiceGetsALinkAndTheStatusListShowsItPaid() throws Exception {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet); // the key is checked with the gateway
        // The country is switched and a second company opened, and dh is rebound so queries below
        // read that company's database.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("countryNamePref", "United States").commit();
        navDrawer = openCompany(app, "Basys Traders");
        dh = new DataHelper(dbName(app), app);
        // the Gold plan page's "Multiple Payment Gateways", Basys ticked
        Activity gold = start(AccountJobsTest.fromDrawer(navDrawer, R.string.gold_plan));
        androidx.recyclerview.widget.RecyclerView features = gold.findViewById(R.id.recycler_view);
        features.measure(0, 0);
        // A tall layout lets every feature row become a child, so the loop below can find the one
        // whose texts contain the label.
        features.layout(0, 0, 1000, 8000);
        while (shadowOf(gold).getNextStartedActivity() != null) ; // the permission request at start
        for (int i = 0; i < features.getChildCount(); i++) {
            if (texts(features.getChildAt(i)).contains("Multiple Payment Gateways")) features.getChildAt(i).performClick();
        }
        // Clicking that row starts the gateways screen, taken here as the next started intent.
        Activity gateways = start(shadowOf(gold).getNextStartedActivity());
        ((CheckBox) gateways.findViewById(R.id.cbBasys)).setChecked(true);
        // Ticking Basys starts its set-up screen for a result; the intent is kept to route the
        // result back.
        Intent setup = shadowOf(gateways).getNextStartedActivityForResult().intent;
        Activity basys = start(setup);
        assertTrue(basys instanceof BasysPayActivity);
        basys.findViewById(R.id.btnAccountExist).performClick();
        EditText key = basys.findViewById(R.id.edApiKey);
        key.setText("pub_2JfQ8sLr0VbXw3Kc5TnHy7Pd"); // the public key, which no server call takes
        basys.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // The first key is refused with this exact toast text and the screen stays open; the wait
        // polls because the check is asynchronous.
        waitUntil(() -> "unauthorized: not a valid API key".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), "the key refused");
        assertFalse(basys.isFinishing());
        key.setText(BASYS_KEY);
        ((CheckBox) basys.findViewById(R.id.cbPrefferdMode)).setChecked(true);
        basys.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // With the private key and the preferred-mode box set, the save finishes the screen once
        // the key is accepted.
        waitUntil(basys::isFinishing, "the key accepted");
        shadowOf(gateways).receiveResult(setup, shadowOf(basys).getResultCode(), shadowOf(basys).getResultIntent());
        gateways.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();

        String[] link = invoiceLink();
        assertTrue(link[1], link[1].endsWith("/pay/" + link[0]));
        assertEquals("BK_" + link[0], link[2]);
        java.net.HttpURLConnection pay = (java.net.HttpURLConnection) new java.net.URL(link[1]).openConnection();
        pay.setRequestMethod("POST"); // the customer pays on the hosted page
        assertEquals(200, pay.getResponseCode());

        Activity status = start(drawerChild(navDrawer, R.string.tools, R.string.online_payment_status));
        // For this company, the status drawer item opens the Basys status screen, and the row's
        // tvStatus must read Payment Received.
        assertTrue(status instanceof BasysIQProOnlinePaymentStatusActivity);
        waitUntil(() -> ("PAY_BK_" + link[0]).equals(reference(link[0])), "the paid invoice to be found");
        androidx.recyclerview.widget.RecyclerView rows = status.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, "the status list");
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 800);
        assertEquals("Payment Received", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void stripeAndDpoPayAreSetUpWithTheirCredentials() {
        Intent[] setup = new Intent[1];
        // gatewayTicked ticks Stripe and puts its set-up intent in setup[0].
        Activity gateways = gatewayTicked(navDrawer, R.id.cbStripe, setup);
        Activity stripe = start(setup[0]);
        assertTrue(stripe instanceof StripeActivity);
        // Saving with no secret key is refused with mandatory_fields_missing and the screen stays
        // open.
        stripe.onOptionsItemSelected(new RoboMenuItem(R.id.save)); // no key
        assertEquals(app.getString(R.string.mandatory_fields_missing), ShadowToast.getTextOfLatestToast());
        assertFalse(stripe.isFinishing());
        ((EditText) stripe.findViewById(R.id.edKeySecret)).setText("sk_test_shop");
        // The stored payment mode reads Stripe, and the secret key is kept as the label of the
        // onlinePayment_Stripe settings2 row.
        assertEquals("Stripe", saved(gateways, setup[0], stripe));
        assertEquals("sk_test_shop", dh.getSettings2ByName("onlinePayment_Stripe").getLabel());

        gateways = gatewayTicked(navDrawer, R.id.cbStripe, setup); // untick Stripe, then tick DPO Pay
        ((CheckBox) gateways.findViewById(R.id.cbStripe)).setChecked(false);
        ((CheckBox) gateways.findViewById(R.id.cbDpoPay)).setChecked(true);
        // Stripe was already ticked, so the gatewayTicked call above left setup[0] unchanged; the
        // DPO set-up intent is read here after its box is ticked.
        setup[0] = shadowOf(gateways).getNextStartedActivityForResult().intent;
        Activity dpo = start(setup[0]);
        assertTrue(dpo instanceof DpoPayActivity);
        ((EditText) dpo.findViewById(R.id.edCompanyToken)).setText("TOKEN-42");
        // The company token alone is not enough: a missing service id is refused the same way as a
        // missing key.
        dpo.onOptionsItemSelected(new RoboMenuItem(R.id.save)); // no service id
        assertEquals(app.getString(R.string.mandatory_fields_missing), ShadowToast.getTextOfLatestToast());
        assertFalse(dpo.isFinishing());
        ((EditText) dpo.findViewById(R.id.edServiceId)).setText("3854");
        assertEquals("DPO", saved(gateways, setup[0], dpo));
        // The label joins token and service id with a colon: TOKEN-42 and 3854 give TOKEN-42:3854.
        assertEquals("TOKEN-42:3854", dh.getSettings2ByName("onlinePayment_DpoPay").getLabel());
    }

    @Test
    public void aUpiIdTypedWithATrailingSpaceIsSaved() {
        Intent[] setup = new Intent[1];
        gatewayTicked(navDrawer, R.id.cbUpi, setup);
        Activity upi = start(setup[0]);
        ((EditText) upi.findViewById(R.id.edUpiId)).setText("asha.stores@okbank "); // the keyboard's space after a word
        upi.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), upi.isFinishing());
        // The stored payee address has the trailing space removed.
        assertEquals("asha.stores@okbank", PreferenceManager.getDefaultSharedPreferences(app).getString("payeeAddressPref", null));
    }

    @Test
    public void dpoServicesAreListedForACompanyTokenOfDposForm() throws Exception {
        Intent[] setup = new Intent[1];
        gatewayTicked(navDrawer, R.id.cbDpoPay, setup);
        Activity dpo = start(setup[0]);
        ((EditText) dpo.findViewById(R.id.edCompanyToken)).setText("TOKEN-42");
        dpo.findViewById(R.id.btnGetServices).performClick();
        // A token not in DPO's form gets the not-found toast, polled for because the request is
        // asynchronous.
        waitUntil(() -> "Please check the Company Token. Service not found.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), "the server's answer");
        ((EditText) dpo.findViewById(R.id.edCompanyToken)).setText(DPO_TOKEN);
        dpo.findViewById(R.id.btnGetServices).performClick();
        waitUntil(() -> "Service Id fetched successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), "the services");
        // The DPO-form token fills the service id field's adapter with three services.
        assertEquals(3, ((AutoCompleteTextView) dpo.findViewById(R.id.edServiceId)).getAdapter().getCount());
    }

    /** Online invoice payment → Configure with that gateway's box ticked; setup[0] gets the set-up screen it asks for. */
    static Activity gatewayTicked(Activity navDrawer, int box, Intent[] setup) {
        Activity gateways = start(drawerChild(navDrawer, R.string.online_inv_pay, R.string.configure));
        CheckBox tick = gateways.findViewById(box);
        // Only ticking an unticked box starts a set-up screen. When the box was already ticked,
        // setup[0] keeps whatever it held before.
        if (!tick.isChecked()) {
            tick.setChecked(true);
            setup[0] = shadowOf(gateways).getNextStartedActivityForResult().intent;
        }
        return gateways;
    }

    /** Saves the set-up screen, hands its result back and saves the gateways; the payment mode stored. */
    static String saved(Activity gateways, Intent setup, Activity screen) {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // The screen must finish on save; an error toast would leave it open and fail here.
        assertTrue(screen.isFinishing());
        shadowOf(gateways).receiveResult(setup, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        gateways.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        // The stored payment mode is read from the default preferences after the gateways screen
        // saves.
        return PreferenceManager.getDefaultSharedPreferences(gateways).getString("onlinePaymentModePref", null);
    }

    /** Online invoice payment → Configure: Razorpay ticked and its keys entered (a missing secret refused). */
    private void razorpayGatewaySetUp() {
        Activity gateways = start(drawerChild(navDrawer, R.string.online_inv_pay, R.string.configure));
        assertTrue(gateways instanceof OnlinePaymentGateways);
        ((CheckBox) gateways.findViewById(R.id.cbRazorpay)).setChecked(true);
        Intent setup = shadowOf(gateways).getNextStartedActivityForResult().intent;
        Activity razorPay = start(setup);
        assertTrue(razorPay instanceof RazorPayActivity);
        ((EditText) razorPay.findViewById(R.id.edKeyId)).setText("rzp_test_Payment");
        // The key id alone is refused with mandatory_fields_missing and the screen stays open.
        razorPay.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(app.getString(R.string.mandatory_fields_missing), ShadowToast.getTextOfLatestToast());
        assertFalse(razorPay.isFinishing());
        ((EditText) razorPay.findViewById(R.id.edKeySecret)).setText("s3cret");
        ((CheckBox) razorPay.findViewById(R.id.cbPrefferdMode)).setChecked(true);
        razorPay.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertTrue(razorPay.isFinishing());
        shadowOf(gateways).receiveResult(setup, shadowOf(razorPay).getResultCode(), shadowOf(razorPay).getResultIntent());
        gateways.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        // After the gateways screen saves, the stored payment mode reads Razor Pay.
        assertEquals("Razor Pay", PreferenceManager.getDefaultSharedPreferences(app).getString("onlinePaymentModePref", null));
    }

    /** A 100.00 credit sale saved on EnterVoucher; its {payment id, payment link, payment reference}. */
    private String[] invoiceLink() {
        // 5 × 20 makes the 100.00 sale. invoiceLink is called once per test, so the first sales
        // row read here is this invoice.
        saveInvoice(navDrawer, CUSTOMER, "Pen", "5", "20");
        try (Cursor c = dh.db.rawQuery("SELECT payment_link, payment_gateway, payment_reference FROM vouchers WHERE v_type=?",
                new String[]{app.getString(R.string.v_type_sales)})) {
            assertTrue(c.moveToFirst());
            return new String[]{c.getString(0), c.getString(1), c.getString(2)};
        }
    }

    private String reference(String paymentId) {
        try (Cursor c = dh.db.rawQuery("SELECT payment_reference FROM vouchers WHERE payment_link=?", new String[]{paymentId})) {
            // Null while no voucher has that payment_link, so waitUntil can keep polling.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private String invoiceId(String paymentId) {
        try (Cursor c = dh.db.rawQuery("SELECT v_id FROM vouchers WHERE payment_link=?", new String[]{paymentId})) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** The intent the drawer's child item fires (group and child by their titles). */
    static Intent drawerChild(Activity navDrawer, int group, int child) {
        ExpandableListView drawer = navDrawer.findViewById(R.id.lvExp);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            // Group and child are matched by their shown titles against the string resources.
            if (!navDrawer.getString(group).equals(String.valueOf(groups.getGroup(g)))) continue;
            // The group is expanded so its children get flat positions.
            drawer.expandGroup(g);
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                if (!navDrawer.getString(child).equals(String.valueOf(groups.getChild(g, c)))) continue;
                int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                // The click lands at the flat position shifted by the number of header views.
                drawer.performItemClick(null, flat + drawer.getHeaderViewsCount(), groups.getChildId(g, c));
                idle();
                Intent intent = shadowOf(navDrawer).getNextStartedActivity();
                assertNotNull(navDrawer.getString(child) + " opens a screen", intent);
                return intent;
            }
        }
        // When no pair matches, the failure lists every group title along with the stored company
        // country and admin flag.
        StringBuilder all = new StringBuilder();
        for (int g = 0; g < groups.getGroupCount(); g++) all.append(groups.getGroup(g)).append('|');
        throw new AssertionError("no drawer item " + navDrawer.getString(group) + " → " + navDrawer.getString(child) + " in " + all
                + " country " + PreferenceManager.getDefaultSharedPreferences(navDrawer).getString("companyCountry", null)
                + " admin " + PreferenceManager.getDefaultSharedPreferences(navDrawer).getBoolean("isAdmin", false));
    }

    /** A credit sales invoice through the dashboard's Invoice button, ItemsListInvoice's item dialog and Save. */
    static void saveInvoice(Activity navDrawer, String customer, String item, String qty, String rate) {
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        Activity invoice = start(shadowOf(navDrawer).getNextStartedActivity());
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText(customer);
        invoice.findViewById(R.id.bt_add_item).performClick();
        Intent pick = shadowOf(invoice).getNextStartedActivityForResult().intent;
        FragmentActivity items = (FragmentActivity) start(pick);
        items.findViewById(R.id.bt_add_item).performClick();
        idle();
        // The item dialog is the DialogFragment tagged with the R.string.item text.
        Dialog dialog = ((DialogFragment) items.getSupportFragmentManager().findFragmentByTag(items.getString(R.string.item))).getDialog();
        ((TextView) dialog.findViewById(R.id.auto_complete_text_view_item_name)).setText(item);
        ((TextView) dialog.findViewById(R.id.et_item_quantity)).setText(qty);
        ((TextView) dialog.findViewById(R.id.et_item_rate)).setText(rate);
        dialog.findViewById(R.id.bt_save).performClick();
        waitUntil(() -> !dialog.isShowing(), "the item to be added"); // a new item of an online company is created on the server first
        // Done sets the items screen's result, which is passed to EnterVoucher by hand with
        // receiveResult.
        assertTrue(items.onOptionsItemSelected(new RoboMenuItem(R.id.action_done)));
        shadowOf(invoice).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        idle();
        invoice.findViewById(R.id.btnSave).performClick();
        idle();
        Dialog latest = ShadowDialog.getLatestDialog(); // "create the customer?"
        // The create-customer question is answered whichever AlertDialog class shows it; no button
        // is clicked when the latest dialog is not showing.
        if (latest instanceof AlertDialog && latest.isShowing()) {
            ((AlertDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (latest instanceof androidx.appcompat.app.AlertDialog && latest.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The save ends when EnterVoucher finishes or its post-save options appear.
        waitUntil(() -> invoice.isFinishing() || postInvoiceOptions(), "the invoice to be saved");
    }

    static String dbName(Application app) {
        // Returns null when no company database name is stored.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("globalDatabaseName", null);
    }

    /** The options EnterVoucher offers once an invoice is saved (receipt against invoice, view, ...). */
    private static boolean postInvoiceOptions() {
        AlertDialog latest = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        try {
            // True only when the latest alert dialog is showing a list of items; the catch returns
            // false when reading the items throws before the list exists.
            return latest != null && latest.isShowing() && shadowOf(latest).getItems() != null;
        } catch (NullPointerException noListYet) {
            return false;
        }
    }

    static Activity start(Intent intent) {
        try {
            // A class name that cannot be loaded becomes an AssertionError, so callers need no
            // checked exception.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String texts(android.view.View view) {
        // Collects the text of every TextView under the view, depth first, each followed by a
        // space; other leaves add nothing, so a row matches when any of its labels contains the
        // searched string.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static Fragment fragment(FragmentActivity host) {
        // The screen's current fragment sits in fragment_container; its menu actions drive the
        // reconciliation steps.
        return host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static android.webkit.WebView findWebView(android.view.View view) {
        // A depth-first search that returns the first WebView found, or null when the tree has
        // none.
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
