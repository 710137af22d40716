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

import com.zalvimex.inventory.InventoryListActivity2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A purchase into a warehouse chosen in the item dialog (a company with warehouses), then that
 * warehouse's delete from the Items card is refused while it holds the stock.
 */
public class InventoryWarehouseStockTest extends VoucherScreensTest {

    @Override
    void companyFeatures(Activity details) {
        ((CompoundButton) details.findViewById(R.id.check_acc_inv)).setChecked(true);
        ((CompoundButton) details.findViewById(R.id.check_warehousing)).setChecked(true);
    }

    private Activity warehouses() throws Exception {
        navDrawer.findViewById(R.id.rl_items).performClick();
        Activity items = start(nextScreen(InventoryListActivity2.class));
        InventoryJobsTest.filterBy(items, R.id.llWareHouse);
        return items;
    }

    private static ListView list(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aWarehouseHoldingPurchasedStockIsNotDeleted() throws Exception {
        savedInvoice("Asha Stores");
        // AddWarehouse saves only on a device with a connection
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        AddWarehouse warehouse = InventoryMastersTest.add(warehouses(), R.id.btnCreateNew, AddWarehouse.class);
        ((EditText) warehouse.findViewById(R.id.et_w_name)).setText("Back Store");
        assertTrue(shadowOf(warehouse).clickMenuItem(R.id.save));
        waitUntil(warehouse::isFinishing, "AddWarehouse to save");

        // NavDrawer's purchase button; 10 Pen chosen in the item dialog, stored in Back Store
        navDrawer.findViewById(R.id.btnAddPurchase).performClick();
        Activity purchase = start(nextScreen(EnterVoucher.class));
        newParty(purchase, R.id.bt_credit, "Ravi Suppliers");
        addItems(purchase, (itemsList, dialog) -> {
            dialog.findViewById(R.id.bt_warehouse).performClick();
            idle();
            Dialog warehouseList = ((DialogFragment) itemsList.getSupportFragmentManager()
                    .findFragmentByTag(app.getString(R.string.important))).getDialog();
            chooseRow(list(warehouseList.getWindow().getDecorView()), "Back Store");
            assertEquals("Back Store", ((TextView) dialog.findViewById(R.id.bt_warehouse)).getText().toString());
        }, new String[]{"Pen", "10", "5"});
        save(purchase);
        waitUntil(() -> purchase.isFinishing() || postInvoiceOptions() != null, "the purchase to be saved");
        DataHelper dh = new DataHelper(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("globalDatabaseName", ""), app);
        assertEquals(10.0, dh.getItemUnitsLeft("Pen", dh.current_date(), false, "Back Store"), 0.001);

        AddWarehouse refused = InventoryDeleteTest.deleteFromEditScreen(warehouses(), "Back Store", AddWarehouse.class, R.id.bt_delete_warehouse);
        assertEquals(app.getString(R.string.warehouse) + " " + app.getString(R.string.cant_be) + " " + app.getString(R.string.deleted),
                ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        assertTrue(InventoryMastersTest.rows(warehouses()).contains("Back Store"));
    }
}
