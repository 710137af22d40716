/*
 * Opens the link in the "URL" extra in a viewing app when the broadcast carries fcm_notification
 * as true; otherwise, or without a URL, nothing happens.
 */
package com.zalvimex;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyFirebaseClickBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("fcm_notification", false)) {
            String url = intent.getStringExtra("URL");
            if (url != null) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                // A receiver's context is not an activity, so NEW_TASK is required to start one.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can view this link; nothing happens.
                }
            }
        }
    }
}
