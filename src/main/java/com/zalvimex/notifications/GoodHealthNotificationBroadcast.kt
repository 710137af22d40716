/*
 * Posts a rotating reminder that opens the insurance activity through the splash screen, cycling
 * through four title and body pairs from string resources. The index of the pair to show is kept
 * in shared preferences under goodhealth_notification_message_pref. It is read at the start and
 * advanced before the notification is built. All the work is in onReceive2, and the framework
 * entry point onReceive has an empty body, so a delivered broadcast posts nothing unless
 * onReceive2 is called. Each call also logs a Notification analytics event and posts under fixed
 * id 31, replacing a reminder still on screen.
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

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.zalvimex.BKConstants
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.SplashScreen
import com.zalvimex.helper.MixPanelUtils
import com.flurry.android.FlurryAgent

import java.util.HashMap

class GoodHealthNotificationBroadcast : BroadcastReceiver() {


    override fun onReceive(context: Context?, intent: Intent?) {


    }

    /**
     * The suppression covers the unchecked cast of the analytics map near the end.
     */
    @Suppress("UNCHECKED_CAST")
    fun onReceive2(context: Context, intent : Intent?) {

        val CHANNEL_ID = context.getString(R.string.default_notification_channel_id)

        // Defaults to 1 when the preference has never been written, so the first reminder shows
        // pair 1.
        val notifId = Singleton.getSharedPreferences(context).getInt("goodhealth_notification_message_pref", 1)

        var title : String = ""
        var message : String = ""

        // cycles through the four messages, storing the next one to show
        when(notifId)
        {
            // Each branch stores the following index, wrapping from 4 to 1. For example, a stored
            // 3 shows title3/body3 and writes 4. A stored value outside 1..4 matches no branch, so
            // title and message stay empty and the index is not advanced. apply() updates memory
            // at once and writes to disk asynchronously.
            1 -> {
                title = context.getString(R.string.goodhealth_notif_title1)
                message = context.getString(R.string.goodhealth_notif_body1)
                Singleton.getSharedPreferences(context).edit().putInt("goodhealth_notification_message_pref", 2).apply()
            }

            2 -> {
                title = context.getString(R.string.goodhealth_notif_title2)
                message = context.getString(R.string.goodhealth_notif_body2)
                Singleton.getSharedPreferences(context).edit().putInt("goodhealth_notification_message_pref", 3).apply()
            }

            3 ->{
                title = context.getString(R.string.goodhealth_notif_title3)
                message = context.getString(R.string.goodhealth_notif_body3)
                Singleton.getSharedPreferences(context).edit().putInt("goodhealth_notification_message_pref", 4).apply()
            }

            4 ->{
                title = context.getString(R.string.goodhealth_notif_title4)
                message = context.getString(R.string.goodhealth_notif_body4)
                Singleton.getSharedPreferences(context).edit().putInt("goodhealth_notification_message_pref", 1).apply()
            }
        }


        val notificationIntent = Intent(context, SplashScreen::class.java)
        // This is the same MessageType "2" plus ClassName pair the feed receiver sends for class
        // targets, here naming the insurance activity.
        notificationIntent.putExtra("MessageType", "2")
        notificationIntent.putExtra("ClassName", "vas.goodhealthinsurance.GoodHealthInsuranceActivity")
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // PendingIntent matching ignores extras, so this matches any SplashScreen pending intent
        // made with request code 0. The flags from BKConstants.getPendingIntentFlag decide whether
        // its extras are replaced.
        val contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, BKConstants.getPendingIntentFlag())

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)
        bigTextStyle.bigText(message)


        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // Text-only layout: message is both the collapsed content text and the expanded big text.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.bk_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(
                        NotificationCompat.BigTextStyle()
                                .bigText(message)
                )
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
            // Created once, with default importance, when missing. It uses the same id and name
            // resources as the other notification receivers.
            if (notificationChannel == null) {
                val channel = NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
            }
        }

        // Logged before posting, with the fixed value "Fired". The cast hands Flurry a map of
        // non-null strings.
        val articleParams: MutableMap<String, String?> = HashMap()
        articleParams["GoodHealth_Notification"] = "Fired"
        FlurryAgent.logEvent("Notification", articleParams as Map<String, String>)
        MixPanelUtils.track(context, "Notification", articleParams)

        notificationManager.notify(31, builder.build())


    }

}
