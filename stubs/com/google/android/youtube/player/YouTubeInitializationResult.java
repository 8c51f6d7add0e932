/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served by any
 * registry): the reasons a player can fail to start.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Fewer reasons than the real enum has.
     */
    SUCCESS, SERVICE_MISSING, INTERNAL_ERROR
}
