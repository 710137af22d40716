/*
 * Posts a discount notification whenever this receiver gets a broadcast; the incoming intent's
 * contents are never read. onReceive takes the title, message and channel id from string resources
 * and builds a tap intent that opens SplashScreen with extras. It wraps that intent in a
 * PendingIntent and builds a big-picture notification whose images come from getBitmap. On Android
 * O and later it creates the channel only when it is missing. It then logs the same event map to
 * Flurry and Mixpanel and posts the notification under a fixed id.
 */
package com.zalvimex.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.SplashScreen
import com.zalvimex.helper.MixPanelUtils
import com.flurry.android.FlurryAgent
import java.util.HashMap

class DiscountNotificationBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val CHANNEL_ID = context.getString(R.string.default_notification_channel_id)
        val message = context.getString(R.string.msg_discount_notification)
        val title = context.getString(R.string.title_special_disc)

        val mainIntent = Intent(context, SplashScreen::class.java)
        mainIntent.putExtra("MessageType", "6")
        mainIntent.putExtra("URL", "https://vendor.example/log-me-in/")
        // A receiver's context is not an Activity, so starting an activity from it needs NEW_TASK.
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // Request code 0 with a matching intent refers to the same PendingIntent on every
        // broadcast, so its extras depend on the flags returned here.
        val resultPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, BKConstants.getPendingIntentFlag())

        // Create big text style
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)
        bigTextStyle.bigText(message)

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Create Builder
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setLargeIcon(getBitmap(context, R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.bk_notification)
                .setContentTitle(title)
                .setStyle(NotificationCompat.BigPictureStyle()
                        .bigPicture(getBitmap(context, R.drawable.discount_notification_big_img))
                        .setSummaryText(message)
                )
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.titlebackgroundcolor))
                .setSound(soundUri)
                .setContentIntent(resultPendingIntent)

        val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // From Android O on, a notification posted to a channel that does not exist is not shown,
        // so the channel is created before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(R.string.default_notification_channel_name)
            val existingChannel = notificationManager.getNotificationChannel(CHANNEL_ID)
            // Creation is skipped for an existing channel, so settings the user changed on it stay
            // as they are.
            if (existingChannel == null) {
                // Create the channel if it doesn't exist yet
                notificationManager.createNotificationChannel(NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT))
            }
        }

        val params = HashMap<String, String>()
        params["Discount_Notification"] = "Fired"

        FlurryAgent.logEvent("Notification", params)
        MixPanelUtils.track(context, "Notification", params)
        // Build the notification and notify it using notification manager.
        notificationManager.notify(107, builder.build())
    }

    /**
     * Decodes the drawable resource into a Bitmap, scaled for screen density. It runs twice per
     * broadcast, once for the large icon and once for the big picture.
     */
    fun getBitmap(context: Context, photoPath: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(context.resources, photoPath)
        return bitmap
    }
}
