/*
 * Receives Firebase Cloud Messaging pushes and routes each one by its "MessageType" data value.
 * onMessageReceived first drops messages meant for another country or the wrong free/paid tier,
 * logs an analytics event, then takes title and body from the notification payload or the data
 * map. Types 1, 2 and 7 go through sendNotificationtext and also broadcast an ALERT_DIALOG Intent.
 * Types 3 and 8 go through sendNotification, type 4 only writes dialog preferences, and type 6
 * posts a notice and may update a local voucher. Most types also append an entry to a ten-item
 * history, kept as JSON in default SharedPreferences by saveToPref.
 */
package com.zalvimex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zalvimex.helper.NewUserEvent;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Used only as the tag for the debug logs in onMessageReceived.
     */
    private String TAG = "MyFirebaseMsgService";
    /**
     * Action string of the Intent that types 1, 2 and 7 pass to sendBroadcast, carrying title,
     * body and notification_id extras plus url or class_name.
     */
    public static final String INTENT_FILTER = "ALERT_DIALOG";


    public MyFirebaseMessagingService() {
    }

    /**
     * The new registration token is only written to the log under the "BKFirebase" tag; nothing
     * here stores it or sends it anywhere.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.i("BKFirebase",s);
    }

    /**
     * Filters and dispatches one incoming message. A message with no data payload, no
     * "MessageType" key or an unrecognised type is only logged.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (!remoteMessage.getData().isEmpty()) {
            Log.d(TAG, "Message Data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }

        if (!remoteMessage.getData().isEmpty()) {
            Map<String, String> data = remoteMessage.getData();
            // A data payload without MessageType is ignored entirely, so none of the filters or
            // branches below run for it.
            String messageType = data.get("MessageType");

	        if (messageType == null) {
		        return;
	        }

	        String currCountry = data.get("CountryISOCode");
            String mCountry = BKConstants.getUserCountry(this);
            String title ;
            String body;
            String url;
            String className;
            String image_url = "";
            String title_forPref ;
            String body_forPref;
			// A missing CountryISOCode becomes empty, so the check below treats the message as
			// meant for every country.
			if (currCountry == null) {
				currCountry = "";
			}
            // Country gate: the message passes when the user's country is unknown or empty, when
            // the message names no country, or when both codes are equal. For example, user "IN"
            // with message "US" skips everything below and nothing is shown.
            if (mCountry == null || mCountry.equals("") || currCountry.equals("") || mCountry.equals(currCountry)) {
	            String freePaidFromServer = data.get("freePaid");

	            // freePaid is compared case-insensitively. "free" is kept only for free users and
	            // "paid" only for non-free users, while any other value, or none, lets every user
	            // through.
	            if (freePaidFromServer != null && !freePaidFromServer.equalsIgnoreCase("")) {
		            boolean isFreeAccount = Singleton.INSTANCE.isFreeUser(this);

		            if ((freePaidFromServer.equalsIgnoreCase("free") && !isFreeAccount) ||
				                (freePaidFromServer.equalsIgnoreCase("paid") && isFreeAccount)) {
			            // current user and type of notification do not match so return
			            return;
		            }
	            }
	            // The analytics event is logged before any type-specific check. A type 7 message
	            // later dropped for its plan, or a type 1 without URL, still counts as fired; type
	            // "3" is tracked as "MsgType_3_Fired".
	            Bundle params = new Bundle();
	            params.putString("MessageType", "MsgType_" + messageType + "_Fired");
	            NewUserEvent.Companion.trackEventForAll(this, "Notification", params);

                // One Intent is built up front but is only filled and broadcast by types 1, 2 and
                // 7.
                Intent alert = new Intent(INTENT_FILTER);
                if (messageType.equals("1")) {
                    // Type 1 needs a URL; without one nothing is shown, broadcast or saved.
                    url = data.get("URL");
                    if (url != null) {
                        // Title and body come from the notification payload when present, else
                        // from the "title" and "body" data keys; the _forPref copies mirror them.
                        if (remoteMessage.getNotification() !=null) {
                            title = remoteMessage.getNotification().getTitle();
                            body = remoteMessage.getNotification().getBody();
                            title_forPref = title;
                            body_forPref = body;
                        }
                        else {
                            title = data.get("title");
                            body = data.get("body");
                            title_forPref = title;
                            body_forPref = body;
                        }
                        alert.putExtra("url", url);
                        alert.putExtra("body", body);
                        alert.putExtra("title", title);
                        alert.putExtra("notification_id", 100);
                        // Notification id 100 means a newer type 1 message replaces an older one
                        // still on screen. sendNotificationtext also records the message in
                        // history.
                        sendNotificationtext(title, body, url, null, 100,messageType);
                        sendBroadcast(alert);
	                    return;
                    }
                }

                else if (messageType.equals("2")) {
                    // Type 2 carries a ClassName instead of a URL and uses id 101; a missing
                    // ClassName drops the message.
                    className = data.get("ClassName");
                    if (className != null) {
                        if (remoteMessage.getNotification() !=null) {
                            title = remoteMessage.getNotification().getTitle();
                            title_forPref = title;
                            body = remoteMessage.getNotification().getBody();
                            body_forPref = body;
                        }
                        else {
                            title = data.get("title");
                            body = data.get("body");
                            title_forPref = title;
                            body_forPref = body;
                        }
                        alert.putExtra("class_name", className);
                        alert.putExtra("body", body);
                        alert.putExtra("title", title);
                        alert.putExtra("notification_id", 101);
                        sendNotificationtext(title, body, null, className, 101, messageType);
                        sendBroadcast(alert);
	                    return;
                    }
                }

                else if (messageType.equals("3")) {            // Notification With Image
                    image_url = data.get("image");
                    // Unlike the other types, the body always comes from the "message" data key,
                    // even when a notification payload supplies the title.
                    body= data.get("message");
                    url = data.get("URL");

                    if (remoteMessage.getNotification() !=null) {
                        title = remoteMessage.getNotification().getTitle();
                        title_forPref = title;
                        body_forPref = body;
                    } else {
                        title= data.get("title");
                        title_forPref = title;
                        body_forPref = body;
                    }
                    // Without an "image" key nothing is posted or saved for type 3. With one, the
                    // history entry keeps the image URL while the notification gets the decoded
                    // bitmap.
                    if (image_url != null) {
                        sendNotification(title, body, BKConstants.getBitmapfromUrl(image_url), url, null, messageType);
                        saveToPref(title_forPref, body_forPref, url, messageType, image_url, null);
	                    return;
                    }
                }
                else if (messageType.equals("4")) {       //To show on Dialog
                    // Type 4 posts no system notification and sends no broadcast. It stores URL,
                    // title, body and the two button texts under notification_*_pref keys with
                    // both flags set true, then adds the history entry.
                    url = data.get("URL");
                    if (url != null) {
                        if (remoteMessage.getNotification() != null) {
                            title = remoteMessage.getNotification().getTitle();
                            title_forPref = title;
                            body = remoteMessage.getNotification().getBody();
                            body_forPref = body;
                        } else {
                            title = data.get("title");
                            title_forPref = title;
                            body = data.get("body");
                            body_forPref = body;
                        }
                        String PositiveMsg = data.get("positiveText");
                        String NagativeMsg = data.get("negativeText");
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
                        editor.putString("notification_url_pref", url);
                        editor.putString("notification_title_pref", title);
                        editor.putString("notification_desc_pref", body);
                        editor.putString("notification_positive_pref", PositiveMsg);
                        editor.putString("notification_negative_pref", NagativeMsg);
                        editor.putBoolean("notification_enable_pref", true);
                        editor.putBoolean("notification_dialog_pref", true);
                        editor.apply();
                        saveToPref(title_forPref,body_forPref, url,messageType,null,null);
	                    return;
                    }
                }
                else if (messageType.equals("6")) {       //To acknowledge that invoice is read by user in Bookkeeper
                    // Type 6 reads its body from "message" and passes the database name and
                    // voucher id on, so the voucher's status can be checked; its notification uses
                    // id 106.
                    String mTitle = data.get("title");
                    String mBody = data.get("message");
                    String mDbName = data.get("dbname");
                    String mVid = data.get("v_id");
                    sendReadInvoiceNotification(mTitle,mBody,mDbName,mVid,106);
	                return;
                } else if (messageType.equals("7")) {
		            String planName = data.get("planName");
                	// Lite filter: when planName is "lite" and a stored loginPlanId is neither
                	// "18" nor "19", the message is dropped. An absent or empty loginPlanId lets
                	// it through, as does any other plan name.
                	if (!TextUtils.isEmpty(planName)) {
						if (planName.equalsIgnoreCase("lite")) {
		                    String loginPlan = Singleton.INSTANCE.getSharedPreferences(this).getString("loginPlanId", null);

		                    if (!TextUtils.isEmpty(loginPlan) && (!loginPlan.equals("18") && !loginPlan.equals("19"))) {
		                    	// Plan Name is Lite but login user do not have lite plan so return
			                    return;
		                    }
	                    }
		            }

		            // ClassName and URL are both optional here and are added to the broadcast only
		            // when non-empty. A null value still goes to sendNotificationtext.
		            className = data.get("ClassName");
		            if (!TextUtils.isEmpty(className)) {
			            alert.putExtra("class_name", className);
	                }
		            url = data.get("URL");
		            if (!TextUtils.isEmpty(url)) {
			            alert.putExtra("url", url);
	                }

		            if (remoteMessage.getNotification() !=null) {
	                    title = remoteMessage.getNotification().getTitle();
	                    title_forPref = title;
	                    body = remoteMessage.getNotification().getBody();
	                    body_forPref = body;
	                }
	                else {
	                    title = data.get("title");
	                    title_forPref = title;
	                    body = data.get("body");
	                    body_forPref = body;
	                }
                    alert.putExtra("body", body);
                    alert.putExtra("title", title);
                    alert.putExtra("notification_id", 107);
                    // Id 107 keeps type 7 in a slot apart from types 1 and 2.
                    sendNotificationtext(title, body, url, className, 107, messageType);
                    sendBroadcast(alert);
	    		} else if (messageType.equals("8")) {
                // Type 8 passes click_action as both the URL and the ClassName extra. The image
                // comes from the notification payload's image URL, or from the "image" data key
                // when there is no payload.
                String clickAction = data.get("click_action");
                    String title_text,body_text;
                    if (remoteMessage.getNotification() != null) {
                        title_text = remoteMessage.getNotification().getTitle();
                        body_text = remoteMessage.getNotification().getBody();
                        Uri notificationImage = remoteMessage.getNotification().getImageUrl();
                        if (notificationImage != null) {
                            image_url = notificationImage.toString();
                        }
                    } else {
                        title_text= data.get("title");
                        body_text = data.get("body");
                        image_url = data.get("image");
                    }
                    // An empty image URL (the initial "" or a missing key) skips the bitmap and
                    // falls back to big-text style. Type 8 is never added to the saved history.
                    if (!TextUtils.isEmpty(image_url)) {
                        sendNotification(title_text, body_text, BKConstants.getBitmapfromUrl(image_url), clickAction, clickAction, messageType);
                    } else {
                        sendNotification(title_text, body_text, null, clickAction, clickAction, messageType);
                    }
            }
            }
        }
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageTitle FCM message title received.
     * @param messageBody  FCM message body received.
     */
    private void sendNotification(String messageTitle, String messageBody, Bitmap bitmap,
                                  String url, String className, String messageType) {
        String channelId = getString(R.string.default_notification_channel_id);
        // Tapping opens SplashScreen with the message fields and firebaseNotification=true as
        // extras. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing SplashScreen
        // instance instead of stacking a new one.
        Intent intent = new Intent(this, SplashScreen.class);
        intent.putExtra("URL", url);
        intent.putExtra("body", messageBody);
        intent.putExtra("title", messageTitle);
        intent.putExtra("ClassName", className);
        intent.putExtra("MessageType", messageType);
        intent.putExtra("firebaseNotification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code matches notification id 102, so types 3 and 8 share one PendingIntent.
        // The flags from BKConstants.getPendingIntentFlag therefore decide whether an existing
        // PendingIntent is reused or updated.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 102 /* Request code */, intent,
				BKConstants.getPendingIntentFlag());
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setLargeIcon(getBitmap(this, R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.bk_notification)
                .setContentTitle(messageTitle)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.titlebackgroundcolor))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // With a bitmap, BigPictureStyle shows the body as summary text; otherwise BigTextStyle
        // shows the body expanded.
        if(bitmap != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap).setSummaryText(messageBody));
        } else {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(messageBody));
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.default_notification_channel_name);
            // On Android O and later the channel must exist before notify or the notification is
            // not shown. It is created on the first call and reused afterwards.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Fixed id 102 means types 3 and 8 share one slot, so each new one replaces the previous
        // one still shown.
        notificationManager.notify(102 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Text-only variant used by types 1, 2 and 7. It builds the same SplashScreen intent plus a
     * notification_id extra and posts under the caller's id.
     */
    private void sendNotificationtext(String title_forPref, String messageBody,
									 String url, String className, int id, String messageType) {
        String channelId = getString(R.string.default_notification_channel_id);
        Intent intent = new Intent(this, SplashScreen.class);
        intent.putExtra("URL", url);
        intent.putExtra("body", messageBody);
        intent.putExtra("title", title_forPref);
        intent.putExtra("ClassName", className);
        intent.putExtra("notification_id", id);
        intent.putExtra("MessageType", messageType);
        intent.putExtra("firebaseNotification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id /* Request code */, intent,
				BKConstants.getPendingIntentFlag());
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.bk_notification)
                .setContentTitle(title_forPref)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody))
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.titlebackgroundcolor))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.default_notification_channel_name);
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }

        notificationManager.notify(id /* ID of notification */, notificationBuilder.build());
        // History is written only after the notification is posted, and with no image.
        saveToPref(title_forPref,messageBody, url,messageType,null,className);
    }

    /**
     * Posts the invoice-read notice first; tapping it just opens SplashScreen. The voucher update
     * afterwards happens only when dbName names a database on this device and v_id parses as an
     * int; otherwise the method returns after the notice.
     */
    private void sendReadInvoiceNotification(String mTitle, String mBody, String mDbName, String mVid, int i) {
        String channelId = getString(R.string.default_notification_channel_id);
        Intent intent = new Intent(this, SplashScreen.class);
        intent.putExtra("firebaseNotification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, i /* Request code */, intent,
                BKConstants.getPendingIntentFlag());
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.bk_notification)
                .setContentTitle(mTitle)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(mBody))
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.titlebackgroundcolor))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.default_notification_channel_name);
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }
        notificationManager.notify(i, notificationBuilder.build());

        if (!isLocalDatabase(mDbName)) {
            return;
        }
        int vId;
        try {
            vId = Integer.parseInt(mVid);
        } catch (NumberFormatException e) {
            return;
        }
        DataHelper data = new DataHelper(mDbName,this);
        // Only a voucher whose stored status is 1 is updated. updateSentViewTime receives the
        // voucher id, 2, 0 and the current epoch timestamp.
        int status = data.getVoucherAdditionalColumnDataIntegerType(vId,"status");
        if (status == 1) {
            int dateTime = BKConstants.getUnixEpochTimeStamp();
            data.updateSentViewTime(vId,2,0,dateTime);
        }
        data.close();
    }

    /**
     * Exact, case-sensitive match of the name against List_of_databases.databaseList(). A null or
     * empty name and a null list both give false.
     */
    private boolean isLocalDatabase(String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            return false;
        }
        String[] list = new List_of_databases(this).databaseList();
        if (list == null) {
            return false;
        }
        for (String name : list) {
            if (dbName.equals(name)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Decodes a drawable resource into a Bitmap; sendNotification uses it for the large icon.
     */
    public static Bitmap getBitmap(Context context, @DrawableRes int res) {
        return BitmapFactory.decodeResource(context.getResources(), res);
    }

    /**
     * Appends one message to the history stored as {"data":[...]} under notificationPref, capped
     * at ten entries. With ten stored, index 0 (the oldest) is removed before the new entry is
     * appended, so the count stays 10. A null className or image becomes "", but a null title or
     * url leaves that key out, because JSONObject.put removes a key on null.
     */
    public void saveToPref(String title, String body, String url, String messageType, String image,String className){
        try {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            String notificationValue = p.getString("notificationPref", "");
            JSONObject object = new JSONObject();
            JSONObject notObj = new JSONObject();
            notObj.put("title", title);
            notObj.put("msg_body", body);
            notObj.put("url", url);
            notObj.put("ClassName", className == null ? "" : className);
            notObj.put("message_type", messageType);
            notObj.put("image_url", image == null ? "" : image);
            notObj.put("date", currentDay());
            if (!notificationValue.equals("")) {
                // Stored text that is not valid JSON, or that has no "data" array, throws
                // JSONException; it is caught and nothing is saved.
                JSONObject notificationObject = new JSONObject(notificationValue);
                JSONArray notificationArray = notificationObject.getJSONArray("data");
                if (notificationArray.length() >= 10) {
                    notificationArray.remove(0);
                }

                notificationArray.put(notObj);
                object.put("data",notificationArray);

            } else {
                JSONArray notificationArray = new JSONArray();
                notificationArray.put(notObj);
                object.put("data",notificationArray);

            }
            // Two separate edits are applied; the second sets hasNewNotificationPref to true for
            // whatever reads that flag.
            p.edit().putString("notificationPref", object.toString()).apply();
            p.edit().putBoolean("hasNewNotificationPref", true).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the entry's date label from the day of month, a space and currentMonth(). Day 5 in
     * March gives "5 Mar" followed by an apostrophe and the two-digit year.
     */
    public String currentDay() {
        Calendar c = Calendar.getInstance();
        int n_day = c.get(Calendar.DAY_OF_MONTH);
        String todayDate =String.valueOf(n_day) +" "+ currentMonth();
        return todayDate;
    }
    public String currentMonth(){
        Calendar c = Calendar.getInstance();
        int n_month = c.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so March (2) becomes 3 before being parsed with "MM".
        n_month++;
        int n_year = c.get(Calendar.YEAR);

        SimpleDateFormat parseFormat = new SimpleDateFormat("MM-yyyy");
        // In this pattern the doubled quote is a literal apostrophe, so the month label reads like
        // "Mar" plus an apostrophe and the two-digit year.
        SimpleDateFormat displayFormat = new SimpleDateFormat("MMM ''yy");
        Date date;
        try {
            date = parseFormat.parse(String.valueOf(n_month) +"-"+ String.valueOf(n_year));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return displayFormat.format(date);

    }
}
