/*
 * Runs voucher flows against an online company that openCompany sets up before each test. The
 * setup starts the app from its launcher intent with storage and an internet-capable network,
 * signs in through GettingStarted with a Google account built for a unique owner address, and
 * creates the company online. It then opens the company from the company list and waits until the
 * company is registered. Each test then works through the drawer, voucher screens and plan pages,
 * and checks lists, toasts, dialogs, fetched pages or the vendor server's lead notes.
 * recyclerTexts and statusRow read rows that were not laid out on screen, and the sync test points
 * the server addresses at a local server that refuses the device, restoring them in a finally
 * block.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zalvimex.localserver.VendorServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.junit.Before;
import org.junit.Test;

/**
 * An online company's (signed in, made online in GettingStarted, against the local vendor server)
 * vouchers: a sales invoice saved as a draft is listed among the drafts, a deleted invoice among
 * the deleted vouchers, and a bill marked paid and unpaid through the server; its DPO payment link
 * paid and seen on the payment status screen, the audit trail page, the note a sales invoice leaves
 * in the lead manager, the monthly summary mailed to the owner, the forgot-password reset of the
 * owner's subscription login, and the vouchers listed when the frequent sync is refused.
 */
public class VoucherOnlineJobsTest extends VoucherScreensTest {

    /**
     * Made unique by System.nanoTime, so the forgot-password test can reset a login that the
     * server knows.
     */
    private String owner; // the signed-in user's e-mail

