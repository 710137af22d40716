/*
 * Both logEvent overloads have empty bodies, so every call does nothing.
 */
package com.zalvimex;

import java.util.Map;

public class FlurryEvent {
    public void logEvent(String title) {
    }

    public void logEvent(String title, Map<String, String> param) {
    }
}
