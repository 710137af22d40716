/*
 * These Robolectric tests delete inventory masters through the inventory list's UI and check the
 * toast that follows and the rows a freshly opened list shows. Each test creates a company with
 * AccountJobsTest and adds masters through the list's add buttons. It then deletes them, either
 * from a row's menu or from an edit screen reached by tapping a row. Screens the list starts for a
 * result are built by Robolectric from the recorded intent. idle and waitUntil let queued work and
 * saves finish before each assertion. A new list is opened after every change instead of reading
 * the old one.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static com.zalvimex.InventoryMastersTest.add;
import static com.zalvimex.InventoryMastersTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Deleting inventory masters from NavDrawer's Items card (InventoryListActivity2): an item from its
 * row's menu, a unit and a warehouse from their edit screens; an item or unit in use is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryDeleteTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled on the first itemList call and reused after that; JUnit makes a new test instance per
     * test, so each test fetches it once.
     */
    private Intent itemsCard;

    @Before
    public void localCompanyPlan() {
        // GettingStarted's default plan for a local company
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200").apply();
    }

    /**
     * Each call builds a new list activity from the cached intent, so callers get rows reloaded
     * from storage rather than a list that must refresh itself.
     */
    private Activity itemList() {
        if (itemsCard == null) itemsCard = InventoryJobsTest.itemsCard();
        return InventoryJobsTest.itemList(itemsCard);
    }

    /** The item list's add button, InvCreateItem filled and saved; the unit it was given. */
    private String createItem(String name, String qty, String rate) {
        InvCreateItem item = add(itemList(), R.id.btnCreateNewItem, InvCreateItem.class);
        ((EditText) item.findViewById(R.id.iname)).setText(name);
        ((EditText) item.findViewById(R.id.qty)).setText(qty);
        ((EditText) item.findViewById(R.id.cost_per_unit)).setText(rate);
        // The unit is read before saving, so the caller gets the spinner's default, which is the
        // unit the saved item keeps.
        String unit = String.valueOf(((Spinner) item.findViewById(R.id.units_of_measure_spinner)).getSelectedItem());
        item.findViewById(R.id.btnSave).performClick();
        // The form finishes itself once the save is done; opening the list before that could miss
        // the new item.
        waitUntil(item::isFinishing, "InvCreateItem to save");
        return unit;
    }

    private static List<String> names(Activity list) {
        ListView view = list.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        // An adapter that is missing or empty yields an empty list, which lets waitUntil keep
        // polling until rows load.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            // Each row view is inflated fresh into a throwaway FrameLayout parent; rows without a
            // childname view add nothing.
            TextView name = view.getAdapter().getView(i, null, new FrameLayout(list)).findViewById(R.id.childname);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The item's row menu → Delete → Yes. */
    private void deleteItem(Activity list, String name) {
        ListView rows = list.findViewById(android.R.id.list);
        // The position found in names() is used as the adapter position, and the row's info button
        // opens its menu dialog.
        rows.getAdapter().getView(names(list).indexOf(name), null, rows).findViewById(R.id.bt_info).performClick();
        // Menu entry 1 is taken as Delete, and choosing it shows a confirmation dialog that
        // becomes the latest one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the delete and its toast run before the caller reads ShadowToast.
        idle();
    }

    @Test
    public void anUnusedItemIsDeletedAndASoldOneIsRefused() {
        AccountJobsTest.createCompany("Stock Traders", true);
        createItem("Blue Pen", "25", "4");
        createItem("Red Pen", "5", "4");
        // a sale of Red Pen through EnterVoucher, as NavDrawer's Invoice button opens it
        new DataHelper(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("globalDatabaseName", ""), app)
                .createAccount("Asha Stores", app.getString(R.string.group_debtors), 0);
        // commit writes the preference synchronously, so it is stored before EnterVoucher is built
        // on the next line.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("CustomerViewPref", true).commit();
        Activity invoice = Robolectric.buildActivity(EnterVoucher.class, new Intent(app, EnterVoucher.class)
                .putExtra("voucher_type", app.getString(R.string.v_type_sales))).setup().get();
        idle();
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText("Asha Stores");
        ReportMoreJobsTest.addItemLine(invoice, true, "Red Pen", "2", "10");
        invoice.findViewById(R.id.btnSave).performClick();
        idle();

        Activity list = itemList();
        // Both saved items must be listed before a row can be found by name.
        waitUntil(() -> names(list).size() == 2, "both items listed");
        deleteItem(list, "Red Pen");
        // Red Pen is on the saved invoice, so deleting it is refused with this toast.
        assertEquals(app.getString(R.string.inv_item_cant_be_deleted), ShadowToast.getTextOfLatestToast());
        deleteItem(list, "Blue Pen");
        assertEquals(app.getString(R.string.inv_item_deleted), ShadowToast.getTextOfLatestToast());
        Activity relisted = itemList();
        // A newly opened list shows Red Pen only, so Blue Pen's deletion is stored and not just
        // hidden.
        waitUntil(() -> names(relisted).equals(java.util.Collections.singletonList("Red Pen")), "only Red Pen left");
    }

    /** A row of the units or warehouses list tapped: its edit screen; the delete button, then Yes. */
    static <T extends Activity> T deleteFromEditScreen(Activity list, String row, Class<T> screen, int deleteButton) {
        ListView view = list.findViewById(android.R.id.list);
        // The row's position in rows(list) is taken as the clicked position; no view is passed.
        view.performItemClick(null, rows(list).indexOf(row), 0);
        // The list starts the edit screen for a result, and Robolectric only records that, so the
        // screen is built here from the recorded intent.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        T opened = Robolectric.buildActivity(screen, edit).setup().get();
        idle();
        opened.findViewById(deleteButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The screen is returned so the caller can check whether it finished (deleted) or stayed
        // open (refused).
        return opened;
    }

    @Test
    public void anUnusedUnitIsDeletedAndOneAnItemIsKeptInIsRefused() {
        AccountJobsTest.createCompany("Unit Traders", true);
        // used is the default unit that Blue Pen was saved with, so deleting that unit must be
        // refused.
        String used = createItem("Blue Pen", "25", "4");
        Activity list = itemList();
        // Switches the list from items to units of measure before the add button is used.
        InventoryJobsTest.filterBy(list, R.id.llUnitOfMeasure);
        InvCreateUnitsMeasure unit = add(list, R.id.btnCreateNew, InvCreateUnitsMeasure.class);
        ((EditText) unit.findViewById(R.id.symbol)).setText("crt");
        ((EditText) unit.findViewById(R.id.units_name)).setText("Crates");
        assertTrue(shadowOf(unit).clickMenuItem(R.id.save));
        waitUntil(unit::isFinishing, "InvCreateUnitsMeasure to save");

        Activity units = itemList();
        InventoryJobsTest.filterBy(units, R.id.llUnitOfMeasure);
        // The typed name "Crates" is expected back as "crates" in the units rows. On failure the
        // message shows the default unit and all rows.
        assertTrue(used + " " + rows(units), rows(units).contains("crates") && rows(units).contains(used));
        InvCreateUnitsMeasure inUse = deleteFromEditScreen(units, used, InvCreateUnitsMeasure.class, R.id.bt_delete_unit);
        assertEquals(app.getString(R.string.unit_cant_be_deleted), ShadowToast.getTextOfLatestToast());
        // A refused deletion leaves the edit screen open.
        assertFalse(inUse.isFinishing());
        InvCreateUnitsMeasure crates = deleteFromEditScreen(units, "crates", InvCreateUnitsMeasure.class, R.id.bt_delete_unit);
        waitUntil(crates::isFinishing, "the unit to be deleted");

        Activity relisted = itemList();
        InventoryJobsTest.filterBy(relisted, R.id.llUnitOfMeasure);
        // Checked on a newly opened units list.
        assertFalse(rows(relisted).toString(), rows(relisted).contains("crates"));
        assertTrue(rows(relisted).contains(used));
    }

    @Test
    public void aWarehouseIsDeleted() {
        InventoryMastersTest.createCompanyWithWarehouses();
        Activity list = itemList();
        InventoryJobsTest.filterBy(list, R.id.llWareHouse);
        AddWarehouse warehouse = add(list, R.id.btnCreateNew, AddWarehouse.class);
        ((EditText) warehouse.findViewById(R.id.et_w_name)).setText("Back Store");
        assertTrue(shadowOf(warehouse).clickMenuItem(R.id.save));
        waitUntil(warehouse::isFinishing, "AddWarehouse to save");

        Activity warehouses = itemList();
        InventoryJobsTest.filterBy(warehouses, R.id.llWareHouse);
        assertTrue(rows(warehouses).toString(), rows(warehouses).contains("Back Store"));
        AddWarehouse deleted = deleteFromEditScreen(warehouses, "Back Store", AddWarehouse.class, R.id.bt_delete_warehouse);
        waitUntil(deleted::isFinishing, "the warehouse to be deleted");
        // The toast is the warehouse string and the deleted string joined by one space.
        assertEquals(app.getString(R.string.warehouse) + " " + app.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());

        Activity relisted = itemList();
        InventoryJobsTest.filterBy(relisted, R.id.llWareHouse);
        assertFalse(rows(relisted).toString(), rows(relisted).contains("Back Store"));
    }
}
