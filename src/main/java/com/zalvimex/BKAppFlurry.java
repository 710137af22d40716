package com.zalvimex;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * The app's Application class (declared in the manifest). It keeps the application context so
 * code without an Activity at hand, such as the plugin checks, can reach the package manager.
 */
public class BKAppFlurry extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
