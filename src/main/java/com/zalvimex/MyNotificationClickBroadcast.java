/*
 * Handles a click on the daily summary notification. It picks which activity to start from the
 * app's current state, then logs which case applied under the single "Clicked" key to both Flurry
 * and the Mixpanel helper. When the process is foreground, visible or behind a lock screen, or
 * when MultipleCompaniesActivityNew.isRunning is set, it starts NothingActivity. Otherwise it
 * starts SplashScreen.
 */
package com.zalvimex;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalvimex.helper.MixPanelUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * responds to the click of notification
 */
public class MyNotificationClickBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Map<String, String> articleParams = new HashMap<>();

        if(isAppOpened(context)){
            Log.i("BK", "onReceive app already open");
            articleParams.put("Clicked", "AppForeground");

            Intent i = new Intent(context, NothingActivity.class);
            // A receiver context has no activity task, so starting an activity from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if (MultipleCompaniesActivityNew.isRunning) {
            // This case is reached when isAppOpened is false but the static flag still reports the
            // companies screen as running.
            articleParams.put("Clicked", "AppBackground");
            Log.i("BK", "app is in background");
            Intent i = new Intent(context, NothingActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        }else{
            Log.i("BK", "onReceive App is not running, app is in background open new activity ");
            articleParams.put("Clicked", "AppKilled");
            Intent i = new Intent(context, SplashScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        // The same map, holding one entry, is sent to both services under the same event name.
        FlurryAgent.logEvent("NotificationDailySummary", articleParams);
        MixPanelUtils.Companion.track(context, "NotificationDailySummary", articleParams);
    }

    /**
     * Returns true when the process importance is FOREGROUND or VISIBLE. Otherwise it returns
     * whether the keyguard is restricting input, so a backgrounded app on a locked device also
     * counts as opened.
     */
    public boolean isAppOpened(Context context) {
        boolean isInBackground;
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        // Fills myProcess with this process's current state, including the importance tested next.
        ActivityManager.getMyMemoryState(myProcess);
        isInBackground = (myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
        if (isInBackground) {
            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return myKM.inKeyguardRestrictedInputMode();
        }
        return true;
    }
}
