/*
 * Runs more voucher screens end to end in Robolectric: an income from the + menu, a sales order
 * saved, listed, viewed and converted to an invoice, the transactions search, a purchase converted
 * to a sale, and an invoice's delivery note. Each flow saves, waits for the screen to finish or
 * for the post-invoice options, then checks a card balance, a stock figure, a listed row or the
 * HTML a WebView was given. A first save with a field left out is expected to be refused. Most
 * tests start from savedInvoice("Asha Stores"), a 50.00 invoice, and the totals checked build on
 * it; the stock check shows it sold 2 pens.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * More voucher jobs: an income received into cash (EnterVoucherMultiple), a sales order entered in
 * PurchaseSalesOrder, listed in the orders list, viewed and converted to an invoice, and
 * TransactionsList's search.
 */
public class VoucherMoreJobsTest extends VoucherScreensTest {

    @Test
    public void incomeIsReceivedIntoCash() throws Exception {
        // Income needs an account that does not exist yet, so it is created with newParty from the
        // second account field before being picked.
        Activity income = plusMenu(R.id.llIncome, EnterVoucherMultiple.class);
        newParty(income, R.id.bt_multiple_acc, "Commission");
        pickAccount(income, R.id.bt_multiple_acc, "Commission");
        ((TextView) income.findViewById(R.id.et_multiple_acc)).setText("300");
        // Saving with no received-in account must be refused, shown by an error on the first
        // account button.
        income.findViewById(R.id.btnSave).performClick();
        idle();
        assertFalse("no received-in account yet", income.isFinishing());
        assertNotNull(((TextView) income.findViewById(R.id.bt_first_acc)).getError());

        // Once cash is chosen the 300 lands there and the cash card shows 300.00.
        pickAccount(income, R.id.bt_first_acc, app.getString(R.string.cash));
        income.findViewById(R.id.btnSave).performClick();
        waitUntil(income::isFinishing, "the income to be saved");
        String cash = balanceShown(R.id.rl_cash, app.getString(R.string.cash));
        assertTrue(cash, cash.contains("300.00"));
    }

    @Test
    public void salesOrderIsListedViewedAndConvertedToAnInvoice() throws Exception {
        savedInvoice("Asha Stores");
        Activity order = plusMenu(R.id.llEstimate, PurchaseSalesOrder.class);
        // Saving the empty order first must fail on the missing customer.
        order.findViewById(R.id.btnSave).performClick();
        idle();
        assertFalse("no customer yet", order.isFinishing());
        assertNotNull(((TextView) order.findViewById(R.id.bt_supplier_customer)).getError());

        pickAccount(order, R.id.bt_supplier_customer, "Asha Stores");
        // Items are rows of name, quantity and rate: 3 × 10 + 1 × 30 = 60.00, the total looked for
        // in the orders list and on the order's page.
        addItems(order, new String[]{"Pen", "3", "10"}, new String[]{"Notebook", "1", "30"});
        order.findViewById(R.id.btnSave).performClick();
        waitUntil(order::isFinishing, "the order to be saved");

        Activity types = start(new Intent(app, TransactionTypeList.class));
        // The orders list is reached through the transaction types list by choosing its
        // sales-order row.
        chooseRow(types.findViewById(android.R.id.list), app.getString(R.string.sales_order));
        Activity orders = start(nextScreen(OrdersList.class));
        ListView rows = orders.findViewById(R.id.transactionsList);
        // Waits until the order has loaded into the list before its row is looked for.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, "the orders list");
        listedRow(orders, "Asha Stores", "60.00").findViewById(R.id.img_view).performClick();
        Activity shown = start(nextScreen(DisplayPurchaseSalesOrder.class));
        android.webkit.WebView[] page = {null};
        // The order's page is HTML given to a WebView with loadDataWithBaseURL; Robolectric's
        // shadow keeps the last data so it can be checked.
        waitUntil(() -> (page[0] = VoucherStockJobsTest.findWebView(shown.findViewById(android.R.id.content))) != null
                && shadowOf(page[0]).getLastLoadDataWithBaseURL() != null, "the order's page");
        String html = shadowOf(page[0]).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Pen") && html.contains("Notebook") && html.contains("60.00"));

        // The row's more button offers the conversion to a sale.
        listedRow(orders, "Asha Stores", "60.00").findViewById(R.id.img_more).performClick();
        idle();
        choosePostSaveOption(app.getString(R.string.convert_to_sale));
        Activity invoice = start(nextScreen(EnterVoucher.class));
        save(invoice);
        // After a sales invoice the screen either finishes or shows the post-invoice options;
        // either counts as saved.
        waitUntil(() -> invoice.isFinishing() || postInvoiceOptions() != null, "the invoice to be saved");
        String balance = balanceShown(R.id.rl_customer, "Asha Stores");
        // The first invoice's 50.00 plus the converted 60.00 order gives 110.00 owed by Asha
        // Stores.
        assertTrue(balance, balance.contains("110.00"));
    }

