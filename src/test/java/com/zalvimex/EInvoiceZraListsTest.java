package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ZRA settings' reference lists of an online Zambian company whose device is registered: the
 * standard codes (narrowed to one class by the spinner), the item classification codes (searched)
 * and the notices, as the local server answers for the authority's device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class EInvoiceZraListsTest {

    final Application app = RuntimeEnvironment.getApplication();
    final EInvoiceZraOnlineTest zra = new EInvoiceZraOnlineTest();
    Activity settings;

    @Before
    public void registeredDevice() {
        zra.onlineZambianCompany();
        settings = zra.registerDevice(EInvoiceZraJobsTest.TPIN, "VSDC-LUS-0005");
    }

    /** A list of the ZRA settings' menu, once its rows are loaded and laid out. */
    RecyclerView list(int menuItem, int rows) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        assertTrue(shadowOf(settings).clickMenuItem(menuItem));
        Activity screen = GstHsnSummaryTest.start(shadowOf(app).getNextStartedActivity());
        RecyclerView list = screen.findViewById(R.id.itemRecyclerView);
        ReportJobsTest.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return laidOut(list);
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 4000);
        ReportJobsTest.idle(); // (a row's bound texts are set on the next frame)
        return list;
    }

    static String row(RecyclerView list, int position) {
        return VoucherScreensTest.texts(list.getLayoutManager().findViewByPosition(position));
    }

    @Test
    public void standardCodesItemClassesAndNoticesListTheServedRows() throws Exception {
        RecyclerView codes = list(R.id.menu_standard_code, 1); // the spinner's class: the first served
        assertEquals("Tax Type A Standard rated 16 C Zero rated 0 ", row(codes, 0));
        Spinner classes = ((Activity) codes.getContext()).findViewById(R.id.spinnerCls);
        assertEquals(3, classes.getCount());
        classes.setSelection(1);
        ReportJobsTest.idle();
        assertEquals("Payment Type 01 CASH - 02 CREDIT - 06 MOBILE MONEY - ", row(laidOut(codes), 0));

        RecyclerView items = list(R.id.menu_classification_code, 3);
        assertEquals("5010100100 Maize meal Y ", row(items, 0));
        SearchView search = (SearchView) shadowOf((Activity) items.getContext()).getOptionsMenu().findItem(R.id.search).getActionView();
        search.setQuery("RICE", false);
        ReportJobsTest.waitUntil(() -> items.getAdapter().getItemCount() == 1);
        assertEquals("5010100200 Rice Y ", row(laidOut(items), 0));
        search.setQuery("tea", false); // nothing matches: the list is emptied, and clearing the search brings all back
        ReportJobsTest.waitUntil(() -> items.getAdapter().getItemCount() == 0);
        search.setQuery("", false);
        ReportJobsTest.waitUntil(() -> items.getAdapter().getItemCount() == 3);

        RecyclerView notices = list(R.id.menu_notices, 2);
        assertTrue(row(notices, 1), row(notices, 1).startsWith("Device maintenance The service pauses on Sunday from 02:00 to 04:00. Administrator 02/03/2026"));
    }
}
