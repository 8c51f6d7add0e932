/*
 * Stand-in for the Tapstream SDK's Tapstream (the SDK is not served by any registry here). It
 * talks to no network: fired events are kept, a one-time event only once, so a test can read
 * them back.
 */
package com.tapstream.sdk;

import java.util.ArrayList;
import java.util.List;

public class Tapstream {

    private static Tapstream instance;

    public final List<String> firedEvents = new ArrayList<>();

    public static synchronized Tapstream getInstance() {
        if (instance == null) {
            instance = new Tapstream();
        }
        return instance;
    }

    public synchronized void fireEvent(Event event) {
        if (!event.isOneTimeOnly() || !firedEvents.contains(event.getName())) {
            firedEvents.add(event.getName());
        }
    }
}
