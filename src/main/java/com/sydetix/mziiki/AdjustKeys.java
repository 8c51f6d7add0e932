/*
 * Constant event-name strings kept as static finals, so every place that fires one of these events
 * sends exactly the same spelling.
 */
package com.sydetix.mziiki;

/**
 * Names of the install-attribution events the app fires.
 */
public class AdjustKeys {
    public static final String facebookLogin = "facebook_login";
    public static final String googleLogin = "google_login";
    public static final String playSong = "play_song";
    public static final String savedOffline = "saved_offline";
    public static final String shareFB = "share_facebook";
    public static final String shareTwitter = "share_twitter";
    public static final String youTubeVideo = "youtube_video";
}
