/*
 * Posts a backup reminder notification whenever a broadcast reaches this receiver; the intent's
 * contents are never read. It builds the notification on the app's default channel and attaches a
 * tap action that opens BackupDatabaseActivity. On Android O and later it makes sure that channel
 * exists, then posts the notification under a fixed id.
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
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class BackupReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("BK", "backup reminder");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.bk_notification)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.backup_reminder))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.backup_reminder_detail)))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher));

        // Tapping starts BackupDatabaseActivity in a new task, because a receiver's context has no
        // activity task to join; the MessageType extra "4" is handed to that activity.
        Intent notificationIntent = new Intent(context, BackupDatabaseActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("MessageType", "4");
        PendingIntent intent1 = PendingIntent.getActivity(context, 1001, notificationIntent,BKConstants.getPendingIntentFlag());
        notificationBuilder.setContentIntent(intent1);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.default_notification_channel_name);
            // The channel is created only when its id is not yet registered, so later reminders
            // reuse it; below O the builder ignores the channel id.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }
        // The id is a fixed constant, so a new reminder replaces one that is still showing instead
        // of stacking.
        notificationManager.notify(MyNotificationManager.NOTIFICATION_ID_BACKUP, notificationBuilder.build());
    }
}
