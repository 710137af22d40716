package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zalvimex.workermanager.DropboxRefreshTokenWorker;
import com.zalvimex.workermanager.UploadWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The background work the app schedules when it starts (SplashScreen) on an accounting plan: the
 * Dropbox token refresh every 3 hours (one unique periodic work, kept across starts) and the upload
 * of pending change files once connected. The workers themselves are not run: DeviceSetUp's
 * WorkManager has no executor for them and androidx.work's testing artifact is not at hand.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWorkerJobsTest {

    @Test
    public void theAppStartSchedulesTheTokenRefreshAndTheUpload() throws Exception {
        Application app = DeviceSetUp.start();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "200").commit();
        android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
        info.lastUpdateTime = info.firstInstallTime;
        for (int start = 0; start < 2; start++) {
            Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN).setClass(app, SplashScreen.class)).setup();
            idle();
        }
        List<WorkInfo> refresh = WorkManager.getInstance(app).getWorkInfosForUniqueWork("refresh_token").get();
        assertEquals(1, refresh.size());
        assertFalse(refresh.get(0).getState().isFinished());
        assertEquals(true, refresh.get(0).getTags().contains(DropboxRefreshTokenWorker.class.getName()));
        assertFalse(WorkManager.getInstance(app).getWorkInfosByTag(UploadWorker.class.getName()).get().isEmpty());
    }
}
