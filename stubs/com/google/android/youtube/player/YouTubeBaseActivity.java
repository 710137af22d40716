/*
 * Stand-in for YouTubeBaseActivity of the YouTube Android Player API (a jar Google ships outside
 * Maven Central). It is a plain Activity: no YouTube service is bound, so no player is ever
 * initialized for it.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
