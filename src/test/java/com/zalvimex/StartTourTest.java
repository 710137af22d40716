/*
 * Drives the app's start the way a user taps through it under Robolectric: from the launcher
 * intent through the first company and the company list into NavDrawer, and separately into the
 * plan-expiry sheet. Each step pairs nextScreen, which runs the main looper until the app starts
 * another of its own activities, with show, which builds that activity from the intent, records it
 * and saves a screenshot. waitUntil and idle alternate looper time with real sleeps so work on
 * background threads can finish, and both give up after TIMEOUT_MS. The screens list is shared
 * state: its size numbers every screenshot file, and timeout messages list it.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start as a user makes it: the launcher starts SplashScreen on a fresh install (within the
 * 14-day trial; the vendor's server is not reachable, so the local licence file and the trial
 * decide), GettingStarted's own form makes the first company (the Google sign-in result is handed
 * over the way the sign-in service returns it), the company list creates a second company through
 * CompanyDetailsNew and opens it into NavDrawer, whose + menu and Reports card (the reports list, and
 * on a lite plan the reports grid) it opens; a start after the trial stops at the plan-expiry sheet. Each screen is printed ("SCREEN: class") and
 * saved to target/screens/NN-Class.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
public class StartTourTest {

    /**
     * Relative to the test's working directory; it is created in freshInstall.
     */
    private static final File SCREENS = new File("target/screens");
    /**
     * Upper bound, one minute, for each wait in nextScreen and waitUntil.
     */
    private static final long TIMEOUT_MS = 60_000;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Simple names of the screens shown so far, in order. Screenshots taken without adding a name
     * reuse the last number: SplashScreen is 01, GettingStarted and GettingStarted-form are both
     * 02, and so on.
     */
    private final List<String> screens = new ArrayList<>();

    /**
     * Runs before each test, so every test starts as a first-day install unless it overwrites the
     * times, as endedTrialStopsAtThePlanExpirySheet does.
     */
    @Before
    public void freshInstall() {
        DeviceSetUp.start();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
        // Kept equal to the install time so the package looks never updated.
        info.lastUpdateTime = info.firstInstallTime;
        // The boolean result is ignored; if the directory can't be made, the failure shows up
        // later when a FileOutputStream is opened.
        SCREENS.mkdirs();
    }

    @Test
    public void freshInstallGoesThroughGettingStartedAndTheCompanyListIntoNavDrawer() throws Exception {
        show(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class));

        Activity gettingStarted = show(nextScreen());
        assertEquals(GettingStarted.class, gettingStarted.getClass());
        signIn(gettingStarted, "owner" + System.nanoTime() + "@example.com"); // no online companies of other tests
        fillGettingStarted(gettingStarted);

        Activity companyList = show(nextScreen());
        assertEquals(MultipleCompaniesActivityNew.class, companyList.getClass());
        RecyclerView rows = companyList.findViewById(R.id.companyList);
        assertTrue("the company made in GettingStarted is listed", rows.getAdapter().getItemCount() > 0);

        // The fab starts CompanyDetailsNew. Its intent is kept in create so the result can later
        // be routed back to the list as the answer to that request.
        companyList.findViewById(R.id.fab_button).performClick();
        Intent create = nextScreen();
        Activity companyDetails = show(create);
        assertEquals(CompanyDetailsNew.class, companyDetails.getClass());
        // Both fields must exist before typing. They belong to the screen's tabs, which may need
        // several looper passes to appear.
        waitUntil(() -> companyDetails.findViewById(R.id.c_name) != null
                && companyDetails.findViewById(R.id.check_password) != null, "CompanyDetailsNew's tabs");
        ((TextView) companyDetails.findViewById(R.id.c_name)).setText("Tour Traders");
        chooseBusinessTypeAndLocalCompany(companyDetails);
        // Asserted true, so a Save item that the activity does not handle fails here instead of
        // timing out below.
        assertTrue(shadowOf(companyDetails).clickMenuItem(R.id.save));
        waitUntil(companyDetails::isFinishing, "CompanyDetailsNew to save the company");
        // Robolectric does not pass results between separately built activities. The result code
        // and intent that CompanyDetailsNew set before finishing are handed to the list by hand,
        // matched by the original request intent.
        shadowOf(companyList).receiveResult(create, shadowOf(companyDetails).getResultCode(),
                shadowOf(companyDetails).getResultIntent());

        Activity navDrawer = show(nextScreen());
        assertEquals(NavDrawer.class, navDrawer.getClass());
        assertEquals("Tour Traders", ((TextView) navDrawer.findViewById(R.id.tv_company_name)).getText().toString());

        navDrawer.findViewById(R.id.fab_button_menu).performClick();
        idle();
        // The + button shows its sheet under the tag "dialog".
        DialogFragment menu = (DialogFragment) ((FragmentActivity) navDrawer).getSupportFragmentManager().findFragmentByTag("dialog");
        saveScreenshot(menu.getDialog().getWindow().getDecorView(), "MenuBottomSheetDialog");
        menu.getDialog().findViewById(R.id.fab_button_close).performClick();
        // Covers both a fragment whose dialog is already gone and a dialog that still exists but
        // is hidden.
        waitUntil(() -> menu.getDialog() == null || !menu.getDialog().isShowing(), "the + sheet's Close to close it");

        // The first tap uses the plan left by the setup; the second runs after the plan id is set
        // to a lite one.
        navDrawer.findViewById(R.id.rl_reports).performClick();
        show(nextScreen());
        // on a lite plan (ids 1, 18, 19) the same card opens the lite reports grid
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "1").apply();
        // apply updates the in-memory preferences at once, so this tap already reads plan "1" even
        // if the disk write is still pending.
        navDrawer.findViewById(R.id.rl_reports).performClick();
        show(nextScreen());
    }

    /** A country typed by hand, not picked from the suggestions, gives the first company its currency. */
    @Test
    public void aCountryTypedByHandGivesItsCurrency() throws Exception {
        show(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class));
        Activity gettingStarted = show(nextScreen());
        signIn(gettingStarted, "owner" + System.nanoTime() + "@example.com");
        // Waits until the app has stored a non-empty countryList. Only then is the typed name set,
        // and fillGettingStarted keeps it because the field is no longer empty.
        waitUntil(() -> !PreferenceManager.getDefaultSharedPreferences(app).getStringSet("countryList", java.util.Collections.emptySet()).isEmpty(), "the country list");
        ((TextView) gettingStarted.findViewById(R.id.ed_autocomplete_country)).setText("United Kingdom");
        fillGettingStarted(gettingStarted);
        // The company list is only checked by class and not shown; the currency is read from the
        // preferences.
        assertEquals(MultipleCompaniesActivityNew.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("£", PreferenceManager.getDefaultSharedPreferences(app).getString("currencySymbolPref", ""));
    }

    /** After the trial, with no licence, the start stops at the plan-expiry sheet. */
    @Test
    public void endedTrialStopsAtThePlanExpirySheet() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Twenty days back puts the install past the trial; this overwrites the times set in
        // freshInstall.
        info.firstInstallTime = System.currentTimeMillis() - Duration.ofDays(20).toMillis();
        info.lastUpdateTime = info.firstInstallTime;
        FragmentActivity splash = (FragmentActivity) show(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class));
        waitUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialog") != null,
                "the plan-expiry sheet");
        idle();
        DialogFragment sheet = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialog");
        // The sheet is no activity, so its name is added by hand. This gives its file number 02,
        // after SplashScreen's 01.
        screens.add("PlanExpiryAlertDialog");
        saveScreenshot(sheet.getDialog().getWindow().getDecorView(), "PlanExpiryAlertDialog");
    }

    /** Taps "Sign in with Google" and returns the signed-in account the way the sign-in service does. */
    private void signIn(Activity gettingStarted, String email) {
        // The sign-in button exists only once GettingStarted has shown its sign-in page.
        waitUntil(() -> gettingStarted.findViewById(R.id.sign_in_button) != null, "GettingStarted's sign-in page");
        gettingStarted.findViewById(R.id.sign_in_button).performClick();
        // The click starts an activity for a result; the request intent is needed so the answer
        // below is delivered to that request.
        ShadowActivity.IntentForResult request = shadowOf(gettingStarted).getNextStartedActivityForResult();
        assertNotNull("GettingStarted asks Google sign-in for an account", request);
        Intent result = new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account(email, "com.google")));
        // RESULT_OK with the account under "googleSignInAccount" is what the activity reads as a
        // successful sign-in. The form then appears, and the next line waits for it.
        shadowOf(gettingStarted).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitUntil(() -> gettingStarted.findViewById(R.id.et_c_name) != null, "GettingStarted's company form");
    }

    private void fillGettingStarted(Activity gettingStarted) throws Exception {
        ((TextView) gettingStarted.findViewById(R.id.et_c_name)).setText("First Shop");
        ((TextView) gettingStarted.findViewById(R.id.et_phone_no)).setText("5550100");
        TextView country = gettingStarted.findViewById(R.id.ed_autocomplete_country);
        // The app may fill the country itself. The loop idles up to five seconds and ends at once
        // if a caller already typed one; "United States" is used only when the field is still
        // empty.
        long end = System.currentTimeMillis() + 5_000;
        while (country.getText().length() == 0 && System.currentTimeMillis() < end) {
            idle();
        }
        if (country.getText().length() == 0) {
            country.setText("United States");
        }
        chooseBusinessTypeAndLocalCompany(gettingStarted);
        saveScreenshot(gettingStarted, "GettingStarted-form");
        gettingStarted.findViewById(R.id.btnContinue).performClick();
    }

    /**
     * Shared by GettingStarted and CompanyDetailsNew, which both use these ids.
     */
    private void chooseBusinessTypeAndLocalCompany(Activity activity) {
        Spinner businessType = activity.findViewById(R.id.spinnerBusinessType);
        // Position 1 is the second entry, so the adapter must hold at least two items.
        businessType.setSelection(1);
        ((CheckBox) activity.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
    }

    /** Waits (running the main looper) until the app starts its next screen. */
    private Intent nextScreen() {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            // Drains every started activity on each pass. Intents with no component, or for
            // classes outside the app's package, are dropped and cannot be read again.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.zalvimex.")) {
                    return intent;
                }
            }
        }
        // Reports how far the tour got.
        throw new AssertionError("no screen started after " + screens);
    }

    private Activity show(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is no Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and making it visible before the
        // looper is idled.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        screens.add(screen.getSimpleName());
        System.out.println("SCREEN: " + screen.getName());
        saveScreenshot(activity, screen.getSimpleName());
        return activity;
    }

    private void saveScreenshot(Activity activity, String name) throws Exception {
        saveScreenshot(activity.getWindow().getDecorView(), name);
    }

    private void saveScreenshot(View decor, String name) throws Exception {
        // A window not yet laid out, such as a dialog's decor, has width 0. It is measured and
        // laid out at the display size, which follows the w411dp-h800dp qualifiers.
        if (decor.getWidth() == 0) {
            int width = app.getResources().getDisplayMetrics().widthPixels;
            int height = app.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // For example, with three names recorded, the file is 03-MultipleCompaniesActivityNew.png.
        // Past 99 the number simply widens.
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, String.format("%02d-%s.png", screens.size(), name)))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // The condition is checked first, so one that is already true returns without idling. The
        // timeout is checked before each idle, and its message includes the screens reached.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what + " after " + screens, System.currentTimeMillis() < end);
            idle();
        }
    }

    /** Runs the main looper 50 ms on, giving the app's background threads a moment. */
    private static void idle() {
        // Advances Robolectric's main-looper clock by 50 ms and runs the tasks that fall due. The
        // real sleep that follows gives threads outside the looper time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it, so the waiting loops continue
            // and the runner can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
