package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvimex.inventory.InventoryListActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inventory jobs from NavDrawer's Items card (InventoryListActivity2 with "nav_drawer"): an item
 * created through InvCreateItem with opening stock is listed with that quantity; a second item
 * of the same name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void createCompany() {
        AccountJobsTest.createCompany("Stock Traders", true);
    }

    private Activity itemList() {
        Activity list = Robolectric.buildActivity(InventoryListActivity2.class,
                new Intent(app, InventoryListActivity2.class).putExtra("nav_drawer", true)).setup().get();
        idle();
        return list;
    }

    /** Taps the item list's add button and fills InvCreateItem as the user does; returns the screen. */
    private InvCreateItem createItem(String name, String qty, String rate) {
        Activity list = itemList();
        list.findViewById(R.id.btnCreateNewItem).performClick();
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(InvCreateItem.class.getName(), create.getComponent().getClassName());
        InvCreateItem item = Robolectric.buildActivity(InvCreateItem.class, create).setup().get();
        ((EditText) item.findViewById(R.id.iname)).setText(name);
        ((EditText) item.findViewById(R.id.qty)).setText(qty);
        ((EditText) item.findViewById(R.id.cost_per_unit)).setText(rate);
        item.findViewById(R.id.btnSave).performClick();
        idle();
        return item;
    }

    @Test
    public void itemWithOpeningStockShowsItsQuantity() {
        InvCreateItem item = createItem("Blue Pen", "25", "4");
        waitUntil(item::isFinishing, "InvCreateItem to save");
        assertEquals("25", unitsShown(itemList(), "Blue Pen").replaceAll("[^0-9.]", "").replaceAll("\\.0+$", ""));
    }

    @Test
    public void duplicateItemNameIsRefused() {
        waitUntil(createItem("Blue Pen", "25", "4")::isFinishing, "InvCreateItem to save");
        InvCreateItem second = createItem("Blue Pen", "3", "4");
        assertFalse(second.isFinishing());
        assertTrue(String.valueOf(((EditText) second.findViewById(R.id.iname)).getError())
                .endsWith(app.getString(R.string.already_exists)));
    }

    /** The stock text the item list shows in the row of the given item. */
    private static String unitsShown(Activity list, String itemName) {
        ListView view = list.findViewById(android.R.id.list);
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, new FrameLayout(list));
            if (itemName.equals(((TextView) row.findViewById(R.id.childname)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.balance)).getText().toString();
            }
        }
        throw new AssertionError(itemName + " is not listed");
    }
}
