/*
 * Buys stock into a warehouse chosen in the purchase screen's item dialog, using the flow of
 * VoucherScreensTest and a company made with inventory and warehousing. Each test makes an invoice
 * first, then creates the warehouse Back Store with the network marked online.
 * DataHelper.getItemUnitsLeft checks the stock the purchases put there. One test then tries to
 * delete Back Store and expects the delete to be refused. The other copies the company with
 * opening balances and items, and expects the copy to hold only the stock bought before today.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvimex.inventory.InventoryListActivity2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A purchase into a warehouse chosen in the item dialog (a company with warehouses), then that
 * warehouse's delete from the Items card is refused while it holds the stock.
 */
public class InventoryWarehouseStockTest extends VoucherScreensTest {

    /**
     * Overridden so the company is made with both the check_acc_inv and the check_warehousing
     * boxes ticked.
     */
    @Override
    void companyFeatures(Activity details) {
        ((CompoundButton) details.findViewById(R.id.check_acc_inv)).setChecked(true);
        ((CompoundButton) details.findViewById(R.id.check_warehousing)).setChecked(true);
    }

    /**
     * Each call opens a new item list from the nav drawer's Items card and filters it to
     * warehouses, so rows saved since the last call are shown.
     */
    private Activity warehouses() throws Exception {
        navDrawer.findViewById(R.id.rl_items).performClick();
        Activity items = start(nextScreen(InventoryListActivity2.class));
        InventoryJobsTest.filterBy(items, R.id.llWareHouse);
        return items;
    }

