/*
 * Runs backup and restore through the real screens under Robolectric. Before each test, storage
 * write permission is granted, external storage is mounted, and a company is made with
 * createCompany, which also keeps in the static openCompany the intent the company list used to
 * open it. Tests start NavDrawer again from that intent to reach the daily prompt or the
 * leave-company backup. Data is compared by reading rows from the original database and from the
 * restored database or backup file, each row turned into a "|"-joined string. createCompany,
 * addAccount, waitUntil and idle are static and package-visible, so other test classes can call
 * them.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Backup and restore as a user does them: the backup reminder's notification opens
 * BackupDatabaseActivity, whose mail attachment is opened with RestoreFromMail and restored as a
 * new company; a file that is no backup is refused. NavDrawer's daily prompt backs up by mail
 * (restored from RestoreDBList, the company list's restore menu) or to a file the user picks;
 * leaving a company keeps an automatic backup.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    /**
     * All databases and preferences used by these tests belong to the Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file name of the company created before each test, set by companyExists.
     */
    private String dbName;
    /** The intent with which the company list opened the last company made by createCompany. */
    static Intent openCompany;

    @Before
    public void companyExists() {
        // Grants the permission and mounts storage before any screen runs, so code that checks
        // either sees both available.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dbName = createCompany("Backup Traders");
    }

    /**
     * Creates a company from the company list's + button through CompanyDetailsNew's save, and
     * opens it as the list does (admin login); returns its file.
     */
    static String createCompany(String name) {
        // A null password means the admin password box is left unticked and no login dialog is
        // answered.
        return createCompany(name, null);
    }

    /** As above, with an admin password set on the form and typed in the company list's login. */
    static String createCompany(String name, String password) {
        DeviceSetUp.start();
        // Robolectric does not launch started activities, so each screen is built by hand from the
        // intent the previous one recorded.
        Activity list = Robolectric.buildActivity(MultipleCompaniesActivityNew.class).setup().get();
        list.findViewById(R.id.fab_button).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, create).setup().get();
        // The name and password fields live on CompanyDetailsNew's tabs, which may not exist right
        // after setup, so the loop polls until both can be found.
        waitUntil(() -> details.findViewById(R.id.c_name) != null && details.findViewById(R.id.check_password) != null,
                "CompanyDetailsNew's tabs");
        ((TextView) details.findViewById(R.id.c_name)).setText(name);
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        // The repeat field gets the same text, so the form's two password entries match.
        if (password != null) {
            ((CheckBox) details.findViewById(R.id.check_password)).setChecked(true);
            ((TextView) details.findViewById(R.id.et_password)).setText(password);
            ((TextView) details.findViewById(R.id.et_repeat_password)).setText(password);
        }
        // clickMenuItem returns true only when the save item was found and handled.
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing, "CompanyDetailsNew to save the company");
        // Passes the details screen's result code and intent back to the list, as onActivityResult
        // would, so the list goes on to open the new company.
        shadowOf(list).receiveResult(create, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        idle();
        // A password-protected company makes the list show a login dialog; typing the password
        // there lets it open NavDrawer.
        if (password != null) {
            android.app.Dialog login = ShadowDialog.getLatestDialog();
            ((TextView) login.findViewById(R.id.password)).setText(password);
            login.findViewById(R.id.btLogin).performClick();
            idle();
        }
        // The company's file name comes from the "open_db" result extra and must match the
        // globalDatabaseName preference the list stored.
        String db = shadowOf(details).getResultIntent().getStringExtra("open_db");
        assertEquals(db, PreferenceManager.getDefaultSharedPreferences(list).getString("globalDatabaseName", null));
        // Each call overwrites openCompany, so it always holds the most recently created company's
        // intent.
        openCompany = shadowOf(list).getNextStartedActivity();
        assertEquals(NavDrawer.class.getName(), openCompany.getComponent().getClassName());
        return db;
    }

    /** A customer account with an opening balance, through AccountListActivity2's add button and CreateAccount. */
    static void addAccount(String name, String openingBalance) {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity list = Robolectric.buildActivity(com.zalvimex.account.AccountListActivity2.class,
                new Intent(app, com.zalvimex.account.AccountListActivity2.class)).setup().get();
        idle();
        list.findViewById(R.id.btnCreateNewParty).performClick();
        // The add button starts CreateAccount for a result; only the intent is taken here, and the
        // result is not sent back.
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        CreateAccount account = Robolectric.buildActivity(CreateAccount.class, create).setup().get();
        idle();
        ((TextView) account.findViewById(R.id.aname)).setText(name);
        ((TextView) account.findViewById(R.id.op_balance)).setText(openingBalance);
        account.findViewById(R.id.btnSave).performClick();
        // CreateAccount finishing is taken as the sign that the account and its opening balance
        // were saved.
        waitUntil(account::isFinishing, "CreateAccount to save");
    }

    @Test
    public void backupFromReminderRestoresIntoANewCompanyWithTheSameAccounts() {
        new BackupReminderReceiver().onReceive(app, new Intent());
        NotificationManager nm = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Calling onReceive directly posts the reminder; notification id 0 is the one read, and
        // its content intent opens BackupDatabaseActivity.
        Notification reminder = shadowOf(nm).getNotification(0);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        Activity backup = Robolectric.buildActivity(BackupDatabaseActivity.class, tap).setup().get();
        waitUntil(backup::isFinishing, "the backup to be written");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser carries the mail intent in EXTRA_INTENT, and the attachments sit in that
        // intent's EXTRA_STREAM list.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> attachments = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        Uri attachment = null;
        // Several files may be attached; the one whose name starts with this company's file name
        // is chosen, and the last match wins.
        for (Uri uri : attachments) {
            if (uri.getLastPathSegment().startsWith(dbName)) attachment = uri;
        }
        assertNotNull("the company's backup is attached", attachment);

        // The database list is captured before the restore, so the restored company can be found
        // afterwards as the one new name.
        List<String> before = Arrays.asList(new List_of_databases(app).databaseList());
        Activity restore = Robolectric.buildActivity(RestoreFromMail.class,
                new Intent(Intent.ACTION_VIEW, attachment)).setup().get();
        idle();
        // The restore screen reads the company name from the backup and shows it before restoring.
        assertEquals(restore.getString(R.string.enter_company) + ": Backup Traders",
                ((TextView) restore.findViewById(R.id.tvRestoreDesc)).getText().toString());
        restore.findViewById(R.id.btRestore).performClick();
        idle();
        // the company exists already: "create new" keeps it and restores beside it
        DialogFragment ask = (DialogFragment) ((FragmentActivity) restore).getSupportFragmentManager()
                .findFragmentByTag(restore.getString(R.string.restore_company));
        ((androidx.appcompat.app.AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(restore.isFinishing());

        List<String> after = new ArrayList<>(Arrays.asList(new List_of_databases(app).databaseList()));
        // Removing the earlier names and the temporary mail-restore file must leave exactly one
        // database, the restored copy.
        after.removeAll(before);
        after.remove("tempEmailBackup.db");
        assertEquals(1, after.size());
        assertEquals(rows(dbName, "SELECT aname FROM account_detail ORDER BY aname"),
                rows(after.get(0), "SELECT aname FROM account_detail ORDER BY aname"));
        assertEquals(rows(dbName, "SELECT v_id, debit, credit, amount FROM vouchers ORDER BY v_id"),
                rows(after.get(0), "SELECT v_id, debit, credit, amount FROM vouchers ORDER BY v_id"));
        // Two empty account lists would compare equal, so the copy must also have at least one
        // account.
        assertFalse(rows(after.get(0), "SELECT aname FROM account_detail").isEmpty());
    }

    @Test
    public void aFileThatIsNoBackupIsRefused() throws Exception {
        // A plain text file named like a database, so only its contents show it is no backup.
        File notes = new File(app.getCacheDir(), "notes.db");
        try (FileWriter w = new FileWriter(notes)) {
            w.write("shopping list: milk, bread\n");
        }
        List<String> before = Arrays.asList(new List_of_databases(app).databaseList());
        Activity restore = Robolectric.buildActivity(RestoreFromMail.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(notes))).setup().get();
        idle();
        // RestoreFromMail must finish on its own without asking anything.
        assertTrue(restore.isFinishing());
        List<String> after = new ArrayList<>(Arrays.asList(new List_of_databases(app).databaseList()));
        after.remove("tempEmailBackup.db");
        // No new company may appear. The temporary file is dropped from the after list, and
        // counted back in only if it existed before. For example, 3 names before including the
        // temp file, and 2 after without it: 2 + 1 = 3.
        assertEquals(before.size(), after.size() + (before.contains("tempEmailBackup.db") ? 1 : 0));
    }

    @Test
    public void backupByMailFromTheDailyPromptIsRestoredFromTheBackupList() {
        // a day and more after the company was last opened, NavDrawer offers the backup
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(dbName + "_last_open_time_pref", System.currentTimeMillis() / 1000 - 2 * 86400).apply();
        Robolectric.buildActivity(NavDrawer.class, openCompany).setup();
        idle();
        backupPrompt().findViewById(R.id.btn_backup_to_email).performClick();
        // The backup is expected in the backup directory under the company file name with a fixed
        // suffix, and is later looked up in the restore list by that name.
        File backup = new File(BKConstants.getBKDirectoryPath(""), dbName + "_BookKeeper_Backup");
        Intent[] chooser = new Intent[1];
        waitUntil(() -> {
            // Every started activity recorded so far is drained, because other activities can be
            // started before the mail chooser; the last chooser seen is kept.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(started.getAction())) chooser[0] = started;
            }
            return chooser[0] != null;
        }, "the backup to be mailed");
        Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Book Keeper backup - Backup Traders", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(backup.exists());
        List<String> accounts = rows(dbName, "SELECT aname FROM account_detail ORDER BY aname");

        // the phone loses the company; the company list's restore menu brings it back from the backup list
        app.deleteDatabase(dbName);
        Activity list = Robolectric.buildActivity(MultipleCompaniesActivityNew.class).setup().get();
        assertTrue(shadowOf(list).clickMenuItem(R.id.restore_company));
        idle();
        // In the restore dialog, this choice opens RestoreDBList, the list of backup files on
        // storage.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_restore_sd).performClick();
        Intent restoreIntent = shadowOf(list).getNextStartedActivity();
        Activity restore = Robolectric.buildActivity(RestoreDBList.class, restoreIntent).setup().get();
        android.widget.ListView files = restore.findViewById(android.R.id.list);
        int row = -1;
        for (int i = 0; i < files.getCount(); i++) {
            // Rows are matched by backup file name, since the list can also hold other backups.
            if (((RestoreDBList.SearchResults) files.getItemAtPosition(i)).getDBName().equals(backup.getName())) row = i;
        }
        assertTrue("the backup is listed", row >= 0);
        // Clicking the row starts the restore, and the screen finishing signals it is done.
        files.performItemClick(null, row, row);
        waitUntil(restore::isFinishing, "the restore");
        assertEquals(accounts, rows(dbName, "SELECT aname FROM account_detail ORDER BY aname"));
        assertFalse(accounts.isEmpty());
    }

    @Test
    public void backupToAFileTheUserChoosesHoldsTheCompany() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong(dbName + "_last_open_time_pref", System.currentTimeMillis() / 1000 - 2 * 86400).apply();
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, openCompany).setup().get();
        idle();
        backupPrompt().findViewById(R.id.btn_backup_to_phone).performClick();
        // Backing up to the phone asks the system to create a document, so the test plays the
        // document picker by returning a file URI.
        org.robolectric.shadows.ShadowActivity.IntentForResult save = shadowOf(navDrawer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.getAction());
        File chosen = new File(app.getCacheDir(), "my-backup.db");
        // Returning RESULT_OK with a file URI plays the picker's answer; the app then writes the
        // backup into that file.
        shadowOf(navDrawer).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        idle();
        assertEquals(rows(dbName, "SELECT aname FROM account_detail ORDER BY aname"),
                rowsOfFile(chosen, "SELECT aname FROM account_detail ORDER BY aname"));
        // A successful backup also records a backup time above zero under the company's
        // "_backup_time_pref" key.
        assertTrue(Singleton.getSharedPreferences(app).getLong(dbName + "_backup_time_pref", 0) > 0);
    }

    /** NavDrawer's daily backup prompt (DialogUtils.backUpDialog). */
    private static android.app.Dialog backupPrompt() {
        android.app.Dialog prompt = null;
        // The last showing dialog that has the mail-backup button is taken as the daily prompt.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.btn_backup_to_email) != null) prompt = shown;
        }
        assertNotNull("the daily backup prompt", prompt);
        return prompt;
    }

    @Test
    public void leavingTheCompanyKeepsAnAutomaticBackupEachTime() {
        File autoBackup = new File(BKConstants.getBKDirectoryPath("AutoBackup"));
        String cmp = BKConstants.getCmpFolderName(dbName);
        // Leaving twice must produce numbered copies: the first visit writes the file ending "_1",
        // the second the one ending "_2".
        for (int visit = 1; visit <= 2; visit++) {
            Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, openCompany).setup().get();
            idle();
            // Back asks for confirmation, and the positive button confirms leaving the company,
            // which is when the automatic backup is written.
            navDrawer.onBackPressed();
            idle();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(navDrawer.isFinishing());
            assertTrue("backup " + visit, new File(autoBackup, cmp + "_" + visit + ".db_BookKeeper_Backup").exists());
        }
        // The second automatic copy must hold the same accounts as the live company.
        assertEquals(rows(dbName, "SELECT aname FROM account_detail ORDER BY aname"),
                rowsOfFile(new File(autoBackup, cmp + "_2.db_BookKeeper_Backup"), "SELECT aname FROM account_detail ORDER BY aname"));
    }

    /**
     * Each row becomes one string with every column followed by '|', for example two columns A and
     * B give "A|B|", so lists from two databases compare with equals.
     */
    private List<String> rows(String db, String sql) {
        DataHelper dh = new DataHelper(db, app);
        List<String> out = new ArrayList<>();
        try (Cursor c = dh.db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) row.append(c.getString(i)).append('|');
                out.add(row.toString());
            }
        }
        dh.close();
        return out;
    }

    /**
     * Opens the backup file read-only as a SQLite database and keeps only the first column, in the
     * same "value|" form as rows.
     */
    private static List<String> rowsOfFile(File file, String sql) {
        List<String> out = new ArrayList<>();
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                file.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0) + "|");
        }
        return out;
    }

    /**
     * Checks the condition before every idle, so a condition that already holds returns at once.
     * Otherwise it fails with the given description once 60 seconds of wall time have passed.
     */
    static void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
        }
    }

    static void idle() {
        // Advances the main looper's clock by 50 ms, running the tasks due in that time, then
        // sleeps 50 ms of real time so background threads can progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it, so later code can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }
}
