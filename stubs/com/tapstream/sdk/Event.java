/*
 * Stand-in for the Tapstream SDK's Event (the SDK is not served by any registry here): the app
 * only creates one and hands it to Tapstream.fireEvent.
 */
package com.tapstream.sdk;

public class Event {

    public Event(String name, boolean oneTimeOnly) {
    }
}
