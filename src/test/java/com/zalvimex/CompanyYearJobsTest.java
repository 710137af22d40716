package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Close the financial year: offered on NavDrawer's Gold plan page (GoldPlanActivity) to a Gold plan
 * ("200", the plan the app writes for a local company). The closing runs on the vendor's server for
 * an online company only; a local company is told it is available on the web, and no closing
 * screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyYearJobsTest {

    private final Application app = DeviceSetUp.start();

    @Test
    public void closingTheYearOfALocalCompanyIsRefused() {
        Activity navDrawer = PaymentJobsTest.openCompany(app, "Year Traders");
        Activity gold = PaymentJobsTest.start(AccountJobsTest.fromDrawer(navDrawer, R.string.gold_plan));
        RecyclerView features = gold.findViewById(R.id.recycler_view);
        features.measure(0, 0);
        features.layout(0, 0, 1000, 8000);
        while (shadowOf(gold).getNextStartedActivity() != null) ; // the permission request at start
        for (int i = 0; i < features.getChildCount(); i++) {
            if (VoucherScreensTest.texts(features.getChildAt(i)).contains("Close Financial Year")) {
                features.getChildAt(i).performClick();
                idle();
                assertEquals(app.getString(R.string.available_on_bk_web), ShadowToast.getTextOfLatestToast());
                assertNull("no closing screen", shadowOf(gold).getNextStartedActivity());
                return;
            }
        }
        throw new AssertionError("Close Financial Year is not offered");
    }
}