    @Override
    @Before
    public void openCompany() throws Exception {
        DeviceSetUp.start();
        // Storage permission and mounted external storage are in place before the app starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The active network is given the internet capability so the app's connectivity checks see
        // a connection.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        // A fixed device id and install and update times of now are set before the splash screen
        // runs.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "devicev000000001");
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
        // Started as the launcher would start it, with ACTION_MAIN and CATEGORY_LAUNCHER; the next
        // screen is expected to be GettingStarted.
        Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class)).setup();

        owner = "owner" + System.nanoTime() + "@example.com";
        Activity gettingStarted = start(nextScreen(GettingStarted.class));
        waitUntil(() -> gettingStarted.findViewById(R.id.sign_in_button) != null, "GettingStarted's sign-in page");
        gettingStarted.findViewById(R.id.sign_in_button).performClick();
        // The sign-in button starts an activity for a result, which the test answers with
        // RESULT_OK and a GoogleSignInAccount for the owner's address.
        ShadowActivity.IntentForResult signIn = shadowOf(gettingStarted).getNextStartedActivityForResult();
        shadowOf(gettingStarted).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account(owner, "com.google"))));
        waitUntil(() -> gettingStarted.findViewById(R.id.et_c_name) != null, "GettingStarted's company form");
        ((TextView) gettingStarted.findViewById(R.id.et_c_name)).setText("Cloud Vouchers");
        ((TextView) gettingStarted.findViewById(R.id.et_phone_no)).setText("5550100");
        TextView country = gettingStarted.findViewById(R.id.ed_autocomplete_country);
        // The country is typed only when the form has not already filled it in.
        if (country.getText().length() == 0) country.setText("United States");
        ((Spinner) gettingStarted.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) gettingStarted.findViewById(R.id.cbCreateCompanyOnline)).setChecked(true);
        ((EditText) gettingStarted.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) gettingStarted.findViewById(R.id.et_repeat_password)).setText("secret1");
        // With the online checkbox ticked and a matching repeated password, Continue creates the
        // company online.
        gettingStarted.findViewById(R.id.btnContinue).performClick();

        Activity companies = start(nextScreen(MultipleCompaniesActivityNew.class));
        RecyclerView rows = companies.findViewById(R.id.companyList);
        // Exactly one company must be listed before its row is clicked.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1, "the company in the list");
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relative_main).performClick();
        idle();
        // A password dialog may appear when the company is opened; it is answered only when it is
        // showing and has a login button.
        android.app.Dialog login = ShadowDialog.getLatestDialog();
        if (login != null && login.isShowing() && login.findViewById(R.id.btLogin) != null) {
            ((EditText) login.findViewById(R.id.password)).setText("secret1");
            login.findViewById(R.id.btLogin).performClick();
            idle();
        }
        // The company key is read here, and the wait below polls until that company counts as
        // created online.
        String key = Singleton.INSTANCE.getCompanyKey(app);
        // These preferences are written before NavDrawer starts, so they are already set when it
        // opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200").putBoolean("CustomerViewPref", true).apply();
        navDrawer = start(nextScreen(NavDrawer.class));
        waitUntil(() -> Singleton.INSTANCE.isCompanyCreated(app, key), "the company to be registered online");
    }

    /** The texts of each row of a RecyclerView, bound as the list binds them. */
    private static String recyclerTexts(RecyclerView list) {
        // Unchecked cast so rows can be created and bound directly; with a null adapter the loop
        // does not run and the result is empty.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder all = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each row is made and bound here instead of read from the laid-out list, so rows that
            // are off screen or not laid out are included; each row's texts end with '|'.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            all.append(texts(row.itemView)).append('|');
        }
        return all.toString();
    }

    @Test
    public void invoiceSavedAsDraftIsListedAmongDrafts() throws Exception {
        Activity invoice = newInvoice("Asha Stores");
        // 2 × 10 + 1 × 30 = 50 is the amount the draft list must show, beside text containing
        // DRAFT_.
        addItems(invoice, new String[]{"Pen", "2", "10"}, new String[]{"Notebook", "1", "30"});
        assertTrue(invoice.findViewById(R.id.btnSaveAsDraft).isShown());
        // Saving with the draft button opens the list of draft sales vouchers.
        save(invoice, R.id.btnSaveAsDraft);
        Activity drafts = start(nextScreen(SaveSaleVoucherDraftActivity.class));
        RecyclerView list = drafts.findViewById(R.id.recyclerViewDraftVouchers);
        String shown = recyclerTexts(list);
        assertTrue(shown, shown.contains("Asha Stores") && shown.contains("50") && shown.contains("DRAFT_"));
    }

    @Test
    public void deletedInvoiceIsListedAndRestored() throws Exception {
        savedInvoice("Asha Stores");
        Activity list = transactions();
        // The delete option from the row's more menu asks for confirmation, given with the
        // positive button.
        VoucherActionsJobsTest.moreOption(list, "Asha Stores", app.getString(R.string.delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the Gold plan page's "Restore deleted vouchers" option (online admins)
        Activity deleted = start(new Intent(app, DeletedVouchersActivity.class));
        RecyclerView rows = deleted.findViewById(R.id.recyclerViewDeletedVouchers);
        // Exactly one deleted voucher must be listed.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, "the deleted invoice to be listed");
        assertTrue(recyclerTexts(rows), recyclerTexts(rows).contains("Asha Stores"));

        // its Restore button brings the invoice back through EnterVoucher
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // The row is built and bound by hand to reach its Restore button.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.btnRestoreVoucher).performClick();
        Activity restored = start(nextScreen(EnterVoucher.class));
        // The restored invoice is saved again and must be listed with its 50.00.
        save(restored);
        waitUntil(() -> restored.isFinishing() || postInvoiceOptions() != null, "the invoice to be restored");
        assertTrue(texts(listedRow(transactions(), "Asha Stores")).contains("50.00"));
    }

    @Test
    public void transactionsAreListedWhenTheFrequentSyncIsRefused() throws Exception {
        savedInvoice("Asha Stores");
        // frequent sync, as a company with user logins has it; the server then refuses this device
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("syncFrequencyPref", 1).commit();
        String key = Singleton.INSTANCE.getCompanyKey(app);
        // Waits until the clock is past the stored sync time, so there is something newer than the
        // last sync.
        waitUntil(() -> BKConstants.getUnixEpochTimeStamp() > Singleton.INSTANCE.getSyncTimeStamp(app, key), "something new to sync");
        // Port 0 lets the system pick a free port; every request is answered with 401 and a body
        // that refuses the device.
        com.sun.net.httpserver.HttpServer refusing = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] reply = "{\"error\":true,\"authorized\":false,\"message\":\"Device not authorized\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(401, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        refusing.start();
        String syncUrl = API_Constants.BKSYNC_URL, apiUrl = API_Constants.BK_API_BASE_URL;
        // Both addresses point at the refusing server during the check and are restored, with the
        // server stopped, in finally, so later tests get their usual addresses even when the
        // assertion fails.
        API_Constants.BKSYNC_URL = API_Constants.BK_API_BASE_URL = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
        try {
            // Despite the refusal the saved invoice must still be listed with 50.00.
            assertTrue(texts(listedRow(transactions(), "Asha Stores")).contains("50.00"));
        } finally {
            API_Constants.BKSYNC_URL = syncUrl;
            API_Constants.BK_API_BASE_URL = apiUrl;
            refusing.stop(0);
        }
    }

    /**
     * True when the Asha Stores row's status text equals the given string resource in upper case.
     */
    private static boolean shows(Activity list, int status) {
        return list.getString(status).toUpperCase().equals(((TextView) listedRow(list, "Asha Stores")
                .findViewById(R.id.invoice_status)).getText().toString());
    }

    @Test
    public void billMarkedPaidAndUnpaidThroughTheServer() throws Exception {
        savedInvoice("Asha Stores");
        // Each mark goes through the server, so the list is reopened and polled until the status
        // text changes.
        VoucherActionsJobsTest.moreOption(transactions(), "Asha Stores", app.getString(R.string.mark_paid));
        Activity list = transactions(); // kept once the server has taken it
        waitUntil(() -> shows(list, R.string.paid), "the bill to show paid");
        VoucherActionsJobsTest.moreOption(list, "Asha Stores", app.getString(R.string.mark_unpaid));
        Activity again = transactions();
        waitUntil(() -> shows(again, R.string.unpaid), "the bill to show unpaid");
    }

    @Test
    public void aDpoLinkPaidByTheCustomerShowsPaidOnThePaymentStatusScreen() throws Exception {
        Intent[] setup = new Intent[1];
        // The one-element array receives the DPO setup intent, which is started next.
        Activity gateways = PaymentJobsTest.gatewayTicked(navDrawer, R.id.cbDpoPay, setup);
        Activity dpo = start(setup[0]);
        ((EditText) dpo.findViewById(R.id.edCompanyToken)).setText(PaymentJobsTest.DPO_TOKEN);
        ((EditText) dpo.findViewById(R.id.edServiceId)).setText("3854");
        ((CheckBox) dpo.findViewById(R.id.cbPrefferdMode)).setChecked(true);
        // Saving the DPO settings must report DPO as the chosen gateway.
        assertEquals("DPO", PaymentJobsTest.saved(gateways, setup[0], dpo));
        savedInvoice("Asha Stores");
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        String link;
        // The first voucher with a non-empty payment link supplies the value opened as the payment
        // URL below; the helper is closed in finally.
        try (android.database.Cursor c = dh.db.rawQuery("SELECT payment_gateway FROM vouchers WHERE payment_link<>''", null)) {
            assertTrue(c.moveToFirst());
            link = c.getString(0);
        } finally {
            dh.close();
        }

        navDrawer = start(new Intent(app, NavDrawer.class)); // its drawer now offers the status check
        Activity status = start(PaymentJobsTest.drawerChild(navDrawer, R.string.online_inv_pay, R.string.check_payment_status));
        View row = statusRow(status);
        // Before payment the row shows PENDING, and refreshing reports that the payment is not
        // completed.
        assertEquals("PENDING", ((TextView) row.findViewById(R.id.tvPaymentStatus)).getText().toString());
        row.findViewById(R.id.btnRefreshStatus).performClick();
        waitUntil(() -> "Payment has not been completed yet".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), "the link's status");

        // the customer pays on the link's page
        java.net.HttpURLConnection pay = (java.net.HttpURLConnection) new java.net.URL(link).openConnection();
        // A POST to the link stands for the customer paying; the server must answer 200.
        pay.setRequestMethod("POST");
        assertEquals(200, pay.getResponseCode());
        // Refreshing now reports success, and reopening the screen shows PAID.
        row.findViewById(R.id.btnRefreshStatus).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Payment completed successfully"), "the paid status");
        Activity again = start(PaymentJobsTest.drawerChild(navDrawer, R.string.online_inv_pay, R.string.check_payment_status));
        assertEquals("PAID", ((TextView) statusRow(again).findViewById(R.id.tvPaymentStatus)).getText().toString());
    }

    /** The one row of the payment status screen, once the gateway's answers are loaded. */
    private static View statusRow(Activity status) {
        RecyclerView rows = status.findViewById(R.id.recyclerVouchers);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, "the payment status list");
        // A RecyclerView creates view holders only when it lays out, so it is measured and laid
        // out at a fixed 400 × 800 before the first holder is asked for.
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 800);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void auditTrailOpensThePageOfTodaysVoucherChanges() throws Exception {
        savedInvoice("Asha Stores");
        // a device has a browser for the page
        android.content.ComponentName browser = new android.content.ComponentName("com.android.browser", "com.android.browser.Browser");
        // A browser activity with a VIEW filter for http is registered so that a VIEW intent for
        // the page can be resolved.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        Activity gold = SettingsPlanJobsTest.planPage(navDrawer, R.string.gold_plan);
        // The feature at index 15 of the Gold plan page is expected to start the page as a VIEW
        // intent, read from the next started activity.
        SettingsPlanJobsTest.feature(gold, 15).performClick();
        Intent[] page = new Intent[1];
        waitUntil(() -> (page[0] = shadowOf(gold).getNextStartedActivity()) != null, "the audit trail page");
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        // The page's address is fetched directly, and its HTML must name the company, a Created
        // entry and the customer.
        try (java.io.InputStream in = new java.net.URL(page[0].getDataString()).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Audit trail of Cloud Vouchers") && html.contains("Created") && html.contains("Asha Stores"));
        }
    }

    @Test
    public void aSalesInvoiceToACustomerLeavesItsNoteOnTheCompanyInTheLeadManager() throws Exception {
        Activity gold = SettingsPlanJobsTest.planPage(navDrawer, R.string.gold_plan);
        SettingsPlanJobsTest.feature(gold, 8).performClick(); // Lead Manager and CRM Integration
        Activity lead = start(nextScreen(com.zalvimex.preference_settings.LeadManagerIntegrationActivity.class));
        ((CheckBox) lead.findViewById(R.id.cbEnableLeadManagerIntegration)).setChecked(true);
        ((EditText) lead.findViewById(R.id.etReferenceKey)).setText("LMK8f3Q2xTz9");
        ((EditText) lead.findViewById(R.id.etCompanyEmail)).setText("sales@example.com");
        // Save is an options menu item, so it is invoked with a RoboMenuItem; the screen finishes
        // once the server has taken the settings.
        lead.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.save));
        waitUntil(lead::isFinishing, "the lead manager settings to be saved on the server");

        savedInvoice("Asha Stores");
        String key = Singleton.INSTANCE.getCompanyKey(app);
        // An invoice saved after the integration is turned on must leave a note under the company
        // key, and its exact text is checked.
        waitUntil(() -> VendorServer.leadNotes(key).contains("Asha Stores"), "the invoice's note in the lead manager");
        assertTrue(VendorServer.leadNotes(key), VendorServer.leadNotes(key).contains("\"cust_notes\":\"New: INV1 - $50.0\""));
    }

    @Test
    public void theDashboardMailsLastMonthsSummaryToTheOwnerOnceAMonth() {
        // The current month as yyyy-MM in an English locale, compared with the value stored under
        // monthly_summary_sent_ plus the company key.
        String month = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.ENGLISH).format(new java.util.Date());
        String sent = "monthly_summary_sent_" + Singleton.INSTANCE.getCompanyKey(app);
        // No step is taken here: the wait passes once that preference holds this month, after the
        // setup has opened NavDrawer.
        waitUntil(() -> month.equals(Singleton.INSTANCE.getSharedPreferences(app).getString(sent, "")), "the summary to be mailed");
    }

    @Test
    public void forgotPasswordResetsAKnownLoginAndRefusesAnUnknownAddress() throws Exception {
        Activity login = start(new Intent(app, LoginScreen.class));
        ((EditText) login.findViewById(R.id.et_email_id)).setText("nobody@example.com");
        // Forgot password is confirmed in a dialog; an address the server does not know is refused
        // with a toast naming it.
        login.findViewById(R.id.tv_forgot_passwd).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "No user is registered with nobody@example.com".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), "the refusal");

        ((EditText) login.findViewById(R.id.et_email_id)).setText(owner);
        // The owner's address, registered during setup, is accepted, and the dialog that follows
        // must carry the new-password-sent message.
        login.findViewById(R.id.tv_forgot_passwd).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> {
            android.app.Dialog shown = ShadowDialog.getLatestDialog(); // BKConstants.openAlertDialog2's
            TextView message = shown == null ? null : shown.findViewById(android.R.id.message);
            return message != null && app.getString(R.string.new_pwd_send_to_email).equals(message.getText().toString());
        }, "the new password to be mailed");
    }
}
