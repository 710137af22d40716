/*
 * Logs every connectivity change and flips a static firstConnect flag. A connected broadcast while
 * the flag is set clears it and logs a start-service line. The next connected broadcast sets it
 * again, and a disconnected broadcast always sets it. Nothing beyond logging is started here.
 */
package com.zalvimex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Static, so it is shared by every instance of this receiver within the process.
     */
    private static boolean firstConnect = true;
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network and counts as disconnected.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        Log.i("BKService", "connection: " + isConnected);
        if(isConnected) {
            if(firstConnect) {
                firstConnect = false;
                Log.i("BKService", "start Service call");
            } else {
                firstConnect = true;
            }
        } else {
            firstConnect = true;
        }
    }
}
