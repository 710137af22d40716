/*
 * Robolectric tests of flows that talk to a server, each starting from the application
 * DeviceSetUp.start gives, a created company and a connectivity shadow reporting internet on the
 * active network. The OTP tests go from the company details' e-mail link through SendOtpActivity
 * to VerifyOtpActivity. They read the code the local VendorServer issued for the address and type
 * it into the four boxes. The failure tests add admin-portal config entries pointing at loopback
 * port 1, where nothing listens, and check what the device keeps. The verify field is set by
 * otpSent and read by enterAndVerify, so otpSent must run first.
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
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.account.BillwiseOpeningBalance;
import com.zalvimex.buybk.BkPurchasePlanActivity2;
import com.zalvimex.customdatepicker.Keys;
import com.zalvimex.databinding.ActivityVerifyBinding;
import com.zalvimex.localserver.VendorServer;
import com.zalvimex.otp.SendOtpActivity;
import com.zalvimex.otp.VerifyOtpActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * E-mail verification by OTP against the local vendor server, started from the company details'
 * "verify e-mail" link: the code the server issued verifies the address, another is refused. A plan
 * purchase with Play Billing unavailable leaves the plan as it was. A new online company whose
 * categories can't reach the server is not marked registered. A customer's opening bill deleted
 * while the voucher server can't be reached keeps its voucher.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

    /**
     * Used both to fill the e-mail field and to look up the code VendorServer issued for it.
     */
    private static final String EMAIL = "owner@example.com";
    private final Application app = DeviceSetUp.start();
    /**
     * The code screen that enterAndVerify types into. A test that recreates its screen replaces
     * it.
     */
    private Activity verify;

    @Before
    public void companyAndServer() {
        AccountJobsTest.createCompany("Online Traders", false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        // The active network is given the INTERNET capability, so code that checks for a
        // connection finds one.
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    /** Sends the OTP from the screen the company details' "verify e-mail" link opens; shows the code screen. */
    private Activity otpSent() {
        Activity details = CompanyJobsTest.editCompany();
        ((EditText) details.findViewById(R.id.etEmailId)).setText(EMAIL);
        // The tap only records the SendOtpActivity intent. The test then builds that activity
        // itself from the recorded intent.
        details.findViewById(R.id.tvEmailId).performClick();
        Intent send = shadowOf(details).getNextStartedActivity();
        assertEquals(SendOtpActivity.class.getName(), send.getComponent().getClassName());
        Activity sendOtp = Robolectric.buildActivity(SendOtpActivity.class, send).setup().get();
        sendOtp.findViewById(R.id.btnSendOtp).performClick();
        Intent[] next = new Intent[1];
        // Sending is asynchronous, so this polls until the next activity is started. The
        // one-element array lets the lambda hand the intent out.
        waitUntil(() -> (next[0] = shadowOf(sendOtp).getNextStartedActivity()) != null, "the OTP to be sent");
        assertEquals(VerifyOtpActivity.class.getName(), next[0].getComponent().getClassName());
        // Built from the intent SendOtpActivity recorded, so it carries whatever extras that
        // screen put in.
        verify = Robolectric.buildActivity(VerifyOtpActivity.class, next[0]).setup().get();
        return details;
    }

    @Test
    public void theIssuedCodeVerifiesTheEmail() {
        otpSent();
        // The code the local server issued for this address. Null would mean no code was sent.
        String code = VendorServer.issuedOtp(EMAIL);
        assertNotNull(code);
        enterAndVerify(code);
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // A successful check is expected to leave "isEmailVerified" true in the default
        // preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isEmailVerified", false));
    }

    /** A UK company's details offer only the e-mail link, and none once its e-mail is verified. */
    @Test
    public void aUkCompanyOffersOnlyTheEmailLinkAndNoneOnceVerified() {
        // Set before this company is created, since the test expects the details screen for a UK
        // company to show only the e-mail link.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("countryNamePref", "United Kingdom").commit();
        AccountJobsTest.createCompany("London Traders", false);
        Activity details = otpSent();
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvEmailId).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tvPhoneNo).getVisibility());
        enterAndVerify(VendorServer.issuedOtp(EMAIL));
        assertTrue(verify.isFinishing());

        // Opening the details again shows the saved e-mail, and the link is gone because the
        // address is verified.
        Activity reopened = CompanyJobsTest.editCompany();
        assertEquals(EMAIL, ((EditText) reopened.findViewById(R.id.etEmailId)).getText().toString());
        assertEquals(View.GONE, reopened.findViewById(R.id.tvEmailId).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.tvPhoneNo).getVisibility());
    }

    @Test
    public void anotherCodeIsRefused() {
        otpSent();
        String code = VendorServer.issuedOtp(EMAIL);
        // Picks a four-digit code sure to differ from the issued one: "4321" if the server issued
        // "1234", otherwise "1234".
        String wrong = code.equals("1234") ? "4321" : "1234";
        enterAndVerify(wrong);
        assertFalse(verify.isFinishing());
        assertEquals(verify.getString(R.string.invalid_otp_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isEmailVerified", false));
    }

    /** A code sent again, then the screen turned before it is typed: that code verifies the e-mail. */
    @Test
    public void aResentCodeVerifiesAfterTheScreenTurns() {
        otpSent();
        // A second code screen built from the same intent under a controller, so this one can be
        // recreated.
        ActivityController<VerifyOtpActivity> screen = Robolectric.buildActivity(VerifyOtpActivity.class, verify.getIntent()).setup();
        // The data binding found from one of its views gives access to the screen's view model.
        ActivityVerifyBinding binding = DataBindingUtil.findBinding(screen.get().findViewById(R.id.etNum1));
        idle();
        // The code the view model holds before resending. The wait below ends once it changes.
        String first = binding.getVerifyViewModel().getOtp();
        binding.tvResendOtp.performClick();
        waitUntil(() -> !first.equals(binding.getVerifyViewModel().getOtp()), "the code to be sent again");
        // The screen is recreated after the resend. The server's latest code must then verify on
        // the new screen, so the resent code has to survive the recreation.
        verify = screen.recreate().get();
        enterAndVerify(VendorServer.issuedOtp(EMAIL));
        assertTrue(verify.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isEmailVerified", false));
    }

    /**
     * A new online company whose categories can't reach the server: NavDrawer offers the
     * registration again instead of marking the company registered.
     */
    @Test
    public void aCategoryTheServerNeverGotFailsTheRegistration() {
        EInvoiceSaudiTest.signedIn(app, "United States");
        Activity form = EInvoiceSaudiTest.onlineCompanyForm(app, "Category Traders");
        assertTrue(shadowOf(form).clickMenuItem(R.id.save));
        waitUntil(form::isFinishing, "the company to be saved");
        // The existing config gets one extra url_item_category entry. Loopback port 1 has nothing
        // listening, so the category request fails.
        JsonArray config = BKConstants.getJsonArrayAdminPortalConfig(app);
        JsonObject categories = new JsonObject();
        categories.addProperty("meta_key", "url_item_category");
        categories.addProperty("meta_value", "http://127.0.0.1:1/itemcategory"); // nothing listens there
        categories.addProperty("status", 1);
        config.add(categories);
        // Points globalDatabaseName at the database the form returned as "open_db", so NavDrawer
        // opens the new company.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("adminportal_config", config.toString())
                .putString("globalDatabaseName", shadowOf(form).getResultIntent().getStringExtra("open_db")).commit();
        Robolectric.buildActivity(NavDrawer.class, new Intent(app, NavDrawer.class)).setup();
        // Polls until a showing dialog titled "Online Company Registration" appears.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Online Company Registration".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), "the registration to be offered again");
        // The company's key is not marked as created.
        assertFalse(Singleton.INSTANCE.isCompanyCreated(app, Singleton.INSTANCE.getCompanyKey(app)));
    }

    /**
     * A customer's opening bill deleted while the voucher server can't be reached: the bill's
     * voucher, which the server still holds, stays on the device too and the failure is shown.
     */
    @Test
    public void aBillDeleteTheServerNeverGotKeepsItsVoucher() {
        EInvoiceSaudiTest.signedIn(app, "United States");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "300").commit();
        EInvoiceSaudiTest.saveAndOpen(app, EInvoiceSaudiTest.onlineCompanyForm(app, "Bill Traders"));
        Intent create = new Intent(app, CreateAccount.class).putExtra("group", "customer");
        CreateAccount account = Robolectric.buildActivity(CreateAccount.class, create).setup().get();
        idle();
        ((EditText) account.findViewById(R.id.aname)).setText("Asha Stores");
        // The first menu item opens the bill dialog. Bill B-1 for 250 is added and the dialog must
        // close before the screen returns.
        editBills(account, bills -> {
            assertTrue(shadowOf(bills).clickMenuItem(0));
            androidx.appcompat.app.AlertDialog bill = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) bill.findViewById(R.id.etBillNo)).setText("B-1");
            ((EditText) bill.findViewById(R.id.etAmount)).setText("250");
            AccountJobsTest.tap(bill.getButton(DialogInterface.BUTTON_POSITIVE));
            waitUntil(() -> !bill.isShowing(), "the bill to be added");
        });
        AccountJobsTest.tap(account.findViewById(R.id.btnSave));
        waitUntil(account::isFinishing, "the customer and its bill to be saved");
        String db = PreferenceManager.getDefaultSharedPreferences(app).getString("globalDatabaseName", "");
        // Saving the customer with one opening bill leaves one voucher debited to Asha Stores.
        assertEquals("1", billVouchers(db));

        // The config now gets a url_voucher entry with both meta_value and meta_value2 on dead
        // port 1, so the bill delete cannot reach the server.
        JsonArray config = BKConstants.getJsonArrayAdminPortalConfig(app);
        JsonObject vouchers = new JsonObject();
        vouchers.addProperty("meta_key", "url_voucher");
        vouchers.addProperty("meta_value", "http://127.0.0.1:1/voucher"); // nothing listens there
        vouchers.addProperty("meta_value2", "http://127.0.0.1:1/voucher");
        vouchers.addProperty("status", 1);
        config.add(vouchers);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("adminportal_config", config.toString()).commit();
        // Reopened by account_name to edit the customer that was just saved.
        CreateAccount edit = Robolectric.buildActivity(CreateAccount.class, new Intent(app, CreateAccount.class)
                .putExtra("account_name", "Asha Stores")).setup().get();
        idle();
        editBills(edit, bills -> {
            RecyclerView rows = bills.findViewById(R.id.rvBills);
            // Waits until the first row is bound so its delete icon can be tapped.
            waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null, "the bill listed");
            AccountJobsTest.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete));
            androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            AccountJobsTest.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
            waitUntil(() -> !confirm.isShowing(), "the bill to be deleted");
        });
        // Cleared so the toast check below only sees toasts raised by this save.
        ShadowToast.reset();
        AccountJobsTest.tap(edit.findViewById(R.id.btnSave));
        waitUntil(edit::isFinishing, "the customer to be saved");
        // The count stays at "1": the voucher is kept on the device, and the error toast is shown.
        assertEquals("1", billVouchers(db));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.some_error_try_later)));
    }

    /** Opens the account's bill-wise opening balance from its icon, changes the bills and returns them. */
    private static void editBills(CreateAccount account, java.util.function.Consumer<Activity> change) {
        // The tap only records the start for result. The test builds the bill screen from that
        // intent, lets the caller change the bills, then taps Continue.
        AccountJobsTest.tap(account.findViewById(R.id.ivOpBalance));
        ShadowActivity.IntentForResult open = shadowOf(account).getNextStartedActivityForResult();
        Activity bills = Robolectric.buildActivity(BillwiseOpeningBalance.class, open.intent).setup().get();
        idle();
        change.accept(bills);
        AccountJobsTest.tap(bills.findViewById(R.id.btnContinue));
        assertTrue(bills.isFinishing());
        // Hands the bill screen's result code and intent back to the account screen, as the system
        // would on return.
        shadowOf(account).receiveResult(open.intent, shadowOf(bills).getResultCode(), shadowOf(bills).getResultIntent());
        idle();
    }

    private String billVouchers(String db) {
        DataHelper dh = new DataHelper(db, app);
        // COUNT(*) always returns one row, so this gives "0" rather than null when there is no
        // voucher. The cursor is closed by the try, then the helper in finally.
        try (Cursor c = dh.db.rawQuery("SELECT COUNT(*) FROM vouchers WHERE debit='Asha Stores'", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            dh.close();
        }
    }

    @Test
    public void aPurchaseWithBillingUnavailableLeavesThePlan() {
        // apply() updates the in-memory preferences at once, so the plan screen reads "200".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200").apply();
        // the plan screen as UserRegistration opens it once the user is registered; Play Billing
        // is not available on this device
        Intent intent = new Intent(app, BkPurchasePlanActivity2.class)
                .putExtra(Keys.Companion.getPARAM_IS_PRO_PLAN(), true).putExtra("emailId", EMAIL)
                .putExtra("isAlreadyResigtered", 0).putExtra("userId", "1");
        // With Play Billing unavailable, the screen is expected to finish itself during setup and
        // idling.
        Activity plans = Robolectric.buildActivity(BkPurchasePlanActivity2.class, intent).setup().get();
        idle();
        assertTrue(plans.isFinishing());
        assertEquals("Billing Connection failed. Try Again!", ShadowToast.getTextOfLatestToast());
        // The stored plan is still "200".
        assertEquals("200", PreferenceManager.getDefaultSharedPreferences(app).getString("loginPlanId", null));
    }

    private void enterAndVerify(String code) {
        // One digit per box in order, each box focused first. The code needs at least four
        // characters, or substring throws.
        int[] boxes = {R.id.etNum1, R.id.etNum2, R.id.etNum3, R.id.etNum4};
        for (int i = 0; i < boxes.length; i++) {
            EditText box = verify.findViewById(boxes[i]);
            box.requestFocus();
            box.setText(code.substring(i, i + 1));
        }
        ActivityVerifyBinding binding = DataBindingUtil.findBinding(verify.findViewById(R.id.etNum1));
        // Verify is clicked through the binding, then the looper is idled so the check and its
        // result finish before the caller asserts.
        binding.btnVerify.performClick();
        idle();
    }
}
