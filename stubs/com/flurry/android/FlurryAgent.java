/*
 * Stand-in for the Flurry analytics SDK's FlurryAgent. The served 12.x/13.x releases lack
 * onStartSession(Context, String), which the app calls, so this keeps only the members the app
 * calls. It sends nothing: it keeps the open sessions and the logged events so a test can read
 * them back.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static int sessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        sessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (sessions > 0) {
            sessions--;
        }
    }

    public static void logEvent(String eventId, boolean timed) {
        events.add(eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        events.add(parameters == null ? eventId : eventId + " " + parameters);
    }
}
