/*
 * Starts the bookkeeper MainActivity declared in the manifest with three extras (a database name,
 * a start date and an end date) and checks one label of its layout. The manifest lookup comes
 * first, so a missing declaration fails there with NameNotFoundException instead of during
 * startup.
 */
package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's base: an activity declared in the manifest starts and its layout's views carry their texts. */
@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {

    @Test
    public void manifestActivityStartsWithItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName xmlTool = new ComponentName(app, com.draleto.bookkeeper.MainActivity.class);
        ActivityInfo info = app.getPackageManager().getActivityInfo(xmlTool, 0);
        assertNotNull(info);

        Intent intent = new Intent().setComponent(xmlTool)
                .putExtra("db_name", "smoke.db")
                .putExtra("start_date", "2024-04-01")
                .putExtra("end_date", "2025-03-31");
        com.draleto.bookkeeper.MainActivity activity =
                Robolectric.buildActivity(com.draleto.bookkeeper.MainActivity.class, intent).setup().get();
        TextView to = activity.findViewById(com.draleto.bookkeeper.R.id.tv_to);
        // The expected text is the "to" string with one space on each side. It is read from
        // resources so the check follows the active locale.
        assertEquals(" " + activity.getString(com.draleto.bookkeeper.R.string.to) + " ", to.getText().toString());
    }
}
