/*
 * Robolectric tests that walk the plan-purchase paths through the real screens and stop before any
 * payment is made. Before each test the active network is given the internet capability. The
 * static helpers are shared with other tests: expiryPrompt plants an expired licence file and
 * returns the prompt SplashScreen shows for it, and register fills the registration form and
 * returns the Intent it starts. features reads the pricing list's rows as text. The last test
 * points the static API_Constants.BK_API_BASE_URL at a local HttpServer and restores it in a
 * finally block, so tests that run later keep the original address.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.BackupJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvimex.buybk.BkPurchasePlanActivity2;
import com.zalvimex.buybk.FirebaseWebViewPaymentActivity;
import com.zalvimex.buybk.PlanAndPricingActivity;
import com.zalvimex.buybk.PlanExpiryAlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/**
 * Buying the app's plan as the user reaches it: the expiry prompt at start (the trial extension is
 * refused, the app stays locked; "purchase" registers the e-mail and opens the plan screen), and
 * NavDrawer's Gold plan page on the free plan (its features stay shut; "buy" leads to the Gold plan
 * page of PlanAndPricingActivity, which lists each plan's features). Nothing paid, so the plan stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class PaymentPlanJobsTest {

    /**
     * The Robolectric application shared by every test and handed to the static helpers, which
     * take it as a parameter so other test classes can call them too.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every screen starts with a network that reports internet access.
     */
    @Before
    public void online() {
        DeviceSetUp.start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A fresh NetworkCapabilities starts with no capabilities, so INTERNET is added and then
        // attached to the active network that connectivity checks ask about.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    @Test
    public void trialExtensionIsRefusedAndPurchaseRegistersTheEmail() throws Exception {
        DialogFragment prompt = expiryPrompt(app);
        Activity splash = prompt.requireActivity();
        // The expired licence as written by expiryPrompt, compared again after each button to show
        // that neither the refused extension nor the registration rewrote it.
        String expired = DataHelper.fileRead(BKConstants.glFileName, splash);

        prompt.requireView().findViewById(R.id.bt_free_trial).performClick();
        // The refusal is asynchronous, so the test waits until the latest toast shows the "failed"
        // string rather than checking it right after the click.
        waitUntil(() -> app.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()), "the server's refusal");
        assertTrue("the prompt stays", prompt.getDialog().isShowing());
        // This reads from the application's shadow, so any activity started from any context
        // counts; null means the start stayed locked behind the prompt.
        assertNull("the start goes no further", shadowOf(app).getNextStartedActivity());
        assertEquals(expired, DataHelper.fileRead(BKConstants.glFileName, splash));

        prompt.requireView().findViewById(R.id.bt_purchase_subscription).performClick();
        idle();
        // The purchase button starts the next screen from the splash activity, so its Intent is
        // taken from the splash shadow and launched here.
        Activity registration = PaymentJobsTest.start(shadowOf(splash).getNextStartedActivity());
        assertEquals(UserRegistration.class, registration.getClass());
        ((TextView) registration.findViewById(R.id.emailid)).setText("buyer@example.com");
        registration.findViewById(R.id.bt_continue).performClick();
        // The e-mail is filled but the terms box is left unchecked, so Continue stops with the
        // agree-terms toast; register then checks the box and gets through.
        assertEquals(app.getString(R.string.agree_terms_first), ShadowToast.getTextOfLatestToast());
        // With the terms accepted, registration opens BkPurchasePlanActivity2 and passes the typed
        // address as the "emailId" extra.
        Intent plans = register(registration, "buyer@example.com");
        assertEquals(BkPurchasePlanActivity2.class.getName(), plans.getComponent().getClassName());
        assertEquals("buyer@example.com", plans.getStringExtra("emailId"));
        assertEquals(expired, DataHelper.fileRead(BKConstants.glFileName, splash));
    }

    /** An expired licence file at start: SplashScreen shows PlanExpiryAlertDialog, returned here. */
    static DialogFragment expiryPrompt(Application app) {
        // Install and update times are set to the same current moment, so the package looks
        // freshly installed and not updated since.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
        info.lastUpdateTime = info.firstInstallTime;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The date is formatted in Locale.US so the yyyy-MM-dd digits are always ASCII, and it
        // lies one day in the past.
        String expired = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime());
        // The LoginScreen is only built, never set up, and is used solely for its fileWrite
        // method, which stores the expired date and the "FREE" plan under glFileName.
        Robolectric.buildActivity(LoginScreen.class).get().fileWrite(expired, "FREE", BKConstants.glFileName, true);
        // The launcher Intent and setup() run the splash through create, start and resume, as a
        // real start from the home screen would.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // A one-element array lets the lambda store the fragment it finds, because a lambda may
        // only capture effectively final locals.
        DialogFragment[] prompt = new DialogFragment[1];
        waitUntil(() -> {
            // Each poll advances the main looper by 50 ms, so the splash's delayed posts run until
            // the prompt is added under its tag.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return (prompt[0] = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialog")) != null;
        }, "the expiry prompt");
        assertTrue(prompt[0] instanceof PlanExpiryAlertDialog);
        return prompt[0];
    }

    /** Registers the e-mail on UserRegistration with the terms accepted; returns the screen it opens next. */
    static Intent register(Activity registration, String email) {
        ((TextView) registration.findViewById(R.id.emailid)).setText(email);
        ((CheckBox) registration.findViewById(R.id.check_agree)).setChecked(true);
        // After the click the test idles until the registration screen finishes, and only then
        // reads the Intent it started; if nothing was started, the result is null.
        registration.findViewById(R.id.bt_continue).performClick();
        waitUntil(() -> { idle(); return registration.isFinishing(); }, "the registration");
        return shadowOf(registration).getNextStartedActivity();
    }

    @Test
    public void goldFeaturesStayShutOnTheFreePlanAndBuyOpensThePlanPageWithEachPlansFeatures() {
        Activity navDrawer = PaymentJobsTest.openCompany(app, "Plan Traders");
        // Plan id "1" stands for the free plan here, and the same value is asserted again on the
        // pricing page to show nothing was bought.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "1").commit();
        // no sale in Remote Config: the dashboard's flash-sale card stays hidden and opens nothing
        while (shadowOf(navDrawer).getNextStartedActivity() != null) ;
        View sale = navDrawer.findViewById(R.id.cardSaleOffer);
        assertEquals(View.GONE, sale.getVisibility());
        sale.performClick();
        assertNull(shadowOf(navDrawer).getNextStartedActivity());
        android.widget.ExpandableListView drawer = navDrawer.findViewById(R.id.lvExp);
        android.widget.ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        // Finds the drawer group whose label equals the gold_plan string and clicks it as a list
        // item. Header views come before the groups, so they are added to the flat position; with
        // one header, flat position 3 becomes list position 4.
        for (int g = 0; g < groups.getGroupCount(); g++) {
            if (app.getString(R.string.gold_plan).equals(String.valueOf(groups.getGroup(g)))) {
                drawer.performItemClick(null, drawer.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(g))
                        + drawer.getHeaderViewsCount(), groups.getGroupId(g));
            }
        }
        idle();
        Activity gold = PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        assertEquals(GoldPlanActivity.class, gold.getClass());
        androidx.recyclerview.widget.RecyclerView features = gold.findViewById(R.id.recycler_view);
        // Without a measure and layout the RecyclerView has no child views and getChildAt(0) would
        // be null; the 1000 by 4000 pixel box leaves room for the rows.
        features.measure(0, 0);
        features.layout(0, 0, 1000, 4000);
        while (shadowOf(gold).getNextStartedActivity() != null) ; // the permission request at start
        View first = features.getChildAt(0);
        first.performClick();
        idle();
        assertNull("a Gold feature opens nothing on the free plan", shadowOf(gold).getNextStartedActivity());

        gold.findViewById(R.id.btnBuyGoldPlan1).performClick();
        Intent register = shadowOf(gold).getNextStartedActivity();
        assertEquals(UserRegistration.class.getName(), register.getComponent().getClassName());
        Activity registration = PaymentJobsTest.start(register);
        ((TextView) registration.findViewById(R.id.emailid)).setText("buyer@");
        ((CheckBox) registration.findViewById(R.id.check_agree)).setChecked(true);
        registration.findViewById(R.id.bt_continue).performClick();
        assertEquals(app.getString(R.string.invalid_email_format), ShadowToast.getTextOfLatestToast());
        Intent page = register(registration, "buyer@example.com");
        assertEquals(PlanAndPricingActivity.class.getName(), page.getComponent().getClassName());
        // Plan type 2 is the Gold page, and it defaults to 0 when the extra is missing.
        assertEquals(2, page.getIntExtra("param_plan_type", 0));

        // the page lists the plans the server sells, Buy on it is Gold's, and nothing is paid. Buy itself is not
        // pressed: Razorpay's SDK then waits forever for the advertising id on AsyncTask's shared serial
        // executor, which would stop every later test's AsyncTask.
        Activity pricing = PaymentJobsTest.start(page);
        // The main layout turns visible once the plan list has loaded, so the assertions below
        // need to wait for it.
        waitUntil(() -> { idle(); return pricing.findViewById(R.id.rlMainLayout).getVisibility() == View.VISIBLE; }, "the plan list");
        assertEquals("the Gold one-device offer outside India", "$30", ((TextView) pricing.findViewById(R.id.tvGoldPrice)).getText().toString());
        assertEquals(app.getString(R.string.buy_gold), ((TextView) pricing.findViewById(R.id.btnBuyPlan)).getText().toString().trim());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("loginPlanId", null));

        // the features the server lists for each plan, Gold's first, then those of the Diamond and Silver tabs
        androidx.recyclerview.widget.RecyclerView list = pricing.findViewById(R.id.recycler_view);
        // The features adapter is set only after the server's answer arrives, so the test waits
        // for it before reading rows.
        waitUntil(() -> { idle(); return list.getAdapter() != null; }, "the plan's features");
        // Each matching row is recorded as "name: yes|" or "name: no|", in list order; Gold has
        // year closing but not multi-currency parties.
        assertEquals("Close the financial year: yes|Multi-currency parties: no|", features(list, "Close", "Multi"));
        // The data binding is looked up from the first child of the content view, which gives
        // access to the tab buttons that have no plain findViewById use here.
        com.zalvimex.databinding.ActivityPlanAndPricingBinding tabs = androidx.databinding.DataBindingUtil.getBinding(
                ((android.view.ViewGroup) pricing.findViewById(android.R.id.content)).getChildAt(0));
        // Switching tabs refills the same RecyclerView, so the same list is read again for Diamond
        // and then Silver.
        tabs.btnDiamond.performClick();
        assertEquals("Close the financial year: yes|Multi-currency parties: yes|", features(list, "Close", "Multi"));
        tabs.btnSilver.performClick();
        assertEquals("Close the financial year: no|Multi-currency parties: no|", features(list, "Close", "Multi"));
    }

    @Test
    public void aPaymentPageThatFailsToLoadKeepsItsMessageOpenUntilOk() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = System.currentTimeMillis();
        Activity pricing = PaymentJobsTest.start(new Intent(app, PlanAndPricingActivity.class).putExtra("param_plan_type", 2)); // Gold
        waitUntil(() -> { idle(); return pricing.findViewById(R.id.rlMainLayout).getVisibility() == View.VISIBLE; }, "the plan list");
        // More Features opens a dialog fragment tagged "dialog", whose own Buy button starts the
        // payment page.
        AccountJobsTest.tap(((com.zalvimex.databinding.ActivityPlanAndPricingBinding) androidx.databinding.DataBindingUtil.getBinding(
                ((android.view.ViewGroup) pricing.findViewById(android.R.id.content)).getChildAt(0))).btnMoreFeatures);
        DialogFragment features = (DialogFragment) ((FragmentActivity) pricing).getSupportFragmentManager().findFragmentByTag("dialog");
        AccountJobsTest.tap(features.requireView().findViewById(R.id.btnBuyPlan));
        FirebaseWebViewPaymentActivity page = (FirebaseWebViewPaymentActivity) PaymentJobsTest.start(shadowOf(pricing).getNextStartedActivity());
        // Waits until the WebView has been given its page data, so the error below arrives after
        // loading has started.
        waitUntil(() -> { idle(); return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null; }, "the payment page");
        page.onPageError(-2, "net::ERR_INTERNET_DISCONNECTED", null); // the page could not be loaded
        // The error shows an AppCompat AlertDialog, and the activity keeps running until its
        // positive button is tapped; only then does it finish.
        androidx.appcompat.app.AlertDialog message = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertFalse("the message stays until it is read", page.isFinishing());
        AccountJobsTest.tap(message.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(page.isFinishing());
    }

    /** The partner lookup answers with a partner whose e-mail and address are null: the page shows the partner. */
    @Test
    public void aPartnerWithNullFieldsIsShownOnThePaymentPage() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = System.currentTimeMillis();
        Activity pricing = PaymentJobsTest.start(new Intent(app, PlanAndPricingActivity.class).putExtra("param_plan_type", 2)); // Gold
        waitUntil(() -> { idle(); return pricing.findViewById(R.id.rlMainLayout).getVisibility() == View.VISIBLE; }, "the plan list");
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        HttpServer partner = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        partner.createContext("/", exchange -> {
            // The fixed reply gives a partner with null "email" and "address", the case this test
            // checks the page can still show.
            byte[] reply = ("{\"error\":false,\"partner_details_for_country\":{\"uname\":\"Ravi\",\"cname\":\"Ravi Books\","
                    + "\"email\":null,\"phone\":\"5550100\",\"address\":null}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact byte count is sent as the Content-Length, and the response body is closed
            // by the try block to complete the exchange.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        partner.start();
        String savedUrl = API_Constants.BK_API_BASE_URL;
        // Calls built on the static base URL now reach the local server on the port it was given.
        API_Constants.BK_API_BASE_URL = "http://127.0.0.1:" + partner.getAddress().getPort() + "/";
        try {
            AccountJobsTest.tap(((com.zalvimex.databinding.ActivityPlanAndPricingBinding) androidx.databinding.DataBindingUtil.getBinding(
                    ((android.view.ViewGroup) pricing.findViewById(android.R.id.content)).getChildAt(0))).btnMoreFeatures);
            DialogFragment features = (DialogFragment) ((FragmentActivity) pricing).getSupportFragmentManager().findFragmentByTag("dialog");
            AccountJobsTest.tap(features.requireView().findViewById(R.id.btnBuyPlan));
            Activity page = PaymentJobsTest.start(shadowOf(pricing).getNextStartedActivity());
            // The partner page is loaded into defaultWebview, which is a different view from the
            // webview used by the failing-page test.
            WebView shown = page.findViewById(R.id.defaultWebview);
            waitUntil(() -> { idle(); return shadowOf(shown).getLastLoadDataWithBaseURL() != null; }, "the partner's page");
            // The company name from the reply appears in the loaded HTML, so the null fields did
            // not stop the page from being built.
            assertTrue(shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("Ravi Books"));
        } finally {
            // The base URL is restored and the server stopped at once, even when an assertion
            // fails, so later tests keep the original address.
            API_Constants.BK_API_BASE_URL = savedUrl;
            partner.stop(0);
        }
    }

    /** The features the list shows that start with one of the words, each with whether the plan has it (a green tick). */
    private static String features(androidx.recyclerview.widget.RecyclerView list, String... words) {
        // Only rows laid out inside the 1000 by 4000 box are children, so rows beyond it are not
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            String feature = ((TextView) list.getChildAt(i).findViewById(R.id.tvHeading)).getText().toString();
            // The icon's background tint tells whether the plan includes the feature: the app's
            // green color means yes, and any other color means no.
            int tint = list.getChildAt(i).findViewById(R.id.imageView).getBackgroundTintList().getDefaultColor();
            for (String word : words) {
                // Every word is checked against each row; a row matching several words is appended
                // once per match.
                if (feature.startsWith(word)) shown.append(feature).append(tint == list.getContext().getColor(R.color.green) ? ": yes|" : ": no|");
            }
        }
        return shown.toString();
    }
}
