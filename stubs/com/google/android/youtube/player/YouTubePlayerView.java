/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView (not served by any registry).
 * There is no YouTube service on this host, so it renders nothing: initialize() hands the
 * listener a player that keeps the video it was asked to load, which a test can read back.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public String loadedVideoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Succeeds at once and ignores the key; the real view binds to its service asynchronously.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void addFullscreenControlFlag(int flag) {
            }

            @Override
            public void setOnFullscreenListener(OnFullscreenListener listener) {
            }

            @Override
            public void loadVideo(String videoId) {
                loadedVideoId = videoId;
            }
        }, false);
    }
}
