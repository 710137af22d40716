/*
 * Checks the account reports against the balances set up by ReportJobsTest.companyWithVouchers,
 * using CSV text from the report's myCSV field or its HTML. Report choices are passed as list
 * indexes to openReport, tap and pickAccount. The PDF tests turn on mounted external storage and a
 * print-style preference before exporting. They then wait until the latest alert dialog names the
 * written file.
 */
package com.zalvimex;

import static com.zalvimex.ReportJobsTest.CUSTOMER;
import static com.zalvimex.ReportJobsTest.SUPPLIER;
import static com.zalvimex.ReportJobsTest.field;
import static com.zalvimex.ReportJobsTest.html;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account reports of the Reports card (customer list, best customers, expense category and
 * group balances, interest) over ReportJobsTest's company: the customer owes 300 of a 1000 sale,
 * the supplier is owed 600, rent of 200 was paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportPartiesTest {

    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    String from, to;

    @Before
    public void companyWithVouchers() {
        // Each test rebuilds the company, so accounts and vouchers added by one test do not carry
        // into another.
        dh = ReportJobsTest.companyWithVouchers(app);
        from = dh.getFinYear();
        to = dh.current_date();
    }

    @Test
    public void customerListShowsWhatEachCustomerOwes() throws Exception {
        // Choice 0 lists customers; the customer owes 1000 − 700 received = 300.00, and the
        // supplier is absent.
        Activity report = ReportJobsTest.openReport(app, from, to, R.string.client_vendor_report, 0);
        String csv = (String) field(report, "myCSV");
        assertTrue(csv, csv.contains("\"" + CUSTOMER + "\",") && csv.contains("\"300.00\""));
        assertFalse(csv, csv.contains(SUPPLIER));
    }

    @Test
    public void bestCustomersShowSalesAndBalanceCarriedForward() throws Exception {
        String html = html(ReportJobsTest.openReport(app, from, to, R.string.best_client_vendor, 0));
        // Each amount cell has this exact inline style. The match below joins the name header and
        // five cells with no gaps, so spacing in the HTML matters.
        String cell = "<td style='padding:5px 10px;text-align:right;'>";
        // The expected cells are 0.00, 1,000.00, 1,000.00, 0.00 and 300.00. The HTML groups
        // thousands with a comma, unlike the CSV amounts.
        assertTrue(html, html.contains(">" + CUSTOMER + "</th>" + cell + "0.00</td>" + cell + "1,000.00</td>" + cell + "1,000.00</td>"
                + cell + "0.00</td>" + cell + "300.00</td>"));
    }

    @Test
    public void expenseCategoryReportTotalsTheGroup() throws Exception {
        // the card's expense category item, then Indirect Expenses
        String csv = (String) field(ReportJobsTest.openReport(app, from, to, R.string.expense_category_report, 1), "myCSV");
        assertTrue(csv, csv.contains(app.getString(R.string.group_indirect_expenses)));
        // Accounts under the group are written with three leading spaces, and the group total is
        // in the ALL row in upper case.
        assertTrue(csv, csv.contains("\"   " + app.getString(R.string.rent_paid) + "\",\"200.00\""));
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.all).toUpperCase() + "\",\"200.00\""));
    }

    @Test
    public void groupBalancesOfAnAccountType() throws Exception {
        // account group balances, by account type, Sundry Debtors (after "All")
        java.util.List<String> groups = dh.getGroups();
        // The spinner lists "All" before the groups, so a group's position is its index in
        // getGroups plus one. For example, index 3 becomes choice 4.
        int debtors = groups.indexOf(app.getString(R.string.group_debtors)) + 1;
        String csv = (String) field(ReportJobsTest.openReport(app, from, to, R.string.account_group_balances, 0, debtors), "myCSV");
        // Sundry Debtors holds the customer's 300.00 balance, also indented by three spaces.
        assertTrue(csv, csv.contains("\"   " + CUSTOMER + "\",\"300.00\""));
    }

    @Test
    public void groupBalancesPdfWithACommaInAnAccountsName() throws Exception {
        // The comma in the account name tests that a name with a delimiter still exports.
        dh.createAccount("Sharma, Sons", app.getString(R.string.group_debtors), 0);
        ReportJobsTest.post(dh, "Sharma, Sons", app.getString(R.string.v_type_sales), 250, 0, R.string.v_type_sales);
        // the report's own PDF (print style 1 in the reports' settings), of Sundry Debtors
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("webPrintStyleForReportPref", "Print Style 1").commit();
        int debtors = dh.getGroups().indexOf(app.getString(R.string.group_debtors)) + 1;
        Activity report = ReportJobsTest.openReport(app, from, to, R.string.account_group_balances, 0, debtors);
        // The export's write depends on mounted external storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AccountJobsTest.tap(report.findViewById(R.id.bt_report_export));
        // Item 0 of the export dialog is PDF.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // PDF
        // The file name is built from the company name, the report name and the period's end date.
        java.io.File pdf = new java.io.File(BKConstants.getBKDirectoryPath(""), dh.get_company_name() + "_AccountGroupBalances_" + to + ".pdf");
        // The export is done when the latest alert dialog's message is exactly this path.
        ReportJobsTest.waitUntil(() -> pdf.getAbsolutePath().equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // ISO-8859-1 maps each byte to one char, so binary PDF content converts without errors and
        // the trailer can be read.
        String written = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        // A PDF ends with the %%EOF marker, which shows the whole file was written.
        assertTrue("a finished PDF", written.trim().endsWith("%%EOF"));
    }

    @Test
    public void creditPeriodReportKeepsItsColumnsOnAnotherDate() throws Exception {
        // the card's customer credit period and limit item, customers, then the report's date button and OK
        Activity report = ReportJobsTest.openReport(app, from, to, R.string.customer_supplier_report_new, 0);
        AccountJobsTest.tap(report.findViewById(R.id.bt_report_calendar));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        ReportJobsTest.waitUntil(() -> date.isShowing() && date.getButton(DialogInterface.BUTTON_POSITIVE) != null);
        AccountJobsTest.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // A one-element array lets the lambda store the Intent it finds, since a lambda cannot
        // assign to a local variable.
        Intent[] again = {null};
        // Confirming the date starts the report again as a new activity. The test waits for that
        // Intent and opens it.
        ReportJobsTest.waitUntil(() -> (again[0] = shadowOf(report).getNextStartedActivity()) != null);
        String csv = (String) field(ReportJobsTest.show(again[0]), "myCSV");
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.credit_period_txt) + "\","));
    }

    @Test
    public void interestTransactionWiseListsTheCustomersSales() throws Exception {
        // This extra 500 sale on the period's first day becomes voucher 5 after ReportJobsTest's
        // four vouchers.
        ReportJobsTest.postOn(from, dh, CUSTOMER, app.getString(R.string.v_type_sales), 500, 0, R.string.v_type_sales); // voucher 5
        // the card's interest item, "transaction wise", then the customer at 12% per 365 days
        Intent intent = ReportJobsTest.pickAccount(ReportJobsTest.tap(app, from, to, app.getString(R.string.interest_calculations), 1),
                CUSTOMER, "12", "365");
        String csv = (String) field(ReportJobsTest.show(intent), "myCSV");
        // The rows are expected in date order: voucher 5 on the first day, then voucher 1's 1000
        // sale today. Each row shows its amount twice.
        assertTrue(csv, csv.contains("\"" + dh.dateSqliteToNormal(from) + "\",\"5\",\"500.00\",\"500.00\","));
        assertTrue(csv, csv.contains("\"" + dh.dateSqliteToNormal(to) + "\",\"1\",\"1000.00\",\"1000.00\","));
    }

    @Test
    public void interestPdfFromBeforeTheAccountWasMadeIsTheFileOffered() throws Exception {
        // a period that starts a year before the customer's account was made (the financial year's start)
        String earlier = (Integer.parseInt(from.substring(0, 4)) - 1) + from.substring(4);
        Intent intent = ReportJobsTest.pickAccount(ReportJobsTest.tap(app, earlier, to, app.getString(R.string.interest_calculations), 1),
                CUSTOMER, "12", "365");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("webPrintStyleForReportPref", "Print Style 1").commit();
        // export returns the file the report should write. The assertion below requires the dialog
        // to offer exactly that path.
        java.io.File pdf = ReportJobsTest.export(ReportJobsTest.show(intent), "PDF");
        ReportJobsTest.waitUntil(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith(".pdf"));
        assertEquals(pdf.getAbsolutePath(), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void interestPdfWhenReportsOpenInTheBrowser() throws Exception {
        // a device the start lists as one whose reports open in the browser, so the report has no page of its own
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isZenfone", true).commit();
        Intent intent = ReportJobsTest.pickAccount(ReportJobsTest.tap(app, from, to, app.getString(R.string.interest_calculations), 1),
                CUSTOMER, "12", "365");
        Activity report = org.robolectric.Robolectric.buildActivity(DisplayInterestCalculationsTransactions.class, intent).setup().get();
        // The report's first started activity is the browser page; it is consumed here so the
        // restart below is read as the next one.
        ReportJobsTest.waitUntil(() -> shadowOf(report).getNextStartedActivity() != null); // the page handed to the browser
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        report.findViewById(R.id.bt_report_export).performClick();
        ReportJobsTest.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // PDF
        ReportJobsTest.idle();
        // If the report finished after PDF was chosen, the next started Intent relaunches it to
        // write the file. Building that relaunch lets the wait below see the path.
        if (report.isFinishing()) // it starts again to write the PDF itself
            org.robolectric.Robolectric.buildActivity(DisplayInterestCalculationsTransactions.class, shadowOf(report).getNextStartedActivity()).setup();
        ReportJobsTest.waitUntil(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith(".pdf"));
        java.io.File pdf = new java.io.File(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // A length above zero shows the PDF file exists and is not empty.
        assertTrue(pdf + " written", pdf.length() > 0);
    }

    @Test
    public void interestOnACustomersBalance() throws Exception {
        // the card's interest item, "outstanding balances", then the customer at 12% per 365 days
        Intent intent = ReportJobsTest.pickAccount(ReportJobsTest.tap(app, from, to, app.getString(R.string.interest_calculations), 0),
                CUSTOMER, "12", "365");
        String csv = (String) field(ReportJobsTest.show(intent), "myCSV");
        assertTrue(csv, csv.contains("12.00") && csv.contains("365.00") && csv.contains("\"" + CUSTOMER + "\""));
        // The balance line uses 12 % per 365 days, and the expected TOTAL row is 0.00.
        assertTrue(csv, csv.contains("\"" + app.getString(R.string.total).toUpperCase() + "\",\"0.00\""));
    }
}
