/*
 * Shows a fixed "Book a Demo" notification whenever the broadcast arrives, ignoring the intent's
 * contents. A tap reopens the app through SplashScreen with event_type and event_name extras. On
 * Android O and later the shared default channel is created if it is absent. A Fired_BookADemo
 * analytics event is sent through pushEvent before the notification is posted under id -4.
 */
package com.zalvimex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.zalvimex.helper.NewUserEvent;

public class BookDemoNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = context.getString(R.string.default_notification_channel_id);
        // The title and text are literal English strings rather than resources, and the big-text
        // style repeats the content text so the expanded view shows the whole sentence.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.bk_notification)
                        .setContentTitle("Book a Demo!!")
                        .setContentText("We would love to make your business smart. Book a demo now.")
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText("We would love to make your business smart. Book a demo now."))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher));

        // The tap goes to SplashScreen rather than to a specific screen, carrying the
        // schedule_demo type and Tapped_BookADemo name as extras for the launched screen to read.
        Intent notificationIntent = new Intent(context, SplashScreen.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("event_type", "schedule_demo");
        notificationIntent.putExtra("event_name", "Tapped_BookADemo");
        // BackupReminderReceiver also uses request code 1001, but its intent targets a different
        // activity class, so the two PendingIntents stay distinct.
        PendingIntent intent1 = PendingIntent.getActivity(context, 1001, notificationIntent,BKConstants.getPendingIntentFlag());
        notificationBuilder.setContentIntent(intent1);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.default_notification_channel_name);
            // Both receivers use the same default channel id, so whichever runs first creates the
            // channel and the other finds it already present.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }
        // The event is sent on every receipt, whether or not the user then sees the notification.
        pushEvent(context, "Fired_BookADemo");
        // With the fixed id -4, a repeated broadcast replaces the earlier demo notification
        // instead of adding a second one.
        notificationManager.notify(-4, notificationBuilder.build());
    }

    /**
     * Wraps the event name in a Bundle under the NewUserNotification key and passes it to
     * NewUserEvent with the category "Notification"; where it is tracked is decided there.
     */
    private void pushEvent(Context context, String event_name){
        Bundle bundle = new Bundle();
        bundle.putString("NewUserNotification", event_name);
        NewUserEvent.Companion.trackEventForAll(context, "Notification", bundle);
    }
}