    @Test
    public void searchListsOnlyTheMatchingVouchers() throws Exception {
        savedInvoice("Asha Stores");
        TransactionsList list = (TransactionsList) transactions();
        waitUntil(() -> list.searchView != null, "the search box");
        // The query is lower case while the row reads Asha Stores, so the search has to match
        // regardless of case.
        list.searchView.setQuery("asha", false);
        idle();
        listedRow(list, "Asha Stores", "50.00");
        // A query that does not match the customer must leave no row naming Asha Stores.
        list.searchView.setQuery("ravi", false);
        idle();
        ListView rows = list.findViewById(R.id.transactionsList);
        // Each row's view is built from the adapter so its texts can be read.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertFalse(texts(rows.getAdapter().getView(i, null, rows)).contains("Asha Stores"));
        }
    }

    @Test
    public void purchaseConvertedToSaleTakesItsItemsOutOfStock() throws Exception {
        savedInvoice("Asha Stores");
        navDrawer.findViewById(R.id.btnAddPurchase).performClick();
        Activity purchase = start(nextScreen(EnterVoucher.class));
        // Buying 10 pens after the invoice sold 2 leaves 8 in stock.
        addItems(purchase, new String[]{"Pen", "10", "5"}, new String[]{"Notebook", "4", "20"});
        newParty(purchase, R.id.bt_credit, "Ravi Suppliers");
        save(purchase);
        waitUntil(() -> purchase.isFinishing() || postInvoiceOptions() != null, "the purchase to be saved");
        assertEquals("8", stockShown("Pen"));

        // Converting the purchase to a sale carries its items into a new sales invoice.
        listedRow(transactions(), "Ravi Suppliers").findViewById(R.id.img_more).performClick();
        idle();
        choosePostSaveOption(app.getString(R.string.convert_purchase_to_sale));
        Activity sale = start(nextScreen(EnterVoucher.class));
        save(sale);
        // The converted sale has no customer, so the first save is refused with the empty-customer
        // toast.
        assertFalse("no customer yet", sale.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(app.getString(R.string.empty_customer)));
        ((TextView) sale.findViewById(R.id.auto_complete_text_view_customer)).setText("Asha Stores");
        save(sale);
        waitUntil(() -> sale.isFinishing() || postInvoiceOptions() != null, "the sale to be saved");
        // Selling the 10 converted pens from 8 in stock gives -2, so stock is allowed to go below
        // zero.
        assertEquals("-2", stockShown("Pen"));
    }

    @Test
    public void deliveryNoteOfAnInvoiceShowsItsItems() throws Exception {
        savedInvoice("Asha Stores");
        // The delivery note is offered from the invoice row's more menu and rendered into a
        // WebView; its HTML must name the customer and both items.
        listedRow(transactions(), "Asha Stores").findViewById(R.id.img_more).performClick();
        idle();
        choosePostSaveOption(app.getString(R.string.send_delivery_note));
        Activity note = start(nextScreen(DisplayDeliveryNote.class));
        android.webkit.WebView[] page = {null};
        waitUntil(() -> (page[0] = VoucherStockJobsTest.findWebView(note.findViewById(android.R.id.content))) != null
                && shadowOf(page[0]).getLastLoadDataWithBaseURL() != null, "the delivery note's page");
        String html = shadowOf(page[0]).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Asha Stores") && html.contains("Pen") && html.contains("Notebook"));
    }
}
