/*
 * Posts one of two follow-up reminders to new users when a scheduled broadcast arrives, choosing
 * which one by the integer extra param_notif_id. The receiver opens the database named in shared
 * preferences and reads the counts of customers, items, invoices and sent invoices. It then builds
 * a title, a message and a SplashScreen intent whose extras tell the launched screen where to go.
 * A notification is posted only when some case set a message, and pushEvent logs an analytics
 * event as each case fires.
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
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalvimex.BKConstants
import com.zalvimex.DataHelper
import com.zalvimex.R
import com.zalvimex.Singleton
import com.zalvimex.SplashScreen
import com.zalvimex.helper.NewUserEvent

class DailyNewUserNotificationBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val sharedPreferences = Singleton.getSharedPreferences(context)
        val databaseName = sharedPreferences.getString("globalDatabaseName", "")
        // Without a stored database name there is nothing to query, so no notification is posted
        // and no event is sent.
        if (TextUtils.isEmpty(databaseName)) {
            return
        }
        var message: String? = ""
        var title = "Reminder"
        // A missing intent or extra gives 0, which matches neither case, so the message stays
        // empty and nothing is shown.
        val id = intent?.getIntExtra("param_notif_id",0)?:0
        var channelId = context.getString(R.string.default_notification_channel_id)
        var intent1 = Intent(context, SplashScreen::class.java)
        // Stays 0 if DataHelper throws, which still lets the 251 reminder fire for a
        // non-accounting app.
        var shareCount = 0
        try {
            val dataHelper = DataHelper(databaseName, context)
            shareCount = dataHelper.invoiceSentCount
            if (id == 250){
                val customerCount = dataHelper.noOfCustomers
                val itemCount = dataHelper.noOfItems
                val invoiceCount = dataHelper.invoiceCount
                // Example: 3 customers, 5 items and 1 invoice set the message; 0 customers leaves
                // it empty.
                if(customerCount > 0 && itemCount > 0 && invoiceCount <= 2){
                    title = "Create Invoice"
                    message = "Item added but what about completing the invoice !! Click here."
                    intent1.putExtra("event_type","invoice")
                    intent1.putExtra("event_name","Tapped_CustomerItemCreatedWithNoInvoice")
                }
                // Sent whenever id is 250 and the counts were read, whether or not the condition
                // above set a message.
                pushEvent(context,"Fired_CustomerItemCreatedWithNoInvoice")
            }
            dataHelper.close()
        }catch (e:Exception){

        }
        if (id == 251){
            // For a non-accounting app the database count is checked first; if it is above 3, or
            // for an accounting app, the count kept by Singleton decides. Example: a
            // non-accounting app with shareCount 5 and a Singleton count of 2 still gets the
            // reminder.
            if(!Singleton.isAccountingApplication(context) && shareCount <= 3){
                intent1.putExtra("event_type","transaction_list")
                intent1.putExtra("event_name","Tapped_InvoiceCreatedButNotSent")
                pushEvent(context,"Fired_InvoiceCreatedButNotSent")
                message = "You can easily share invoice via WhatsApp or Email. Share now."
                title = "Share Invoice"
            }else{
                if(Singleton.getInvoiceSentCount(context) <= 3){
                    intent1.putExtra("event_type","transaction_list")
                    intent1.putExtra("event_name","Tapped_InvoiceCreatedButNotSent")
                    pushEvent(context,"Fired_InvoiceCreatedButNotSent")
                    message = "You can easily share invoice via WhatsApp or Email. Share now."
                    title = "Share Invoice"
                }
            }
        }


        if(!TextUtils.isEmpty(message)) {
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The notification id is also the request code, so the 250 and 251 reminders keep
            // separate pending intents rather than replacing each other's extras.
            val pendingIntent =
                PendingIntent.getActivity(context, id, intent1, BKConstants.getPendingIntentFlag())
            val bigStyle = NotificationCompat.BigTextStyle()
            bigStyle.setBigContentTitle(title)
            bigStyle.bigText(message)
            val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.bk_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.titlebackgroundcolor))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // From Android O a notification needs an existing channel, so the default channel is
            // created the first time the manager lacks it.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelName = context.getString(R.string.default_notification_channel_name)
                val notificationChannel = notificationManager.getNotificationChannel(channelId)
                if (notificationChannel == null) {
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    val notificationChannel = NotificationChannel(
                        channelId, channelName, importance
                    )
                    notificationManager.createNotificationChannel(notificationChannel)
                }
            }
            // Posting again with the same id replaces an earlier reminder of the same kind.
            notificationManager.notify(id, notificationBuilder.build())
        }
    }

    /**
     * Wraps the event name in a bundle under NewUserNotification and logs it as a Notification
     * event through NewUserEvent.
     */
    private fun pushEvent(context: Context, event: String) {
        val params = Bundle()
        params.putString("NewUserNotification",event)
        NewUserEvent.trackEventForAll(context,"Notification",params)
    }
}
