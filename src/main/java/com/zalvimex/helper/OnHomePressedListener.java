package com.zalvimex.helper;

/** Told by HomeWatcher when the user presses Home (leaves the app) or long-presses it / opens recents. */
public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
