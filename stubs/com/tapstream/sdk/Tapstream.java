/*
 * Stand-in for the Tapstream SDK's Tapstream (the SDK is not served by any registry here). It
 * sends nothing: fired events are dropped.
 */
package com.tapstream.sdk;

public class Tapstream {

    private static Tapstream instance;

    public static synchronized Tapstream getInstance() {
        if (instance == null) {
            instance = new Tapstream();
        }
        return instance;
    }

    public void fireEvent(Event event) {
    }
}
