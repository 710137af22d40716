/*
 * Static wrappers around two platform calls, creating a NotificationChannel and registering a
 * receiver with flags on a FileChooserActivity, plus an empty method. Both platform calls require
 * Android API level 26 or higher.
 */
package com.zalvimex;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.ipaulpro.afilechooser.FileChooserActivity;

public final class ApiModelHelper {

    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    // Registers the receiver with the given flags
    public static Intent registerReceiverCompat(FileChooserActivity activity, BroadcastReceiver receiver, IntentFilter filter, int flag) {
        return activity.registerReceiver(receiver, filter, flag);
    }

    /**
     * Has an empty body and does nothing when called.
     */
    public static void noOp() {}

}
