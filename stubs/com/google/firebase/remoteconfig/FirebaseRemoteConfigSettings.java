/*
 * Stand-in for the settings class of com.google.firebase:firebase-config (not served by Maven
 * Central). Its only setting, the minimum fetch interval, means nothing to the stand-in
 * FirebaseRemoteConfig, which has no server to fetch from.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
