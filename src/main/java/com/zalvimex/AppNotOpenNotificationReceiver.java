/*
 * Reminds an inactive user to come back. On each broadcast it builds a notification that opens the
 * splash screen, makes sure its channel exists on Android O and later, then compares the current
 * time with the stored last-open time. Only when at least three days have passed does it log the
 * event to Flurry and Mixpanel and post the notification.
 */
package com.zalvimex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class AppNotOpenNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.bk_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("We haven't seen you in a while. Manage your accounts now!'")
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("We haven't seen you in a while. Manage your accounts now!'"))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

        Intent openAppIntent = new Intent(context, SplashScreen.class);
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openAppIntent.putExtra("MessageType", "5");

        // Request code 1001 and the flags from BKConstants decide whether the system reuses an
        // earlier PendingIntent for the same splash-screen intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1001, openAppIntent, BKConstants.getPendingIntentFlag());
        notiBuilder.setContentIntent(pendingIntent);
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.default_notification_channel_name);
            NotificationChannel channel = nManager.getNotificationChannel(channelId);
            // The channel is created only when missing, so an existing channel keeps its current
            // settings.
            if (channel == null) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                nManager.createNotificationChannel(channel);
            }
        }

        // The time is in seconds, so the stored "lastOpenTimePref" must also be in seconds for the
        // difference to mean anything.
        long time = (System.currentTimeMillis() / 1000L);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaulting to now makes the difference zero when nothing is saved, so no reminder fires
        // until a last-open time exists.
        long lastSaveTime = prefs.getLong("lastOpenTimePref", time);
        // 1 * 24 * 3600 * 3 = 259200 seconds, or three days. A gap of 200000 seconds posts
        // nothing.
        if ((time - lastSaveTime) >= 1 * 24 * 3600 * 3L) {
            Map<String, String> map = new HashMap<>();
            map.put("Three_Days_Notify", "Fired");
            FlurryAgent.logEvent("Notification", map);
            MixPanelUtils.Companion.track(context, "Notification", map);
            // The fixed id -3 makes a new reminder replace one still showing rather than stack
            // with it.
            nManager.notify(-3, notiBuilder.build());
        }
    }
}
