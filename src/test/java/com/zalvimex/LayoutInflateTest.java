package com.zalvimex;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app (src/main/res/layout) inflates in an activity of the app's theme, with no missing
 *  resource or view class. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The Facebook SDK's own manifest provider initialises it in the app; library manifests aren't merged here.
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(org.robolectric.RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(NothingHost.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            count++;
            try {
                inflater.inflate(R.layout.class.getField(name).getInt(null), parent, false);
            } catch (Throwable t) {
                Throwable root = t;
                while (root.getCause() != null) root = root.getCause();
                failures.add(name + ": " + root);
            }
        }
        assertTrue(count > 300);
        assertTrue(failures.size() + " of " + count + " layouts fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** A plain host of the app's theme, as the app's screens are. */
    public static class NothingHost extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.CustomActionBarTheme);
            super.onCreate(savedInstanceState);
        }
    }
}
