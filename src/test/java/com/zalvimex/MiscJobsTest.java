/*
 * Robolectric tests that reach the app's smaller screens the way a user would and check the
 * intents, texts, toasts, dialogs, log lines or preferences each one produces. Before every test,
 * setUp stores the country preference, opens a company through PaymentJobsTest.openCompany and
 * empties the started-activity queue, so each getNextStartedActivity call sees only what that
 * test's own clicks fire. Several tests call DeviceSetUp.start, and several mark the network as
 * online, before they build a screen. Work that finishes after the click is awaited with
 * BackupJobsTest.waitUntil. The private helpers submit, online, request and drawerGroup stand in
 * for a form's button, a live network, a WebView navigation and a drawer tap.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvimex.bkwindows.BkWindowsActivity;
import com.zalvimex.vas.VasActivity;
import com.zalvimex.wallet.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * The small screens around the app, each reached as a user reaches it (NavDrawer's drawer and
 * toolbar, a help link, a notification tap, a system broadcast), checking what it shows or fires.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class MiscJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Dashboard activity opened in setUp; drawerGroup clicks its drawer, and other tests use it as
     * a context or fire its option menu items.
     */
    private Activity navDrawer;

    @Before
    public void indianCompanyOpen() {
        // commit writes synchronously, so the country is stored before openCompany builds the
        // company on the next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("countryNamePref", "India").commit();
        navDrawer = PaymentJobsTest.openCompany(app, "Misc Traders");
        // Drops the intents started while the company was opening, so they are not mistaken for
        // the ones a test looks for.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void aboutShowsTheVersionAndMailsSupportTheCompanysDetails() {
        // drawerGroup clicks the drawer group titled About and returns the intent it fired; start
        // then builds that activity.
        Activity about = PaymentJobsTest.start(drawerGroup(R.string.about_bk));
        assertEquals(AboutUsActivity.class, about.getClass());
        String version = ((TextView) about.findViewById(R.id.textViewVersion)).getText().toString();
        // The failure message carries the text read. For example "Version: 2.14" matches, while
        // "Version: " with nothing after it fails, because [0-9.]+ needs at least one character.
        assertTrue(version, version.matches("Version: [0-9.]+"));
        about.findViewById(R.id.btnSupport).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data is exactly "mailto:" with nothing after it, so the URI itself carries no
        // recipient.
        assertEquals("mailto:", mail.getDataString());
        // Checks that the body carries the company name given in setUp, in the form Company
        // Name:<name>.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("Company Name:Misc Traders"));
    }

    @Test
    public void theManualOpensAtTheSectionOfTheHelpLink() {
        // The route is the customer card, then the customer list's create button, then the new
        // account form, then the help link beside its subgroup field.
        navDrawer.findViewById(R.id.rl_customer).performClick();
        Activity customers = PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        customers.findViewById(R.id.btnCreateNewParty).performClick();
        // The list starts the account form for a result, so its intent is read from the
        // IntentForResult record.
        Activity account = PaymentJobsTest.start(shadowOf(customers).getNextStartedActivityForResult().intent);
        account.findViewById(R.id.tv_subgroup).performClick();
        Activity manual = PaymentJobsTest.start(shadowOf(account).getNextStartedActivity());
        assertEquals(WebViewActivity.class, manual.getClass());
        // findWebView searches the manual's view tree for its WebView, and the shadow reports the
        // last URL loaded into it.
        String url = shadowOf(PaymentJobsTest.findWebView(manual.getWindow().getDecorView())).getLastLoadedUrl();
        // Only the asset page and the # are pinned. The section anchor after # comes from the link
        // that was tapped.
        assertTrue(url, url.startsWith("file:///android_asset/bk_user_manual.htm#"));
    }

    @Test
    public void tutorialVideosListTheTitlesAndPlayTheChosenOne() {
        // Built directly from an intent, without going through the drawer.
        Activity videos = Robolectric.buildActivity(VideoList.class, new Intent(app, VideoList.class)).setup().get();
        // The list has no id to look it up by, so it is taken as the first child of the content
        // frame.
        ListView list = (ListView) ((android.view.ViewGroup) videos.findViewById(android.R.id.content)).getChildAt(0);
        String[] titles = app.getResources().getStringArray(R.array.tutorial_video_titles);
        // One row per entry in the titles array.
        assertEquals(titles.length, list.getAdapter().getCount());
        // Clicks position 1 (the second row) with id 1. The intent must carry titles[1] and
        // codes[1], so the rows follow the two arrays' order.
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(PipActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(titles[1], play.getStringExtra("video_title"));
        assertEquals(app.getResources().getStringArray(R.array.tutorial_video_codes)[1], play.getStringExtra("youtubeVideoCode"));
    }

    @Test
    public void otherAppsOpenTheStorePageOfAnAppNotInstalled() {
        // The drawer group titled "our other apps".
        Activity apps = PaymentJobsTest.start(drawerGroup(R.string.our_other_apps));
        assertEquals(VasActivity.class, apps.getClass());
        // The test environment has no app with this package installed, so the card opens a store
        // page instead of launching the app.
        apps.findViewById(R.id.llGstinSearch).performClick();
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // getQueryParameter reads id from the store URI's query, whatever scheme the URI uses.
        assertEquals("com.gstinsearch", store.getData().getQueryParameter("id"));
    }

    @Test
    public void anAssetTableThatIsMissingReadsAsNoRows() {
        // A missing asset yields null, not an empty table and not an exception.
        assertNull(com.zalvimex.vas.CsvReadWriteOperation.Companion.readCsvFromAssets(app, "no_such_table.csv"));
    }

    @Test
    public void referralAsksToRegisterFirstAndClosesWhenNotRegistered() {
        // No user is registered in setUp, so creating the screen starts registration for a result
        // straight away.
        Activity referral = Robolectric.buildActivity(ReferralActivity.class, new Intent(app, ReferralActivity.class)).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult register = shadowOf(referral).getNextStartedActivityForResult();
        assertEquals(UserRegistration.class.getName(), register.intent.getComponent().getClassName());
        // Registration is started with refer_email set to true.
        assertTrue(register.intent.getBooleanExtra("refer_email", false));
        // A cancelled result stands for the user backing out of registration; the referral screen
        // then finishes itself.
        shadowOf(referral).receiveResult(register.intent, Activity.RESULT_CANCELED, null);
        assertTrue(referral.isFinishing());
    }

    @Test
    public void aRegisteredUserInvitesFriendsWithTheirReferralCode() {
        DeviceSetUp.start();
        // Same steps as online(): the active network is given the internet capability, so a
        // connectivity check passes.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        // A stored authorized email is what counts here as a registered user.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("authorizedEmailPref", "owner@misc.example").commit();
        Activity referral = Robolectric.buildActivity(ReferralActivity.class, new Intent(app, ReferralActivity.class)).setup().get();
        TextView code = referral.findViewById(R.id.text_view_refer_code);
        // Waits for whichever comes first, the code appearing or the screen closing. If the screen
        // closed, the next assert fails and shows the latest toast.
        BackupJobsTest.waitUntil(() -> code.getText().length() > 0 || referral.isFinishing(), "the referral code");
        assertFalse(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), referral.isFinishing());
        referral.findViewById(R.id.bt_invite).performClick();
        // The invite click starts a wrapper intent that holds the real share intent in
        // EXTRA_INTENT, as Intent.createChooser does.
        Intent invite = shadowOf(referral).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text must hold the shown code followed by a period.
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("use my referral code " + code.getText() + "."));
    }

    @Test
    public void walletShowsTheCashEarnedForTheTasksDone() {
        Activity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent(navDrawer, WalletActivity.class)).setup().get();
        String worth = ((TextView) wallet.findViewById(R.id.textViewWorthCash)).getText().toString();
        // The amount must be a whole number with no leading zero after the rupee sign. "₹ 50"
        // matches; "₹ 0" does not, so the company opened in setUp must already have earned some
        // cash.
        assertTrue(worth, worth.matches("Your total Book Keeper Cash is worth \u20B9 [1-9][0-9]*"));
    }

    @Test
    public void theDesktopVersionPageOpensWhenTheCompanyHasNoEmail() {
        // Selects the toolbar item directly; a return of true means the dashboard handled it.
        assertTrue(navDrawer.onOptionsItemSelected(new RoboMenuItem(R.id.action_windows)));
        Activity windows = PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        assertEquals(BkWindowsActivity.class, windows.getClass());
        // The company in setUp has no email, so Learn more opens the web page rather than mailing
        // a link.
        windows.findViewById(R.id.cardLearnMore).performClick();
        Intent page = shadowOf(windows).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://vendor.example/accounting-app-for-windows", page.getDataString());
    }

    @Test
    public void theDesktopVersionPageMailsTheDownloadLinkToTheCompanysEmail() {
        DeviceSetUp.start();
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        // Writes the company's email column directly, then closes the helper before the dashboard
        // reads it.
        dh.updateCompanyDataByColumnName("email_id", "owner@misc.example"); // as company settings save it
        dh.close();
        assertTrue(navDrawer.onOptionsItemSelected(new RoboMenuItem(R.id.action_windows)));
        Activity windows = PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        windows.findViewById(R.id.cardLearnMore).performClick();
        // The latest dialog may still be null, or have no message view, until the reply arrives.
        // The test keeps polling until the message equals sent_download_link_on_email formatted
        // with the email.
        BackupJobsTest.waitUntil(() -> {
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            TextView message = shown == null ? null : shown.findViewById(android.R.id.message);
            return message != null && app.getString(R.string.sent_download_link_on_email, "owner@misc.example").equals(message.getText().toString());
        }, "the server to mail the link");
    }

    @Test
    public void anInstallReferrerOfLettersIsKeptAndOtherCodesAreDropped() {
        // setPackage makes the broadcast explicit to this app, so the app's own referrer receiver
        // gets it. "abc123" mixes digits with letters and must not be stored.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", "abc123"));
        // Lets the receiver's work run before the preference is read.
        idle();
        // The null default tells "never stored" apart from an empty string.
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("referrerCodePref", null));
        // A code of capital letters only is expected to be stored exactly as sent.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", "FRIENDCODE"));
        idle();
        assertEquals("FRIENDCODE", PreferenceManager.getDefaultSharedPreferences(app).getString("referrerCodePref", null));
    }

    @Test
    public void theGridMenuShowsNineCells() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its RecyclerView can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FabMenuFragment()).commitNow();
        RecyclerView grid = host.findViewById(R.id.recycler_view);
        // Nine items in three columns lay out as three full rows.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void theBusinessLoanFormIsRefusedWithoutANameOrBusinessTypeAndSentWhenFilled() {
        DeviceSetUp.start();
        // Email and phone are filled first, so each submit below is held back only by the field
        // under test.
        Activity form = Robolectric.buildActivity(com.zalvimex.vas.lendingkart.LendingKartActivity.class,
                new Intent(app, com.zalvimex.vas.lendingkart.LendingKartActivity.class)).setup().get();
        ((TextView) form.findViewById(R.id.etEmailId)).setText("owner@misc.example");
        ((TextView) form.findViewById(R.id.etPhone)).setText("9876543210");
        // The name is still blank, so submitting sets an error on the first-name field instead of
        // sending.
        submit(form, R.id.etFName);
        // String.valueOf turns a null error into "null", so a missing error fails the compare
        // instead of throwing.
        assertEquals(app.getString(R.string.name_cant_blank), String.valueOf(((TextView) form.findViewById(R.id.etFName)).getError()));
        ((TextView) form.findViewById(R.id.etFName)).setText("Asha");
        ((TextView) form.findViewById(R.id.etLName)).setText("Rao");
        submit(form, R.id.etFName);
        // With names filled but the business spinner still at position 0, the form shows a toast
        // and stays open.
        assertEquals(app.getString(R.string.select_business_type_validation), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        ((android.widget.Spinner) form.findViewById(R.id.spBusiness)).setSelection(1);
        ((android.widget.Spinner) form.findViewById(R.id.spTurnover)).setSelection(2);
        ((android.widget.Spinner) form.findViewById(R.id.spAgeOfBusiness)).setSelection(3);
        ((android.widget.CheckBox) form.findViewById(R.id.cbAuthorize)).setChecked(true);
        // Spinner positions 1, 2 and 3 are expected to be named in the toast as Retail, 10 lakh to
        // 1 crore and More than 3 years.
        submit(form, R.id.etFName);
        // The form finishes once the request has been sent, so the toast is read only after that.
        BackupJobsTest.waitUntil(form::isFinishing, "the loan request to be sent");
        // The expected toast is built as "Request received from <first> <last>: <business>,
        // <turnover>, <age>".
        assertEquals("Request received from Asha Rao: Retail, 10 lakh to 1 crore, More than 3 years", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInsuranceEnquiryIsRefusedWithoutAContactAndSentWithThePlanChosen() {
        DeviceSetUp.start();
        // The enquiry is sent over the network, so the active network is marked as having internet
        // first.
        online();
        Activity form = Robolectric.buildActivity(com.zalvimex.vas.goodhealthinsurance.GoodHealthInsuranceActivity.class,
                new Intent(app, com.zalvimex.vas.goodhealthinsurance.GoodHealthInsuranceActivity.class)).setup().get();
        // The business name comes prefilled with the company name from setUp.
        assertEquals("Misc Traders", ((TextView) form.findViewById(R.id.etBusinessName)).getText().toString());
        ((TextView) form.findViewById(R.id.etContactPerEmail)).setText("owner@misc.example");
        ((TextView) form.findViewById(R.id.etContactPerPhone)).setText("9876543210");
        // With the contact name blank, submitting sets an error on that field; the button is found
        // through the business-name field's parent.
        submit(form, R.id.etBusinessName);
        assertEquals("Contact person name can't be empty", String.valueOf(((TextView) form.findViewById(R.id.etContactPerName)).getError()));
        ((TextView) form.findViewById(R.id.etContactPerName)).setText("Asha Rao");
        // Choosing this radio button supplies the plan that ends the toast.
        form.findViewById(R.id.rbHealthBenefits).performClick();
        submit(form, R.id.etBusinessName);
        BackupJobsTest.waitUntil(form::isFinishing, "the enquiry to be sent");
        // The expected toast is built as "Request received from <company> (<contact>): <plan>".
        assertEquals("Request received from Misc Traders (Asha Rao): Health benefits", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLegalServiceRequestStaysOpenUntilAServiceIsChosenAndIsSentWhenFilled() {
        DeviceSetUp.start();
        online();
        Activity form = Robolectric.buildActivity(com.zalvimex.vas.vakilserch.VakilSearchActivity.class,
                new Intent(app, com.zalvimex.vas.vakilserch.VakilSearchActivity.class)).setup().get();
        // The name field comes prefilled with the company name.
        assertEquals("Misc Traders", ((TextView) form.findViewById(R.id.etName)).getText().toString());
        ((TextView) form.findViewById(R.id.etEmailId)).setText("owner@misc.example");
        ((TextView) form.findViewById(R.id.etPhone)).setText("9876543210");
        ((TextView) form.findViewById(R.id.autoCity)).setText("Pune");
        ((TextView) form.findViewById(R.id.etAddress)).setText("12 Market Road");
        // The send button has no lookup here, so it is taken as the first child of the name
        // field's parent. Reordering that layout changes which view is tapped.
        View send = ((android.view.ViewGroup) form.findViewById(R.id.etName).getParent()).getChildAt(0);
        AccountJobsTest.tap(send);
        // With no service chosen, the service error label turns visible and the form stays open.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvErrorService).getVisibility());
        assertFalse(form.isFinishing());
        // Chooses the service by its label through touch events on the spinner.
        VoucherScreensTest.pickByTouch(form.findViewById(R.id.spServices), "GST registration");
        ((android.widget.CheckBox) form.findViewById(R.id.cbAuthorize)).setChecked(true);
        AccountJobsTest.tap(send);
        BackupJobsTest.waitUntil(form::isFinishing, "the service request to be sent");
        // The expected toast is built as "Request received from <company>, <city>: <service>".
        assertEquals("Request received from Misc Traders, Pune: GST registration", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the form's submit button, the one Button among the fields beside the given one. */
    private static void submit(Activity form, int field) {
        // Clicks every Button among the field's siblings, in child order. With no Button nothing
        // happens, and a second Button would be clicked too.
        android.view.ViewGroup fields = (android.view.ViewGroup) form.findViewById(field).getParent();
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof android.widget.Button) fields.getChildAt(i).performClick();
        }
    }

    /**
     * Adds the internet capability to the active network through its shadow, so code that reads
     * NetworkCapabilities sees an internet connection. Other network state is left as it was.
     */
    private void online() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    @Test
    public void theHostedWebPageClosesWhenTheServerReportsSuccess() {
        Activity web = Robolectric.buildActivity(com.zalvimex.bkweb.BkWebActivity.class,
                new Intent(app, com.zalvimex.bkweb.BkWebActivity.class).putExtra("url", "https://einvoice.example/settings")).setup().get();
        android.webkit.WebView page = PaymentJobsTest.findWebView(web.getWindow().getDecorView());
        assertEquals("https://einvoice.example/settings", shadowOf(page).getLastLoadedUrl());
        // shouldOverrideUrlLoading returns false for a further page under the same path, so the
        // WebView loads it itself and the screen stays open.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://einvoice.example/settings/step2")));
        assertFalse(web.isFinishing());
        // A URL whose path ends in success is expected to be claimed (true) and to finish the
        // screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://einvoice.example/settings/success")));
        assertTrue(web.isFinishing());
    }

    /**
     * Builds the smallest WebResourceRequest the client needs: a main-frame GET with a user
     * gesture, no redirect and no headers, pointing at the given URL.
     */
    private static android.webkit.WebResourceRequest request(String url) {
        return new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    @Test
    public void aLostConnectionIsLogged() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to code that reads
        // getActiveNetworkInfo.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Clears earlier log entries, so only lines written after this broadcast are counted.
        org.robolectric.shadows.ShadowLog.clear();
        // An explicit connectivity-change broadcast to the app's own package, as the system would
        // send when the connection drops.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").setPackage(app.getPackageName()));
        idle();
        boolean logged = false;
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("BKService")) {
            // |= keeps logged true once any BKService entry matches exactly, however many other
            // entries follow.
            logged |= item.msg.equals("connection: false");
        }
        assertTrue(logged);
    }

    @Test
    public void theScratchCardSharesItsCouponWithTheDateItIsValidTill() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.zalvimex.vas.scratch.ScratchDialogFragment card = com.zalvimex.vas.scratch.ScratchDialogFragment.Companion.newInstance();
        card.show(host.getSupportFragmentManager(), "scratch");
        // Runs the posted fragment transaction, so the dialog and its views exist before they are
        // read.
        idle();
        java.util.Calendar inFiveDays = java.util.Calendar.getInstance();
        inFiveDays.add(java.util.Calendar.DATE, 5);
        // Expected date is today plus five days in dd MMM yyyy, US locale. Calendar.add rolls over
        // month and year ends.
        String validTill = new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(inFiveDays.getTime());
        assertEquals(app.getString(R.string.coupon_code_valid_till, validTill),
                ((TextView) card.getDialog().findViewById(R.id.tvDescription)).getText().toString());
        // The share intent is pinned to a single app package and must carry the same date in its
        // text.
        card.shareOnWhatsApp();
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("valid till: " + validTill));
    }

    @Test
    public void anExpensePaidThisDayLastMonthIsOfferedOnTheDashboardToRepeat() {
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        java.util.Calendar lastMonth = java.util.Calendar.getInstance();
        // Calendar.add keeps the day of month when it exists in the previous month; otherwise it
        // clamps to that month's last day, so a 31st becomes a 30th or earlier.
        lastMonth.add(java.util.Calendar.MONTH, -1);
        // Calendar.MONTH counts from 0, and the date helper is given a 1-based month, hence the
        // +1.
        String paid = dh.returnDate(lastMonth.get(java.util.Calendar.YEAR), lastMonth.get(java.util.Calendar.MONTH) + 1,
                lastMonth.get(java.util.Calendar.DAY_OF_MONTH));
        // Posts a 500 payment titled rent_paid from the first bank and keeps the voucher id that
        // the repeat intent must carry.
        int vId = ReportJobsTest.postOn(paid, dh, app.getString(R.string.rent_paid), dh.getBanksList().get(0), 500, 0, R.string.v_type_payment);
        // A fresh dashboard, so its feeds are loaded after the voucher exists.
        Activity dashboard = Robolectric.buildActivity(NavDrawer.class, new Intent(app, NavDrawer.class)).setup().get();
        idle();
        RecyclerView feeds = dashboard.findViewById(R.id.recycler_view);
        // Without a measure and a layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null. The 1600 height lets every card
        // bind.
        feeds.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        feeds.layout(0, 0, 400, 1600);
        View feed = null;
        // Stops at the first card whose texts contain the expense title followed by rent_paid. If
        // no card matches, feed stays null and the next line throws.
        for (int i = 0; i < feeds.getAdapter().getItemCount() && feed == null; i++) {
            View each = feeds.findViewHolderForAdapterPosition(i).itemView;
            if (PaymentJobsTest.texts(each).contains(app.getString(R.string.feed_title_expense) + " " + app.getString(R.string.rent_paid))) feed = each;
        }
        ((com.zalvimex.adapter.NewFeedsAdapter.ViewHolder) feeds.getChildViewHolder(feed)).getCardView().performClick();
        Intent repeat = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EnterVoucherMultiple.class.getName(), repeat.getComponent().getClassName());
        // The repeat screen gets the voucher id as a string in duplicate_vch_no.
        assertEquals(String.valueOf(vId), repeat.getStringExtra("duplicate_vch_no"));
    }

    /** The intent NavDrawer fires for the drawer group with the given title. */
    private Intent drawerGroup(int title) {
        ExpandableListView drawer = navDrawer.findViewById(R.id.lvExp);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            // Groups are matched by their exact title text; the first match wins.
            if (!navDrawer.getString(title).equals(String.valueOf(groups.getGroup(g)))) continue;
            int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
            // performItemClick counts header views in its positions, so they are added to the
            // group's flat position. For example, with one header and only collapsed groups, group
            // 2 sits at flat 2 and is clicked at 3.
            drawer.performItemClick(null, flat + drawer.getHeaderViewsCount(), groups.getGroupId(g));
            // Lets the dashboard handle the click before the started intent is read.
            idle();
            return shadowOf(navDrawer).getNextStartedActivity();
        }
        // No group carries that title, so the test fails naming the missing one.
        throw new AssertionError("no drawer group " + navDrawer.getString(title));
    }
}
