/*
 * Runs one long scenario as two simulated devices that share a single application object.
 * newDevice wipes databases, preferences and the licence file, swaps the device id and relaunches
 * SplashScreen, so the second device can only see data that comes back from the server. Screens
 * are reached by draining started intents with nextScreen and then building each one with start.
 * idle advances the main looper and also sleeps in real time so background server calls can
 * finish, and waitUntil repeats idle until a condition holds or sixty seconds pass. Database
 * checks go through rows, using the company database named in Singleton's preferences.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zalvimex.buybk.DisplayQRCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * An online company on two devices, both running against the local vendor server: the first
 * device signs in, creates the company online (GettingStarted's form), adds a customer and a sales
 * invoice (marked paid) and shows the company's QR code; a second device (another device id, nothing stored)
 * signs in by scanning that code and finds the company in its list with the customer and the
 * invoice synced from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTwoDevicesTest {

    // its own address: the local server keeps other tests' online companies for the whole JVM
    private static final String EMAIL = "owner" + System.nanoTime() + "@example.com";
    /**
     * One limit shared by nextScreen and waitUntil: any single wait in the scenario fails with its
     * own message once sixty seconds of wall-clock time have passed.
     */
    private static final long TIMEOUT_MS = 60_000;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Order matters here: storage permission, mounted external storage and an internet-capable
     * network are all in place before newDevice launches SplashScreen, so the first launch already
     * sees them.
     */
    @Before
    public void firstDevice() {
        DeviceSetUp.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The internet capability is attached to the active network, so the app's connectivity
        // checks report a connection for the online steps below.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        newDevice("devicea000000001");
    }

    @Test
    public void companyMadeOnlineOnOneDeviceIsJoinedBySecondWithItsAccountAndInvoice() throws Exception {
        // GettingStarted is expected as the screen SplashScreen starts on a device with nothing
        // stored; nextScreen fails the test if it never appears.
        Activity gettingStarted = start(nextScreen(GettingStarted.class));
        signIn(gettingStarted);
        ((TextView) gettingStarted.findViewById(R.id.et_c_name)).setText("Cloud Traders");
        ((TextView) gettingStarted.findViewById(R.id.et_phone_no)).setText("5550100");
        TextView country = gettingStarted.findViewById(R.id.ed_autocomplete_country);
        // The screen may already fill in the country, so it is typed only when the field is empty.
        if (country.getText().length() == 0) country.setText("United States");
        ((Spinner) gettingStarted.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) gettingStarted.findViewById(R.id.cbCreateCompanyOnline)).setChecked(true);
        ((EditText) gettingStarted.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) gettingStarted.findViewById(R.id.et_repeat_password)).setText("secret1");
        // Continue with the online box ticked and matching passwords; the same password, secret1,
        // is typed again later by openFirstRow when the company asks for it.
        gettingStarted.findViewById(R.id.btnContinue).performClick();

        // The company list fills its adapter asynchronously, so the wait polls for exactly one row
        // rather than reading the adapter at once.
        Activity companies = start(nextScreen(MultipleCompaniesActivityNew.class));
        RecyclerView rows = companies.findViewById(R.id.companyList);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1, "the company in the list");
        // Opening the row can show a password dialog for the company; openFirstRow answers it when
        // it appears.
        openFirstRow(rows);
        // The key is read once the company is open and is compared at the end with the key the
        // second device ends up with.
        String key = Singleton.INSTANCE.getCompanyKey(app);
        assertFalse(key.isEmpty());
        NavDrawer navDrawer = (NavDrawer) start(nextScreen(NavDrawer.class));
        // Online registration runs in the background, so the test polls Singleton until this key
        // is reported as created before adding any data.
        waitUntil(() -> Singleton.INSTANCE.isCompanyCreated(app, key), "the company to be registered online");

        // A ledger account with an opening balance of 1500 is created through the account list's
        // create button; the second device later checks that it arrived.
        Activity accounts = start(new Intent(app, com.zalvimex.account.AccountListActivity2.class));
        accounts.findViewById(R.id.btnCreateNewParty).performClick();
        // CreateAccount is started for a result, so its intent is taken from the
        // started-for-result queue of the account list.
        Activity account = start(shadowOf(accounts).getNextStartedActivityForResult().intent);
        ((TextView) account.findViewById(R.id.aname)).setText("Office Deposit");
        ((EditText) account.findViewById(R.id.op_balance)).setText("1500");
        account.findViewById(R.id.btnSave).performClick();
        // Saving finishes CreateAccount; waiting for that keeps the invoices from starting before
        // the account is stored.
        waitUntil(account::isFinishing, "CreateAccount to save");

        // Asha Stores gets 2 × 10 + 1 × 30 = 50.00 and is kept; Bina Traders gets 1 × 5 and is
        // deleted below. The 50.00 is what the second device's sales total must come to.
        saveInvoice(navDrawer, "Asha Stores", new String[]{"Pen", "2", "10"}, new String[]{"Notebook", "1", "30"});
        saveInvoice(navDrawer, "Bina Traders", new String[]{"Ink", "1", "5"});
        // The first device's company database name, read from the preferences Singleton holds;
        // rows opens the database by this name.
        String firstDb = Singleton.INSTANCE.getSharedPreferences(app).getString("globalDatabaseName", "");
        // The count is returned as text, so a single saved Bina Traders voucher reads "1".
        assertEquals("1", rows(firstDb, "SELECT COUNT(*) FROM vouchers WHERE debit='Bina Traders'"));
        // the second invoice is deleted from TransactionsList: on the server too (GetDeleteVoucherApiCallback)
        navDrawer.findViewById(R.id.rl_all_transactions).performClick();
        Activity list = start(nextScreen(TransactionsList.class));
        android.widget.ListView vouchers = list.findViewById(R.id.transactionsList);
        // TransactionsList fills asynchronously, so the wait is for an adapter with more than two
        // rows before the Bina Traders row is looked up.
        waitUntil(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getCount() > 2, "TransactionsList's rows");
        VoucherScreensTest.listedRow(list, "Bina Traders").findViewById(R.id.img_more).performClick();
        idle();
        VoucherScreensTest.choosePostSaveOption(app.getString(R.string.delete));
        // Confirms the delete question with the positive button of the latest alert dialog.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The local row may disappear only after a delay, so the count is polled until it reads
        // "0".
        waitUntil(() -> "0".equals(rows(firstDb, "SELECT COUNT(*) FROM vouchers WHERE debit='Bina Traders'")), "the invoice to be deleted");
        // the first invoice is marked paid there (the server settles its bill)
        VoucherActionsJobsTest.moreOption(list, "Asha Stores", app.getString(R.string.mark_paid));
        // The wait ends once the latest dialog is either not a progress dialog or no longer
        // showing, which is taken as the mark-paid call having returned.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing(),
                "the server to mark it paid");

        // GoldPlanActivity's "add another device" option shows the company's QR code
        Activity qr = start(new Intent(app, DisplayQRCodeActivity.class));
        TextView code = qr.findViewById(R.id.tvBarcodeText);
        // DisplayQRCodeActivity fills the code text asynchronously; that text is later handed back
        // to the second device as the scanned barcode.
        waitUntil(() -> code.getText().length() > 0, "the QR code");

        // From here the same application object plays the second device: everything the first one
        // stored is wiped and a different device id is set.
        newDevice("deviceb000000002");
        Activity second = start(nextScreen(GettingStarted.class));
        second.findViewById(R.id.bt_scan_qr_code).performClick();
        idle();
        // The scan button must start BarcodeActivity for a result. No camera runs, so the test
        // answers that request itself with RESULT_OK and a barcode extra holding the QR text.
        ShadowActivity.IntentForResult scan = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(com.zalvimex.buybk.BarcodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(second).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("barcode", code.getText().toString()));
        // The scanned code leads through ScanCompanyQRActivity to the company list. Each screen is
        // built in turn, because nextScreen only returns intents and does not start them.
        start(nextScreen(ScanCompanyQRActivity.class));
        Activity joined = start(nextScreen(MultipleCompaniesActivityNew.class));
        RecyclerView listed = joined.findViewById(R.id.companyList);
        waitUntil(() -> listed.getAdapter().getItemCount() == 1, "the joined company in the list");
        String secondDb = Singleton.INSTANCE.getSharedPreferences(app).getString("globalDatabaseName", "");
        // The joined company must carry the same key as the one created on the first device.
        assertEquals(key, Singleton.INSTANCE.getCompanyKey(app));
        // These counts come only from server sync: both accounts are present and the deleted Bina
        // Traders voucher is absent.
        assertEquals("2", rows(secondDb, "SELECT COUNT(*) FROM account_detail WHERE aname IN ('Asha Stores', 'Office Deposit')"));
        assertEquals("0", rows(secondDb, "SELECT COUNT(*) FROM vouchers WHERE debit='Bina Traders'"));
        // The sales total is 2 × 10 + 1 × 30 = 50.00. The Asha Stores voucher must have 50.00 in
        // bill_receipt_payment with r_p_v_id of -1 and no row in bill.
        assertEquals(50.0, Double.parseDouble(rows(secondDb, "SELECT TOTAL(sp_per_unit*units) FROM sales")), 0.001);
        assertEquals(50.0, Double.parseDouble(rows(secondDb, "SELECT TOTAL(amount) FROM bill_receipt_payment WHERE r_p_v_id=-1 AND b_v_id="
                + "(SELECT v_id FROM vouchers WHERE debit='Asha Stores')")), 0.001);
        assertEquals("0", rows(secondDb, "SELECT COUNT(*) FROM bill WHERE v_id=(SELECT v_id FROM vouchers WHERE debit='Asha Stores')"));
    }

    /**
     * Opens a new DataHelper for each query and always closes it in finally. Returns the first
     * column of the first row as text, or null when the query yields no rows, so counts come back
     * as strings such as "0".
     */
    private String rows(String db, String sql) {
        DataHelper dh = new DataHelper(db, app);
        try (Cursor c = dh.db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            dh.close();
        }
    }

    /** NavDrawer's quick Invoice button; a new customer is created through the app's own "create it?" dialog. */
    private void saveInvoice(Activity navDrawer, String customer, String[]... items) throws Exception {
        // EnterVoucher is picked out of the started intents by class rather than taken directly
        // from NavDrawer's shadow.
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        Activity invoice = start(nextScreen(EnterVoucher.class));
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText(customer);
        addItems(invoice, items);
        invoice.findViewById(R.id.btnSave).performClick();
        // After Save, the latest dialog is assumed to be the create-customer question, because
        // each call here passes a new customer name.
        idle();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // The question can be a platform AlertDialog or an androidx one, so the positive button is
        // reached through whichever class the dialog is.
        if (ask instanceof AlertDialog) ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((androidx.appcompat.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A save ends either by finishing EnterVoucher or by showing the post-save options dialog;
        // either one ends the wait.
        waitUntil(() -> invoice.isFinishing() || VoucherScreensTest.postInvoiceOptions() != null, "the invoice to be saved");
    }

    /** Each item {name, qty, rate} through ItemsListInvoice's item dialog, then Done. */
    private void addItems(Activity invoice, String[]... items) throws Exception {
        invoice.findViewById(R.id.bt_add_item).performClick();
        // ItemsListInvoice is started for a result, so its intent is kept as pick to hand the
        // result back to EnterVoucher afterwards.
        Intent pick = nextScreen(ItemsListInvoice.class);
        androidx.fragment.app.FragmentActivity itemsList = (androidx.fragment.app.FragmentActivity) start(pick);
        for (String[] item : items) {
            itemsList.findViewById(R.id.bt_add_item).performClick();
            idle();
            // The item dialog is a DialogFragment tagged with the R.string.item text; its Dialog
            // holds the name, quantity and rate fields.
            android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) itemsList.getSupportFragmentManager()
                    .findFragmentByTag(itemsList.getString(R.string.item))).getDialog();
            ((TextView) dialog.findViewById(R.id.auto_complete_text_view_item_name)).setText(item[0]);
            ((TextView) dialog.findViewById(R.id.et_item_quantity)).setText(item[1]);
            ((TextView) dialog.findViewById(R.id.et_item_rate)).setText(item[2]);
            dialog.findViewById(R.id.bt_save).performClick();
            // The dialog closes only once the item is stored, so each item waits before the next
            // Add is clicked.
            waitUntil(() -> !dialog.isShowing(), "the item " + item[0] + " to be saved");
        }
        // Done sets ItemsListInvoice's result, but Robolectric does not deliver it on its own, so
        // receiveResult passes the code and intent to EnterVoucher by hand.
        assertTrue(itemsList.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)));
        shadowOf(invoice).receiveResult(pick, shadowOf(itemsList).getResultCode(), shadowOf(itemsList).getResultIntent());
        idle();
    }

    private void openFirstRow(RecyclerView rows) {
        // A holder exists only for a bound, laid-out row; assertNotNull fails if row 0 is not yet
        // bound.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        assertNotNull(holder);
        holder.itemView.findViewById(R.id.relative_main).performClick();
        idle();
        android.app.Dialog login = ShadowDialog.getLatestDialog();
        // The password dialog is recognised by its btLogin button; when opening needs no password,
        // nothing is typed.
        if (login != null && login.isShowing() && login.findViewById(R.id.btLogin) != null) {
            ((EditText) login.findViewById(R.id.password)).setText("secret1");
            login.findViewById(R.id.btLogin).performClick();
            idle();
        }
    }

    /** Another device: its own device id, a fresh install, and nothing of the first device stored. */
    private void newDevice(String androidId) {
        // Twenty idles give pending work about one second of looper time and one second of real
        // time to end before storage is wiped.
        for (int i = 0; i < 20; i++) idle(); // what the last device still had running ends first
        for (String db : app.databaseList()) app.deleteDatabase(db);
        new File(BKConstants.getDirectoryPath("", BKConstants.glFileName)).delete(); // the licence file
        // The licence file's name is also removed from the app's databases directory.
        app.getDatabasePath(BKConstants.glFileName).delete();
        File prefs = new File(app.getDataDir(), "shared_prefs");
        String[] names = prefs.list();
        if (names != null) {
            for (String name : names) {
                // Every preferences file found under shared_prefs is cleared through the
                // SharedPreferences API rather than deleted, so the in-memory copies this process
                // already holds are emptied as well.
                app.getSharedPreferences(name.replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
        // The new ANDROID_ID becomes the device id this device reports.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Install and update times are reset to now, so the package reports a new installation.
        info.firstInstallTime = System.currentTimeMillis();
        info.lastUpdateTime = info.firstInstallTime;
        // SplashScreen is launched as the launcher would launch it; it decides the next screen,
        // which callers then pick up with nextScreen.
        Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class)).setup();
    }

    /** Taps "Sign in with Google"; the sign-in service returns the account. */
    private void signIn(Activity gettingStarted) {
        // The sign-in button may not exist until the page is shown, so the wait polls for it.
        waitUntil(() -> gettingStarted.findViewById(R.id.sign_in_button) != null, "GettingStarted's sign-in page");
        gettingStarted.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(gettingStarted).getNextStartedActivityForResult();
        // The Google sign-in activity is not run. The test returns RESULT_OK with a
        // GoogleSignInAccount built from EMAIL under the com.google account type.
        Intent result = new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account(EMAIL, "com.google")));
        shadowOf(gettingStarted).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The company form's name field appearing marks that sign-in was accepted.
        waitUntil(() -> gettingStarted.findViewById(R.id.et_c_name) != null, "GettingStarted's company form");
    }

    private Intent nextScreen(Class<? extends Activity> screen) {
        StringBuilder seen = new StringBuilder();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            // Each pass drains every intent started since the last call. Intents for other screens
            // are consumed and kept only for the failure message, so the first match wins and
            // earlier non-matching starts are lost.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    return intent;
                }
                seen.append(intent).append(' ');
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started; started: " + seen);
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume and makes it visible; idle
        // then lets any queued work run.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // The condition is checked before the clock, so a condition that is already true returns
        // at once. Otherwise each false check idles once, and after sixty seconds the assertion
        // fails with the given description.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
        }
    }

    private static void idle() {
        // Advancing the looper by 50 ms runs posted UI work, while the real 50 ms sleep gives
        // background threads time to progress. An interrupt is restored rather than thrown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
