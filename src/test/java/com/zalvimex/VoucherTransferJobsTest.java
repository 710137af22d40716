/*
 * Checks an inventory transfer under Robolectric in a company with warehousing turned on through
 * companyFeatures. The test gives the emulated device an internet connection, creates a second
 * warehouse from the Items list, then fills a transfer in ManufacturingJournal, picking the item
 * with VoucherStockJobsTest.chooseItem. A first save without a destination is refused. After the
 * warehouse is chosen from a dialog the save goes through, and the moved stock is read both from
 * the database and through stockShown.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Inventory transfer from NavDrawer's + menu (ManufacturingJournal as a stock journal) in a company
 * with warehouses: a second warehouse is added from the Items card, then stock moves into it.
 */
public class VoucherTransferJobsTest extends VoucherScreensTest {

    /**
     * Ticks the accounting-inventory and warehousing boxes on the company details screen, so the
     * company has warehouses to move stock between.
     */
    @Override
    void companyFeatures(Activity details) {
        ((CompoundButton) details.findViewById(R.id.check_acc_inv)).setChecked(true);
        ((CompoundButton) details.findViewById(R.id.check_warehousing)).setChecked(true);
    }

    @Test
    public void inventoryTransferMovesStockIntoAnotherWarehouse() throws Exception {
        savedInvoice("Asha Stores");
        // AddWarehouse saves only on a device with a connection
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A capabilities object carrying INTERNET is set on the active network through shadows, so
        // the emulated connection reports internet access.
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        navDrawer.findViewById(R.id.rl_items).performClick();
        Activity items = start(nextScreen(com.zalvimex.inventory.InventoryListActivity2.class));
        // The list is switched to warehouses first, so that Create New adds a warehouse.
        InventoryJobsTest.filterBy(items, R.id.llWareHouse);
        AddWarehouse warehouse = InventoryMastersTest.add(items, R.id.btnCreateNew, AddWarehouse.class);
        ((EditText) warehouse.findViewById(R.id.et_w_name)).setText("Back Store");
        assertTrue(shadowOf(warehouse).clickMenuItem(R.id.save));
        waitUntil(warehouse::isFinishing, "AddWarehouse to save");

        Activity transfer = plusMenu(R.id.llInvTransfer, ManufacturingJournal.class);
        TableLayout source = transfer.findViewById(R.id.table_source);
        if (source.getChildCount() == 0) transfer.findViewById(R.id.bt_add_source).performClick();
        TableRow row = (TableRow) source.getChildAt(0);
        VoucherStockJobsTest.chooseItem(this, transfer, row, "Pen");
        ((TextView) row.findViewById(R.id.et_qty)).setText("5");
        ((TextView) row.findViewById(R.id.et_rate)).setText("4");
        // This save has no destination warehouse yet, so it is refused with the
        // mandatory_fields_missing toast and the screen stays open.
        transfer.findViewById(R.id.btnSave).performClick();
        idle();
        assertFalse("no destination warehouse yet", transfer.isFinishing());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.mandatory_fields_missing)));

        transfer.findViewById(R.id.bt_dest_warehouse).performClick();
        idle();
        // The destination picker is a DialogFragment whose tag is the text of R.string.important;
        // its ListView is found by searching the dialog's view tree.
        Dialog dialog = ((DialogFragment) ((FragmentActivity) transfer).getSupportFragmentManager()
                .findFragmentByTag(app.getString(R.string.important))).getDialog();
        chooseRow(findList(dialog.getWindow().getDecorView()), "Back Store");
        transfer.findViewById(R.id.btnSave).performClick();
        waitUntil(transfer::isFinishing, "the transfer to be saved");

        DataHelper dh = new DataHelper(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("globalDatabaseName", ""), app);
        // The 5 Pens moved must now stand in Back Store; the 0.001 tolerance allows for comparing
        // doubles.
        assertEquals(5.0, dh.getItemUnitsLeft("Pen", dh.current_date(), false, "Back Store"), 0.001);
        assertEquals("-2", stockShown("Pen"));
    }

    /**
     * Depth-first; returns the first ListView in child order, or null when the tree has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
