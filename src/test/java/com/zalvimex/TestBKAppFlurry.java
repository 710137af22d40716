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
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        super.onCreate();
    }
}
