package com.sydetix.mziiki.util;

import java.util.Locale;

/**
 * Formats a duration as timer text.
 */
public class Utilities {

    /**
     * Milliseconds as m:ss, or h:mm:ss from one hour on; 215000 gives "3:35".
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Integer division drops leftover milliseconds: 59999 gives "0:59".
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        // Minutes wrap at the hour: 3725000 gives "1:02:05".
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
