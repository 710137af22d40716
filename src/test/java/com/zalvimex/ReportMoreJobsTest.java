/*
 * Drives the app's reports through Robolectric on the company that
 * ReportJobsTest.companyWithVouchers builds, and adds inventory items, sales and orders through
 * the same screens a user would tap. The static helpers chain those screens: each one starts an
 * activity from the Intent the previous screen fired, fills it in, and then hands the result back
 * with receiveResult. Each helper waits for its save to finish before it returns, so the report a
 * test opens afterwards reads the new rows. The expected amounts are quantity times rate, such as
 * 25 × 4 = 100.00 and 3 × 10 = 30.00.
 */
package com.zalvimex;

import static com.zalvimex.ReportJobsTest.CUSTOMER;
import static com.zalvimex.ReportJobsTest.SUPPLIER;
import static com.zalvimex.ReportJobsTest.field;
import static com.zalvimex.ReportJobsTest.idle;
import static com.zalvimex.ReportJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * More reports of the Reports card over ReportJobsTest's company (the supplier is owed 600 of a
 * purchase made today) and, for the inventory ones, items made in InvCreateItem: Blue Pen, 25 at
 * 4, and Red Pen, 5 at 4.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportMoreJobsTest {

    /**
     * The same Application that the static helpers reach through RuntimeEnvironment, so
     * preferences and strings set here are the ones the screens read.
     */
    final Application app = RuntimeEnvironment.getApplication();
    DataHelper dh;
    String from, to;

    @Before
    public void companyWithVouchers() {
        // The @Before method runs before every test, so each test starts from the same fresh set
        // of vouchers.
        dh = ReportJobsTest.companyWithVouchers(app);
        // The period runs from the financial year's start to today, the range that every
        // openReport and tap call passes.
        from = dh.getFinYear();
        to = dh.current_date();
    }

    /** InvCreateItem, as the item list's add button opens it, filled and saved. */
    static void createItem(String name, String qty, String rate) {
        // A plain Intent with no extras, as the add button sends, and setup() takes the activity
        // through create, start and resume before the fields are found.
        InvCreateItem item = Robolectric.buildActivity(InvCreateItem.class, new Intent(RuntimeEnvironment.getApplication(), InvCreateItem.class)).setup().get();
        ((EditText) item.findViewById(R.id.iname)).setText(name);
        ((EditText) item.findViewById(R.id.qty)).setText(qty);
        ((EditText) item.findViewById(R.id.cost_per_unit)).setText(rate);
        item.findViewById(R.id.btnSave).performClick();
        // The save's only visible effect here is that the activity finishes, so waiting on it
        // keeps the next test step from running before the item exists.
        waitUntil(item::isFinishing);
    }

    /** The host's add-item button, one line in ItemsListInvoice's item dialog (the name typed, or picked), then Done. */
    static void addItemLine(Activity host, boolean typed, String name, String qty, String rate) {
        addItemLine(host, typed, name, qty, rate, null);
    }

    /** As above, with the line's discount percent typed when one is given. */
    static void addItemLine(Activity host, boolean typed, String name, String qty, String rate, String discount) {
        // The host starts ItemsListInvoice for a result, and that same Intent, pick, is given back
        // in receiveResult at the end so the host matches the reply to its request.
        host.findViewById(R.id.bt_add_item).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        FragmentActivity items = (FragmentActivity) Robolectric.buildActivity(ItemsListInvoice.class, pick).setup().get();
        idle();
        items.findViewById(R.id.bt_add_item).performClick();
        idle();
        // The item dialog is a DialogFragment tagged with the text of R.string.item, which is why
        // the tag is looked up through getString.
        Dialog dialog = ((DialogFragment) items.getSupportFragmentManager().findFragmentByTag(RuntimeEnvironment.getApplication().getString(R.string.item))).getDialog();
        if (typed) {
            ((TextView) dialog.findViewById(R.id.auto_complete_text_view_item_name)).setText(name);
        } else {
            // the item field opens Inventory_Item as the item picker
            dialog.findViewById(R.id.et_item_name).performClick();
            // This follows the same pattern one level deeper: the picker is built from the Intent
            // that items started, and its result code and data are fed back to items.
            Intent choose = shadowOf(items).getNextStartedActivityForResult().intent;
            Activity picker = Robolectric.buildActivity(Inventory_Item.class, choose).setup().get();
            idle();
            tapRow(picker, name);
            // tapRow only reports what the row fired; this assertion checks that picking the row
            // also closed the picker with a result.
            assertTrue(picker.isFinishing());
            shadowOf(items).receiveResult(choose, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            idle();
        }
        ((TextView) dialog.findViewById(R.id.et_item_quantity)).setText(qty);
        ((TextView) dialog.findViewById(R.id.et_item_rate)).setText(rate);
        // A null discount leaves the field untouched, so the five-argument overload adds a line
        // with no discount.
        if (discount != null) ((TextView) dialog.findViewById(R.id.et_discount)).setText(discount);
        dialog.findViewById(R.id.bt_save).performClick();
        idle();
        // The Done menu item sets the result that the host reads on the next line. Feeding the
        // result back before Done would give the host no line.
        assertTrue(items.onOptionsItemSelected(new RoboMenuItem(R.id.action_done)));
        shadowOf(host).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        idle();
    }

    /** A sale of qty of the item to the customer, entered in EnterVoucher as NavDrawer's Invoice button opens it. */
    void sell(String name, String qty, String rate) {
        // the customer view, where the item name is typed (as InventoryJobsTest enters a sale)
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("CustomerViewPref", true).commit();
        // This is set before the activity is built because EnterVoucher reads it while starting;
        // without it, the customer name field used below would not be the one shown.
        Activity invoice = Robolectric.buildActivity(EnterVoucher.class, new Intent(app, EnterVoucher.class)
                .putExtra("voucher_type", app.getString(R.string.v_type_sales))).setup().get();
        idle();
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText(CUSTOMER);
        addItemLine(invoice, true, name, qty, rate);
        // The highest voucher id is taken before saving. A rise after the click shows the sale
        // reached the database. Example: with four vouchers the id goes from 4 to 5.
        int before = dh.getMaxVoucherId();
        invoice.findViewById(R.id.btnSave).performClick();
        waitUntil(() -> dh.getMaxVoucherId() > before);
    }

    /** Taps the row of that name in a list screen's list; returns the Intent it fires. */
    static Intent tapRow(Activity screen, String name) {
        // Every list screen here puts its rows in the standard android.R.id.list, so one helper
        // serves the item picker, the service list and Inventory_Item.
        ListView list = screen.findViewById(android.R.id.list);
        // The adapter can be filled after setup by background loading, so rows are read only once
        // at least one row exists.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // A row is either a HashMap whose "itemName" entry holds the name, or an object
            // compared through String.valueOf. For example, a map row with itemName "Blue Pen"
            // matches the name "Blue Pen".
            Object rowName = row instanceof HashMap ? ((HashMap<?, ?>) row).get("itemName") : row;
            if (name.equals(String.valueOf(rowName))) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                // This is null when the click started no activity. Callers that need an Intent
                // pass it straight to show.
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        // The first row whose name matches is clicked; if no row matches, the test fails with the
        // name it looked for.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void agedPayablesPutTheSupplierInTheBucketOfItsBill() throws Exception {
        // a credit purchase dated and due 20 days ago: EnterVoucher's save records its bill
        String date = java.time.LocalDate.parse(to).minusDays(20).toString();
        // The voucher is dated 20 days before today. insertBillDetails then gives bill id the same
        // amount and due date, so the report has a bill to age.
        int id = ReportJobsTest.postOn(date, dh, app.getString(R.string.v_type_purchase), SUPPLIER, 400, 0, R.string.v_type_purchase);
        dh.insertBillDetails(id, 400, date);
        String csv = (String) field(ReportJobsTest.openReport(app, from, to, R.string.aged_payable_receivable, 0), "myCSV");
        // The expected row puts 400.00 in the second of five amount columns and 400.00 in the last
        // one; the customer's sale has no bill and must not appear.
        assertTrue(csv, csv.contains("\"" + SUPPLIER + "\",\"0.00\",\"400.00\",\"0.00\",\"0.00\",\"0.00\",\"400.00\""));
        assertFalse(csv, csv.contains(CUSTOMER));
    }

    @Test
    public void supplierListShowsWhatTheSupplierIsOwed() throws Exception {
        // Choice 1 on the client/vendor report lists suppliers; the supplier's 600 comes from
        // ReportJobsTest's purchase.
        String csv = (String) field(ReportJobsTest.openReport(app, from, to, R.string.client_vendor_report, 1), "myCSV");
        assertTrue(csv, csv.contains("\"" + SUPPLIER + "\",") && csv.contains("\"600.00\""));
        assertFalse(csv, csv.contains(CUSTOMER));
    }

    @Test
    public void inventorySummaryFilteredToMoreThanTenUnitsShowsOnlyThatItem() throws Exception {
        // Blue Pen is worth 25 × 4 = 100.00 and Red Pen 5 × 4 = 20.00; only Blue Pen has more than
        // 10 units.
        createItem("Blue Pen", "25", "4");
        createItem("Red Pen", "5", "4");
        Activity summary = ReportJobsTest.openReport(app, from, to, R.string.inv_summary);
        // Red Pen is checked before filtering so that its absence later comes from the filter and
        // not from an empty summary.
        assertTrue(ReportJobsTest.shown(summary), ReportJobsTest.shown(summary).contains("Red Pen"));
        summary.findViewById(R.id.bt_filter).performClick();
        Intent pick = shadowOf(summary).getNextStartedActivityForResult().intent;
        Activity filter = Robolectric.buildActivity(InvSummaryFilter.class, pick).setup().get();
        filter.findViewById(R.id.radio_filter).performClick();
        ((Spinner) filter.findViewById(R.id.spinner_units_left)).setSelection(1); // greater than
        ((EditText) filter.findViewById(R.id.et_units_left)).setText("10");
        assertTrue(shadowOf(filter).clickMenuItem(R.id.save));
        shadowOf(summary).receiveResult(pick, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // After the filter result arrives, the summary starts the filtered report as a new
        // activity; show builds that activity and shown reads its page.
        String html = ReportJobsTest.shown(ReportJobsTest.show(shadowOf(summary).getNextStartedActivity()));
        assertTrue(html, html.contains("Blue Pen") && html.contains("100.00"));
        assertFalse(html, html.contains("Red Pen"));
    }

    @Test
    public void itemDetailsOfThePickedItemShowItsOpeningStock() throws Exception {
        createItem("Blue Pen", "25", "4");
        createItem("Red Pen", "5", "4");
        // The inventory item-details entry on the card opens Inventory_Item as an item picker, and
        // tapping a row fires the details report.
        Intent picker = ReportJobsTest.tap(app, from, to, app.getString(R.string.inv_item_details));
        Activity items = Robolectric.buildActivity(Inventory_Item.class, picker).setup().get();
        idle();
        String html = ReportJobsTest.shown(ReportJobsTest.show(tapRow(items, "Blue Pen")));
        // The expected page shows the opening stock of 25 and its value 25 × 4 = 100.00.
        assertTrue(html, html.contains("Blue Pen") && html.contains("25") && html.contains("100.00"));
        assertFalse(html, html.contains("Red Pen"));
    }

    @Test
    public void serviceDetailsOfThePickedService() throws Exception {
        Activity add = Robolectric.buildActivity(AddService.class, new Intent(app, AddService.class)).setup().get();
        ((EditText) add.findViewById(R.id.et_service_name)).setText("Repairs");
        assertTrue(shadowOf(add).clickMenuItem(R.id.save));
        waitUntil(add::isFinishing);
        // The service-details entry opens ServiceList. The assertion below checks that tapping a
        // service reuses InvItemDetails for the report.
        Intent list = ReportJobsTest.tap(app, from, to, app.getString(R.string.service_details));
        Activity services = Robolectric.buildActivity(ServiceList.class, list).setup().get();
        idle();
        Intent details = tapRow(services, "Repairs");
        assertEquals(InvItemDetails.class.getName(), details.getComponent().getClassName());
        String html = ReportJobsTest.shown(ReportJobsTest.show(details));
        assertTrue(html, html.contains("Repairs"));
    }

    @Test
    public void partyReportByItemShowsWhatTheCustomerBought() throws Exception {
        createItem("Blue Pen", "25", "4");
        // The sale of 3 at 10 gives the 30.00 looked for on the customer's page.
        sell("Blue Pen", "3", "10");
        // pickAccount chooses the customer in the account picker that the card entry opens and
        // returns the report Intent it fires.
        Intent report = ReportJobsTest.pickAccount(ReportJobsTest.tap(app, from, to, app.getString(R.string.party_report_by_item)), CUSTOMER);
        String html = ReportJobsTest.shown(ReportJobsTest.show(report));
        assertTrue(html, html.contains("Blue Pen") && html.contains("30.00"));
    }

    @Test
    public void orderItemReportTotalsTheOrdersOfEachVariant() throws Exception {
        createItem("Blue Pen", "25", "4");
        // A purchase order of 7 at 5 = 35.00 and a sales order of 4 at 9 = 36.00 go into separate
        // report views (choice 1 and choice 0).
        order(true, SUPPLIER, "7", "5");
        order(false, CUSTOMER, "4", "9");
        String purchases = ReportJobsTest.html(ReportJobsTest.openReport(app, from, to, R.string.poso_order_item_reports, 1));
        assertTrue(purchases, purchases.contains("<tr><td>Blue Pen</td><td>7.00</td><td align='right'>35.00</td></tr>"));
        String sales = ReportJobsTest.html(ReportJobsTest.openReport(app, from, to, R.string.poso_order_item_reports, 0));
        assertTrue(sales, sales.contains(app.getString(R.string.sales_order))
                && sales.contains("<tr><td>Blue Pen</td><td>4.00</td><td align='right'>36.00</td></tr>"));
        // The purchase order's 35.00 must not leak into the sales view.
        assertFalse(sales, sales.contains("35.00"));
    }

    @Test
    public void orderItemReportTakesTheLineDiscountPercentOff() throws Exception {
        createItem("Blue Pen", "25", "4");
        // The discount is taken off the line. For example, 10 × 10 = 100 less 20 % = 80.00.
        order(false, CUSTOMER, "10", "10", "20");
        String sales = ReportJobsTest.html(ReportJobsTest.openReport(app, from, to, R.string.poso_order_item_reports, 0));
        assertTrue(sales, sales.contains("<tr><td>Blue Pen</td><td>10.00</td><td align='right'>80.00</td></tr>"));
    }

    @Test
    public void orderTransactionReportListsTheSalesOrders() throws Exception {
        createItem("Blue Pen", "25", "4");
        order(false, CUSTOMER, "4", "9");
        order(false, CUSTOMER, "2", "9");
        order(true, SUPPLIER, "7", "5");
        // the card's order transaction item, then "Sale order or estimate"
        String csv = (String) field(ReportJobsTest.openReport(app, from, to, R.string.poso_order_transaction_reports, 0), "myCSV");
        String estimate = "\"" + CUSTOMER + "\",\"" + app.getString(R.string.sales_order) + "\",";
        assertTrue(csv, csv.contains(estimate) && csv.contains("\"36.00\"") && csv.contains("\"18.00\""));
        // The two sales orders, 4 × 9 = 36 and 2 × 9 = 18, count as 2 transactions with a total of
        // 54.00.
        assertTrue(csv, csv.contains("(2 " + app.getString(R.string.tab_transactions) + ")") && csv.contains("\"54.00\""));
        assertFalse(csv, csv.contains(SUPPLIER));
    }

    /** An order of Blue Pen entered in PurchaseSalesOrder (a purchase or a sales order), the party picked from its list. */
    void order(boolean purchase, String party, String qty, String rate) {
        order(purchase, party, qty, rate, null);
    }

    /** As above, with a discount percent on the line. */
    void order(boolean purchase, String party, String qty, String rate, String discount) {
        // Without the "purchase_order" extra, PurchaseSalesOrder enters a sales order.
        Intent intent = new Intent(app, PurchaseSalesOrder.class);
        if (purchase) intent.putExtra("purchase_order", true);
        Activity order = Robolectric.buildActivity(PurchaseSalesOrder.class, intent).setup().get();
        order.findViewById(R.id.bt_supplier_customer).performClick();
        idle();
        // The party button opens a dialog whose expandable list groups accounts. ShadowDialog
        // returns the most recently shown dialog.
        ExpandableListView parties = ShadowDialog.getLatestDialog().findViewById(R.id.expandableList);
        ExpandableListAdapter adapter = parties.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Each child is cast to DebitCreditListAccount and compared by name. Every child
                // with that name is clicked, and the loop does not stop early.
                if (((DebitCreditListAccount) adapter.getChild(g, c)).getName().equals(party)) {
                    // performItemClick needs the flat position across expanded groups, so the
                    // child's packed position is converted first.
                    int flat = parties.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    parties.performItemClick(adapter.getChildView(g, c, false, null, parties), flat, adapter.getChildId(g, c));
                }
            }
        }
        // An order always gets Blue Pen, picked from Inventory_Item rather than typed.
        addItemLine(order, false, "Blue Pen", qty, rate, discount);
        order.findViewById(R.id.btnSave).performClick();
        // The order screen finishes when its save completes. The report is opened only after that.
        waitUntil(order::isFinishing);
    }

    @Test
    public void movementsOfAllItemsShowTheSaleOut() throws Exception {
        createItem("Blue Pen", "25", "4");
        sell("Blue Pen", "3", "10");
        String html = ReportJobsTest.shown(ReportJobsTest.openReport(app, from, to, R.string.inv_item_details_all));
        assertTrue(html, html.contains("Blue Pen") && html.contains("30.00"));
    }
}
