/*
 * Builds and posts the app's status-bar notifications, and schedules, reschedules or cancels the
 * AlarmManager alarms whose broadcast receivers later fire reminders, promotions and feed
 * messages. createTextNotification builds a styled notification on top of createBasicNotification
 * and hands it to showNotification, which attaches a click broadcast, makes sure the channel
 * exists and posts it. Most alarm methods follow one pattern: build a PendingIntent for one
 * receiver class, pick today's trigger hour (or tomorrow's if that hour has passed), then either
 * schedule or cancel it depending on user state such as the book count or free-user status.
 * Cancelling works only because each method rebuilds a PendingIntent with the same receiver class
 * and request code it used when scheduling.
 */
package com.zalvimex;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zalvimex.helper.PermissionManager;
import com.zalvimex.notifications.DailyNewUserNotificationBroadcast;
import com.zalvimex.notifications.DiscountNotificationBroadcast;
import com.zalvimex.notifications.FeedsNotificationBroadcast;
import com.zalvimex.notifications.NormalNotificationBroadcast;
import com.zalvimex.notifications.OfferNotificationBroadcast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyNotificationManager {

    /**
     * Fixed notification id for push messages, so each new push notification replaces the one
     * already shown rather than stacking; the other two constants share this small
     * negative-to-zero range, with the backup value reused as a PendingIntent request code.
     */
    public static final short NOTIFICATION_ID_FCM = -2;
    public static final short NOTIFICATION_ID_NEW_USER = -1;
    public static final short NOTIFICATION_ID_BACKUP = 0;
    /**
     * Shared base for text notifications: large icon comes from getBitmap, so it falls back to the
     * launcher icon whenever the image path is unusable; callers add style, auto-cancel and the
     * click intent.
     */
    public static NotificationCompat.Builder createBasicNotification(Context context, String message, String imageUrl, String channelId){
        Bitmap imageBitmap = getBitmap(imageUrl, context);
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.bk_notification)
                .setLargeIcon(imageBitmap)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_SOUND);
    }

    /**
     * Produces a big-text notification whose summary line reads the prefix, a dash, then today's
     * date as two-digit day, short month name, an apostrophe and a two-digit year; the US locale
     * keeps month names in English whatever the device language.
     */
    public static void createTextNotification(Context context, String message, String title, String imageUrl, int notificationId, String summaryPrefix, String dbName) {

        Calendar calendar = Calendar.getInstance();

        String strDate = new SimpleDateFormat("dd MMM ''yy", Locale.US).format(calendar.getTime());

        String summaryText = summaryPrefix + " - " + strDate;

        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notification = createBasicNotification(context, message, imageUrl, channelId);
        notification.setStyle(new NotificationCompat.BigTextStyle()
                .setSummaryText(summaryText)
                .bigText(message)
                .setBigContentTitle(title))
                .setAutoCancel(true);

        // The prefix picks the click route: only the daily-summary prefix goes to the general
        // click receiver; every other prefix is treated as a payment reminder and carries dbName.
        // summaryPrefix must be non-null, since equals is called on it.
        if(summaryPrefix.equals(context.getString(R.string.daily_summary))) {
            showNotification(context, notification, notificationId, false, dbName, channelId);
        }
        else {
            showNotification(context, notification, notificationId, true, dbName, channelId);
        }
    }

    /**
     * Attaches a broadcast click intent, ensures the channel exists and posts the notification
     * under notificationId, so posting again with the same id replaces the earlier notification.
     */
    public static void showNotification(Context context,
                                         NotificationCompat.Builder notification,
                                         int notificationId,
                                         boolean isPaymentReminder,
                                         String fileName,
                                         String channelId) {
        Intent intent;

        // Payment reminders open a dedicated receiver and carry the book's file name as "db_name"
        // so the click can find the right book; other notifications carry no extras.
        if(isPaymentReminder) {
            intent = new Intent(context, MyPaymentReminderNotificationClickBroadcast.class);
            intent.putExtra("db_name", fileName);
        }
        else {
            intent = new Intent(context, MyNotificationClickBroadcast.class);
        }


        // notificationId doubles as the request code; Intent extras do not make PendingIntents
        // distinct, so without different request codes two reminders for different books would
        // share one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                notificationId, intent, BKConstants.getPendingIntentFlag());
        notification.setContentIntent(contentIntent);

        // Add as notification
        NotificationManager manager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creation is skipped when a channel with this id
        // is already registered, so an existing channel's settings are left as they are.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.default_notification_channel_name);
            if(manager.getNotificationChannel(channelId) == null) {
                NotificationChannel defaultChannel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(defaultChannel);
            }
        }

        manager.notify(notificationId , notification.build());
    }

    /**
     * Keeps one daily 21:00 alarm for the summary broadcast while the preference is on and at
     * least one book exists; otherwise cancels it. Calling it again replaces the earlier alarm
     * because AlarmManager treats an equal PendingIntent as the same alarm.
     */
    public static void setupDailySummaryAlarm(final Context context, int dbCount, boolean showDailySummaryPref) {
        if (showDailySummaryPref && dbCount > 0){
            Log.i("BK", "setting daily summary notification, dbCount: " + dbCount );
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pIntent = generateBroadcastIntent(context);

            Calendar calendar = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            // Only hour, minute and second are reset; the date stays today, so the next comparison
            // decides between today and tomorrow.
            calendar.set(Calendar.HOUR_OF_DAY, 21);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long time = calendar.getTimeInMillis();

            // Example: called at 22:15, today's 21:00 is already past, so the else branch moves
            // the first trigger to 21:00 tomorrow; called at 08:00 it fires at 21:00 today.
            // Starting in the past would make the alarm fire at once.
            if (time >= now.getTimeInMillis()) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pIntent);
            } else {
                calendar.add(Calendar.DATE, 1);
                long nextTime = calendar.getTimeInMillis();
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, AlarmManager.INTERVAL_DAY, pIntent);
            }

        }
        else {
            // The cancel branch must rebuild the same PendingIntent through
            // generateBroadcastIntent; a different class or request code would leave the scheduled
            // alarm untouched.
            Log.i("BK", "not setting daily summary notification, dbCount: " + dbCount);
            PendingIntent pIntent = generateBroadcastIntent(context);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pIntent);
        }
    }

    /**
     * Single source for the daily-summary PendingIntent, used when scheduling, when cancelling
     * here and in cancelAlarm, so all three match.
     */
    private static PendingIntent generateBroadcastIntent(Context context) {
        Intent intent = new Intent(context, MyNotificationBroadcast.class);
        return PendingIntent.getBroadcast(context, 0, intent, BKConstants.getPendingIntentFlag());
    }

    /**
     * str selects the backup reminder frequency: "-1" turns it off, "1" means weekly and any other
     * value means daily; with no books the reminder is cancelled too. The alarm fires at 22:00.
     */
    public static void setupBackupReminderAlarm(final Context context, String str, int dbCount) {
        if (!str.equals("-1") && dbCount > 0){
            Log.i("BK", "setting backup reminder, dbCount: " + dbCount );
            Intent intent = new Intent(context, BackupReminderReceiver.class);
            // Request code NOTIFICATION_ID_BACKUP must match in this method's cancel branch and in
            // cancelAlarm for cancellation to find this alarm.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID_BACKUP, intent, BKConstants.getPendingIntentFlag());
            AlarmManager alarmManager =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 22);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            long time = calendar.getTimeInMillis();

            //Weekly = 1, otherwise daily
            if (time >= now.getTimeInMillis()) {
                if(str.equals("1")) {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY*7,pIntent);
                }
                else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time,AlarmManager.INTERVAL_DAY,pIntent);
                }
            } else {
                // When 22:00 has passed, a weekly reminder starts seven days later instead of
                // tomorrow. Example: called at 23:00 with "1", the first trigger is 22:00 one week
                // later and then every seven days; with "0" it is 22:00 tomorrow, then daily.
                if(str.equals("1")) {
                    calendar.add(Calendar.DATE, 7);
                }
                else {
                    calendar.add(Calendar.DATE, 1);
                }
                long nextTime = calendar.getTimeInMillis();
                if(str.equals("1")) {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,nextTime,AlarmManager.INTERVAL_DAY * 7,pIntent);
                }
                else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,nextTime,AlarmManager.INTERVAL_DAY,pIntent);
                }
            }
        }

        else {
            Log.i("BK", "not setting backup reminder, dbCount: " + dbCount);
            Intent intent = new Intent(context, BackupReminderReceiver.class);
            PendingIntent pIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID_BACKUP, intent , BKConstants.getPendingIntentFlag());
            AlarmManager alarmManager =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pIntent);
        }
    }

    /**
     * Cancels both the daily-summary and backup-reminder alarms in one call by rebuilding their
     * PendingIntents exactly as setupDailySummaryAlarm and setupBackupReminderAlarm create them.
     */
    static void cancelAlarm(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pIntent = generateBroadcastIntent(context);
        alarmManager.cancel(pIntent);
        Intent intent1 = new Intent(context, BackupReminderReceiver.class);
        PendingIntent pIntent1 = PendingIntent.getBroadcast(context, NOTIFICATION_ID_BACKUP, intent1 , BKConstants.getPendingIntentFlag());
        alarmManager.cancel(pIntent1);
    }

    /**
     * Only users with no books at all get the daily 11:00 new-user alarm; as soon as one book
     * exists, the same PendingIntent is rebuilt and the alarm cancelled.
     */
    public static void setupNewUserAlarm(final Context context, int dbCount) {
        if (dbCount == 0){
            Log.i("BK", "setting new user notification, dbCount: " + dbCount );
            Intent intent = new Intent(context, NewUserReceiver.class);
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, BKConstants.getPendingIntentFlag());
            AlarmManager alarmManager =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            long time = calendar.getTimeInMillis();

            if (time >= now.getTimeInMillis()) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pIntent);
            } else {
                calendar.add(Calendar.DATE, 1);
                long nextTime = calendar.getTimeInMillis();
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, AlarmManager.INTERVAL_DAY, pIntent);
            }

        }
        else {
            Log.i("BK", "not setting new user notification, dbCount: " + dbCount);
            Intent intent = new Intent(context, NewUserReceiver.class);
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, BKConstants.getPendingIntentFlag());
            AlarmManager alarmManager =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pIntent);
        }
    }

    /**
     * Returns the launcher icon unless storage permission is granted, the path is non-empty and
     * the file exists, in which case the file is decoded instead; null or empty paths fall back to
     * the launcher icon.
     */
    public static Bitmap getBitmap(String pathName, Context context){
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        if(PermissionManager.INSTANCE.checkForPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, context)) {
            if (pathName != null && pathName.length() > 0) {
                File file = new File(pathName);
                if (file.exists()) {
                    bitmap = BKConstants.decodeFile(file);
                }
            }
        }
        return bitmap;
    }

    /**
     * Posts a push notification whose click goes to a receiver with "fcm_notification" set and the
     * given URL in the extras; a non-null bitmap switches to big-picture style, otherwise only
     * title and text are shown.
     */
    public static void createFCMNotification(Context context, String title, String message, String URL, Bitmap bitmap) {
        Intent intent = new Intent(context, MyFirebaseClickBroadcast.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fcm_notification", true);
        bundle.putString("URL", URL);
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, BKConstants.getPendingIntentFlag());

        // Sound is set explicitly to the default notification tone, since this builder is not made
        // through createBasicNotification and so lacks its default-sound setting.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.bk_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        if (bitmap != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channelId) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Always posted under NOTIFICATION_ID_FCM, so only the latest push notification stays
        // visible.
        notificationManager.notify(NOTIFICATION_ID_FCM, notificationBuilder.build());
    }

    /**
     * Same scheduling pattern as the daily summary, but at 09:00 and for the payment-reminder
     * receiver; it needs the preference on and at least one book, otherwise it cancels.
     */
    public static void setupPaymentReminder(Context context, int dbCount, boolean showPaymentReminderPref) {
        if (showPaymentReminderPref && dbCount > 0){
            Log.i("BK", "setting payment reminder notification, dbCount: " + dbCount );
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pIntent = generatePaymentReminderBroadcastIntent(context);

            Calendar calendar = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long time = calendar.getTimeInMillis();

            if (time >= now.getTimeInMillis()) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pIntent);
            } else {
                calendar.add(Calendar.DATE, 1);
                long nextTime = calendar.getTimeInMillis();
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, AlarmManager.INTERVAL_DAY, pIntent);
            }

        }
        else {
            Log.i("BK", "not setting payment reminder notification, dbCount: " + dbCount);
            PendingIntent pIntent = generatePaymentReminderBroadcastIntent(context);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pIntent);
        }
    }

    /**
     * Request code 0 is shared with other alarms here, but the distinct receiver class keeps this
     * PendingIntent separate from them.
     */
    private static PendingIntent generatePaymentReminderBroadcastIntent(Context context) {
        Intent intent = new Intent(context, MyNotificationBroadcastPaymentReminder.class);
        return PendingIntent.getBroadcast(context, 0, intent, BKConstants.getPendingIntentFlag());
    }

    /**
     * Records the moment of this call in seconds under "lastOpenTimePref" for the receiver to
     * compare against, then keeps one daily 10:00 alarm; every call replaces the earlier alarm
     * rather than adding another.
     */
    public static void AppNotOpenNotification(final Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultSharedPreferences.edit().putLong("lastOpenTimePref", System.currentTimeMillis() / 1000).apply();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pIntent = PendingIntent.getBroadcast(context , 0 , new Intent(context, AppNotOpenNotificationReceiver.class), BKConstants.getPendingIntentFlag());

        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long time = calendar.getTimeInMillis();

        if (time >= now.getTimeInMillis()) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pIntent);
        } else {
            calendar.add(Calendar.DATE, 1);
            long nextTime = calendar.getTimeInMillis();
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, AlarmManager.INTERVAL_DAY,pIntent);
        }
    }

    /**
     * Schedules a daily 14:00 demo reminder only for free users who have no books; any paid user
     * or any book count above zero cancels it instead. The Activity is used only as a Context.
     */
    public static void bookDemoNotification(Activity barcodeClassObj, int dbCount) {
        AlarmManager alarmManager = (AlarmManager) barcodeClassObj.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pIntent = PendingIntent.getBroadcast(barcodeClassObj, 0, new Intent(barcodeClassObj, BookDemoNotificationReceiver.class), BKConstants.getPendingIntentFlag());

        // Cancel and return before any time is computed, so a non-qualifying user never leaves an
        // alarm behind.
        if (!Singleton.INSTANCE.isFreeUser(barcodeClassObj) || dbCount > 0) {
            alarmManager.cancel(pIntent);
            return;
        }

        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 14);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long time = calendar.getTimeInMillis();

        if (time >= now.getTimeInMillis()) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pIntent);
        } else {
            calendar.add(Calendar.DATE, 1);
            long nextTime = calendar.getTimeInMillis();
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, AlarmManager.INTERVAL_DAY,pIntent);
        }

    }

    /**
     * Schedules a daily 21:30 offer alarm only inside a fixed two-day window and only for users
     * whose stored plan id is missing, empty or below 20; otherwise it cancels the alarm.
     */
    public static void offerNotification(Context context, DataHelper dh) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String loginPlanId = defaultSharedPreferences.getString("loginPlanId", null);
        String todayDate = dh.current_date();

        //Converting strings to date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing means a today string not in yyyy-MM-dd form throws ParseException; it is
        // caught below, and the method then leaves any existing offer alarm as it was.
        dateFormat.setLenient(false);
        try {
            Date firstDate = dateFormat.parse("2019-12-26");
            Date secondDate = dateFormat.parse("2019-12-27");
            Date todayDateDate = dateFormat.parse(todayDate);

            // Both window days are included: only dates strictly before the first or strictly
            // after the second cancel. The plan id is parsed only when it is non-null and
            // non-empty, because the checks short-circuit left to right.
            if( (loginPlanId != null && !loginPlanId.equals("") && Integer.parseInt(loginPlanId) >= 20) ||
                todayDateDate.compareTo(firstDate) < 0 ||
                todayDateDate.compareTo(secondDate) > 0 ) {

                PendingIntent pI = PendingIntent.getBroadcast(context, 0, new Intent(context, OfferNotificationBroadcast.class), BKConstants.getPendingIntentFlag());
                AlarmManager aM = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                aM.cancel(pI);
                return;
            }

            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, OfferNotificationBroadcast.class), BKConstants.getPendingIntentFlag());
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 21);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            long time = calendar.getTimeInMillis();

            if (time >= now.getTimeInMillis()) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pIntent);
            } else {
                calendar.add(Calendar.DATE, 1);
                long nextTime = calendar.getTimeInMillis();
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, AlarmManager.INTERVAL_DAY,pIntent);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * With five or fewer days left (zero and negative included), the shared discount flag is set
     * and a daily 21:30 alarm is kept; above five, the flag is cleared and the alarm cancelled.
     */
    public static void discountNotification(Context context, long daysLeft) {
        if (daysLeft <= 5) {
            Singleton.INSTANCE.setDiscountNotification(true);
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, DiscountNotificationBroadcast.class), BKConstants.getPendingIntentFlag());
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 21);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            long time = calendar.getTimeInMillis();

            if (time >= now.getTimeInMillis()) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pIntent);
            } else {
                calendar.add(Calendar.DATE, 1);
                long nextTime = calendar.getTimeInMillis();
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, AlarmManager.INTERVAL_DAY,pIntent);
            }
        } else {
            Singleton.INSTANCE.setDiscountNotification(false);
            PendingIntent pI = PendingIntent.getBroadcast(context, 0, new Intent(context, DiscountNotificationBroadcast.class), BKConstants.getPendingIntentFlag());
            AlarmManager aM = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            aM.cancel(pI);
        }
    }

    /**
     * Schedules a one-shot noon alarm on day-of-month date for a feed message. date is also the
     * request code and the "param_notif_id" extra, so each day of the month has its own alarm and
     * a second call for the same day replaces the first.
     */
    public static void feedsNotification(final Context context, String title ,
                                         String message_body,
                                         String feed_tag,
                                         int date)
    {
        Intent intent = new Intent(context, FeedsNotificationBroadcast.class);

        intent.putExtra("title" , title);
        intent.putExtra("message_body" , message_body);
        intent.putExtra("feed_type" , feed_tag);
        intent.putExtra("param_notif_id", date);

        // The tag decides what a click opens: most tags put a target address in "param_url", two
        // put an activity name in "param_class_name", and unknown tags add neither. A null
        // feed_tag throws here, because a switch on a String dereferences it.
        switch (feed_tag) {
            case "feed_tag_download_cash_manager":
                intent.putExtra("param_url", "market://details?id=com.cashdrawer");
                break;

            case "feed_tag_ratings":
                intent.putExtra("param_url", "market://details?id=com.zalvimex");
                break;

            case "feed_tag_cash_free_service":
                intent.putExtra("param_url", "https://forms.gle/RPNorLb5mVqrA5sZ9");
                break;

            case "feed_tag_marketing_app":
                intent.putExtra("param_url", "market://details?id=com.businessmarketing");
                break;

            case "feed_tag_free_marketing_app":
                intent.putExtra("param_url", "market://details?id=com.businessmarketing");
                break;

            case "feed_tag_vas" :
                intent.putExtra("param_class_name", "vas.VasActivity");
                break;

            case "feed_tag_window" :
                intent.putExtra("param_url", "https://app.example/accounting-app-for-windows");
                break;

            case "feed_tag_check_other_app" :
                intent.putExtra("param_class_name", "vas.VasActivity");
                break;

            case "feed_tag_support":
                // The support link is built from the configured number with its plus sign removed,
                // followed by a preset greeting.
                intent.putExtra("param_url", "https://wa.me/"+ BKConstants.getSupportNumber(context, "+910000000000").replace("+", "") + "?text=Hi");
                break;

            case "feed_tag_facebook":
                String fbUrl = BKConstants.getUrlFromServer(context, "url_BK_facebook");
                // Server-provided addresses are preferred; the hard-coded address is used only
                // when the server value is empty.
                intent.putExtra("param_url", BKConstants.isEmpty(fbUrl) ?
                        "https://www.facebook.com/ExampleApp" : fbUrl);
                break;

            case "feed_tag_youtube":
                String ytUrl = BKConstants.getUrlFromServer(context, "url_BK_youtube");
                intent.putExtra("param_url", BKConstants.isEmpty(ytUrl) ?
                        "https://www.youtube.com/user/ExampleApp" : ytUrl);
                break;

            case "feed_tag_faq_portal":
                String faqUrl = BKConstants.getUrlFromServer(context, "url_faq");
                intent.putExtra("param_url", BKConstants.isEmpty(faqUrl) ?
                        "https://help.example/hc/en-us" : faqUrl);
                break;

            case "feed_tag_loan_gst_service":
                intent.putExtra("param_url", "https://forms.example/loan-form");
                break;

            case "feed_tag_business_loan":
                intent.putExtra("param_url", "https://forms.example/loan-form");
                break;

        }

        PendingIntent pIntent = PendingIntent.getBroadcast(context,
                date, intent , BKConstants.getPendingIntentFlag());

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Any earlier alarm for this day is cancelled first, so a call that ends up scheduling
            // nothing still clears the old one.
            alarmManager.cancel(pIntent);
        }

        Calendar now = Calendar.getInstance();
        Calendar calendar = (Calendar) now.clone();
        int currDate = now.get(Calendar.DATE);
        int currMonth = now.get(Calendar.MONTH);

        // Day already passed this month: schedule for next month
        if(currDate > date) {
            currMonth = currMonth +1;
        } else {
            // -1 is an in-method marker meaning "keep the current month"; it is never passed to
            // the Calendar.
            currMonth = -1;
        }

        calendar.set(Calendar.DATE, date);

        if(currMonth != -1)
            calendar.set(Calendar.MONTH, currMonth);

        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long time = calendar.getTimeInMillis();
        // Seconds since the epoch, narrowed to int for the date formatter; the result is used only
        // for the log line that follows.
        long timeStamp1 = time/1000;

        String feedTime = BKConstants.getNormalDateFromUnixEpochTimeStamp(context, (int) timeStamp1);
        System.out.println("Feed Notification Time : "+ feed_tag + " : " + feedTime);

        // If date is today and noon has already passed, time is in the past and no alarm is set,
        // so that day's feed is skipped until the next call.
        if (time >= now.getTimeInMillis()) {
            long timeStamp = time / 1000;
            String dateTimeToSet = BKConstants.getNormalDateFromUnixEpochTimeStamp(context, (int) timeStamp);
            System.out.println("Feed Notification Alarm set : " + feed_tag + " : " + dateTimeToSet);
            if (alarmManager != null)
                alarmManager.set(AlarmManager.RTC_WAKEUP,time, pIntent);
        }

    }

    /**
     * Runs every new-user scheduling step in turn: two daily alarms at 10:00 and 11:00, two
     * one-shot alarms at 11:00 and 19:00 unless their "Fired_" preference flag is already true,
     * then the summary and backup cancellation for small free accounts.
     */
    public static void setUpDailyNewUserNotification(Context context, int dbCount) {

        // Ids 250 to 253 serve as both request codes and notification ids, so all four alarms
        // coexist and do not collide with the request code 0 used elsewhere.
        setUpDailyNewUserNotification(context, 10, 250);
        setUpDailyNewUserNotification(context, 11, 251);

        if(!Singleton.INSTANCE.getSharedPreferences(context).getBoolean("Fired_GstInvoicingSeGstFilingTak", false))
            onceNotification(context, 11, "once_notification1", dbCount, 252) ;

        if(!Singleton.INSTANCE.getSharedPreferences(context).getBoolean("Fired_PaidEarlyLastYearSurvey", false))
            onceNotification(context, 19, "once_notification2", dbCount, 253) ;


        // Cancel daily summary and backup reminder alarms for free users with a count below 5
        if(Singleton.INSTANCE.isFreeUser(context) && dbCount < 5) {
            // Runs after the scheduling above and cancels the daily-summary and backup alarms for
            // free users with fewer than five books, even if they were set up earlier.
            cancelAlarm(context);
        }

    }

    /**
     * time is the hour of day. Free users get a daily repeating alarm at that hour carrying
     * notificationId in "param_notif_id"; for any other user the matching PendingIntent is rebuilt
     * and cancelled.
     */
    private static void setUpDailyNewUserNotification(Context context, int time, int notificationId) {

        AlarmManager alarmManager =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent =  new Intent(context, DailyNewUserNotificationBroadcast.class);
        intent.putExtra("param_notif_id", notificationId);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, notificationId,
                intent, BKConstants.getPendingIntentFlag());

        if (!Singleton.INSTANCE.isFreeUser(context)){
            alarmManager.cancel(pIntent);
            return;
        }

        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long alarmTime = calendar.getTimeInMillis();

        if (alarmTime >= now.getTimeInMillis()) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, AlarmManager.INTERVAL_DAY, pIntent);
        } else {
            calendar.add(Calendar.DATE, 1);
            long nextTime = calendar.getTimeInMillis();
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, AlarmManager.INTERVAL_DAY, pIntent);
        }

    }

    /**
     * Like the daily overload, but sets a single non-repeating alarm for the next occurrence of
     * the given hour, tagged with event_type for the receiver. Free users with up to five books
     * qualify (exactly five still schedules); anyone else has the alarm cancelled.
     */
    public static void onceNotification(Context context, int time, String event_type, int dbCount, int notificationId) {

        AlarmManager alarmManager =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent =  new Intent(context, NormalNotificationBroadcast.class);
        intent.putExtra("event_type", event_type);
        intent.putExtra("param_notif_id", notificationId);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, notificationId,
                intent, BKConstants.getPendingIntentFlag());

        if (!Singleton.INSTANCE.isFreeUser(context) || dbCount > 5){
            alarmManager.cancel(pIntent);
            return;
        }

        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long alarmTime = calendar.getTimeInMillis();

        // Example: called at 20:00 with time 19, today's 19:00 has passed, so the one-shot alarm
        // is set for 19:00 tomorrow; repeat calls before it fires replace it instead of adding a
        // second.
        if (alarmTime >= now.getTimeInMillis()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pIntent);
        } else {
            calendar.add(Calendar.DATE, 1);
            alarmTime = calendar.getTimeInMillis();
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pIntent);
        }

    }
}
