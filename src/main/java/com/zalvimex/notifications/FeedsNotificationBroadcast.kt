/*
 * Receives a broadcast whose extras describe a feed item and turns it into one system notification
 * that opens the splash screen with either a URL or a class name. onReceive reads the extras and
 * builds the launch intent. It then asks the String overload of getBitmap for a picture keyed by
 * the feed type, and that overload logs an analytics event through displayFlurryEvent for each
 * recognised tag. A picture selects the big-picture layout; otherwise the big-text layout is used.
 * The channel is created on first use on Android O and later, and every feed notification is
 * posted under id 30.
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
import com.zalvimex.simpleinvoiceview.printLn
import com.flurry.android.FlurryAgent

import java.util.HashMap

// feed notification constants
private const val FEED_TYPE = "feed_type"
/**
 * Extra key for the notification id; onReceive reads it with a default of 200 when the extra is
 * absent.
 */
private const val FEED_ID = "param_notif_id"



class FeedsNotificationBroadcast : BroadcastReceiver() {




    /**
     * The first statement asserts that intent is non-null with !!, so every later extra read uses
     * it directly.
     */
    override fun onReceive(context: Context, intent: Intent?) {

        printLn("Feed Notification Alarm set : broadcast call : " + intent!!.getStringExtra("title"))


        // Taken from the same string resource as channelId below, so the builder targets the
        // channel that the Oreo block makes sure exists.
        val CHANNEL_ID = context.getString(R.string.default_notification_channel_id)


        // pressing the notification opens the given url or class
        val msg = intent.getStringExtra("message_body")
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("param_url")
        val className = intent.getStringExtra("param_class_name")
        val notifId = intent.getIntExtra(FEED_ID, 200)


        val notificationIntent = Intent(context, SplashScreen::class.java)

        // url takes precedence: when both url and className are present, only the URL is passed,
        // with MessageType "1". When neither is present, the splash screen gets no MessageType
        // extra at all.
        if (url != null) {
            notificationIntent.putExtra("MessageType", "1")
            notificationIntent.putExtra("URL", url)
        } else if (className != null) {
            notificationIntent.putExtra("MessageType", "2")
            notificationIntent.putExtra("ClassName", className)

        }

        // The activity is started from a receiver rather than from an activity, which needs the
        // new-task flag.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 is the same for every feed notification, and PendingIntent matching
        // ignores extras. Whether an existing pending intent's extras are replaced depends on the
        // flags from BKConstants.getPendingIntentFlag.
        val pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, BKConstants.getPendingIntentFlag())

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)
        bigTextStyle.bigText(msg)


        val type = intent.getStringExtra(FEED_TYPE)
        // The String overload returns a picture only for some feed tags. It logs the analytics
        // event as a side effect even when it returns null.
        val image : Bitmap? = getBitmap(context, type)


        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder: NotificationCompat.Builder
        // Picture path: the app icon is the large icon and the picture is shown expanded with msg
        // as its summary. There is no setContentText here, so the collapsed view shows only the
        // title.
        if (image !=null) {
            notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                    .setLargeIcon(getBitmap(context,R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.bk_notification)
                    .setContentTitle(title)
                    .setStyle(
                            NotificationCompat.BigPictureStyle()
                                    .bigPicture(image)
                                    .setSummaryText(msg))
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(context, R.color.titlebackgroundcolor))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
        } else {
            // Text-only path: msg is both the collapsed content text and the expanded big text.
            notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.bk_notification)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setStyle(
                            NotificationCompat.BigTextStyle()
                                    .bigText(msg)
                    )
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(context, R.color.titlebackgroundcolor))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
        }


        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = context.getString(R.string.default_notification_channel_id)
            val channelName = context.getString(R.string.default_notification_channel_name)
            val notificationChannel = notificationManager.getNotificationChannel(channelId)
            // The channel is created, with default importance, only when the lookup finds none
            // under this id.
            if (notificationChannel == null) {
                val channel = NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
            }
        }

        // The fixed id 30 is used here rather than notifId, so a new feed notification replaces
        // one still on screen instead of adding another.
        notificationManager.notify(30, notificationBuilder.build())


    }




    /**
     * Decodes a drawable resource into a bitmap and returns null if decoding throws.
     * decodeResource can also return null without throwing.
     */
    fun getBitmap(context: Context, drawableId : Int): Bitmap? {
        return try {
            BitmapFactory.decodeResource(context.resources, drawableId)
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Maps a feed tag to an optional picture. The facebook, youtube, ratings, support, window and
     * vas tags log their event and return the decoded drawable. The other listed tags only log an
     * event and fall through to the final null. Null and unknown tags return null without logging.
     * For example, "feed_tag_support" logs "Fired Support" and returns feed_support.
     */
    fun getBitmap(context: Context, resourceName : String?): Bitmap? {

        if(resourceName == null)
            return null

        when (resourceName) {
            "feed_tag_facebook" -> {
                displayFlurryEvent(context, "Facebook")
                return BitmapFactory.decodeResource(context.resources, R.drawable.feed_facebook)

            }

            "feed_tag_youtube" -> {
                displayFlurryEvent(context, "Youtube")
                return BitmapFactory.decodeResource(context.resources, R.drawable.feed_youtube)

            }

            "feed_tag_download_cash_manager" -> {
                displayFlurryEvent(context, "Managing Cash")

            }

            "feed_tag_free_marketing_app" -> {
                displayFlurryEvent(context, "Free Business Marketing App")

            }

            "feed_tag_check_other_app" -> {
                displayFlurryEvent(context, "Check our other applications")

            }

            "feed_tag_faq_portal" -> {
                displayFlurryEvent(context, "Answer to all your queries")

            }

            "feed_tag_cash_free_service" -> {
                displayFlurryEvent(context, "GST related services")

            }

            "feed_tag_business_loan" -> {
                displayFlurryEvent(context, "KredX")

            }

            "feed_tag_loan_gst_service" -> {
                displayFlurryEvent(context, "KredX")

            }

            "feed_tag_marketing_app" -> {
                displayFlurryEvent(context, "Business Marketing App")

            }

            "feed_tag_ratings" -> {
                displayFlurryEvent(context, "Rating")
                return BitmapFactory.decodeResource(context.resources, R.drawable.feed_rating)

            }

            "feed_tag_support" -> {
                displayFlurryEvent(context, "Support")
                return BitmapFactory.decodeResource(context.resources, R.drawable.feed_support)

            }

            "feed_tag_window" -> {
                displayFlurryEvent(context, "Window Try")
                return BitmapFactory.decodeResource(context.resources, R.drawable.feed_windows)

            }

            "feed_tag_vas" ->{
                displayFlurryEvent(context, "Value Added Services")
                return BitmapFactory.decodeResource(context.resources, R.drawable.feed_vas)

            }



            else -> return null
        }



        // Reached only by the tags that log an event but have no picture, which makes onReceive
        // use the text layout.
        return null
    }


    /**
     * Builds a one-entry map with key Feeds_Notification and value "Fired " plus the event name.
     * It sends that same map to Flurry and to MixPanelUtils under the event name Notification. The
     * cast to a non-null value type is unchecked, hence the suppression; the only value ever put
     * is non-null.
     */
    @Suppress("UNCHECKED_CAST")
    fun displayFlurryEvent(context: Context, event :String) {
        val articleParams: MutableMap<String, String?> = HashMap()
        articleParams["Feeds_Notification"] = "Fired $event"
        FlurryAgent.logEvent("Notification", articleParams as Map<String, String>)
        MixPanelUtils.track(context, "Notification", articleParams)

    }

}
