/*
 * On each broadcast, builds a "we haven't seen you" notification that opens SplashScreen when
 * tapped, ensuring its channel exists first on Android 8.0 and later. The notification is posted
 * only when the stored last-open time in default shared preferences is at least three days old.
 * When it is posted, an analytics event is logged through FlurryAgent. Otherwise the built
 * notification is discarded.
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

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class TestNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The builder and the channel creation below must use this same id, or on API 26 and later
        // the notification has no matching channel.
        String CHANNEL_ID=context.getString(R.string.default_notification_channel_id);

        // collects data to make notification
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context,CHANNEL_ID)
                        .setSmallIcon(R.drawable.bk_notification)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText("We haven't seen you in a while. Manage your accounts now!'")
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("We haven't seen you in a while. Manage your accounts now!'"))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

        // makes new intent that will respond when user taps notification
        Intent resultIntent;
        resultIntent = new Intent(context, SplashScreen.class);
        // The PendingIntent is fired from outside any activity, so the launched activity needs a
        // new task.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("MessageType", "5");

        // response to tapping
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 1001, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 1001 with FLAG_UPDATE_CURRENT reuses any matching existing PendingIntent
        // and replaces its extras with this intent's extras.
        mBuilder.setContentIntent(resultPendingIntent);

        // Create Notification Manager
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_NAME = context.getString(R.string.default_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(CHANNEL_ID);
            // create the channel only if it doesn't exist yet
            if (mChannel == null) {
                mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        // Measured in seconds, so the stored "lastOpenTimePref" must also hold seconds for the
        // comparison to work.
        long currentDeviceAPITime = System.currentTimeMillis() / 1000;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaulting to the current time makes the difference zero when no last-open time is
        // stored, so no notification is sent.
        long prevLastOpenDeviceAPITime = preferences.getLong("lastOpenTimePref", currentDeviceAPITime);
        // Three days in seconds, 259200.
        long hoursInterval = 3 * 24 * 3600;

        // Example: last open 1000000 and now 1259200 give 259200, which notifies, while now
        // 1259199 does not.
        boolean notificationSent = currentDeviceAPITime - prevLastOpenDeviceAPITime >= hoursInterval;
        if (notificationSent) {
            // Records a "Notification" event with Three_Days_Notify=Fired just before posting.
            Map<String, String> articleParams = new HashMap<>();
            articleParams.put("Three_Days_Notify", "Fired");
            FlurryAgent.logEvent("Notification", articleParams);
            // The fixed id -3 makes each later post replace the previous one instead of stacking.
            mNotificationManager.notify(-3, mBuilder.build());
        }
    }
}
