/*
 * Posts a new-user reminder notification whose tap restarts the app at SplashScreen with
 * new_company_from_notifications set. The text joins two string resources with a newline,
 * BigTextStyle lets it expand beyond one line, and auto-cancel removes the notification once
 * tapped. On Android 8.0 and above, the default channel is created first if it is missing, because
 * the system won't show notifications posted to a channel that doesn't exist.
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

public class NewUserReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("BK", "new user reminder");

        String message = context.getString(R.string.new_user_notification1) + "\n" +
                context.getString(R.string.new_user_notification2);

        String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);// The id of the channel.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,CHANNEL_ID)
                .setSmallIcon(R.drawable.bk_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        mBuilder.setAutoCancel(true);
        Intent resultIntent = new Intent(context, SplashScreen.class);
        // makeRestartActivityTask clears the existing task and starts SplashScreen as its root, so
        // the tap does not land on top of old screens.
        resultIntent = Intent.makeRestartActivityTask(resultIntent.getComponent());
        resultIntent.putExtra("new_company_from_notifications", true);
        // Request code 1001 identifies this PendingIntent. The flags come from
        // BKConstants.getPendingIntentFlag.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,1001,
                resultIntent, BKConstants.getPendingIntentFlag());
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, only on API 26+
            CharSequence name = context.getString(R.string.default_notification_channel_name);;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel is created only once; later receives find it and skip this step.
            if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                // Register the channel with the system
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        // The id is fixed at -1, so a new reminder replaces any earlier one still showing.
        mNotificationManager.notify(MyNotificationManager.NOTIFICATION_ID_NEW_USER, mBuilder.build());
    }
}
