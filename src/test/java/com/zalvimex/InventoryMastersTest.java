/*
 * Drives the Items card's master screens end to end under Robolectric. Each test creates a
 * company, opens the item list, taps an add button and fills the screen that opens, saves through
 * its menu, then reopens the list to check the new row. The helper add checks which screen the tap
 * asked for before building it, and rows reads the list's adapter items as text. A save that
 * succeeds is awaited by the screen finishing. A refusal is checked by the screen staying open
 * plus a field error or a toast.
 */
package com.zalvimex;

import static com.zalvimex.AccountJobsTest.idle;
import static com.zalvimex.AccountJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvimex.inventory.InventoryListActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The inventory masters as NavDrawer's Items card opens them (InventoryListActivity2):
 * services through the Services chip and AddService, units of measure (a compound unit converts an
 * item's stock) and warehouses through the filter sheet, InvCreateUnitsMeasure and AddWarehouse.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryMastersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Intent that opens the item list. It is fetched on the first itemList call and reused after
     * that. JUnit makes a new instance for each test, so it starts null in every test.
     */
    private Intent itemsCard;

    /**
     * Runs before each test, so the plan value is already in the default preferences when the
     * company and its screens are created.
     */
    @Before
    public void accountingPlan() {
        // compound units are offered only on an accounting plan
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "2").apply();
    }

    /**
     * Only the card intent is cached; each call passes it to InventoryJobsTest.itemList. The tests
     * call this again after every save to read the list anew, and each test first calls it only
     * after creating its company.
     */
    private InventoryListActivity2 itemList() {
        if (itemsCard == null) itemsCard = InventoryJobsTest.itemsCard();
        return InventoryJobsTest.itemList(itemsCard);
    }

    /** Taps the screen's add card and starts the screen it asks for. */
    static <T extends Activity> T add(Activity list, int card, Class<T> screen) {
        // The tap must start the screen for a result. Otherwise getNextStartedActivityForResult
        // has nothing to return, and the next line fails.
        list.findViewById(card).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        // Fails at once, naming both classes, if the card opened some other screen than the one
        // asked for.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start, resume and visible, so the views the
        // caller fills are already inflated.
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return started;
    }

    /**
     * Reads the adapter's items, not the drawn views, so each row is matched by its item's
     * String.valueOf text. A null item reads as "null". The screen must hold a ListView with the
     * id android.R.id.list.
     */
    static List<String> rows(Activity list) {
        ListView view = list.findViewById(android.R.id.list);
        ListAdapter adapter = view.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    @Test
    public void serviceIsListedAndItsNameCannotBeUsedTwice() {
        AccountJobsTest.createCompany("Service Traders", true);
        Activity list = itemList();
        // Shows the services in the list, and idle lets that change settle before the add button
        // is tapped.
        list.findViewById(R.id.llServices).performClick();
        idle();
        AddService service = add(list, R.id.btnCreateNew, AddService.class);
        ((EditText) service.findViewById(R.id.et_service_name)).setText("Delivery");
        // clickMenuItem returns what the screen's menu handling returned, so a save item that
        // isn't handled fails here.
        assertTrue(shadowOf(service).clickMenuItem(R.id.save));
        // AddService finishes once it has saved, so the wait ends when the service is stored. The
        // message names the step if it never finishes.
        waitUntil(service::isFinishing, "AddService to save");

        // A second list is opened instead of reading list, so the new service comes from a fresh
        // load.
        Activity relisted = itemList();
        relisted.findViewById(R.id.llServices).performClick();
        idle();
        assertTrue(rows(relisted).contains("Delivery"));

        // The same name entered again must be refused: the screen stays open and the name field
        // carries the already_exists error.
        AddService again = add(relisted, R.id.btnCreateNew, AddService.class);
        ((EditText) again.findViewById(R.id.et_service_name)).setText("Delivery");
        assertTrue(shadowOf(again).clickMenuItem(R.id.save));
        idle();
        assertFalse(again.isFinishing());
        // getError returns a CharSequence, so it is turned into a String before it is compared
        // with the resource text.
        assertEquals(app.getString(R.string.already_exists),
                String.valueOf(((EditText) again.findViewById(R.id.et_service_name)).getError()));
    }

    @Test
    public void compoundUnitConvertsTheStockShownAndADuplicateSymbolIsRefused() {
        AccountJobsTest.createCompany("Unit Traders", true);
        Activity list = itemList();
        InventoryJobsTest.filterBy(list, R.id.llUnitOfMeasure);
        InvCreateUnitsMeasure unit = add(list, R.id.btnCreateNew, InvCreateUnitsMeasure.class);
        ((EditText) unit.findViewById(R.id.symbol)).setText("ctn");
        ((CompoundButton) unit.findViewById(R.id.cb_compound_unit)).setChecked(true);
        ((EditText) unit.findViewById(R.id.et_converstion)).setText("12");
        Spinner second = unit.findViewById(R.id.sp_second_unit);
        // Picks Pieces by its spinner text. If no entry matches, the selection is left as it was
        // and the name check below fails.
        for (int i = 0; i < second.getCount(); i++) {
            if ("Pieces".equals(second.getItemAtPosition(i))) second.setSelection(i);
        }
        // Lets the selection's callbacks run before units_name is read.
        idle();
        // The expected name joins the symbol ctn, the factor 12 and the second unit in lower case:
        // ctn of 12 pieces.
        assertEquals("ctn of 12 pieces", ((EditText) unit.findViewById(R.id.units_name)).getText().toString());
        assertTrue(shadowOf(unit).clickMenuItem(R.id.save));
        waitUntil(unit::isFinishing, "InvCreateUnitsMeasure to save");

        Activity units = itemList();
        InventoryJobsTest.filterBy(units, R.id.llUnitOfMeasure);
        // The whole row list is the failure message, so a miss prints what the list held.
        assertTrue(rows(units).toString(), rows(units).contains("ctn of 12 pieces"));

        // an item kept in cartons of 12 pieces: 2.5 cartons are 2 cartons and 6 pieces
        Activity items = itemList();
        InvCreateItem item = add(items, R.id.btnCreateNewItem, InvCreateItem.class);
        ((EditText) item.findViewById(R.id.iname)).setText("Chalk Box");
        Spinner unitOfItem = item.findViewById(R.id.units_of_measure_spinner);
        for (int i = 0; i < unitOfItem.getCount(); i++) {
            // The item is kept in the new compound unit, found by its name in the spinner.
            if ("ctn of 12 pieces".equals(unitOfItem.getItemAtPosition(i))) unitOfItem.setSelection(i);
        }
        ((EditText) item.findViewById(R.id.qty)).setText("2.5");
        ((EditText) item.findViewById(R.id.cost_per_unit)).setText("120");
        item.findViewById(R.id.btnSave).performClick();
        waitUntil(item::isFinishing, "InvCreateItem to save");
        // 2.5 cartons of 12 are 30 pieces, shown as 2 whole cartons and 6 pieces. replace removes
        // .00 so the check holds whether or not the counts are shown with two decimals.
        assertEquals("2 ctn - 6 pcs", InventoryJobsTest.unitsShown(itemList(), "Chalk Box").replace(".00", ""));

        // The add button is tapped on units, the list opened and filtered to units of measure
        // before the item was made.
        InvCreateUnitsMeasure duplicate = add(units, R.id.btnCreateNew, InvCreateUnitsMeasure.class);
        ((EditText) duplicate.findViewById(R.id.units_name)).setText("Cartons");
        ((EditText) duplicate.findViewById(R.id.symbol)).setText("ctn");
        assertTrue(shadowOf(duplicate).clickMenuItem(R.id.save));
        idle();
        assertFalse(duplicate.isFinishing());
        assertEquals(app.getString(R.string.units_of_measure) + " " + app.getString(R.string.already_exists),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void warehouseIsAddedRenamedAndADuplicateNameIsRefused() {
        // The company has warehousing ticked and the device marked online, both of which
        // AddWarehouse needs to save.
        createCompanyWithWarehouses();
        Activity list = itemList();
        InventoryJobsTest.filterBy(list, R.id.llWareHouse);
        AddWarehouse warehouse = add(list, R.id.btnCreateNew, AddWarehouse.class);
        ((EditText) warehouse.findViewById(R.id.et_w_name)).setText("Back Store");
        ((EditText) warehouse.findViewById(R.id.et_w_addr)).setText("Rear yard");
        assertTrue(shadowOf(warehouse).clickMenuItem(R.id.save));
        // The wait message includes the latest toast, so a refused save shows its reason instead
        // of only timing out.
        waitUntil(warehouse::isFinishing, "AddWarehouse to save: " + ShadowToast.getTextOfLatestToast());

        Activity relisted = itemList();
        InventoryJobsTest.filterBy(relisted, R.id.llWareHouse);
        assertTrue(rows(relisted).toString(), rows(relisted).contains("Back Store"));

        ListView rows = relisted.findViewById(android.R.id.list);
        // The position comes from rows, so it matches the adapter item "Back Store". The tap opens
        // that warehouse for editing.
        rows.performItemClick(null, rows(relisted).indexOf("Back Store"), 0);
        Intent edit = shadowOf(relisted).getNextStartedActivityForResult().intent;
        // The edit screen is built from the very intent the list started, so it gets whatever that
        // intent carries about the chosen warehouse.
        AddWarehouse renamed = Robolectric.buildActivity(AddWarehouse.class, edit).setup().get();
        ((EditText) renamed.findViewById(R.id.et_w_name)).setText("Yard Store");
        assertTrue(shadowOf(renamed).clickMenuItem(R.id.save));
        waitUntil(renamed::isFinishing, "AddWarehouse to rename");
        Activity again = itemList();
        InventoryJobsTest.filterBy(again, R.id.llWareHouse);
        // The rename must replace the row, not add one: the new name is present and the old one is
        // gone.
        assertTrue(rows(again).toString(), rows(again).contains("Yard Store") && !rows(again).contains("Back Store"));

        AddWarehouse duplicate = add(again, R.id.btnCreateNew, AddWarehouse.class);
        ((EditText) duplicate.findViewById(R.id.et_w_name)).setText("Yard Store");
        assertTrue(shadowOf(duplicate).clickMenuItem(R.id.save));
        idle();
        assertFalse(duplicate.isFinishing());
        // Only the ending of the toast is compared with already_exists.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.already_exists)));
    }

    @Test
    public void stockAccountKeepsItsClosingBalancesAndASecondOneForTheSameDateIsRefused() {
        AccountJobsTest.createCompany("Ledger Traders", false);
        Activity list = itemList();
        // On this company the add-item button opens StockAccountCreate, which add asserts before
        // building the screen.
        StockAccountCreate account = add(list, R.id.btnCreateNewItem, StockAccountCreate.class);
        ((EditText) account.findViewById(R.id.et_stock_acc_name)).setText("Shop Stock");
        ((EditText) account.findViewById(R.id.et_closing_bal)).setText("5000");
        assertTrue(shadowOf(account).clickMenuItem(R.id.save));
        waitUntil(account::isFinishing, "StockAccountCreate to save");
        Activity relisted = itemList();
        // The closing balance of 5000 is shown on the account's row with a thousands comma and two
        // decimals.
        assertEquals("5,000.00", InventoryJobsTest.unitsShown(relisted, "Shop Stock"));

        ListView rows = relisted.findViewById(android.R.id.list);
        // Opens the first row, which the test takes to be Shop Stock.
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(relisted).getNextStartedActivityForResult().intent;
        StockAccountDetails details = Robolectric.buildActivity(StockAccountDetails.class, open).setup().get();
        // The details screen's floating button opens another closing balance for the account.
        // Saved with only an amount, it is refused with stock_details_available, and the screen
        // stays open.
        StockAccountCreate sameDate = add(details, R.id.fab_button, StockAccountCreate.class);
        ((EditText) sameDate.findViewById(R.id.et_closing_bal)).setText("5200");
        assertTrue(shadowOf(sameDate).clickMenuItem(R.id.save));
        idle();
        assertFalse(sameDate.isFinishing());
        assertEquals(app.getString(R.string.stock_details_available), ShadowToast.getTextOfLatestToast());

        ListView balances = details.findViewById(android.R.id.list);
        // Tapping the first existing balance opens it for change instead.
        balances.performItemClick(null, 0, 0);
        Intent alter = shadowOf(details).getNextStartedActivityForResult().intent;
        StockAccountCreate altered = Robolectric.buildActivity(StockAccountCreate.class, alter).setup().get();
        ((EditText) altered.findViewById(R.id.et_closing_bal)).setText("6500");
        assertTrue(shadowOf(altered).clickMenuItem(R.id.save));
        waitUntil(altered::isFinishing, "StockAccountCreate to alter the closing balance");
        // The details screen gets the result of the change screen by hand, so its result handling
        // runs as on return in the app. idle lets that work finish before the row is read.
        shadowOf(details).receiveResult(alter, Activity.RESULT_OK, null);
        idle();
        // The balance row's view is built from the adapter to read the text it shows: 6500 as
        // 6,500.00.
        assertEquals("6,500.00", ((TextView) balances.getAdapter().getView(0, null, balances).findViewById(R.id.balance)).getText().toString());
        // The item list shows the changed balance as well, in place of the first 5,000.00.
        assertEquals("6,500.00", InventoryJobsTest.unitsShown(itemList(), "Shop Stock"));
    }

    /** As AccountJobsTest.createCompany, with CompanyDetailsNew's warehousing box ticked; the device online (AddWarehouse saves only with a connection). */
    static void createCompanyWithWarehouses() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the active network the internet capability, so the connection check passes and
        // AddWarehouse can save.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        Activity companies = Robolectric.buildActivity(MultipleCompaniesActivityNew.class,
                new Intent(app, MultipleCompaniesActivityNew.class)).setup().get();
        companies.findViewById(R.id.fab_button).performClick();
        // The floating button starts CompanyDetailsNew for a result; its intent is kept so the
        // result can be returned with the same intent.
        Intent create = shadowOf(companies).getNextStartedActivityForResult().intent;
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, create).setup().get();
        // The name field belongs to a tab that may not exist right after setup, so the test waits
        // for it.
        waitUntil(() -> details.findViewById(R.id.c_name) != null, "CompanyDetailsNew's tabs");
        ((TextView) details.findViewById(R.id.c_name)).setText("Depot Traders");
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        ((CompoundButton) details.findViewById(R.id.check_acc_inv)).setChecked(true);
        ((CompoundButton) details.findViewById(R.id.check_warehousing)).setChecked(true);
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing, "CompanyDetailsNew to save the company");
        // Returns the details screen's result to the companies screen, which then starts the new
        // company.
        shadowOf(companies).receiveResult(create, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        idle();
        // The started intent is stored where AccountJobsTest keeps the company to open, for the
        // item list helpers to use.
        AccountJobsTest.openCompany = shadowOf(companies).getNextStartedActivity();
    }
}
