/*
 * Stand-in for Google Analytics' Tracker (the only served release, 8.4.0, fails next to the 17.x
 * Play Services). Only the members the app calls; it sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
    }
}
