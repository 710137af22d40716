package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.BackupJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dropbox.core.android.AuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Multi-user Dropbox sync, against the Dropbox stand-in (DropboxServer): the admin of a synced
 * company adds a user; the user logs in from the company list and creates an account, which goes
 * to Dropbox as the user's change file (/company/user/*.json); the admin, logged in again, sees it
 * pending on NavDrawer's sync row and imports it into the company. A user works on an own copy of
 * the company (userDatabasePath/<company>), which the user's sync row replaces with the admin's
 * company from Dropbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class SyncUsersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void dropboxReachable() {
        SyncDropboxTest.dropboxReachable(app, "200");
    }

    @After
    public void signOut() {
        AuthActivity.result = null;
    }

    @Test
    public void aUsersChangeFileIsImportedByTheAdmin() throws Exception {
        String db = syncedCompanyWithClerk("Team Traders");
        Activity clerksDrawer = login(app, "clerk", "pw12");
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isAdmin", true));
        BackupJobsTest.addAccount("Clerk Customer", "300");
        waitUntil(() -> changeFiles("/" + BKConstants.getCmpFolderName(db) + "/clerk") == 1, "the user's change file on Dropbox");
        // the account is in the user's own copy; the company file stays as the admin's company
        assertEquals(0, SyncDropboxTest.count(app.getDatabasePath(db).getPath(), "Clerk Customer"));

        // the user's sync row brings no company while the user's change file waits for the admin
        ShadowToast.reset();
        clerksDrawer.findViewById(R.id.rl_sync).performClick();
        waitUntil(() -> app.getString(R.string.ask_admin_import).equals(ShadowToast.getTextOfLatestToast()), "the refusal");

        Activity adminDrawer = login(app, "admin", "secret1");
        assertEquals(0, SyncDropboxTest.count(db, "Clerk Customer"));
        TextView pending = adminDrawer.findViewById(R.id.tv_pending);
        waitUntil(() -> "1".equals(pending.getText().toString()), "the user's file pending on the sync row");
        adminDrawer.findViewById(R.id.rl_sync).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) adminDrawer).getSupportFragmentManager()
                .findFragmentByTag(app.getString(R.string.important));
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> SyncDropboxTest.count(db, "Clerk Customer") == 1, "the admin's import");
        String done = app.getString(R.string.data_import_success);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(done), "the import's end");
    }

    /**
     * Users pull: the admin adds an account after the user's copy was made and it is uploaded; on
     * the user's phone the user logs in and taps the sync row, which brings the admin's company
     * into the user's own copy, and the user's accounts list shows the admin's account.
     */
    @Test
    public void theUserPullsTheAdminsCompanyIntoTheOwnCopy() throws Exception {
        String db = syncedCompanyWithClerk("Crew Traders");
        login(app, "clerk", "pw12");
        File company = app.getDatabasePath(db);
        File clerksCopy = new File(PreferenceManager.getDefaultSharedPreferences(app).getString("userDatabasePath", null), db);
        assertTrue(clerksCopy.exists());
        File clerksPhone = new File(app.getCacheDir(), "clerks-phone.db");
        Files.copy(company.toPath(), clerksPhone.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // the admin's phone: a new account, uploaded to Dropbox
        login(app, "admin", "secret1");
        BackupJobsTest.addAccount("Admin Customer", "900");
        File onDropbox = new File(app.getCacheDir(), "dropbox-copy.db");
        waitUntil(() -> download(db, onDropbox) && SyncDropboxTest.count(onDropbox.getPath(), "Admin Customer") == 1, "the admin's upload");

        // the user's phone, its company file as it was
        Files.copy(clerksPhone.toPath(), company.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity clerksDrawer = login(app, "clerk", "pw12");
        assertEquals(0, SyncDropboxTest.count(clerksCopy.getPath(), "Admin Customer"));
        ShadowToast.reset();
        clerksDrawer.findViewById(R.id.rl_sync).performClick();
        waitUntil(() -> SyncDropboxTest.count(clerksCopy.getPath(), "Admin Customer") == 1, "the pull");
        assertEquals(app.getString(R.string.latest_db_synced), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SyncDropboxTest.count(company.getPath(), "Admin Customer"));

        shadowOf(app).clearNextStartedActivities();
        clerksDrawer.findViewById(R.id.rl_cash).performClick();
        Activity accounts = PaymentJobsTest.start(shadowOf(app).getNextStartedActivity());
        assertTrue(AccountJobsTest.balanceShown(accounts, "Admin Customer").contains("900"));
    }

    /** A synced company whose admin added user "clerk" (password pw12) with account rights. */
    private String syncedCompanyWithClerk(String name) {
        String db = BackupJobsTest.createCompany(name, "secret1");
        SyncDropboxTest.linkAndEnableSync();
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, BackupJobsTest.openCompany).setup().get();
        idle();
        FragmentActivity users = UserJobsTest.usersScreen(app, navDrawer);
        users.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        idle();
        UserJobsTest.fillUser(users, "clerk");
        users.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        idle();
        ((CheckBox) users.findViewById(R.id.view_account)).setChecked(true);
        ((CheckBox) users.findViewById(R.id.create_account)).setChecked(true);
        users.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        return db;
    }

    /** The company as Dropbox holds it, downloaded into the given file. */
    private static boolean download(String db, File to) {
        try (FileOutputStream out = new FileOutputStream(to)) {
            DropboxClientFactory.getClient().files().download("/" + db).download(out);
            return true;
        } catch (Exception notYet) {
            return false;
        }
    }

    private static int changeFiles(String folder) {
        try {
            return DropboxClientFactory.getClient().files().listFolder(folder).getEntries().size();
        } catch (com.dropbox.core.DbxException notYet) {
            return 0;
        }
    }

    /** The next start: the company list opens the last company and asks who logs in. */
    static Activity login(Application app, String user, String password) {
        shadowOf(app).clearNextStartedActivities();
        Activity list = Robolectric.buildActivity(MultipleCompaniesActivityNew.class,
                new Intent(app, MultipleCompaniesActivityNew.class).putExtra("param_from_splash", true)).setup().get();
        idle();
        android.app.Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.et_username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null, "the company to open");
        Activity opening = PaymentJobsTest.start(next[0]);
        if (!(opening instanceof DatabaseChangesActivity)) return opening;
        waitUntil(() -> (next[0] = shadowOf(opening).getNextStartedActivity()) != null, "NavDrawer");
        Activity opened = PaymentJobsTest.start(next[0]);
        assertEquals(NavDrawer.class, opened.getClass());
        return opened;
    }
}
