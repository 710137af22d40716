/*
 * Opens the settings hub under Robolectric, follows its subscription login header to the login
 * screen, and checks two refusals. A login with only the email filled raises the mandatory-fields
 * toast at once. A wrong password is refused too: the test waits for the server's
 * invalid-credentials toast, then checks that the logged-in preference stays false and the screen
 * stays open.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static com.zalvimex.BackupJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings hub → "Subscription login": the account login checks its fields and the server refuses a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class UserSubscriptionLoginJobsTest {

    /**
     * The Robolectric application, shared by every lookup of strings, preferences and shadows in
     * the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMissingPasswordAndAWrongOneAreRefused() {
        BackupJobsTest.createCompany("Login Traders");
        // Granted before the hub is built, because setup() runs the activity's create and resume
        // steps at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceActivity hub = Robolectric.buildActivity(Preferences.class,
                new Intent(app, Preferences.class).putExtra("dbStatus", (short) 0)).setup().get();
        idle();
        ListView headers = hub.getListView();
        // Every header is scanned and each one whose title matches the subscription login string
        // is clicked; the loop does not stop at the first match.
        for (int i = 0; i < headers.getAdapter().getCount(); i++) {
            CharSequence t = ((PreferenceActivity.Header) headers.getAdapter().getItem(i)).getTitle(app.getResources());
            if (app.getString(R.string.subscription_login).contentEquals(t)) headers.performItemClick(null, i, 0);
        }
        idle();
        Intent next = shadowOf(hub).getNextStartedActivity();
        // Started intents queue up, so earlier ones, and any without a component, are drained
        // until the login screen's intent comes up.
        while (!LoginScreen.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            next = shadowOf(hub).getNextStartedActivity();
        }
        Activity login = PaymentJobsTest.start(next);

        ((EditText) login.findViewById(R.id.et_email_id)).setText("owner@example.com");
        login.findViewById(R.id.bt_login).performClick();
        // Only the email is set, so the screen refuses the login itself and the toast is there at
        // once, without waiting.
        assertEquals(app.getString(R.string.mandatory_fields_missing), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_password)).setText("not-my-password");
        login.findViewById(R.id.bt_login).performClick();
        // The server answers asynchronously, so the latest toast is polled until its text matches;
        // String.valueOf turns an absent toast into "null" rather than throwing.
        waitUntil(() -> "Invalid username or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), "the server's answer");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("alreadyLogin", false));
        assertFalse(login.isFinishing());
    }
}