    /**
     * Searches depth-first for the first ListView under view, the view itself included, and
     * returns null if there is none. It is used on a dialog window, whose list has no known id.
     */
    private static ListView list(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        // The loop condition checks for ViewGroup on every step, so a view that is not a ViewGroup
        // ends the loop without being cast.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Picks Back Store on the item line's warehouse button. */
    private void intoBackStore(FragmentActivity itemsList, Dialog dialog) throws Exception {
        dialog.findViewById(R.id.bt_warehouse).performClick();
        idle();
        // The warehouse picker is a DialogFragment tagged with the important string. Its list is
        // found inside the dialog's window.
        Dialog warehouseList = ((DialogFragment) itemsList.getSupportFragmentManager()
                .findFragmentByTag(app.getString(R.string.important))).getDialog();
        chooseRow(list(warehouseList.getWindow().getDecorView()), "Back Store");
    }

    /** The warehouse "Back Store", made on AddWarehouse, which saves only on a device with a connection. */
    private void backStore() throws Exception {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        // Opens the add card on the warehouse list; only the name is filled, unlike the masters
        // test, which also sets an address.
        AddWarehouse warehouse = InventoryMastersTest.add(warehouses(), R.id.btnCreateNew, AddWarehouse.class);
        ((EditText) warehouse.findViewById(R.id.et_w_name)).setText("Back Store");
        assertTrue(shadowOf(warehouse).clickMenuItem(R.id.save));
        waitUntil(warehouse::isFinishing, "AddWarehouse to save");
    }

    @Test
    public void aWarehouseHoldingPurchasedStockIsNotDeleted() throws Exception {
        savedInvoice("Asha Stores");
        backStore();

        // NavDrawer's purchase button; 10 Pen chosen in the item dialog, stored in Back Store
        navDrawer.findViewById(R.id.btnAddPurchase).performClick();
        Activity purchase = start(nextScreen(EnterVoucher.class));
        newParty(purchase, R.id.bt_credit, "Ravi Suppliers");
        // The callback gets the items list screen and the item dialog. The button's label is
        // checked to show that the warehouse choice took.
        addItems(purchase, (itemsList, dialog) -> {
            intoBackStore(itemsList, dialog);
            assertEquals("Back Store", ((TextView) dialog.findViewById(R.id.bt_warehouse)).getText().toString());
        }, new String[]{"Pen", "10", "5"});
        save(purchase);
        // Saving either finishes the screen or shows postInvoiceOptions, and either one ends the
        // wait.
        waitUntil(() -> purchase.isFinishing() || postInvoiceOptions() != null, "the purchase to be saved");
        // Opens the company's database by the name kept in preferences under globalDatabaseName.
        DataHelper dh = new DataHelper(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("globalDatabaseName", ""), app);
        // All 10 Pen bought are counted in Back Store as of today.
        assertEquals(10.0, dh.getItemUnitsLeft("Pen", dh.current_date(), false, "Back Store"), 0.001);

        // The delete is tried from the warehouse's edit screen. It is refused with the warehouse
        // cant_be deleted toast, and the screen stays open.
        AddWarehouse refused = InventoryDeleteTest.deleteFromEditScreen(warehouses(), "Back Store", AddWarehouse.class, R.id.bt_delete_warehouse);
        assertEquals(app.getString(R.string.warehouse) + " " + app.getString(R.string.cant_be) + " " + app.getString(R.string.deleted),
                ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        assertTrue(InventoryMastersTest.rows(warehouses()).contains("Back Store"));
    }

    @Test
    public void aCopyOpensEachWarehouseWithItsStockAtTheOpeningDate() throws Exception {
        String dbName = android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("globalDatabaseName", "");
        DataHelper dh = new DataHelper(dbName, app);
        String today = dh.current_date();
        String firstDay = dh.addADay(dh.getFinYear()); // the first day an item made today may be bought on
        // Skips the test when today is that first day, since there would be no earlier day to buy
        // on. Dates here are in sqlite form, which sorts correctly as text.
        org.junit.Assume.assumeTrue("a day of the year before today", firstDay.compareTo(today) < 0);
        savedInvoice("Asha Stores"); // makes the items
        backStore();
        // 10 Pen into Back Store early in the year, 5 more today
        for (String[] bought : new String[][]{{firstDay, "10"}, {today, "5"}}) {
            navDrawer.findViewById(R.id.btnAddPurchase).performClick();
            Activity purchase = start(nextScreen(EnterVoucher.class));
            ((TextView) purchase.findViewById(R.id.v_date)).setText(dh.dateSqliteToNormal(bought[0]));
            pickAccount(purchase, R.id.bt_credit, app.getString(R.string.cash));
            addItems(purchase, this::intoBackStore, new String[]{"Pen", bought[1], "5"});
            save(purchase);
            waitUntil(() -> purchase.isFinishing() || postInvoiceOptions() != null, "the purchase to be saved");
        }
        // 10 + 5 = 15 Pen in Back Store as of today.
        assertEquals(15.0, dh.getItemUnitsLeft("Pen", today, false, "Back Store"), 0.001);

        // a copy opening today, with its balances and stock as they stood at the start of the day
        java.util.Set<String> before = new java.util.HashSet<>(java.util.Arrays.asList(app.databaseList()));
        Activity copy = start(new Intent(app, CopyExistingCompany.class)
                .putExtra("db_name", dbName).putExtra("company_name", "Voucher Traders"));
        ((CompoundButton) copy.findViewById(R.id.check_set_op_bal)).setChecked(true);
        ((CompoundButton) copy.findViewById(R.id.check_copy_inv_item)).setChecked(true);
        assertTrue(shadowOf(copy).clickMenuItem(R.id.save));
        waitUntil(copy::isFinishing, "the copy to be made");
        // The source database is closed before the copy's database is opened.
        dh.close();
        String copied = null;
        // Takes a .db name not listed before the copy. If several are new the last one listed
        // wins, and if none is new copied stays null.
        for (String name : app.databaseList()) if (name.endsWith(".db") && !before.contains(name)) copied = name;
        DataHelper copyDh = new DataHelper(copied, app);
        // The copy opens today with stock as it stood at the start of the day: the 10 bought on
        // firstDay, without today's 5.
        assertEquals(10.0, copyDh.getItemUnitsLeft("Pen", today, true, "Back Store"), 0.001);
        copyDh.close();
    }
}
