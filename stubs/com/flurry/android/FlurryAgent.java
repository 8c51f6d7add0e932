/*
 * Stand-in for the Flurry analytics SDK's FlurryAgent. The served 12.x/13.x releases lack
 * onStartSession(Context, String), which the app calls, so this keeps only the members the app
 * calls. It sends nothing.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId, boolean timed) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
    }
}
