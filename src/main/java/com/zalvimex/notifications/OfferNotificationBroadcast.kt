/*
 * Posts a fixed payment-offer notification whose text comes from string resources and whose tap
 * opens the splash screen with the offer URL, title and body. The notification always uses the
 * big-picture layout, with the launcher icon as large icon and a logo drawable as the picture,
 * both decoded by getBitmap. It is posted under fixed id 102, so a repeated broadcast replaces an
 * offer still on screen.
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

class OfferNotificationBroadcast : BroadcastReceiver() {



    /**
     * The intent is never read, so every broadcast produces the same content.
     */
    override fun onReceive(context: Context, intent : Intent?) {


        val CHANNEL_ID = context.getString(R.string.default_notification_channel_id)
        val title = context.getString(R.string.offer_title)
        val message = context.getString(R.string.offer_msg_body)

        val notificationIntent = Intent(context, SplashScreen::class.java)
        // The URL comes from BKConstants.getPaymentOfferUrl. Unlike the feed receiver's
        // MessageType "1", which carries only a URL, this also passes title and body.
        notificationIntent.putExtra("URL", BKConstants.getPaymentOfferUrl(context))
        notificationIntent.putExtra("body", message)
        notificationIntent.putExtra("title", title)
        notificationIntent.putExtra("MessageType", "3") //URL and title body
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with a SplashScreen intent matches other receivers' pending intents,
        // since extras are ignored in matching. The flags from BKConstants.getPendingIntentFlag
        // decide whether extras are replaced.
        val contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, BKConstants.getPendingIntentFlag())

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)
        bigTextStyle.bigText(message)


        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // There is no setContentText, so the collapsed view shows only the title. The message
        // appears as the picture's summary when expanded.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setLargeIcon(getBitmap(context,R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.bk_notification)
                .setContentTitle(title)
                .setStyle(
                        NotificationCompat.BigPictureStyle()
                                .bigPicture(getBitmap(context, R.drawable.bk_logo2))
                                .setSummaryText(message)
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
            // The channel is created, with default importance, only when none exists yet under
            // this id.
            if (notificationChannel == null) {
                val channel = NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
            }
        }
        notificationManager.notify(102, builder.build())


    }

    /**
     * Decodes the drawable with no exception handling, unlike the Int overload in the feed
     * receiver. onReceive calls this twice per broadcast.
     */
    fun getBitmap(context: Context, drawableId : Int): Bitmap {
        return BitmapFactory.decodeResource(context.resources, drawableId)
    }


}
