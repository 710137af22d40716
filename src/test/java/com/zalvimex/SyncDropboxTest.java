package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.BackupJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.oauth.DbxCredential;
import com.zalvimex.localserver.DropboxServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Dropbox sync as a user does it, against the Dropbox stand-in (DropboxServer): NavDrawer's sync
 * icon opens DropboxSyncActivity; "Link Dropbox" signs in; "Enable sync" uploads the company.
 * On a second device with the same company file, "Enable sync" finds the Dropbox copy and the
 * conflict dialog's Download brings the first device's accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncDropboxTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void dropboxReachable() {
        // the plan the user logged in with: an accounting plan, which has the Tools group and Dropbox sync
        dropboxReachable(app, "2");
    }

    /** Storage writable, the user's plan, the Dropbox replacement running and no account linked yet. */
    static void dropboxReachable(Application app, String plan) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", plan).apply();
        DropboxServer.start();
        AuthActivity.result = null;
        app.getSharedPreferences("dropbox-bookkeeper", 0).edit().clear().commit();
    }

    /** The SDK keeps the sign-in result in a static; later tests of this JVM start unlinked. */
    @After
    public void signOut() {
        AuthActivity.result = null;
    }

    @Test
    public void aCompanySyncedOnOneDeviceIsDownloadedOnASecond() {
        String db = BackupJobsTest.createCompany("Sync Traders", "secret1");
        BackupJobsTest.addAccount("Sharma Stores", "1500");
        linkAndEnableSync();

        // the second device: the same company, made afresh, without the first device's accounts or its sync record
        app.deleteDatabase(db);
        app.getSharedPreferences("dropbox-bookkeeper", 0).edit().remove(db).remove(db + "mod-time").commit();
        assertEquals(db, BackupJobsTest.createCompany("Sync Traders", "secret1"));
        assertEquals(0, count(db, "Sharma Stores"));
        ShadowToast.reset();
        ActivityController<DropboxSyncActivity> second = openSyncScreen();
        second.get().findViewById(R.id.bt_toggle_sync).performClick();
        waitUntil(() -> ((FragmentActivity) second.get()).getSupportFragmentManager().findFragmentByTag("dialog") != null,
                "the conflict dialog");
        DialogFragment conflict = (DialogFragment) second.get().getSupportFragmentManager().findFragmentByTag("dialog");
        ((androidx.appcompat.app.AlertDialog) conflict.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Download
        waitUntil(() -> app.getString(R.string.sync_enabled).equals(ShadowToast.getTextOfLatestToast()), "the download");
        assertEquals(1, count(db, "Sharma Stores"));
    }

    @Test
    public void aCompanyWithoutPasswordIsNotSynced() {
        BackupJobsTest.createCompany("Open Traders");
        app.getSharedPreferences("dropbox-bookkeeper", 0).edit().putString("access-token", "sl.signed-in").commit();
        ActivityController<DropboxSyncActivity> sync = openSyncScreen();
        waitUntil(() -> ((TextView) sync.get().findViewById(R.id.tv_dropbox_name)).getText().toString().contains("Local User"),
                "the linked account");
        sync.get().findViewById(R.id.bt_toggle_sync).performClick();
        idle();
        assertEquals(app.getString(R.string.enable_company_password_for_sync),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(sync.get().getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    @Test
    public void theShortLivedTokenIsRefreshedWhenTheAppStarts() throws Exception {
        DeviceSetUp.start();
        android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
        info.lastUpdateTime = info.firstInstallTime;
        DbxCredential expired = new DbxCredential("sl.expired", System.currentTimeMillis() - 1000, "refresh-1", "app-key");
        app.getSharedPreferences("dropbox-bookkeeper", 0).edit().putString("access-token", "sl.expired")
                .putString("credential", expired.toString()).commit();
        Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN).setClass(app, SplashScreen.class)).setup();
        waitUntil(() -> app.getSharedPreferences("dropbox-bookkeeper", 0).getString("access-token", "").startsWith("sl.local-"),
                "the new token");
        DbxCredential stored = DbxCredential.Reader.readFully(app.getSharedPreferences("dropbox-bookkeeper", 0).getString("credential", null));
        assertEquals("refresh-1", stored.getRefreshToken());
        assertTrue(stored.getExpiresAt() > System.currentTimeMillis());
    }

    /** On the open company's sync screen: "Link Dropbox", signed in, then "Enable sync" uploads it. */
    static void linkAndEnableSync() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DropboxSyncActivity> sync = openSyncScreen();
        sync.get().findViewById(R.id.btLinkDropbox).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the Dropbox sign-in page hands its token back to the SDK's AuthActivity, and the user returns
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "sl.signed-in")
                .putExtra("UID", "3235641");
        sync.pause().resume();
        waitUntil(() -> ((TextView) sync.get().findViewById(R.id.tv_dropbox_name)).getText().toString().contains("Local User"),
                "the linked account");
        sync.get().findViewById(R.id.bt_toggle_sync).performClick();
        waitUntil(() -> app.getString(R.string.sync_enabled).equals(ShadowToast.getTextOfLatestToast()), "the upload");
        AuthActivity.result = null;
    }

    /** NavDrawer of the open company, its sync icon, and the screen that opens. */
    static ActivityController<DropboxSyncActivity> openSyncScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Activity navDrawer = Robolectric.buildActivity(NavDrawer.class, BackupJobsTest.openCompany).setup().get();
        idle();
        shadowOf(app).clearNextStartedActivities();
        navDrawer.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DropboxSyncActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DropboxSyncActivity> sync = Robolectric.buildActivity(DropboxSyncActivity.class, intent).setup();
        idle();
        return sync;
    }

    static int count(String db, String account) {
        DataHelper dh = new DataHelper(db, RuntimeEnvironment.getApplication());
        try (Cursor c = dh.db.rawQuery("SELECT COUNT(*) FROM account_detail WHERE aname=?", new String[]{account})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            dh.close();
        }
    }
}
