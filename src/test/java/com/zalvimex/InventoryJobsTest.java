/*
 * Exercises the inventory screens through Robolectric: each activity is built from the intent its
 * caller started, then filled in and tapped, and results are read off the list adapter or the
 * company's SQLite database. Before each test the device is started, login preferences are set, a
 * company is created and the Items card intent is captured once; itemList turns that intent into a
 * fresh list screen whenever a test needs current data. itemsCard and itemList are static and also
 * used by the image tests. Queued and background work is let through with idle and polled with
 * waitUntil, so assertions wait on a screen finishing or a name being listed rather than on fixed
 * delays.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvimex.inventory.InventoryListActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Inventory jobs from NavDrawer's Items card (InventoryListActivity2): an item
 * created through InvCreateItem with opening stock is listed with that quantity; a second item
 * of the same name is refused; a sale entered through EnterVoucher lowers the quantity listed; the
 * filter sheet's In Stock and Not In Stock options list only those items; a finger tap on the middle
 * of an item's row opens the item (InvItemDetails), not its options button; Save shows only on an
 * admin's all-items status list, not on the item list or the item chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryJobsTest {

    /**
     * The Robolectric application, used for string resources, preferences, the package manager and
     * the started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set before each test and reused by itemList(), so every list screen in a test comes from the
     * same Items card intent.
     */
    private Intent itemsCard;

    @Before
    public void createCompany() {
        DeviceSetUp.start();
        // Both preferences are applied before the company is created, so anything reading them
        // during creation or on later screens sees these values.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("loginPlanId", "2").putBoolean("CustomerViewPref", true).apply();
        AccountJobsTest.createCompany("Stock Traders", true);
        itemsCard = itemsCard();
    }

    /**
     * Each call builds a new list activity, so its rows reflect the database at that moment.
     */
    private Activity itemList() {
        return itemList(itemsCard);
    }

    /** NavDrawer, as the company list opened it for the company made last, and its Items card: the Intent fired. */
    static Intent itemsCard() {
        Application app = DeviceSetUp.start();
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, AccountJobsTest.openCompany).setup().get();
        idle();
        // Cleared so the next started activity is the one the Items card fires, not a screen
        // NavDrawer started during its own setup.
        shadowOf(app).clearNextStartedActivities();
        navDrawer.findViewById(R.id.rl_items).performClick();
        Intent items = shadowOf(app).getNextStartedActivity();
        // Fails at once if the card opens any screen other than InventoryListActivity2.
        assertEquals(InventoryListActivity2.class.getName(), items.getComponent().getClassName());
        return items;
    }

    static InventoryListActivity2 itemList(Intent itemsCard) {
        // setup runs create, start and resume; idle then drains work posted during them so the
        // adapter can fill.
        InventoryListActivity2 list = Robolectric.buildActivity(InventoryListActivity2.class, itemsCard).setup().get();
        idle();
        return list;
    }

    /** Taps the item list's add button and fills InvCreateItem as the user does; returns the screen. */
    private InvCreateItem createItem(String name, String qty, String rate) {
        Activity list = itemList();
        list.findViewById(R.id.btnCreateNewItem).performClick();
        // The add button starts the form for a result; building the form from that exact intent
        // keeps any extras the list passes.
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(InvCreateItem.class.getName(), create.getComponent().getClassName());
        InvCreateItem item = Robolectric.buildActivity(InvCreateItem.class, create).setup().get();
        ((EditText) item.findViewById(R.id.iname)).setText(name);
        ((EditText) item.findViewById(R.id.qty)).setText(qty);
        ((EditText) item.findViewById(R.id.cost_per_unit)).setText(rate);
        item.findViewById(R.id.btnSave).performClick();
        // The form is returned whether or not it finished: callers either wait on isFinishing for
        // a good save or check that it stayed open, as for a duplicate name.
        idle();
        return item;
    }

    @Test
    public void itemWithOpeningStockShowsItsQuantity() {
        InvCreateItem item = createItem("Blue Pen", "25", "4");
        waitUntil(item::isFinishing, "InvCreateItem to save");
        // The stock text is cut down to digits and dots, then a trailing run of zeros after the
        // dot is dropped, so a text such as 25.00 pcs becomes 25.00 and then 25.
        assertEquals("25", unitsShown(itemList(), "Blue Pen").replaceAll("[^0-9.]", "").replaceAll("\\.0+$", ""));
    }

    @Test
    public void duplicateItemNameIsRefused() {
        // The method reference calls createItem at once and then polls that form's isFinishing.
        waitUntil(createItem("Blue Pen", "25", "4")::isFinishing, "InvCreateItem to save");
        InvCreateItem second = createItem("Blue Pen", "3", "4");
        assertFalse(second.isFinishing());
        // String.valueOf turns a missing error into the text null, so the check fails instead of
        // throwing; endsWith lets the error carry text before the already_exists string.
        assertTrue(String.valueOf(((EditText) second.findViewById(R.id.iname)).getError())
                .endsWith(app.getString(R.string.already_exists)));
    }

    @Test
    public void saleThroughEnterVoucherLowersTheStockShown() {
        waitUntil(createItem("Blue Pen", "25", "4")::isFinishing, "InvCreateItem to save");
        // NavDrawer's quick Invoice button
        Activity invoice = Robolectric.buildActivity(EnterVoucher.class, new Intent(app, EnterVoucher.class)
                .putExtra("voucher_type", app.getString(R.string.v_type_sales))).setup().get();
        idle();
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText("Asha Stores");
        invoice.findViewById(R.id.bt_add_item).performClick();
        // The invoice's add button starts the line-items screen for a result, and that screen is
        // built from the same intent so its result can be matched to the request.
        Intent pick = shadowOf(invoice).getNextStartedActivityForResult().intent;
        FragmentActivity items = (FragmentActivity) Robolectric.buildActivity(ItemsListInvoice.class, pick).setup().get();
        idle();
        items.findViewById(R.id.bt_add_item).performClick();
        idle();
        // The item line dialog is a DialogFragment found by the item string used as its tag.
        Dialog dialog = ((DialogFragment) items.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.item))).getDialog();
        ((TextView) dialog.findViewById(R.id.auto_complete_text_view_item_name)).setText("Blue Pen");
        ((TextView) dialog.findViewById(R.id.et_item_quantity)).setText("3");
        ((TextView) dialog.findViewById(R.id.et_item_rate)).setText("10");
        dialog.findViewById(R.id.bt_save).performClick();
        idle();
        // Done is sent through onOptionsItemSelected, which must report it handled; the screen's
        // result code and intent are then handed to the invoice with receiveResult, because
        // separately built activities do not pass results to each other.
        assertTrue(items.onOptionsItemSelected(new RoboMenuItem(R.id.action_done)));
        shadowOf(invoice).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        idle();
        saveConfirmingTheNewCustomer(invoice);
        idle();
        Activity list = itemList();
        waitUntil(() -> namesShown(list).contains("Blue Pen"), "the item list");
        // Twenty-five opening units less the three sold leave 22.
        assertEquals("22", unitsShown(list, "Blue Pen").replaceAll("[^0-9.]", "").replaceAll("\\.0+$", ""));
    }

    @Test
    public void theMultiDiscountDialogClosesWhenTheScreenTurns() {
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        // Turns on the multi discount setting in the company database before the invoice opens, so
        // the item dialog it leads to can offer the multiple discount field.
        dh.insertOrUpdateRowsInSetting2Table(true, "enable_multi_discount", "", 1, "", null);
        dh.close();
        Activity invoice = Robolectric.buildActivity(EnterVoucher.class, new Intent(app, EnterVoucher.class)
                .putExtra("voucher_type", app.getString(R.string.v_type_sales))).setup().get();
        idle();
        invoice.findViewById(R.id.bt_add_item).performClick();
        org.robolectric.android.controller.ActivityController<ItemsListInvoice> items = Robolectric.buildActivity(ItemsListInvoice.class,
                shadowOf(invoice).getNextStartedActivityForResult().intent).setup();
        idle();
        items.get().findViewById(R.id.bt_add_item).performClick();
        idle();
        Dialog dialog = ((DialogFragment) items.get().getSupportFragmentManager().findFragmentByTag(app.getString(R.string.item))).getDialog();
        dialog.findViewById(R.id.et_multiple_discount).performClick();
        idle();
        // Tapping the discount field must add a fragment tagged MultiDiscount on top of the item
        // dialog.
        assertNotNull(items.get().getSupportFragmentManager().findFragmentByTag("MultiDiscount"));
        items.recreate(); // the phone turned while the discounts show
        idle();
        // After recreation the discount fragment must be gone while the item dialog's fragment is
        // kept.
        assertNull(items.get().getSupportFragmentManager().findFragmentByTag("MultiDiscount"));
        assertNotNull(items.get().getSupportFragmentManager().findFragmentByTag(app.getString(R.string.item)));
    }

    @Test
    public void stockFiltersShowInStockAndNotInStockItems() {
        waitUntil(createItem("Blue Pen", "25", "4")::isFinishing, "InvCreateItem to save");
        // Red Pen is saved with an empty quantity and rate, so only Blue Pen starts with stock.
        waitUntil(createItem("Red Pen", "", "")::isFinishing, "InvCreateItem to save");
        Activity list = itemList();
        filterBy(list, R.id.llNotInStock);
        // Each filter replaces the last one, and an exact one-element list proves the other item
        // is hidden, not just that this one is shown.
        waitUntil(() -> namesShown(list).equals(Collections.singletonList("Red Pen")), "only Red Pen not in stock");
        filterBy(list, R.id.llInStock);
        waitUntil(() -> namesShown(list).equals(Collections.singletonList("Blue Pen")), "only Blue Pen in stock");
    }

    @Test
    public void itemEditedFromItsRowIsListedUnderItsNewNameAndStock() {
        waitUntil(createItem("Blue Pen", "25", "4")::isFinishing, "InvCreateItem to save");
        Activity list = itemList();
        waitUntil(() -> namesShown(list).contains("Blue Pen"), "the item list");
        ListView rows = list.findViewById(android.R.id.list);
        // getView builds a fresh row for the item's adapter position, found through namesShown,
        // which walks the same adapter order, so the row need not be on screen.
        rows.getAdapter().getView(namesShown(list).indexOf("Blue Pen"), null, rows).findViewById(R.id.bt_info).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        InvCreateItem item = Robolectric.buildActivity(InvCreateItem.class, edit).setup().get();
        // The edit form must show the opening stock typed when the item was created.
        assertEquals("25", ((EditText) item.findViewById(R.id.qty)).getText().toString());
        ((EditText) item.findViewById(R.id.iname)).setText("Blue Ink Pen");
        ((EditText) item.findViewById(R.id.qty)).setText("30");
        item.findViewById(R.id.btnSave).performClick();
        waitUntil(item::isFinishing, "InvCreateItem to save the change");
        Activity relisted = itemList();
        // Equality with a single-element list proves the old name is gone, not only that the new
        // one was added.
        waitUntil(() -> namesShown(relisted).equals(Collections.singletonList("Blue Ink Pen")), "the renamed item");
        assertEquals("30", unitsShown(relisted, "Blue Ink Pen").replaceAll("[^0-9.]", "").replaceAll("\\.0+$", ""));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tapOnTheMiddleOfAnItemRowOpensTheItem() {
        waitUntil(createItem("Blue Pen", "25", "4")::isFinishing, "InvCreateItem to save");
        Activity list = itemList();
        ListView rows = list.findViewById(android.R.id.list);
        // One-element arrays let the lambdas given to waitUntil store what they find, since
        // lambdas may only capture effectively final locals.
        View[] row = {null};
        waitUntil(() -> (row[0] = shownRow(rows, "Blue Pen")) != null, "the item's row on screen");
        shadowOf(app).clearNextStartedActivities();
        AccountJobsTest.tap(row[0]);
        Intent[] opened = {null};
        // The opened screen must be InvItemDetails carrying the item's name in its item extra,
        // which rules out the options button having taken the tap.
        waitUntil(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null, "a screen to open from the row");
        assertEquals(InvItemDetails.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("Blue Pen", opened[0].getStringExtra("item"));
    }

    /** The list's row that shows the item on screen, or null. */
    private static View shownRow(ListView list, String itemName) {
        // Only the current children are scanned, so rows scrolled out of the list are never
        // returned; getGlobalVisibleRect also skips a child that is laid out but not visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.childname);
            // Rows without a childname view are passed over instead of failing.
            if (name != null && itemName.equals(name.getText().toString()) && row.getGlobalVisibleRect(new Rect())) {
                return row;
            }
        }
        return null;
    }

    /**
     * At 360 x 640 dp an admin's all-items status list (the filter sheet's Edit active inactive) shows
     * Save on its toolbar: a finger's tap on an item's box and on Save stores the item as inactive.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void itemMadeInactiveInBulkIsListedOnlyUnderInactiveItems() {
        waitUntil(createItem("Blue Pen", "25", "4")::isFinishing, "InvCreateItem to save");
        waitUntil(createItem("Red Pen", "5", "4")::isFinishing, "InvCreateItem to save");
        Activity list = itemList();
        filterBy(list, R.id.llEditActiveInactiveItem);
        // Two rows mean both items are listed with their status boxes before Red Pen's row is
        // looked for.
        waitUntil(() -> namesShown(list).size() == 2, "both items with their status boxes");
        View[] red = {null};
        waitUntil(() -> (red[0] = shownRow(list.findViewById(android.R.id.list), "Red Pen")) != null, "Red Pen's row on screen");
        AccountJobsTest.tap(red[0].findViewById(R.id.check_status));
        // The tap must clear Red Pen's box, which is what marks it inactive once saved.
        assertFalse(((CompoundButton) red[0].findViewById(R.id.check_status)).isChecked());
        assertTrue("Save on the status list", offersSave(list));
        // Save is found through the whole window because it sits on the toolbar, not inside the
        // list's own layout; the list finishing shows the statuses were stored.
        AccountJobsTest.tap(list.getWindow().getDecorView().findViewById(R.id.action_save));
        waitUntil(list::isFinishing, "the statuses to be saved");

        Activity active = itemList();
        // A fresh list must show only Blue Pen, and the inactive filter only Red Pen.
        waitUntil(() -> namesShown(active).equals(Collections.singletonList("Blue Pen")), "only Blue Pen active");
        filterBy(active, R.id.llInactiveItem);
        waitUntil(() -> namesShown(active).equals(Collections.singletonList("Red Pen")), "only Red Pen inactive");
    }

    /** An item made with the add button of the admin's all-items status list is listed there on return. */
    @Test
    public void itemAddedFromTheStatusListIsListedThere() {
        waitUntil(createItem("Blue Pen", "25", "4")::isFinishing, "InvCreateItem to save");
        Activity list = itemList();
        filterBy(list, R.id.llEditActiveInactiveItem);
        waitUntil(() -> namesShown(list).size() == 1, "Blue Pen with its status box");
        list.findViewById(R.id.btnCreateNewItem).performClick();
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        InvCreateItem item = Robolectric.buildActivity(InvCreateItem.class, create).setup().get();
        ((EditText) item.findViewById(R.id.iname)).setText("Red Pen");
        ((EditText) item.findViewById(R.id.qty)).setText("5");
        item.findViewById(R.id.btnSave).performClick();
        waitUntil(item::isFinishing, "InvCreateItem to save");
        // The form's result goes back to the same status list by hand, and that list must then
        // show both items without being rebuilt.
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, shadowOf(item).getResultIntent());
        waitUntil(() -> namesShown(list).size() == 2 && namesShown(list).contains("Red Pen"), "both items listed");
    }

    /**
     * At 360 x 640 dp neither the item list nor the item chooser (as a purchase's item dialog opens
     * it) offers Save, which only the admin's all-items status list uses.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void itemListAndItemChooserOfferNoSave() {
        waitUntil(createItem("Blue Pen", "25", "4")::isFinishing, "InvCreateItem to save");
        Activity list = itemList();
        waitUntil(() -> namesShown(list).contains("Blue Pen"), "the item list");
        assertFalse("Save on the item list", offersSave(list));

        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, AccountJobsTest.openCompany).setup().get();
        AccountJobsTest.tap(navDrawer.findViewById(R.id.btnAddPurchase));
        Activity purchase = PaymentJobsTest.start(shadowOf(navDrawer).getNextStartedActivity());
        View addItem = purchase.findViewById(R.id.bt_add_item);
        VoucherFormJobsTest.tapOnForm(addItem); // scrolled to, as a finger does
        FragmentActivity items = (FragmentActivity) PaymentJobsTest.start(shadowOf(purchase).getNextStartedActivityForResult().intent);
        // The purchase's line-items screen opens its item dialog by itself; the wait covers the
        // time until the fragment is added.
        waitUntil(() -> items.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.item)) != null, "the item dialog");
        Dialog line = ((DialogFragment) items.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.item))).getDialog();
        AccountJobsTest.tap(line.findViewById(R.id.et_item_name));
        // The item chooser is the activity the name field starts for a result.
        Activity chooser = PaymentJobsTest.start(shadowOf(items).getNextStartedActivityForResult().intent);
        waitUntil(() -> namesShown(chooser).contains("Blue Pen"), "the item chooser");
        assertFalse("Save on the item chooser", offersSave(chooser));
    }

    /** A duplicate of an item with two opening stock rows (as a batch import leaves them) keeps their value. */
    @Test
    public void duplicateOfAnItemWithSeveralOpeningRowsKeepsTheirValue() {
        waitUntil(createItem("Blue Pen", "10", "4")::isFinishing, "InvCreateItem to save");
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        // Adds a second opening row straight into the purchases table, with the same v_id of -1
        // that the checks below filter on.
        dh.insertIntoPurchases(-1, dh.getFinYear(), "Blue Pen", 6, 5, null, "B2", null, null, null, null, null, null);
        dh.close();
        Activity list = itemList();
        waitUntil(() -> namesShown(list).contains("Blue Pen"), "the item list");
        ListView rows = list.findViewById(android.R.id.list);
        rows.getAdapter().getView(namesShown(list).indexOf("Blue Pen"), null, rows).findViewById(R.id.bt_info).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // create duplicate
        InvCreateItem copy = Robolectric.buildActivity(InvCreateItem.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) copy.findViewById(R.id.iname)).setText("Blue Pen Copy");
        VoucherFormJobsTest.tapOnForm(copy.findViewById(R.id.btnSave));
        waitUntil(copy::isFinishing, "the duplicate to be saved");
        // The form gave 10 units at 4, worth 40; the expected 15 units worth 70 leave 5 units
        // worth 30 for the inserted row, so both rows must carry over to the copy under its new
        // name.
        assertEquals(15.0, stored("SELECT total(units) FROM purchases WHERE item=? AND v_id=-1", "Blue Pen Copy"), 0);
        // A small tolerance absorbs rounding in the summed products.
        assertEquals(70.0, stored("SELECT total(units*cost_per_unit) FROM purchases WHERE item=? AND v_id=-1", "Blue Pen Copy"), 1e-6);
    }

    /** An online item's change is kept when its screen is closed before the server has answered the save. */
    @Test
    public void onlineItemChangeIsKeptWhenTheScreenClosesBeforeTheServerAnswers() throws Exception {
        EInvoiceSaudiTest.signedIn(app, "India");
        Activity dashboard = EInvoiceSaudiTest.saveAndOpen(app, EInvoiceSaudiTest.onlineCompanyForm(app, "Cloud Pens"));
        shadowOf(app).clearNextStartedActivities();
        dashboard.findViewById(R.id.rl_items).performClick();
        Intent items = shadowOf(app).getNextStartedActivity();
        Activity list = itemList(items);
        list.findViewById(R.id.btnCreateNewItem).performClick();
        InvCreateItem item = Robolectric.buildActivity(InvCreateItem.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) item.findViewById(R.id.iname)).setText("Red Pen");
        VoucherFormJobsTest.tapOnForm(item.findViewById(R.id.btnSave));
        waitUntil(item::isFinishing, "InvCreateItem to save");

        Activity relisted = itemList(items);
        waitUntil(() -> namesShown(relisted).contains("Red Pen"), "the item list");
        ListView rows = relisted.findViewById(android.R.id.list);
        rows.getAdapter().getView(namesShown(relisted).indexOf("Red Pen"), null, rows).findViewById(R.id.bt_info).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        org.robolectric.android.controller.ActivityController<InvCreateItem> edit = Robolectric.buildActivity(InvCreateItem.class,
                shadowOf(relisted).getNextStartedActivityForResult().intent).setup();
        ((EditText) edit.get().findViewById(R.id.idesc)).setText("Fine tip");

        // the server takes the change only after the screen is gone
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back into the item URL below.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read first, then the reply is held until the latch opens or 60 seconds
            // pass, so the answer can only come after the screen is gone.
            exchange.getRequestBody().readAllBytes();
            try {
                answer.await(60, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the reply is still sent.
                Thread.currentThread().interrupt();
            }
            byte[] reply = "{\"error\":false}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // Points the url_item entry of the admin portal config at the local server; commit
            // writes at once, so the save that follows reads the new URL.
            Singleton.getSharedPreferences(app).edit().putString("adminportal_config", "[{\"meta_key\":\"url_item\",\"status\":1,"
                    + "\"meta_value\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/item/\",\"meta_value2\":\"\"}]").commit();
            VoucherFormJobsTest.tapOnForm(edit.get().findViewById(R.id.btnSave));
            // The form is paused, stopped and destroyed right after Save, while the request is
            // still held open.
            edit.pause().stop().destroy();
            // Only now is the reply released; a toast with the inv_item_altered text shows the
            // answer was still handled after the form was destroyed.
            answer.countDown();
            waitUntil(() -> app.getString(R.string.inv_item_altered).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()),
                    "the server's answer to be taken");
        } finally {
            // Counting down again in finally frees a held handler if the wait above failed; a
            // second countDown on an open latch does nothing.
            answer.countDown();
            server.stop(0);
        }
        // Exactly one item_measure row must hold the new description for the item.
        assertEquals(1.0, stored("SELECT count(*) FROM item_measure WHERE item=? AND item_desc=?", "Red Pen", "Fine tip"), 0);
    }

    /** An item scanned by barcode onto an invoice, with MRP on and no warehouses, keeps the item's MRP. */
    @Test
    public void itemScannedOntoAnInvoiceKeepsItsMrp() {
        Activity list = itemList();
        // Both switches sit in the list drawer's header and are ticked before the add button, so
        // the form that follows is opened with them on.
        com.google.android.material.navigation.NavigationView drawer = list.findViewById(R.id.navView);
        ((CompoundButton) drawer.getHeaderView(0).findViewById(R.id.switch_barcode)).setChecked(true);
        ((CompoundButton) drawer.getHeaderView(0).findViewById(R.id.switch_mrp)).setChecked(true);
        list.findViewById(R.id.btnCreateNewItem).performClick();
        InvCreateItem item = Robolectric.buildActivity(InvCreateItem.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) item.findViewById(R.id.iname)).setText("Blue Pen");
        ((EditText) item.findViewById(R.id.et_barcode)).setText("8901234567890");
        ((EditText) item.findViewById(R.id.et_mrp)).setText("12");
        ((EditText) item.findViewById(R.id.qty)).setText("25");
        VoucherFormJobsTest.tapOnForm(item.findViewById(R.id.btnSave));
        waitUntil(item::isFinishing, "InvCreateItem to save");

        android.content.pm.PackageInfo companion = new android.content.pm.PackageInfo();
        companion.packageName = "com.zalvimex.barcode";
        companion.versionCode = 8;
        // A package with this name is put into the shadow package manager, so the invoice's
        // barcode button finds it installed.
        shadowOf(app.getPackageManager()).installPackage(companion);
        Activity invoice = Robolectric.buildActivity(EnterVoucher.class, new Intent(app, EnterVoucher.class)
                .putExtra("voucher_type", app.getString(R.string.v_type_sales))).setup().get();
        idle();
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText("Asha Stores");
        VoucherFormJobsTest.tapOnForm(invoice.findViewById(R.id.bt_barcode));
        Intent scan = shadowOf(invoice).getNextStartedActivityForResult().intent;
        // The scan result is faked with three parallel lists, each holding one entry at the same
        // index: item name, barcode and quantity.
        shadowOf(invoice).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("item_list", new ArrayList<>(Collections.singletonList("Blue Pen")))
                .putStringArrayListExtra("barcode_list", new ArrayList<>(Collections.singletonList("8901234567890")))
                .putIntegerArrayListExtra("qty_list", new ArrayList<>(Collections.singletonList(2))));
        idle();
        saveConfirmingTheNewCustomer(invoice);
        // Polls until exactly one sales row exists for the item, then its mrp must be the 12 typed
        // on the item form.
        waitUntil(() -> stored("SELECT count(*) FROM sales WHERE item=?", "Blue Pen") == 1, "the invoice to be saved");
        assertEquals(12.0, stored("SELECT mrp FROM sales WHERE item=?", "Blue Pen"), 0);
    }

    /** Saves the invoice and agrees to create its new customer when the form asks. */
    private static void saveConfirmingTheNewCustomer(Activity invoice) {
        invoice.findViewById(R.id.btnSave).performClick();
        idle();
        // Checks whichever dialog opened last, for both the AndroidX and the platform AlertDialog;
        // if none is showing, the save is left as it is.
        Dialog createCustomer = ShadowDialog.getLatestDialog();
        if (createCustomer instanceof androidx.appcompat.app.AlertDialog && createCustomer.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) createCustomer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (createCustomer instanceof android.app.AlertDialog && createCustomer.isShowing()) {
            ((android.app.AlertDialog) createCustomer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** The number the company's database gives for the query. */
    private double stored(String sql, String... args) {
        DataHelper dh = new DataHelper(PaymentJobsTest.dbName(app), app);
        try (android.database.Cursor c = dh.db.rawQuery(sql, args)) {
            // NaN when the query returns no row, so a numeric assertion fails and a waitUntil
            // condition keeps polling.
            return c.moveToFirst() ? c.getDouble(0) : Double.NaN;
        } finally {
            dh.close();
        }
    }

    /** Whether the screen offers Save: on its toolbar or in the toolbar's overflow menu (once the menu is made). */
    private static boolean offersSave(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        androidx.appcompat.widget.Toolbar bar = decor.findViewById(androidx.appcompat.R.id.action_bar);
        // Waits until the toolbar's menu has been built, taking the search item's presence as the
        // sign.
        waitUntil(() -> bar.getMenu().findItem(R.id.search) != null, "the toolbar's items");
        View onBar = decor.findViewById(R.id.action_save);
        // Save counts as offered if its toolbar view is shown or its menu item is visible; the
        // second check needs the built menu to contain action_save.
        return (onBar != null && onBar.isShown()) || bar.getMenu().findItem(R.id.action_save).isVisible();
    }

    /** The list's filter button, the sheet's option, then Apply. */
    static void filterBy(Activity list, int option) {
        list.findViewById(R.id.imgButtonFilter).performClick();
        idle();
        // The filter sheet is taken as the latest dialog, so the click above must be what opened
        // it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(option).performClick();
        sheet.findViewById(R.id.btnApply).performClick();
        idle();
    }

    private static List<String> namesShown(Activity list) {
        ListView view = list.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        // The adapter check sits in the loop condition, so a list with no adapter yet gives an
        // empty list and lets waitUntil keep polling.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            // Each row is built fresh into a throwaway FrameLayout parent, so every adapter
            // position is read, including rows off screen; rows without a childname view are
            // skipped.
            TextView name = view.getAdapter().getView(i, null, new FrameLayout(list)).findViewById(R.id.childname);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The stock text the item list shows in the row of the given item. */
    static String unitsShown(Activity list, String itemName) {
        ListView view = list.findViewById(android.R.id.list);
        ListAdapter adapter = view.getAdapter();
        // Unlike namesShown, this needs an adapter and a childname view in every row it reaches;
        // the first row whose name matches gives its balance text.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, new FrameLayout(list));
            if (itemName.equals(((TextView) row.findViewById(R.id.childname)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.balance)).getText().toString();
            }
        }
        // An item that is not found is reported as a test failure, not as a null.
        throw new AssertionError(itemName + " is not listed");
    }
}
