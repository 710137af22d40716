/*
 * Checks that a purchase order moves no stock until it is converted into a purchase. A sale is
 * saved first. The order is refused until it has a supplier. Once saved, the order is found in the
 * purchase orders list and converted into a purchase, and the test checks stock and the supplier
 * balance afterwards.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * A purchase order from NavDrawer's + menu (PurchaseSalesOrder), listed in the purchase orders list
 * (TransactionTypeList, OrdersList) and converted there to a purchase that brings its items into stock.
 */
public class VoucherOrdersJobsTest extends VoucherScreensTest {

    @Test
    public void purchaseOrderIsListedAndConvertedToAPurchase() throws Exception {
        // The sale of 2 Pen and 1 Notebook comes first, so every later stock figure is net of it.
        savedInvoice("Asha Stores");
        Activity order = plusMenu(R.id.llPurchaseOrder, PurchaseSalesOrder.class);
        addItems(order, new String[]{"Pen", "10", "5"}, new String[]{"Notebook", "4", "20"});
        order.findViewById(R.id.btnSave).performClick();
        idle();
        // Saving without a supplier keeps the order screen open and puts an error on the supplier
        // button.
        assertFalse("no supplier yet", order.isFinishing());
        assertNotNull(((TextView) order.findViewById(R.id.bt_supplier_customer)).getError());

        newParty(order, R.id.bt_supplier_customer, "Ravi Suppliers");
        order.findViewById(R.id.btnSave).performClick();
        waitUntil(order::isFinishing, "the purchase order to be saved");
        // Pen shows -2, which is only the invoice's sale: the saved order of 10 Pen has not
        // changed stock.
        assertEquals("-2", stockShown("Pen"));

        Activity types = start(new Intent(app, TransactionTypeList.class));
        chooseRow(types.findViewById(android.R.id.list), app.getString(R.string.purchase_order));
        Activity orders = start(nextScreen(OrdersList.class));
        ListView rows = orders.findViewById(R.id.transactionsList);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, "the purchase orders list");
        // The row is matched by supplier and order total, 10 × 5 + 4 × 20 = 130.00. Its more icon
        // brings up the options dialog that offers the conversion.
        listedRow(orders, "Ravi Suppliers", "130.00").findViewById(R.id.img_more).performClick();
        idle();
        choosePostSaveOption(app.getString(R.string.convert_to_purchase));
        Activity purchase = start(nextScreen(EnterVoucher.class));
        save(purchase);
        // The purchase screen either closes or shows its post-save options, so either one counts
        // as saved.
        waitUntil(() -> purchase.isFinishing() || postInvoiceOptions() != null, "the purchase to be saved");
        // The purchase brings in the ordered quantities: 10 Pen minus 2 sold leaves 8, and 4
        // Notebook minus 1 sold leaves 3.
        assertEquals("8", stockShown("Pen"));
        assertEquals("3", stockShown("Notebook"));
        String balance = balanceShown(R.id.rl_supplier, "Ravi Suppliers");
        org.junit.Assert.assertTrue(balance, balance.contains("130.00"));
    }
}
