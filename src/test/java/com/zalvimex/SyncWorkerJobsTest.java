/*
 * Exercises the app's Dropbox background work under Robolectric. Starting SplashScreen twice must
 * leave exactly one unfinished "refresh_token" unique work, plus upload work tagged with
 * UploadWorker. Each worker is also run directly through TestListenableWorkerBuilder against the
 * DropboxServer started in setup. The token test seeds the "dropbox-bookkeeper" preferences with a
 * serialized DbxCredential and reads back what the worker wrote. The upload test swaps the Dropbox
 * HTTP requestor for one that always throws, then puts the saved one back, and follows the company
 * file name as it enters and leaves the ".uploadQueue2" file.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.BackupJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TextView;

import androidx.work.ListenableWorker.Result;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.files.FileMetadata;
import com.zalvimex.localserver.DropboxServer;
import com.zalvimex.workermanager.DropboxRefreshTokenWorker;
import com.zalvimex.workermanager.UploadWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * The background work the app schedules when it starts (SplashScreen) on an accounting plan: the
 * Dropbox token refresh every 3 hours (one unique periodic work, kept across starts) and the upload
 * of pending changes once connected; and the two workers run (TestListenableWorkerBuilder) against
 * the Dropbox stand-in (DropboxServer).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWorkerJobsTest {

    /**
     * Application returned by DeviceSetUp.start(); WorkManager, the preferences and the package
     * manager are all reached through it.
     */
    private Application app;
    /**
     * Preferences the token worker reads and writes ("access-token", "credential"); the upload
     * test also finds the uploaded file's rev here under the company file name.
     */
    private SharedPreferences dropbox;

    @Before
    public void device() {
        app = DeviceSetUp.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200").commit();
        DropboxServer.start();
        // Clears any Dropbox sign-in result left by an earlier test; signOut clears it again after
        // each test.
        AuthActivity.result = null;
        dropbox = app.getSharedPreferences("dropbox-bookkeeper", 0);
        // Emptied so a token or rev written by an earlier test cannot satisfy this test's asserts.
        dropbox.edit().clear().commit();
    }

    @After
    public void signOut() {
        AuthActivity.result = null;
    }

    @Test
    public void theAppStartSchedulesTheTokenRefreshAndTheUpload() throws Exception {
        android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
        info.lastUpdateTime = info.firstInstallTime;
        for (int start = 0; start < 2; start++) {
            Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN).setClass(app, SplashScreen.class)).setup();
            // Lets what the splash start posted run before the next start, and before WorkManager
            // is queried.
            idle();
        }
        List<WorkInfo> refresh = WorkManager.getInstance(app).getWorkInfosForUniqueWork("refresh_token").get();
        // Two starts must still give one work under the unique name, so the second start did not
        // add a second refresh.
        assertEquals(1, refresh.size());
        assertFalse(refresh.get(0).getState().isFinished());
        // WorkManager tags each request with its worker's class name, so this tag identifies the
        // refresh worker; the upload work is found by the same kind of tag below.
        assertEquals(true, refresh.get(0).getTags().contains(DropboxRefreshTokenWorker.class.getName()));
        assertFalse(WorkManager.getInstance(app).getWorkInfosByTag(UploadWorker.class.getName()).get().isEmpty());
    }

    /** The token worker stores a new access token; a credential it cannot refresh fails the work. */
    @Test
    public void theTokenWorkerRefreshesTheStoredToken() {
        // The credential expires in 60 s and carries refresh token "refresh-1", so the worker has
        // what it needs to refresh; toString() gives the serialized form stored under
        // "credential".
        DbxCredential old = new DbxCredential("sl.old", System.currentTimeMillis() + 60_000, "refresh-1", "app-key");
        dropbox.edit().putString("access-token", "sl.old").putString("credential", old.toString()).commit();
        assertEquals(Result.success(), TestListenableWorkerBuilder.from(app, DropboxRefreshTokenWorker.class).build().doWork());
        // Tokens issued by DropboxServer start with "sl.local-", so the stored access token was
        // replaced by a refreshed one.
        assertTrue(dropbox.getString("access-token", "").startsWith("sl.local-"));
        // The stored credential must hold the same new token, so the worker rewrote both keys
        // together.
        assertTrue(dropbox.getString("credential", "").contains(dropbox.getString("access-token", "")));

        // The one-argument credential has no refresh token, so the worker cannot refresh it; it
        // must fail and leave "access-token" as it was.
        DbxCredential noRefresh = new DbxCredential("sl.short");
        dropbox.edit().putString("access-token", "sl.short").putString("credential", noRefresh.toString()).commit();
        assertEquals(Result.failure(), TestListenableWorkerBuilder.from(app, DropboxRefreshTokenWorker.class).build().doWork());
        assertEquals("sl.short", dropbox.getString("access-token", null));
    }

    /**
     * The admin of a synced company adds an account while Dropbox can't be reached: the company
     * stays queued (a run of the upload worker still offline keeps it), and once connected the
     * upload worker sends it, with the new account, to Dropbox.
     */
    @Test
    public void theUploadWorkerSendsTheCompanyChangedOffline() throws Exception {
        // The returned company file name is the queue entry, the Dropbox path ("/" + db) and the
        // preference key for the rev.
        String db = BackupJobsTest.createCompany("Worker Traders", "secret1");
        SyncDropboxTest.linkAndEnableSync();
        loginAsAdmin("secret1");
        // Keeps the working requestor so it can be put back after the offline part.
        HttpRequestor online = DbxRequestConfigFactory.getRequestConfig().getHttpRequestor();
        goOffline();
        BackupJobsTest.addAccount("Offline Customer", "700");
        File queue = new File(BKConstants.getExportPath("JSON"), ".uploadQueue2");
        // The account change queues the company in the background, so this polls until its name is
        // a line of the queue file.
        waitUntil(() -> queued(queue, db), "the company queued");
        assertEquals(Result.success(), TestListenableWorkerBuilder.from(app, UploadWorker.class).build().doWork());
        for (int i = 0; i < 20; i++) idle();
        // An offline run still reports success, yet the company stays queued, so a failed send
        // does not drop the entry.
        assertTrue(queued(queue, db));

        DbxRequestConfigFactory.setHttpRequestor(online);
        // Cleared after the requestor is restored, as goOffline does after its swap.
        DropboxClientFactory.setDbxClientNull();
        assertEquals(Result.success(), TestListenableWorkerBuilder.from(app, UploadWorker.class).build().doWork());
        waitUntil(() -> !queued(queue, db), "the upload");
        File copy = new File(app.getCacheDir(), "dropbox-copy.db");
        try (FileOutputStream out = new FileOutputStream(copy)) {
            // Downloads the uploaded file into the cache so its tables can be read.
            DropboxClientFactory.getClient().files().download("/" + db).download(out);
        }
        // The rev stored under the company name must equal the server's rev for "/" + db, so the
        // worker recorded the version it uploaded.
        assertEquals(((FileMetadata) DropboxClientFactory.getClient().files().getMetadata("/" + db)).getRev(), dropbox.getString(db, null));
        try (SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = sqlite.rawQuery("SELECT COUNT(*) FROM account_detail WHERE aname=?", new String[]{"Offline Customer"})) {
            c.moveToFirst();
            // Exactly one account_detail row named "Offline Customer" proves the change made while
            // offline reached Dropbox.
            assertEquals(1, c.getInt(0));
        }
    }

    /** Enabling sync returned to the company list; the admin opens the company again there. */
    private void loginAsAdmin(String password) {
        // With "param_from_splash" set, the company list shows a login dialog, which is taken as
        // the latest dialog.
        Activity list = Robolectric.buildActivity(MultipleCompaniesActivityNew.class,
                new Intent(app, MultipleCompaniesActivityNew.class).putExtra("param_from_splash", true)).setup().get();
        idle();
        android.app.Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
        idle();
        assertEquals(NavDrawer.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** No connection: every Dropbox request fails as it does without a network. */
    private static void goOffline() {
        // All three request kinds (GET, POST and PUT) throw IOException, so no Dropbox call can
        // succeed.
        DbxRequestConfigFactory.setHttpRequestor(new HttpRequestor() {
            @Override
            public Response doGet(String url, Iterable<Header> headers) throws IOException {
                throw new IOException("Unable to resolve host: no network");
            }

            @Override
            public Uploader startPost(String url, Iterable<Header> headers) throws IOException {
                throw new IOException("Unable to resolve host: no network");
            }

            @Override
            public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
                throw new IOException("Unable to resolve host: no network");
            }
        });
        DropboxClientFactory.setDbxClientNull();
    }

    /**
     * Whole lines are compared, so a name that is only part of a line does not count; a missing
     * file means nothing is queued, and a read error is rethrown unchecked.
     */
    private static boolean queued(File queue, String db) {
        try {
            return queue.exists() && Files.readAllLines(queue.toPath()).contains(db);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
