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
 * new company; a file that is no backup is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String dbName;

    @Before
    public void companyExists() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dbName = createCompany("Backup Traders");
    }

    /**
     * Creates a company from the company list's + button through CompanyDetailsNew's save, and
     * opens it as the list does (admin login); returns its file.
     */
    static String createCompany(String name) {
        DeviceSetUp.start();
        Activity list = Robolectric.buildActivity(MultipleCompaniesActivityNew.class).setup().get();
        list.findViewById(R.id.fab_button).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(CompanyDetailsNew.class, create).setup().get();
        waitUntil(() -> details.findViewById(R.id.c_name) != null && details.findViewById(R.id.check_password) != null,
                "CompanyDetailsNew's tabs");
        ((TextView) details.findViewById(R.id.c_name)).setText(name);
        ((Spinner) details.findViewById(R.id.spinnerBusinessType)).setSelection(1);
        ((CheckBox) details.findViewById(R.id.cbCreateCompanyOnline)).setChecked(false);
        assertTrue(shadowOf(details).clickMenuItem(R.id.save));
        waitUntil(details::isFinishing, "CompanyDetailsNew to save the company");
        shadowOf(list).receiveResult(create, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        idle();
        String db = shadowOf(details).getResultIntent().getStringExtra("open_db");
        assertEquals(db, PreferenceManager.getDefaultSharedPreferences(list).getString("globalDatabaseName", null));
        assertEquals(NavDrawer.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        return db;
    }

    @Test
    public void backupFromReminderRestoresIntoANewCompanyWithTheSameAccounts() {
        new BackupReminderReceiver().onReceive(app, new Intent());
        NotificationManager nm = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(nm).getNotification(0);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        Activity backup = Robolectric.buildActivity(BackupDatabaseActivity.class, tap).setup().get();
        waitUntil(backup::isFinishing, "the backup to be written");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> attachments = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        Uri attachment = null;
        for (Uri uri : attachments) {
            if (uri.getLastPathSegment().startsWith(dbName)) attachment = uri;
        }
        assertNotNull("the company's backup is attached", attachment);

        List<String> before = Arrays.asList(new List_of_databases(app).databaseList());
        Activity restore = Robolectric.buildActivity(RestoreFromMail.class,
                new Intent(Intent.ACTION_VIEW, attachment)).setup().get();
        idle();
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
        after.removeAll(before);
        after.remove("tempEmailBackup.db");
        assertEquals(1, after.size());
        assertEquals(rows(dbName, "SELECT aname FROM account_detail ORDER BY aname"),
                rows(after.get(0), "SELECT aname FROM account_detail ORDER BY aname"));
        assertEquals(rows(dbName, "SELECT v_id, debit, credit, amount FROM vouchers ORDER BY v_id"),
                rows(after.get(0), "SELECT v_id, debit, credit, amount FROM vouchers ORDER BY v_id"));
        assertFalse(rows(after.get(0), "SELECT aname FROM account_detail").isEmpty());
    }

    @Test
    public void aFileThatIsNoBackupIsRefused() throws Exception {
        File notes = new File(app.getCacheDir(), "notes.db");
        try (FileWriter w = new FileWriter(notes)) {
            w.write("shopping list: milk, bread\n");
        }
        List<String> before = Arrays.asList(new List_of_databases(app).databaseList());
        Activity restore = Robolectric.buildActivity(RestoreFromMail.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(notes))).setup().get();
        idle();
        assertTrue(restore.isFinishing());
        List<String> after = new ArrayList<>(Arrays.asList(new List_of_databases(app).databaseList()));
        after.remove("tempEmailBackup.db");
        assertEquals(before.size(), after.size() + (before.contains("tempEmailBackup.db") ? 1 : 0));
    }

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

    static void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
