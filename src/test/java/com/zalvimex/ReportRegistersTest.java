/*
 * Checks the transaction registers against ReportJobsTest's four vouchers dated today, by matching
 * CSV rows built with row against each report's myCSV field. Counts are matched by the text "(n ",
 * for example "(4 " for the day book. A few tests add a voucher first: a payment, or a receipt
 * dated a week ahead.
 */
package com.zalvimex;

import static com.zalvimex.ReportJobsTest.CUSTOMER;
import static com.zalvimex.ReportJobsTest.SUPPLIER;
import static com.zalvimex.ReportJobsTest.field;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The transaction reports of the Reports card (day book and its variants, sales and purchase
 * registers, bill-wise profit) over ReportJobsTest's four vouchers, all dated today.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRegistersTest {

    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    String from, to;

    @Before
    public void companyWithVouchers() {
        dh = ReportJobsTest.companyWithVouchers(app);
        from = dh.getFinYear();
        to = dh.current_date();
    }

    /**
     * The choices are passed on as the report's list selections, in order. A report with no
     * options gets an empty array.
     */
    String csv(int name, int... choices) throws Exception {
        return (String) field(ReportJobsTest.openReport(app, from, to, name, choices), "myCSV");
    }

    static String row(String... cells) {
        // row quotes each cell and joins them with "," in between. For example, row("a", "b")
        // gives "a","b", which matches a CSV line exactly.
        return "\"" + String.join("\",\"", cells) + "\"";
    }

    @Test
    public void dayBookListsTheDaysFourVouchers() throws Exception {
        String csv = csv(R.string.day_book);
        // The CSV writes dates as day-month-year, so today's date is formatted the same way to
        // match the row.
        String today = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());
        assertTrue(csv, csv.contains(row(today, CUSTOMER, app.getString(R.string.v_type_sales), app.getString(R.string.v_type_sales), "1", "1000.00", "")));
        assertTrue(csv, csv.contains(row(today, app.getString(R.string.rent_paid), app.getString(R.string.cash), app.getString(R.string.v_type_payment), "4", "200.00", "")));
        assertTrue(csv, csv.contains("(4 "));
    }

    @Test
    public void dayBookFilteredToExpensesShowsOnlyTheRent() throws Exception {
        // A 100 cash payment to the supplier is added so the Expense filter has a payment to
        // exclude.
        ReportJobsTest.post(dh, SUPPLIER, app.getString(R.string.cash), 100, 0, R.string.v_type_payment); // a payment, not an expense
        Activity dayBook = ReportJobsTest.openReport(app, from, to, R.string.day_book);
        dayBook.findViewById(R.id.bt_filter).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // voucher type
        ReportJobsTest.idle();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // The filter list is searched by its label rather than a fixed index, so a reordered list
        // of voucher types still selects Expense.
        shadowOf(types).clickOnItem(java.util.Arrays.asList(shadowOf(types).getItems()).indexOf(app.getString(R.string.expense)));
        String csv = (String) field(ReportJobsTest.show(shadowOf(dayBook).getNextStartedActivity()), "myCSV");
        assertTrue(csv, csv.contains(app.getString(R.string.rent_paid)) && !csv.contains(SUPPLIER) && csv.contains("(1 "));
    }

    @Test
    public void allTransactionsReportCoversThePeriod() throws Exception {
        String csv = csv(R.string.all_transaction_report);
        assertTrue(csv, csv.contains(app.getString(R.string.all_transaction)));
        // All four vouchers are counted, and the totals row expected is 1200.00 and 1300.00.
        assertTrue(csv, csv.contains("(4 ") && csv.contains(row("1200.00", "1300.00")));
    }

    @Test
    public void salesAndSalesReturnReportListsTheSale() throws Exception {
        String csv = csv(R.string.v_type_sales_sr_report);
        assertTrue(csv, csv.contains(CUSTOMER) && csv.contains("(1 ") && !csv.contains(SUPPLIER));
    }

    @Test
    public void postDatedVouchersListOnlyTheOneDatedAhead() throws Exception {
        String nextWeek = java.time.LocalDate.now().plusDays(7).toString();
        // Only this receipt is dated after today, so it is the one post-dated voucher counted.
        ReportJobsTest.postOn(nextWeek, dh, app.getString(R.string.cash), CUSTOMER, 300, 0, R.string.v_type_receipt);
        String csv = csv(R.string.post_dated_vouchers);
        assertTrue(csv, csv.contains(row(dh.dateSqliteToNormal(nextWeek), app.getString(R.string.cash), CUSTOMER)) && csv.contains("(1 "));
    }

    @Test
    public void salesRegisterListsTheSaleAndExportsCsv() throws Exception {
        Activity report = ReportJobsTest.openReport(app, from, to, R.string.sales_register);
        String csv = (String) field(report, "myCSV");
        assertTrue(csv, csv.contains(row(CUSTOMER, "1", "", "1000.00")));
        // The exported file must contain the same sale that the on-screen CSV showed.
        File file = ReportJobsTest.export(report, "CSV/Excel");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains(CUSTOMER));
    }

    @Test
    public void purchaseRegisterListsThePurchase() throws Exception {
        String csv = csv(R.string.purchase_register);
        assertTrue(csv, csv.contains(row(SUPPLIER, "2", "", "0.00", "600.00")));
        assertTrue(csv, csv.contains("(1 "));
    }

    @Test
    public void billWiseProfitShowsTheSalesMargin() throws Exception {
        String csv = csv(R.string.bill_wise_profit_report);
        // The sale's 1000.00 has 0.00 in the column before the repeated 1000.00, and the row ends
        // with 100.00.
        assertTrue(csv, csv.contains(row(CUSTOMER, "1", "1000.00", "1000.00", "0.00", "1000.00", "100.00")));
    }
}
