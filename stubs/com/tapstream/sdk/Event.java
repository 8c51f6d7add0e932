/*
 * Stand-in for the Tapstream SDK's Event (the SDK is not served by any registry here): an
 * event name and whether it fires once per install.
 */
package com.tapstream.sdk;

public class Event {

    private final String name;
    private final boolean oneTimeOnly;

    public Event(String name, boolean oneTimeOnly) {
        this.name = name;
        this.oneTimeOnly = oneTimeOnly;
    }

    public String getName() {
        return name;
    }

    public boolean isOneTimeOnly() {
        return oneTimeOnly;
    }
}
