package com.zalvimex;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's Application as Robolectric makes it for each test (it picks Test + the manifest's
 * application class by name): each test is a new process on a device, so what the app and the
 * view-model library keep per process in static fields starts empty, as in a new process.
 */
public class TestBKAppFlurry extends BKAppFlurry {

    @Override
    public void onCreate() {
        for (Field field : Singleton.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                ReflectionHelpers.setStaticField(field, field.getType() == boolean.class ? (Object) false : null);
            }
        }
        // the caches are filled from this application at once: a background task of the test before,
        // still running, would otherwise fill them with its own application's preferences
        Singleton.getSharedPreferences(this);
        Singleton.getOnlineSharedPreferences(this);
        Singleton.getWalletPreferences(this);
        Singleton.getOpenCompanyPreferences(this);
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        super.onCreate();
    }
}
