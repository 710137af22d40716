package com.zalvimex;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zalvimex.buybk.PlanExpiryAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/**
 * A licence file whose date has passed stops the start at PlanExpiryAlertDialog, even on a fresh
 * install within the trial (the file, once written, decides; the vendor's server grants nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceExpiryTest {

    @Test
    public void passedLicenceDateStopsAtPlanExpiryAlertDialog() throws Exception {
        Application app = DeviceSetUp.start();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
        info.lastUpdateTime = info.firstInstallTime;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // the licence file as the app writes it after a login that returned this expiry date
        Robolectric.buildActivity(LoginScreen.class).get().fileWrite(
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime()), "FREE", BKConstants.glFileName, true);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Fragment dialog = null;
        for (long end = System.currentTimeMillis() + 30_000; dialog == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            dialog = splash.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialog");
        }
        assertTrue("PlanExpiryAlertDialog shown, got " + dialog, dialog instanceof PlanExpiryAlertDialog);
        assertNull("the start goes no further", shadowOf(app).getNextStartedActivity());
    }
}
