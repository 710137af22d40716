/*
 * Drives an online Saudi company through Robolectric, with the three static helpers meant to run
 * in order: signedIn, then onlineCompanyForm, then saveAndOpen. signedIn readies a device that
 * reports internet and has the launcher's stored country list. onlineCompanyForm fills
 * CompanyDetailsNew, and saveAndOpen saves it and waits while NavDrawer registers and syncs the
 * company. The one test checks the seller VAT rule and reads the stored seller details back
 * through DataHelper. It then clicks the drawer's Saudi settings group and follows the started
 * BkWebActivity to a local HTTP page, which fetch reads and posts to.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * An online Saudi company with GCC VAT (CompanyDetailsNew): the seller details page the Saudi
 * e-invoice layout prints from, whose VAT number is checked; and NavDrawer's "Saudi e-invoice
 * settings", which sends the stored settings to the vendor server and opens the settings page it
 * answers with, a form that shows them and keeps what is saved on it.
 */
@RunWith(RobolectricTestRunner.class)
public class EInvoiceSaudiTest {

    /**
     * Robolectric's application for the running test; every helper takes it, so screens,
     * preferences and system services share one context.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sellerDetailsAreCheckedAndStoredAndTheSettingsPageOpens() {
        signedIn(app, "Saudi Arabia");
        Activity form = onlineCompanyForm(app, "Riyadh Online Traders");
        ((CheckBox) form.findViewById(R.id.check_gcc)).setChecked(true);
        ReportJobsTest.idle();
        // Each pair is a view id name and its text, with the English and Arabic copies given the
        // same values; the VAT number 30012345 has only 8 digits, so the first save must be
        // refused.
        String[][] seller = {{"etSellerNameEng", "Riyadh Online Traders"}, {"etBuildingNumberEng", "1234"}, {"etBuildingNumberArab", "1234"},
                {"etCountryCodeEng", "SA"}, {"etCountryCodeArab", "SA"}, {"etPostalCodeEng", "12345"}, {"etPostalCodeArab", "12345"},
                {"etVatRegNoEng", "30012345"}, {"etVatRegNoArab", "30012345"}};
        // Ids are looked up by name through getIdentifier, so a name the layout lacks gives 0,
        // findViewById returns null and the setText call fails.
        for (String[] field : seller) {
            ((TextView) form.findViewById(app.getResources().getIdentifier(field[0], "id", app.getPackageName()))).setText(field[1]);
        }
        // The save with the 8-digit VAT number only shows a toast, and the form stays open instead
        // of finishing.
        shadowOf(form).clickMenuItem(R.id.save);
        assertEquals("Seller Details : VAT Reg Number must be 15 digits and start & end with 3.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((TextView) form.findViewById(R.id.etVatRegNoEng)).setText("300123456700003");
        ((TextView) form.findViewById(R.id.etVatRegNoArab)).setText("300123456700003");
        // The new number has 15 digits and starts and ends with 3, so this second save goes
        // through and saveAndOpen opens the dashboard.
        Activity dashboard = saveAndOpen(app, form);
        // Opens the company's database under the name saveAndOpen stored as globalDatabaseName.
        DataHelper dh = new DataHelper(Singleton.INSTANCE.getSharedPreferences(app).getString("globalDatabaseName", ""), app);
        // seller_details is a single text column, so the check only asks that it contains both the
        // VAT number and the seller name; on failure the message is the stored text.
        try (android.database.Cursor c = dh.db.rawQuery("SELECT seller_details FROM company", null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0), c.getString(0).contains("300123456700003") && c.getString(0).contains("Riyadh Online Traders"));
        }

        // the drawer's Saudi e-invoice settings
        ExpandableListView drawer = dashboard.findViewById(R.id.lvExp);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        // Stays -1 if no group has the label; if several match, the last one wins.
        int saudi = -1;
        for (int g = 0; g < groups.getGroupCount(); g++) {
            if (app.getString(R.string.saudi_einvoice_settings).equals(groups.getGroup(g))) saudi = g;
        }
        assertTrue("the Saudi e-invoice settings item", saudi >= 0);
        // Drops intents left from earlier screens so that the one polled below is the one the
        // drawer click starts.
        shadowOf(app).clearNextStartedActivities();
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(saudi));
        // performItemClick takes a list position in which header views come before the groups, so
        // their count is added to the flat position.
        drawer.performItemClick(null, flat + drawer.getHeaderViewsCount(), groups.getGroupId(saudi));
        Intent[] page = new Intent[1];
        // The page may start later than the click, so the next started activity is polled, and the
        // one-slot array lets the lambda keep the intent it found.
        ReportJobsTest.waitUntil(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(com.zalvimex.bkweb.BkWebActivity.class.getName(), page[0].getComponent().getClassName());
        // The url must point to a local server on any port, with path /einvoice/ followed by a
        // 20-character lowercase hex token.
        assertTrue(page[0].getStringExtra("url"), page[0].getStringExtra("url").matches("http://127\\.0\\.0\\.1:[0-9]+/einvoice/[0-9a-f]{20}"));

        // the page BkWebActivity loads: a form with the settings sent, which keeps what is saved on it
        Activity web = Robolectric.buildActivity(com.zalvimex.bkweb.BkWebActivity.class, page[0]).setup().get();
        // Robolectric's WebView only records the URL it loads, so the page content is read over
        // HTTP with fetch.
        String url = shadowOf(PaymentJobsTest.findWebView(web.getWindow().getDecorView())).getLastLoadedUrl();
        // Before anything is posted, the form shows einv_enabled as 0.
        assertTrue(fetch(url, null), fetch(url, null).contains("name=\"einv_enabled\" value=\"0\""));
        // Posting the form fields saves them, and the answer page confirms this and shows the
        // saved values.
        String saved = fetch(url, "einv_enabled=1&cd_key=CDK-7781&client_id=riyadh-app&client_secret=s3cret");
        assertTrue(saved, saved.contains("Settings saved.") && saved.contains("value=\"CDK-7781\""));
        // A fresh GET still shows client_id, so the server keeps what was saved between requests.
        assertTrue(fetch(url, null).contains("name=\"client_id\" value=\"riyadh-app\""));
    }

    /** The page at url, as a browser gets it; with form data, the page the form's Save posts it to answers. */
    private static String fetch(String url, String form) {
        try {
            // With no form data the request stays a GET; setting doOutput makes HttpURLConnection
            // send a POST.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written before getInputStream, which sends the request and reads the
                // answer.
                c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            // Any I/O failure, including an HTTP error status that getInputStream reports as an
            // IOException, becomes a test failure carrying the url.
            throw new AssertionError(url, e);
        }
    }

