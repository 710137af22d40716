/*
 * Checks each statement of the Reports card over one company, which
 * ReportJobsTest.companyWithVouchers builds again before every test. A test opens its report
 * through open(), which passes the period set in companyWithVouchers() and a title resource. It
 * then reads the report's myCSV text, its HTML, an exported file or the business summary chart.
 * Amounts are matched as the quoted two-decimal cells the CSV holds, so a change in number
 * formatting fails these tests just as a change in the sums does.
 */
package com.zalvimex;

import static com.zalvimex.ReportJobsTest.amountAfter;
import static com.zalvimex.ReportJobsTest.field;
import static com.zalvimex.ReportJobsTest.html;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The financial statements of the Reports card (profit and loss, cash flow, ratios, monthly
 * breakdown, cash in/out) over ReportJobsTest's company: a sale of 1000 to a customer who paid 700,
 * a purchase of 600 on credit and rent of 200 paid in cash.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportStatementsTest {

    /**
     * Robolectric's application, used here for string resources and the default shared
     * preferences.
     */
    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    String from, to;

    @Before
    public void companyWithVouchers() {
        dh = ReportJobsTest.companyWithVouchers(app);
        // The period runs from what getFinYear returns to current_date, so vouchers dated today
        // fall inside it.
        from = dh.getFinYear();
        to = dh.current_date();
    }

    /**
     * Opens the report whose title is the string resource name over [from, to] and returns its
     * activity, whose private fields the tests then read with field().
     */
    Activity open(int name) throws Exception {
        return ReportJobsTest.openReport(app, from, to, name);
    }

    @Test
    public void profitAndLossShowsGrossAndNetProfitAndItsHtmlExport() throws Exception {
        Activity report = open(R.string.profit_loss_acc);
        // myCSV is read by reflection, so the checks see the report's own CSV text, with every
        // cell in double quotes and rows ended by a newline.
        String csv = (String) field(report, "myCSV");
        // trading: sales 1000 - purchases 600 = gross profit 400; less rent 200 = net profit 200
        assertTrue(csv, csv.contains("\"1000.00\",\"1000.00\"\n") && csv.contains("\"400.00\",\"400.00\""));
        // The net profit must be the amount amountAfter reads after the translated net profit
        // label, 1000 - 600 - 200 = 200.
        assertEquals(csv, "200.00", amountAfter(csv, app.getString(R.string.net_profit)));
        // The HTML export must equal, byte for byte, the page that html() returns for the same
        // report, so the file holds the shown report and nothing rebuilt.
        File file = ReportJobsTest.export(report, "HTML");
        assertTrue(file.getName(), file.getName().endsWith(".html"));
        assertEquals(html(report), new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void cashFlowEndsInTheCashBalanceAndItsPdfExport() throws Exception {
        Activity report = open(R.string.cash_flow_statement);
        String csv = (String) field(report, "myCSV");
        // net profit 200, customer owes 300 more, supplier is owed 600: cash 700 - 200 = 500
        assertEquals(csv, "500.00", amountAfter(csv, app.getString(R.string.total_cash_flow)));
        // the print style whose PDF the report builds itself (the other prints the WebView)
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("webPrintStyleForReportPref", "Print Style 1").commit();
        // The print style preference is written before the export, so the PDF comes from the
        // report's own builder.
        File pdf = ReportJobsTest.export(report, "PDF");
        assertTrue(pdf.getName(), pdf.getName().endsWith(".pdf"));
        // Only the "%PDF" header is checked, so this proves that a PDF file was written, not what
        // it says.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
    }

    @Test
    public void ratiosFollowFromTheProfits() throws Exception {
        String csv = (String) field(open(R.string.ratio_analysis), "myCSV");
        // gross profit 400 and net profit 200 of sales 1000; working capital 800 - 600
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.gross_profit) + "%\",\"40.00%\""));
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.net_profit) + "%\",\"20.00%\""));
        // The 800 is the cash of 500 plus the 300 the customer still owes, against the 600 owed to
        // the supplier.
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.working_capital) + "\",\"200.00\""));
    }

    @Test
    public void monthlyBreakdownPutsEachVoucherInItsMonth() throws Exception {
        String csv = (String) field(open(R.string.monthly_breakdown), "myCSV");
        // The expected column header is today's month in English, upper-cased, with an apostrophe
        // and a two-digit year; the doubled quote is SimpleDateFormat's escape for a literal
        // apostrophe. The header matches only while every voucher is dated in the current month.
        String month = new java.text.SimpleDateFormat("MMM ''yy", java.util.Locale.ENGLISH).format(new java.util.Date()).toUpperCase();
        assertTrue(csv, csv.contains("\"" + month + "\",\"TOTAL\""));
        // With one month in the period, each amount (sales 1000, purchase 600, rent 200) appears
        // both as its month's cell and as its total.
        assertTrue(csv, csv.contains("\"1000.00\",\"1000.00\"") && csv.contains("\"600.00\",\"600.00\"") && csv.contains("\"200.00\",\"200.00\""));
    }

    @Test
    public void cashInOutListsTheCashVouchersAndTotals() throws Exception {
        // The receipt row must show the customer, the receipt type and the 700 received.
        String html = html(open(R.string.cash_in_out));
        assertTrue(html, html.contains("<td>" + ReportJobsTest.CUSTOMER + "</td><td>" + app.getString(R.string.v_type_receipt) + "</td><td align='right'>700.00</td>"));
        // The totals row: 700 in from the receipt and 200 out for the rent; the spaces inside the
        // cells must match the report's padding exactly.
        assertTrue(html, html.contains("<td align='right'> 700.00  </td><td align='right'> 200.00  </td>"));
    }

    @Test
    public void businessSummaryChartsTodaysCashAndTheYearsIncomeAndExpense() throws Exception {
        // Robolectric does not start activities by itself, so the Intent that the drawer's
        // business summary click records is used to build ChartActivityNew by hand.
        Activity nav = org.robolectric.Robolectric.buildActivity(NavDrawer.class).setup().get();
        ReportJobsTest.idle();
        nav.findViewById(R.id.rl_business_summary).performClick();
        androidx.fragment.app.FragmentActivity summary = (androidx.fragment.app.FragmentActivity) org.robolectric.Robolectric
                .buildActivity(com.zalvimex.charts.ChartActivityNew.class, org.robolectric.Shadows.shadowOf(nav).getNextStartedActivity()).setup().get();
        android.widget.TextView cash = summary.findViewById(R.id.tv_tot_cash);
        // The cash text is filled in after loading, so the check waits for it; asserting at once
        // would see an empty TextView.
        ReportJobsTest.waitUntil(() -> cash.getText().length() > 0);
        assertEquals("$ 700.00", cash.getText().toString()); // today's receipt in cash

        ((androidx.viewpager.widget.ViewPager) summary.findViewById(R.id.view_pager)).setCurrentItem(1); // income against expense
        ReportJobsTest.idle();
        // The loop continues until the view with id chart is a BarChart that holds data, because
        // the second page's chart is filled only after that page is shown.
        ReportJobsTest.waitUntil(() -> summary.findViewById(R.id.chart) instanceof com.github.mikephil.charting.charts.BarChart
                && ((com.github.mikephil.charting.charts.BarChart) summary.findViewById(R.id.chart)).getData() != null);
        com.github.mikephil.charting.charts.BarChart bars = summary.findViewById(R.id.chart);
        // Data set 0 is income, the 1000 sale; data set 1 is expense, purchases 600 + rent 200 =
        // 800; the 0.001 tolerance absorbs float rounding.
        assertEquals("income: sales", 1000f, total(bars.getData().getDataSets().get(0)), 0.001f);
        assertEquals("expense: purchases and rent", 800f, total(bars.getData().getDataSets().get(1)), 0.001f);
    }

    /**
     * Sums the Y value of every entry in a chart data set; an empty set gives 0. The parameter is
     * an Object cast to DataSet, so any other kind of set throws ClassCastException.
     */
    static float total(Object bars) {
        com.github.mikephil.charting.data.DataSet<?> set = (com.github.mikephil.charting.data.DataSet<?>) bars;
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getY();
        return total;
    }
}
