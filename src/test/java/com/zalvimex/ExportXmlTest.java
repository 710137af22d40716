/*
 * Drives the export tool through the real screens under Robolectric and checks the files it writes
 * and the databases it fills. Setup makes storage writable and creates a company with one
 * customer, whose database name is kept in source. openExportTool reaches the tool from a fresh
 * NavDrawer on every call. importXml builds on it by picking a file through ListOfXmlFiles and
 * merging, then returns the final report dialog. enterInvoice fills and saves a sales invoice, and
 * query opens a database by name, reads one value and closes it, so each check sees the file as it
 * stands at that moment.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.BackupJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.draleto.bookkeeper.ListOfXmlFiles;
import com.draleto.bookkeeper.MainActivity;
import com.draleto.bookkeeper.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Export to and import from the desktop accounting package, as a user does it: NavDrawer's Tools →
 * "sync with ..." opens the export tool; its ledger export writes ledgers.xml, which another
 * company's import (the file list, then Merge) turns into its accounts; its transactions export
 * writes the vouchers entered through EnterVoucher.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportXmlTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Database name of the setup company; enterInvoice's wait and the ledger comparison read it
     * even after a second company has been created.
     */
    private String source;

    @Before
    public void companyWithACustomer() {
        // Storage is made available first because every test reads or writes XML files under the
        // BK directory path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the plan the user logged in with: an accounting plan, which has the Tools group and Dropbox sync
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "2").apply();
        // The returned value is used by query as a database name, so source keeps pointing at this
        // company.
        source = BackupJobsTest.createCompany("Xml Traders");
        BackupJobsTest.addAccount("Sharma Stores", "1500");
    }

    @Test
    public void exportedLedgersAreCreatedByAnotherCompanysImport() throws Exception {
        Activity export = openExportTool();
        export.findViewById(R.id.button2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Ledger Masters
        // The export is awaited through the Operation Report title, and ledgers.xml is read only
        // after that title appears.
        waitUntil(() -> "Operation Report".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()), "the export report");
        String xml = new String(Files.readAllBytes(new File(Utils.getBKDirectoryPath(app, "ledgers.xml")).toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("NAME=\"Sharma Stores\"") && xml.contains("<OPENINGBALANCE>"));
        // Read before the second company exists, so the target's group and opening balance can be
        // compared with the values the ledger was exported with.
        String group = query(source, "SELECT a_type FROM account_detail WHERE aname='Sharma Stores'");

        // The assertions below expect the imported ledger in this new company's database, with the
        // same group and opening balance as in source.
        String target = BackupJobsTest.createCompany("Tally Import Co");
        importXml("ledgers.xml");

        assertEquals(group, query(target, "SELECT a_type FROM account_detail WHERE aname='Sharma Stores'"));
        assertEquals(query(source, "SELECT op_bal FROM account_detail WHERE aname='Sharma Stores'"),
                query(target, "SELECT op_bal FROM account_detail WHERE aname='Sharma Stores'"));
    }

    @Test
    public void exportedTransactionsHoldTheInvoice() throws Exception {
        // Three at 40 gives the line total of 120 that the exported XML is searched for.
        enterInvoice("Asha Stores", "Notebook", "3", "40");
        Activity export = openExportTool();
        export.findViewById(R.id.button4).performClick(); // Export Transactions
        File transactions = new File(Utils.getBKDirectoryPath(app, "transactions_1.xml"));
        // waitUntil only proves that the file exists; idle then lets queued work run before the
        // contents are read.
        waitUntil(transactions::exists, "transactions_1.xml");
        idle();
        String xml = new String(Files.readAllBytes(transactions.toPath()), StandardCharsets.UTF_8);
        // Only the party name inside PARTYLEDGERNAME and the text 120 (3 × 40) anywhere in the
        // file are checked; the layout of the XML is not.
        assertTrue(xml, xml.contains("<PARTYLEDGERNAME>Asha Stores</PARTYLEDGERNAME>") && xml.contains("120"));
    }

    @Test
    public void aLedgerUnderAGroupTheFileDoesNotDefineIsReportedUnsupported() throws Exception {
        // A hand-written file with one LEDGER whose PARENT names a group that no element in the
        // file defines.
        File odd = new File(Utils.getBKDirectoryPath(app, "odd.xml"));
        odd.getParentFile().mkdirs();
        Files.write(odd.toPath(), ("<ENVELOPE><BODY><IMPORTDATA><REQUESTDATA><TALLYMESSAGE><LEDGER NAME=\"Odd Ledger\">"
                + "<PARENT>Unknown Group</PARENT></LEDGER></TALLYMESSAGE></REQUESTDATA></IMPORTDATA></BODY></ENVELOPE>").getBytes(StandardCharsets.UTF_8));
        // importXml returns the report dialog, and its message carries the counts, with this
        // single ledger counted as unsupported.
        String report = String.valueOf(shadowOf(importXml("odd.xml")).getMessage());
        assertTrue(report, report.contains("Unsupported Ledgers: 1"));
    }

    /** The export tool's import: the file list, the file picked, then Merge; returns the report shown at the end. */
    private AlertDialog importXml(String fileName) {
        Activity importer = openExportTool();
        // button1 starts the file chooser for a result, so its intent is taken from the importer's
        // started-for-result queue and kept for receiveResult.
        importer.findViewById(R.id.button1).performClick();
        Intent chooseFile = shadowOf(importer).getNextStartedActivityForResult().intent;
        Activity files = Robolectric.buildActivity(ListOfXmlFiles.class, chooseFile).setup().get();
        ListView rows = files.findViewById(android.R.id.list);
        // The last row whose name equals fileName wins; -1 means that no row matched.
        int row = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            if (((ListOfXmlFiles.SearchResults) rows.getItemAtPosition(i)).getDBName().equals(fileName)) row = i;
        }
        rows.performItemClick(null, row, row);
        // Picking a row finishes ListOfXmlFiles with a result, which is handed back to the
        // importer with receiveResult.
        assertTrue(files.isFinishing());
        shadowOf(importer).receiveResult(chooseFile, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Merge
        // The title is the only signal waited on before the report is returned.
        waitUntil(() -> "Operation Report".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()), "the import report");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A sales invoice through the dashboard's Invoice button, ItemsListInvoice's item dialog and EnterVoucher's save. */
    private void enterInvoice(String customer, String item, String qty, String rate) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("CustomerViewPref", true).apply();
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, BackupJobsTest.openCompany).setup().get();
        idle();
        // Clearing the queue first means that the next started activity read after the click is
        // the one the Invoice button started.
        shadowOf(app).clearNextStartedActivities();
        navDrawer.findViewById(R.id.btnAddInvoice).performClick();
        idle();
        Activity invoice = Robolectric.buildActivity(EnterVoucher.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        ((TextView) invoice.findViewById(R.id.auto_complete_text_view_customer)).setText(customer);
        invoice.findViewById(R.id.bt_add_item).performClick();
        idle();
        // The same intent is kept so that the item list's result can be delivered back to this
        // request.
        Intent pick = shadowOf(invoice).getNextStartedActivityForResult().intent;
        androidx.fragment.app.FragmentActivity items = (androidx.fragment.app.FragmentActivity)
                Robolectric.buildActivity(ItemsListInvoice.class, pick).setup().get();
        idle();
        items.findViewById(R.id.bt_add_item).performClick();
        idle();
        // The item dialog is a DialogFragment found by the tag equal to the item string resource,
        // so it is looked up only after idle has let it attach.
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) items.getSupportFragmentManager()
                .findFragmentByTag(items.getString(R.string.item))).getDialog();
        ((TextView) dialog.findViewById(R.id.auto_complete_text_view_item_name)).setText(item);
        ((TextView) dialog.findViewById(R.id.et_item_quantity)).setText(qty);
        ((TextView) dialog.findViewById(R.id.et_item_rate)).setText(rate);
        dialog.findViewById(R.id.bt_save).performClick();
        idle();
        // Done on the item list sets the result carrying the items, which receiveResult then
        // passes to EnterVoucher.
        assertTrue(items.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_done)));
        shadowOf(invoice).receiveResult(pick, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        idle();
        invoice.findViewById(R.id.btnSave).performClick();
        idle();
        android.app.Dialog create = ShadowDialog.getLatestDialog(); // the new customer: "create it?"
        // Both the platform and the AppCompat dialog classes are checked; if neither kind is
        // showing, nothing is clicked and the method goes straight to the wait.
        if (create instanceof AlertDialog && create.isShowing()) {
            ((AlertDialog) create).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (create instanceof androidx.appcompat.app.AlertDialog && create.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) create).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Polls the source database, so enterInvoice only suits a test whose open company is still
        // the setup one.
        waitUntil(() -> Integer.parseInt(query(source, "SELECT COUNT(*) FROM vouchers")) > 0, "the invoice to be saved");
    }

    /** NavDrawer of the open company: Tools → "sync with ..." → the export tool. */
    private Activity openExportTool() {
        // A new NavDrawer is built on every call, so the drawer list is read fresh each time.
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, BackupJobsTest.openCompany).setup().get();
        idle();
        shadowOf(app).clearNextStartedActivities();
        ExpandableListView drawer = navDrawer.findViewById(R.id.lvExp);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        // Tools is found by its label and not by position, because the groups present depend on
        // the login plan set in setup.
        int tools = -1;
        for (int g = 0; g < groups.getGroupCount(); g++) {
            if (app.getString(R.string.tools).equals(groups.getGroup(g))) tools = g;
        }
        drawer.expandGroup(tools);
        // The child's flat position counts the group rows above it, and header views are added
        // because performItemClick takes a list position that includes headers.
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(tools, 0));
        assertEquals(app.getString(R.string.sync_with_tally), groups.getChild(tools, 0));
        drawer.performItemClick(null, flat + drawer.getHeaderViewsCount(), groups.getChildId(tools, 0));
        idle();
        Intent tool = shadowOf(app).getNextStartedActivity();
        // The started intent must name the bookkeeper MainActivity before that activity is built
        // from it.
        assertEquals(MainActivity.class.getName(), tool.getComponent().getClassName());
        Activity export = Robolectric.buildActivity(MainActivity.class, tool).setup().get();
        idle();
        return export;
    }

    /**
     * Returns the first column of the first row as a string, or null when the query returns no
     * row; the helper is closed even when the query throws.
     */
    private String query(String db, String sql) {
        DataHelper dh = new DataHelper(db, app);
        try (Cursor c = dh.db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            dh.close();
        }
    }
}
