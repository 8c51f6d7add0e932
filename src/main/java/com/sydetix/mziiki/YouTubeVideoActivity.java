/*
 * Plays one YouTube video chosen by the "VideoId" extra in a player that fills the screen, using
 * the YouTube Android Player API. onCreate calls Controls.playControl when Config1.SONG_PAUSED is
 * false and records that in isPlayed, so onBackPressed calls it a second time only in that case.
 * The activity is its own player init listener and fullscreen listener, and each layout change,
 * rotation or fullscreen switch goes through doLayout. The video id is kept across recreation
 * through the saved instance state.
 */
package com.sydetix.mziiki;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.youtube.YouTubeFailureRecoveryActivity;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

public class YouTubeVideoActivity extends YouTubeFailureRecoveryActivity implements YouTubePlayer.OnFullscreenListener {

    /**
     * API 9 and above get sensor portrait, so either portrait direction works; older versions get
     * fixed portrait.
     */
    public static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    public YouTubePlayerView playerView;
    public String vedioId;
    public Boolean isPlayed = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fullscreen_demo);

        new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix+"YouTube");

        if(!Config1.SONG_PAUSED) {
            isPlayed = true;
            Controls.playControl(this);
        }

        Event event=new Event(AdjustKeys.youTubeVideo,false);
        Tapstream.getInstance().fireEvent(event);
        // A restored bundle means the activity was recreated, so the id comes from saved state and
        // the "Play Video" event is not sent again.
        if (bundle != null) {
            vedioId = bundle.getString("VideoId");
        } else {
            vedioId = getIntent().getExtras().getString("VideoId");
            new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix+"YouTube", "Play Video", vedioId, -1L);
        }

        playerView = (YouTubePlayerView) findViewById(R.id.player);
        // initialize reports back through onInitializationSuccess or onInitializationFailure, with
        // this activity as the listener.
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        doLayout();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isPlayed){
            isPlayed = false;
            Controls.playControl(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doLayout();
    }

    /*
     * Makes the player fill its parent in both dimensions.
     */
    private void doLayout() {
        LinearLayout.LayoutParams playerParams =
                (LinearLayout.LayoutParams) playerView.getLayoutParams();

        playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;

    }

    @Override
    public YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Specify that we want to handle fullscreen behavior ourselves.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        player.setOnFullscreenListener(this);

        // When wasRestored is true the player has resumed its own state, so loading again would
        // restart the video from the beginning.
        if (!wasRestored) {
            player.loadVideo(vedioId);
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        doLayout();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        super.onInitializationFailure(provider, errorReason);
        // Logs the failure reason after the base class has handled the failure.
        Log.d("errorReason--------->", errorReason.toString() + "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The id is read from the launch intent, which is kept across recreation, so onCreate can
        // find it in the bundle again.
        outState.putString("VideoId", getIntent().getExtras().getString("VideoId"));
    }
}
