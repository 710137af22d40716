package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.BackupJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvimex.buybk.BkPurchasePlanActivity2;
import com.zalvimex.localserver.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Buying the plan through Google Play from the expiry prompt (Purchase → registration → the plan
 * screen → Pay now → Google Play), against the test's own Play store (PlanBillingShadow). The
 * vendor server stand-in records a plan purchase only when the store answers that it was paid; here
 * that answer is the test store's. Unpaid, the purchase is not acknowledged and the plan stays; the
 * card payment opens the vendor's web checkout, where nothing is paid here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp", shadows = PlanBillingShadow.class)
public class PlanPurchaseTest {

    private static final String EMAIL = "buyer@example.com";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void online() {
        DeviceSetUp.start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        PlanBillingShadow.reset();
        VendorServer.purchaseVerifier = purchase -> PlanBillingShadow.wasPaid(purchase.get("purchase_token").getAsString());
    }

    @After
    public void storeRefusesAgain() {
        VendorServer.purchaseVerifier = purchase -> false;
        PlanBillingShadow.reset();
    }

    @Test
    public void aPaidPurchaseIsRecordedByTheServerAndTheSignInStoresThePlan() {
        Activity plans = planScreen();
        PlanBillingShadow.paid = true; // the test's store takes the payment
        payThroughGooglePlay(plans);
        Intent[] next = new Intent[1];
        waitUntil(() -> { idle(); return (next[0] = shadowOf(plans).getNextStartedActivity()) != null; }, "the server's record");
        assertEquals(LoginScreen.class.getName(), next[0].getComponent().getClassName());
        assertEquals(EMAIL, next[0].getStringExtra("emailId"));
        PaymentJobsTest.start(next[0]); // signs in with the registered e-mail
        waitUntil(() -> { idle(); return !"1".equals(plan()) && plan() != null; }, "the purchased plan");
        assertEquals("the single-device yearly plan (bk_yearly_plan_id_19)", "19", plan());
    }

    @Test
    public void anUnpaidPurchaseIsNotAcknowledgedAndThePlanStays() {
        Activity plans = planScreen();
        String before = plan();
        payThroughGooglePlay(plans);
        idle();
        assertNull("nothing recorded, no sign-in", shadowOf(plans).getNextStartedActivity());
        assertFalse(plans.isFinishing());
        assertEquals(before, plan());

        // "Card / net banking" opens the vendor's web checkout for the yearly plan; nothing is paid there
        plans.findViewById(R.id.btnPayNow).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.linear_card_payment).performClick();
        idle();
        Intent web = shadowOf(plans).getNextStartedActivity();
        assertEquals(WebViewPaymentActivity.class.getName(), web.getComponent().getClassName());
        Activity page = PaymentJobsTest.start(web);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("validity=365") && url.contains("planId=19"));
        assertEquals(before, plan());
    }

    private String plan() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("loginPlanId", null);
    }

    /** The plan screen reached from the expiry prompt's Purchase, once the e-mail is registered. */
    private Activity planScreen() {
        androidx.fragment.app.DialogFragment prompt = PaymentPlanJobsTest.expiryPrompt(app);
        Activity splash = prompt.requireActivity();
        prompt.requireView().findViewById(R.id.bt_purchase_subscription).performClick();
        idle();
        Activity registration = PaymentJobsTest.start(shadowOf(splash).getNextStartedActivity());
        Activity plans = PaymentJobsTest.start(PaymentPlanJobsTest.register(registration, EMAIL));
        assertEquals(BkPurchasePlanActivity2.class, plans.getClass());
        assertEquals("the store's price", "$50.00", ((TextView) plans.findViewById(R.id.tvYearlyPrice)).getText().toString());
        return plans;
    }

    /** Pay now on the yearly plan, then "Google Play" in the purchase-method dialog. */
    private static void payThroughGooglePlay(Activity plans) {
        plans.findViewById(R.id.btnPayNow).performClick();
        AlertDialog how = ShadowAlertDialog.getLatestAlertDialog();
        how.findViewById(R.id.linear_google_play).performClick();
        idle();
    }
}
