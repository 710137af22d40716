/*
 * Opens two reports from the Reports card over the company that ReportJobsTest builds, and reads
 * the HTML each shows; the stock report's export is read back as well. The date range runs from
 * the value of getFinYear to that of current_date.
 */
package com.zalvimex;

import static com.zalvimex.ReportJobsTest.field;
import static com.zalvimex.ReportJobsTest.html;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The batch-wise stock and order item reports of the Reports card over ReportJobsTest's company
 * (no items or orders yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportInventoryTest {

    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    String from, to;

    @Before
    public void companyWithVouchers() {
        dh = ReportJobsTest.companyWithVouchers(app);
        from = dh.getFinYear();
        to = dh.current_date();
    }

    @Test
    public void batchWiseStockReportIsOfferedWithBatchesOnAndExportsHtml() throws Exception {
        // Batch and expiry tracking is switched on, with a synchronous commit, before the report
        // is opened.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("batchExpiryPref", true).commit();
        Activity report = ReportJobsTest.openReport(app, from, to, R.string.inv_tracking);
        assertEquals(InventoryTrackingReport.class, report.getClass());
        String html = ReportJobsTest.shown(report);
        assertTrue(html, html.contains(app.getString(R.string.inv_tracking)));
        File file = ReportJobsTest.export(report, "HTML");
        // The exported file must equal the shown page exactly, decoded with the platform's default
        // charset.
        assertEquals(html, new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void orderItemReportOfNoOrdersIsZero() throws Exception {
        String html = html(ReportJobsTest.openReport(app, from, to, R.string.poso_order_item_reports, 0));
        assertTrue(html, html.contains(app.getString(R.string.sales_order)));
        // With no orders, the total row holds 0.00 in both cells, spacing included.
        assertTrue(html, html.contains("<td>0.00</td><td align='right'> 0.00  </td>"));
    }
}
