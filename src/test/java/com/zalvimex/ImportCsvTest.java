/*
 * Drives the CSV import screens as a user would and checks what reaches the company's database.
 * The @Before step makes a company, opens Import CSV from NavDrawer's Tools group, chooses Account
 * and keeps the file-picker intent in pick. choose then writes a CSV, returns it to that intent
 * and builds the import screen in importer. Most tests map columns, tap the menu item once for the
 * type mapping and again to import, and answer the Replace dialog. They then wait for the summary
 * whose negative button reads view_report and query account_detail, tax or item_measure through a
 * new DataHelper.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.BackupJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draleto.bookkeeper.csvimport.MyActivity;
import com.draleto.bookkeeper.filechooser.ItemImportClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * CSV import of accounts as a user does it: NavDrawer's Tools → Import CSV, "Account", the file
 * from the picker, the columns mapped to name, type and balance, each CSV type mapped to a group.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportCsvTest {

    /**
     * Three rows with three types and balances. choose adds the Name,Type,Balance header, so
     * mapping positions 1 to 3 are name, type and balance.
     */
    private static final String ACCOUNTS = "Sharma Stores,Customer,1500\nCity Bank,Bank,25000\nGupta Supplies,Supplier,700\n";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The company's database name, used to open a DataHelper on what the import stored.
     */
    private String dbName;
    private Activity importer;
    private Activity home;
    /**
     * The controllers are kept so tests can recreate a screen as after a rotation.
     */
    private ActivityController<MyActivity> homeScreen;
    private ActivityController<ItemImportClass> importScreen;
    private Intent pick;
    /**
     * The Import CSV intent is kept so the item tests can build MyActivity again and choose Item.
     */
    private Intent csvIntent;

    @Before
    public void accountImportAsksForAFile() throws Exception {
        // Write permission and mounted storage are set before any screen runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the plan the user logged in with: an accounting plan, which has the Tools group and Dropbox sync
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "2").apply();
        dbName = BackupJobsTest.createCompany("Csv Traders");
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, BackupJobsTest.openCompany).setup().get();
        idle();
        // Earlier starts are cleared, so the next started activity read below is the one that
        // Import CSV started.
        shadowOf(app).clearNextStartedActivities();
        ExpandableListView drawer = navDrawer.findViewById(R.id.lvExp);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        int tools = -1;
        // Tools and Import CSV are found by their labels, so the drawer's order does not matter.
        for (int g = 0; g < groups.getGroupCount(); g++) {
            if (app.getString(R.string.tools).equals(groups.getGroup(g))) tools = g;
        }
        drawer.expandGroup(tools);
        int importCsv = -1;
        for (int c = 0; c < groups.getChildrenCount(tools); c++) {
            if (app.getString(R.string.import_csv).equals(groups.getChild(tools, c))) importCsv = c;
        }
        // performItemClick counts header views in its position, so the child's flat position is
        // shifted by the header count.
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(tools, importCsv));
        drawer.performItemClick(null, flat + drawer.getHeaderViewsCount(), groups.getChildId(tools, importCsv));
        idle();
        csvIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), csvIntent.getComponent().getClassName());

        // MyActivity is built from the started intent, as it would be started for real.
        homeScreen = Robolectric.buildActivity(MyActivity.class, csvIntent).setup();
        home = homeScreen.get();
        idle();
        // The list of things to import is the first child of the fragment container.
        ListView choice = (ListView) ((ViewGroup) home.findViewById(R.id.fragment_container)).getChildAt(0);
        choice.performItemClick(null, 0, 0); // Account
        idle();
        pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // The file is asked for with ACTION_OPEN_DOCUMENT, whose result carries the file's Uri.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
    }

    /** The user picks a CSV of these accounts (name, type, balance); the import screen opens. */
    private void choose(String rows) throws Exception {
        // The file goes in the cache directory with the header line first; each row passed in must
        // end with its own newline.
        File csv = new File(app.getCacheDir(), "accounts.csv");
        try (FileWriter w = new FileWriter(csv)) {
            w.write("Name,Type,Balance\n" + rows);
        }
        // The picker's answer is a file Uri. MyActivity then starts the import screen, which is
        // built from that started intent.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        idle();
        Intent importIntent = shadowOf(app).getNextStartedActivity();
        importScreen = Robolectric.buildActivity(ItemImportClass.class, importIntent).setup();
        importer = importScreen.get();
        idle();
    }

    @Test
    public void accountsAreCreatedWithTheirGroupsAndBalances() throws Exception {
        choose(ACCOUNTS);
        // Columns 1, 2 and 3 become name, type and balance.
        mapColumns(1, 2, 3);
        assertTrue(shadowOf(importer).clickMenuItem(R.id.menu_item));
        // The first tap shows the type mapping: a fragment tagged "tag" and a list_view with one
        // row per distinct type.
        waitUntil(() -> ((FragmentActivity) importer).getSupportFragmentManager().findFragmentByTag("tag") != null
                && importer.findViewById(R.id.list_view) != null, "the type mapping");
        idle();
        Map<String, String> groupOf = new HashMap<>();
        groupOf.put("Customer", app.getString(R.string.group_debtors));
        groupOf.put("Bank", app.getString(R.string.group_bank));
        groupOf.put("Supplier", app.getString(R.string.group_creaditors));
        ListView types = importer.findViewById(R.id.list_view);
        // Customer, Bank and Supplier give three type rows.
        assertEquals(3, types.getChildCount());
        for (int i = 0; i < types.getChildCount(); i++) {
            String type = ((TextView) types.getChildAt(i).findViewById(R.id.foreign_account_type)).getText().toString();
            Spinner group = types.getChildAt(i).findViewById(R.id.bk_acc_type_spinner);
            // Each row's spinner is set to the group that groupOf gives for that row's type;
            // position stays -1 if no entry matches.
            int position = -1;
            for (int p = 0; p < group.getCount(); p++) {
                if (group.getItemAtPosition(p).equals(groupOf.get(type))) position = p;
            }
            group.setSelection(position);
        }
        idle();
        assertTrue(shadowOf(importer).clickMenuItem(R.id.menu_item));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // replace
        // The Replace dialog is answered first. The import has ended once the latest dialog's
        // negative button reads view_report.
        waitUntil(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE) != null
                && app.getString(R.string.view_report).contentEquals(((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).getText()), "the import summary");

        // A new DataHelper on dbName reads what the import wrote.
        DataHelper dh = new DataHelper(dbName, app);
        Map<String, String> stored = new HashMap<>();
        try (Cursor c = dh.db.rawQuery("SELECT aname, a_type, op_bal FROM account_detail WHERE aname IN (?,?,?)",
                new String[]{"Sharma Stores", "City Bank", "Gupta Supplies"})) {
            while (c.moveToNext()) stored.put(c.getString(0), c.getString(1) + "|" + c.getDouble(2));
        }
        dh.close();
        // Each group and balance are joined with |, and getDouble turns 1500 into "1500.0" in the
        // string.
        assertEquals(app.getString(R.string.group_debtors) + "|1500.0", stored.get("Sharma Stores"));
        assertEquals(app.getString(R.string.group_bank) + "|25000.0", stored.get("City Bank"));
        assertEquals(app.getString(R.string.group_creaditors) + "|700.0", stored.get("Gupta Supplies"));
    }

    /** The screen turns while the file's rows are read; the new screen maps the file again. */
    @Test
    public void theScreenTurningWhileTheRowsAreReadLeavesTheNewMapping() throws Exception {
        choose(ACCOUNTS);
        mapColumns(1, 2, 3);
        java.util.List<Runnable> reads = new java.util.ArrayList<>();
        // The row read is queued instead of run, so the screen can be recreated while the read is
        // pending; overrideExecutor(null) is set right after the tap.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(reads::add);
        assertTrue(shadowOf(importer).clickMenuItem(R.id.menu_item));
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        importScreen.recreate(); // the phone turned while the rows are read
        importer = importScreen.get();
        // The pending read runs only after the new screen exists. The columns are then mapped
        // again there, and the type mapping must still appear.
        reads.get(0).run(); // the read ends
        idle();
        mapColumns(1, 2, 3);
        assertTrue(shadowOf(importer).clickMenuItem(R.id.menu_item));
        waitUntil(() -> ((FragmentActivity) importer).getSupportFragmentManager().findFragmentByTag("tag") != null, "the type mapping");
    }

    @Test
    public void aMappingWithoutTheAccountTypeIsRefused() throws Exception {
        choose(ACCOUNTS);
        mapColumns(1, 0, 3); // type left on Ignore
        assertTrue(shadowOf(importer).clickMenuItem(R.id.menu_item));
        idle();
        // Without a type column, the import stops with error_msg_1 and no type mapping fragment is
        // added.
        assertEquals(app.getString(R.string.error_msg_1), ShadowToast.getTextOfLatestToast());
        assertNull(((FragmentActivity) importer).getSupportFragmentManager().findFragmentByTag("tag"));
    }

    /** A tax account's percent is typed, by touch, in the tax mapping pane beside the list of taxes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTaxAccountsPercentTypedInItsMappingPaneIsStored() throws Exception {
        // one type row: this host's Spinner calls a row's listener inside setSelection, so rows rebound to other
        // positions would pass the Duties & Taxes choice on to another type
        choose("VAT 5%,Tax,0\n");
        mapColumns(1, 2, 3);
        assertTrue(shadowOf(importer).clickMenuItem(R.id.menu_item));
        waitUntil(() -> importer.findViewById(R.id.bk_acc_type_spinner) != null, "the type mapping");
        Spinner group = importer.findViewById(R.id.bk_acc_type_spinner);
        // The single type row's group is set to Duties & Taxes.
        for (int p = 0; p < group.getCount(); p++) {
            if (group.getItemAtPosition(p).equals(app.getString(R.string.group_duties_taxes))) group.setSelection(p);
        }
        assertTrue(shadowOf(importer).clickMenuItem(R.id.menu_item));
        AlertDialog conflict = (AlertDialog) ShadowDialog.getLatestDialog();
        // The conflict dialog's positive button must read Replace.
        assertEquals(app.getString(R.string.replace), conflict.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        AccountJobsTest.tap(conflict.getButton(DialogInterface.BUTTON_POSITIVE));
        // The wait ends once the dialog is gone and the taxes list holds its one row, VAT 5%.
        waitUntil(() -> !conflict.isShowing() && importer.findViewById(android.R.id.list) != null
                && ((ListView) importer.findViewById(android.R.id.list)).getChildCount() == 1, "the list of taxes");
        AccountJobsTest.tap(((ListView) importer.findViewById(android.R.id.list)).getChildAt(0)); // VAT 5%
        // The details pane is ready when its percent field shows 0 and some of it is visible on
        // screen.
        waitUntil(() -> importer.findViewById(R.id.percent_et) != null
                && "0".contentEquals(((EditText) importer.findViewById(R.id.percent_et)).getText())
                && importer.findViewById(R.id.percent_et).getGlobalVisibleRect(new Rect()), "the tax's details on screen");
        int[] setOff = {R.id.set_off_tv, R.id.yes_set_off, R.id.no_set_off};
        // shown is compared with the three texts joined without a separator: the question, then
        // Yes, then No.
        String question = app.getString(R.string.tax_set_off_question) + app.getString(R.string.yes) + app.getString(R.string.no);
        Rect q = new Rect(), yes = new Rect(), no = new Rect();
        assertTrue("Purchase and Yes checked", ((CompoundButton) importer.findViewById(R.id.purchase_radio)).isChecked()
                && ((CompoundButton) importer.findViewById(R.id.yes_set_off)).isChecked());
        assertEquals(question, VoucherFormJobsTest.shown(importer, setOff));
        // q, yes and no receive each view's on-screen rectangle. The edges must touch, with the
        // question on top of Yes and Yes on top of No.
        assertTrue("the set-off question whole on screen just above Yes, and Yes above No", whole(R.id.set_off_tv, q)
                && whole(R.id.yes_set_off, yes) && whole(R.id.no_set_off, no) && q.bottom == yes.top && yes.bottom == no.top);
        EditText percent = importer.findViewById(R.id.percent_et);
        // The field must take focus from a touch before the percent is typed.
        AccountJobsTest.tap(percent);
        assertTrue(percent.hasFocus());
        percent.setText("5");
        // Sale and TDS each hide the set-off question, and Purchase brings it back.
        AccountJobsTest.tap(importer.findViewById(R.id.sale_radio));
        assertEquals("", VoucherFormJobsTest.shown(importer, setOff));
        AccountJobsTest.tap(importer.findViewById(R.id.tds_radio));
        assertEquals("", VoucherFormJobsTest.shown(importer, setOff));
        AccountJobsTest.tap(importer.findViewById(R.id.purchase_radio));
        assertEquals(question, VoucherFormJobsTest.shown(importer, setOff));
        AccountJobsTest.tap(importer.findViewById(R.id.no_set_off));
        shadowOf(importer).clickMenuItem(R.id.menu_item); // Start import (the host starts it and answers false)
        waitUntil(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE) != null
                && app.getString(R.string.view_report).contentEquals(((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).getText()), "the import summary");
        DataHelper dh = new DataHelper(dbName, app);
        // The typed 5 must be stored as the tax's percentage.
        try (Cursor c = dh.db.rawQuery("SELECT percentage FROM tax WHERE scheme_name = ?", new String[]{"VAT 5%"})) {
            assertTrue(c.moveToFirst());
            assertEquals(5.0, c.getDouble(0), 0);
        } finally {
            dh.close();
        }
    }

    /** A row that stops before its balance (a spreadsheet drops the empty cell) is imported with none. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRowWithoutItsLastCellIsImported() throws Exception {
        // Petty Cash has no third cell, and both rows are Customer, so there is a single type row.
        choose("Sharma Stores,Customer,1500\nPetty Cash,Customer\n");
        mapColumns(1, 2, 3);
        assertTrue(shadowOf(importer).clickMenuItem(R.id.menu_item));
        waitUntil(() -> importer.findViewById(R.id.bk_acc_type_spinner) != null, "the type mapping");
        Spinner group = importer.findViewById(R.id.bk_acc_type_spinner);
        for (int p = 0; p < group.getCount(); p++) {
            if (group.getItemAtPosition(p).equals(app.getString(R.string.group_debtors))) group.setSelection(p);
        }
        assertTrue(shadowOf(importer).clickMenuItem(R.id.menu_item));
        AccountJobsTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // replace
        waitUntil(() -> app.getString(R.string.view_report).contentEquals(((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).getText()), "the import summary");
        DataHelper dh = new DataHelper(dbName, app);
        Map<String, Double> balance = new HashMap<>();
        try (Cursor c = dh.db.rawQuery("SELECT aname, op_bal FROM account_detail WHERE aname IN (?,?)", new String[]{"Sharma Stores", "Petty Cash"})) {
            while (c.moveToNext()) balance.put(c.getString(0), c.getDouble(1));
        } finally {
            dh.close();
        }
        assertEquals(Double.valueOf(1500), balance.get("Sharma Stores"));
        // The missing balance is stored as 0.
        assertEquals(Double.valueOf(0), balance.get("Petty Cash"));
    }

    /** The screen is made anew while the file picker is open; the file still goes to the account import. */
    @Test
    public void theAccountChoiceOutlivesTheScreenBeingMadeAnew() throws Exception {
        // The home screen is recreated after Account was chosen and before the file returns, and
        // choose then delivers the file to the new screen.
        homeScreen.recreate();
        home = homeScreen.get();
        idle();
        choose(ACCOUNTS);
        // The account name spinner shows that the import screen opened for accounts.
        assertNotNull(importer.findViewById(R.id.acc_name_spinner));
    }

    /** Items: the home screen's Item, a CSV of items, its columns mapped; a row without its last cell is stored too. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void itemsAreImportedARowWithoutItsLastCellToo() throws Exception {
        shadowOf(app).clearNextStartedActivities();
        // Home is rebuilt from the kept csvIntent, and Item is row 1 of its list.
        home = Robolectric.buildActivity(MyActivity.class, csvIntent).setup().get(); // Import CSV opened again
        idle();
        ListView choice = (ListView) ((ViewGroup) home.findViewById(R.id.fragment_container)).getChildAt(0);
        choice.performItemClick(null, 1, 1); // Item, as the Account choice above
        idle();
        pick = shadowOf(home).getNextStartedActivityForResult().intent;
        File csv = new File(app.getCacheDir(), "items.csv");
        try (FileWriter w = new FileWriter(csv)) {
            // Five columns, with Pencil lacking its sale price.
            w.write("Name,Unit,Qty,Cost,Sale price\nPen,Nos,10,5,8\nPencil,Nos,4,2\n");
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        idle();
        importer = Robolectric.buildActivity(ItemImportClass.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        int[] columns = {R.id.item_name_spinner, R.id.unit_spinner, R.id.qty_spinner, R.id.cost_spinner, R.id.sale_price_spinner};
        // Each spinner gets position c + 1, so columns 1 to 5 map in file order.
        for (int c = 0; c < columns.length; c++) ((Spinner) importer.findViewById(columns[c])).setSelection(c + 1);
        assertTrue(shadowOf(importer).clickMenuItem(R.id.menu_item));
        AccountJobsTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // replace
        waitUntil(() -> app.getString(R.string.view_report).contentEquals(((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).getText()), "the import summary");
        DataHelper dh = new DataHelper(dbName, app);
        Map<String, String> unit = new HashMap<>();
        try (Cursor c = dh.db.rawQuery("SELECT item, units_name FROM item_measure WHERE item IN (?,?)", new String[]{"Pen", "Pencil"})) {
            while (c.moveToNext()) unit.put(c.getString(0), c.getString(1));
        } finally {
            dh.close();
        }
        // Both items are stored, each with unit Nos.
        assertEquals("Nos", unit.get("Pen"));
        assertEquals("Nos", unit.get("Pencil"));
    }

    /** The screen turns while the items are imported; they are stored all the same. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void itemsImportedWhileTheScreenTurnsAreStored() throws Exception {
        shadowOf(app).clearNextStartedActivities();
        home = Robolectric.buildActivity(MyActivity.class, csvIntent).setup().get();
        idle();
        ((ListView) ((ViewGroup) home.findViewById(R.id.fragment_container)).getChildAt(0)).performItemClick(null, 1, 1); // Item
        idle();
        pick = shadowOf(home).getNextStartedActivityForResult().intent;
        File csv = new File(app.getCacheDir(), "items.csv");
        try (FileWriter w = new FileWriter(csv)) {
            w.write("Name,Unit,Qty,Cost\nEraser,Nos,6,3\n");
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        idle();
        importScreen = Robolectric.buildActivity(ItemImportClass.class, shadowOf(app).getNextStartedActivity()).setup();
        importer = importScreen.get();
        idle();
        int[] columns = {R.id.item_name_spinner, R.id.unit_spinner, R.id.qty_spinner, R.id.cost_spinner};
        for (int c = 0; c < columns.length; c++) ((Spinner) importer.findViewById(columns[c])).setSelection(c + 1);
        assertTrue(shadowOf(importer).clickMenuItem(R.id.menu_item));
        java.util.List<Runnable> imports = new java.util.ArrayList<>();
        // The import started by Replace is captured rather than run.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(imports::add);
        AccountJobsTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // replace
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        // The captured import runs to its end, and the screen is then recreated before idle lets
        // the result show.
        imports.get(0).run(); // the items are stored; the phone turns before the result shows
        importScreen.recreate();
        idle();
        DataHelper dh = new DataHelper(dbName, app);
        // Eraser's stored unit is read back to show that the row was stored.
        try (Cursor c = dh.db.rawQuery("SELECT units_name FROM item_measure WHERE item = ?", new String[]{"Eraser"})) {
            assertTrue(c.moveToFirst());
            assertEquals("Nos", c.getString(0));
        } finally {
            dh.close();
        }
    }

    /** Whether the view stands whole on screen; its area is put in r. */
    private boolean whole(int id, Rect r) {
        View v = importer.findViewById(id);
        // True only when the view is visible and its visible rectangle has the view's full width
        // and height, so no part of it is clipped.
        return v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
    }

    /**
     * Sets the name, type and balance column spinners to the given positions; 0 leaves a column on
     * Ignore.
     */
    private void mapColumns(int name, int type, int balance) {
        ((Spinner) importer.findViewById(R.id.acc_name_spinner)).setSelection(name);
        ((Spinner) importer.findViewById(R.id.acc_type_spinner)).setSelection(type);
        ((Spinner) importer.findViewById(R.id.balance_spinner)).setSelection(balance);
    }
}
