/*
 * Stops SongService and resets the shared player state, but only when that service is running. The
 * wrapped Activity supplies both the running-service check and the stopService call. Before the
 * service stops, the static MediaPlayer is released, and playback is marked paused at song number
 * 0.
 */
package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class StopCurrentService {

	public Activity mActivity;

	public StopCurrentService(Activity activity){
		mActivity = activity;
	}

	public void serviceStop(){
		if(Config1.isServiceRunning(SongService.class.getName(), mActivity)){

			// The shared player is released and nulled, so later null checks see that no player
			// exists.
			if(Config1.mediaPlayer != null){
				Config1.mediaPlayer.release();
				Config1.mediaPlayer = null;
			}

			Config1.SONG_PAUSED = true;
			Config1.SONG_NUMBER = 0;

			// The UI is reset only if the player views were created; the service is stopped
			// either way.
			if(PlayerActivity.btnPlay != null){
				PlayerActivity.changePlayPauseButton();
				PlayerActivity.songCurrentDurationLabel.setText("0:00");
				PlayerActivity.songCurrentDurationLabel1.setText("0:00");
				PlayerActivity.total_duration.setText("0:00");
				PlayerActivity.total_duration1.setText("0:00");
				PlayerActivity.songProgressBar.setProgress(0);
				PlayerActivity.songProgressBar1.setProgress(0);
				PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
				PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
				PlayerActivity.progressBar_activity.setVisibility(View.GONE);
				PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
			}
			Intent intent = new Intent(mActivity, SongService.class);
			mActivity.stopService(intent);
		}
	}
}
