package com.zalvimex;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.zalvimex.localserver.VendorServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up for tests that run the app's screens: what a device gives the app that the host JVM
 * does not. Call {@link #start()} in a test's @Before.
 * <ul>
 * <li>the local vendor server stand-in (VendorServer): device registration is refused, so the
 * licence file and the trial decide;</li>
 * <li>Retrofit as on a device: it picks its platform once, from java.vm.name ("Dalvik" on a device),
 * and only on a device delivers callbacks on the main thread, where the app's callbacks touch views;</li>
 * <li>WorkManager, which the library's start-up provider initialises on a device; the background
 * workers the app schedules are not run.</li>
 * </ul>
 */
final class DeviceSetUp {

    private DeviceSetUp() {
    }

    static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        String vm = System.getProperty("java.vm.name");
        try {
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform", true, DeviceSetUp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        try {
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(command -> { }).build());
        } catch (IllegalStateException alreadyInitialized) {
            // an earlier test of this JVM did it
        }
        VendorServer.start(app);
        return app;
    }
}
