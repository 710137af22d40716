/*
 * Stand-in for YouTubeInitializationResult of the YouTube Android Player API (not on Maven
 * Central). The only result here is that the YouTube service is missing, which the user cannot
 * recover from, so there is no recovery dialog.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return null;
    }
}
