/*
 * Opens the preferences hub, selects the Notifications header and taps the daily-summary checkbox
 * row twice, checking Robolectric's shadow alarm manager after each tap. After the first tap, no
 * scheduled alarm may have a pending intent aimed at MyNotificationBroadcast. After the second,
 * one such alarm must fire at hour 21 and repeat every AlarmManager.INTERVAL_DAY. isDailySummary
 * is the filter both checks share.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** Settings → Notifications: the daily-summary box cancels and re-arms the 21:00 alarm. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNotificationJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dailySummaryBoxCancelsAndReArmsItsAlarm() {
        BackupJobsTest.createCompany("Alarm Settings Traders");
        PreferenceActivity hub = Robolectric.buildActivity(Preferences.class,
                new Intent(app, Preferences.class).putExtra("dbStatus", (short) 0)).setup().get();
        idle();
        ListView headers = hub.getListView();
        // Every header whose resolved title equals the Notifications string is clicked, with no
        // early exit. contentEquals is used because getTitle returns a CharSequence rather than a
        // String.
        for (int i = 0; i < headers.getAdapter().getCount(); i++) {
            CharSequence title = ((PreferenceActivity.Header) headers.getAdapter().getItem(i)).getTitle(app.getResources());
            if (app.getString(R.string.notifications).contentEquals(title)) headers.performItemClick(null, i, 0);
        }
        // A header click only queues a fragment transaction, so it is run here before
        // getFragments().get(0) reads the shown fragment.
        hub.getFragmentManager().executePendingTransactions();
        idle();
        PreferenceFragment fragment = (PreferenceFragment) hub.getFragmentManager().getFragments().get(0);
        CheckBoxPreference daily = (CheckBoxPreference) fragment.findPreference("dailySummaryPref");
        ListView rows = fragment.getView().findViewById(android.R.id.list);
        // row stays -1 unless the adapter holds the very preference object findPreference
        // returned, since rows are matched by identity.
        int row = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == daily) row = i;
        }
        // The box starts ticked, so the first click turns the summary off and the second turns it
        // back on.
        assertTrue(daily.isChecked());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        rows.performItemClick(null, row, 0); // off
        idle();
        assertFalse(daily.isChecked());
        assertTrue(alarms.getScheduledAlarms().stream().noneMatch(this::isDailySummary));

        rows.performItemClick(null, row, 0); // on again
        idle();
        assertTrue(daily.isChecked());
        ShadowAlarmManager.ScheduledAlarm armed = alarms.getScheduledAlarms().stream().filter(this::isDailySummary).findFirst().get();
        // Calendar.getInstance uses the default time zone, so hour 21 is read in local time from
        // the alarm's trigger time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(armed.triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, armed.interval);
    }

    /**
     * Identifies an alarm by the component of the intent saved in its PendingIntent. An intent
     * with no explicit component is rejected before getClassName is called on it.
     */
    private boolean isDailySummary(ShadowAlarmManager.ScheduledAlarm alarm) {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(MyNotificationBroadcast.class.getName());
    }
}
