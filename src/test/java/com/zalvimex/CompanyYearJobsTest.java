package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Close the financial year: offered on NavDrawer's Gold plan page (GoldPlanActivity) to a Gold plan
 * ("200", the plan the app writes for a local company). The closing runs on the vendor's server for
 * an online company only; a local company is told it is available on the web, and no closing
 * screen opens. An online company opened from the company list gets the closing screen, whose
 * new voucher prefixes start with the company's initials; saved, the server keeps them as the
 * company's voucher series, which its voucher series screen then lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyYearJobsTest {

    private final Application app = DeviceSetUp.start();

    @Test
    public void closingTheYearOfALocalCompanyIsRefused() {
        Activity gold = closeFinancialYear(PaymentJobsTest.openCompany(app, "Year Traders"));
        assertEquals(app.getString(R.string.available_on_bk_web), ShadowToast.getTextOfLatestToast());
        assertNull("no closing screen", shadowOf(gold).getNextStartedActivity());
    }

    @Test
    public void closingTheYearOfAnOnlineCompanySetsTheNewSeriesThatTheSeriesListShows() {
        EInvoiceSaudiTest.signedIn(app, "United States");
        Activity list = Robolectric.buildActivity(MultipleCompaniesActivityNew.class).setup().get();
        list.findViewById(R.id.fab_button).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        Activity details = EInvoiceSaudiTest.onlineCompanyForm(app, "Cloud Year Traders");
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        AccountJobsTest.waitUntil(details::isFinishing, "the online company to be saved");
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        idle();
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.btLogin).performClick();
        idle();

        Activity gold = closeFinancialYear(PaymentJobsTest.start(shadowOf(list).getNextStartedActivity()));
        Activity terms = PaymentJobsTest.start(shadowOf(gold).getNextStartedActivity());
        ((CheckBox) terms.findViewById(R.id.checkTermCondition)).setChecked(true);
        terms.findViewById(R.id.btnContinue).performClick();
        Activity closing = PaymentJobsTest.start(shadowOf(terms).getNextStartedActivity());
        String prefix = ((TextView) closing.findViewById(R.id.etSalesPrefix)).getText().toString();
        assertTrue(prefix, prefix.startsWith("CY/INV/"));
        ((TextView) closing.findViewById(R.id.etSalesNumber)).setText("40");
        assertTrue(shadowOf(closing).clickMenuItem(R.id.save));
        AccountJobsTest.waitUntil(closing::isFinishing, "the year to be closed");
        assertEquals(app.getString(R.string.done), ShadowToast.getTextOfLatestToast());

        // the transaction settings' voucher series (an online company's, kept on the server) show the new series
        android.preference.PreferenceFragment options = SettingsScreensJobsTest.voucherOptions();
        SettingsScreensJobsTest.click(options, "voucherSeries");
        Activity series = PaymentJobsTest.start(shadowOf(options.getActivity()).getNextStartedActivity());
        TextView salesNumber = series.findViewById(R.id.etSalesNumber);
        AccountJobsTest.waitUntil(() -> "40".equals(salesNumber.getText().toString()), "the series list");
        assertEquals(prefix, ((TextView) series.findViewById(R.id.etSalesPrefix)).getText().toString());
    }

    /** The Gold plan page from NavDrawer's drawer, with its "Close Financial Year" row tapped. */
    private Activity closeFinancialYear(Activity navDrawer) {
        Activity gold = PaymentJobsTest.start(AccountJobsTest.fromDrawer(navDrawer, R.string.gold_plan));
        RecyclerView features = gold.findViewById(R.id.recycler_view);
        features.measure(0, 0);
        features.layout(0, 0, 1000, 8000);
        while (shadowOf(gold).getNextStartedActivity() != null) ; // the permission request at start
        for (int i = 0; i < features.getChildCount(); i++) {
            if (VoucherScreensTest.texts(features.getChildAt(i)).contains("Close Financial Year")) {
                features.getChildAt(i).performClick();
                idle();
                return gold;
            }
        }
        throw new AssertionError("Close Financial Year is not offered");
    }
}
