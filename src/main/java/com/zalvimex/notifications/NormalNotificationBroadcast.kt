/*
 * Posts one-time promotional notifications chosen by the event_type extra, each opening the splash
 * screen with an event name attached. A missing or blank type returns at once. The two known types
 * log a Fired event through pushEvent, set their message, and record in shared preferences that
 * they have fired. The param_notif_id extra serves as both the pending-intent request code and the
 * notification id, so different ids give separate notifications with separate pending intents.
 */
package com.zalvimex.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.SplashScreen
import com.zalvimex.helper.NewUserEvent

class NormalNotificationBroadcast : BroadcastReceiver() {


    override fun onReceive(context: Context, intent: Intent?) {


        val CHANNEL_ID = context.getString(R.string.default_notification_channel_id)
        // The title is always the app name; only the message depends on the event type.
        val title = context.getString(R.string.app_name)
        var message : String = ""

        val eventType = intent?.getStringExtra("event_type")

        // A null intent also ends here, because eventType is then null.
        if(eventType.isNullOrBlank())
            return

        // The return above guarantees intent is non-null here; the id defaults to 0 when absent.
        val notifId = intent!!.getIntExtra("param_notif_id",0)



        val notificationIntent = Intent(context, SplashScreen::class.java)



        // The two checks are independent exact string matches. Any other non-blank type skips both
        // and still posts a notification with an empty message.
        if (eventType == "once_notification1") {

            pushEvent(context, "Fired_GstInvoicingSeGstFilingTak")

            // The splash screen receives a Tapped_ name that matches the Fired_ name logged just
            // above.
            notificationIntent.putExtra("event_name", "Tapped_GstInvoicingSeGstFilingTak")
            message = "GST invoicing se GST filing tak; Bookkeeper ke saath."

            // save alarm fired details to shared Preferences
            Singleton.getSharedPreferences(context).edit().putBoolean("Fired_GstInvoicingSeGstFilingTak", true).apply()

        }


        if(eventType == "once_notification2"){

            pushEvent(context, "Fired_PaidEarlyLastYearSurvey")

            notificationIntent.putExtra("event_name", "Tapped_PaidEarlyLastYearSurvey")
            // Only this type also passes event_type "invoice" to the splash screen.
            notificationIntent.putExtra("event_type","invoice")
            message = "Bookkeeper users got paid 7 days early last year as per our survey"

            // save alarm fired details to shared Preferences
            Singleton.getSharedPreferences(context).edit().putBoolean("Fired_PaidEarlyLastYearSurvey", true).apply()


        }



        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // notifId as the request code keeps each type's pending intent apart even though every
        // intent targets SplashScreen.
        val contentIntent = PendingIntent.getActivity(context, notifId, notificationIntent, BKConstants.getPendingIntentFlag())

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)
        bigTextStyle.bigText(message)


        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.bk_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(bigTextStyle)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.titlebackgroundcolor))
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent)


        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = context.getString(R.string.default_notification_channel_id)
            val channelName = context.getString(R.string.default_notification_channel_name)
            val notificationChannel = notificationManager.getNotificationChannel(channelId)
            if (notificationChannel == null) {
                val channel = NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
            }
        }

        // Posting again with the same notifId replaces that notification rather than adding
        // another.
        notificationManager.notify(notifId, builder.build())


    }

    /**
     * Wraps the event name in a bundle under key NewUserNotification and passes it to
     * NewUserEvent.trackEventForAll under the event name Notification.
     */
    private fun pushEvent(context: Context, event: String) {
        val bundle = Bundle()
        bundle.putString("NewUserNotification", event)
        NewUserEvent.trackEventForAll(context, "Notification", bundle)

    }


}
