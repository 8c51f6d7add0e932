package com.sydetix.mziiki;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.sydetix.mziiki.util.AlertBoxUtil;

/**
 * Confirm handler that leaves radio mode. It clears the saved radio prefs and stored radio player
 * data, stops playback, and resets the player UI to the first song.
 */
public class PlayerActivity$2$1 implements View.OnClickListener {
    public final PlayerActivity$2 outer;
    public final AlertBoxUtil alertBoxUtil;

    public PlayerActivity$2$1(PlayerActivity$2 outer, AlertBoxUtil alertBoxUtil) {
        this.outer = outer;
        this.alertBoxUtil = alertBoxUtil;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor edit = this.outer.this$0.prefs.edit();
        edit.putString("RadioName", "");
        edit.putString("RadioId", "");
        edit.putBoolean("isRadio", false);
        // commit writes synchronously, so the prefs are cleared before the rest of the teardown
        // runs.
        edit.commit();
        Config1.isRadio = false;
        Config1.SONG_PAUSED = true;
        PlayerActivity.songsList.clear();
        DatabaseHelper songVenueDb = new DatabaseHelper(this.outer.this$0.mContext);
        songVenueDb.openDataBaseForWrite();
        songVenueDb.deletePlayerData("Radio");
        songVenueDb.close();
        if (Config1.isServiceRunning(SongService.class.getName(), this.outer.this$0.mContext)) {
            // The shared player is released and nulled before the service is stopped, so later
            // null checks see no player.
            if (Config1.mediaPlayer != null) {
                Config1.mediaPlayer.release();
                Config1.mediaPlayer = null;
            }
            this.outer.this$0.mContext.stopService(new Intent(this.outer.this$0.mContext, SongService.class));
        }
        PlayerActivity activity = this.outer.this$0;
        activity.addShowHideListener(activity.getActivity(), Config1.mainRel, Config1.playerRel);
        Config1.swipe_relativeLayout_drag.setVisibility(View.GONE);
        Config1.relativeLayout_drag_player.setVisibility(View.GONE);
        // The index is reset before addSong and setcurrentSong use it.
        Config1.SONG_NUMBER = 0;
        PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
        PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
        PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
        PlayerActivity.progressBar_activity.setVisibility(View.GONE);
        this.outer.this$0.addSong();
        PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, this.outer.this$0.mContext);
        PlayerActivity.btnPlay.setImageResource(R.drawable.play_miniplayer);
        PlayerActivity.btnPlay1.setImageResource(R.drawable.play);
        this.alertBoxUtil.release();
    }
}
