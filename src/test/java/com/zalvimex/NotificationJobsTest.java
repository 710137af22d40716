/*
 * Robolectric tests for the app's reminders and pushes. Each test starts with a company and one
 * credit sale saved in setUp. A reminder is armed through MyNotificationManager; alarmOf or
 * savedIntents finds its alarm in the shadow AlarmManager; fire or fireAlarm hands the alarm's
 * saved intent to the receiver by hand. The test then reads the shadow NotificationManager, and
 * each notification's content intent is unwrapped to check where a tap leads. An armed reminder
 * that leaves no alarm is checked as alarmOf returning null. Push messages go straight to
 * MyFirebaseMessagingService's onMessageReceived.
 */
package com.zalvimex;

import static com.zalvimex.BackupJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The daily alarms as SplashScreen arms them, after a credit sale entered on EnterVoucher: the
 * daily summary posts the day's sales, the payment reminder names the customer who owes; a logged-in
 * user who is not the admin gets no summary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class NotificationJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Dashboard from setUp; bookDemoNotification takes it as its context.
     */
    private Activity navDrawer;

    @Before
    public void aCreditSaleToday() {
        navDrawer = PaymentJobsTest.openCompany(app, "Alarm Traders");
        // The sale for CUSTOMER is 5 at 20 each, which is the $100.00 the daily summary reports.
        PaymentJobsTest.saveInvoice(navDrawer, PaymentJobsTest.CUSTOMER, "Pen", "5", "20");
    }

    @Test
    public void dailySummaryPostsTheDaysSales() {
        MyNotificationManager.setupDailySummaryAlarm(app, 1, true);
        fireAlarm();
        // get(0) assumes the summary is the first notification posted.
        Notification summary = shadowOf(nm).getAllNotifications().get(0);
        String text = String.valueOf(summary.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        // Expects "1 <credit sales> - $100.00" inside the big text, from the one sale of 100 made
        // in setUp.
        assertTrue(text, text.contains("1 " + app.getString(R.string.credit_sales) + " - $100.00"));
        assertEquals("Alarm Traders", String.valueOf(summary.extras.getCharSequence(Notification.EXTRA_TITLE_BIG)));
        // The content intent's saved intent shows where a tap is delivered, here to the click
        // broadcast receiver.
        Intent tap = shadowOf(summary.contentIntent).getSavedIntent();
        assertEquals(MyNotificationClickBroadcast.class.getName(), tap.getComponent().getClassName());
        // tapped while the app is open: an empty screen that closes itself
        new MyNotificationClickBroadcast().onReceive(app, tap);
        Intent nothing = shadowOf(app).getNextStartedActivity();
        assertEquals(NothingActivity.class.getName(), nothing.getComponent().getClassName());
        // Only create is run, and the screen is already finishing afterwards.
        assertTrue(Robolectric.buildActivity(NothingActivity.class, nothing).create().get().isFinishing());
    }

    @Test
    public void theBackupReminderIsArmedDailyAndPostedAndOffCancelsIt() {
        // "0" arms a reminder that repeats every day.
        MyNotificationManager.setupBackupReminderAlarm(app, "0", 1);
        assertEquals(AlarmManager.INTERVAL_DAY, alarmOf(BackupReminderReceiver.class).interval);
        fire(BackupReminderReceiver.class);
        Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(BackupDatabaseActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // "-1" removes the alarm, so alarmOf finds none.
        MyNotificationManager.setupBackupReminderAlarm(app, "-1", 1);
        assertEquals(null, alarmOf(BackupReminderReceiver.class));
    }

    @Test
    public void theAppNotOpenedForThreeDaysRemindsAndNotBefore() {
        MyNotificationManager.AppNotOpenNotification(app);
        // lastOpenTimePref is not set yet, so this first fire posts nothing.
        fire(AppNotOpenNotificationReceiver.class);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("lastOpenTimePref", System.currentTimeMillis() / 1000 - 4 * 24 * 3600).commit();
        fire(AppNotOpenNotificationReceiver.class);
        Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("We haven't seen you"));
        // Tapping the reminder opens SplashScreen.
        assertEquals(SplashScreen.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewUserWithoutBooksIsRemindedToCreateOne() {
        // With 1 no alarm is armed; with 0 one is armed and then fired.
        MyNotificationManager.setupNewUserAlarm(app, 1);
        assertEquals(null, alarmOf(NewUserReceiver.class));
        MyNotificationManager.setupNewUserAlarm(app, 0);
        fire(NewUserReceiver.class);
        Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        // The text is two strings joined by a newline.
        assertEquals(app.getString(R.string.new_user_notification1) + "\n" + app.getString(R.string.new_user_notification2),
                String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The tap carries new_company_from_notifications set to true.
        assertTrue(shadowOf(reminder.contentIntent).getSavedIntent().getBooleanExtra("new_company_from_notifications", false));
    }

    @Test
    public void aUserWhoIsNotTheAdminGetsNoSummary() {
        // A stored login username marks a logged-in user other than the admin; firing the summary
        // then posts nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginUsername", "clerk").commit();
        MyNotificationManager.setupDailySummaryAlarm(app, 1, true);
        fireAlarm();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void paymentReminderNamesTheCustomerWhoOwes() {
        MyNotificationManager.setupPaymentReminder(app, 1, true);
        fireAlarm();
        Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        String text = String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        // The whole big text is receivables_due_today, a space and the customer's name.
        assertEquals(app.getString(R.string.receivables_due_today) + " " + PaymentJobsTest.CUSTOMER, text);
        // the tap opens that book's debtors in reminder mode, listing the customer who owes
        new MyPaymentReminderNotificationClickBroadcast().onReceive(app, shadowOf(reminder.contentIntent).getSavedIntent());
        Activity debtors = PaymentJobsTest.start(shadowOf(app).getNextStartedActivity());
        assertEquals(DebitCreditList.class, debtors.getClass());
        android.widget.ExpandableListView list = debtors.findViewById(R.id.expandableList);
        // The adapter is set later than onCreate, so the test waits for it.
        BackupJobsTest.waitUntil(() -> list.getExpandableListAdapter() != null, "the debtors");
        // Joins each child's name with a trailing ';' across all groups, so exactly one debtor
        // reads as "<customer>;".
        StringBuilder names = new StringBuilder();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                names.append(((DebitCreditListAccount) list.getExpandableListAdapter().getChild(g, c)).getName()).append(';');
            }
        }
        assertEquals(PaymentJobsTest.CUSTOMER + ";", names.toString());
    }

    @Test
    public void aPushMessageIsShownAndKeptInTheInbox() {
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        // a message for another country is dropped
        fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("MessageType", "1")
                .addData("CountryISOCode", "XX").addData("URL", "https://offers.example/other").addData("title", "Elsewhere")
                .addData("body", "Not for you").build());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // With no country code, this message is posted.
        fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("MessageType", "1")
                .addData("URL", "https://offers.example/gst").addData("title", "GST update").addData("body", "New return due").build());
        Notification push = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("GST update", String.valueOf(push.extras.getCharSequence(Notification.EXTRA_TITLE)));

        // the inbox, through the toolbar bell of the dashboard opened again now that there is an invoice
        Activity dashboard = PaymentJobsTest.start(new Intent(app, NavDrawer.class));
        androidx.appcompat.widget.Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        // The bell is the menu item's action view, so the click goes to that view rather than to
        // the item.
        toolbar.getMenu().findItem(R.id.action_notification).getActionView().performClick();
        Activity inbox = PaymentJobsTest.start(shadowOf(dashboard).getNextStartedActivity());
        assertEquals(NotificationListActivity.class, inbox.getClass());
        androidx.recyclerview.widget.RecyclerView rows = inbox.findViewById(R.id.recyclerView);
        // measure(0, 0) passes UNSPECIFIED specs; the layout then binds the rows that are read
        // below.
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 800);
        // One row only, so the dropped message was not kept in the inbox either.
        assertEquals(1, rows.getAdapter().getItemCount());
        String shown = PaymentJobsTest.texts(rows.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(shown, shown.contains("GST update") && shown.contains("New return due"));
    }

    @Test
    public void anOlderPushStillOpensItsOwnLinkWhenANewerOneArrives() {
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("MessageType", "1")
                .addData("URL", "https://offers.example/gst").addData("title", "GST update").addData("body", "New return due").build());
        fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("MessageType", "2")
                .addData("ClassName", "NavDrawer").addData("title", "Your books").addData("body", "See the dashboard").build());
        // The second message is posted beside the first rather than replacing it.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        // Looks up the older notification by id; its content intent must still hold its own URL
        // and MessageType, not the newer one's.
        Intent olderTap = shadowOf(shadowOf(nm).getNotification(100).contentIntent).getSavedIntent();
        assertEquals("https://offers.example/gst", olderTap.getStringExtra("URL"));
        assertEquals("1", olderTap.getStringExtra("MessageType"));
    }

    @Test
    public void aFreeUserIsNudgedDailyToFinishAndShareInvoicesAndAPaidUserIsNot() {
        // With the plan already on the company, no alarm is armed.
        MyNotificationManager.setUpDailyNewUserNotification(app, 1); // as NavDrawer arms it; the company is on Gold
        assertEquals(null, alarmOf(com.zalvimex.notifications.DailyNewUserNotificationBroadcast.class));
        // loginPlanId "1" makes the user free, so the call below arms the nudges.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "1").commit();
        MyNotificationManager.setUpDailyNewUserNotification(app, 1);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Delivers every armed alarm aimed at that receiver; alarms with no PendingIntent are
        // skipped.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getComponent().getClassName().endsWith("DailyNewUserNotificationBroadcast")) {
                new com.zalvimex.notifications.DailyNewUserNotificationBroadcast().onReceive(app, intent);
            }
        }
        // One delivery is expected to post two notifications, with ids 250 and 251.
        Notification finish = shadowOf(nm).getNotification(250);
        assertEquals("Create Invoice", String.valueOf(finish.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("invoice", shadowOf(finish.contentIntent).getSavedIntent().getStringExtra("event_type"));
        Notification share = shadowOf(nm).getNotification(251);
        assertEquals("Share Invoice", String.valueOf(share.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(SplashScreen.class.getName(), shadowOf(share.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theOnceOnlyNudgesArePostedOnceToAFreeUser() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "1").commit();
        MyNotificationManager.setUpDailyNewUserNotification(app, 1); // as NavDrawer arms it
        // Every armed alarm for this receiver is delivered in the order the shadow lists them.
        for (Intent once : savedIntents(com.zalvimex.notifications.NormalNotificationBroadcast.class)) {
            new com.zalvimex.notifications.NormalNotificationBroadcast().onReceive(app, once);
        }
        assertEquals("GST invoicing se GST filing tak; Bookkeeper ke saath.",
                String.valueOf(shadowOf(nm).getNotification(252).extras.getCharSequence(Notification.EXTRA_TEXT)));
        Notification survey = shadowOf(nm).getNotification(253);
        assertEquals("Bookkeeper users got paid 7 days early last year as per our survey", String.valueOf(survey.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("invoice", shadowOf(survey.contentIntent).getSavedIntent().getStringExtra("event_type"));
        // fired once: the flags that keep them from being armed again
        assertTrue(Singleton.INSTANCE.getSharedPreferences(app).getBoolean("Fired_GstInvoicingSeGstFilingTak", false));
        assertTrue(Singleton.INSTANCE.getSharedPreferences(app).getBoolean("Fired_PaidEarlyLastYearSurvey", false));
    }

    @Test
    public void aFreeUserWithoutVouchersIsOfferedADemoAndOneWithVouchersIsNot() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginPlanId", "1").commit();
        // With 1 nothing is armed; with 0 a daily alarm is armed.
        MyNotificationManager.bookDemoNotification(navDrawer, 1); // as NavDrawer arms it, with the sale saved
        assertEquals(null, alarmOf(BookDemoNotificationReceiver.class));
        MyNotificationManager.bookDemoNotification(navDrawer, 0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarmOf(BookDemoNotificationReceiver.class).interval);
        fire(BookDemoNotificationReceiver.class);
        Notification demo = shadowOf(nm).getNotification(-4);
        assertEquals("Book a Demo!!", String.valueOf(demo.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("schedule_demo", shadowOf(demo.contentIntent).getSavedIntent().getStringExtra("event_type"));
    }

    @Test
    public void aDiscountIsOfferedInThePlansLastFiveDaysAndNotBefore() {
        // With 6 no alarm is armed; with 3 one is armed and its notification posted.
        MyNotificationManager.discountNotification(app, 6); // as SplashScreen arms it from the plan's expiry
        assertEquals(null, alarmOf(com.zalvimex.notifications.DiscountNotificationBroadcast.class));
        MyNotificationManager.discountNotification(app, 3);
        fire(com.zalvimex.notifications.DiscountNotificationBroadcast.class);
        Notification discount = shadowOf(nm).getNotification(107);
        assertEquals(app.getString(R.string.title_special_disc), String.valueOf(discount.extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent tap = shadowOf(discount.contentIntent).getSavedIntent();
        assertEquals("6", tap.getStringExtra("MessageType"));
        // The tap carries MessageType 6 and a login page URL.
        assertEquals("https://vendor.example/log-me-in/", tap.getStringExtra("URL"));
    }

    @Test
    public void theMonthlyFeedNotificationOpensItsLink() {
        // Arms several feed alarms; only the one whose feed_type is feed_tag_support is delivered
        // below.
        com.zalvimex.helper.FeedsHelper.Companion.setMonthlyNotification(app); // as SplashScreen arms them
        for (Intent feed : savedIntents(com.zalvimex.notifications.FeedsNotificationBroadcast.class)) {
            if ("feed_tag_support".equals(feed.getStringExtra("feed_type"))) new com.zalvimex.notifications.FeedsNotificationBroadcast().onReceive(app, feed);
        }
        Notification support = shadowOf(nm).getNotification(30);
        assertEquals(app.getString(R.string.feed_title_support), String.valueOf(support.extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent tap = shadowOf(support.contentIntent).getSavedIntent();
        assertEquals("1", tap.getStringExtra("MessageType"));
        // The URL must be a link with a numeric path and the query text=Hi.
        assertTrue(tap.getStringExtra("URL"), tap.getStringExtra("URL").matches("https://wa\\.me/\\d+\\?text=Hi"));
    }

    /**
     * Collects the saved intents of all alarms aimed at the receiver; alarms without a
     * PendingIntent are skipped.
     */
    private java.util.List<Intent> savedIntents(Class<?> receiver) {
        java.util.List<Intent> intents = new java.util.ArrayList<>();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && receiver.getName().equals(intent.getComponent().getClassName())) intents.add(intent);
        }
        return intents;
    }

    /**
     * Returns the first armed alarm aimed at the receiver, or null when none is armed; the tests
     * read null as "not armed".
     */
    private org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarmOf(Class<?> receiver) {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (alarm.operation != null && receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) return alarm;
        }
        return null;
    }

    /** Delivers the scheduled alarm of the given receiver to it. */
    private void fire(Class<?> receiver) {
        // Expects the receiver's alarm to be armed; with none, alarmOf's null makes reading
        // operation throw.
        Intent intent = shadowOf(alarmOf(receiver).operation).getSavedIntent();
        try {
            ((BroadcastReceiver) receiver.newInstance()).onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Lets work the receiver posted to the main looper run before notifications are read.
        idle();
    }

    /** Delivers the next scheduled alarm's broadcast to the receiver it names. */
    private void fireAlarm() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Takes the shadow's next scheduled alarm, so the alarm the test just armed must be the
        // one returned. The receiver class comes from the saved intent's component.
        Intent intent = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        try {
            ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance()).onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }
}
