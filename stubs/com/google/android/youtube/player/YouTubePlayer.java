/*
 * Stand-in for the player interface of the YouTube Android Player API (not on Maven Central):
 * the calls and callbacks PipActivity uses. The stand-in YouTubeBaseActivity never creates a
 * player, so nothing implements it here.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    void play();

    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