    /** The device signed in (the e-mail sign-in leaves), its country picked, and online. */
    static void signedIn(Application app, String country) {
        DeviceSetUp.start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the active network the internet capability so that connectivity checks see the
        // device online.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        // the launcher's SplashScreen, which also stores the country list CreateAccount checks a party's country against
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "devicez000000001");
        android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Both install times are set to the current time before SplashScreen is built.
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
        Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashScreen.class)).setup();
        // Waits for SplashScreen's work to store a non-empty countryList; the empty-set default
        // keeps the wait going until then.
        ReportJobsTest.waitUntil(() -> !PreferenceManager.getDefaultSharedPreferences(app)
                .getStringSet("countryList", java.util.Collections.emptySet()).isEmpty());
        // commit writes synchronously, so the sign-in values are stored before any later screen
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginEmail", "owner@example.com")
                .putString("countryNamePref", country).putString("loginPlanId", "200").putBoolean("isAdmin", true).commit();
    }

    /** CompanyDetailsNew with the name typed and "create company online" (and its password) ticked. */
    static Activity onlineCompanyForm(Application app, String name) {
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, new Intent(app, CompanyDetailsNew.class)).setup().get();
        // The name field and password checkbox may not exist right after setup, so the helper
        // waits for both before typing.
        ReportJobsTest.waitUntil(() -> details.findViewById(R.id.c_name) != null && details.findViewById(R.id.check_password) != null);
        ((TextView) details.findViewById(R.id.c_name)).setText(name);
        ((android.widget.Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(true);
        ((CheckBox) details.findViewById(R.id.check_password)).setChecked(true);
        ((TextView) details.findViewById(R.id.et_password)).setText("secret1");
        ((TextView) details.findViewById(R.id.et_repeat_password)).setText("secret1");
        // The form is returned unsaved, and the caller adds its own fields and saves it.
        return details;
    }

    /** Saves the form; the company list opens the company (its dashboard). */
    static Activity saveAndOpen(Application app, Activity details) {
        // clickMenuItem returns whether the item was handled, so a missing save item fails here.
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        ReportJobsTest.waitUntil(details::isFinishing);
        // The finished form's result carries the new company's database name in open_db, which is
        // stored as globalDatabaseName for later reads.
        String db = shadowOf(details).getResultIntent().getStringExtra("open_db");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("globalDatabaseName", db).commit();
        assertTrue(Singleton.INSTANCE.isOnline(app));
        Activity dashboard = Robolectric.buildActivity(NavDrawer.class, new Intent(app, NavDrawer.class)).setup().get();
        String key = Singleton.INSTANCE.getCompanyKey(app);
        // The key is read after the dashboard is built, and the wait ends once the company counts
        // as created for that key.
        ReportJobsTest.waitUntil(() -> Singleton.INSTANCE.isCompanyCreated(app, key)); // NavDrawer registers it (createcompanybase)
        // then syncs it, behind its progress dialog
        ReportJobsTest.waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        return dashboard;
    }

}
