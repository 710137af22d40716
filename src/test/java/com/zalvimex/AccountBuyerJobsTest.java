/*
 * A single Robolectric test drives the whole flow. The splash screen stores the country list, the
 * country preference is set to Saudi Arabia, and a company is created through
 * MultipleCompaniesActivityNew and CompanyDetailsNew. Save is first refused twice, by toast,
 * before the seller fields are filled and it succeeds. Results between activities are passed by
 * hand with receiveResult. The company's database name from the result is then used to read the
 * account_detail row back.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvimex.account.BuyerDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A Saudi company (country chosen at onboarding) made with GCC VAT on its tax tab (GST and GCC VAT
 * together are refused, and so are empty seller details on the tab GCC VAT adds), then a customer whose Saudi buyer details are entered through
 * CreateAccount's buyer-details button: the details are stored with the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBuyerJobsTest {

    private final Application app = DeviceSetUp.start();

    @Test
    public void saudiBuyerDetailsAreStoredWithTheCustomer() {
        // the app's start stores the country list (assets/country_list.csv) a party's country must be in
        android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
        info.lastUpdateTime = info.firstInstallTime;
        Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN).setClass(app, SplashScreen.class)).setup();
        // Polls until the countryList string set is non-empty; the empty-set default covers the
        // key being absent.
        waitUntil(() -> !PreferenceManager.getDefaultSharedPreferences(app).getStringSet("countryList", java.util.Collections.emptySet()).isEmpty(),
                "the country list");
        // apply updates the in-memory preferences at once, so later reads in this test already see
        // Saudi Arabia.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("countryNamePref", "Saudi Arabia").apply();
        Activity companies = Robolectric.buildActivity(MultipleCompaniesActivityNew.class).setup().get();
        companies.findViewById(R.id.fab_button).performClick();
        // The FAB's started intent is used to build CompanyDetailsNew and later to return that
        // activity's result to the companies screen.
        Intent create = shadowOf(companies).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, create).setup().get();
        // The fields live in tabs that appear later, so findViewById returns null until both
        // c_name and check_gcc exist.
        waitUntil(() -> details.findViewById(R.id.c_name) != null && details.findViewById(R.id.check_gcc) != null,
                "CompanyDetailsNew's tabs");
        ((TextView) details.findViewById(R.id.c_name)).setText("Riyadh Traders");
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        ((CheckBox) details.findViewById(R.id.check_gst)).setChecked(true);
        ((CheckBox) details.findViewById(R.id.check_gcc)).setChecked(true);
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        idle();
        // A refused save leaves the activity open, and the latest toast names the rule that
        // refused it.
        assertFalse(details.isFinishing());
        assertEquals(app.getString(R.string.cant_enable_gcc_gst), ShadowToast.getTextOfLatestToast());
        ((CheckBox) details.findViewById(R.id.check_gst)).setChecked(false);
        idle();
        // GCC VAT in Saudi Arabia adds the seller details tab, whose ZATCA fields must be filled
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        idle();
        assertFalse(details.isFinishing());
        // The first failing seller field, the building number, shows that the empty seller tab is
        // now the only thing blocking the save.
        assertEquals("Seller Details : Building Number must be 4 digits", ShadowToast.getTextOfLatestToast());
        int[] ids = {R.id.etBuildingNumberEng, R.id.etBuildingNumberArab, R.id.etCountryCodeEng, R.id.etCountryCodeArab,
                R.id.etPostalCodeEng, R.id.etPostalCodeArab, R.id.etVatRegNoEng, R.id.etVatRegNoArab};
        // Values pair with ids by index: a 4-digit building number, SA, a 5-digit postal code and
        // a 15-digit VAT number, each entered in both the English and Arabic fields.
        String[] values = {"1234", "1234", "SA", "SA", "12345", "12345", "300000000000003", "300000000000003"};
        for (int i = 0; i < ids.length; i++) ((EditText) details.findViewById(ids[i])).setText(values[i]);
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing, "the company to be saved");
        // Robolectric does not route results between activities, so the details result is
        // delivered to the companies screen by hand.
        shadowOf(companies).receiveResult(create, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        idle();
        // The open_db extra names the company's database, which is opened below through
        // DataHelper.
        String dbName = shadowOf(details).getResultIntent().getStringExtra("open_db");
        Robolectric.buildActivity(NavDrawer.class, shadowOf(companies).getNextStartedActivity()).setup();
        idle();

        Intent customer = new Intent(app, CreateAccount.class).putExtra("group", "customer").putExtra("fromAccountList", true);
        CreateAccount account = Robolectric.buildActivity(CreateAccount.class, customer).setup().get();
        idle();
        account.findViewById(R.id.btnBuyerTaxDetails).performClick();
        // The buyer-details button must start BuyerDetailsActivity for a result; the test builds
        // that activity from the recorded intent.
        Intent buyerIntent = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(BuyerDetailsActivity.class.getName(), buyerIntent.getComponent().getClassName());
        Activity buyer = Robolectric.buildActivity(BuyerDetailsActivity.class, buyerIntent).setup().get();
        ((EditText) buyer.findViewById(R.id.etBuyerNameEng)).setText("Asha Stores");
        buyer.findViewById(R.id.btnDone).performClick();
        assertTrue(buyer.isFinishing());
        // The buyer result is delivered by hand before the account name is set and the account
        // saved.
        shadowOf(account).receiveResult(buyerIntent, shadowOf(buyer).getResultCode(), shadowOf(buyer).getResultIntent());
        ((TextView) account.findViewById(R.id.aname)).setText("Asha Stores");
        account.findViewById(R.id.btnSave).performClick();
        idle();
        android.app.Dialog open = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // On failure the message collects the latest toast, the name field's error and any
        // dialog's state, title and message, so the reason the save did not finish is visible.
        assertTrue("not saved: toast " + ShadowToast.getTextOfLatestToast() + " / error "
                + ((TextView) account.findViewById(R.id.aname)).getError() + " / dialog "
                + (open == null ? null : open.isShowing() + " " + shadowOf(open).getTitle()
                + (open instanceof android.app.AlertDialog ? " " + shadowOf((android.app.AlertDialog) open).getMessage() : "")),
                account.isFinishing());

        DataHelper dh = new DataHelper(dbName, app);
        try {
            // The row is looked up by account name, so only the Asha Stores row is read.
            Cursor c = dh.db.rawQuery("SELECT buyer_details FROM account_detail WHERE aname=?", new String[]{"Asha Stores"});
            assertTrue(c.moveToFirst());
            // buyer_details holds JSON text, and the check looks for the exact quoted key and
            // value.
            assertTrue(c.getString(0), c.getString(0).contains("\"BuyerNameEng\":\"Asha Stores\""));
            c.close();
        } finally {
            // Closed in finally so the database helper is released even when an assertion fails.
            dh.close();
        }
    }
}
