package com.sydetix.mziiki.youtube;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the video screen: when the player cannot start it shows the reason.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Shows only the failure reason's name as a long toast. No recovery is attempted here.
        Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Subclasses supply the provider; this class never calls it.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
