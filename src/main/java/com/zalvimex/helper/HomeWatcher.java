/*
 * Turns close-system-dialogs broadcasts into listener calls for the Home key and the recents key.
 * setOnHomePressedListener must come first because it creates the receiver. startWatch registers
 * that receiver and stopWatch unregisters it, and the registered flag makes repeated calls of
 * either one do nothing.
 */
package com.zalvimex.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Watches for the Home key while started: the system closes its dialogs with reason "homekey"
 * (Home) or "recentapps" (the recents / long-press), which is reported to the listener.
 */
public class HomeWatcher {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        // The receiver is created only once. Later calls just replace the listener, which the
        // receiver reads through the outer instance on each broadcast, so no re-registering is
        // needed.
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) return;
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A broadcast with no reason extra, or one that arrives while the listener is
                // null, is ignored.
                if (reason == null || HomeWatcher.this.listener == null) return;
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    HomeWatcher.this.listener.onHomePressed();
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    HomeWatcher.this.listener.onHomeLongPressed();
                }
            }
        };
    }

    /** Starts listening (needs a listener set first); a second start without a stop does nothing. */
    public void startWatch() {
        if (receiver == null || registered) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 registration takes an export flag. EXPORTED lets broadcasts sent from
            // outside the app, such as this system one, reach the receiver.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    public void stopWatch() {
        if (receiver == null || !registered) return;
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. It
            // is swallowed here so the flag still resets.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        registered = false;
    }

    /**
     * This is true from a successful startWatch until the next stopWatch.
     */
    private boolean registered;
}
